/*
 * Reports which rows of a pull-to-refresh list were shown while a page was open, as a list_show
 * event sent when the page ends. One VisibleRange per list view lives in a static weak map, so
 * every tracker built for the same view continues from the range the last report left. The view
 * itself is held only weakly. fillExposureParams reads the visible positions from an
 * AnalyseAdapter, widens them by the stored range, and writes item ids and recommendation ids into
 * the page's base params.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.minebex.common.analyse.Analytics;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.analyse.superclass.AnalyseAdapter;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class ListExposureTracker implements PageListener {

    protected WeakReference<AutoLoadMoreListView> listViewRef;

    /**
     * Weak keys let an entry go away once its list view is collected.
     */
    private static WeakHashMap<AutoLoadMoreListView, VisibleRange> rangeByView = new WeakHashMap<>();

    private VisibleRange visibleRange;

    public ListExposureTracker(AutoLoadMoreListView listView) {
        listViewRef = new WeakReference<>(listView);
        if (rangeByView.get(listView) == null) {
            rangeByView.put(listView, new VisibleRange());
        }
        visibleRange = rangeByView.get(listView);
    }

    @Override
    public void onPageStart(PageInfo pageInfo) {

    }

    @Override
    public void onPageEnd(PageInfo pageInfo) {
        reportExposure(pageInfo);
    }

    /**
     * Sends nothing when the view has been collected or the adapter gave no ids.
     */
    public void reportExposure(PageInfo pageInfo) {
        AutoLoadMoreListView listView = listViewRef.get();
        if (listView != null) {
            Map<String, Object> params = pageInfo.getBaseParams();
            boolean hasIds = fillExposureParams(params);
            if (extraParams != null) {
                params.putAll(extraParams);
            }
            // A missing or empty router is filled from the current page's router.
            if (params.get("router") == null ||
                    (params.get("router") instanceof String
                            && TextUtils.isEmpty((String) params.get("router")))) {
                params.put("router", PageSessionManager.getInstance().getCurrentPage().router);
            }
            if (hasIds) {
                Analytics.getTracker().trackEvent("list_show", params);
            }
        }
    }

    private Map extraParams;

    protected boolean fillExposureParams(Map params) {
        AutoLoadMoreListView listView = listViewRef.get();
        ListView realListView = listView.getRefreshableView();
        ListAdapter adapter = realListView.getAdapter();
        boolean hasIds = false;
        if (realListView == null || adapter == null) {
            return hasIds;
        }
        if (adapter instanceof HeaderViewListAdapter ) {
            adapter = ((HeaderViewListAdapter)adapter).getWrappedAdapter();
        }
        if (adapter instanceof AnalyseAdapter) {
            AnalyseAdapter analyseAdapter = (AnalyseAdapter) adapter;
            // Positions are shifted by the header count to get adapter positions; for example, one
            // header with rows 0..5 visible gives -1..4.
            int lastVisiblePosition = realListView.getLastVisiblePosition() - realListView.getHeaderViewsCount();
            int firstVisiblePosition = realListView.getFirstVisiblePosition() - realListView.getHeaderViewsCount();

            // When last is positive, a negative first (a header on screen) is clamped to 0, so
            // -1..4 becomes 0..4.
            if (lastVisiblePosition > 0) {
                firstVisiblePosition = Math.max(0, firstVisiblePosition);
            }
            int count = analyseAdapter.getCount();
            // Rows past the adapter's end, such as footers, are cut off; for example, count 3 with
            // 0..4 gives 0..2.
            if (firstVisiblePosition < count && lastVisiblePosition >= count) {
                lastVisiblePosition = Math.max(firstVisiblePosition, count - 1);
            }

            // report the range widened by what was visible last time
            String ids;
            String recomIds;
            // An unchanged range is reported as is. After scrolling back (first and last at or
            // before the stored ones), the report runs from the new first to the stored last; for
            // example, stored 5..10 and now 3..8 give 3..10. Otherwise it runs from the stored
            // first to the new last, so 0..4 then 2..7 give 0..7. A new VisibleRange starts as
            // 0..0.
            if (visibleRange.lastPosition == lastVisiblePosition && visibleRange.firstPosition == firstVisiblePosition) {
                ids = analyseAdapter.getItemTitle(firstVisiblePosition, lastVisiblePosition);
                recomIds = analyseAdapter.getItemSubtitle(firstVisiblePosition, lastVisiblePosition);
            } else if (firstVisiblePosition <= visibleRange.firstPosition && lastVisiblePosition <= visibleRange.lastPosition) {
                ids = analyseAdapter.getItemTitle(firstVisiblePosition, visibleRange.lastPosition);
                recomIds = analyseAdapter.getItemSubtitle(firstVisiblePosition, visibleRange.lastPosition);
            } else {
                ids = analyseAdapter.getItemTitle(visibleRange.firstPosition, lastVisiblePosition);
                recomIds = analyseAdapter.getItemSubtitle(visibleRange.firstPosition, lastVisiblePosition);
            }


            // The stored range is the one visible now, not the widened one that was reported.
            visibleRange.lastPosition = lastVisiblePosition;
            visibleRange.firstPosition = firstVisiblePosition;
            if (!TextUtils.isEmpty(ids)) {
                params.put("ids", ids);
                hasIds = true;
            }
            if (!TextUtils.isEmpty(recomIds)) {
                // recom_id is the first comma-separated entry. A value made only of commas splits
                // into an empty array, and the catch then leaves recom_id out.
                try {
                    params.put("recom_id", recomIds.split(",")[0]);
                } catch (Exception e) {
                }
                params.put("recom_ids", recomIds);
            }
        }
        return hasIds;
    }
}
