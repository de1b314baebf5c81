/*
 * Builds a GET call to the item-detail API method for the current shop. Its setters add the item
 * id, an optional event id and a free params string as URL parameters, and each returns the
 * request for chaining. The body is returned as the raw response string.
 */
package com.valsaro.xdian.pdtdetail;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.xsdk.account.BxAccount;

public class PdtGetItemDetailRequest extends BaseApiRequest<String> {
    private long itemId;

    @Override
    protected String jsonParse(String response) {
        return parseBody(response);
    }

    public PdtGetItemDetailRequest() {
        setApiMethod("xshop.item.detail.get");
        // The shop is read when the request is built, so the shop code is fixed at construction.
        mUrlParams.put("shop_code", BxAccount.getCurrentShop().shop_code);
        setRequestType(NetRequest.RequestType.GET);
    }



    @Override
    protected String getRouter() {
        return "bb/base/product";
    }

    /**
     * Identity parse; jsonParse delegates here, so a subclass can override this to change the
     * body.
     */
    protected String parseBody(String response) {
        return response;
    }

    /**
     * Keeps the id both as the iid URL parameter and in a field for getItemId.
     */
    public PdtGetItemDetailRequest setItemId(long iId) {
        mUrlParams.put("iid", iId);
        itemId = iId;
        return this;
    }

    public PdtGetItemDetailRequest setEventId(String eventId) {
        // A null or empty event id leaves the parameter out instead of sending an empty value.
        if (!TextUtils.isEmpty(eventId)) {
            mUrlParams.put("event_id", eventId);
        }
        return this;
    }

    public PdtGetItemDetailRequest setParams(String params) {
        mUrlParams.put("params", params);
        return this;
    }

    public long getItemId() {
        return itemId;
    }

}
