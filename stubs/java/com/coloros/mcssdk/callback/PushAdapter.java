// Stand-in for the OPPO push SDK's PushAdapter: PushCallback with empty methods.
package com.coloros.mcssdk.callback;

import com.coloros.mcssdk.mode.SubscribeResult;

import java.util.List;

public abstract class PushAdapter implements PushCallback {
    public void onRegister(int code, String registerId) {
    }

    public void onUnRegister(int code) {
    }

    public void onGetAliases(int code, List<SubscribeResult> aliases) {
    }

    public void onSetAliases(int code, List<SubscribeResult> aliases) {
    }

    public void onUnsetAliases(int code, List<SubscribeResult> aliases) {
    }

    public void onSetTags(int code, List<SubscribeResult> tags) {
    }

    public void onUnsetTags(int code, List<SubscribeResult> tags) {
    }

    public void onGetTags(int code, List<SubscribeResult> tags) {
    }

    public void onGetPushStatus(int code, int status) {
    }

    public void onGetNotificationStatus(int code, int status) {
    }

    public void onSetPushTime(int code, String content) {
    }
}
