// Stand-in for PagerSlidingTabStrip (com.astuetz, an obfuscated vendor fork): a scrollable row of
// tabs bound to a ViewPager, with an indicator line under the current tab. Fork names kept:
// a() = notifyDataSetChanged, a(int, View) = addTab, b() = updateTabStyles, b(int, int) = scrollToChild,
// c = tabsContainer, d = pager, e = tabCount, f = selectedPosition, h = currentPosition.
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * A pager adapter that hands out the fragment of each tab. Its obfuscated a(int) is the same
     * method as FragmentPagerAdapter.getItem (both were renamed a), so it is named getItem here.
     */
    public interface b_2 {
        Fragment getItem(int position);
    }

    protected LinearLayout c;
    protected ViewPager d;
    protected int e;
    protected int f;
    protected int h;

    private float mPositionOffset;
    private ViewPager.OnPageChangeListener mDelegateListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTextColor = 0xFF666666;
    private int mSelectedTextColor = 0xFFFF4965;
    private final int mIndicatorHeight, mUnderlineHeight, mTabPadding, mScrollOffset;
    private final float mTextSize;
    private boolean mIndicatorSmooth = true;
    private int mLastScrollX;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        c = new LinearLayout(context);
        c.setOrientation(LinearLayout.HORIZONTAL);
        c.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(c);
        mIndicatorHeight = dp(2);
        mUnderlineHeight = dp(1);
        mTabPadding = dp(12);
        mScrollOffset = dp(52);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public void setViewPager(ViewPager pager) {
        d = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new PageListener());
        a();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegateListener = listener;
    }

    /** Rebuilds the tabs from the pager adapter's page titles. */
    public void a() {
        c.removeAllViews();
        e = d.getAdapter().getCount();
        for (int i = 0; i < e; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = d.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            a(i, tab);
        }
        b();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                h = d.getCurrentItem();
                select(h);
                b(h, 0);
            }
        });
    }

    /** Adds a tab view; a tap selects its page. */
    protected void a(final int position, View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                d.setCurrentItem(position);
            }
        });
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        c.addView(tab, position, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    /** Applies the text size and colours to the text tabs, the selected one in its own colour. */
    protected void b() {
        for (int i = 0; i < c.getChildCount(); i++) {
            View tab = c.getChildAt(i);
            if (tab instanceof TextView) {
                TextView text = (TextView) tab;
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                text.setTextColor(i == f ? mSelectedTextColor : mTextColor);
            }
        }
    }

    /** Scrolls so the tab at position (moved by offset pixels) stays in view. */
    protected void b(int position, int offset) {
        if (e == 0 || position >= c.getChildCount()) {
            return;
        }
        int newScrollX = c.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= mScrollOffset;
        }
        if (newScrollX != mLastScrollX) {
            mLastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    private void select(int position) {
        f = position;
        for (int i = 0; i < c.getChildCount(); i++) {
            c.getChildAt(i).setSelected(i == position);
        }
        b();
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        b();
    }

    public void setTabTextColorSelected(int color) {
        mSelectedTextColor = color;
        b();
        invalidate();
    }

    /** With smooth on, the indicator follows the page while it is dragged; off, it jumps on selection. */
    public void setIndicatorSmoothOpen(boolean smooth) {
        mIndicatorSmooth = smooth;
        invalidate();
    }

    public void setOverScroll(boolean enabled) {
        setOverScrollMode(enabled ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || e == 0 || c.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        mPaint.setColor(0x1A000000);
        canvas.drawRect(0, height - mUnderlineHeight, c.getWidth(), height, mPaint);

        int position = mIndicatorSmooth ? h : f;
        View current = c.getChildAt(Math.min(position, c.getChildCount() - 1));
        float left = current.getLeft(), right = current.getRight();
        if (mIndicatorSmooth && mPositionOffset > 0f && position < c.getChildCount() - 1) {
            View next = c.getChildAt(position + 1);
            left = mPositionOffset * next.getLeft() + (1f - mPositionOffset) * left;
            right = mPositionOffset * next.getRight() + (1f - mPositionOffset) * right;
        }
        mPaint.setColor(mSelectedTextColor);
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            h = position;
            mPositionOffset = positionOffset;
            if (position < c.getChildCount()) {
                b(position, (int) (positionOffset * c.getChildAt(position).getWidth()));
            }
            invalidate();
            if (mDelegateListener != null) {
                mDelegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                b(d.getCurrentItem(), 0);
            }
            if (mDelegateListener != null) {
                mDelegateListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
            if (mDelegateListener != null) {
                mDelegateListener.onPageSelected(position);
            }
        }
    }
}
