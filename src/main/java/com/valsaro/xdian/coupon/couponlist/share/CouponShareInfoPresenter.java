/*
 * Fetches coupon share data for an activity and hands it to the inherited share flow.
 * getShareImage passes the activity id to getChannelCode, which builds a GET request with that id
 * and the account's shop code and executes it through NetClient. When the result reports success,
 * its share info goes to applyShareInfo before prepareShare runs. A failed result only shows its
 * message as a toast, and only when the message is non-empty.
 */
package com.valsaro.xdian.coupon.couponlist.share;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.base.ShareHelper;
import com.valsaro.xdian.xsdk.share.BxShareData;

public class CouponShareInfoPresenter extends ShareHelper {

    private GetCouponShareInfoRequest shareInfoRequest;

    public CouponShareInfoPresenter(Context context) {
        super(context);
    }

    /**
     * 获取优惠券分享信息
     */
    public void getShareImage(String activityId){
        getChannelCode(activityId);
    }

    /**
     * 请求分享信息，成功后进行分享
     */
    private void getChannelCode(String channelStr){
        // Only the latest request is held; an unfinished earlier one is finished before the field
        // is replaced.
        if (shareInfoRequest != null && !shareInfoRequest.isFinish()) {
            shareInfoRequest.finish();
        }
        shareInfoRequest = new GetCouponShareInfoRequest()
                .setActivityId(channelStr)
                .setShopCode(BxAccount.getShopCode());
        shareInfoRequest.setRequestListener(new RequestListener<BxShareData>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(BxShareData result) {
                if(result.mSuccess){
                    applyShareInfo(result.mBxShareInfo);
                    prepareShare();
                }else{
                    if(!TextUtils.isEmpty(result.mMessage))
                        ToastUtil.showShortToast(result.mMessage);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
        NetClient.execute(shareInfoRequest);
    }
}
