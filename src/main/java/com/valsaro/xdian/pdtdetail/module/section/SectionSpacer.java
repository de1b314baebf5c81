/*
 * Separator view placed after a section's module views. It is shown once any of those views is
 * visible on screen.
 */
package com.valsaro.xdian.pdtdetail.module.section;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.xdian.pdtdetail.R;

import java.util.List;

/**
 * 模块之间间隔的view
 */

public class SectionSpacer {

    /**
     * The spacer is inflated and appended to the parent at once, so it lands after whatever views
     * were added before construction.
     */
    public SectionSpacer(ViewGroup parent, List<View> sectionCell) {
        this.spaceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdtdetail_space, parent, false);
        parent.addView(spaceView);
        this.cellViews = sectionCell;
    }

    private List<View> cellViews;
    private View spaceView;

    /**
     * The spacer is only ever switched to VISIBLE here. If no cell is shown, its visibility stays
     * as it was.
     */
    public void updateVisibility() {
        for (View view : cellViews) {
            if (view.isShown()) {
                spaceView.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
