/*
 * Builds a horizontal title bar as a custom ViewGroup with left, middle and right zones plus an
 * optional bottom divider. The setters create each built-in view once (icons, sub-titles, title,
 * divider), then only update it, and add it through addChildWithLayout, which tags it kind 0 with
 * a fixed gravity; views added from XML or addView keep kind 1 and the gravity read from their
 * layout attributes. onMeasure measures built-in children, then non-fill user children, and gives
 * the leftover width to fill children. onLayout places built-in side views inward from the
 * padding, fits the middle views between the resulting bounds, and then places user views zone by
 * zone. Clicks on built-in views go to a per-view listener, else the shared clickListener, else
 * the hosting context if it implements OnTopbarClickListener.
 */
package com.minebex.android.hbview.topbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbview.R;

public class HBTopbar extends ViewGroup{

    /**
     * Kept for creating child views and resolving drawables, and checked at click time: finished
     * by the default back icon when it is an Activity, and used as the listener of last resort
     * when it implements OnTopbarClickListener.
     */
    private Context context;
    private ImageView rightIconView;
    private ImageView leftIconView;
    /**
     * Only read by getImageProvider, which instantiates it on the first URL load.
     */
    private Class<? extends ImageProvider> imageProviderClass;
    private TextView rightSubTitleView;

    private ImageView middleIconView;

    private TextView leftSubTitleView;

    private int titleAppearance;
    private int subTitleAppearance;

    /**
     * Cached instance made from imageProviderClass; while it stays null (no class set or
     * instantiation failed), each getImageProvider call tries again.
     */
    private ImageProvider imageProvider;


    /**
     * Shared fallback for built-in views whose setter got a null listener; bindClick reads it at
     * click time, so it may be set after those setters.
     */
    private OnTopbarClickListener clickListener;

    /**
     * Zero means no topbarSize attribute; onAttachedToWindow only overrides the parent-supplied
     * height when this is positive.
     */
    private int topbarHeight;
    /**
     * Icon setters size their views as a square of iconSize + 2 * iconPadding, e.g. 24 and 8 give
     * 40 px.
     */
    private int iconSize;//图标的大小
    private int iconPadding;
    /**
     * Applied on both sides: onMeasure starts its used width at twice this value, onLayout starts
     * the left bound at it and the right bound at width minus it.
     */
    private int topbarPadding;

    private TextView titleView;

    /**
     * Recomputed at the start of every onLayout before any child is placed; the layout helpers
     * read these to center children vertically and the middle views horizontally.
     */
    private int centerX;
    private int centerY;

    /**
     * Measured with the built-ins but not counted in the used width, and laid out across the full
     * width at the bottom.
     */
    private View divideLineView;

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return convertLayoutParams(p);
    }

    /**
     * Returning false for any other params type makes ViewGroup convert them through
     * generateLayoutParams(ViewGroup.LayoutParams) when a child is added, which keeps the
     * unchecked casts in onMeasure and onLayout valid.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof TopbarLayoutParams;
    }

    public HBTopbar(Context context) {
        this(context,null);
    }

    public HBTopbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HBTopbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Every attribute is copied out before recycle(), since the TypedArray can't be read after
        // it is returned; the setters below then create only the views whose attribute is present.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.HBTopbar, defStyle, 0);
        CharSequence title = styledAttrs.getText(R.styleable.HBTopbar_topbar_text_title);
        CharSequence leftSubTitle = styledAttrs.getText(R.styleable.HBTopbar_topbar_text_left_sub_title);
        CharSequence rightSubTitle = styledAttrs.getText(R.styleable.HBTopbar_topbar_text_right_sub_title);

        int middleResId = styledAttrs.getResourceId(R.styleable.HBTopbar_topbar_icon_middle, 0);
        int leftResId = styledAttrs.getResourceId(R.styleable.HBTopbar_topbar_icon_left, 0);
        int rightResId = styledAttrs.getResourceId(R.styleable.HBTopbar_topbar_icon_right, 0);
        int background = styledAttrs.getColor(R.styleable.HBTopbar_topbarBackground, Color.WHITE);
        // Used only when no left icon attribute is given and topbarWithBackIcon is true.
        int defaultBackIcon = styledAttrs.getResourceId(R.styleable.HBTopbar_topbarDefaultBackIcon, R.drawable.ic_navibar_backarrow);

        boolean previewDivideLine = styledAttrs.getBoolean(R.styleable.HBTopbar_topbar_add_divide_line, true);
        boolean withBackIcon = styledAttrs.getBoolean(R.styleable.HBTopbar_topbarWithBackIcon, false);

        titleAppearance = styledAttrs.getResourceId(R.styleable.HBTopbar_topbar_appearance_title, 0);
        subTitleAppearance = styledAttrs.getResourceId(R.styleable.HBTopbar_topbar_appearance_sub_title, 0);

        // Dimensions are truncated to whole pixels; a missing iconSize yields icons sized by their
        // padding alone.
        topbarHeight = (int) styledAttrs.getDimension(R.styleable.HBTopbar_topbarSize, 0);
        iconSize = (int) styledAttrs.getDimension(R.styleable.HBTopbar_topbarIconSize, 0);
        iconPadding = (int) styledAttrs.getDimension(R.styleable.HBTopbar_topbarIconPadding, 0);
        topbarPadding = (int) styledAttrs.getDimension(R.styleable.HBTopbar_topbarPadding, 0);
        styledAttrs.recycle();
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (middleResId != 0) {
            setMiddleIcon(middleResId);
        }

        if (!TextUtils.isEmpty(leftSubTitle)) {
            setLeftSubTitle(leftSubTitle, null);
        }

        if (!TextUtils.isEmpty(rightSubTitle)) {
            setRightSubTitle(rightSubTitle, null);
        }

        // An explicit left icon wins over the back icon; the back icon's listener finishes the
        // host only when the context is an Activity, otherwise it just logs.
        if (leftResId != 0) {
            setLeftIcon(leftResId, null);
        } else {
            if (withBackIcon) {
                setLeftIcon(defaultBackIcon, new OnTopbarClickListener() {
                    @Override
                    public void onTopbarClick(View v) {
                        if (HBTopbar.this.context instanceof Activity) {
                            ((Activity) HBTopbar.this.context).finish();
                        } else {
                            Log.e("HBTopbar", "onTopbarClick: only support the activity back!   the more: http://git.example/android_sdk/HBView/wikis/hbtopbar");
                        }
                    }
                });
            }
        }
        if (rightResId != 0) {
            setRightIcon(rightResId, null);
        }


        // The divider attribute defaults to true, so a divider is created unless the XML turns it
        // off; with false nothing is created at all.
        if (previewDivideLine) {
            setDivideLineVisible(previewDivideLine);
        }

        // A color value of 0 skips setBackgroundColor and leaves the background from the view's
        // style.
        if (background != 0) {
            setBackgroundColor(background);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Overwrites the height given by the parent's layout params with topbarSize, so the
        // attribute takes priority over the XML layout_height.
        if (topbarHeight > 0) {
            getLayoutParams().height = topbarHeight;
        }

    }

    public static class TopbarLayoutParams extends MarginLayoutParams {

        /**
         * 是否充满剩余的位置
         */
        public boolean fill = false;

        /**
         * Read from layout_gravity and mapped with Layout.valueOf; addChildWithLayout overwrites
         * it for built-in views.
         */
        public int gravity = -1;

        /**
         * 类型 0是子视图 1是用户加的视图
         */
        public int kind = 1;

        public TopbarLayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Reads gravity and fill from the HBTopbar styleable; kind keeps its default 1, so every
         * XML child is treated as a user view.
         */
        public TopbarLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray styledAttrs = c.obtainStyledAttributes(attrs, R.styleable.HBTopbar);
            gravity = styledAttrs.getInt(R.styleable.HBTopbar_layout_gravity, -1);
            fill = styledAttrs.getBoolean(R.styleable.HBTopbar_layout_fill, false);
            styledAttrs.recycle();
        }

        public TopbarLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public TopbarLayoutParams(MarginLayoutParams source) {
            super(source);
        }

        /**
         * Carries kind over together with size and margins.
         */
        public TopbarLayoutParams(TopbarLayoutParams source) {
            super(source);
            this.kind = source.kind;
        }
    }

    public TopbarLayoutParams createLayoutParams(AttributeSet attrs) {
        return new TopbarLayoutParams(getContext(), attrs);
    }

    /**
     * Picks the most specific constructor so margins survive when the source already has them.
     */
    protected TopbarLayoutParams convertLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof TopbarLayoutParams
                ? new TopbarLayoutParams((TopbarLayoutParams) p)
                : p instanceof MarginLayoutParams
                ? new TopbarLayoutParams((MarginLayoutParams) p)
                : new TopbarLayoutParams(p);
    }

    protected TopbarLayoutParams createDefaultLayoutParams() {
        // WRAP_CONTENT in both directions, used for children added without params.
        return new TopbarLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets only this view's own size from the specs; the children measured below never change
        // it, and getMeasuredWidth() below relies on it already being set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		/*
         * 我们期望非Fill的children先被测量，并在fillChildren的前面，按Layout Order. 这样未来非Fill的子元素可以调整fillChildren的可available空间
		 */
        int used = topbarPadding * 2;

        int childCount = getChildCount();

        // Measure the built-in children first.
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            TopbarLayoutParams lp = (TopbarLayoutParams) child.getLayoutParams();

            // The divider is measured so it has a height but excluded from used because it spans
            // the full width beneath the others.
            if (lp.kind == 0 && isLaidOutChild(child)) {
                // Passing twice the padding makes a MATCH_PARENT child fit inside the horizontal
                // padding; no vertical padding is subtracted.
                child.measure(getChildMeasureSpec(widthMeasureSpec, topbarPadding * 2, lp.width),
                        getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
                if (divideLineView == null || !divideLineView.equals(child)) {
                    used += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                }
            }
        }

        // Measure the user-added children that do not fill.
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            boolean laidout = isLaidOutChild(child);
            TopbarLayoutParams lp = (TopbarLayoutParams) child.getLayoutParams();

            if (!lp.fill && lp.kind != 0 && isLaidOutChild(child)) {
                child.measure(getChildMeasureSpec(widthMeasureSpec, topbarPadding * 2, lp.width),
                        getChildMeasureSpec(heightMeasureSpec, 0, lp.height));

                used += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
        }
        // When the sides take all the width this is zero or negative and the fill pass below
        // measures nothing.
        int availWidth = getMeasuredWidth() - used;

        // Detect the fill child to use the available width
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            TopbarLayoutParams lp = (TopbarLayoutParams) child.getLayoutParams();

            if (lp.fill && lp.kind != 0 && isLaidOutChild(child) && availWidth > 0) {
                // Written into the params, so the value persists and getChildMeasureSpec treats it
                // as an exact width; every fill child gets the whole availWidth, without its
                // margins subtracted.
                lp.width = availWidth;
                child.measure(getChildMeasureSpec(widthMeasureSpec, topbarPadding * 2, lp.width),
                        getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            }
        }
    }

    /**
     * Besides being attached and not GONE, a child needs a known gravity or must be the divider;
     * user children with an unknown gravity are never measured.
     */
    private boolean isLaidOutChild(View child) {
        TopbarLayoutParams lp = (TopbarLayoutParams) child.getLayoutParams();
        return child != null && child.getParent() == this && child.getVisibility() != GONE && (Layout.valueOf(lp.gravity) != Layout.UNKNOWN || child.equals(divideLineView));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Built-in side views are placed first to find how far each side reaches, the built-in
        // middle views fit between those bounds, then user side views continue inward from the
        // built-ins and user middle views use the final bounds.
        int width = getWidth();
        int height = getHeight();

        centerX = width / 2;
        centerY = height / 2;

        int childCount = getChildCount();

        int leftPadding = topbarPadding;
        int rightPadding = width - topbarPadding;

        // Starts as a zero-width span at the center; each layoutMiddleChild call overwrites both
        // entries of this shared array.
        int[] middleBound = new int[]{centerX, centerX};
        int leftOffset = computeLeftBound(leftPadding);
        int rightOffset = computeRightBound(rightPadding);

        middleBound = computeMiddleBounds(middleBound, leftOffset, rightOffset);

        // Spans the whole width regardless of topbarPadding.
        layoutDivideLine(height, width);

        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            TopbarLayoutParams lp = (TopbarLayoutParams) child.getLayoutParams();

            // Skips built-in views (already placed), GONE views and anything not in the LEFT zone;
            // each placed child moves leftOffset rightward.
            leftOffset = lp.kind == 0 || !isChildShown(child) ? leftOffset : Layout.valueOf(lp.gravity) != Layout.LEFT ? leftOffset : layoutLeftChild(child, leftOffset);
        }

        // Lay out the user-added right children
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            TopbarLayoutParams lp = (TopbarLayoutParams) child.getLayoutParams();

            // Mirrors the left pass: each placed RIGHT child moves rightOffset leftward.
            rightOffset = lp.kind == 0 || !isChildShown(child) ? rightOffset : Layout.valueOf(lp.gravity) != Layout.RIGHT ? rightOffset : layoutRightChild(child, rightOffset);
        }

        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            TopbarLayoutParams lp = (TopbarLayoutParams) child.getLayoutParams();

            // Runs after both side passes, so user middle views are fitted between bounds that
            // include the user side views.
            middleBound = lp.kind == 0 ? middleBound : Layout.valueOf(lp.gravity) != Layout.MIDDLE ? middleBound : layoutMiddleChild(
                    child, middleBound, leftOffset, rightOffset);
        }

    }


    /**
     * 计算左边界
     *
     * @param leftPadding
     * @return
     */
    private int computeLeftBound(int leftPadding) {
        // The left icon sits at the padding and the left sub-title follows to its right; the
        // result is the first free x position.
        int leftOffset = leftPadding;
        if (isChildShown(leftIconView)) {
            leftOffset = layoutLeftChild(leftIconView, leftOffset);
        }
        if (isChildShown(leftSubTitleView)) {
            leftOffset = layoutLeftChild(leftSubTitleView, leftOffset);
        }

        return leftOffset;
    }

    /**
     * 计算右边界
     *
     * @param rightPadding
     * @return
     */
    private int computeRightBound(int rightPadding) {
        // The right icon sits at the outer edge and the right sub-title to its left; the result is
        // the last free x position.
        int rightOffset = rightPadding;
        if (isChildShown(rightIconView)) {
            rightOffset = layoutRightChild(rightIconView, rightOffset);
        }
        if (isChildShown(rightSubTitleView)) {
            rightOffset = layoutRightChild(rightSubTitleView, rightOffset);
        }
        return rightOffset;
    }

    /**
     * 计算中间子View的范围
     *
     * @param middleBound
     * @param leftBound
     * @param rightBound
     * @return
     */
    private int[] computeMiddleBounds(int[] middleBound, int leftBound, int rightBound) {
        // Each call computes its span only from the two bounds and the child's own size without
        // reading the incoming array, so icon and title are positioned independently of each
        // other.
        if (isChildShown(middleIconView)) {
            middleBound = layoutMiddleChild(middleIconView, middleBound, leftBound, rightBound);
        }
        if (isChildShown(titleView)) {
            middleBound = layoutMiddleChild(titleView, middleBound, leftBound, rightBound);
        }
        return middleBound;
    }


    /**
     * 布局一个右边的视图，返回新的右边界
     *
     * @param child
     * @param rightOffset
     * @return
     */
    private int layoutRightChild(View child, int rightOffset) {
        TopbarLayoutParams lp = (TopbarLayoutParams) child.getLayoutParams();
        int height = child.getMeasuredHeight();
        int calculatedWidth = child.getMeasuredWidth();

        // A negative rightMargin counts as zero here, while leftMargin is used as is for the new
        // offset. E.g. rightOffset 1064, margin 8, width 40 gives right 1056, left 1016, and the
        // next view ends at 1016 minus leftMargin.
        int actualRight = rightOffset - Math.max(0, lp.rightMargin);

        // Centered on centerY using the measured height, e.g. height 40 with centerY 48 spans 28
        // to 68.
        int top = centerY - height / 2;
        int left = actualRight - calculatedWidth;
        int bottom = centerY + height / 2;
        int right = actualRight;
        child.layout(left, top, right, bottom);

        int newRightOffset = actualRight - calculatedWidth - lp.leftMargin;
        return newRightOffset;
    }

    /**
     * 布局中间的视图，返回新的中间边界
     *
     * @param child
     * @param middleBound
     * @param leftBound
     * @param rightBound
     * @return
     */
    private int[] layoutMiddleChild(View child, int[] middleBound, int leftBound, int rightBound) {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        int height = child.getMeasuredHeight();
        int calculatedWidth = child.getMeasuredWidth();

        TopbarLayoutParams lp = (TopbarLayoutParams) child.getLayoutParams();
        // A fill child takes everything between the side bounds minus its margins, ignoring its
        // measured width.
        if (lp.fill) {
            middleBound[0] = leftBound + lp.leftMargin;
            middleBound[1] = rightBound - lp.rightMargin;
        } else {

            // True when the left side reaches past where the centered child would start; e.g.
            // centerX 540 and width 300 start at 390, so a leftBound of 420 lands here.
            if (leftBound > centerX - calculatedWidth / 2 - lp.leftMargin) {

                // Compares how much width each side occupies; if the left side is wider the child
                // starts right after it, otherwise it is aligned to end at the right bound.
                if (leftBound + lp.leftMargin > getWidth() - rightBound + lp.rightMargin) {
                    middleBound[0] = leftBound + lp.leftMargin;
                    middleBound[1] = middleBound[0] + (calculatedWidth + lp.rightMargin);
                } else {//覆盖右边视图
                    middleBound[0] = rightBound - lp.rightMargin - calculatedWidth - lp.rightMargin;
                    middleBound[1] = rightBound - lp.rightMargin;
                }
            } else if (rightBound < centerX + calculatedWidth / 2 + lp.rightMargin) {
                middleBound[0] = rightBound - lp.rightMargin - calculatedWidth - lp.rightMargin;
                middleBound[1] = rightBound - lp.rightMargin;
            } else {
                middleBound[0] = centerX - calculatedWidth / 2;
                middleBound[1] = centerX + calculatedWidth / 2;
            }

        }
        // The child is laid out over the computed span even when that differs from its measured
        // width, as with a fill child.
        left = middleBound[0];
        top = centerY - height / 2;
        right = middleBound[1];
        bottom = centerY + height / 2;

        child.layout(left, top, right, bottom);
        return middleBound;
    }

    /**
     * 布局一个左边视图，返回新的左边界
     *
     * @param child
     * @param leftOffset
     * @return
     */
    private int layoutLeftChild(View child, int leftOffset) {
        TopbarLayoutParams lp = (TopbarLayoutParams) child.getLayoutParams();
        int height = child.getMeasuredHeight();
        int calculatedWidth = child.getMeasuredWidth();

        // A negative leftMargin counts as zero; e.g. leftOffset 16, margin 0, width 40 places the
        // view at 16 to 56 and returns 56 plus rightMargin.
        int actualLeft = leftOffset + Math.max(0, lp.leftMargin);
        int top = centerY - height / 2;
        int left = actualLeft;
        int bottom = centerY + height / 2;
        int right = actualLeft + calculatedWidth;
        child.layout(left, top, right, bottom);

        int newLeftOffset = actualLeft + calculatedWidth + lp.rightMargin;
        return newLeftOffset;
    }

    private void layoutDivideLine(int height, int width) {
        if (isChildShown(divideLineView)) {
            // Bottom-aligned at its measured height across the full width.
            divideLineView.layout(0, height - divideLineView.getMeasuredHeight(), width, height);
        }
    }

    /**
     * Called once per built-in view, when its setter first creates it, since addView fails for a
     * view that already has a parent.
     */
    private void addChildWithLayout(View view, Layout layout) {
        TopbarLayoutParams lp;
        LayoutParams paramsInView = view.getLayoutParams();
        if (paramsInView == null) {
            lp = createDefaultLayoutParams();
        } else if (!checkLayoutParams(paramsInView)) {
            lp = convertLayoutParams(paramsInView);
        } else {
            lp = (TopbarLayoutParams) paramsInView;
        }

        // kind 0 keeps built-in views out of the user passes in onLayout, which place them through
        // computeLeftBound, computeRightBound and computeMiddleBounds instead.
        lp.kind = 0;
        lp.gravity = layout.value();
        addView(view, lp);

    }

    /**
     * 判断控件是否显示
     *
     * @param child
     * @return
     */
    private boolean isChildShown(View child) {
        // The parent check means a built-in view removed with removeView is skipped even though
        // its field still refers to it.
        return child != null && child.getParent() == this && child.getVisibility() != GONE;
    }

    /**
     * 为单个View的点击绑定事件
     *
     * @param targetView
     * @param listener
     * @param selfId
     */
    private void bindClick(final View targetView, final OnTopbarClickListener listener, int selfId) {
        // Every call replaces the view's previous OnClickListener, so passing a listener to a
        // setter later overrides the fallback and vice versa.
        if (targetView != null) {
            if (listener != null) {
                targetView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        listener.onTopbarClick(v);
                    }
                });
            } else {
                // With the fallback path the view gets a fixed id (2 left icon, 3 right icon, 4
                // left sub-title, 5 right sub-title) so one shared listener can tell the views
                // apart through v.getId().
                targetView.setId(selfId);
                targetView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (HBTopbar.this.clickListener != null) {
                            HBTopbar.this.clickListener.onTopbarClick(v);
                        } else if (HBTopbar.this.context instanceof OnTopbarClickListener) {
                            ((OnTopbarClickListener) HBTopbar.this.context).onTopbarClick(v);
                        } else {
                            Log.e("HBTopbar", "onClick: you need to  set a OnClickListener!   the more: http://git.example/android_sdk/HBView/wikis/hbtopbar");
                        }
                    }
                });
            }
        }
    }


    /**
     * Null or empty text leaves the current title unchanged; the title view is created and added
     * only on the first non-empty call.
     */
    public HBTopbar setTitle(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            if (titleView == null) {
                // The static factory is consulted only when the title view is first created; a
                // view it returns skips the single-line, ellipsis and appearance setup below.
                if (titleProvider != null) {
                    titleView = titleProvider.createTitleView(context);
                }
                if (titleView == null) {
                    titleView = new TextView(context);
                    titleView.setSingleLine();
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                    if (titleAppearance != 0) {
                        titleView.setTextAppearance(context, titleAppearance);
                    } else {
                        titleView.setTextAppearance(context, R.style.DefaultToparText);
                    }

                }
                addChildWithLayout(titleView, Layout.MIDDLE);
            }
            titleView.setText(text);
        }
        return this;
    }

    /**
     * 设置右副标题
     *
     * @param text
     * @param clickListener
     * @return
     */
    public HBTopbar setRightSubTitle(CharSequence text, OnTopbarClickListener clickListener) {
        // Null or empty text changes nothing, including the click binding.
        if (!TextUtils.isEmpty(text)) {
            if (rightSubTitleView == null) {
                rightSubTitleView = new TextView(context);
                rightSubTitleView.setSingleLine();
                rightSubTitleView.setEllipsize(TextUtils.TruncateAt.END);
                if (subTitleAppearance != 0) {
                    rightSubTitleView.setTextAppearance(context, subTitleAppearance);
                } else {
                    rightSubTitleView.setTextAppearance(context, R.style.DefaultToparText);
                }
                addChildWithLayout(rightSubTitleView, Layout.RIGHT);
            }
            rightSubTitleView.setText(text);
            bindClick(rightSubTitleView, clickListener, 5);
        }
        return this;
    }

    /**
     * 设置左副标题
     *
     * @param text
     * @param clickListener
     * @return
     */
    public HBTopbar setLeftSubTitle(CharSequence text, OnTopbarClickListener clickListener) {
        if (!TextUtils.isEmpty(text)) {
            if (leftSubTitleView == null) {
                leftSubTitleView = new TextView(context);
                leftSubTitleView.setSingleLine();
                leftSubTitleView.setEllipsize(TextUtils.TruncateAt.END);
                if (subTitleAppearance != 0) {
                    leftSubTitleView.setTextAppearance(context, subTitleAppearance);
                } else {
                    leftSubTitleView.setTextAppearance(context, R.style.DefaultToparText);
                }
                addChildWithLayout(leftSubTitleView, Layout.LEFT);
            }
            leftSubTitleView.setText(text);
            bindClick(leftSubTitleView, clickListener, 4);
        }
        return this;
    }


    /**
     * 设置中间的图标
     *
     * @param resId
     * @return
     */
    public HBTopbar setMiddleIcon(int resId) {
        // WRAP_CONTENT for both sizes leaves the icon's current params alone, so a size set
        // earlier through setMiddleIconSize stays in place.
        return setMiddleIconSize(resId, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public HBTopbar setMiddleIconSize(int resId, int width, int height) {
        if (resId != 0) {
            if (middleIconView == null) {
                middleIconView = new ImageView(context);
                middleIconView.setScaleType(ImageView.ScaleType.FIT_XY);
                addChildWithLayout(middleIconView, Layout.MIDDLE);
            }
            // Only an explicit size rewrites the existing params; the new values are used at the
            // next measure pass.
            if (width != LayoutParams.WRAP_CONTENT || height != LayoutParams.WRAP_CONTENT) {
                TopbarLayoutParams lp = (TopbarLayoutParams) middleIconView.getLayoutParams();
                lp.width = width;
                lp.height = height;
            }
            middleIconView.setImageDrawable(context.getResources().getDrawable(resId));
        }
        return this;
    }

    public HBTopbar setMiddleIconUrl(CharSequence url, int roundNess) {

        // The middle view is created and added even when no provider is registered, so it takes
        // part in layout as an empty image.
        if (middleIconView == null) {
            middleIconView = new ImageView(context);
            middleIconView.setScaleType(ImageView.ScaleType.FIT_XY);
            addChildWithLayout(middleIconView, Layout.MIDDLE);

        }
        ImageProvider imageProvider = getImageProvider();
        if (imageProvider == null) {
            Log.e("HBTopbar", "setMiddleIcon: you must register the imageProvider first!   the more: http://git.example/android_sdk/HBView/wikis/hbtopbar");
        } else {
            // Requires a non-null url; loading and rounding are entirely up to the provider.
            imageProvider.loadMiddleIcon(context, url.toString(), roundNess, middleIconView);
        }
        return this;
    }

    /**
     * 设置右边的图标，若为0代表不设置
     *
     * @return
     */
    public HBTopbar setRightIcon(int resId, OnTopbarClickListener clickListener) {
        if (resId != 0) {
            if (rightIconView == null) {
                rightIconView = new ImageView(context);
                rightIconView.setScaleType(ImageView.ScaleType.FIT_XY);

                // The padding is asymmetric: with iconSize 24 and padding 8 the view is 40 by 40
                // with 16 px on its inner side and none on the outer edge, leaving a 24 by 24
                // image area.
                int sizePlusPadding = iconSize + iconPadding * 2;
                TopbarLayoutParams lp = new TopbarLayoutParams(sizePlusPadding, sizePlusPadding);
                rightIconView.setLayoutParams(lp);
                rightIconView.setPadding(iconPadding * 2, iconPadding, 0, iconPadding);
                addChildWithLayout(rightIconView, Layout.RIGHT);
            }
            rightIconView.setImageDrawable(context.getResources().getDrawable(resId));
            bindClick(rightIconView, clickListener, 3);
        }
        return this;
    }

    public HBTopbar setLeftIcon(int resId, OnTopbarClickListener clickListener) {
        if (resId != 0) {
            if (leftIconView == null) {
                leftIconView = new ImageView(context);
                leftIconView.setScaleType(ImageView.ScaleType.FIT_XY);

                int sizePlusPadding = iconSize + iconPadding * 2;
                TopbarLayoutParams lp = new TopbarLayoutParams(sizePlusPadding, sizePlusPadding);
                leftIconView.setLayoutParams(lp);
                // Mirror of the right icon: the double padding is on the inner, right-hand side.
                leftIconView.setPadding(0, iconPadding, iconPadding * 2, iconPadding);
                addChildWithLayout(leftIconView, Layout.LEFT);
            }
            leftIconView.setImageDrawable(context.getResources().getDrawable(resId));

            bindClick(leftIconView, clickListener, 2);
        }
        return this;
    }


    /**
     * The divider is inflated lazily on the first visible=true; afterwards only its visibility
     * toggles, and false with no divider does nothing.
     */
    public HBTopbar setDivideLineVisible(boolean visible) {
        if (divideLineView != null) {
            if (visible) {
                divideLineView.setVisibility(VISIBLE);
            } else {
                divideLineView.setVisibility(GONE);
            }
        } else {
            if (visible) {
                // Inflating against this view without attaching gives TopbarLayoutParams via
                // generateLayoutParams(AttributeSet), which addChildWithLayout then accepts as is.
                divideLineView = LayoutInflater.from(context).inflate(R.layout.topbar_divide_line, this, false);
                addChildWithLayout(divideLineView, Layout.UNKNOWN);
            }
        }

        return this;
    }

    public void setStyle(int defStyle) {

    }

    public interface TitleViewFactory {
        public TextView createTitleView(Context context);
    }

    /**
     * Shared by every instance; it must be set before a topbar creates its title view, and a null
     * result falls back to the default TextView.
     */
    public static TitleViewFactory titleProvider;

    /**
     * 获得某个View
     *
     * @param layout
     * @param type   view的类型 1是文本 2是图标
     * @param <T>
     * @return
     */
    public <T extends View> T findView(Layout layout, int type) {
        // Type 2 returns the zone's icon, any other type its text view; UNKNOWN yields null, as
        // does a view not created yet, and a mismatched T surfaces as a ClassCastException at the
        // caller.
        View view = null;
        switch (Layout.valueOf(layout.value())) {
            case LEFT:
                view = type == 2 ? leftIconView : leftSubTitleView;
                break;
            case MIDDLE:
                view = type == 2 ? middleIconView : titleView;
                break;
            case RIGHT:
                view = type == 2 ? rightIconView : rightSubTitleView;
                break;
        }
        return (T) view;

    }

    /**
     * With the fallback binding the clicked view carries one of the ids set in bindClick.
     */
    public interface OnTopbarClickListener {
        void onTopbarClick(View v);
    }

    /**
     * onTopbarClick: you need to  set a OnClickListener or you should implement the OnTopbarClickListener .
     *
     * @param listener
     */
    public void setOnClickListener(OnTopbarClickListener listener) {
        // An overload distinct from View.setOnClickListener: it does not make the topbar itself
        // clickable, it only sets the fallback for built-in views bound without their own
        // listener.
        this.clickListener = listener;
    }

    /**
     * onTopbarClick: you need to  set a ImageProvider or you should implement the ImageProvider .
     *
     * @param cls
     */
    public void setImageProviderClass(Class<? extends ImageProvider> cls) {
        // Has no effect once a provider has been created, because getImageProvider keeps the
        // cached instance.
        this.imageProviderClass = cls;
    }

    private ImageProvider getImageProvider() {
        if (imageProvider == null && imageProviderClass != null) {
            try {
                // Needs an accessible no-argument constructor; any failure is printed and null is
                // returned, which the caller logs.
                imageProvider = imageProviderClass.newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return imageProvider;
    }
}
