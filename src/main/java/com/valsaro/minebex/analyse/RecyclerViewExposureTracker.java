/*
 * Reports the rows of a pull-to-refresh RecyclerView as a "list_show" event when the page ends,
 * with the ids and recommendation ids the adapter gives for a range of positions. The range comes
 * from comparing the visible rows with the previous window. That window is a VisibleRange shared
 * through a static weak map keyed by the view, so later trackers on the same view compare against
 * it too.
 */
package com.valsaro.minebex.analyse;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.minebex.common.analyse.AnaLogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.recyclerview.BaseRecyclerAdapter;
import com.valsaro.minebex.recyclerview.position.PositionUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

@Deprecated
public class RecyclerViewExposureTracker implements PageListener
{
    private WeakReference<PullToRefreshRecyclerView> viewRef;
    private VisibleRange lastRange;
    private Map extraParams;

    //PositionCache
    private static WeakHashMap<PullToRefreshRecyclerView, VisibleRange> sHolders = new WeakHashMap<PullToRefreshRecyclerView, VisibleRange>();

    public RecyclerViewExposureTracker(PullToRefreshRecyclerView view) {
        viewRef = new WeakReference<PullToRefreshRecyclerView>(view);

        if (sHolders.get(view) == null) {
            sHolders.put(view, new VisibleRange());
        }

        lastRange = sHolders.get(view);
    }

    @Override
    public void onPageStart(PageInfo pageInfo) {
    }

    @Override
    public void onPageEnd(PageInfo pageInfo) {
        reportExposure(pageInfo);
    }

    public void reportExposure(PageInfo pageInfo) {
        if(viewRef.get() != null) {
            Map<String, Object> paramMap = pageInfo.getBaseParams();
            boolean valid = fillExposureIds(paramMap);
            if (extraParams != null) {
                paramMap.putAll(extraParams);
            }
            if( valid) {
                AnaLogUtil.getInstance().onEvent("list_show", paramMap);
            }
        }
    }

    private boolean fillExposureIds(Map paramMap) {
        boolean succ = true;

        RecyclerView rv = viewRef.get().getRefreshableView();
        if (rv == null
                || rv.getAdapter() == null)
        {
            succ = false;
        } else if (rv.getAdapter() instanceof BaseRecyclerAdapter) {
            BaseRecyclerAdapter baseRecyclerAdapter = (BaseRecyclerAdapter)rv.getAdapter();

            RecyclerView.LayoutManager manager = rv.getLayoutManager();
            // One row is subtracted when the adapter has a header, so positions index adapter
            // data; start is raised to 0 only when end is at least 0.
            int end = PositionUtils.getLastVisiblePosition(rv.getLayoutManager()) - ( baseRecyclerAdapter.hasHeader() ? 1 : 0);
            int start = PositionUtils.getFirstVisiblePosition(rv.getLayoutManager()) - ( baseRecyclerAdapter.hasHeader() ? 1 : 0);
            if (end >= 0) {
                start = Math.max(0, start);
            }

            String ids = "";
            String recom_ids = "";

            // Worked examples with previous window 2..6: the same window reports 2..6; window 0..5
            // lies at or before it and reports 0..6; window 4..9 reports 2..9, from the old first
            // row to the new last row.
            if ( lastRange.lastPosition == end
                    && lastRange.firstPosition == start )
            {
                ids = baseRecyclerAdapter.getIdsInRange(start, end);
                recom_ids = baseRecyclerAdapter.getRecomIdsInRange(start, end);
            }
            else if(start <= lastRange.firstPosition && end <= lastRange.lastPosition)
            {
                ids = baseRecyclerAdapter.getIdsInRange(start, lastRange.lastPosition);
                recom_ids = baseRecyclerAdapter.getRecomIdsInRange(start, lastRange.lastPosition);
            }
            else
            {
                ids = baseRecyclerAdapter.getIdsInRange(lastRange.firstPosition, end);
                recom_ids = baseRecyclerAdapter.getRecomIdsInRange(lastRange.firstPosition, end);
            }

            // The new window is stored even when no ids come back, so the next page end compares
            // against it.
            lastRange.lastPosition = end;
            lastRange.firstPosition = start;


            // Empty ids make the whole report invalid, even when recommendation ids were found.
            if (!TextUtils.isEmpty(ids)) {
                paramMap.put("ids", ids);
            } else {
                succ = false;
            }

            if ( !TextUtils.isEmpty(recom_ids))
            {
                try
                {
                    // recom_id is the first comma-separated entry, e.g. "r1,r2" gives "r1"; the
                    // full string is still sent as recom_ids.
                    String split[] = recom_ids.split(",");
                    paramMap.put("recom_id", split[0]);
                } catch(Exception ignore) {}
                paramMap.put("recom_ids", recom_ids);
            }


        } else {
            succ = false;
        }


        return succ;
    }
}
