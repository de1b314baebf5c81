/*
 * A ViewPager whose page transformer shifts pages against the swipe, and whose onMeasure turns a
 * non-exact height into an exact one from suggestedHeight capped by maxHeight; both setters
 * request a new layout.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A picture pager whose pages slide with a parallax offset; its height is the suggested height,
 * at most the maximum height, when the layout does not fix it.
 */
public class ParallaxViewPager extends ViewPager {

    private static final float PARALLAX = 0.5f;

    private int suggestedHeight;
    private int maxHeight;

    public ParallaxViewPager(Context context) {
        this(context, null);
    }

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (position > -1 && position < 1) {
                    // Example: at position 0.4 a 1000 px page is shifted 200 px back, so it moves
                    // at half the swipe speed; pages farther off are reset.
                    page.setTranslationX(-position * page.getWidth() * PARALLAX);
                } else {
                    page.setTranslationX(0);
                }
            }
        });
    }

    public void setSuggestedHeight(int height) {
        this.suggestedHeight = height;
        requestLayout();
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Heights fixed by the layout win; a suggested height of 0 leaves measuring to ViewPager.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && suggestedHeight > 0) {
            // Example: suggested 600 with maximum 400 gives 400; maximum 0 means no cap.
            int height = maxHeight > 0 ? Math.min(suggestedHeight, maxHeight) : suggestedHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
