/*
 * Hosts the web view for the product detail page and links it to an outer ScrollView set through
 * setScrollView. The web view asks the outer view whether it has reached the bottom, while a
 * scroll listener records the deepest point seen. On pause, the first page reports how far the
 * user scrolled.
 */
package com.valsaro.xdian.pdtdetail.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.minebex.common.analyse.Analytics;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.module.hybird.WebCacheUtils;
import com.valsaro.minebex.views.scroll.OnScrollChangedListener;
import com.valsaro.minebex.views.scroll.ParentScrollProvider;
import com.valsaro.xdian.pdtdetail.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情页面web部分的fragment
 */

public class PdtWebFragment extends BaseFragment {
    private PdtWebView webView;
    private View rootView;
    /**
     * Page index from the arguments; only index 0 sends the scroll report.
     */
    private int index = 0;
    private ScrollView scrollView;
    /**
     * Largest scrollY plus height seen, i.e. the bottom edge of the deepest viewed content.
     */
    private int maxScrollY = 0;

    public static PdtWebFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        PdtWebFragment fragment = new PdtWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getArguments().getInt("index");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pdt_fragment_webdetail, container, false);
        webView = (PdtWebView) view.findViewById(R.id.webview);

        webView.setParentScrollProvider(new ParentScrollProvider() {
            @Override
            public boolean isParentScrolledToBottom() {
                // Bottom means the scroll offset plus viewport height exactly equals the first
                // child's height; with no scroll view set it is false.
                return scrollView != null && scrollView.getScrollY() + scrollView.getHeight() == scrollView.getChildAt(0).getHeight();
            }

            @Override
            public ViewGroup getParentView() {
                return scrollView;
            }
        });

        webView.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                // Tracks the visible bottom: scrollY 1200 with height 800 records 2000 if larger
                // than before.
                int sy = webView.getScrollY();
                sy += webView.getHeight();
                if (maxScrollY < sy) {
                    maxScrollY = sy;
                }

            }
        });
        rootView = view;
        return view;
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void loadUrl(String url) {
        if (webView != null) {
            // The URL goes through WebCacheUtils.toHttps before loading; calls before the view is
            // created are dropped.
            webView.loadUrl(WebCacheUtils.toHttps(url));
        }
    }

    public void updateItem(long iid, String cid) {
        if (webView != null) {
            webView.setIidAndType(iid, cid);
        }
    }

    public void showImages(String[] images, String desc, boolean hasCopyRight) {
        // Exceptions from loading the content are caught and printed, so failures here do not
        // propagate.
        try {
            webView.loadContent(images, desc, hasCopyRight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // webView is cleared after the view is destroyed so later calls from the parent hit the
        // null checks.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (webView != null) {
            webView = null;
        }
    }


    public void setRootBackground(int color) {
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (index == 0) {
            // report list_show only on page 0
            reportListShow();
        }
    }

    private void reportListShow() {
        // No scroll recorded counts as one screen viewed.
        if (maxScrollY == 0) {
            maxScrollY = webView.getHeight();
        }
        if (webView.getHeight() > 0) {
            Map<String, Object> event = new HashMap<>();
            event.put("e_name", "");
            event.put("router", "bx/product/detail");
            event.put("position", maxScrollY);
            event.put("resolution", webView.getHeight());
            // pagenum is screens viewed: maxScrollY 2500 over height 1000 gives 2.5; a zero height
            // skips the report.
            event.put("pagenum", maxScrollY / (float) webView.getHeight());
            Analytics.getTracker().trackEvent("list_show", event);
        }


    }

    public void scrollToPosition(int pos) {
        if (webView != null) {
            webView.scrollTo(0, pos);
        }
    }
}
