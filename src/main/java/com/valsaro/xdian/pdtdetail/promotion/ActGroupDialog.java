/*
 * Shows a web page in a dialog that slides up from the bottom of the screen. The content spans the
 * full screen width and the screen height minus 227dp. A loading view covers the WebView until the
 * page finishes, and a bottom button dismisses the dialog. showUrl creates and shows a dialog in a
 * single call.
 */
package com.valsaro.xdian.pdtdetail.promotion;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.loading.LoadingView;
import com.valsaro.xdian.pdtdetail.R;

public class ActGroupDialog extends Dialog {

    public static void showUrl(Context context, String url) {
        ActGroupDialog dialog = new ActGroupDialog(context, url);
        dialog.show();
    }

    public ActGroupDialog(Context context, String url) {
        super(context, R.style.dialog_dim);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
        this.getWindow().setGravity(Gravity.BOTTOM);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pdt_promotion_act_group_dialog_layout, null);
        this.setContentView(view, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context),
                DisplayUtils.getScreenHeight(context) - DisplayUtils.dip2px(context, 227)));
        final LoadingView loadView = (LoadingView) this.findViewById(R.id.loadView);
        WebView web = (WebView) this.findViewById(R.id.webview);
        web.loadUrl(url);
        web.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loading indicator on every page finish, including pages reached by
                // navigating inside the WebView.
                loadView.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

        });
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport with overview mode lays the page out at its declared viewport width and
        // then zooms out so it fits the dialog's width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(false);
        this.findViewById(R.id.bottom_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
    }
}
