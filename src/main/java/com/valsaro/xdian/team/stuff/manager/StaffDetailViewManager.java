/*
 * Builds the staff detail screen from six item holders, keyed 0 to 5 in display order, and pushes
 * one model into all of them. createView must run before bind, getView or setPeriodTime, because
 * those methods only look holders up in the SparseArray that createView fills.
 */
package com.valsaro.xdian.team.stuff.manager;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.xdian.team.common.base.TeamItemHolder;
import com.valsaro.xdian.team.common.callback.TeamTabCallback;
import com.valsaro.xdian.team.common.holder.TeamBlankHolder;
import com.valsaro.xdian.team.stuff.header.StaffAccountInfoViewHolder;
import com.valsaro.xdian.team.stuff.header.StaffAccountPeriodInfoViewHolder;
import com.valsaro.xdian.team.stuff.header.StaffBasicInfoViewHolder;
import com.valsaro.xdian.team.stuff.header.StaffPeriodTimeViewHolder;
import com.valsaro.xdian.team.stuff.header.StaffSaleListViewHolder;
import com.valsaro.xdian.team.stuff.model.StaffDetailModel;

/**
 * Desc: 管理各个holder 的生成与绑定
 */

public class StaffDetailViewManager {
    private SparseArray<TeamItemHolder> holders = new SparseArray<>();
    private float holderHeight = 250;

    private Context context;
    private ViewGroup container;

    public StaffDetailViewManager(Context context, ViewGroup root) {
        this.context = context;
        this.container = root;
    }

    /**
     * Key order matches addView order, so the period-time holder at key 3 is fourth in the
     * container. The method returns the same container that was passed to the constructor.
     */
    public View createView(TeamTabCallback callback) {
        addHolder(0, new StaffBasicInfoViewHolder(context, container));
        addHolder(1, new StaffAccountInfoViewHolder(context, container));
        addHolder(2, new TeamBlankHolder(context, container));
        addHolder(3, new StaffPeriodTimeViewHolder(context, container, callback));
        addHolder(4, new StaffAccountPeriodInfoViewHolder(context, container));
        addHolder(5, new StaffSaleListViewHolder(context, container));

        return container;
    }

    /**
     * valueAt walks the keys in ascending order, so the same model reaches the holders from key 0
     * to key 5.
     */
    public void bind(StaffDetailModel model) {
        int size = holders.size();
        for (int i = 0; i < size; i++) {
            TeamItemHolder holder = holders.valueAt(i);
            holder.setData(model);
        }
    }

    /**
     * Returns null for a key outside 0 to 5, or before createView has run.
     */
    public View getView(int index) {
        TeamItemHolder holder = holders.get(index);
        if (holder != null) {
            return holder.createView();
        }
        return null;
    }

    /**
     * Relies on key 3 holding a StaffPeriodTimeViewHolder. If createView has not run, the lookup
     * is null and this call throws.
     */
    public void setPeriodTime(String periodTime) {
        StaffPeriodTimeViewHolder timeHolder = (StaffPeriodTimeViewHolder) holders.get(3);
        timeHolder.setPeriodText(periodTime);
    }

    /**
     * The view is added at once, so the order of addHolder calls sets the order on screen.
     */
    private void addHolder(int position, TeamItemHolder holder) {
        container.addView(holder.createView());
        holders.put(position, holder);
    }
}
