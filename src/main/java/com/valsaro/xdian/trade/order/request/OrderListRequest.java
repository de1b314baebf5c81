/*
 * Builds a GET call to the order list API for the current user; chained setters add page, status
 * and shop code as URL parameters.
 */
package com.valsaro.xdian.trade.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.trade.order.model.OrderListModel;
import com.valsaro.xdian.xsdk.account.BxAccount;

public class OrderListRequest extends BaseApiRequest<OrderListModel> {
  public OrderListRequest() {
    setApiMethod("xshop.trade.order.list.get");
    setRequestType(NetRequest.RequestType.GET);
    // The uid is read once here, so a request keeps the user who was current when it was built.
    setUid(BxAccount.getCurrentUser().uid);
  }

  public OrderListRequest setPage(int page) {
    mUrlParams.put("page", page);
    return this;
  }

  public OrderListRequest setStatus(String status) {
    mUrlParams.put("status", status);
    return this;
  }

  public OrderListRequest setShopCode(String shoopCode) {
    mUrlParams.put("shop_code", shoopCode);
    return this;
  }

  OrderListRequest setUid(int uid) {
    mUrlParams.put("uid", uid);
    return this;
  }
}
