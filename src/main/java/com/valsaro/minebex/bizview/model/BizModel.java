/*
 * Gson model for one row of a biz list. autumnModel has no serialized name, so Gson does not read
 * it from a "autumnModel" key. The tracking methods prefer the poster: when posterModel is set,
 * they use the poster's iid and track data. Otherwise they fall back to type and the row's own
 * itemTrackData.
 */
package com.valsaro.minebex.bizview.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.HashMap;
import java.util.List;

/**
 * One row of a biz list. type ("type_poster", "type_title", "type_item_line", "type_autumn" ...)
 * says which of the models below it carries and which holder shows it.
 */
public class BizModel extends MineBexBaseModel implements TrackableModel {

    @SerializedName("type")
    public String type;

    @SerializedName("poster")
    public PosterModel posterModel;

    @SerializedName("title")
    public ComboTitleModel titleModel;

    @SerializedName("line")
    public LineModel lineModel;

    @SerializedName("icon_ad")
    public IconModel iconModel;

    @SerializedName("img_banner")
    public ImageBannerModel imageBannerModel;

    @SerializedName("hotspot_ads")
    public List<Ads> hotspotAds;

    @SerializedName("three_block_ads")
    public List<Ads> threeBlockAds;

    public AutumnItemModel autumnModel;

    @SerializedName("item_track_data")
    public String itemTrackData = "";

    /** The params a click on this row is tracked with. */
    public HashMap<String, Object> getAnalyseData() {
        // type is always put, even when it is null, because HashMap accepts null values.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        if (posterModel != null) {
            map.put("iid", posterModel.iid);
            map.put("item_track_data", posterModel.itemTrackData);
        } else if (itemTrackData != null) {
            map.put("item_track_data", itemTrackData);
        }
        return map;
    }

    @Override
    public String analyseId() {
        // For example, a poster with iid 42 gives "42"; without a poster, the row's type string
        // serves as the id.
        return posterModel != null ? String.valueOf(posterModel.iid) : type;
    }

    @Override
    public String analyseIdTrackData() {
        return posterModel != null ? posterModel.itemTrackData : itemTrackData;
    }
}
