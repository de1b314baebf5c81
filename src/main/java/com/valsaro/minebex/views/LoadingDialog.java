/*
 * Loading dialog with an optional message that ignores touches outside it. It can close itself
 * after a countdown of whole seconds run by a Handler.
 */
package com.valsaro.minebex.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.base.R;

public class LoadingDialog extends Dialog {


    private TextView messageView;
    private String message = null;
    private int remainingSeconds;

    @Deprecated
    public LoadingDialog(Context context, int theme, String message) {
        super(context, theme);
        this.message = message;
    }

    public LoadingDialog(Context context, String message) {
        this(context, R.style.Theme_Minebex_LoadingViewDialog, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        messageView = (TextView) findViewById(R.id.text_loading);
        // An empty or null message hides the text view, so only the indicator shows.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    @Override
    public void show() {
        super.show();
        // The countdown starts only when remainingSeconds is not zero.
        if (remainingSeconds != 0) {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Built without a Looper argument, so it runs on the thread that creates the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick subtracts one and posts the next tick. Starting from 3, the dialog closes
            // on the third tick, about three seconds after show.
            remainingSeconds--;
            if (remainingSeconds <= 0)
                dismiss();
            else
                sendEmptyMessageDelayed(0, 1000);
        }
    };

}
