/*
 * Registers four vip routes with HBRouter. Each bx/vip path gets its own fresh HBExtraTypes with a
 * null transfer. HBRouter.sort() is called once, after the last registration, and mapAction()
 * registers nothing.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.xdian.vip.detail.activity.VipCustomerDetailActivity;
import com.valsaro.xdian.vip.wxgroup.GroupHomeActivty;
import com.valsaro.xdian.vip.wxgroupdetail.DetailActivity;
import com.valsaro.xdian.vip.wxgroupproductlist.ProductListActivity;

@Mapping(name = "default")
public final class HBRouterMappingVip {
    public static final void map() {
        HBExtraTypes VipCustomerDetailActivity = new HBExtraTypes();
        VipCustomerDetailActivity.setTransfer(null);
        // The class literal resolves to the imported VipCustomerDetailActivity type, not to the
        // local HBExtraTypes variable of the same name, because .class accepts only a type name.
        HBRouter.map("bx/vip/member_detail", VipCustomerDetailActivity.class
                , VipCustomerDetailActivity, false, "4.2.0", true, "", ""
        );
        HBExtraTypes GroupHomeActivity = new HBExtraTypes();
        GroupHomeActivity.setTransfer(null);
        // The activity type is GroupHomeActivty, as imported; GroupHomeActivity is only the name
        // of the extras variable.
        HBRouter.map("bx/vip/group_home", GroupHomeActivty.class
                , GroupHomeActivity, false, "4.2.0", true, "", ""
        );
        HBExtraTypes GroupdetailActivity = new HBExtraTypes();
        GroupdetailActivity.setTransfer(null);
        HBRouter.map("bx/vip/group_detail", DetailActivity.class
                , GroupdetailActivity, false, "4.2.0", true, "", ""
        );
        HBExtraTypes GroupProductListActivity = new HBExtraTypes();
        GroupProductListActivity.setTransfer(null);
        HBRouter.map("bx/vip/group_product_list", ProductListActivity.class
                , GroupProductListActivity, false, "4.2.0", true, "", ""
        );
        HBRouter.sort();
    }

    public static final void mapAction() {
    }
}
