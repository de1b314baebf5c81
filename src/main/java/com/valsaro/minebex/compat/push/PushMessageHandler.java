/*
 * Handles messages and client ids from a Uranus push channel. onMessage parses each JSON message
 * into a NotificationModel, stamps it with the channel's push type, records a push event and
 * dispatches it. Visible messages are scheduled as alarms; silent ones trigger account actions
 * chosen by type. onClientId uploads a changed push token in the background and stores it once the
 * server accepts it.
 */
package com.valsaro.minebex.compat.push;

import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import com.minebex.common.analyse.Analytics;
import com.minebex.log.EventLogger;
import com.valsaro.android.uranus.PushCallback;
import com.valsaro.android.uranus.Uranus;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.core.ExecutorManager;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.push.PushTokenRequest;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.alarmmannager.alarm.AlarmUtils;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.account.BxUserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Uranus收到消息的回调处理，需要提供发到服务端的类型
 */
public class PushMessageHandler implements PushCallback {

    /**
     * The channel name given at construction; it is copied into every model and sent with every
     * token upload.
     */
    private String pushType;

    public PushMessageHandler(String pushType) {
        this.pushType = pushType;
    }

    @Override
    public void onMessage(String message) {
        try {
            // Any exception thrown while parsing or handling is caught and logged together with
            // the push type and the raw message, rather than propagating.
            NotificationModel model = GsonUtil.fromJsonSafe(message, NotificationModel.class);
            // Set before tracking, because trackPushEvent records mPushType.
            model.mPushType = pushType;
            // Recorded for every parsed message, silent ones included, before any handling.
            trackPushEvent(model, "push");
            handlePushModel(AppContext.getInstance(), model);
        } catch (Exception e) {
            EventLogger.logMessage("push_msg_handle_error: " + pushType + "_" + message + "_" + e.getMessage());
        }
    }

    @Override
    public void onClientId(String clientId) {
        uploadPushToken(clientId, pushType);

    }

    private static void handlePushModel(final Context context, NotificationModel model) {
        int type = model.type;
        int silent = model.silent;
        DebugLog.logDebug("push", "type : " + type + "silenlt :" + silent);

        // Type 400 gets 1000; any other type gets a random value in [0, 600000), so alarms are
        // spread out; debug builds always use 1000.
        long wakeUpTime = model.type == 400 ? 1000 : new Random().nextInt(600 * 1000);
        if (DebugLog.logEnabled) {
            wakeUpTime = 1000;
        }

        // A silent value of 0 means visible: the model is scheduled as alarm 4 with
        // FLAG_CANCEL_CURRENT. Any nonzero value goes to the type switch instead.
        if (silent == 0) {
            AlarmUtils.scheduleAlarmWithFlags(4, model, wakeUpTime, PendingIntent.FLAG_CANCEL_CURRENT);
            // Tracking failures are swallowed; the alarm has already been scheduled by this point.
            try {
                Map<String, Object> attrs = new HashMap<>();
                attrs.put("target", model.target);
                attrs.put("title", model.title);
                attrs.put("desc", model.desc);
                attrs.put("push_id", model.mPushId);
                Analytics.getTracker().trackEvent("push_show", attrs);
                ((Analytics) Analytics.getTracker()).flush();
            } catch (Exception e) {
            }
        } else {
            switch (type) {
                case 6:
                    // Failures and errors are ignored, and the target page opens only when the
                    // response reports success.
                    BxAccount.fetchUserInfo(new RequestListener<BxUserInfo>() {
                        @Override
                        public void onSuccess(BxUserInfo bxUserInfo) {
                            if (bxUserInfo.success)
                                BxAccount.openTargetPage(bxUserInfo, context);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                    break;
                case 100:
                    // Changed only when a user is cached and has mMultiSign; the change is written
                    // back through setCurrentUser.
                    MinebexUserInfo userInfo = UserSession.getCurrentUser();
                    if (userInfo != null && userInfo.mMultiSign != null) {
                        userInfo.mMultiSign.mEmailVerified = true;
                        UserSession.setCurrentUser(userInfo);
                    }
                    break;
                case 101:
                    UserSession.logout();
                    break;
                case 7:
                    // Alarm 1 is cancelled before being scheduled again with this model and 100;
                    // other silent types fall through the switch unhandled.
                    AlarmUtils.cancelUnpaidAlarm(1);
                    AlarmUtils.scheduleAlarm(1, model, 100);
                    break;
            }
        }
    }

    /**
     * Uploads only when the token differs from the one stored as xg_token. The token is stored
     * only after the server reports success, so a failed upload is retried the next time the same
     * client id arrives.
     */
    private static void uploadPushToken(final String token, final String pushType) {

        if (!TextUtils.equals(token,
                PreferenceUtils.getString(AppContext.getInstance(), "xg_token"))) {
            ExecutorManager.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The third argument is true outside the debug environment.
                        PushTokenRequest req = new PushTokenRequest(
                                pushType, token, !PreferenceUtils.isDebugEnv(AppContext.getInstance()));
                        CommonData data = req.execute();
                        if (data.success) {
                            PreferenceUtils.putString(AppContext.getInstance(),
                                    "xg_token", token);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        // The channel tag is set on every call, whether or not the token changed.
        Uranus.setTag(AppContext.getInstance(), DeviceInfoUtils.getChannel());
    }

    /**
     * Collects target, id, title, push type and description from the model, then flushes the
     * tracker right after recording the event.
     */
    private static void trackPushEvent(NotificationModel model, String eventName) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("target", model.target);
        attrs.put("push_id", model.mPushId);
        attrs.put("title", model.title);
        attrs.put("type", model.mPushType);
        attrs.put("desc", model.desc);
        Analytics.getTracker().trackEvent(eventName, attrs);
        ((Analytics) Analytics.getTracker()).flush();
    }
}
