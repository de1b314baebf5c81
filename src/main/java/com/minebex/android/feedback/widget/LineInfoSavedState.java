/*
 * Carries PaintAbleImageView's list of strokes through view state saving, writing the base view
 * state first and the LineInfo list after it.
 */
package com.minebex.android.feedback.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

/**
 * LineInfo的序列化对象
 */
public class LineInfoSavedState extends View.BaseSavedState {

    private ArrayList<LineInfo> lines;

    public LineInfoSavedState(Parcelable superState, ArrayList<LineInfo> l) {
        super(superState);
        lines = l;
    }

    /**
     * The superclass consumes its own state first, so the list is read from where writeToParcel
     * placed it.
     */
    private LineInfoSavedState(Parcel in) {
        super(in);
        lines = in.createTypedArrayList(LineInfo.CREATOR);
    }

    /**
     * Returns the held list, not a copy; PaintAbleImageView adopts it directly on restore.
     */
    public ArrayList<LineInfo> getLines() {
        return lines;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        if (lines != null) {
            out.writeTypedList(lines);
        }
    }

    public static final Parcelable.Creator<LineInfoSavedState> CREATOR = new Parcelable.Creator<LineInfoSavedState>() {

        @Override
        public LineInfoSavedState createFromParcel(Parcel in) {
            return new LineInfoSavedState(in);
        }

        @Override
        public LineInfoSavedState[] newArray(int size) {
            return new LineInfoSavedState[size];
        }
    };
}
