/*
 * Turns the minimum-interitem-spacing and minimum-line-spacing style values into gaps between the
 * items of a RecyclerView laid out by a FlexboxLayoutManager. A transparent ShapeDrawable, sized
 * from the values parsed by DimensionParser.toPixel, is handed to a FlexboxItemDecoration, so each
 * gap comes from the drawable's intrinsic size. The layout manager's flex direction decides which
 * axis each value lands on. The decoration's orientation decides whether one axis or both get
 * gaps.
 */
package com.minebex.android.hbautumn.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.widget.RecyclerView;

import com.minebex.android.hbautumn.layout.DimensionParser;
import com.google.android.flexbox.FlexboxItemDecoration;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.JsonObject;

/**
 * Flex Item之间间距
 */

public class FlexItemSpacing {

    /**
     * 目前只支持RecyclerView作为容器的间隔布局；
     * 支持minimum-interitem-spacing，minimum-line-spacing两个属性联用或单独使用。
     * 间隔通过透明的ShapeDrawable作为ItemDecoration实现。
     */
    public static void applyItemSpacing(RecyclerView rv, JsonObject objMap) {
        // The layout manager must be a FlexboxLayoutManager. The cast runs before any key is
        // checked, so a different manager throws even when the style has no spacing keys.
        FlexboxLayoutManager mFlexboxLayoutManager = (FlexboxLayoutManager) rv.getLayoutManager();
        Context mContext = rv.getContext();
        if (objMap.has("minimum-interitem-spacing") && objMap.has("minimum-line-spacing")) {
            // 两个都支持
            String hSpace = objMap.get("minimum-interitem-spacing").getAsString();
            String vSpace = objMap.get("minimum-line-spacing").getAsString();
            FlexboxItemDecoration mFlexBoxDividerDecoration = new FlexboxItemDecoration(mContext);
            // Orientation BOTH is passed when both spacings are given, so both gaps are drawn from
            // the one drawable.
            mFlexBoxDividerDecoration.setOrientation(FlexboxItemDecoration.BOTH);
            ShapeDrawable hShapeDrawable = new ShapeDrawable();
            // In direction 0, which the comments below mark as horizontal, interitem spacing
            // becomes the drawable's width and line spacing its height. Every other direction
            // swaps the two.
            if (mFlexboxLayoutManager.getFlexDirection() == 0) {
                // 水平布局填充
                hShapeDrawable.setIntrinsicHeight(DimensionParser.toPixel(mContext, vSpace));
                hShapeDrawable.setIntrinsicWidth(DimensionParser.toPixel(mContext, hSpace));
            } else {
                // 垂直布局填充
                hShapeDrawable.setIntrinsicHeight(DimensionParser.toPixel(mContext, hSpace));
                hShapeDrawable.setIntrinsicWidth(DimensionParser.toPixel(mContext, vSpace));
            }
            // The paint is fully transparent, so the decoration only reserves space between items
            // and draws nothing visible.
            hShapeDrawable.getPaint().setColor(Color.TRANSPARENT);
            mFlexBoxDividerDecoration.setDrawable(hShapeDrawable);
            // Each call adds a new decoration rather than replacing one. Applying spacing twice to
            // the same RecyclerView therefore stacks both sets of offsets.
            rv.addItemDecoration(mFlexBoxDividerDecoration);
        } else if (objMap.has("minimum-interitem-spacing")) {
            // 只有minimum-interitem-spacing
            String hSpace = objMap.get("minimum-interitem-spacing").getAsString();
            FlexboxItemDecoration mFlexBoxDividerDecoration = new FlexboxItemDecoration(mContext);
            ShapeDrawable hShapeDrawable = new ShapeDrawable();
            // With only interitem spacing, one orientation is used. Direction 0 gets VERTICAL with
            // a width, and other directions get HORIZONTAL with a height. The drawable's other
            // axis stays unset.
            if (mFlexboxLayoutManager.getFlexDirection() == 0) {
                // 水平布局填充
                mFlexBoxDividerDecoration.setOrientation(FlexboxItemDecoration.VERTICAL);
                hShapeDrawable.setIntrinsicWidth(DimensionParser.toPixel(mContext, hSpace));
            } else {
                // 垂直布局填充
                mFlexBoxDividerDecoration.setOrientation(FlexboxItemDecoration.HORIZONTAL);
                hShapeDrawable.setIntrinsicHeight(DimensionParser.toPixel(mContext, hSpace));
            }
            hShapeDrawable.getPaint().setColor(Color.TRANSPARENT);
            mFlexBoxDividerDecoration.setDrawable(hShapeDrawable);
            rv.addItemDecoration(mFlexBoxDividerDecoration);
        } else if (objMap.has("minimum-line-spacing")) {
            // 只有minimum-line-spacing
            String vSpace = objMap.get("minimum-line-spacing").getAsString();
            FlexboxItemDecoration mFlexBoxDividerDecoration = new FlexboxItemDecoration(mContext);
            ShapeDrawable hShapeDrawable = new ShapeDrawable();
            // Line spacing makes the opposite choice: HORIZONTAL with a height in direction 0,
            // VERTICAL with a width otherwise. With neither key present, no decoration is added at
            // all.
            if (mFlexboxLayoutManager.getFlexDirection() == 0) {
                // 水平布局填充
                mFlexBoxDividerDecoration.setOrientation(FlexboxItemDecoration.HORIZONTAL);
                hShapeDrawable.setIntrinsicHeight(DimensionParser.toPixel(mContext, vSpace));
            } else {
                // 垂直布局填充
                mFlexBoxDividerDecoration.setOrientation(FlexboxItemDecoration.VERTICAL);
                hShapeDrawable.setIntrinsicWidth(DimensionParser.toPixel(mContext, vSpace));
            }
            hShapeDrawable.getPaint().setColor(Color.TRANSPARENT);
            mFlexBoxDividerDecoration.setDrawable(hShapeDrawable);
            rv.addItemDecoration(mFlexBoxDividerDecoration);
        }
    }
}
