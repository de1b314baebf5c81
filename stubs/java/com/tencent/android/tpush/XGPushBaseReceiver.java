// Stand-in for the Tencent XG push SDK's XGPushBaseReceiver: turns the SDK's broadcasts into the
// callbacks the app's receiver implements.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    static final String EXTRA_TYPE = "type";
    static final String EXTRA_TOKEN = "token";
    static final String EXTRA_TAG = "tag";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_CONTENT = "content";
    static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    static final int TYPE_REGISTER = 1;
    static final int TYPE_UNREGISTER = 2;
    static final int TYPE_SET_TAG = 3;
    static final int TYPE_DELETE_TAG = 4;
    static final int TYPE_CLICKED = 5;
    static final int TYPE_SHOWED = 6;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_PUSH_MESSAGE.equals(action)) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
        } else if (ACTION_FEEDBACK.equals(action)) {
            // Every result is passed with error code 0, unlike the SDK, which reports failures
            // with a nonzero code; unknown types are dropped.
            switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
                case TYPE_REGISTER:
                    onRegisterResult(context, 0, new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
                    break;
                case TYPE_UNREGISTER:
                    onUnregisterResult(context, 0);
                    break;
                case TYPE_SET_TAG:
                    onSetTagResult(context, 0, intent.getStringExtra(EXTRA_TAG));
                    break;
                case TYPE_DELETE_TAG:
                    onDeleteTagResult(context, 0, intent.getStringExtra(EXTRA_TAG));
                    break;
                case TYPE_CLICKED:
                    onNotifactionClickedResult(context, new XGPushClickedResult(intent.getStringExtra(EXTRA_CONTENT)));
                    break;
                case TYPE_SHOWED:
                    onNotifactionShowedResult(context, new XGPushShowedResult(intent.getStringExtra(EXTRA_CONTENT)));
                    break;
                default:
                    break;
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
