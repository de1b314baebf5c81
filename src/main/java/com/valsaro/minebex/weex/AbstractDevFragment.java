/*
 * Loads a Weex JavaScript bundle and renders it inside a fragment, from a local cache file when
 * both cache flags allow it, otherwise through an HTTP GET. The bundle text and render options
 * (bundleUrl, pageParams built from the fragment arguments) are held in fields, and a Handler
 * performs the render on message 0 or calls the error hook on message 1. getWXInstance lazily
 * builds the Weex instance on the host activity and needs setContainer first; fragment lifecycle
 * events are forwarded to it, and onDestroy also unregisters the fragment from EventBus.
 */
package com.valsaro.minebex.weex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.cache.FileDeleter;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.module.hybird.WebCacheUtils;
import com.valsaro.minebex.netlibrary.NetClient;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AbstractDevFragment extends BaseFragment implements IWXRenderListener {

    protected WXSDKInstance mInstance;
    /**
     * Passed to the Weex render call as the page name.
     */
    private final static String TAG = "AbstractDevActivity";
    protected ViewGroup mContainer;

    /**
     * Shared across loads, so keys such as pageParams or spareUrl from an earlier call remain in
     * later renders.
     */
    private HashMap<String, Object> mConfigMap = new HashMap<>();
    private String mJsCode;

    /**
     * Set to 1 only when the bundle came from the cache.
     */
    protected int model; // 0为网络请求  1为从缓存读
    /**
     * Start timestamp during a load, then elapsed milliseconds, e.g. 5000 to 5120 leaves 120.
     */
    protected long mNetWorkTime; //网络请求时间
    /**
     * Parsed from the "disable_cache" argument; any value other than 0 turns off the cache path.
     */
    protected int mDisableCache; // cache标志位 0 不禁用 1 禁用

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the arguments are null, the extra is absent or the text is not a number, the
            // exception is caught and the flag stays 0.
            mDisableCache = Integer.parseInt(getArguments().getString("disable_cache"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the no-argument constructor, so it uses the Looper of the thread constructing
     * the fragment; network callbacks post here instead of rendering themselves.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Renders the current bundle text with the shared options.
                    getWXInstance().render(TAG, mJsCode, mConfigMap, null, WXRenderStrategy.APPEND_ASYNC);
                    break;
                case 1:
                    onRequestError();
                    break;
            }
        }
    };

    /**
     * Tries the cache for http(s) URLs and returns early after a full read; a cache failure falls
     * through to the network. Other URLs only reach onActivityCreate without loading.
     */
    protected void renderPageByUrl(final String url, String fallbackUrlSpare) {
        mNetWorkTime = 0L;
        // The "http" test also matches every https URL.
        if (url.startsWith("http") || url.startsWith("https")) {
            onLoadingState();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url).get();
            mNetWorkTime = System.currentTimeMillis();

            WeexConfig config = HBConfigManager.getInstance().getConfigObject(WeexConfig.class);
            // The cache is used only if both this fragment's flag and the remote WeexConfig flag
            // are 0 and the config exists.
            if (mDisableCache == 0 && config != null && config.mDisableCache == 0) {
                String cachePath = WebCacheUtils.getCachedFilePath(url);
                if (!TextUtils.isEmpty(cachePath)) {
                    try {
                        FileInputStream fis = FileDeleter.openFile(cachePath.replace("file://", ""));
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        int len;
                        while ((len = fis.read(buf, 0, 4096)) != -1) {
                            bos.write(buf, 0, len);
                        }
                        // Elapsed time of the cache read, measured from the timestamp taken before
                        // the cache check.
                        mNetWorkTime = System.currentTimeMillis() - mNetWorkTime;
                        mJsCode = new String(bos.toByteArray(), "utf-8");
                        model = 1;
                        mConfigMap.put("bundleUrl", url);
                        // Every argument entry is copied into pageParams for the page.
                        if (getArguments() != null) {
                            Bundle bundle = getArguments();
                            Map<String, Object> params = new HashMap<String, Object>();
                            Set<String> keySet = bundle.keySet();
                            for (String key : keySet) {
                                params.put(key, bundle.get(key));
                            }
                            mConfigMap.put("pageParams", params);
                        }
                        // Rendering goes through the handler, and the return skips the network
                        // request.
                        handler.sendEmptyMessage(0);
                        getWXInstance().onActivityCreate();
                        return;
                    } catch (Exception e) {
                        // Exceptions from reading the cache are only logged, then the network
                        // request runs.
                        e.printStackTrace();
                    }
                }
            }

            // get请求
            NetClient.getInstance().newCall(requestBuilder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handler.sendEmptyMessage(1);
                    mNetWorkTime = System.currentTimeMillis() - mNetWorkTime;
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // 如果请求成功
                    mNetWorkTime = System.currentTimeMillis() - mNetWorkTime;
                    // Statuses below 300 are treated as success; a 404, for example, triggers
                    // onRequestError.
                    if (response != null && response.code() < 300) {
                        mJsCode = new String(response.body().bytes(), "utf-8");
                        mConfigMap.put("bundleUrl", url);
                        if (getArguments() != null) {
                            Bundle bundle = getArguments();
                            Map<String, Object> params = new HashMap<String, Object>();
                            Set<String> keySet = bundle.keySet();
                            for (String key : keySet) {
                                params.put(key, bundle.get(key));
                            }
                            mConfigMap.put("pageParams", params);
                        }
                        handler.sendEmptyMessage(0);
                    } else {
                        // 子线程
                        handler.sendEmptyMessage(1);
                    }
                }
            });
        }
        // Called without waiting for the response, and for non-http URLs as well, which creates
        // the instance with nothing rendered.
        getWXInstance().onActivityCreate();
    }

    /**
     * 直接使用缓存里的js渲染
     */
    protected void renderPageByCache(String url, String fallbackUrlSpare, String jsCode) {
        // Renders the given bundle text directly on the calling thread, bypassing the handler,
        // cache and network.
        onLoadingState();
        mConfigMap.put("bundleUrl", url);
        mConfigMap.put("spareUrl", fallbackUrlSpare);
        getWXInstance().render(TAG, jsCode, mConfigMap, null, WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * Hook run when an http load or a cache render starts.
     */
    protected abstract void onLoadingState();

    /**
     * Hook run on the handler's thread after a failed request or a status of 300 or more.
     */
    protected abstract void onRequestError();

    /**
     * Has to be set before getWXInstance, since the render view is added to this container.
     */
    protected void setContainer(ViewGroup container) {
        mContainer = container;
    }

    /**
     * Null until a cache read or a network load has stored bundle text.
     */
    protected String getJsCode() {
        return mJsCode;
    }

    /**
     * Creates the instance on the host activity once, registers this fragment as the render
     * listener and adds a RenderContainer to mContainer.
     */
    protected WXSDKInstance getWXInstance() {
        if (mInstance == null) {
            mInstance = new WXSDKInstance(getActivity());
            mInstance.registerRenderListener(this);
            RenderContainer container = new RenderContainer(getActivity());
            mContainer.addView(container);
            mInstance.setRenderContainer(container);
        }
        return mInstance;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Forwarded only after the instance exists.
        if (mInstance != null) {
            mInstance.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        // The Weex instance pauses before the fragment's own pause handling.
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mInstance != null) {
            mInstance.onActivityStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Destroys the Weex instance, then clears the container's views, then runs the fragment
        // teardown.
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        super.onDestroy();
        // Removes this fragment from the default EventBus as the last teardown step.
        EventBus.getDefault().unregister(this);
    }


}
