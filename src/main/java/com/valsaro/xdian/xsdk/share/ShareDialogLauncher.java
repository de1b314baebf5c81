/*
 * Opens the store share dialog only when the current shop has a QR code; otherwise it shows a
 * toast.
 */
package com.valsaro.xdian.xsdk.share;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.xsdk.R;
import com.valsaro.xdian.xsdk.account.BxAccount;

/**
 * 分享弹框启动器
 */
public class ShareDialogLauncher {
    public static void show(FragmentActivity activity) {
        showForScene(activity, "");
    }

    public static void showForScene(FragmentActivity activity, String sceneId) {
        // Each call creates a new fragment, so that fragment's shown guard does not stop two calls
        // from adding two dialogs.
        if (!TextUtils.isEmpty(BxAccount.getCurrentShop().shop_qrcode)) {
            BxStoreShareFragment.newInstance(sceneId).show(activity.getSupportFragmentManager(), "BxStoreShareFragment");
        } else {
            ToastUtil.showShortToast(R.string.xsdk_share_without_qrcode);
        }
    }
}
