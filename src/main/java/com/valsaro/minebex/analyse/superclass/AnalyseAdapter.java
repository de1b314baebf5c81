/*
 * Abstract BaseAdapter that also acts as a tracking PageComponent. Its item title, subtitle and
 * extra hooks return null unless a subclass overrides them, and setCallback stores an
 * AnalyseCallback.
 */
package com.valsaro.minebex.analyse.superclass;

import android.widget.BaseAdapter;

import com.valsaro.minebex.analyse.PageComponent;

import java.util.Map;

/**
 * 用于埋点的adapter基类，继承于BaseAdapter
 */
public abstract class AnalyseAdapter extends BaseAdapter implements PageComponent {
    private AnalyseCallback callback;

    public void setCallback(AnalyseCallback cb) {
        callback = cb;
    }

    public String getItemTitle(int adapterPos, int componentPos) {
        return null;
    }

    public String getItemSubtitle(int adapterPos, int componentPos) {
        return null;
    }

    public Object getItemExtra(int adapterPos, int componentPos, Map<Object, Object> extraParams) {
        return null;
    }
}
