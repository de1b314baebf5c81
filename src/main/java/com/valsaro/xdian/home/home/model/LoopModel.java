/*
 * List item model wrapping the carousel ads list; isVerity always returns true, so a null or empty
 * list still counts as valid.
 */
package com.valsaro.xdian.home.home.model;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.xdian.xsdk.model.BaseItemModel;

import java.util.List;

public class LoopModel extends BaseItemModel {

    public List<Ads> mList;

    public LoopModel(List<Ads> list) {
        mList = list;
    }

    @Override
    public boolean isVerity() {
        return true;
    }

    public static LoopModel newInstance(List<Ads> list){
        return new LoopModel(list);
    }
}
