/*
 * ImageView that records finger strokes and draws them over its image, either as red lines or as a
 * mosaic of solid cells. onTouchEvent starts a LineInfo of the current lineType on each touch down
 * and appends points on move and up. onDraw replays every stored stroke after the image on each
 * frame. Mosaic strokes take colours from the drawable's bitmap on a 40-pixel grid built lazily by
 * initGrid, and drawnCells stops a cell being painted twice in one frame.
 */
package com.minebex.android.feedback.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

public class PaintAbleImageView extends ImageView {

    private Paint linePaint = new Paint();
    private LineInfo currentLine;
    /**
     * Type 1 draws lines and 2 draws mosaic; each stroke keeps the type in effect at its touch
     * down, so later changes leave earlier strokes alone.
     */
    private int lineType = 1;

    private Drawable drawable;
    private Bitmap bitmap;
    private int rows;
    private int columns;
    private static final int CELL_SIZE = 40;
    private Paint cellPaint = new Paint();
    private boolean[][] drawnCells;

    private ArrayList<LineInfo> lines = new ArrayList<>();

    public PaintAbleImageView(Context context) {
        super(context);
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(5f);
    }

    public PaintAbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(5f);
    }

    public PaintAbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(5f);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new LineInfoSavedState(super.onSaveInstanceState(), lines);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        LineInfoSavedState savedState = (LineInfoSavedState) state;
        ArrayList<LineInfo> l = savedState.getLines();
        // A null list in the saved state keeps the current strokes.
        if (l != null) {
            lines = l;
        }
        super.onRestoreInstanceState(savedState.getSuperState());
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentLine = new LineInfo(lineType);
                currentLine.addPoint(new PointF(x, y));
                lines.add(currentLine);
                invalidate();
                // Returning true on touch down keeps the following move and up events coming to
                // this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                currentLine.addPoint(new PointF(x, y));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                currentLine.addPoint(new PointF(x, y));
                invalidate();
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                // Until initGrid has run, rows and columns are 0 and this loop does nothing.
                drawnCells[i][j] = false;
            }
        }
        for (LineInfo lineInfo : lines) {
            if (lineInfo.getType() == 1) {
                drawSegments(canvas, lineInfo);
            } else if (lineInfo.getType() == 2) {
                drawPoints(canvas, lineInfo);
            }
        }
    }

    /**
     * 画涂鸦马赛克
     */
    private void drawPoints(Canvas canvas, LineInfo line) {
        if (bitmap == null) {
            initGrid();
        }
        if (bitmap == null) {
            return;
        }

        for (PointF pf : line.getPoints()) {
            // Maps a point to a cell, e.g. (85, 121) gives row 120/40=3 and column 84/40=2; rows
            // 2, 3 and 4 of that column are filled, so the mark is three cells tall.
            int pdh = (int) ((pf.y - 1) / CELL_SIZE);
            int pdw = (int) ((pf.x - 1) / CELL_SIZE);
            drawCell(canvas, pdh - 1, pdw);
            drawCell(canvas, pdh, pdw);
            drawCell(canvas, pdh + 1, pdw);
        }
    }

    /**
     * 画一个cell
     *
     * @param canvas
     * @param row    cell所在行
     * @param col    cell所在列
     */
    private void drawCell(Canvas canvas, int row, int col) {
        if (row < 0 || row >= rows) {
            return;
        }
        if (col < 0 || col >= columns) {
            return;
        }
        // Skips a cell already filled this frame by this or an earlier mosaic stroke.
        if (drawnCells[row][col]) {
            return;
        }
        // A cell takes the colour of its top-left bitmap pixel, e.g. row 3, column 2 samples (80,
        // 120) and covers 80..120 by 120..160.
        cellPaint.setColor(bitmap.getPixel(col * CELL_SIZE, row * CELL_SIZE));
        canvas.drawRect(col * CELL_SIZE, row * CELL_SIZE, (col + 1) * CELL_SIZE, (row + 1) * CELL_SIZE, cellPaint);
        drawnCells[row][col] = true;
    }

    private void drawSegments(Canvas canvas, LineInfo line) {
        if (line.getPoints().size() <= 1) {
            return;
        }
        for (int i = 0; i < line.getPoints().size() - 1; i++) {
            PointF start = line.getPoints().get(i);
            PointF end = line.getPoints().get(i + 1);
            canvas.drawLine(start.x, start.y, end.x, end.y, linePaint);
        }
    }

    /**
     * 初始化马赛克网格
     */
    private void initGrid() {
        drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        try {
            // Only a BitmapDrawable yields a grid; any other drawable leaves bitmap null, so
            // mosaic strokes are skipped and retried on the next draw.
            BitmapDrawable bd = (BitmapDrawable) drawable;
            bitmap = bd.getBitmap();
        } catch (ClassCastException e) {
            e.printStackTrace();
            return;
        }
        // Rounds up so partial edge cells count, e.g. a 1080x1900 bitmap gives 27 columns and 48
        // rows, and each cell's top-left pixel stays inside the bitmap.
        columns = (int) Math.ceil(bitmap.getWidth() / (double) CELL_SIZE);
        rows = (int) Math.ceil(bitmap.getHeight() / (double) CELL_SIZE);
        drawnCells = new boolean[rows][columns];
    }
}
