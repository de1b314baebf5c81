/*
 * Tracks paging for a message list. Each request method builds a RequestTerminator that carries
 * the current page number as the "page" URL parameter. On success, its callback stores the
 * subclass's has-more verdict and advances the counter, and only then hands the result to the
 * matching hook. requestFirstPage resets the counter to 1, so later requestNextPage calls ask for
 * 2, 3 and so on. A failed request leaves the counter where it was, so the next call asks for the
 * same page again.
 */
package com.valsaro.xdian.member.message.request;

import com.valsaro.xdian.member.message.model.MessageResult;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

/**
 * 消息分页请求
 */

public abstract class MessagePager {

    /**
     * Next page to request; it starts at 1 and only grows after a successful load.
     */
    protected int page = 1;
    protected boolean hasMore;

    public abstract void onFirstPageStart();

    public abstract void onFirstPageFailed(Exception e);

    public abstract boolean updateHasMore(MessageResult data);

    public abstract void onNextPageStart();

    public abstract void onFirstPageLoaded(MessageResult data);

    public abstract void onNextPageFailed(Exception e);

    public abstract void onNextPageLoaded(MessageResult data);

    /**
     * 加载第一页
     */
    public RequestTerminator requestFirstPage() {
        RequestTerminator<MessageResult> request = new RequestTerminator<MessageResult>() {
            @Override
            public void onRequestComplete() {
                onFirstPageStart();
            }

            @Override
            public void onSuccess(MessageResult data) {
                // The counter moves before onFirstPageLoaded runs, so the hook already sees page
                // pointing at the next page to fetch, e.g. 2 after the first page.
                hasMore = updateHasMore(data);
                page++;
                onFirstPageLoaded(data);
            }

            @Override
            public void onError(Exception e) {
                onFirstPageFailed(e);
            }

        };
        // The reset comes before the parameter is attached, so the first page is always sent as
        // page 1 even after next-page loads have moved the counter.
        page = 1;
        request.withUrlParam("page", page);
        return request;
    }

    /**
     * 加载下一页
     */
    public RequestTerminator requestNextPage() {
        RequestTerminator<MessageResult> request = new RequestTerminator<MessageResult>() {

            @Override
            public void onRequestComplete() {
                onNextPageStart();
            }

            @Override
            public void onSuccess(MessageResult data) {
                hasMore = updateHasMore(data);
                page++;
                onNextPageLoaded(data);
            }

            @Override
            public void onError(Exception e) {
                onNextPageFailed(e);
            }

        };
        // Uses the counter as the last successful load left it; after the first page and one next
        // page it is 3.
        request.withUrlParam("page", page);
        return request;
    }

    public boolean isHasMore() {
        return hasMore;
    }

}
