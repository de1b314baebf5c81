/*
 * Full-width confirmation dialog, built through a nested builder, that asks before a video
 * download on a cellular connection. The constructor styles the window first. The builder then
 * inflates the layout, fills in its fixed title and message, and wires two buttons. The left
 * button only closes the dialog. The right button calls the optional listener and then closes it.
 */
package com.valsaro.xdian.pdtdetail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valsaro.xdian.pdtdetail.R;

/**
 * 未wifi下下载视频提示
 */
public class NotWifiWarningDialog extends Dialog {

    public NotWifiWarningDialog(Context context, int theme) {
        super(context, theme);
        applyWindowStyle();
    }

    /**
     * Skipped when the dialog has no window. Zero decor padding and a transparent background leave
     * only the inflated layout visible, and MATCH_PARENT makes it span the full width.
     */
    private void applyWindowStyle() {
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
    }

    public static class NotWifiDialogBuilder {
        private Context context;
        private NotWifiWarningDialog dialog;
        private TextView titleView;
        private TextView tipView;
        private TextView leftButton;
        private TextView rightButton;
        /**
         * These defaults are always what is shown, because the builder has no setters for title or
         * message.
         */
        private CharSequence title = "温馨提示";
        private CharSequence message = "当前为蜂窝网络，确定下载视频吗？";
        private NotWifiClickListener clickListener;

        public NotWifiDialogBuilder(Context context) {
            this.context = context;
        }

        public NotWifiDialogBuilder setClickListener(NotWifiClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * Each call makes a new dialog and stores it in the builder's dialog field. Both click
         * handlers below close whatever dialog that field holds when they run.
         */
        public NotWifiWarningDialog create() {
            dialog = new NotWifiWarningDialog(context, R.style.pdt_warning_attention_dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.pdt_not_wifi_warning_layout, null);
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            titleView = (TextView) view.findViewById(R.id.tv_title);
            tipView = (TextView) view.findViewById(R.id.tv_tip);
            leftButton = (TextView) view.findViewById(R.id.tv_left);
            rightButton = (TextView) view.findViewById(R.id.tv_right);
            titleView.setText(title);
            tipView.setText(message);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; with or without it, the dialog is dismissed after
                    // the tap.
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            // The back key and outside touches cannot close it, so on screen the two buttons are
            // the only way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }

    public interface NotWifiClickListener {
        void onClick(View v);
    }
}
