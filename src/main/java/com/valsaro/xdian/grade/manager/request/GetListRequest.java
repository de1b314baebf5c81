/*
 * Builds a GET request for the current shop's grade list, with the current shop code as the
 * shop_code URL parameter and GradeMgrListModel as the response type.
 */
package com.valsaro.xdian.grade.manager.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.grade.manager.model.GradeMgrListModel;
import com.valsaro.xdian.xsdk.account.BxAccount;

/**
 *@说明: 获取等级列表 接口的参数
 */
public class GetListRequest extends BaseApiRequest<GradeMgrListModel> {

    public GetListRequest() {
        mUrlParams.put("shop_code", BxAccount.getCurrentShop().shop_code);

        setApiMethod("xshop.cms.shop.grade.get");
        type(NetRequest.RequestType.GET);

    }
}
