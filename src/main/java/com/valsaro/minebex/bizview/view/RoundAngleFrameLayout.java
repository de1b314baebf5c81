/*
 * FrameLayout that rounds its corners by drawing its children into an offscreen layer and then
 * erasing each corner region outside a quarter circle before the layer is composited back. Each
 * corner has its own radius from XML attributes, and each falls back to a shared radius that
 * defaults to 0. A corner whose radius is not positive is left square.
 */
package com.valsaro.minebex.bizview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valsaro.minebex.bizview.R;

public class RoundAngleFrameLayout extends FrameLayout {

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    private Paint cornerPaint;
    private Paint clearPaint;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes every radius stays 0, so nothing is erased, although dispatchDraw
        // still saves the layer.
        if(attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
            float radius = ta.getDimension(R.styleable.RoundAngleFrameLayout_radius, 0);
            topLeftRadius = ta.getDimension(R.styleable.RoundAngleFrameLayout_topLeftRadius, radius);
            topRightRadius = ta.getDimension(R.styleable.RoundAngleFrameLayout_topRightRadius, radius);
            bottomLeftRadius = ta.getDimension(R.styleable.RoundAngleFrameLayout_bottomLeftRadius, radius);
            bottomRightRadius = ta.getDimension(R.styleable.RoundAngleFrameLayout_bottomRightRadius, radius);
            ta.recycle();
        }

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        // DST_OUT clears destination pixels wherever this paint draws. The white colour only
        // supplies full alpha and never appears on screen.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        clearPaint = new Paint();
        clearPaint.setXfermode(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer lets DST_OUT erase only the children's pixels drawn into it, not whatever lies
        // behind the view; restore then composites the result.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), clearPaint, Canvas.ALL_SAVE_FLAG);

        // Children must be drawn before the corner paths, because DST_OUT can only erase what is
        // already in the layer.
        super.dispatchDraw(canvas);
        clipTopLeftCorner(canvas);
        clipTopRightCorner(canvas);
        clipBottomLeftCorner(canvas);
        clipBottomRightCorner(canvas);

        canvas.restore();
    }

    private void clipTopLeftCorner(Canvas canvas) {
        if(topLeftRadius > 0) {
            // Goes from (0, r) to the corner (0, 0) to (r, 0), then arcs from -90 degrees sweeping
            // -90 around the circle of radius r centred at (r, r), ending at (0, r). Example: r 20
            // erases the sliver between the corner and the arc through (20, 0) and (0, 20).
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void clipTopRightCorner(Canvas canvas) {
        if(topRightRadius > 0) {
            int width = getWidth();

            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            // The arc starts at 0 degrees, the point (width, r), and sweeps back to the top point
            // (width - r, 0).
            path.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }


    private void clipBottomLeftCorner(Canvas canvas) {
        if(bottomLeftRadius > 0) {
            int height = getHeight();

            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            // The arc starts at 90 degrees, the point (r, height), and sweeps to 180 degrees, the
            // point (0, height - r).
            path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void clipBottomRightCorner(Canvas canvas) {
        if(bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();

            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            // The arc starts at 0 degrees, the point (width, height - r), and sweeps to 90
            // degrees, the point (width - r, height).
            path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }
}
