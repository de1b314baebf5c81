package com.valsaro.minebex.frame.state;

/**
 * Follows a request through start, data, success and error.
 */
public abstract class BaseStateAdapter {

    public abstract void onLoadStart();

    public abstract void onLoadSuccess();

    /**
     * FrameControllerImpl calls this just before onLoadSuccess, with the same response.
     */
    public abstract void onDataChanged(Object dataSource);

    public abstract void onLoadError();
}
