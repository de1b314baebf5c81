/*
 * Wraps a content view in a full-size FrameLayout and inflates the shared toolbar layout into the
 * same frame. Callers use the frame as their root view and configure the toolbar. Content is added
 * before the toolbar, so the toolbar is drawn over it. Unless the theme enables action bar
 * overlay, the content is pushed down by the action bar height so the two do not overlap. Both
 * constructors call initContainer first, because addContent and initToolbar attach to the frame it
 * creates.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valsaro.minebex.base.R;

public class ToolbarContainer {

    private Context context;
    private FrameLayout container;
    private Toolbar toolbar;
    private View contentView;
    private LayoutInflater inflater;

    public ToolbarContainer(Context context, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        initContainer();
        // Inflated without a parent, so the layout root's own params are dropped and replaced by
        // those set in addContent.
        addContent(inflater.inflate(layoutId, null));
        initToolbar();
    }

    public ToolbarContainer(Context context, View view) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        initContainer();
        addContent(view);
        initToolbar();
    }

    /**
     * 生成外层布局
     */
    private void initContainer() {
        container = new FrameLayout(context);
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // fitsSystemWindows lets the frame pad itself for the status bar and other system windows.
        container.setFitsSystemWindows(true);
        container.setLayoutParams(containerParams);
    }

    private void initToolbar() {
        // Passing the container as root attaches the toolbar layout and returns the container, so
        // the toolbar is looked up within the whole frame.
        View toolbarLayout = inflater.inflate(R.layout.include_toolbar, container);
        toolbar = (Toolbar) toolbarLayout.findViewById(R.id.toolbar);
    }

    /**
     * Read by index in addContent: 0 is the overlay flag, 1 the action bar height.
     */
    private static int[] themeAttrs = new int[]{
            R.attr.windowActionBarOverlay,
            R.attr.actionBarSize
    };

    private void addContent(View contentView) {
        this.contentView = contentView;
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        TypedArray a = context.getTheme().obtainStyledAttributes(themeAttrs);
        boolean windowActionBarOverlay = a.getBoolean(0, false);
        // Falls back to the support library's default material action bar height when the theme
        // sets none.
        int actionBarHeight = (int) a.getDimension(1, (int)context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        a.recycle();
        // E.g. with a 56dp action bar and overlay off, the content starts 56dp below the frame's
        // top, right under the toolbar.
        contentParams.topMargin = windowActionBarOverlay ? 0 : actionBarHeight;
        container.addView(this.contentView, contentParams);
    }

    public FrameLayout getContainer() {
        return container;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
