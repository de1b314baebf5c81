/*
 * Base presenter that holds the activity, the view model and its item-detail holder. At
 * construction it registers itself with CallbackRegistry for lifecycle and scroll callbacks. Every
 * callback here is empty, so subclasses override the ones they need.
 */
package com.valsaro.xdian.pdtdetail.presenter;

import com.valsaro.xdian.pdtdetail.PdtDetailActivity;
import com.valsaro.xdian.pdtdetail.model.DetailViewModel;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.model.ObservableValue;

/**
 * 用来内部监听Activity生命周期
 */
public class AutumnCellPresenter implements PlayerListener {

    public PdtDetailActivity activity;
    public DetailViewModel config;
    /**
     * Captured once from config.itemDetail in the constructor; if that field is later replaced,
     * this holder still points to the old one.
     */
    public ObservableValue<ItemDetail> detailHolder;

    public AutumnCellPresenter(PdtDetailActivity activity, DetailViewModel config) {
        this.activity = activity;
        this.config = config;
        detailHolder = config.itemDetail;
        register();
    }

    public void register() {
        CallbackRegistry.getInstance().addListener(this);
    }


    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onScroll(int scrollY, int scrollHeight, int contentHeight, int containerHeight) {

    }
}
