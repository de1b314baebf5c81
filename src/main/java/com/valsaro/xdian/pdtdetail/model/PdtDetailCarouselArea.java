/*
 * Gson model of the carousel: an ordered vid-to-image map that ItemDetail.getThumbnails turns into
 * thumbnails, detail gallery images, an optional video URL and tag icons.
 */
package com.valsaro.xdian.pdtdetail.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PdtDetailCarouselArea extends MineBexBaseModel {

    /**
     * LinkedHashMap keeps the key order of the JSON, though getThumbnails sorts the entries by vid
     * anyway.
     */
    @Expose
    @SerializedName("imgs")
    public LinkedHashMap<String, String> rawThumbnail;

    @Expose
    @SerializedName("detail_imgs")
    public ArrayList<String> galleryImgs;

    @Expose
    @SerializedName("video_url")
    public String videoUrl;

    //标签pil图
    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> iconPromotions;

    /**
     * False for null, empty or whitespace-only URLs such as "  ".
     */
    public boolean isVideoUrlAvailable() {
        return !TextUtils.isEmpty(videoUrl) && videoUrl.trim().length() != 0;
    }

}
