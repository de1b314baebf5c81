/*
 * List item model whose validity check always accepts it.
 */
package com.valsaro.xdian.xsdk.model;

public class BundleLineModel extends BaseItemModel {
    @Override
    public boolean isVerity() {
        return true;
    }
}
