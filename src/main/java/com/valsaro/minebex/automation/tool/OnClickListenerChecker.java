/*
 * Tells whether a View has a click listener by reading the platform's internal listener storage
 * through reflection. startCheck first calls initReflectInfo, which resolves View.getListenerInfo,
 * the View$ListenerInfo class and its mOnClickListener field and caches them in static fields of
 * SingleHolder. A lookup that fails stays null and is retried on the next call, and while any of
 * the three is null startCheck answers false.
 */
package com.valsaro.minebex.automation.tool;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 检测View中是否设置了监听器，这里仅仅关注点击监听器
 * </p>
 * 由于View没有提供相应的方法，因此借助反射进行获取
 */
public final class OnClickListenerChecker {

    /**
     * Loaded when getInstance first touches it, which creates INSTANCE; the cached reflection
     * handles live here too and are shared by all callers.
     */
    private static class SingleHolder {

        static final OnClickListenerChecker INSTANCE = new OnClickListenerChecker();

        static Method getListenerInfoMethod = null;
        static Class viewListenerInfoClass = null;
        static Field mOnClickListenerField = null;
    }

    private OnClickListenerChecker() {
    }

    public static OnClickListenerChecker getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * 检测View是否设置了点击监听器
     */
    public boolean startCheck(View view) {
        initReflectInfo();
        if (SingleHolder.viewListenerInfoClass != null && SingleHolder.getListenerInfoMethod != null
                && SingleHolder.mOnClickListenerField != null) {
            try {
                // Returns the view's listener holder object; reading mOnClickListener from it
                // yields the registered click listener or null.
                Object listenerInfoObj = SingleHolder.getListenerInfoMethod.invoke(view);
                View.OnClickListener onClickListener = (View.OnClickListener)
                        SingleHolder.mOnClickListenerField.get(listenerInfoObj);
                return onClickListener != null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // Reached when a reflective lookup is missing or a call threw; such views are reported as
        // having no click listener.
        return false;
    }

    /**
     * 初始化反射对象
     */
    private void initReflectInfo() {
        // Each block runs only while its cached value is still null, so after one fully successful
        // pass the later calls do no lookups.
        if (SingleHolder.getListenerInfoMethod == null) {
            try {
                Class viewClass = Class.forName("android.view.View");
                SingleHolder.getListenerInfoMethod = viewClass.getDeclaredMethod("getListenerInfo");
                SingleHolder.getListenerInfoMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (SingleHolder.viewListenerInfoClass == null) {
            try {
                SingleHolder.viewListenerInfoClass = Class.forName("android.view.View$ListenerInfo");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The field lookup needs the class found above, so it is skipped while that class is
        // unknown.
        if (SingleHolder.viewListenerInfoClass != null && SingleHolder.mOnClickListenerField == null) {
            try {
                SingleHolder.mOnClickListenerField = SingleHolder.viewListenerInfoClass
                        .getDeclaredField("mOnClickListener");
                SingleHolder.mOnClickListenerField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }
}
