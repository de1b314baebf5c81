/*
 * Chooses a footer view provider for a page and forwards isVisible and createView to it. At
 * construction the provider is looked up in the shared static delegates map by the package of the
 * fragment's or activity's class. setDelegate can replace it later. With no provider, isVisible
 * returns false and createView returns null.
 */
package com.valsaro.minebex;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class MineBexListHelper {

    private Context context;
    private Fragment fragment;

    /**
     * 自定义的视图生成器，未设置时按所在包名从 {@link #delegates} 中查找
     */
    private FootViewProvider delegate;

    /**
     * 通过Activity所在包名来定位所采用的视图生成器，仅在delegate未设置时生效
     * <p>
     * 注意：匹配时判断包名是否包含该键
     */
    private static Map<String, FootViewProvider> delegates = new HashMap<String, FootViewProvider>();

    public MineBexListHelper(Context context) {
        this.context = context;
        // delegate is still null here, so resolveDelegate always falls through to the package
        // lookup.
        this.delegate = resolveDelegate();
    }

    public MineBexListHelper(Fragment fragment) {
        this.fragment = fragment;
        this.delegate = resolveDelegate();
    }

    public boolean isVisible() {
        return delegate != null && delegate.isVisible();
    }

    public View createView(Context context, ViewGroup parent) {
        return delegate == null ? null : delegate.createView(context, parent);
    }

    /**
     * Replaces whatever the package lookup found, including with null.
     */
    public void setDelegate(FootViewProvider delegate) {
        this.delegate = delegate;
    }

    private FootViewProvider resolveDelegate() {
        if (delegate == null) {
            delegate = findDelegateByPackage();
        }
        return delegate;
    }

    private FootViewProvider findDelegateByPackage() {
        String activityPkg;
        // A fragment takes precedence. Otherwise the context must be an Activity, and any other
        // context yields no provider.
        if (fragment != null) {
            activityPkg = fragment.getClass().getPackage().getName();
        } else {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activityPkg = activity.getClass().getPackage().getName();
            } else {
                return null;
            }
        }

        if (TextUtils.isEmpty(activityPkg)) {
            Log.d("CompletedFooter", "activity class name get failed!");
            return null;
        }

        // Keys match by substring, so the key minebex matches package com.valsaro.minebex.order.
        // When several keys match, HashMap iteration order decides which one wins.
        for (String match : delegates.keySet()) {
            if (activityPkg.contains(match)) {
                return delegates.get(match);
            }
        }

        return null;
    }

    /**
     * 视图生成器。
     */
    public interface FootViewProvider {

        View createView(Context context, ViewGroup parent);

        /**
         * @return 是否可见
         */
        boolean isVisible();
    }
}
