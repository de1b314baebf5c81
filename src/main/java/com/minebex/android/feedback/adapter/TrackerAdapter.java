/*
 * Lists trackers, using each tracker's name field as the row text; rows and taps come from the
 * base adapter.
 */
package com.minebex.android.feedback.adapter;

import android.content.Context;

import com.minebex.android.feedback.model.Tracker;

import java.util.List;

public class TrackerAdapter extends BaseListAdapter<Tracker> {
    public TrackerAdapter(Context context, List<Tracker> items) {
        super(context, items);
    }

    @Override
    protected String getText(Tracker item) {
        return item.name;
    }
}
