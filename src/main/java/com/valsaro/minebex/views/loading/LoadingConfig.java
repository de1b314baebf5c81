/*
 * Holds one shared, mutable set of spinner settings that LoadingView reads. Colour, stroke width
 * and start angle are copied when a LoadingView is constructed, so changing them affects only
 * spinners made afterwards. Size is read on every measure pass, so a new size applies at the next
 * layout.
 */
package com.valsaro.minebex.views.loading;

/**
 * App-wide look of the loading spinner (LoadingView).
 */
public class LoadingConfig {

    /**
     * Created eagerly when the class loads, and every caller gets this same object.
     */
    private static final LoadingConfig instance = new LoadingConfig();

    private int color = 0xFFFF4965;
    private int size = 72;
    private int startAngle = 0;
    private int strokeWidth = 6;

    public static LoadingConfig getInstance() {
        return instance;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
