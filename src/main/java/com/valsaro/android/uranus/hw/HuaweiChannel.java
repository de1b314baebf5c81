/*
 * Connects to Huawei HMS for push and falls back to Getui when the connection fails. start stores
 * the application context, then builds and connects a shared HuaweiApiClient. On connection, the
 * callback asks for a push token and the push state. The token itself arrives in
 * MsgReceiver.onToken, which stores it here and reports it to Uranus as the client id. Alias and
 * tag operations do nothing on this channel.
 */
package com.valsaro.android.uranus.hw;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.valsaro.android.uranus.DebugFlags;
import com.valsaro.android.uranus.Uranus;

public class HuaweiChannel {
    private static String token;
    /**
     * Kept so the connection-failure listener, which gets no Context, can restart on Getui.
     */
    private static Context appContext;
    /**
     * Null until start runs; each start builds a new client and overwrites the old reference.
     */
    private static HuaweiApiClient apiClient;

    public static final Uranus.PushChannel CHANNEL = new Uranus.PushChannel() {

        @Override
        public void start(Context context) {
            try {
                appContext = context.getApplicationContext();
                apiClient = new HuaweiApiClient.Builder(context)
                    .addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(connectionCallbacks)
                    .addOnConnectionFailedListener(connectionFailedListener)
                    .build();
                // connect returns immediately; success or failure is reported to
                // connectionCallbacks or connectionFailedListener.
                apiClient.connect();
            } catch (Throwable e) {
                if (DebugFlags.debugEnabled) Log.i(Uranus.TAG, e.getMessage(), e);
            }
        }

        @Override
        public void stop(Context context) {
            try {
                // stop can arrive from Uranus.deliverClientId when another channel reports a
                // client id, possibly before start ever ran.
                if (apiClient != null) {
                    apiClient.disconnect();
                }
            } catch (Throwable e) {
                if (DebugFlags.debugEnabled) Log.i(Uranus.TAG, e.getMessage(), e);
            }
        }

        @Override
        public void bindAlias(Context context, String userId) {

        }

        @Override
        public void unbindAlias(Context context, String userId) {

        }

        @Override
        public void setTag(Context context, String tag) {

        }
    };

    //HMS 连接回调
    private static final HuaweiApiClient.ConnectionCallbacks connectionCallbacks = new HuaweiApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected() {
            Log.i(Uranus.TAG, "onConnected");
            // The token is requested before the state query, and each of them checks isConnected
            // again itself.
            requestToken();
            queryPushState();
        }

        @Override
        public void onConnectionSuspended(int cause) {
            Log.i(Uranus.TAG, "onConnectionSuspended: " + cause);
        }
    };

    private static final HuaweiApiClient.OnConnectionFailedListener connectionFailedListener = new HuaweiApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult result) {
            //连接失败时回退到个推通道
            Log.i(Uranus.TAG, "onConnectionFailed, ErrorCode: " + result.getErrorCode());
            // startChannel makes Getui the current channel, so later alias and tag calls go to
            // Getui.
            Uranus.startChannel(appContext, Uranus.CHANNEL_GETUI);
        }
    };

    private static final HuaweiApiAvailability.OnUpdateListener updateListener = new HuaweiApiAvailability.OnUpdateListener() {
        @Override
        public void onUpdateFailed(ConnectionResult result) {
            Log.i(Uranus.TAG, "onUpdateFailed, ErrorCode: " + result.getErrorCode());
        }
    };

    /**
     * 请求push的TOKEN
     */
    private static void requestToken() {
        try {
            // Skipped unless connected; any Throwable is swallowed without logging.
            if (isConnected()) {
                PendingResult<TokenResult> tokenResultPendingResult =
                    HuaweiPush.HuaweiPushApi.getToken(apiClient);
                Log.i(Uranus.TAG, "getToken tokenResult: " + tokenResultPendingResult);
                // The result callback only logs; the token Uranus receives comes through
                // MsgReceiver.onToken.
                tokenResultPendingResult.setResultCallback(new ResultCallback<TokenResult>() {
                    public void onResult(TokenResult result) {
                        Log.i(Uranus.TAG, "getToken onResult: " + result);
                    }
                });
            }
        } catch (Throwable e) {

        }

    }

    /**
     * Package-private so MsgReceiver can record the token.
     */
    static void setToken(String token) {
        HuaweiChannel.token = token;
    }

    /**
     * 查询push通道是否连接
     */
    static void queryPushState() {
        try {
            if (!isConnected()) {
                Log.i(Uranus.TAG, "get push state failed, HMS is disconnect.");
            } else {
                // Each call starts a new thread for getPushState; its return value and any failure
                // are discarded.
                new Thread() {
                    public void run() {
                        try {
                            HuaweiPush.HuaweiPushApi.getPushState(apiClient);
                        } catch (Throwable e) {

                        }
                    }
                }.start();
            }
        } catch (Throwable e) {

        }
    }

    private static boolean isConnected() {
        // False before start, or while the client is not connected.
        return apiClient != null && apiClient.isConnected();
    }
}
