/*
 * Starts an app update check from an activity, either through the HBUpdateAgent singleton or by
 * starting AutoUpdateService, depending on the remote config update type. showUpgradeDialog asks
 * the user first and, on confirm, calls checkUpdate with showToast set to true, so the user sees
 * progress and outcome toasts. Agent results are not returned to the caller; they reach the rest
 * of the app as a sticky EventBus event.
 */
package com.valsaro.minebex.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.android.update.HBUpdateAgent;
import com.valsaro.android.update.UpdateListener;
import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.IntentParamsUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.xsdk.remoteconfig.RemoteConfig;

public class UpdateHelper {

    public static void showUpgradeDialog(final Activity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("温馨提醒");
        // The negative button does nothing extra, because an AlertDialog button click already
        // dismisses the dialog.
        dialog.setMessage("该功能需要升级后才能使用,是否升级?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton("升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtil.showShortToast("正在检查更新...");
                // Passing true marks the check as user-initiated, so errors and the already-latest
                // outcome are shown as toasts.
                UpdateHelper.checkUpdate(activity, true);
            }
        }).show();
    }

    public static void checkUpdate(Activity activity, final boolean showToast){
        // When updates are disabled the call returns silently, with no toast even if showToast is
        // true.
        if (!Consts.UPDATE_DISABLED) {
            // Update type 0 uses the in-process agent; any other value hands the work to
            // AutoUpdateService and passes showToast in the showtoast extra.
            if(RemoteConfig.getInstance().getUpdateType()==0){
                HBUpdateAgent mHbUpdateAgent = HBUpdateAgent.getInstance();
                // The listener captures showToast, so background checks stay silent on errors and
                // on finding no update.
                mHbUpdateAgent.setUpdateListener(new UpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        switch (updateStatus) {
                            case -1: // error
                                if (showToast) {
                                    ToastUtil.showShortToast("网络拥堵，请稍后再试");
                                }
                                break;
                            case 0: // has update
                            case 10: // force update
                                // Both normal and forced updates post the UpdateResponse as a
                                // sticky event, so a subscriber that registers later still
                                // receives the latest one.
                                de.greenrobot.event.EventBus.getDefault().postSticky(updateInfo);
                                break;
                            case 1: // has no update
                                if (showToast) {
                                    ToastUtil.showShortToast("当前是最新版本");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                // User-initiated checks call forceUpdate, and background checks call update.
                if(showToast){
                    mHbUpdateAgent.forceUpdate();
                }else {
                    mHbUpdateAgent.update();
                }
            }else {
                Intent i = new Intent(activity, AutoUpdateService.class);
                i.putExtra("showtoast", showToast);
                IntentParamsUtils.startService(activity, i);
            }
        }
    }

}
