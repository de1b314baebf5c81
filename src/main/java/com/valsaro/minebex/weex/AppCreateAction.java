/*
 * Runs at application creation to initialize the Weex engine with image, HTTP and WebSocket
 * adapters, then registers the app's custom components, the "hybrid" module, a custom DOM object
 * for "bb-text" and the BindingX gesture plugin. Registration follows initialization.
 */
package com.valsaro.minebex.weex;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.weex.component.BBWXEditText;
import com.valsaro.minebex.weex.component.BBWXText;
import com.valsaro.minebex.weex.component.MinebexRefreshComponent;
import com.valsaro.minebex.weex.component.LottieAnimationComponent;
import com.valsaro.minebex.weex.component.MarqueeText;
import com.valsaro.minebex.weex.component.PosterView;
import com.valsaro.minebex.weex.component.QrCodeImage;
import com.valsaro.minebex.weex.component.RiseNumberTextComponent;
import com.valsaro.minebex.weex.component.VerticalSlider;
import com.valsaro.minebex.weex.module.HBHybrid;
import com.valsaro.minebex.weex.okhttp.DefaultWebSocketAdapterFactory;
import com.valsaro.minebex.weex.okhttp.OkHttpAdapter;
import com.valsaro.minebex.weex.utils.ImageAdapter;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.adapter.DefaultWXHttpAdapter;
import com.taobao.weex.common.WXException;
import com.taobao.weex.dom.BDWXTextDomObject;
import com.taobao.weex.ui.SimpleComponentHolder;
import com.taobao.weex.ui.component.WXRefresh;

public class AppCreateAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        
        // Exposes "weexVersion" to pages as a custom engine option.
        WXSDKEngine.addCustomOptions("weexVersion", "0.18.0");
        // OkHttpAdapter is used when DeviceInfoUtils.isDebugOrAndroid() returns true, otherwise
        // the SDK's DefaultWXHttpAdapter.
        InitConfig config = new InitConfig.Builder()
                .setImgAdapter(new ImageAdapter())
                .setHttpAdapter(DeviceInfoUtils.isDebugOrAndroid()? new OkHttpAdapter():new DefaultWXHttpAdapter())
                .setWebSocketAdapterFactory(new DefaultWebSocketAdapterFactory())
                .build();
        WXSDKEngine.initialize(AppContext.getContext(), config);
        // The registrations share one try block and run in order, so a WXException from one, say
        // "marquee-text", leaves every later tag unregistered and is only logged.
        try {
            WXSDKEngine.registerComponent("refresh", MinebexRefreshComponent.class);
            WXSDKEngine.registerComponent("vertical-slider", VerticalSlider.class);
            WXSDKEngine.registerComponent("wx-refresh", WXRefresh.class);
            WXSDKEngine.registerComponent("rise-number", RiseNumberTextComponent.class);
            WXSDKEngine.registerComponent("marquee-text", MarqueeText.class);
            WXSDKEngine.registerComponent("bb-input", BBWXEditText.class);
            WXSDKEngine.registerModule("hybrid", HBHybrid.class);
            // "bb-text" is registered through a holder with its own Creator instead of by class,
            // and the next line pairs it with its DOM object class.
            WXSDKEngine.registerComponent(new SimpleComponentHolder(BBWXText.class,new BBWXText.Creator()), false, "bb-text");
            WXSDKEngine.registerDomObject("bb-text", BDWXTextDomObject.class);
            WXSDKEngine.registerComponent("qrcode", QrCodeImage.class);
            WXSDKEngine.registerComponent("poster", PosterView.class);
            WXSDKEngine.registerComponent("lottie-animation", LottieAnimationComponent.class);
            //手势插件初始化
            BindingX.register();

        } catch (WXException e) {
            e.printStackTrace();
        }
        // Nothing to return for the Void action type.
        return null;
    }

}
