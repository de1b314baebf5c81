/*
 * Callbacks from CouponPublishPresenter to the coupon add/edit screen. onSaveClick is the
 * exception: CouponCheckDialog's save button calls it just before the dialog closes.
 */
package com.valsaro.xdian.coupon.couponpublish.presenter;

import com.valsaro.xdian.coupon.couponpublish.model.CheckCouponResult;
import com.valsaro.xdian.coupon.couponpublish.model.CouponItem;
import com.valsaro.xdian.coupon.couponpublish.model.CreateCouponModel;
import com.valsaro.xdian.coupon.couponpublish.model.PreviewCouponModel;

import java.util.List;

public interface CouponPublishView {

    void onItemsLoaded(List<CouponItem> items);

    /**
     * canSave and canInvalid come from the loaded coupon model's canSave and canInVaild.
     */
    void onSaveStateChanged(boolean canSave, boolean canInvalid);

    void onSaveClick();

    void onCreateSuccess(CreateCouponModel model);

    void onCheckSuccess(CheckCouponResult result);

    void onPreviewSuccess(PreviewCouponModel model);

    void onLoadError();
}
