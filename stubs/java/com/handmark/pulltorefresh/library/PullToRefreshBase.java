// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh, vendor fork): the
// container that wraps a scrollable view, shows a loading layout above/below it when pulled past
// its edge, and calls the refresh listener on release.
package com.handmark.pulltorefresh.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.config.PtrConfig;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;
import com.handmark.pulltorefresh.library.internal.DefaultLoadingLayout;
import com.minebex.android.hbpoplayer.R;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    static final float FRICTION = 2.0f;
    static final int SMOOTH_SCROLL_DURATION_MS = 200;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        /** Values of the ptrMode attribute: 0 disabled, 1 start, 2 end, 3 both, 4 manual only. */
        static Mode fromInt(int value) {
            return value >= 0 && value < values().length ? values()[value] : PULL_FROM_START;
        }

        boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        /**
         * MANUAL_REFRESH_ONLY shows the header here as well as the footer, so setRefreshing() in
         * that mode refreshes from the header. In the library that mode shows only the footer
         * loading layout.
         */
        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told the scroll value on every move of the loading layouts (negative while the header shows). */
    public interface HeaderScrollListener {
        void headerScroll(Orientation direction, int value);
    }

    private final int mTouchSlop;
    private float mLastMotionX, mLastMotionY, mInitialMotionX, mInitialMotionY;
    private boolean mIsBeingDragged;
    private State mState = State.RESET;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private boolean mScrollingWhileRefreshing;
    private boolean mOverScrollEnabled = true;

    T mRefreshableView;
    private BaseLoadingLayout mHeaderLayout;
    private BaseLoadingLayout mFooterLayout;
    private final AttributeSet mAttrs;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private HeaderScrollListener mHeaderScrollListener;
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttrs = attrs;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
            mMode = Mode.fromInt(a.getInteger(R.styleable.PullToRefresh_ptrMode, 1));
        }
        mOverScrollEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrOverScroll, true);
        mScrollingWhileRefreshing = a.getBoolean(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false);
        Drawable viewBackground = a.getDrawable(R.styleable.PullToRefresh_ptrRefreshableViewBackground);
        Drawable headerBackground = a.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
        a.recycle();
        init(context, attrs, viewBackground, headerBackground);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mAttrs = null;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMode = mode;
        init(context, null, null, null);
    }

    private void init(Context context, AttributeSet attrs, Drawable viewBackground, Drawable headerBackground) {
        setOrientation(getPullToRefreshScrollDirection() == Orientation.VERTICAL ? VERTICAL : HORIZONTAL);
        mRefreshableView = createRefreshableView(context, attrs);
        if (viewBackground != null) {
            mRefreshableView.setBackground(viewBackground);
        }
        addViewInternal(mRefreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START, attrs);
        mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END, attrs);
        if (headerBackground != null) {
            mHeaderLayout.setBackground(headerBackground);
            mFooterLayout.setBackground(headerBackground.getConstantState() != null
                    ? headerBackground.getConstantState().newDrawable() : headerBackground);
        }
        addViewInternal(mHeaderLayout, 0, loadingLayoutParams());
        addViewInternal(mFooterLayout, -1, loadingLayoutParams());
        updateUIForMode();
    }

    /** Views declared inside the container (in a layout, or added later) go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!(mRefreshableView instanceof ViewGroup)) {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    private void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    private BaseLoadingLayout createLoadingLayout(Context context, Mode mode, AttributeSet attrs) {
        Class<? extends BaseLoadingLayout> cls = PtrConfig.getLoadingLayoutCls();
        if (cls != null) {
            try {
                return cls.getConstructor(Context.class, Mode.class, Orientation.class, AttributeSet.class)
                        .newInstance(context, mode, getPullToRefreshScrollDirection(), attrs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new DefaultLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
    }

    private LayoutParams loadingLayoutParams() {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL
                ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    public final boolean isPullToRefreshOverScrollEnabled() {
        return mOverScrollEnabled && mMode.permitsPullToRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setHeaderScollListener(HeaderScrollListener listener) {
        mHeaderScrollListener = listener;
    }

    /** Replaces the header loading layout (the one shown when pulling from the start). */
    public void setHeaderLayout(BaseLoadingLayout layout) {
        if (layout == null || layout == mHeaderLayout) {
            return;
        }
        removeView(mHeaderLayout);
        mHeaderLayout = layout;
        if (layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        addViewInternal(layout, 0, loadingLayoutParams());
        updateUIForMode();
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /** Shows the refreshing header and calls the listener, as a pull-and-release would. */
    public final void setRefreshing() {
        if (!isRefreshing()) {
            mCurrentMode = mMode.showHeaderLoadingLayout() || !mMode.showFooterLoadingLayout()
                    ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
            setState(State.REFRESHING);
        }
    }

    private void updateUIForMode() {
        mHeaderLayout.setVisibility(mMode.showHeaderLoadingLayout() ? VISIBLE : GONE);
        mFooterLayout.setVisibility(mMode.showFooterLoadingLayout() ? VISIBLE : GONE);
        mCurrentMode = mMode != Mode.BOTH ? mMode : Mode.PULL_FROM_START;
        if (!isRefreshing()) {
            setHeaderScroll(0);
        }
        requestLayout();
    }

    private BaseLoadingLayout currentLayout() {
        return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
    }

    private boolean isVertical() {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL;
    }

    private int layoutSize(BaseLoadingLayout layout) {
        return isVertical() ? layout.getMeasuredHeight() : layout.getMeasuredWidth();
    }

    /** The pull distance past which a release refreshes: the layout's content, else its whole size. */
    private int triggerSize(BaseLoadingLayout layout) {
        int size = layout.getContentSize();
        return size > 0 ? size : layoutSize(layout);
    }

    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullStart() || isReadyForPullEnd();
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            if (!mScrollingWhileRefreshing && isRefreshing()) {
                return true;
            }
            if (isReadyForPull()) {
                float x = event.getX(), y = event.getY();
                float diff = isVertical() ? y - mLastMotionY : x - mLastMotionX;
                float oppositeDiff = isVertical() ? x - mLastMotionX : y - mLastMotionY;
                if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
                    if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                        startDrag(x, y, Mode.PULL_FROM_START);
                    } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                        startDrag(x, y, Mode.PULL_FROM_END);
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_DOWN && isReadyForPull()) {
            mLastMotionX = mInitialMotionX = event.getX();
            mLastMotionY = mInitialMotionY = event.getY();
            mIsBeingDragged = false;
        }
        return mIsBeingDragged;
    }

    private void startDrag(float x, float y, Mode mode) {
        mLastMotionX = x;
        mLastMotionY = y;
        mIsBeingDragged = true;
        if (mMode == Mode.BOTH) {
            mCurrentMode = mode;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh()) {
            return false;
        }
        if (!mScrollingWhileRefreshing && isRefreshing()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionX = event.getX();
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionX = mInitialMotionX = event.getX();
                    mLastMotionY = mInitialMotionY = event.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH
                            && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setState(State.REFRESHING);
                    } else if (isRefreshing()) {
                        // Releasing a drag while already refreshing springs back to the refreshing
                        // position here; the library scrolls back to zero instead.
                        smoothScrollTo(refreshingScroll(), null);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        float initial = isVertical() ? mInitialMotionY : mInitialMotionX;
        float last = isVertical() ? mLastMotionY : mLastMotionX;
        BaseLoadingLayout layout = currentLayout();
        int newScroll = mCurrentMode == Mode.PULL_FROM_END
                ? Math.round(Math.max(initial - last, 0) / FRICTION)
                : Math.round(Math.min(initial - last, 0) / FRICTION);
        setHeaderScroll(newScroll);
        int trigger = triggerSize(layout);
        if (newScroll != 0 && !isRefreshing() && trigger > 0) {
            layout.onPull(Math.abs(newScroll) / (float) trigger);
            if (mState != State.PULL_TO_REFRESH && trigger >= Math.abs(newScroll)) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState == State.PULL_TO_REFRESH && trigger < Math.abs(newScroll)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    private int refreshingScroll() {
        return mCurrentMode == Mode.PULL_FROM_END ? triggerSize(mFooterLayout) : -triggerSize(mHeaderLayout);
    }

    void setState(State state) {
        mState = state;
        switch (state) {
            case RESET:
                mIsBeingDragged = false;
                mHeaderLayout.reset();
                mFooterLayout.reset();
                smoothScrollTo(0, null);
                break;
            case PULL_TO_REFRESH:
                currentLayout().pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                currentLayout().releaseToRefresh();
                break;
            case REFRESHING:
                currentLayout().refreshing();
                smoothScrollTo(refreshingScroll(), new Runnable() {
                    @Override
                    public void run() {
                        callRefreshListener();
                    }
                });
                break;
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    /** Moves the loading layouts into view: negative values show the header, positive the footer. */
    protected final void setHeaderScroll(int value) {
        // The scroll is clamped to the size of the larger loading layout here. The library limits
        // a pull to the container's own height or width divided by FRICTION, so a pull here can't
        // reach past either loading layout.
        int max = Math.max(layoutSize(mHeaderLayout), layoutSize(mFooterLayout));
        if (max > 0) {
            value = Math.max(-max, Math.min(max, value));
        }
        if (isVertical()) {
            scrollTo(0, value);
        } else {
            scrollTo(value, 0);
        }
        if (mHeaderScrollListener != null) {
            mHeaderScrollListener.headerScroll(getPullToRefreshScrollDirection(), value);
        }
        mHeaderLayout.headerScroll(getPullToRefreshScrollDirection(), value);
    }

    final int getCurrentScroll() {
        return isVertical() ? getScrollY() : getScrollX();
    }

    final void smoothScrollTo(int target, final Runnable onEnd) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        int from = getCurrentScroll();
        if (from == target) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(from, target);
        animator.setDuration(SMOOTH_SCROLL_DURATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setHeaderScroll((Integer) a.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (!cancelled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mScrollAnimator = animator;
        animator.start();
    }

    /** Lays the refreshable view over the whole area and the loading layouts just outside it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight(), padV = getPaddingTop() + getPaddingBottom();
        measureChild(mRefreshableView, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(mRefreshableView.getMeasuredWidth() + padH, widthMeasureSpec);
        int height = resolveSize(mRefreshableView.getMeasuredHeight() + padV, heightMeasureSpec);
        setMeasuredDimension(width, height);
        mRefreshableView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - padH), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - padV), MeasureSpec.EXACTLY));
        for (BaseLoadingLayout layout : new BaseLoadingLayout[]{mHeaderLayout, mFooterLayout}) {
            if (layout.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            if (isVertical()) {
                layout.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - padH), MeasureSpec.EXACTLY),
                        lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                layout.measure(lp != null && lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(Math.max(0, height - padV), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        int right = r - l - getPaddingRight(), bottom = b - t - getPaddingBottom();
        mRefreshableView.layout(left, top, right, bottom);
        if (isVertical()) {
            mHeaderLayout.layout(left, top - mHeaderLayout.getMeasuredHeight(), right, top);
            mFooterLayout.layout(left, bottom, right, bottom + mFooterLayout.getMeasuredHeight());
        } else {
            mHeaderLayout.layout(left - mHeaderLayout.getMeasuredWidth(), top, left, bottom);
            mFooterLayout.layout(right, top, right + mFooterLayout.getMeasuredWidth(), bottom);
        }
    }
}
