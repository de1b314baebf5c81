package com.minebex.android.hbpoplayer;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.minebex.android.hbpoplayer.manager.PopLayerManager;
import com.minebex.android.hbpoplayer.model.PopLayerConfig;
import com.minebex.android.hbpoplayer.model.PopLayerConfigItem;
import com.minebex.android.hbpoplayer.model.PopLayerOptions;
import com.minebex.android.hbpoplayer.view.PopLayerView;

/**
 * 弹框
 */
public class PopLayer {
    public PopLayerHandler<?> handler;
    public PopLayerConfig config;

    private PopLayerManager manager;
    /**
     * Application context from the latest setup; getPopLayerId passes it to the config.
     */
    private static Context appContext;
    private static PopLayer instance;
    /**
     * Kept static so a repeated setup can unregister the previous receiver before registering its
     * own, leaving one receiver for ACTION_POP.
     */
    private static InternalBroadcastReceiver receiver;

    /** Local broadcast that asks for a pop layer: extra "event" is its uri, "param" its parameter. */
    public static final String ACTION_POP = "com.valsaro.android.poplayer.action.in.POP";

    public static PopLayer getInstance() {
        return instance;
    }

    /**
     * Starts the pop layer: events broadcast with ACTION_POP are queued and shown over the resumed
     * activity, one at a time. A process has one pop layer: a later setup replaces the earlier one.
     */
    public void setup(Application application) {
        appContext = application;
        instance = this;
        manager = new PopLayerManager(this);
        // Activity lifecycle events go to the manager, and getActivity asks the manager for the
        // activity.
        application.registerActivityLifecycleCallbacks(manager);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(application).unregisterReceiver(receiver);
        }
        receiver = new InternalBroadcastReceiver();
        // The receiver enqueues into this manager, so the manager is set before registration makes
        // the receiver reachable.
        receiver.manager = manager;
        LocalBroadcastManager.getInstance(application).registerReceiver(receiver, new IntentFilter(ACTION_POP));
    }

    public long getPopLayerId() {
        // setup never assigns config, so the caller must set it before this is called.
        return config.getPopLayerId(appContext, this);
    }

    /**
     * 外部通知弹框内容已经展示到用户界面上
     */
    public void notifyDisplay(PopLayerView poplayerView) {
        /* 一些对非当前的弹框进行的操作，统一忽略不管 */
        PopLayerView current = getCurrentPopLayer();
        // Comparing with the manager's current view drops calls from views that are no longer
        // shown, and all calls while nothing is shown.
        if (current == null || !current.equals(poplayerView)) {
            return;
        }

        // Tells listeners that the view of this config item's event is on screen; the "event"
        // extra carries the item's event string.
        Intent intent = new Intent("com.valsaro.android.poplayer.action.out.DISPLAY");
        intent.putExtra("event", poplayerView.getConfigItem().getEvent());
        LocalBroadcastManager.getInstance(poplayerView.getContext()).sendBroadcast(intent);

        // The dismiss hook runs after the display broadcast has been sent.
        onPopLayerDismiss(poplayerView.getActivity(), poplayerView.getConfigItem(), poplayerView, poplayerView.getPopLayerEvent());
    }

    /**
     * 外部通知关闭指定弹框
     */
    public void notifyClose(PopLayerView poplayerView) {
        /* 一些对非当前的弹框进行的操作，统一忽略不管 */
        PopLayerView current = getCurrentPopLayer();
        if (current == null || !current.equals(poplayerView)) {
            return;
        }

        // The next hook runs before clearCurrent, so an override still finds this view as the
        // current pop layer.
        onPopLayerNext(current.getActivity(), current.getConfigItem(), poplayerView, current.getPopLayerEvent());

        clearCurrent();
    }

    private void clearCurrent() {
        PopLayerManager.clearCurrent();
    }

    public Activity getActivity() {
        return manager.getActivity();
    }

    public void enqueue(PopLayerEvent event, long delayMs) {
        manager.enqueue(event, delayMs);
    }

    /**
     * 弹层回调，默认不处理
     */
    public void onPopLayerCreate(Activity activity, PopLayerConfigItem popLayerConfigItem, PopLayerView popLayerView, PopLayerEvent event) {

    }

    /**
     * 弹层通知已展示后回调，默认不处理
     */
    public void onPopLayerDismiss(Activity activity, PopLayerConfigItem popLayerConfigItem, PopLayerView popLayerView, PopLayerEvent event) {

    }

    /**
     * 弹层通知关闭后回调，默认不处理
     */
    public void onPopLayerNext(Activity activity, PopLayerConfigItem popLayerConfigItem, PopLayerView popLayerView, PopLayerEvent event) {

    }

    /**
     * 弹层外部加载立即处理routerUri，例如：poplayer://directly
     *
     * @param event
     * @return 如果处理了起routerUri则返回true
     */
    public boolean handleUri(PopLayerEvent event) {
        if (event.uri.startsWith("poplayer://")) {
            Uri routerUri = Uri.parse(event.uri);
            if ("directly".equals(routerUri.getQueryParameter("openType"))) {
                double modalThreshold;
                double timeoutWhenNext;
                boolean showCloseBtn;
                try {
                    // A missing parameter makes parseDouble throw on null, and a malformed number
                    // also throws; both fall back to 0.8.
                    modalThreshold = Double.parseDouble(routerUri.getQueryParameter("modalThreshold"));
                } catch (Throwable t) {
                    modalThreshold = 0.8;
                }
                try {
                    timeoutWhenNext = Double.parseDouble(routerUri.getQueryParameter("timeoutWhenNext"));
                } catch (Throwable t) {
                    timeoutWhenNext = 0;
                }
                // parseBoolean gives true only for "true" in any letter case, so a missing
                // parameter means no close button.
                showCloseBtn = Boolean.parseBoolean(routerUri.getQueryParameter("showCloseBtn"));

                PopLayerOptions options = new PopLayerOptions();
                options.url = event.uri.substring("poplayer://".length());
                options.modalThreshold = modalThreshold;
                options.showCloseBtn = showCloseBtn;
                options.timeoutWhenNext = timeoutWhenNext;
                options.extra = "";
                // Shown through the manager on the current activity without going through enqueue.
                manager.showDirectly(getActivity(), options, event);
                return true;
            }
        }
        return false;
    }

    /**
     * 广播：弹窗通知
     */
    static class InternalBroadcastReceiver extends BroadcastReceiver {
        private PopLayerManager manager;

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Broadcast events always get source 1 and no delay; a missing extra becomes a
                // null uri or param.
                manager.enqueue(new PopLayerEvent(intent.getStringExtra("event"), intent.getStringExtra("param"), 1), 0L);
                Log.i("PopLayer", "InternalBroadcastReceiver.onReceive?uri=" + intent.getStringExtra("event"));
            } catch (Throwable t) {
                // Failures are logged here and are not thrown out of onReceive.
                Log.e("PopLayer", "InternalBroadcastReceiver.onReceive fail", t);
            }
        }
    }

    /**
     * 事件
     */
    public static class PopLayerEvent {
        /**
         * The fields are final, so an event cannot change after it is created.
         */
        public final String uri;
        public final String param;
        /* 事件来源（内部广播为1） */
        public final int source;

        public PopLayerEvent(String uri, String param, int source) {
            this.uri = uri;
            this.param = param;
            this.source = source;
        }

        @Override
        public String toString() {
            return "a{" +
                    "uri='" + uri + '\'' +
                    ", param='" + param + '\'' +
                    ", source=" + source +
                    '}';
        }
    }

    public static PopLayerView getCurrentPopLayer() {
        // Reads the manager's static state, so it works without an instance.
        return PopLayerManager.getCurrentPopLayer();
    }
}
