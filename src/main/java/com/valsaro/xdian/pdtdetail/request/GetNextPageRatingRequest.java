/*
 * Builds a GET for item ratings whose URL is assembled by getRestUrl from the values the setters
 * store. The constructor fills product_id, iid, page and page_size with 0, 0, 1 and 10, so each of
 * those placeholders has a value.
 */
package com.valsaro.xdian.pdtdetail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.pdtdetail.model.RatingList;

import java.util.Locale;

public class GetNextPageRatingRequest extends BaseApiRequest<RatingList> {

    /**
     * Chooses the tagged URL form. The field is public and can also be set through setWithTag.
     */
    public boolean withTag = false;

    public GetNextPageRatingRequest() {
        setApiMethod("minebex.item.rate.get");
        setRequestType(NetRequest.RequestType.GET);
        setApiType(1);
        setProductId(0);
        setIid(0);
        setPage(1);
        setPageSize(10);
    }

    @Override
    protected String getRestUrl() {
        // Example: product 5, iid 7, page 2 and size 10 give .../rate/5-7-2-10-1-100000000.html.
        // With withTag and tag 3 they give .../rate/5-7-2-10-1-3-100000000.html.
        if (withTag) {
            return String.format(Locale.getDefault(), "%s/rate/%d-%d-%d-%d-1-%d-100000000.html",
                    "http://api.shop.example/item", mUrlParams.get("product_id"), mUrlParams.get("iid"), mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("tag_id"));
        } else {
            return String.format(Locale.getDefault(), "%s/rate/%d-%d-%d-%d-1-100000000.html",
                    "http://api.shop.example/item", mUrlParams.get("product_id"), mUrlParams.get("iid"), mUrlParams.get("page"), mUrlParams.get("page_size"));
        }
    }

    public GetNextPageRatingRequest setWithTag(boolean withTag) {
        this.withTag = withTag;
        return this;
    }

    public GetNextPageRatingRequest setProductId(int pid) {
        mUrlParams.put("product_id", pid);
        return this;
    }

    public GetNextPageRatingRequest setIid(int iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    public GetNextPageRatingRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetNextPageRatingRequest setPageSize(int size) {
        mUrlParams.put("page_size", size);
        return this;
    }

    public GetNextPageRatingRequest setTagId(int tag_id) {
        // tag_id has no default and is read only in the tagged form of the URL.
        mUrlParams.put("tag_id", tag_id);
        return this;
    }
}
