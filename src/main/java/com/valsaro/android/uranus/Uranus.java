/*
 * Routes push operations to one of six vendor push channels and routes their events back to
 * listeners the app registers. The app registers a PushCallback per channel id and then starts a
 * channel. getActiveChannel picks where alias and tag calls go: either the channel last started,
 * or one chosen from the ROM type and the registered listeners. Channels report messages and
 * client ids through the deliver methods, which hand them to the listener on a single background
 * thread.
 */
package com.valsaro.android.uranus;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.valsaro.android.uranus.gt.GetuiChannel;
import com.valsaro.android.uranus.hw.HuaweiChannel;
import com.valsaro.android.uranus.oppo.OppoPushHelper;
import com.valsaro.android.uranus.vivo.VivoPushHelper;
import com.valsaro.android.uranus.xinge.XingeChannel;
import com.valsaro.android.uranus.xiaomi.XiaomiChannel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Uranus {
    public static final String TAG = "HBUranus";
    /**
     * 个推 channelId = 0
     */
    public static final int CHANNEL_GETUI = 0;
    public static final int CHANNEL_XIAOMI = 1;
    public static final int CHANNEL_OPPO = 2;
    public static final int CHANNEL_HUAWEI = 3;
    public static final int CHANNEL_XINGE = 4;
    public static final int CHANNEL_VIVO = 5;
    /**
     * Valid channel ids: setListener rejects ids outside this list, and deliverClientId walks it
     * to stop the other channels.
     */
    private static final List<Integer> channelIds = Collections.unmodifiableList(Arrays.asList(
        CHANNEL_GETUI,
        CHANNEL_XIAOMI,
        CHANNEL_OPPO,
        CHANNEL_HUAWEI,
        CHANNEL_XINGE,
        CHANNEL_VIVO));
    private static final SparseArray<String> channelNames = new SparseArray<>();

    static {
        // Key -1 covers currentChannel before any start, and getChannelName also falls back to
        // this text for unknown ids.
        channelNames.put(-1, "unkown");
        channelNames.put(0, "getui");
        channelNames.put(1, "xiaomi");
        channelNames.put(2, "oppo");
        channelNames.put(3, "huawei");
        channelNames.put(4, "xinge_new");
        channelNames.put(5, "vivo");
    }

    /**
     * -1 until startChannel runs; once set, getActiveChannel returns it and ignores ROM detection.
     */
    private static int currentChannel = -1;

    /**
     * One bridge per channel id. startChannel and the alias and tag methods look the id up here
     * and call it without a null check, so the id must be one of these keys.
     */
    private static final SparseArray<PushChannel> channelBridges = new SparseArray<>();

    static {
        channelBridges.put(CHANNEL_GETUI, GetuiChannel.CHANNEL);
        channelBridges.put(CHANNEL_XIAOMI, XiaomiChannel.callback);
        channelBridges.put(CHANNEL_OPPO, OppoPushHelper.callback);
        channelBridges.put(CHANNEL_HUAWEI, HuaweiChannel.CHANNEL);
        channelBridges.put(CHANNEL_XINGE, XingeChannel.callback);
        channelBridges.put(CHANNEL_VIVO, VivoPushHelper.callback);
    }

    /**
     * Holds at most one listener per channel id; setListener replaces an earlier one.
     */
    private static final SparseArray<PushCallback> listeners = new SparseArray<>();
    private static final HandlerThread workerThread;

    static {
        // Started once in static initialization, so every posted callback runs on this one thread
        // in the order it was posted.
        workerThread = new HandlerThread("uranus-daemon-thread");
        workerThread.start();
    }

    private static final Handler workerHandler = new Handler(workerThread.getLooper());

    public static boolean hasListener(int channelId) {
        return listeners != null && listeners.size() != 0 && listeners.indexOfKey(channelId) >= 0;
    }

    public static void start(Context context) {
        startChannel(context, CHANNEL_GETUI);
    }

    public static void startChannel(Context context, int channelId) {
        if (DebugFlags.debugEnabled) Log.d(TAG, "[Uranus] started:" + getActiveChannelName());
        // Recorded before the bridge starts, so alias and tag calls made afterwards reach this
        // channel.
        currentChannel = channelId;
        channelBridges.get(channelId).start(context);
    }

    public static int getActiveChannel() {
        if (currentChannel >= 0) {
            return currentChannel;
        }

        // Without a started channel, a vendor is chosen only when the ROM matches and that vendor
        // has a listener. For example, on a Xiaomi ROM with listeners only for Xinge and Getui,
        // the Xiaomi branch fails and Xinge is returned. The choice is recomputed on each call, so
        // registering listeners later can change it.
        int romType = RomDetector.getRomType();
        if (romType == RomDetector.ROM_XIAOMI && hasListener(CHANNEL_XIAOMI)) {
            return CHANNEL_XIAOMI;
        } else if (romType == RomDetector.ROM_OPPO && hasListener(CHANNEL_OPPO)) {
            return CHANNEL_OPPO;
        } else if (romType == RomDetector.ROM_EMUI && hasListener(CHANNEL_HUAWEI)) {
            return CHANNEL_HUAWEI;
        } else if (romType == RomDetector.ROM_VIVO && hasListener(CHANNEL_VIVO)) {
            return CHANNEL_VIVO;
        } else if (hasListener(CHANNEL_XINGE)) {
            return CHANNEL_XINGE;
        } else {
            return CHANNEL_GETUI;
        }
    }

    public static String getActiveChannelName() {
        return getChannelName(getActiveChannel());
    }

    public static String getChannelName(int channelId) {
        String name = channelNames.get(channelId);
        return name != null ? name : "unkown";
    }

    /**
     * 当前登录对应的 channel 调用此方法
     */
    public static void bindAlias(Context context, String userId) {
        // A null context or an empty userId is ignored silently; the bridge receives the
        // application context.
        if (context != null && !TextUtils.isEmpty(userId)) {
            bindAliasOn(context.getApplicationContext(), userId, getActiveChannel());
        }
    }

    /**
     * 在指定 channel 上绑定别名
     */
    private static void bindAliasOn(Context context, final String userId, final int channelId) {
        channelBridges.get(channelId).bindAlias(context, userId);
    }

    /**
     * 当前登陆对应的 channel
     */
    public static void unbindAlias(Context context, String userId) {
        if (context != null && !TextUtils.isEmpty(userId)) {
            unbindAliasOn(context.getApplicationContext(), userId, getActiveChannel());
        }
    }

    /**
     * 在指定 channel 上解绑别名
     */
    private static void unbindAliasOn(Context context, final String userId, final int channelId) {
        channelBridges.get(channelId).unbindAlias(context, userId);
    }

    /**
     * 当前登陆对应的 channel
     */
    public static void setTag(Context context, String tag) {
        if (context != null && !TextUtils.isEmpty(tag)) {
            setTagOn(context.getApplicationContext(), tag, getActiveChannel());
        }
    }

    /**
     * 在指定 channel 上设置 tag
     */
    private static void setTagOn(Context context, final String tag, final int channelId) {
        channelBridges.get(channelId).setTag(context, tag);
    }

    public static void setListener(int channelId, PushCallback listener) {
        // An unknown id such as 9, or a null listener, is dropped without error.
        if (!channelIds.contains(channelId) || listener == null) {
            return;
        }

        listeners.put(channelId, listener);
    }

    public static void deliverPassThrough(int channelId, final String message) {
        if (listeners.indexOfKey(channelId) < 0) {
            return;
        }

        final PushCallback callback = listeners.get(channelId);
        // A listener that only implements PushCallback never sees pass-through messages; they are
        // dropped.
        if (callback instanceof PassThroughCallback) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Exceptions from the app callback are caught here so they never leave the
                    // worker thread; they are logged only when debugging is on.
                    try {
                        ((PassThroughCallback) callback).onPassThrough(message);
                    } catch (Throwable e) {
                        if (DebugFlags.debugEnabled) Log.d(TAG, e.getMessage(), e);
                    }
                }
            });
        }
    }

    public static void deliverMessage(int channelId, final String message) {
        if (listeners.indexOfKey(channelId) < 0) {
            return;
        }

        // The listener is captured now, so it still gets this message even if it is replaced
        // before the post runs.
        final PushCallback callback = listeners.get(channelId);
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onMessage(message);
                } catch (Throwable e) {
                    if (DebugFlags.debugEnabled) Log.d(TAG, e.getMessage(), e);
                }
            }
        });
    }

    public static void deliverClientId(
        Context context,
        int channelId,
        final String clientId
    ) {
        // Without a listener for the reporting channel nothing happens, and the other channels
        // keep running.
        if (listeners.indexOfKey(channelId) < 0) {
            return;
        }

        // stop other channels
        for (Integer id : channelIds) {
            // Comparing the int with the Integer unboxes id, so values are compared. For channelId
            // 3, channels 0, 1, 2, 4 and 5 are stopped.
            if (channelId == id) {
                continue;
            }

            PushChannel channel = channelBridges.get(id);
            if (channel != null) {
                // stop runs synchronously on the caller's thread, before the listener is notified.
                channel.stop(context);
            }
        }

        final PushCallback callback = listeners.get(channelId);
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onClientId(clientId);
                } catch (Throwable e) {
                    if (DebugFlags.debugEnabled) Log.d(TAG, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Contract each vendor bridge fulfils: start is called from startChannel, stop from
     * deliverClientId, and the rest from the alias and tag methods.
     */
    public interface PushChannel {
        void start(Context context);

        void stop(Context context);

        void bindAlias(Context context, String alias);

        void unbindAlias(Context context, String alias);

        void setTag(Context context, String tag);
    }
}
