/*
 * Manages a small sale tag made of a title, a subtitle and a group of registered views.
 * showCountText fills the title from a count and hides the group again after 3 seconds through
 * handler message 100. bindSaleInfo shows a message and sub-message that route to a target on
 * click, and it cancels any pending auto-hide so they stay up.
 */
package com.valsaro.xdian.pdtdetail.widgets;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;

import java.util.ArrayList;

public class SaleTagController {
    private TextView titleView;
    private TextView subtitleView;

    private ArrayList<View> views = new ArrayList<>();
    private Handler handler =  new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                autoHideViews();
            }
        }

    };


    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setSubtitleView(TextView subtitleView) {
        this.subtitleView = subtitleView;
    }

    /**
     * Views accumulate across calls; a view passed twice is kept twice and simply toggled twice.
     */
    public void addViews(View... views) {
        for (View view : views) {
            this.views.add(view);
        }
    }

    private void setViewsVisibility(int visibility) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    public void showCountText(String format, int count) {
        if (titleView == null) {
            return;
        }

        if (views.size() == 0) {
            return;
        }

        // The group shows only for a non-empty format containing %d and a positive count, e.g. "%d
        // bought" with 5 shows "5 bought"; a zero count hides it.
        if (!TextUtils.isEmpty(format) && format.contains("%d") && count > 0) {
            setViewsVisibility(View.VISIBLE);
            titleView.setText(String.format(format, count));
            // Views auto-hide 3 seconds after being shown. A new call cancels the earlier pending
            // hide before queueing another.
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, 3000);
        } else {
            setViewsVisibility(View.GONE);
        }
    }

    public void bindSaleInfo(final ItemDetail.NewerMessage info) {
        if (subtitleView == null) {
            return;
        }

        if (titleView == null) {
            return;
        }

        // Cancels a pending auto-hide from showCountText so this content is not hidden 3 seconds
        // later.
        handler.removeMessages(100);
        setViewsVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setCompoundDrawables(null, null, null, null);
        titleView.setText(info.message);
        subtitleView.setText(info.subMessage);
        subtitleView.setVisibility(View.VISIBLE);

        // One listener serves both lines, opening info.target with the title view's context.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HBRouter.open(titleView.getContext(), info.target);
            }
        };
        titleView.setOnClickListener(onClickListener);
        subtitleView.setOnClickListener(onClickListener);
    }

    private void autoHideViews() {
        if (views.size() == 0) {
            return;
        }

        setViewsVisibility(View.GONE);
    }

}
