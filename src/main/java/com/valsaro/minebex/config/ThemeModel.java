/*
 * Maps a theme block to its begin and end values and five screen areas, each a ThemeItemModel with
 * background colors, a text color and a background image. An area is valid only when it has at
 * least one background color, while the theme as a whole always reports valid.
 */
package com.valsaro.minebex.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ThemeModel extends MineBexBaseModel {

    @Expose
    @SerializedName("begin")
    public long mBegin;

    @Expose
    @SerializedName("end")
    public long mEnd;

    @Expose
    @SerializedName("status_bar")
    public ThemeItemModel mStatusBar;

    @Expose
    @SerializedName("navigation_bar")
    public ThemeItemModel mNavigationBar;

    @Expose
    @SerializedName("refresh_header")
    public ThemeItemModel mPull2RefreshHeaderData;

    @Expose
    @SerializedName("loop_area")
    public ThemeItemModel mLoop;

    @Expose
    @SerializedName("icon_area")
    public ThemeItemModel mIcon;

    public static class ThemeItemModel extends MineBexBaseModel {
        @Expose
        @SerializedName("bg_colors")
        public List<String> mBgColors;

        /**
         * 文字颜色
         */
        @Expose
        @SerializedName("text_color")
        public String mTestColor;

        @Expose
        @SerializedName("bg_img")
        public String mBgImg;

        /**
         * 数据是否合法
         */
        public boolean isValidity() {
            // For example, ["#FFFFFF"] is valid, while an empty or missing list is not; the
            // entries themselves are not checked.
            return !(mBgColors == null || mBgColors.size() == 0);
        }
    }

    public boolean isValidity() {
        return true;
    }
}
