/*
 * LayoutInflater factory that creates each view itself and attaches the shared accessibility
 * delegate from AccessibilityDelegateManager. Names without a dot are framework widgets and go by
 * reflection through LayoutInflater's own protected onCreateView. Dotted names are full class
 * names passed to createView. Both paths use a copy of the wrapped inflater bound to the context
 * being inflated. Failures are logged and yield null.
 */
package com.valsaro.minebex.automation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import com.valsaro.minebex.analyse.AnalyticsDispatcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ValsaroApplictionInflaterFactory implements LayoutInflater.Factory2 {

    private LayoutInflater mInflater;

    public ValsaroApplictionInflaterFactory(LayoutInflater inflater) {
        this.mInflater = inflater;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = null;

        // E.g. "TextView" has no dot, while "android.support.v7.widget.RecyclerView" takes the
        // createView branch.
        if (-1 == name.indexOf('.')) {
            // 无包名的系统控件，反射调用LayoutInflater自身的onCreateView
            try {
                // getDeclaredMethod only sees methods declared on that exact class, so the search
                // climbs at most two levels looking for android.view.LayoutInflater.
                Class clazzLayoutInflater = mInflater.getClass().getSuperclass();
                if (!clazzLayoutInflater.getName().equals("android.view.LayoutInflater")) {
                    clazzLayoutInflater = clazzLayoutInflater.getSuperclass();
                }
                Method methodOnCreateView = clazzLayoutInflater.getDeclaredMethod("onCreateView",
                        View.class, String.class, AttributeSet.class);
                if (methodOnCreateView != null) {
                    methodOnCreateView.setAccessible(true);
                    // Invoked on a clone bound to the context, so the new view gets that context
                    // and any subclass override still runs through virtual dispatch.
                    view = (View) methodOnCreateView.invoke(mInflater.cloneInContext(context), parent, name, attrs);
                }
            } catch (NoSuchMethodException e) {
                AnalyticsDispatcher.getInstance().log(ViewBindHelper.TEST_TAG, "onCreateView method ; e:" + e.toString());
                e.printStackTrace();
            } catch (IllegalAccessException e1) {
                AnalyticsDispatcher.getInstance().log(ViewBindHelper.TEST_TAG, "onCreateView method ; e1:" + e1.toString());
                e1.printStackTrace();
            } catch (InvocationTargetException e2) {
                AnalyticsDispatcher.getInstance().log(ViewBindHelper.TEST_TAG, "onCreateView method ; e2:" + e2.toString());
                e2.printStackTrace();
            }
        } else {
            try {
                // A null prefix means the name must already be fully qualified.
                view = mInflater.cloneInContext(context).createView(name, null, attrs);
            } catch (ClassNotFoundException e) {
                AnalyticsDispatcher.getInstance().log(ViewBindHelper.TEST_TAG, "onCreateView method ; e:" + e.toString());
                e.printStackTrace();
            } catch (InflateException e1) {
                AnalyticsDispatcher.getInstance().log(ViewBindHelper.TEST_TAG, "onCreateView method ; e1:" + e1.toString());
                e1.printStackTrace();
            }
        }

        // A null result lets LayoutInflater fall back to creating the view itself.
        if (view != null) {
            view.setAccessibilityDelegate(AccessibilityDelegateManager.getAccessibilityDelegate());
        }

        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The three-argument form delegates with no parent view.
        return onCreateView(null, name,context,attrs);
    }
}
