/*
 * Serializes pop layer events. enqueue adds an event to a pending queue after a delay on the main
 * looper, and next hands queued events to PopLayer.handleUri while no layer is current.
 * showDirectly builds the view, through the PopLayer handler if one is set, adds it over
 * android.R.id.content, makes it the static current layer and loads it. clearCurrent removes that
 * layer and, after its timeoutWhenNext, resumes the queue of the most recently constructed
 * manager. The activity is tracked weakly from onActivityResumed.
 */
package com.minebex.android.hbpoplayer.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.minebex.android.hbpoplayer.PopLayer;
import com.minebex.android.hbpoplayer.model.PopLayerConfigItem;
import com.minebex.android.hbpoplayer.model.PopLayerOptions;
import com.minebex.android.hbpoplayer.view.PopLayerView;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * Queues pop layer events and shows one layer at a time over the current activity's content.
 * Events that arrive while a layer is showing wait until it closes (plus its timeoutWhenNext).
 */
public class PopLayerManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so clearCurrent and getCurrentPopLayer work without a manager reference, and one
     * current layer is shared by all managers.
     */
    private static PopLayerView current;
    /**
     * The most recently constructed manager; clearCurrent resumes its queue.
     */
    private static PopLayerManager active;

    private final PopLayer popLayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<PopLayer.PopLayerEvent> pending = new LinkedList<>();
    /**
     * Starts empty, so getActivity returns null until an activity resumes or setActivity is
     * called.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public PopLayerManager(PopLayer popLayer) {
        this.popLayer = popLayer;
        active = this;
    }

    public static PopLayerView getCurrentPopLayer() {
        return current;
    }

    public static void clearCurrent() {
        if (current == null) {
            return;
        }
        PopLayerOptions options = current.getConfigItem().getOptions();
        // Converts seconds to milliseconds, truncated. For example, timeoutWhenNext 1.5 gives 1500
        // ms, and no options gives 0.
        long delay = options == null ? 0 : (long) (options.timeoutWhenNext * 1000);
        current.removeSelf();
        // Cleared before posting, so the posted next() finds no current layer and can take the
        // next event.
        current = null;
        if (active != null) {
            active.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    active.next();
                }
            }, delay);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setActivity(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public void enqueue(final PopLayer.PopLayerEvent event, long delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pending is only touched in runnables on the main looper. next then handles the
                // event at once if no layer is current.
                pending.add(event);
                next();
            }
        }, delayMs);
    }

    private void next() {
        // Keeps polling while handleUri leaves no current layer, so events that show nothing are
        // passed over. The loop stops once one sets current, for example through showDirectly.
        while (current == null && !pending.isEmpty()) {
            popLayer.handleUri(pending.poll());
        }
    }

    public void showDirectly(Activity activity, PopLayerOptions options, PopLayer.PopLayerEvent event) {
        // A missing or finishing activity drops the event, and the current layer stays as it was.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A layer shown directly replaces the current one at once, bypassing the queue and its
        // timeoutWhenNext wait.
        if (current != null) {
            current.removeSelf();
        }
        PopLayerConfigItem item = new PopLayerConfigItem(event.uri, options);
        PopLayerView view = popLayer.handler != null ? popLayer.handler.createView(activity, item)
                : new PopLayerView(activity, item, event);
        // Set before the view is added and loaded, so onPopLayerCreate and anything load triggers
        // already see it as current.
        current = view;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Fills the content frame, so the layer covers the whole activity content.
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        popLayer.onPopLayerCreate(activity, item, view, event);
        view.load();
    }
}
