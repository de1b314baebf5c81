/*
 * Builds a GET for item ratings like GetNextPageRatingRequest, but its URL has no trailing
 * 100000000 segment and iid is held as a long. The constructor sets product_id, iid, page and
 * page_size to 0, 0, 1 and 10, so getRestUrl has a value for each.
 */
package com.valsaro.xdian.pdtdetail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.pdtdetail.model.RatingList;

public class GetRatingRequest extends BaseApiRequest<RatingList> {

    private boolean withTag = false;

    public GetRatingRequest() {
        setApiMethod("minebex.item.rate.get");
        setRequestType(NetRequest.RequestType.GET);
        setApiType(1);
        setProductId(0);
        // 0L keeps iid stored as a Long, matching setIid's long parameter.
        setIid(0L);
        setPage(1);
        setPageSize(10);
    }

    @Override
    protected String getRestUrl() {
        // Example: product 5, iid 7, page 2 and size 10 give .../rate/5-7-2-10-1.html, or
        // .../rate/5-7-2-10-1-3.html with tag 3.
        if (withTag) {
            return String.format("%s/rate/%d-%d-%d-%d-1-%d.html",
                    "http://api.shop.example/item", mUrlParams.get("product_id"), mUrlParams.get("iid"),
                    mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("tag_id"));
        } else {
            return String.format("%s/rate/%d-%d-%d-%d-1.html",
                    "http://api.shop.example/item", mUrlParams.get("product_id"), mUrlParams.get("iid"),
                    mUrlParams.get("page"), mUrlParams.get("page_size"));
        }
    }

    public GetRatingRequest setWithTag(boolean withTag) {
        this.withTag = withTag;
        return this;
    }

    public GetRatingRequest setProductId(int pid) {
        mUrlParams.put("product_id", pid);
        return this;
    }

    public GetRatingRequest setIid(long iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    public GetRatingRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetRatingRequest setPageSize(int size) {
        mUrlParams.put("page_size", size);
        return this;
    }

    public GetRatingRequest setTagId(int tag_id) {
        mUrlParams.put("tag_id", tag_id);
        return this;
    }
}
