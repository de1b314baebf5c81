/*
 * Gson model of one page of ratings, extending PagedModel: overall score, rating tags, rating
 * items, a favourable-comment block and a has_more indicator.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RatingList extends PagedModel{

    @Expose
    @SerializedName("default_praise_count")
    public int mDefaultPraiseCount = 0;

    /**
     * The default "default" survives when the JSON lacks this key, because Gson builds the object
     * through its no-arg constructor.
     */
    @SerializedName("page_track_data")
    public String mPageTrackData = "default";

    @Expose
    @SerializedName("score")
    public float mScore;

    @Expose
    @SerializedName("rate_tags")
    public List<RatingTag> mTags;

    @Expose
    @SerializedName("rate_items")
    public List<RatingInfo> mItems;

    /**
     * has_more arrives as an int, not a boolean.
     */
    @SerializedName("has_more")
    public int has_more;

    @SerializedName("favourable_comment")
    public FavourableComment favourableComment;

}
