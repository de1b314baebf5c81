/*
 * Keeps the page session: the current page, up to ten pages it replaced, the timing of each
 * started page, and the gap between one page's end and the next start. A router-less page started
 * while another page is current becomes that page's child, which builds the tree used to find the
 * previous page. In sampled sessions each top-level page is collected, and reportSession later
 * sends them as one session event and saves frame data.
 */
package com.valsaro.minebex.analyse;

import android.os.Build;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseExecutor;
import com.minebex.common.analyse.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class PageSessionManager {

    private static PageSessionManager instance = new PageSessionManager();

    private boolean sampled = false;
    /**
     * Top-level pages waiting for the next reportSession; filled only when the session is sampled.
     */
    private Set<PageInfo> pendingPages;

    /**
     * End time of the most recently ended page; -1 until a page ends and after resetPageEndTime.
     */
    private long lastPageEndTime;

    /**
     * Pages that were current before, oldest first, capped at ten.
     */
    private LinkedList<PageInfo> recentPages;
    private PageInfo currentPage;
    /**
     * Weak keys: the timing of a page whose PageInfo is collected before it ends is dropped.
     */
    private WeakHashMap<PageInfo, PageTiming> pageTimings;

    private PageSessionManager() {
        pendingPages = new HashSet<>();

        lastPageEndTime = -1L;

        recentPages = new LinkedList<>();
        currentPage = null;

        pageTimings = new WeakHashMap<>();

        // about one in ten sessions is sampled for reporting
        long cc = System.currentTimeMillis();
        if (cc % 10 == 0) {
            sampled = true;
        }
    }

    public static synchronized PageSessionManager getInstance() {
        return instance;
    }

    /**
     * Copies the set and then clears it, so pages started after this call wait for the next
     * report.
     */
    public List<PageInfo> drainPendingPages() {
        List<PageInfo> result = new ArrayList<>();
        Iterator iterator = pendingPages.iterator();
        PageInfo pageInfo;
        while (iterator.hasNext()) {
            pageInfo = (PageInfo)iterator.next();
            result.add(pageInfo);
        }
        pendingPages.clear();
        return result;
    }

    public void reportSession() {
        if (!sampled) {
            return;
        }
        // The snapshot is taken on the calling thread before the runnable is handed to
        // AnalyseExecutor.
        final List<PageInfo> snapshot = drainPendingPages();
        AnalyseExecutor.execute(new Runnable() {

            List<PageInfo> pages;

            {
                pages = snapshot;
            }

            @Override
            public void run() {
                if (pages == null || pages.size() <= 0) {
                    return;
                }
                ArrayList<PageInfo.PageModel> sessions = new ArrayList<>();
                ArrayList<PageInfo.FpsModel> fpsModels = new ArrayList<>();

                for (PageInfo pageInfo : pages) {
                    PageInfo.FpsModel fpsModel = pageInfo.toFpsModel();
                    if (fpsModel != null) {
                        fpsModels.add(fpsModel);
                    }
                    PageInfo.PageModel session = pageInfo.toPageModel();
                    if (session != null) {
                        sessions.add(session);
                    }
                }

                Map<String, Object> params = new HashMap<>();
                params.put("sesssion", sessions);
                params.put("maxmem", Runtime.getRuntime().maxMemory());
                // Sent with the type "big_data_2", a type that AnalyseSender.buildUrl also
                // recognises.
                Analytics.getTracker().trackEvent("session", params, "big_data_2");
                // The frame models are saved as JSON under "FpsInfo" only above API 16.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    String content = new com.google.gson.Gson().toJson(fpsModels);
                    JsonUtils.getInstance().save("FpsInfo", content);
                }
            }
        });
    }

    public void resetPageEndTime() {
        lastPageEndTime = -1L;
    }

    public long onPageStart(PageInfo pageInfo) {
        PageTiming timing = new PageTiming(pageInfo);
        timing.startTime = System.currentTimeMillis();
        // For example, a previous end at 10000 and a start at 10350 give a tc of 350.
        long tc = timing.startTime - lastPageEndTime;
        if (lastPageEndTime == -1L) {
            tc = -1; // first tc value equals -1;
        }

        // A router-less page started while a different page is current is attached as its child
        // and leaves the current page unchanged. Any other page becomes current and, when sampled,
        // waits in pendingPages.
        if (currentPage != null && TextUtils.isEmpty(pageInfo.router) && pageInfo != currentPage) {
            currentPage.children.add(pageInfo);
            pageInfo.parent = currentPage;
        } else {
            if (sampled) {
                pendingPages.add(pageInfo);
            }
            pushRecentPage(currentPage, pageInfo);
        }

        pageTimings.put(pageInfo, timing);

        return tc;
    }

    /**
     * The replaced page is appended to recentPages, and the oldest entry is dropped beyond ten;
     * restarting the current page appends that same page.
     */
    private void pushRecentPage(PageInfo lastPage, PageInfo currentPage) {
        if (lastPage != null) {
            recentPages.addLast(lastPage);
            if (recentPages.size() > 10) {
                recentPages.removeFirst();
            }
        }
        if (currentPage != null) {
            this.currentPage = currentPage;
        }
    }

    public long onPageEnd(PageInfo pageInfo) {
        // Removing the timing means a second end without a new start returns -1 and leaves
        // lastPageEndTime unchanged.
        PageTiming timing = pageTimings.remove(pageInfo);
        if (timing == null) {
            return -1;
        } else {
            timing.endTime = System.currentTimeMillis();
            lastPageEndTime = timing.endTime;
            return timing.endTime - timing.startTime;
        }
    }

    public boolean isSampled() {
        return sampled;
    }

    public PageInfo getCurrentPage() {
        return currentPage;
    }

    /**
     * Returns the latest replaced page only when pageInfo is the current page or one of its
     * descendants; otherwise it returns null.
     */
    public PageInfo findPrevPage(PageInfo pageInfo) {
        if (currentPage != null && recentPages.size() > 0) {
            PageInfo parent = findPageInTree(currentPage, pageInfo);
            if (parent != null) {
                if (parent == pageInfo) {
                    return recentPages.get(recentPages.size() - 1);
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search by identity that returns the match itself, or null.
     */
    private PageInfo findPageInTree(PageInfo pageInfo, PageInfo lastPage) {
        PageInfo result = null;
        if (pageInfo == lastPage) {
            return pageInfo;
        } else {
            for (PageInfo child : pageInfo.children) {
                result = findPageInTree(child, lastPage);
                if (result != null) {
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Start and end times of one page start.
     */
    private static class PageTiming {

        long startTime;
        long endTime;
        PageInfo page;

        PageTiming(PageInfo pageInfo) {
            page = pageInfo;
        }
    }
}
