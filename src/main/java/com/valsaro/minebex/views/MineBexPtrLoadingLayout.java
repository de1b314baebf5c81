/*
 * A pull-to-refresh header that inflates a layout holding a vertical line, an arrow image, a
 * progress spinner and a background image. It picks their drawables and its own background colour
 * from the ptrTheme and ptrC2C attributes. The library drives it through the state callbacks. The
 * arrow flips 180° on the way to the release point and flips back if the pull returns. The arrow
 * hides and the spinner shows while refreshing, and reset restores the resting state. The static
 * sImageResourceSetter is shared by every instance and is applied only at construction.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;
import com.handmark.pulltorefresh.library.internal.ViewCompat;
import com.valsaro.minebex.base.R;

public class MineBexPtrLoadingLayout extends BaseLoadingLayout {

    /**
     * Length in milliseconds of the arrow's flip and its reverse.
     */
    static final int FLIP_ANIMATION_DURATION = 150;

    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    private final ImageView mIvVerticalLine;

    private FrameLayout mInnerLayout;


    protected final ProgressBar mHeaderProgress;

    private final Animation mRotateAnimation, mResetRotateAnimation;

    protected final ImageView mHeaderImage;

    /**
     * Set from the ptrC2C attribute; when true, it replaces the theme's background image.
     */
    protected boolean mC2C;

    protected final ResourceImageView mBackgroundImage;

    private static final String THEME_DEFAULT = "default";
    private static final String THEME_HOME = "home";

    private String mTheme = THEME_DEFAULT;
    /**
     * Read only in the constructor, so it affects headers built after it is assigned.
     */
    public static ResourceImageView.ImageResourceSetter sImageResourceSetter;

    public MineBexPtrLoadingLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, AttributeSet attrs) {
        super(context, mode, scrollDirection, attrs);

        // Held open until ptrC2C has been read further down, then recycled.
        TypedArray styleAttrs = context.obtainStyledAttributes(attrs,
                R.styleable.PullToRefreshMinebex);

        String theme = styleAttrs.getString(R.styleable.PullToRefreshMinebex_ptrTheme);
        if (!TextUtils.isEmpty(theme)) {
            mTheme = theme;
        }

        // Inflates into this layout, so the findViewById calls below find the header's children.
        LayoutInflater.from(context).inflate(R.layout.ptr_minebex_vertical_header, this);
        mIvVerticalLine = (ImageView) findViewById(R.id.pull_to_refresh_vertical_line);
        mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);

        mHeaderProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
        mHeaderImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
        mBackgroundImage = (ResourceImageView) findViewById(R.id.iv_background);
        if(sImageResourceSetter != null)
            mBackgroundImage.setImageResourceSetter(sImageResourceSetter);

        int refreshProgressResId = 0;
        int drawableResId = 0;

        // Only the exact value "home" selects the home drawables and colour; any other value, or
        // none, uses the default set.
        if (THEME_HOME.equals(mTheme)) {
            mIvVerticalLine.setBackgroundResource(R.drawable.header_x_img_home);
            mHeaderImage.setImageResource(R.drawable.ptr_minebex_refresh_down_home);
            setBackgroundColor(getResources().getColor(R.color.bg_red_ff709b));
            drawableResId = R.drawable.ptr_minebex_header_img_home;
            refreshProgressResId = R.drawable.global_pull_2_refresh_progress_bar_home;
        } else {
            setBackgroundColor(getResources().getColor(R.color.color_main8));
            drawableResId = R.drawable.ptr_minebex_header_img;
            refreshProgressResId = R.drawable.global_pull_2_refresh_progress_bar;
        }

        Drawable refreshProgressDrawable = ContextCompat.getDrawable(getContext(), refreshProgressResId);
        mHeaderProgress.setIndeterminateDrawable(refreshProgressDrawable);

        mC2C = styleAttrs.getBoolean(R.styleable.PullToRefreshMinebex_ptrC2C, false);
        if (mC2C) {
            mBackgroundImage.setImageResource(R.drawable.img_c2c_refresh_down);
        } else {
            mBackgroundImage.setImageResource(drawableResId);
        }

        mHeaderImage.setVisibility(View.VISIBLE);
        styleAttrs.recycle();
        // Starts in the resting state with the arrow shown and the spinner gone. reset does not
        // use the rotation animations, so it can run before they are created.
        reset();

        // A header pulled from the start turns the arrow by -180°, and any other mode by +180°.
        int rotateType = mode == PullToRefreshBase.Mode.PULL_FROM_START ? -180 : 180;

        mRotateAnimation = new RotateAnimation(0, rotateType, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        // Keeps the arrow at its end angle after the animation finishes, rather than snapping
        // back.
        mRotateAnimation.setFillAfter(true);

        mResetRotateAnimation = new RotateAnimation(rotateType, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mResetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mResetRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        mResetRotateAnimation.setFillAfter(true);
    }

    public void setPtrDrawable(int drawableResId) {
        mBackgroundImage.setImageResource(drawableResId);
    }

    public void setPtrBackgroundDrawable(int drawableResId) {
        Drawable drawable = getResources().getDrawable(drawableResId);
        ViewCompat.setBackground(this, drawable);
    }

    @Override
    public final int getContentSize() {
        // The inner frame's current height, which is 0 until the layout has been measured and laid
        // out.
        return mInnerLayout.getHeight();
    }

    @Override
    public final void onPull(float scaleOfLayout) {
    }

    @Override
    public final void pullToRefresh() {
        // Plays the reverse flip only if the forward flip is the arrow's current animation, so a
        // pull that never reached the release point stays still.
        if (mRotateAnimation == mHeaderImage.getAnimation()) {
            mHeaderImage.startAnimation(mResetRotateAnimation);
        }
    }

    @Override
    public final void releaseToRefresh() {
        // The flip stays set as the image's animation after it is hidden, which is what
        // pullToRefresh checks.
        mHeaderImage.startAnimation(mRotateAnimation);
        mHeaderImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void refreshing() {
        // Clearing drops the filled-after rotation, so the next pull starts with the arrow in its
        // unrotated position.
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.INVISIBLE);
        mHeaderProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public final void reset() {
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.VISIBLE);
        mHeaderProgress.setVisibility(View.GONE);
    }

    @Override
    public void headerScroll(PullToRefreshBase.Orientation scrollDirection, int scrollToY) {

    }
}
