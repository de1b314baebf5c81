/*
 * Wraps one RatingInfo in a public, mutable field that the constructor sets.
 */
package com.valsaro.xdian.pdtdetail.data;

import com.valsaro.xdian.pdtdetail.model.RatingInfo;

/**
 * 星级信息
 */

public class RatingHolder {
    public RatingInfo ratingInfo;

    public RatingHolder(RatingInfo ratingInfo) {
        this.ratingInfo = ratingInfo;
    }
}
