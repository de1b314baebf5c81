/*
 * Adapts state events to a LoadStateListener such as LoadMoreAdapter: new data counts as success
 * and errors pass through, while the start and success events are ignored.
 */
package com.valsaro.minebex.frame.state;

import com.valsaro.minebex.frame.adapter.LoadStateListener;

public class LoadStateAdapter extends BaseStateAdapter {

    private LoadStateListener callback;

    public LoadStateAdapter(LoadStateListener callback){
        this.callback = callback;
    }

    @Override
    public void onLoadStart() {

    }


    @Override
    public void onLoadSuccess() {

    }


    @Override
    public void onDataChanged(Object dataSource) {
        if (callback != null)
            callback.onLoadSuccess();
    }

    @Override
    public void onLoadError() {
        if (callback != null)
            callback.onLoadError();
    }
}
