/*
 * Hosts a transparent WebView inside the inflated pop_layer_container and reports to the PopLayer
 * singleton. A finished page is reported through notifyDisplay, and the close button goes through
 * notifyClose; without an instance, the view removes itself instead. The config item's options
 * drive the page url, the close button's visibility and the touch pass-through threshold. load
 * must be called after construction to start the page. removeSelf both detaches the view and
 * destroys its WebView, so nothing may be loaded into it afterwards.
 */
package com.minebex.android.hbpoplayer.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.minebex.android.hbpoplayer.PopLayer;
import com.minebex.android.hbpoplayer.R;
import com.minebex.android.hbpoplayer.model.PopLayerConfigItem;
import com.minebex.android.hbpoplayer.model.PopLayerOptions;

/**
 * A pop layer laid over the activity's content: a transparent web page, an optional close button.
 * A touch on a pixel more transparent than the options' modalThreshold passes through to the
 * screen underneath.
 */
public class PopLayerView extends FrameLayout {
    private final Activity activity;
    private final PopLayerConfigItem configItem;
    private final PopLayer.PopLayerEvent event;
    private WebView webView;

    public PopLayerView(Activity activity, PopLayerConfigItem configItem, PopLayer.PopLayerEvent event) {
        super(activity);
        this.activity = activity;
        this.configItem = configItem;
        this.event = event;
        setId(R.id.poplayer_view);
        LayoutInflater.from(activity).inflate(R.layout.pop_layer_container, this, true);
        ViewGroup container = (ViewGroup) findViewById(R.id.poplayer_penetrate_webview_container_id);
        webView = new WebView(activity);
        // Transparent so the activity shows through where the page draws nothing; isPenetrable
        // reads exactly this alpha.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // When no PopLayer instance exists, a finished page is not reported at all.
                if (PopLayer.getInstance() != null) {
                    PopLayer.getInstance().notifyDisplay(PopLayerView.this);
                }
            }
        });
        container.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View close = findViewById(R.id.btn_close);
        PopLayerOptions options = configItem.getOptions();
        // Without options, the close button is hidden.
        close.setVisibility(options != null && options.showCloseBtn ? VISIBLE : GONE);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public void load() {
        PopLayerOptions options = configItem.getOptions();
        if (options != null && options.url != null) {
            webView.loadUrl(options.url);
        }
    }

    public void close() {
        // With a PopLayer instance, closing is left to notifyClose; otherwise the view only
        // detaches itself and destroys its WebView.
        if (PopLayer.getInstance() != null) {
            PopLayer.getInstance().notifyClose(this);
        } else {
            removeSelf();
        }
    }

    public void removeSelf() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        webView.destroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is tested. Returning false there makes this view take no part in the
        // gesture, so its later move and up events go to the views underneath instead.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isPenetrable(ev.getX(), ev.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isPenetrable(float x, float y) {
        PopLayerOptions options = configItem.getOptions();
        View close = findViewById(R.id.btn_close);
        // Without options, or on the visible close button, the touch is always kept by the layer.
        if (options == null || (close.getVisibility() == VISIBLE && x >= close.getLeft() && x < close.getRight()
                && y >= close.getTop() && y < close.getBottom())) {
            return false;
        }
        // Renders just the touched pixel. Translating by -x, -y puts that point at the bitmap's
        // (0,0), so drawing the WebView fills the 1x1 bitmap with its colour there.
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pixel);
        canvas.translate(-x, -y);
        webView.draw(canvas);
        int alpha = Color.alpha(pixel.getPixel(0, 0));
        pixel.recycle();
        // Alpha 0..255 is scaled to 0..1. With the default threshold 0.8, alpha 200 gives about
        // 0.78 and passes through, while alpha 230 gives about 0.90 and is kept.
        return alpha / 255.0 < options.modalThreshold;
    }

    public PopLayerConfigItem getConfigItem() {
        return configItem;
    }

    public Activity getActivity() {
        return activity;
    }

    public PopLayer.PopLayerEvent getPopLayerEvent() {
        return event;
    }
}
