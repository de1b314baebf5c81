/*
 * Hosts a Weex page in a fragment. onCreateView inflates the layout, moves the container below the
 * status bar on Lollipop and later unless asked not to, and renders the "url" argument through the
 * inherited renderPageByUrl with an empty fallback url. It finishes the host activity when that
 * argument is missing. Errors before the first successful render, a failed request and a
 * disabled-Weex config all show a load-failed view whose retry runs hybridRefresh, and any
 * DataStub event on the EventBus also re-renders. The host can reach the live instance through
 * getInstance and push "notify" events through fireEvent.
 */
package com.valsaro.minebex.weex;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.minebex.common.analyse.Analytics;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.analyse.annotations.TrackField;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.model2.DataStub;
import com.valsaro.minebex.module.hybird.WebCacheUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.util.WeexDowngradeReporter;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.weex.utils.WeexAnalyser;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXPerformance;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * wxdev 容器入口
 */
public class WXDevFragment extends AbstractDevFragment {

    /**
     * Argument keys; hide_status_bar is read as a boolean here, not as a string.
     */
    private static final String WEEX_URL = "url";
    private static final String HIDE_STATUS_BAR = "hide_status_bar";
    @TrackField(value = WEEX_URL)
    private String mUrl;

    private boolean mRenderSuccess;
    /**
     * Taken from the "show_loading" argument, false by default; it decides whether renderPage
     * shows the loading view.
     */
    private boolean mShowLoading;
    private EmptyView mLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so DataStub events reach
        // onEventMainThread for the whole life of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weex, container, false);
        // initView must run first, because renderPage uses mLoadingView and the container.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        boolean hideStatusBar = getArguments() != null && getArguments().getBoolean(HIDE_STATUS_BAR, false);
        setContainer((ViewGroup) view.findViewById(R.id.fl_container));
        mLoadingView = (EmptyView) view.findViewById(R.id.lv_lodingview);
        //L及以上减去StatusBar
        if (isLOrHigher() && !hideStatusBar) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.findViewById(R.id.fl_container).getLayoutParams();
            lp.topMargin = DisplayUtils.getStatusBarHeight(getActivity());
        }
    }

    private boolean isLOrHigher() {
        // Codenames "L" and "LOLLIPOP" also count, which covers preview builds whose SDK_INT is
        // still below LOLLIPOP.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || "L".equals(Build.VERSION.CODENAME)
                || "LOLLIPOP".equals(Build.VERSION.CODENAME);
    }

    public void hybridRefresh() {
        // Destroys the instance and clears its views, then resets mRenderSuccess so errors fall
        // back again during the new render.
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }

        if (mContainer != null) {
            mContainer.removeAllViews();
        }

        mRenderSuccess = false;
        renderPage();
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(WEEX_URL)) {
            mUrl = bundle.getString(WEEX_URL);
            mShowLoading = bundle.getBoolean("show_loading", false);
            renderPage();
        } else {
            // Without a url the host activity is finished, not just this fragment.
            getActivity().finish();
        }
    }

    private void renderPage() {
        //当disableWeex时，直接展示加载失败页
        WeexConfig mWeexConfig = HBConfigManager.getInstance().getConfigObject(WeexConfig.class);

        // Any nonzero disable flag shows the failure view at once, because this container has no
        // fallback url.
        if (mWeexConfig != null && mWeexConfig.mDisableWeex != 0) {
            jumpToWebView();
        } else {
            if (mShowLoading) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showLoading();
            } else {
                mLoadingView.setVisibility(View.GONE);
            }

            //无降级地址
            renderPageByUrl(mUrl, "");
        }
    }

    @Override
    protected void onRequestError() {
        jumpToWebView();
    }

    /**
     * 展示加载失败页，点击后重新加载
     */
    private void jumpToWebView() {
        // Despite its name, this method never opens a web view; it only shows the failure view
        // with a retry.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showLoadFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hybridRefresh();
            }
        });
    }

    @Override
    protected void onLoadingState() {
        if (!mRenderSuccess) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // Marks the first success, which stops onLoadingState from showing the loading view and
        // stops onException from falling back.
        mRenderSuccess = true;
        mLoadingView.setVisibility(View.GONE);

        performanceDataMap(instance);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Reports timing the same way as the activity. It reads mWXPerformance through reflection,
     * sends url, biz_id and the measure map as perf_weex_performance, and, when
     * perf_apd_log_enable is 1, sends the query-stripped url ("page.js?a=1" becomes "page.js")
     * with cache data.
     */
    private void performanceDataMap(WXSDKInstance instance) {
        try {
            //反射获取performance
            Field memberField = WXSDKInstance.class.getDeclaredField("mWXPerformance");
            memberField.setAccessible(true);
            WXPerformance mAnalyTime = (WXPerformance) memberField.get(getWXInstance());
            //赋值网络耗时
            if (mNetWorkTime != 0) {
                mAnalyTime.networkTime = mNetWorkTime;
            }
            Map<String, Object> perfData = new HashMap<>();
            perfData.put("url", mUrl);
            PageInfo pageInfo = PageSessionManager.getInstance().getCurrentPage();
            if (pageInfo != null && pageInfo.params.get("biz_id") != null) {
                perfData.put("biz_id", pageInfo.params.get("biz_id"));
            }
            if (mAnalyTime != null) {
                perfData.putAll(mAnalyTime.getMeasureMap());
            }

            Analytics.getInstance().trackEvent("perf_weex_performance", perfData);
            if (instance != null) {
                instance.fireGlobalEventCallback("perf_weex_performance", perfData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        WeexConfig mWeexConfig = HBConfigManager.getInstance().getConfigObject(WeexConfig.class);
        if (mWeexConfig != null && mWeexConfig.mLogEnable == 1) {
            Map<String, Object> map = new HashMap<>();
            String convertUrl = !mUrl.contains("?") ? mUrl : mUrl.substring(0, mUrl.indexOf("?"));

            map.put("url", convertUrl);
            if (model == 1) {
                map.put("version", WebCacheUtils.getRegroupCache().getString("version"));
                JSONObject remain = WebCacheUtils.getRegroupCache().getJSONObject(convertUrl);
                if (remain != null) {
                    map.put("package_version", remain.getString("version"));
                }
            }
            map.put("cache", model);
            map.put("time", mNetWorkTime);
            Analytics.getInstance().trackEvent("perf_apd_performance", map);
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // The failure view and the downgrade report happen only before the first successful
        // render.
        if (!mRenderSuccess) {
            jumpToWebView();
            WeexDowngradeReporter.reportDowngradeError("e_name", "Weex容器_降级", "url", mUrl, "err_code", errCode, "err_msg", msg);
        }

        // Every exception is still collected and forwarded to the page as perf_weex_error.
        WeexAnalyser.collectException(mUrl, msg, errCode);

        if (instance != null) {
            Map<String, Object> errData = new HashMap<>();
            errData.put("url", mUrl);
            errData.put("err_code", errCode);
            errData.put("err_msg", msg);
            instance.fireGlobalEventCallback("perf_weex_error", errData);
        }
    }

    /**
     * Any DataStub event re-renders the page; the event's contents are not read.
     */
    public void onEventMainThread(DataStub user) {
        hybridRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public void fireEvent(Map<String, Object> param) {
        // Nothing is sent when there are no params or no live instance, for example before the
        // first render or between destroy and re-render.
        if (param == null || mInstance == null){
            return;
        }
        mInstance.fireEvent(mInstance.getInstanceId(), "notify", param);
    }
}
