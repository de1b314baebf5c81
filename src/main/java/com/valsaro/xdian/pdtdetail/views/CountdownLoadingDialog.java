/*
 * A loading dialog with an optional message that, when given a countdown, closes itself after that
 * many seconds and then notifies a listener. setCountdown must be called before show, because show
 * only starts ticking when the count is non-zero. Each tick re-posts itself one second later until
 * the count runs out, and dismiss removes any pending tick.
 */
package com.valsaro.xdian.pdtdetail.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.xdian.pdtdetail.R;

public class CountdownLoadingDialog extends Dialog {
    private String message = null;
    private int countdownSeconds;
    private TextView loadingText;
    /**
     * The Handler is bound to the looper of the thread that builds the dialog. For a countdown of
     * 3, the ticks at 1s and 2s leave 2 and 1; the tick at 3s reaches 0, dismisses, then calls the
     * listener.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            countdownSeconds--;
            if (countdownSeconds <= 0) {
                dismiss();
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                }
            } else {
                handler.sendEmptyMessageDelayed(0, 1000);
            }
            return false;
        }
    });

    private OnCountdownFinishListener onFinishListener;

    @Deprecated
    public CountdownLoadingDialog(Context context, int styleId, String aText) {
        super(context, styleId);
        message = aText;
    }

    public CountdownLoadingDialog(Context context, String aText) {
        this(context, R.style.Theme_Minebex_LoadingViewDialog, aText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        loadingText = (TextView) findViewById(R.id.text_loading);
        // An empty or null message hides the text view entirely.
        if (TextUtils.isEmpty(message)) {
            loadingText.setVisibility(View.GONE);
        } else {
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(message);
        }
    }

    @Override
    public void show() {
        super.show();
        if (countdownSeconds != 0) {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    public void setCountdown(int countdown) {
        countdownSeconds = countdown;
        // A running countdown makes the dialog uncancellable by back press; a zero count leaves
        // cancelability as it was.
        if (countdownSeconds != 0) {
            setCancelable(false);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeCallbacksAndMessages(null);
    }

    public void setOnFinishListener(OnCountdownFinishListener listener) {
        onFinishListener = listener;
    }

    public interface OnCountdownFinishListener {
        void onFinish();
    }
}
