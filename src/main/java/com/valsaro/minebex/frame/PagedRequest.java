package com.valsaro.minebex.frame;

import com.valsaro.minebex.net.RequestListener;

/**
 * A request a paged list sends through its FrameController.
 */
public interface PagedRequest<T> {

    /**
     * FrameControllerImpl shows the delayed loading state only for type 3.
     */
    void setLoadingType(int type);

    int getLoadingType();

    PagedRequest setRequestListener(RequestListener<T> listener);

    RequestListener getRequestListener();

    /**
     * Checked when the delayed loading state fires.
     */
    boolean isFinish();

    void finish();
}
