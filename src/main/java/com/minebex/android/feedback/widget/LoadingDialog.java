/*
 * Progress dialog with an optional line of text, styled by Feedback_LoadingViewDialog unless a
 * theme is passed. Its layout is inflated in onCreate, which Dialog runs on first show, so a
 * message given earlier is only stored until then.
 */
package com.minebex.android.feedback.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.feedback.R;

/**
 * 加载进度对话框
 */
public class LoadingDialog extends Dialog {

    private String message;
    private TextView textView;

    public LoadingDialog(Context context, String message) {
        this(context);
        // Set after the chained constructor so onCreate can display it later.
        this.message = message;
    }

    public LoadingDialog(Context context) {
        this(context, R.style.Feedback_LoadingViewDialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
        textView = (TextView) findViewById(R.id.text_loading);
        updateMessage(message);
    }

    /**
     * 更新对话框消息显示
     *
     * @param message 显示信息
     */
    private void updateMessage(String message) {
        this.message = message;
        // Before onCreate textView is null, so only the field changes; a null or empty message
        // hides the text.
        if (textView != null) {
            if (TextUtils.isEmpty(this.message)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(this.message);
            }
        }
    }

    /**
     * 显示一个带自定义文字Loading
     *
     * @param message 加载文字
     */
    public void showWithMessage(String message) {
        updateMessage(message);
        super.show();
    }
}
