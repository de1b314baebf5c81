package com.valsaro.xdian.pdtdetail.rating;

import com.valsaro.xdian.pdtdetail.model.RatingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Set of ratings the user has agreed with, with no duplicate mId values.
 */
public class AgreedRatingList {

    private List<RatingInfo> ratings = new ArrayList<>(4);

    public void add(RatingInfo node) {
        // A duplicate id is ignored, and the first node added is kept.
        if (findById(node.mId) == null) {
            ratings.add(node);
        }
    }

    /**
     * Linear scan; the list starts with a capacity of 4 and is expected to stay small.
     */
    private RatingInfo findById(int ratingId) {
        for (RatingInfo node : ratings) {
            if (node.mId == ratingId) {
                return node;
            }
        }
        return null;
    }

    /**
     * Copies the stored agree count onto freshly loaded ratings and marks them agreed, so a reload
     * does not lose the local agree state. A fresh rating that came without agree info gets one.
     */
    public void mergeAgreeState(List<RatingInfo> newList) {
        if (newList != null) {
            for (RatingInfo newNode : newList) {
                RatingInfo oldNode = findById(newNode.mId);
                if (oldNode != null) {
                    if (newNode.mAgree == null) {
                        newNode.mAgree = new RatingInfo.Agree();
                    }
                    newNode.mAgree.mAgreeNum = oldNode.mAgree.mAgreeNum;
                    newNode.mAgree.mAgreed = true;
                }
            }
        }
    }
}
