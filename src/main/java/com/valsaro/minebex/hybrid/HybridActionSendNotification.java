/*
 * Handles a page's notification request, chosen by its "name" field. For the shop-opened name, it
 * fetches the account's user info while a loading dialog is shown, opens the page that info points
 * to and finishes the current CommonActivity. For the product-change name, it posts an empty event
 * on the default EventBus so subscribers can refresh. Any other name, or a null object, does
 * nothing, and the callback is not invoked on any path.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.minebex.activity.CommonActivity;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.account.BxUserInfo;
import com.valsaro.xdian.xsdk.event.EmptyEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class HybridActionSendNotification implements HybridAction {
    /**
     * Values the page sends in "name", compared exactly and case-sensitively.
     */
    public static final String OPEN_SHOP_SUCCESS = "kBXOpenShopSuccess";
    public static final String PRODUCT_STATUS_CHANGE = "kChangeProductForceRefreshNotification";

    @Override
    public void doAction(JSONObject jsonObject, WebView webview, final Context context, ActionCallback mCallBack) {
        if (jsonObject != null) {
            // A missing name becomes the empty string, which matches neither constant.
            String name = jsonObject.optString("name", "");
            if (TextUtils.equals(name, OPEN_SHOP_SUCCESS)) {
                BxAccount.fetchUserInfo(new RequestListener<BxUserInfo>() {
                    @Override
                    public void onComplete() {
                        if (context instanceof CommonActivity) {
                            ((CommonActivity) context).dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onSuccess(BxUserInfo bxUserInfo) {
                        // When success is false, the server's message is shown as a toast and the
                        // current screen stays open.
                        if (bxUserInfo.success) {
                            BxAccount.openTargetPage(bxUserInfo, context);
                            if (context instanceof CommonActivity) {
                                ((CommonActivity) context).finish();
                            }
                        } else {
                            ToastUtil.showShortToast(bxUserInfo.message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtil.showShortToast("获取店铺信息失败");
                    }
                });
                // The dialog is shown after the fetch starts; onComplete dismisses it.
                if (context instanceof CommonActivity) {
                    ((CommonActivity) context).showLoadingDialog();
                }
            } else if (TextUtils.equals(PRODUCT_STATUS_CHANGE, name)) {
                // EmptyEvent carries no data, so subscribers react to its type alone.
                EventBus.getDefault().post(new EmptyEvent());
            }
        }
    }
}
