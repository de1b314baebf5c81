/*
 * Builds a GET request to the "xshop.wxgroup.detail.get" API method, parsed as
 * GroupDetailListModel. The constructor always sends the current shop's code and the given group
 * id. setPage, setOrderName and setOrderType add optional query parameters and return the same
 * request, so they can be chained before it is enqueued.
 */
package com.valsaro.xdian.vip.wxgroupdetail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.vip.wxgroupdetail.model.GroupDetailListModel;
import com.valsaro.xdian.xsdk.account.BxAccount;

public class DetailInfoRequest extends BaseApiRequest<GroupDetailListModel> {

    public DetailInfoRequest(String groupId) {
        setApiMethod("xshop.wxgroup.detail.get");
        setRequestType(NetRequest.RequestType.GET);
        // The shop is read once here, so the request keeps the shop that was current when it was
        // built.
        mUrlParams.put("shop_code", BxAccount.getCurrentShop().shop_code);
        mUrlParams.put("group_id", groupId);
    }

    /**
     * 页数
     */
    public DetailInfoRequest setPage(int page) {
        this.mUrlParams.put("page", page);
        return this;
    }

    /**
     * 排序字段
     */
    public DetailInfoRequest setOrderName(String orderName) {
        this.mUrlParams.put("order_name", orderName);
        return this;
    }

    /**
     * 排序类型，sortType 为 1 时不传
     */
    public DetailInfoRequest setOrderType(boolean orderType, int sortType) {
        if (sortType != 1) {
            String order = orderType ? "desc" : "asc";
            this.mUrlParams.put("order_type", order);
        }
        return this;
    }

}
