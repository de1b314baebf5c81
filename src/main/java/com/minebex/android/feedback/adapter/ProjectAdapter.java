/*
 * Lists projects, using each project's name field as the row text; rows and taps come from the
 * base adapter.
 */
package com.minebex.android.feedback.adapter;

import android.content.Context;

import com.minebex.android.feedback.model.Project;

import java.util.List;

public class ProjectAdapter extends BaseListAdapter<Project> {
    public ProjectAdapter(Context context, List<Project> items) {
        super(context, items);
    }

    @Override
    protected String getText(Project item) {
        return item.name;
    }
}
