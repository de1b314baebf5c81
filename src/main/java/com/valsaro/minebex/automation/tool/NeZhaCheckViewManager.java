/*
 * Keeps a NeZhaCheckView panel on top of whichever activity is in the foreground while the check
 * mode is on. displayNeZhaView registers lifecycle callbacks, so each resumed activity gets the
 * panel added to its decor view and filled, and each paused activity has it removed;
 * closeNeZhaView unregisters them and removes the panel from the last resumed activity. Filling
 * the panel walks the decor view tree for views with a click listener, using
 * OnClickListenerChecker, and reads the activity's JSON from DataCenter. The singleton also serves
 * as the panel's Refresh and Close listener.
 */
package com.valsaro.minebex.automation.tool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valsaro.minebex.R;
import com.valsaro.minebex.automation.DataCenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NeZhaCheckViewManager implements NeZhaCheckView.INeZhaCheckViewListener {

    /**
     * Set as the panel's view tag so findViewWithTag can find an existing panel in a decor view;
     * it is not used for logging.
     */
    private static final String TAG = "com.valsaro.minebex.nzcheck.NeZhaCheckView";

    /**
     * Created lazily by getInstance with double-checked locking; only the Application from the
     * first call is stored, later arguments are ignored.
     */
    private static NeZhaCheckViewManager sInstance = null;

    /**
     * Static so isNeZhaCheckViewOpen works without an instance; set by displayNeZhaView and
     * cleared by closeNeZhaView.
     */
    private static boolean isNeZhaCheckViewOpen = false;

    private Application mApp;
    /**
     * Weak because the manager is held by a static field and must not keep a finished activity
     * alive; replaced on every resume.
     */
    private WeakReference<Activity> mCurrentActivity;

    private NeZhaCheckViewManager() {
        //default empty method
    }

    public static NeZhaCheckViewManager getInstance(Application app) {
        if (sInstance == null) {
            synchronized (NeZhaCheckViewManager.class) {
                if (sInstance == null) {
                    sInstance = new NeZhaCheckViewManager();
                    sInstance.mApp = app;
                }
            }
        }

        return sInstance;
    }

    public static boolean isNeZhaCheckViewOpen() {
        return isNeZhaCheckViewOpen;
    }

    public void displayNeZhaView() {
        // Nothing appears on the current screen here; the panel is first added when an activity
        // next reaches onActivityResumed.
        mApp.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        isNeZhaCheckViewOpen = true;
    }

    public void closeNeZhaView() {
        // Unregistering before removal ensures no later resume re-adds the panel; if the
        // remembered activity has been collected, there is nothing to remove.
        mApp.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        removeNeZhaCheckView(getCurrentActivity());
        isNeZhaCheckViewOpen = false;
    }

    private Activity getCurrentActivity() {
        return mCurrentActivity != null ? mCurrentActivity.get() : null;
    }

    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            //empty
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Stored before adding so refresh and closeNeZhaView later act on this same activity.
            mCurrentActivity = new WeakReference<Activity>(activity);
            addNeZhaCheckView(activity, getBindJson(activity));
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Removing on pause keeps at most one foreground activity showing the panel; the next
            // resume builds it again from a new scan.
            removeNeZhaCheckView(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            //empty
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            //empty
        }
    };

    /**
     * 将无痕打点数量详情添加到视图中
     */
    private void addNeZhaCheckView(Activity activity, JsonObject json) {
        if (activity != null) {
            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
            if (decorView != null) {
                // Reuses a panel already attached to this decor view instead of stacking a second
                // one; a reused panel is made visible again.
                NeZhaCheckView checkView = (NeZhaCheckView) decorView.findViewWithTag(TAG);
                if (checkView == null) {
                    checkView = new NeZhaCheckView(activity);
                    checkView.setListener(this);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Converts the dp margins to pixels for this screen so the panel keeps clear
                    // of the top, bottom and right edges.
                    params.bottomMargin = dip2px(activity, 100);
                    params.topMargin = dip2px(activity, 100);
                    params.rightMargin = dip2px(activity, 80);
                    checkView.setLayoutParams(params);
                    checkView.setTag(TAG);
                    decorView.addView(checkView);
                } else {
                    checkView.setVisibility(View.VISIBLE);
                }

                // The scan runs after the panel is attached, so the panel's own Refresh and Close
                // buttons, which have click listeners, are part of the scanned tree; both setters
                // get the same list and split it by tag.
                List<View> clickableViews = checkClickableViews(activity);
                if (clickableViews != null) {
                    checkView.setUnbindNezhaIdViews(clickableViews);
                    checkView.setBindNezhaIdViews(clickableViews);
                }

                if (json != null) {
                    // The count is the number of top-level keys in the JSON object; when the JSON
                    // is null only the count line is updated.
                    checkView.setEventsSizeInfo("此页面下发无痕打点数量：" + json.entrySet().size());
                    checkView.setEventsContentInfo(JsonFormatUtil.formatJson(json.toString()));
                } else {
                    checkView.setEventsSizeInfo("此页面没有下发无痕打点数据");
                }
            }
        }
    }

    private int dip2px(Context context, float dpValue) {
        // Rounds to nearest by adding 0.5 before the int cast truncates: density 2.625 turns 100
        // dp into 262.5 + 0.5 = 263 px, and density 1.5 turns 80 dp into 120.5, cast to 120.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private JsonObject getBindJson(Activity activity) {
        return DataCenter.getInstance().getData(activity);
    }

    private Map<String, String> queryBindEvents(Activity activity) {
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        return queryBindEvents(decorView);
    }

    /**
     * 递归遍历activity下所有的控件，取出其中绑定了无痕打点的控件
     */
    private Map<String, String> queryBindEvents(ViewGroup viewGroup) {
        // Depth-first walk mapping each tag value under the cart_pressed_bg key to the entry name
        // of the tagged view's id. A tagged view without an id makes the lookup throw and is
        // skipped; when two views share a tag string, the one merged later overwrites the earlier.
        Map<String, String> detail = new HashMap<>();
        int childCount = viewGroup.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childView = viewGroup.getChildAt(index);
            if (childView.getTag(R.color.cart_pressed_bg) != null) {
                try {
                    detail.put(childView.getTag(R.color.cart_pressed_bg).toString(),
                            childView.getResources().getResourceEntryName(childView.getId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (childView instanceof ViewGroup) {
                detail.putAll(queryBindEvents((ViewGroup) childView));
            }
        }

        return detail;
    }

    /**
     * 获取设置了监听器的View
     */
    private List<View> checkClickableViews(Activity activity) {
        List<View> result = new ArrayList<>();

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        result.addAll(getContainListenerChildViews(decorView));

        return result;
    }

    /**
     * 递归遍历activity下所有的控件，过滤掉未设置监听器的View
     */
    private List<View> getContainListenerChildViews(ViewGroup viewGroup) {
        // Pre-order walk, so a parent is listed before its descendants. A ListView or RecyclerView
        // is itself tested, but none of its descendants are visited, so such a list with a click
        // listener is listed while its rows are not.
        List<View> result = new ArrayList<>();
        int childCount = viewGroup.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childView = viewGroup.getChildAt(index);

            boolean isNeedRecursion = true;

            // Every tested view costs reflective calls; it counts only when its stored click
            // listener is non-null.
            if (OnClickListenerChecker.getInstance().startCheck(childView)) {
                result.add(childView);
            }

            if (childView instanceof ViewGroup) {
                //ListView和RecyclerView的子View不再递归遍历
                if (childView instanceof ListView || childView instanceof RecyclerView) {
                    isNeedRecursion = false;
                }
            }

            if (isNeedRecursion) {
                if (childView instanceof ViewGroup) {
                    result.addAll(getContainListenerChildViews((ViewGroup) childView));
                }
            }
        }

        return result;
    }

    private void removeNeZhaCheckView(Activity activity) {
        // Removes instead of hiding, so the next add creates a fresh panel; the visibility branch
        // in addNeZhaCheckView applies only when refresh runs while the panel is still attached.
        if (activity != null) {
            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
            if (decorView != null) {
                NeZhaCheckView checkView = (NeZhaCheckView) decorView.findViewWithTag(TAG);
                if (checkView != null) {
                    decorView.removeView(checkView);
                }
            }
        }
    }

    @Override
    public void refresh() {
        // Rebuilds the panel in place for the remembered activity; addNeZhaCheckView does nothing
        // when that activity has been collected.
        addNeZhaCheckView(getCurrentActivity(), getBindJson(getCurrentActivity()));
    }

    @Override
    public void close() {
        closeNeZhaView();
    }
}
