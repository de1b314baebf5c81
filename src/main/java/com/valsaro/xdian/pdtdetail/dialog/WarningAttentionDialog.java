/*
 * Full-width notice dialog, built through a nested builder. By default it says that photo-album
 * permission is missing, but the builder can replace the title and message. The constructor
 * applies a transparent, centered, padding-free window style. create then inflates the layout,
 * copies the text into it and wires two buttons. The left button closes the dialog. The right
 * button only calls the optional listener and leaves the dialog open, so a caller that wants it
 * closed must dismiss it from that listener.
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
 * 权限提示弹窗
 */
public class WarningAttentionDialog extends Dialog {

    public WarningAttentionDialog(Context context, int theme) {
        super(context, theme);
        applyWindowStyle();
    }

    /**
     * Does nothing when there is no window. Otherwise it removes decor padding, makes the
     * background transparent, centers the window and stretches it to full width.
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

    public static class WarningDialogBuilder {
        private Context context;
        private WarningAttentionDialog dialog;
        private TextView titleView;
        private TextView tipView;
        private TextView leftButton;
        private TextView rightButton;
        private CharSequence title = "温馨提示";
        private CharSequence message = "未获得授权使用相册，无法保存图片，请在设置允许照片访问哦～";
        private WarningClickListener clickListener;

        public WarningDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * setTitle and setMessage take effect only if called before create, which copies the
         * current values into the views once.
         */
        public WarningDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public WarningDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public WarningDialogBuilder setClickListener(WarningClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * Builds a fresh dialog on every call and keeps it in the builder field that the left
         * button's handler dismisses.
         */
        public WarningAttentionDialog create() {
            dialog = new WarningAttentionDialog(context, R.style.pdt_warning_attention_dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.pdt_warning_attention_dialog_layout, null);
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
                    // Unlike the left button, this one dismisses nothing; with a null listener the
                    // tap has no effect.
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
            dialog.setContentView(view);
            // Neither the back key nor an outside touch cancels it, so without a listener the left
            // button is the only on-screen way to close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }

    public interface WarningClickListener {
        void onClick(View v);
    }
}
