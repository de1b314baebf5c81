// Stand-in for PagerSlidingTabStrip (com.astuetz, an obfuscated vendor fork): a scrollable row of
// tabs bound to a ViewPager, with an indicator line under the current tab. The members the
// subclass uses are protected here, under the library's names.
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
    public interface FragmentTabProvider {
        Fragment getItem(int position);
    }

    protected LinearLayout tabsContainer;
    protected ViewPager pager;
    protected int tabCount;
    protected int selectedPosition;
    protected int currentPosition;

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

    /**
     * attrs and defStyle are only passed to the superclass in this stub, and the colours and sizes
     * below are fixed in code. The library's strip reads its colours, heights and padding from the
     * psts layout attributes.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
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
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegateListener = listener;
    }

    /** Rebuilds the tabs from the pager adapter's page titles. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        // Only text tabs are built in this stub. The library also builds icon tabs when the
        // adapter is an IconTabProvider.
        for (int i = 0; i < tabCount; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            addTab(i, tab);
        }
        updateTabStyles();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                currentPosition = pager.getCurrentItem();
                select(currentPosition);
                scrollToChild(currentPosition, 0);
            }
        });
    }

    /** Adds a tab view; a tap selects its page. */
    protected void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    /** Applies the text size and colours to the text tabs, the selected one in its own colour. */
    protected void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            if (tab instanceof TextView) {
                TextView text = (TextView) tab;
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                text.setTextColor(i == selectedPosition ? mSelectedTextColor : mTextColor);
            }
        }
    }

    /** Scrolls so the tab at position (moved by offset pixels) stays in view. */
    protected void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= mScrollOffset;
        }
        if (newScrollX != mLastScrollX) {
            mLastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    private void select(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        updateTabStyles();
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabStyles();
    }

    public void setTabTextColorSelected(int color) {
        mSelectedTextColor = color;
        updateTabStyles();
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
        if (isInEditMode() || tabCount == 0 || tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        mPaint.setColor(0x1A000000);
        // The underline colour is fixed in this stub, and no dividers are drawn between tabs,
        // unlike the library, which draws both in colours set by attributes.
        canvas.drawRect(0, height - mUnderlineHeight, tabsContainer.getWidth(), height, mPaint);

        int position = mIndicatorSmooth ? currentPosition : selectedPosition;
        View current = tabsContainer.getChildAt(Math.min(position, tabsContainer.getChildCount() - 1));
        float left = current.getLeft(), right = current.getRight();
        if (mIndicatorSmooth && mPositionOffset > 0f && position < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(position + 1);
            left = mPositionOffset * next.getLeft() + (1f - mPositionOffset) * left;
            right = mPositionOffset * next.getRight() + (1f - mPositionOffset) * right;
        }
        mPaint.setColor(mSelectedTextColor);
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            mPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (mDelegateListener != null) {
                mDelegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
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
