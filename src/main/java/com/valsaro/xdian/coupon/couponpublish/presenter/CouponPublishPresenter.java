/*
 * Runs the network calls of the coupon add/edit screen: loading the coupon form, and creating,
 * checking, previewing and invalidating a coupon. Each call finishes any unfinished earlier
 * request of the same kind, builds a new request, attaches a listener and hands it to NetClient.
 * Results go back through CouponPublishView, and failure messages appear as a toast or a
 * MaterialDialog. Create and invalidate also post a CouponEvent on the default EventBus. Every
 * call except loadCouponText shows the activity's loading dialog first and dismisses it in both
 * onSuccess and onError, while loadCouponText records the coupon status and sets items'
 * mIsFiltered flags from the returned filters.
 */
package com.valsaro.xdian.coupon.couponpublish.presenter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valsaro.minebex.activity.CommonActivity;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.coupon.R;
import com.valsaro.xdian.coupon.event.CouponEvent;
import com.valsaro.xdian.coupon.couponpublish.model.CheckCouponResult;
import com.valsaro.xdian.coupon.couponpublish.model.CouponBaseModel;
import com.valsaro.xdian.coupon.couponpublish.model.CouponBlankModel;
import com.valsaro.xdian.coupon.couponpublish.model.CouponFilter;
import com.valsaro.xdian.coupon.couponpublish.model.CouponItem;
import com.valsaro.xdian.coupon.couponpublish.model.CouponItemModel;
import com.valsaro.xdian.coupon.couponpublish.model.CouponPublishModel;
import com.valsaro.xdian.coupon.couponpublish.model.CreateCouponResult;
import com.valsaro.xdian.coupon.couponpublish.model.InValidCouponResult;
import com.valsaro.xdian.coupon.couponpublish.model.PreviewCouponResult;
import com.valsaro.xdian.coupon.couponpublish.request.CheckCouponRequest;
import com.valsaro.xdian.coupon.couponpublish.request.CreateCouponRequest;
import com.valsaro.xdian.coupon.couponpublish.request.GetCouponTextRequest;
import com.valsaro.xdian.coupon.couponpublish.request.InValidCouponRequest;
import com.valsaro.xdian.coupon.couponpublish.request.PreviewCouponRequest;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class CouponPublishPresenter {
    /**
     * Optional; every use below checks it for null first.
     */
    private CouponPublishView mView;
    /**
     * Hosts the loading dialog and serves as the context for MaterialDialogs. Unlike mView, it is
     * used without a null check.
     */
    private CommonActivity mActivity;
    /**
     * Each of the five request fields holds the latest request of its kind. A new call first
     * finishes the request stored here if it has not finished yet.
     */
    private GetCouponTextRequest mCouponTextRequest;
    private CreateCouponRequest mCreateRequest;
    private CheckCouponRequest mCheckRequest;
    private PreviewCouponRequest mPreviewRequest;
    private InValidCouponRequest mInvalidRequest;

    //优惠券新增/编辑页面的状态
    private String mStatus;

    /**
     * Both references are kept for the presenter's lifetime; every call except loadCouponText uses
     * the activity directly.
     */
    public CouponPublishPresenter(CommonActivity activity, CouponPublishView view) {
        mActivity = activity;
        mView = view;
    }

    /**
     * Null until loadCouponText succeeds with a coupon model. It is set before the view callbacks
     * run, so they can already read it.
     */
    public String getStatus() {
        return mStatus;
    }

    /**
     * This call shows no loading dialog, and a null or empty id leaves the activity id off the
     * request.
     */
    public void loadCouponText(String id) {
        if (mCouponTextRequest != null && !mCouponTextRequest.isFinish()) {
            mCouponTextRequest.finish();
        }
        mCouponTextRequest = new GetCouponTextRequest();
        if (!TextUtils.isEmpty(id))
            mCouponTextRequest.withActivityId(id);
        mCouponTextRequest.setRequestListener(new RequestListener<CouponPublishModel>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(CouponPublishModel result) {
                if (result != null) {
                    // A failure with a message only shows a toast. A success, or a failure without
                    // a message, falls through to the coupon model when one is present.
                    if (!result.mSuccess && !TextUtils.isEmpty(result.mMessage)) {
                        ToastUtil.showShortToast(result.mMessage);
                    } else {
                        if (mView != null && result.mCouponModel != null) {
                            // The status is stored and the filters applied before the view is
                            // notified, so onItemsLoaded receives items whose mIsFiltered flags
                            // are already set.
                            mStatus = result.mCouponModel.mStatus;
                            applyFilters(result.mCouponModel.mCouponFilters, result.mCouponModel.mCouponItems);
                            mView.onItemsLoaded(result.mCouponModel.mCouponItems);
                            mView.onSaveStateChanged(result.mCouponModel.canSave(), result.mCouponModel.canInVaild());
                        }
                    }
                }
            }

            @Override
            public void onError(Exception exception) {
                // Only this request reports errors to the view; the other calls only report the
                // exception and close the loading dialog.
                ErrorReporter.report(exception);
                if (mView != null) {
                    mView.onLoadError();
                }
            }
        });
        NetClient.execute(mCouponTextRequest);
    }

    /**
     * 应用过滤
     */
    private void applyFilters(List<CouponFilter> filters, List<CouponItem> items) {
        // Filters run in list order over the same items, so when several filters give an item a
        // non-null value, the last of them decides its mIsFiltered. Null filter entries are
        // skipped.
        if (filters != null && items != null) {
            CouponFilter filter;
            for (int i = 0; i < filters.size(); i++) {
                filter = filters.get(i);
                if (filter != null)
                    applyFilter(filter, items);
            }
        }
    }

    /**
     * 过滤器应用
     */
    public void filterItems(List<CouponItem> items, CouponFilter filter) {
        // Public entry for applying a single filter; a null filter or list leaves the items
        // untouched.
        if (filter != null && items != null) {
            applyFilter(filter, items);
        }
    }

    /**
     * Sets mIsFiltered on each item from one filter. An item with a non-null value for the
     * filter's type is flagged when that value differs from mFilterValue; an item with no value
     * for that type keeps its flag.
     */
    private void applyFilter(CouponFilter filter, List<CouponItem> items) {
        CouponItem item;
        CouponBaseModel itemModel;
        String filterValue;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            itemModel = item.getItem();
            // Blank models are skipped entirely and keep both their flag and their value.
            if (itemModel instanceof CouponBlankModel) {
                continue;
            }

            if (itemModel instanceof CouponItemModel) {
                // A CouponItemModel with empty content has its value reset to an empty string.
                // This runs on every filter pass, before the filter comparison.
                if (TextUtils.isEmpty(((CouponItemModel) itemModel).mContent) && ((CouponItemModel) itemModel).mValue != null) {
                    ((CouponItemModel) itemModel).mValue = "";
                }
            }

            filterValue = item.getItemFilterType(filter.mFilterType);

            // For example, with mFilterValue "1", an item value of "2" gives true, "1" gives
            // false, and null leaves the previous flag.
            if (filterValue != null) {
                itemModel.mIsFiltered = !filter.mFilterValue.equals(filterValue);
            }
        }
    }

    /**
     * 创建优惠券
     */
    public void createCoupon(Map params) {
        // The loading dialog goes up before the request starts and is closed in both onSuccess and
        // onError, including when the result is null.
        mActivity.showLoadingDialog();
        if (mCreateRequest != null && !mCreateRequest.isFinish()) {
            mCreateRequest.finish();
        }
        mCreateRequest = new CreateCouponRequest().withParams(params);
        mCreateRequest.setRequestListener(new RequestListener<CreateCouponResult>() {
            // Empty, because onSuccess and onError already close the loading dialog.
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(CreateCouponResult result) {
                if (result != null) {
                    // On success the view is told first, then a coupon_create CouponEvent goes out
                    // on the default EventBus for other subscribers.
                    if (result.mSuccess) {
                        if (mView != null) {
                            mView.onCreateSuccess(result.mCreateCouponModel);
                        }
                        EventBus.getDefault().post(new CouponEvent("coupon_create"));
                    } else {
                        // A failure with a message shows a notice whose only button dismisses it;
                        // a failure without a message shows nothing.
                        if (!TextUtils.isEmpty(result.mMessage)) {
                            new MaterialDialog.Builder(mActivity)
                                    .title("温馨提示")
                                    .titleColor(ContextCompat.getColor(mActivity, R.color.xsdk_main_black))
                                    .content(result.mMessage)
                                    .positiveText("我知道了")
                                    .positiveColor(ContextCompat.getColor(mActivity, R.color.xsdk_main_black))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                }
                mActivity.dismissLoadingDialog();
            }

            @Override
            public void onError(Exception exception) {
                ErrorReporter.report(exception);
                mActivity.dismissLoadingDialog();
            }
        });
        NetClient.execute(mCreateRequest);
    }

    /**
     * 校验优惠券信息
     */
    public void checkCoupon(Map params) {
        // Same flow as createCoupon, except that success passes the whole CheckCouponResult to
        // onCheckSuccess and no event is posted.
        mActivity.showLoadingDialog();
        if (mCheckRequest != null && !mCheckRequest.isFinish()) {
            mCheckRequest.finish();
        }
        mCheckRequest = new CheckCouponRequest().withParams(params);
        mCheckRequest.setRequestListener(new RequestListener<CheckCouponResult>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(CheckCouponResult result) {
                if (result != null) {
                    if (result.mSuccess) {
                        if (mView != null) {
                            mView.onCheckSuccess(result);
                        }
                    } else {
                        if (!TextUtils.isEmpty(result.mMessage)) {
                            new MaterialDialog.Builder(mActivity)
                                    .title("温馨提示")
                                    .titleColor(ContextCompat.getColor(mActivity, R.color.xsdk_main_black))
                                    .content(result.mMessage)
                                    .positiveText("我知道了")
                                    .positiveColor(ContextCompat.getColor(mActivity, R.color.xsdk_main_black))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                }
                mActivity.dismissLoadingDialog();
            }

            @Override
            public void onError(Exception exception) {
                ErrorReporter.report(exception);
                mActivity.dismissLoadingDialog();
            }
        });
        NetClient.execute(mCheckRequest);
    }

    /**
     * 预览优惠券
     */
    public void previewCoupon(Map params) {
        // Same flow as createCoupon, except that a failure message shows as a short toast instead
        // of a dialog and no event is posted.
        mActivity.showLoadingDialog();
        if (mPreviewRequest != null && !mPreviewRequest.isFinish()) {
            mPreviewRequest.finish();
        }
        mPreviewRequest = new PreviewCouponRequest().withParams(params);
        mPreviewRequest.setRequestListener(new RequestListener<PreviewCouponResult>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(PreviewCouponResult result) {
                if (result != null) {
                    if (result.mSuccess) {
                        if (mView != null) {
                            mView.onPreviewSuccess(result.mPreviewCouponModel);
                        }
                    } else {
                        if (!TextUtils.isEmpty(result.mMessage)) {
                            ToastUtil.showShortToast(result.mMessage);
                        }
                    }
                }
                mActivity.dismissLoadingDialog();
            }

            @Override
            public void onError(Exception exception) {
                ErrorReporter.report(exception);
                mActivity.dismissLoadingDialog();
            }
        });
        NetClient.execute(mPreviewRequest);
    }

    /**
     * 作废
     */
    public void invalidateCoupon(String params) {
        // params is the activity id of the coupon to invalidate, passed on through withActivityId.
        mActivity.showLoadingDialog();
        if (mInvalidRequest != null && !mInvalidRequest.isFinish()) {
            mInvalidRequest.finish();
        }
        mInvalidRequest = new InValidCouponRequest().withActivityId(params);
        mInvalidRequest.setRequestListener(new RequestListener<InValidCouponResult>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(InValidCouponResult result) {
                if (result != null) {
                    if (result.mSuccess) {
                        // On success, the response's mData text, if any, shows as a toast; a
                        // coupon_invalid CouponEvent is then posted whether or not there was text.
                        if (!TextUtils.isEmpty(result.mData)) {
                            ToastUtil.showShortToast(result.mData);
                        }
                        EventBus.getDefault().post(new CouponEvent("coupon_invalid"));
                    } else {
                        if (!TextUtils.isEmpty(result.mMessage)) {
                            ToastUtil.showShortToast(result.mMessage);
                        }
                    }

                }
                mActivity.dismissLoadingDialog();
            }

            @Override
            public void onError(Exception exception) {
                ErrorReporter.report(exception);
                mActivity.dismissLoadingDialog();
            }
        });
        NetClient.execute(mInvalidRequest);
    }

}
