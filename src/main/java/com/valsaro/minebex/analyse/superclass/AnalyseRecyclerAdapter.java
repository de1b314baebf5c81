package com.valsaro.minebex.analyse.superclass;

import android.support.v7.widget.RecyclerView;

import com.valsaro.minebex.analyse.PageComponent;

/**
 * 用于埋点的adapter基类，继承于RecyclerView.Adapter
 */
public abstract class AnalyseRecyclerAdapter extends RecyclerView.Adapter implements PageComponent {
}
