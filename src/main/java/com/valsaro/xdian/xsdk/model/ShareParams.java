/*
 * Mutable holder for share input; ShareDialogPresenter reads itemId and cashbackAmount.
 */
package com.valsaro.xdian.xsdk.model;

public class ShareParams {

    public String itemId;

    // 返现金额，用于分享弹框标题
    public Integer cashbackAmount;

    public int quantity;

    public boolean enabled;
}
