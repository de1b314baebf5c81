/*
 * Callbacks a rating view receives for loaded, failed and empty ratings, extending
 * NetContract.BaseView.
 */
package com.valsaro.xdian.pdtdetail.rating;

import com.valsaro.minebex.netlibrary.base.NetContract;

public interface RatingViewCallback extends NetContract.BaseView {

    public void onRatingsLoaded();

    public void onRatingsFailed();

    public void onRatingsEmpty();

}
