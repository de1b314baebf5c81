/*
 * Gson model of one page section, where the type string picks which of four typed payloads applies
 * and getSectionModel returns that payload. Every payload extends BaseSectionModel, so callers
 * always receive one type that carries show_status. A hidden or absent payload is swapped for an
 * empty placeholder. The service payload holds the ServiceDialogItem content that ServiceDialog
 * displays.
 */
package com.valsaro.xdian.member.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MineSection extends MineBexBaseModel {

    /**
     * Expected to equal one of the four payload field names below; any other value, including
     * null, yields the placeholder.
     */
    @SerializedName("type")
    public String type;

    @SerializedName("type_shop")
    public ShopTypeModel type_shop;

    @SerializedName("type_entry")
    public EntryTypeModel type_entry;

    @SerializedName("type_loop_banner")
    public LoopBannerTypeModel type_loop_banner;

    @SerializedName("type_service")
    public ServiceTypeModel type_service;

    /**
     * Never returns null. A shop payload is returned whatever its show_status is, while any other
     * payload is replaced by a new BaseSectionModel when its show_status is false. For example,
     * type "type_entry" with type_entry.show_status false returns a placeholder, and so does type
     * "type_service" with no type_service object.
     */
    public BaseSectionModel getSectionModel() {
        BaseSectionModel model = null;
        // A null type is switched on as an empty string, because a switch on a String calls
        // hashCode.
        switch (type == null ? "" : type) {
            case "type_shop":
                model = type_shop;
                break;
            case "type_entry":
                model = type_entry;
                break;
            case "type_loop_banner":
                model = type_loop_banner;
                break;
            case "type_service":
                model = type_service;
                break;
        }

        // The placeholder's show_status stays false, so that flag alone marks it as hidden.
        if (model == null || (!(model instanceof ShopTypeModel) && !model.show_status)) {
            model = new BaseSectionModel();
        }

        return model;
    }

    public static class ShopTypeModel extends BaseSectionModel {

        @SerializedName("title")
        public String mTitle;

        @SerializedName("avatar")
        public String mAvatar;

        @SerializedName("nick")
        public String mNick;

        @SerializedName("img_tag")
        public String mImgTag;

        @SerializedName("shop_title_left")
        public String shop_title_left;

        @SerializedName("shop_title_right")
        public String shop_title_right;

        @SerializedName("shop_title_target")
        public String shop_title_target;

        @SerializedName("shop_title_icon")
        public String shop_title_icon;

        @SerializedName("shop_sub_title")
        public String shop_sub_title;

        @SerializedName("shop_deadline_title")
        public String shop_deadline_title;

        @SerializedName("shop_deadline_action")
        public String shop_deadline_action;

        @SerializedName("shop_deadline_target")
        public String shop_deadline_target;
    }

    public static class EntryTypeModel extends BaseSectionModel {
        @SerializedName("left_icon")
        public String left_icon;

        @SerializedName("left_title")
        public String left_title;

        @SerializedName("right_title")
        public String right_title;

        @SerializedName("target")
        public String target;
    }

    public static class LoopBannerTypeModel extends BaseSectionModel {
        @SerializedName("items")
        public List<LoopBannerItem> items;
    }

    /**
     * Banner items extend MineBexBaseModel directly, so only the enclosing LoopBannerTypeModel
     * carries show_status.
     */
    public static class LoopBannerItem extends MineBexBaseModel {
        @SerializedName("img")
        public String img;

        @SerializedName("target")
        public String target;
    }

    public static class ServiceTypeModel extends BaseSectionModel {
        @SerializedName("left_icon")
        public String left_icon;

        @SerializedName("left_title")
        public String left_title;

        @SerializedName("right_title")
        public String right_title;

        @SerializedName("target")
        public String target;

        @SerializedName("service")
        public ServiceDialogItem service;
    }

    /**
     * Holds the four fields ServiceDialog.showServiceItem reads: title, sub_title, qrcode and
     * wechat.
     */
    public static class ServiceDialogItem extends MineBexBaseModel {
        @SerializedName("title")
        public String title;

        @SerializedName("sub_title")
        public String sub_title;

        @SerializedName("qrcode")
        public String qrcode;

        @SerializedName("wechat")
        public String wechat;
    }

    public static class BaseSectionModel extends MineBexBaseModel {
        /**
         * A flag missing from the JSON stays false, which getSectionModel treats as hidden for
         * every type except shop.
         */
        @SerializedName("show_status")
        public boolean show_status;

    }


}
