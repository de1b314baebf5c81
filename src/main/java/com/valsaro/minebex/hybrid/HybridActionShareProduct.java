/*
 * Opens the product share dialog for the item id sent by the page, and dismisses it when the
 * activity closes. The presenter is made on the first valid call with that call's context and
 * reused afterwards. An empty iid ends the action with an invalid-param error.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActivityCallbacks;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.ListenerRegistrar;
import com.valsaro.minebex.activity.AutumnShareActivity;
import com.valsaro.xdian.xsdk.model.ShareParams;
import com.valsaro.xdian.xsdk.share.ShareDialogPresenter;

import org.json.JSONObject;

/**
 * 商品分享
 */
public class HybridActionShareProduct implements HybridAction, ActivityCallbacks.CloseListener {

    private AutumnShareActivity mWebBaseActivity;
    private ShareDialogPresenter mBxShareHelper;

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        if (context instanceof AutumnShareActivity) {
            mWebBaseActivity = (AutumnShareActivity) context;
            // Listeners of this class are cleared before this instance registers as the close
            // listener.
            mWebBaseActivity.removeAllSpecifyListener(HybridActionShareProduct.class);
            ((ListenerRegistrar) context).addListener(this);
        }
        String iid = params.optString("iid");
        if (TextUtils.isEmpty(iid)) {
            if (callback != null) {
                callback.actionDidFinish(HybridActionError.getInvalidParamError("iid"), null);
            }
        } else {
            // Created once; later calls reuse it even when they pass a different context.
            if (mBxShareHelper == null) {
                mBxShareHelper = new ShareDialogPresenter(context);
            }
            ShareParams shareParams = new ShareParams();
            shareParams.itemId = iid;
            mBxShareHelper.show(shareParams);
        }
    }

    @Override
    public boolean onClose(Activity activity) {
        if (mBxShareHelper != null) {
            mBxShareHelper.dismiss();
        }
        // Returns true whether or not a dialog was ever created.
        return true;
    }
}
