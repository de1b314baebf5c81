/*
 * A DrawerLayout whose drawer can cover the full width: the constructors zero the parent's minimum
 * drawer margin through reflection. While the right drawer is open, touches are intercepted only
 * for clearly horizontal drags, and all touch events reaching the layout itself are reported as
 * consumed.
 */
package com.valsaro.xdian.pdtdetail.views;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;

/**
 * drawerlayout that consume full screen width on drawer open
 * 全屏宽度的DrawerLayout,但是手势仍能正常触发dragEdge
 */
public class FillWidthDrawerLayout extends DrawerLayout {

    private int touchSlop;

    public FillWidthDrawerLayout(Context context) {
        super(context);
        initDrawerMargin();
    }

    public FillWidthDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawerMargin();
    }

    public FillWidthDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawerMargin();
    }



    private void initDrawerMargin() {
        try {
            // Reads the private field on the direct superclass; if it is missing or inaccessible
            // the stack trace is printed and the default margin stays.
            Field f = getClass().getSuperclass().getDeclaredField("mMinDrawerMargin");
            f.setAccessible(true);
            f.setInt(this, 0);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private float downX, downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        try {
            if (isDrawerOpen(Gravity.RIGHT)) {
                float x = ev.getX();
                float y = ev.getY();
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = x;
                        downY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int xDis = (int) Math.abs(x - downX);
                        int yDis = (int) Math.abs(y - downY);
                        // Slop is compared squared to skip a square root. Example: slop 8, xDis
                        // 40, yDis 8 gives 1664 > 64, and 40 > 32, so the move is intercepted.
                        if (xDis * xDis + yDis * yDis > touchSlop * touchSlop) {
                            ret = xDis > yDis * 4;
                            // Returning here skips the parent's intercept logic for this move.
                            return ret;
                        }
                        break;
                }
            }
            ret = super.onInterceptTouchEvent(ev);
        } catch (Throwable e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the rest of the gesture coming to this layout even when the parent
        // handler does not want it.
        super.onTouchEvent(event);

        return true;
    }


}
