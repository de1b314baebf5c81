/*
 * Base for paged list strategies: loadFirstPage restarts paging at page 1, clears the adapter
 * footer through the ResetListener, and sends the request built by the subclass through the bound
 * controller.
 */
package com.valsaro.minebex.frame.viewstrategy;

import com.valsaro.minebex.frame.FrameController;
import com.valsaro.minebex.frame.PagedRequest;
import com.valsaro.minebex.frame.adapter.PageComponentHolder;
import com.valsaro.minebex.net.RequestListener;

import java.util.List;

public abstract class PagedViewStrategy<D, M> implements PageComponentHolder, ViewStrategy{
    public interface ResetListener {
        void clearFooter();
    }

    protected int page;
    protected FrameController controller;
    protected boolean loading;
    protected RequestListener<M> requestListener;
    protected List<D> dataList;
    protected ResetListener resetListener;

    protected void onPrepare() {

    }

    public void loadFirstPage() {
        // Nothing happens until dataList is set. page and loading change before buildRequest runs,
        // so they are updated even if it returns null, and loading type 3 is used only when the
        // list is still empty.
        if (dataList != null) {
            if (resetListener != null) {
                resetListener.clearFooter();
            }
            page = 1;
            loading = true;
            PagedRequest<M> request = buildRequest(page);
            if (request != null) {
                if (dataList.isEmpty()) {
                    request.setLoadingType(3);
                }
                request.setRequestListener(requestListener);
                controller.addRequest(request);
            }
        }
    }

    protected abstract PagedRequest<M> buildRequest(int page);

}
