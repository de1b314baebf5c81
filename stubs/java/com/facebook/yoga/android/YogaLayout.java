// Stand-in for Facebook Yoga's android YogaLayout: a ViewGroup that lays its children out by the
// flex style of their YogaNodes (direction, wrap, justify, align, grow/shrink, margins, padding,
// fixed sizes, absolute position), done in Java instead of the native engine.
package com.facebook.yoga.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.YogaValue;
import com.facebook.yoga.YogaWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YogaLayout extends ViewGroup {
    private final YogaNode mYogaNode = new YogaNode();
    private final Map<View, YogaNode> mYogaNodes = new HashMap<>();
    private final Map<View, int[]> mFrames = new HashMap<>();

    public YogaLayout(Context context) {
        super(context);
    }

    public YogaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YogaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YogaNode getYogaNode() {
        return mYogaNode;
    }

    public YogaNode getYogaNodeForView(View view) {
        return mYogaNodes.get(view);
    }

    /** Marks the child's node as changed and lays out again. */
    public void invalidate(View view) {
        YogaNode node = mYogaNodes.get(view);
        if (node != null) {
            node.dirty();
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        YogaNode node = child instanceof YogaLayout ? ((YogaLayout) child).getYogaNode() : new YogaNode();
        node.setMeasureDefined(!(child instanceof YogaLayout));
        node.setOwner(mYogaNode);
        if (params != null && params.width >= 0 && node.getWidth().unit != YogaUnit.POINT) {
            node.setWidth(params.width);
        }
        if (params != null && params.height >= 0 && node.getHeight().unit != YogaUnit.POINT) {
            node.setHeight(params.height);
        }
        mYogaNodes.put(child, node);
        super.addView(child, index, params);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        YogaNode node = mYogaNodes.remove(child);
        if (node != null) {
            node.setOwner(null);
        }
        mFrames.remove(child);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Plain params are returned here, so yoga attributes written on a child in XML are never
        // read. The library's YogaLayout parses them into its own LayoutParams and applies them to
        // the child's node.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p != null;
    }

    private static int edge(YogaValue v) {
        // Margins and insets count only in points, so percent and auto values give 0 here. Yoga
        // resolves percent margins against the parent and uses auto margins to take up free space.
        return v == null || v.unit != YogaUnit.POINT ? 0 : Math.round(v.value);
    }

    private int padding(YogaEdge e, int viewPadding) {
        YogaValue v = mYogaNode.getPadding(e);
        // Percent padding on the node falls back to the view's own padding here, whereas Yoga
        // resolves it against the parent's width.
        return v.unit == YogaUnit.POINT ? Math.round(v.value) : viewPadding;
    }

    private static int size(YogaValue v, int parentInner) {
        if (v.unit == YogaUnit.POINT) {
            return Math.round(v.value);
        }
        if (v.unit == YogaUnit.PERCENT && parentInner >= 0) {
            return Math.round(parentInner * v.value / 100f);
        }
        return -1;
    }

    private static int spec(int fixed, int available) {
        if (fixed >= 0) {
            return MeasureSpec.makeMeasureSpec(fixed, MeasureSpec.EXACTLY);
        }
        return available >= 0 ? MeasureSpec.makeMeasureSpec(Math.max(available, 0), MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    /** Measures a child; main and cross are the exact sizes to force, or -1. */
    private void measure(View child, YogaNode n, boolean row, int innerW, int innerH, int main, int cross) {
        int mh = edge(n.getMargin(YogaEdge.LEFT)) + edge(n.getMargin(YogaEdge.RIGHT));
        int mv = edge(n.getMargin(YogaEdge.TOP)) + edge(n.getMargin(YogaEdge.BOTTOM));
        int w = row ? main : cross;
        int h = row ? cross : main;
        if (w < 0) {
            w = size(n.getWidth(), innerW);
        }
        if (h < 0) {
            h = size(n.getHeight(), innerH);
        }
        float ratio = n.getAspectRatio();
        if (!Float.isNaN(ratio) && ratio > 0) {
            if (w >= 0 && h < 0) {
                h = Math.round(w / ratio);
            } else if (h >= 0 && w < 0) {
                w = Math.round(h * ratio);
            }
        }
        child.measure(spec(w, innerW < 0 ? -1 : innerW - mh), spec(h, innerH < 0 ? -1 : innerH - mv));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        YogaNode self = mYogaNode;
        boolean row = self.getFlexDirection() == YogaFlexDirection.ROW
                || self.getFlexDirection() == YogaFlexDirection.ROW_REVERSE;
        boolean reverse = self.getFlexDirection() == YogaFlexDirection.ROW_REVERSE
                || self.getFlexDirection() == YogaFlexDirection.COLUMN_REVERSE;
        int pl = padding(YogaEdge.LEFT, getPaddingLeft());
        int pt = padding(YogaEdge.TOP, getPaddingTop());
        int pr = padding(YogaEdge.RIGHT, getPaddingRight());
        int pb = padding(YogaEdge.BOTTOM, getPaddingBottom());

        int fixedW = size(self.getWidth(), -1);
        int fixedH = size(self.getHeight(), -1);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = fixedW >= 0 ? fixedW : wMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : -1;
        int height = fixedH >= 0 ? fixedH : hMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : -1;
        int maxW = width >= 0 ? width : wMode == MeasureSpec.AT_MOST ? MeasureSpec.getSize(widthMeasureSpec) : -1;
        int maxH = height >= 0 ? height : hMode == MeasureSpec.AT_MOST ? MeasureSpec.getSize(heightMeasureSpec) : -1;
        int innerW = maxW < 0 ? -1 : Math.max(0, maxW - pl - pr);
        int innerH = maxH < 0 ? -1 : Math.max(0, maxH - pt - pb);
        int innerMain = row ? innerW : innerH;
        boolean mainDefinite = row ? width >= 0 : height >= 0;

        // lines of flowing children
        List<List<View>> lines = new ArrayList<>();
        List<View> absolute = new ArrayList<>();
        List<View> line = new ArrayList<>();
        int used = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            YogaNode n = mYogaNodes.get(child);
            if (child.getVisibility() == GONE || n == null) {
                continue;
            }
            if (n.getPositionType() == YogaPositionType.ABSOLUTE) {
                absolute.add(child);
                continue;
            }
            measure(child, n, row, innerW, innerH, -1, -1);
            int outer = mainOuter(child, n, row);
            // Every wrap mode other than NO_WRAP, WRAP_REVERSE included, starts its lines at the
            // top or left; Yoga stacks WRAP_REVERSE lines from the cross end. Layout direction is
            // not read either, so rows always run left to right, unlike Yoga under RTL.
            if (self.getWrap() != YogaWrap.NO_WRAP && innerMain >= 0 && !line.isEmpty() && used + outer > innerMain) {
                lines.add(line);
                line = new ArrayList<>();
                used = 0;
            }
            line.add(child);
            used += outer;
        }
        if (!line.isEmpty()) {
            lines.add(line);
        }

        // grow and shrink within each line, then line cross sizes
        int contentMain = 0;
        int contentCross = 0;
        int[] lineCross = new int[lines.size()];
        for (int li = 0; li < lines.size(); li++) {
            List<View> l = lines.get(li);
            int sum = 0;
            float grow = 0;
            float shrink = 0;
            for (View c : l) {
                YogaNode n = mYogaNodes.get(c);
                // The measured size stands in for the flex basis here: a flexBasis set on the node
                // is not read, and neither are max width or max height, both of which Yoga applies
                // as limits.
                sum += mainOuter(c, n, row);
                grow += n.getFlexGrow();
                shrink += n.getFlexShrink() * mainSize(c, row);
            }
            int free = innerMain < 0 ? 0 : innerMain - sum;
            if ((free > 0 && grow > 0 && mainDefinite) || (free < 0 && shrink > 0)) {
                for (View c : l) {
                    YogaNode n = mYogaNodes.get(c);
                    int delta = free > 0 ? Math.round(free * n.getFlexGrow() / grow)
                            : Math.round(free * n.getFlexShrink() * mainSize(c, row) / shrink);
                    if (delta != 0) {
                        measure(c, n, row, innerW, innerH, Math.max(0, mainSize(c, row) + delta), -1);
                    }
                }
                sum = 0;
                for (View c : l) {
                    sum += mainOuter(c, mYogaNodes.get(c), row);
                }
            }
            int cross = 0;
            for (View c : l) {
                cross = Math.max(cross, crossOuter(c, mYogaNodes.get(c), row));
            }
            lineCross[li] = cross;
            contentMain = Math.max(contentMain, sum);
            contentCross += cross;
        }

        int contentW = (row ? contentMain : contentCross) + pl + pr;
        int contentH = (row ? contentCross : contentMain) + pt + pb;
        if (width < 0) {
            width = maxW >= 0 ? Math.min(contentW, maxW) : contentW;
            width = Math.max(width, edge(self.getMinWidth()));
        }
        if (height < 0) {
            height = maxH >= 0 ? Math.min(contentH, maxH) : contentH;
            height = Math.max(height, edge(self.getMinHeight()));
        }
        innerW = Math.max(0, width - pl - pr);
        innerH = Math.max(0, height - pt - pb);
        int innerCross = row ? innerH : innerW;
        if (lines.size() == 1) {
            lineCross[0] = innerCross;
        }

        // place the lines
        mFrames.clear();
        int crossPos = row ? pt : pl;
        for (int li = 0; li < lines.size(); li++) {
            List<View> l = lines.get(li);
            // Reversing only swaps the order here, and the children are still packed from the left
            // or top. Yoga packs row-reverse and column-reverse lines from the right or bottom
            // edge.
            if (reverse) {
                java.util.Collections.reverse(l);
            }
            int sum = 0;
            for (View c : l) {
                YogaNode n = mYogaNodes.get(c);
                YogaAlign align = n.getAlignSelf() == YogaAlign.AUTO ? self.getAlignItems() : n.getAlignSelf();
                boolean autoCross = (row ? n.getHeight() : n.getWidth()).unit != YogaUnit.POINT;
                if (align == YogaAlign.STRETCH && autoCross) {
                    int m = row ? edge(n.getMargin(YogaEdge.TOP)) + edge(n.getMargin(YogaEdge.BOTTOM))
                            : edge(n.getMargin(YogaEdge.LEFT)) + edge(n.getMargin(YogaEdge.RIGHT));
                    measure(c, n, row, innerW, innerH, mainSize(c, row), Math.max(0, lineCross[li] - m));
                }
                sum += mainOuter(c, n, row);
            }
            int free = (row ? innerW : innerH) - sum;
            int count = l.size();
            float pos = row ? pl : pt;
            float gap = 0;
            switch (self.getJustifyContent()) {
                case CENTER:
                    pos += free / 2f;
                    break;
                case FLEX_END:
                    pos += free;
                    break;
                case SPACE_BETWEEN:
                    gap = count > 1 && free > 0 ? free / (float) (count - 1) : 0;
                    break;
                case SPACE_AROUND:
                    gap = free > 0 ? free / (float) count : 0;
                    pos += gap / 2;
                    break;
                case SPACE_EVENLY:
                    gap = free > 0 ? free / (float) (count + 1) : 0;
                    pos += gap;
                    break;
                default:
                    break;
            }
            for (View c : l) {
                YogaNode n = mYogaNodes.get(c);
                int mStart = edge(n.getMargin(row ? YogaEdge.LEFT : YogaEdge.TOP));
                int cStart = edge(n.getMargin(row ? YogaEdge.TOP : YogaEdge.LEFT));
                int cEnd = edge(n.getMargin(row ? YogaEdge.BOTTOM : YogaEdge.RIGHT));
                int childCross = row ? c.getMeasuredHeight() : c.getMeasuredWidth();
                YogaAlign align = n.getAlignSelf() == YogaAlign.AUTO ? self.getAlignItems() : n.getAlignSelf();
                // BASELINE, like any value other than CENTER and FLEX_END, keeps the child at the
                // cross start here, while Yoga lines children up on their baselines.
                int crossOffset = cStart;
                if (align == YogaAlign.CENTER) {
                    crossOffset = cStart + (lineCross[li] - cStart - cEnd - childCross) / 2;
                } else if (align == YogaAlign.FLEX_END) {
                    crossOffset = lineCross[li] - cEnd - childCross;
                }
                int mainStart = Math.round(pos) + mStart;
                int x = row ? mainStart : crossPos + crossOffset;
                int y = row ? crossPos + crossOffset : mainStart;
                mFrames.put(c, new int[]{x, y});
                pos += mainOuter(c, n, row) + gap;
            }
            // Lines are stacked back to back from the cross start here, so the node's alignContent
            // has no effect, unlike in Yoga.
            crossPos += lineCross[li];
        }

        for (View c : absolute) {
            YogaNode n = mYogaNodes.get(c);
            measure(c, n, row, innerW, innerH, -1, -1);
            YogaValue l = n.getPosition(YogaEdge.LEFT);
            YogaValue r = n.getPosition(YogaEdge.RIGHT);
            YogaValue t = n.getPosition(YogaEdge.TOP);
            YogaValue b = n.getPosition(YogaEdge.BOTTOM);
            // Only point insets place the child here; Yoga also resolves percent insets against
            // the parent.
            int x = l.unit == YogaUnit.POINT ? pl + edge(l) + edge(n.getMargin(YogaEdge.LEFT))
                    : r.unit == YogaUnit.POINT ? width - pr - edge(r) - edge(n.getMargin(YogaEdge.RIGHT)) - c.getMeasuredWidth()
                    : pl + edge(n.getMargin(YogaEdge.LEFT));
            int y = t.unit == YogaUnit.POINT ? pt + edge(t) + edge(n.getMargin(YogaEdge.TOP))
                    : b.unit == YogaUnit.POINT ? height - pb - edge(b) - edge(n.getMargin(YogaEdge.BOTTOM)) - c.getMeasuredHeight()
                    : pt + edge(n.getMargin(YogaEdge.TOP));
            mFrames.put(c, new int[]{x, y});
        }
        self.markLayoutSeen();
        setMeasuredDimension(width, height);
    }

    private static int mainSize(View c, boolean row) {
        return row ? c.getMeasuredWidth() : c.getMeasuredHeight();
    }

    private static int mainOuter(View c, YogaNode n, boolean row) {
        return row ? c.getMeasuredWidth() + edge(n.getMargin(YogaEdge.LEFT)) + edge(n.getMargin(YogaEdge.RIGHT))
                : c.getMeasuredHeight() + edge(n.getMargin(YogaEdge.TOP)) + edge(n.getMargin(YogaEdge.BOTTOM));
    }

    private static int crossOuter(View c, YogaNode n, boolean row) {
        return row ? c.getMeasuredHeight() + edge(n.getMargin(YogaEdge.TOP)) + edge(n.getMargin(YogaEdge.BOTTOM))
                : c.getMeasuredWidth() + edge(n.getMargin(YogaEdge.LEFT)) + edge(n.getMargin(YogaEdge.RIGHT));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int[] frame = mFrames.get(child);
            if (frame == null || child.getVisibility() == GONE) {
                continue;
            }
            child.layout(frame[0], frame[1], frame[0] + child.getMeasuredWidth(), frame[1] + child.getMeasuredHeight());
        }
    }
}
