/*
 * Gson-mapped description of one label. It holds a type ("text" or "image" in the views), text or
 * image URL and size, visibility and title flags, colors, a corner radius and an optional border.
 * Fields are exposed through getters only, so instances keep the values Gson filled in. toString()
 * lists every field, and adds the border only when one is present.
 */
package com.valsaro.android.labels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

public final class Label implements Serializable {

    @SerializedName("type")
    String type;

    @Expose
    @SerializedName("url")
    String url;

    @Expose
    @SerializedName("width")
    int width;

    @Expose
    @SerializedName("height")
    int height;

    /**
     * LabelsView treats 0 as hidden: such a label adds no text and gets no span.
     */
    @Expose
    @SerializedName("display")
    int display;

    @Expose
    @SerializedName("content")
    String content;

    @Expose
    @SerializedName("fg_color")
    String fgColor;

    @Expose
    @SerializedName("bg_color")
    String bgColor;

    /**
     * Held as a string of dp; ColorTextSpanFactory parses it with Float.parseFloat.
     */
    @Expose
    @SerializedName("round_corner")
    String RoundCorner;

    /**
     * A value of 1 makes LabelsView keep the text but set no span on it.
     */
    @Expose
    @SerializedName("is_title")
    int is_title;

    @Expose
    @SerializedName("border")
    BorderInfo mBorderInfo;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFgColor() {
        return fgColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getContent() {
        return content;
    }

    public String getRoundCorner() {
        return RoundCorner;
    }

    public BorderInfo getBorderInfo(){return mBorderInfo;}

    public int getDisplay() {
        return display;
    }

    public int getIs_title() {
        return is_title;
    }

    @Override
    public String toString() {
        // Locale.CHINA fixes how numbers are formatted, so the string does not change with the
        // device locale.
        String str = String.format(Locale.CHINA,
                "Label{type='%s', url='%s', width='%d', height='%d', display=%d, content='%s', fgColor='%s', bgColor='%s', RoundCorner='%s', is_title=%d",
                type, url, width, height, display, content, fgColor, bgColor, RoundCorner, is_title);
        StringBuffer buffer = new StringBuffer(str);
        if(mBorderInfo != null){
            buffer.append(String.format(Locale.CHINA, ", border={color='%s', width=%f}", mBorderInfo.mColor, mBorderInfo.mWidth));
        }
        buffer.append("}");
        return buffer.toString();



    }

    /**
     * Border color string and width in dp. ColorTextSpanFactory converts the width to pixels, and
     * a border is drawn only for widths above 0.
     */
    public static final class BorderInfo implements Serializable{
        @Expose
        @SerializedName("color")
        String mColor;

        @Expose
        @SerializedName("width")
        float mWidth;

        public String getColor() {
            return mColor;
        }

        public float getWidth() {
            return mWidth;
        }

        @Override
        public String toString() {
            return String.format(Locale.CHINA, "{color='%s', width=%f}", mColor, mWidth);
        }
    }
}
