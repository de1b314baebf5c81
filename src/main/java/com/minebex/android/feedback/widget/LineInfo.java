/*
 * Holds one stroke: its touch points in order plus an integer type that PaintAbleImageView draws
 * as a line for 1 and as mosaic for 2. Being Parcelable, strokes can go through view state saving.
 */
package com.minebex.android.feedback.widget;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LineInfo implements Parcelable {

    private List<PointF> points;
    private int type;

    public LineInfo(int type) {
        this.points = new ArrayList<>();
        this.type = type;
    }

    public void addPoint(PointF point) {
        this.points.add(point);
    }

    /**
     * Returns the live list, so a caller that appends or edits points changes this stroke.
     */
    public List<PointF> getPoints() {
        return points;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in the order writeToParcel writes them: the point list first, then the type.
     */
    protected LineInfo(Parcel in) {
        this.points = in.createTypedArrayList(PointF.CREATOR);
        this.type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.points);
        dest.writeInt(this.type);
    }

    public static final Parcelable.Creator<LineInfo> CREATOR = new Parcelable.Creator<LineInfo>() {
        @Override
        public LineInfo createFromParcel(Parcel source) {
            return new LineInfo(source);
        }

        @Override
        public LineInfo[] newArray(int size) {
            return new LineInfo[size];
        }
    };
}
