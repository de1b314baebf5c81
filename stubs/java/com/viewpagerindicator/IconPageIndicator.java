// Stand-in for ViewPagerIndicator's IconPageIndicator: a row of icons (from an IconPagerAdapter),
// the current page's icon selected.
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class IconPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout mIconsLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mSelectedIndex;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mIconsLayout = new LinearLayout(context);
        mIconsLayout.setGravity(Gravity.CENTER);
        addView(mIconsLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /** Rebuilds one icon per page and reselects the current one. */
    public void notifyDataSetChanged() {
        if (mViewPager == null) {
            return;
        }
        mIconsLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        // An adapter that is not an IconPagerAdapter yields no icons here, while the library casts
        // it and fails.
        int count = adapter instanceof IconPagerAdapter ? ((IconPagerAdapter) adapter).getCount() : 0;
        int padding = Math.round(3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(((IconPagerAdapter) adapter).getIconResId(i));
            icon.setPadding(padding, 0, padding, 0);
            mIconsLayout.addView(icon);
        }
        mSelectedIndex = Math.min(mSelectedIndex, Math.max(0, count - 1));
        setCurrentItem(mViewPager.getCurrentItem());
        requestLayout();
    }

    /**
     * Here this only marks the icon selected, while the library also moves the ViewPager to the
     * item, scrolls the strip to the icon, and throws when no pager is bound.
     */
    public void setCurrentItem(int item) {
        mSelectedIndex = item;
        for (int i = 0; i < mIconsLayout.getChildCount(); i++) {
            mIconsLayout.getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
