/*
 * Builds a POST call to the cart-add API method, typed to an AddCartResult. Each setter writes one
 * body parameter into mEntityParams and returns the same request, so calls can be chained.
 */
package com.valsaro.xdian.pdtdetail.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.pdtdetail.model.AddCartResult;

/**
 * 加入购物车
 */
public class AddProductCartRequest extends BaseApiRequest<AddCartResult> {
    public AddProductCartRequest() {
        setApiMethod("minebex.cart.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * 设置skuid
     */
    public AddProductCartRequest setSkuId(long skuid) {
        mEntityParams.put("sku_id", skuid);
        return this;
    }

    public AddProductCartRequest setIid(long iid) {
        // iid goes in as a string, unlike sku_id, which is stored as the raw long.
        mEntityParams.put("iid", String.valueOf(iid));
        return this;
    }

    public AddProductCartRequest setCheckShipping(boolean checkShipping) {
        // The flag is sent as 1 or 0 rather than as a boolean.
        mEntityParams.put("check_shipping", checkShipping ? 1 : 0);
        return this;
    }

    /**
     * 是否是直接购买
     */
    public AddProductCartRequest payDirect() {
        // No setter clears this flag, so once this is called pay_direct stays true on this
        // request.
        mEntityParams.put("pay_direct", true);
        return this;
    }

    /**
     * 设置直接购买类型
     */
    public AddProductCartRequest setPayDirectType(int payDirectType) {
        // Negative types are skipped and the key is left out: for example -1 adds nothing, while 0
        // is sent.
        if (payDirectType >= 0) {
            mEntityParams.put("pay_direct_type", payDirectType);
        }
        return this;
    }

    /**
     * 设置购买groupcode
     */
    public AddProductCartRequest setGroupCode(String gc) {
        // A null or empty code still sends group_code, falling back to "1".
        if (!TextUtils.isEmpty(gc)) {
            mEntityParams.put("group_code", gc);
        } else {
            mEntityParams.put("group_code", "1");
        }
        return this;
    }

    public AddProductCartRequest setNum(int num) {
        mEntityParams.put("num", num);
        return this;
    }

    public AddProductCartRequest setRetryTime(int time) {
        mEntityParams.put("retry_time", time);
        return this;
    }

    public AddProductCartRequest setCartAddTag(String tag) {
        mEntityParams.put("cart_add_tag", tag);
        return this;
    }

    /**
     * 设置购买类型
     */
    public AddProductCartRequest setPurchaseType(int type) {
        mEntityParams.put("purchase_type", type);
        return this;
    }
}
