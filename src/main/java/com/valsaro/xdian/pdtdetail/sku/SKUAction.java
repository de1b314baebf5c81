/*
 * Turns a Params model into a SkuPresenter bound to the current activity, or returns null when
 * there is no current activity.
 */
package com.valsaro.xdian.pdtdetail.sku;

import android.app.Activity;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SKUAction extends AbstractAction<SKUAction.Params> {

    public static class Params extends MineBexBaseModel {
        /** 商品iid */
        public long iid;
        /** 商品vid */
        public long vid;
        /** 用于展示的初始skuid */
        public long skuId;
        /** 购买数量 */
        public int num;
        /** 是否不把商品添加到购物车 */
        public boolean donotdAddToCart;
        /** 是否自动关闭dialog */
        public boolean autoDismiss;
        /** 团购Code */
        public String groupCode;

        /** c2c其他人发布的ID */
        public long momentId;
    }

    @Override
    public Object action(Params params) {
        Activity activity = AppContext.getCurrentActivity();
        // A nonzero momentId picks the shorter constructor, which receives the activity, momentId,
        // skuId, num and donotdAddToCart, so iid, vid, autoDismiss and groupCode go unused. A zero
        // momentId passes all other fields, with the activity last.
        return activity != null ? params.momentId != 0 ?
                new SkuPresenter(activity, params.momentId, params.skuId, params.num, params.donotdAddToCart)
                : new SkuPresenter(params.iid, params.vid,
                params.skuId, params.num, params.donotdAddToCart, params.autoDismiss, params.groupCode, activity) : null;
    }

}
