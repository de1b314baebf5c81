/*
 * Item model for a placeholder row whose kind code tells an empty list apart from a list that
 * failed to load.
 */
package com.valsaro.xdian.home.home.model;

import com.valsaro.xdian.xsdk.model.BaseItemModel;

public class EmptyModel extends BaseItemModel {

    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_LIST_ERROR = 1;

    public int mType;

    public EmptyModel(int type) {
        mType = type;
    }

}
