/*
 * Wraps a Lottie animation view as a Weex component. Template attributes `loop`, `progress`,
 * `autoPlay` and `jsonStr` are applied straight to the host view. JavaScript methods reach the
 * same setters, plus `play` and `stop`. Every host call is guarded by a null check on
 * `getHostView()`, so a value set while there is no host view is dropped rather than stored.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import org.json.JSONException;
import org.json.JSONObject;

public class LottieAnimationComponent extends WXComponent<LottieAnimationView> {

    public LottieAnimationComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected LottieAnimationView initComponentHostView(Context context) {
        // The view starts with no animation; one is only loaded when a `jsonStr` value arrives.
        LottieAnimationView animationView = new LottieAnimationView(context);
        return animationView;
    }

    @Override
    protected void onHostViewInitialized(LottieAnimationView host) {
        super.onHostViewInitialized(host);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "loop")
    public void loop(boolean loop) {
        if (getHostView() != null) {
            // Skipped silently when the host view is null; the value is not kept for later.
            getHostView().loop(loop);
        }
    }

    @WXComponentProp(name = "progress")
    public void progress(float progress) {
        if (getHostView() != null) {
            getHostView().setProgress(progress);
        }
    }

    /**
     * This overload makes the same host call as play(), but only when autoPlay is true.
     */
    @WXComponentProp(name = "autoPlay")
    public void progress(boolean autoPlay) {
        if (autoPlay && getHostView() != null) {
            // A false value does nothing at all; it does not cancel an animation that is already
            // running.
            getHostView().playAnimation();
        }
    }

    @WXComponentProp(name = "jsonStr")
    public void animation(String jsonStr) {
        if (getHostView() != null) {
            try {
                // Malformed JSON throws here and is caught below. The stack trace is printed and
                // the previously loaded animation stays on screen.
                JSONObject jsonObject = new JSONObject(jsonStr);
                getHostView().setAnimation(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JSMethod
    public void setLoop(boolean loop) {
        loop(loop);
    }

    @JSMethod
    public void setProgress(float progress) {
        // A float argument resolves to `progress(float)`, not to the boolean `autoPlay` overload
        // of the same name.
        progress(progress);
    }

    @JSMethod
    public void setJsonStr(String jsonStr) {
        animation(jsonStr);
    }

    @JSMethod
    public void play() {
        if (getHostView() != null) {
            getHostView().playAnimation();
        }
    }

    @JSMethod
    public void stop() {
        if (getHostView() != null) {
            // `cancelAnimation` stops playback where it is; nothing here resets the progress.
            getHostView().cancelAnimation();
        }
    }

}
