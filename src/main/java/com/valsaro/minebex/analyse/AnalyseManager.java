/*
 * Binds a PageInfo to each annotated activity or fragment and turns page lifecycle calls into
 * analytics events. trackActivity or trackFragment must run first, because onPageStart, onPageEnd
 * and the getters look the object up in the shared PageInfoRegistry and do nothing, or return
 * null, when it is missing. A tracked page start records timing in PageSessionManager and
 * snapshots traffic and frame counters into PageInfo.marks. The matching end adds the differences
 * to PageInfo.totals and emits page_end. Click, event and ad-click calls merge the base params of
 * the given page, or of PageSessionManager's current page, into the reported map.
 */
package com.valsaro.minebex.analyse;

import android.app.Activity;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.Analytics;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.analyse.annotation.TrackComponent;
import com.valsaro.minebex.analyse.annotations.TrackField;
import com.valsaro.minebex.analyse.annotation.TrackFragment;
import com.valsaro.minebex.analyse.performance.FrameRateMonitor;
import com.valsaro.minebex.analyse.superclass.AnalyseActivity;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyseManager {

    /**
     * Created eagerly. The three registries below are singletons too, so every caller shares one
     * page state.
     */
    private static AnalyseManager instance = new AnalyseManager();

    private PageInfoRegistry registry = PageInfoRegistry.getInstance();
    private PageListenerRegistry reporter = PageListenerRegistry.getInstance();
    private PageSessionManager sessionManager = PageSessionManager.getInstance();
    /**
     * Optional observer, told about every start and end of a registered page, including pages that
     * get no timing or event.
     */
    private PageListener listener;

    public static AnalyseManager getInstance() {
        return instance;
    }

    private AnalyseManager() {

    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    /**
     * Only PageTrack-annotated activities are bound; others stay unregistered, so their later
     * start and end calls are ignored.
     */
    public void trackActivity(Activity activity) {
        if (hasPageAnnotation(activity)) {
            bindPageInfo(activity);
        }
    }

    /**
     * The annotations are checked in the order PageTrack, TrackFragment, TrackComponent, so a
     * fragment carrying several is handled by the first match only.
     */
    public void trackFragment(Fragment fragment) {
        if (hasPageAnnotation(fragment)) {
            bindPageInfo(fragment);
        } else if (hasFragmentAnnotation(fragment)) {
            bindFragment(fragment);
        } else if (hasComponentAnnotation(fragment)) {
            rebindFragment(fragment);
        }
    }

    private void bindPageInfo(Object object) {
        // An existing PageInfo is reused, so totals and counters collected before survive a rebind
        // of the same object.
        PageInfo pageInfo = registry.getPageInfo(object);
        if (pageInfo == null) {
            pageInfo = new PageInfo();
        }
        PageTrack track = object.getClass().getAnnotation(PageTrack.class);

        // Takes the first non-empty of the four attributes; for example, name "" and value "home"
        // give "home".
        pageInfo.name = firstNonEmpty(track.name(), track.value(), track.pageName(), track.title());
        pageInfo.type = track.type();
        // Failures while reading the router are only printed, so field injection and registration
        // below still happen.
        try {
            if (object instanceof AnalyseActivity) {
                List<String> targetList = HBRouter.getTarget(object);
                if (targetList != null && targetList.size() > 0) {
                    // The first router target of the activity becomes the page router.
                    pageInfo.router = ((AnalyseActivity) object).getRouter(targetList, 0);
                }
                pageInfo.extMap = ((AnalyseActivity)object).getExtMapInfo();
            } else if (object instanceof AnalyseFragment) {
                Bundle bundle = ((AnalyseFragment) object).getArguments();
                if (bundle != null) {
                    // A fragment's router comes from its "analyse_target" argument; an empty or
                    // absent value keeps whatever the reused PageInfo already held.
                    String target = bundle.getString("analyse_target", null);
                    if (!TextUtils.isEmpty(target)) {
                        pageInfo.router = target;
                    }
                }
            }

        } catch(Exception e) {
            e.printStackTrace();
        }

        injectParams(object, pageInfo, track);
        registry.register(object, pageInfo);
    }

    /**
     * A TrackFragment fragment without its own info derives one from its parent fragment or
     * activity, and stays unbound when no parent is registered. Its tab name then replaces the
     * page name.
     */
    private void bindFragment(Fragment fragment) {
        PageInfo pageInfo = registry.getPageInfo(fragment);
        if (pageInfo == null) {
            PageInfo parentInfo = findParentPageInfo(fragment);
            if (parentInfo == null) {
                return;
            }
            pageInfo = new PageInfo(parentInfo);
        }

        setTabName(fragment, pageInfo);

        registry.register(fragment, pageInfo);
    }

    /**
     * TrackComponent fragments are registered with the parent's own PageInfo object, so their
     * calls count toward the parent page. Nothing happens when the parent is unbound.
     */
    private void rebindFragment(Fragment fragment) {
        PageInfo parentPageInfo = findParentPageInfo(fragment);
        if (parentPageInfo != null) {
            registry.register(fragment, parentPageInfo);
        }
    }

    /**
     * Runs only when the PageTrack enables trackFields, and reads only the fields declared on the
     * object's own class, not on its superclasses. Each value is stored as a string, so a null
     * field becomes "null", and a later field with the same key overwrites an earlier one.
     */
    public static void injectParams(Object object, PageInfo pageInfo, PageTrack track) {
        if (track.trackFields()) {
            for (Field field : object.getClass().getDeclaredFields()) {
                if (field.isAnnotationPresent(TrackField.class)) {
                    field.setAccessible(true);
                    try {
                        TrackField trackField = field.getAnnotation(TrackField.class);
                        String k = firstNonEmpty(trackField.key(), trackField.value(), trackField.name());
                        String v = String.valueOf(field.get(object));
                        pageInfo.fieldParams.put(k, v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns "" when every candidate is null or empty, so callers never get null.
     */
    private static String firstNonEmpty(String... names) {
        for (String n : names) {
            if (!TextUtils.isEmpty(n)) {
                return n;
            }
        }
        return "";
    }

    /**
     * A parent fragment takes precedence over the activity. The result is null when the chosen
     * parent has no registered info.
     */
    public PageInfo findParentPageInfo(Fragment fragment) {
        PageInfo parentInfo = null;
        if (fragment.getParentFragment() != null) {
            parentInfo = registry.getPageInfo(fragment.getParentFragment());
        } else if (fragment.getActivity() != null) {
            parentInfo = registry.getPageInfo(fragment.getActivity());
        }
        return parentInfo;
    }

    private void setTabName(Fragment fragment, PageInfo pageInfo) {
        // Assumes a TrackFragment fragment is an AnalyseFragment; with any other class this cast
        // throws. An empty tab gives the name "unknow_tab".
        String tab = ((AnalyseFragment) fragment).getTab();
        pageInfo.name = (TextUtils.isEmpty(tab)) ? "unknow_tab" : tab;
    }

    public void onPageStart(Object object) {
        PageInfo pageInfo = registry.getPageInfo(object);
        if (pageInfo != null) {
            // TrackComponent fragments get false here, so they only notify listeners and get no
            // timing and no page_start event.
            boolean trackPageStart = hasPageAnnotation(object) || hasFragmentAnnotation(object);
            doPageStart(pageInfo, trackPageStart);
        }
    }

    private void doPageStart(PageInfo pageInfo, boolean withTrackPageStart) {
        if (listener != null) {
            listener.onPageStart(pageInfo);
        }
        if (withTrackPageStart) {
            // tc is the gap in ms since the previous tracked page ended, or -1 when there is none.
            long tc = sessionManager.onPageStart(pageInfo);
            // marks keep the counters at page start, totals accumulate the differences
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                // marks[6] holds the frame count and is used only above API 16 (JELLY_BEAN);
                // marks[1] and marks[2] hold the bytes sent and received by this app's uid.
                pageInfo.marks[6] = FrameRateMonitor.getFrameCount();
            }

            pageInfo.marks[1] = TrafficStats.getUidTxBytes(android.os.Process.myUid());
            pageInfo.marks[2] = TrafficStats.getUidRxBytes(android.os.Process.myUid());
            // Captured before pageInfo.onStart() runs, and reported as __count.
            int __count = pageInfo.startCount;
            // Only the first start sets totals[3] to 1 and totals[4] to the heap in use, which is
            // total memory minus free memory.
            if (pageInfo.startCount == 0) {
                pageInfo.totals[3] = 1;

                pageInfo.totals[4] = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            }
            // totals[5] counts every tracked start.
            pageInfo.totals[5] += 1;

            pageInfo.onStart();
            if (pageInfo.shouldTrack()) {
                Map<String, Object> map = pageInfo.toMap(false);
                // source_kv carries the base params of the page PageSessionManager finds before
                // this one.
                putSourceKv(sessionManager.findPrevPage(pageInfo), map);
                // A tc of -1, meaning no page has ended yet, is left out of the event.
                if (tc != -1) {
                    map.put("tc", tc);
                }
                map.put("__count", __count);
                Analytics.getTracker().trackEvent("page_start", map);
            }
        }
        // Registered page listeners are told after the start event, while on page end they are
        // told before the totals change.
        reporter.notifyPageStart(pageInfo);
    }

    public static void putSourceKv(PageInfo pageInfo, Map<String, Object> params) {
        if (pageInfo != null) {
            params.put("source_kv", pageInfo.getBaseParams());
        }
    }

    public void onPageEnd(Object object) {
        PageInfo pageInfo = registry.getPageInfo(object);
        if (pageInfo != null) {
            // Same check as on start, so component fragments again skip timing and the page_end
            // event.
            boolean trackPageEnd = hasTrackAnnotation(object);
            doPageEnd(pageInfo, trackPageEnd);
        }
    }

    private void doPageEnd(PageInfo pageInfo, boolean withTrackPageEnd) {
        if (listener != null) {
            listener.onPageEnd(pageInfo);
        }
        reporter.notifyPageEnd(pageInfo);
        if (withTrackPageEnd) {
            PageInfo prevInfo = PageSessionManager.getInstance().findPrevPage(pageInfo);
            long tp = sessionManager.onPageEnd(pageInfo);
            // tp is the time in ms since the matching start. Byte totals add the difference since
            // the start mark; for example, a tx mark of 1000 and 1500 bytes at the end add 500 to
            // totals[1].
            pageInfo.totals[0] += tp;
            pageInfo.totals[1] += TrafficStats.getUidTxBytes(android.os.Process.myUid()) - pageInfo.marks[1];
            pageInfo.totals[2] += TrafficStats.getUidRxBytes(android.os.Process.myUid()) - pageInfo.marks[2];
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                pageInfo.totals[6] += FrameRateMonitor.getFrameCount() - pageInfo.marks[6];
            }
            Map<String, Object> map = pageInfo.toMap(false);
            if (pageInfo.shouldTrack()) {
                // Durations of zero or less are left out of the map.
                if (tp > 0) {
                    map.put("tp", tp);
                }
                putSourceKv(prevInfo, map);
                Analytics.getTracker().trackEvent("page_end", map);
            }
        }
    }

    public void onPageRecycled(Object object) {
        PageInfo pageInfo = registry.getPageInfo(object);
        // Drops the listeners registered for the object's PageInfo.
        reporter.removeListeners(pageInfo);
    }

    public void onClick(String eventName, Map params) {
        onClick(null, eventName, params);
    }

    /**
     * Without an object, the current page supplies the context. The caller's map is changed in
     * place, and putAll lets the base params override keys the caller already set.
     */
    public void onClick(Object object, String eventName, Map params) {
        PageInfo pageInfo;
        if (object == null) {
            pageInfo = sessionManager.getCurrentPage();
        } else {
            pageInfo = registry.getPageInfo(object);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (pageInfo != null) {
            params.putAll(pageInfo.getBaseParams());
        }
        Analytics.getTracker().trackClick(eventName, params);
    }

    public void trackEvent(String eventName, Map<String, Object> params) {
        PageInfo pageInfo = sessionManager.getCurrentPage();
        if (params == null) {
            params = new HashMap<>();
        }
        if (pageInfo != null) {
            params.putAll(pageInfo.getBaseParams());
        }

        Analytics.getTracker().trackEvent(eventName, params);
    }

    /**
     * Unlike onClick, keys already in the caller's map win over the base params, and e_name is set
     * to event_name only when the caller has not set it.
     */
    public void trackAdClick(Object object, String event_name, Map params) {
        PageInfo pageInfo;
        if (object == null) {
            pageInfo = sessionManager.getCurrentPage();
        } else {
            pageInfo = registry.getPageInfo(object);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (pageInfo != null) {
            Map data = pageInfo.getBaseParams();
            for (Object key : data.keySet()) {
                if (!params.containsKey(key)) {
                    params.put(key, data.get(key));
                }
            }
        }
        if (!params.containsKey("e_name")) {
            params.put("e_name", event_name);
        }
        Analytics.getTracker().trackEvent("ad_click", params);
    }

    public static boolean hasPageAnnotation(Object object) {
        return object.getClass().isAnnotationPresent(PageTrack.class);
    }

    public static boolean hasFragmentAnnotation(Object object) {
        return object.getClass().isAnnotationPresent(TrackFragment.class);
    }

    public static boolean hasTrackAnnotation(Object object) {
        return hasPageAnnotation(object) || hasFragmentAnnotation(object);
    }

    public boolean hasComponentAnnotation(Object object) {
        return object.getClass().isAnnotationPresent(TrackComponent.class);
    }

    /**
     * Returns null for an object that was never registered.
     */
    public String getPageName(Object object) {
        return (registry.getPageInfo(object) != null) ? registry.getPageInfo(object).getPageName() : null;
    }

    public String getPageId(Object object) {
        return (registry.getPageInfo(object) != null) ? registry.getPageInfo(object).getPageId() : null;
    }

}
