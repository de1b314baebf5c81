/*
 * Bundles a category, key, requester and callback so a fetch can be stored and run later through
 * execute. Equality and hashing use only category and key, so a hash-based set keeps one request
 * per pair.
 */
package com.valsaro.xdian.pdtdetail.video;

import com.valsaro.minebex.netlibrary.request.Requester;

/**
 * VideoRequest 重写了equals方法，在加入集合的时候可以去重复
 */

public class VideoRequest {
    private Requester requester;
    private Requester.Callback callback;
    private String category;
    private String key;

    public VideoRequest(String category, String key, Requester requester, Requester.Callback callback) {
        this.callback = callback;
        this.requester = requester;
        this.category = category;
        this.key = key;
    }

    public void execute() {
        requester.request(category, key, callback);
    }

    /**
     * Requester and callback are ignored here; a null category or key matches only another null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoRequest that = (VideoRequest) o;

        if (category != null ? !category.equals(that.category) : that.category != null)
            return false;
        return !(key != null ? !key.equals(that.key) : that.key != null);

    }

    @Override
    public int hashCode() {
        int result = category != null ? category.hashCode() : 0;
        result = 31 * result + (key != null ? key.hashCode() : 0);
        return result;
    }
}
