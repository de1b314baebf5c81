/*
 * Gson maps the store profile response into this class: a success flag and message wrap a Data
 * object of store fields, and Data carries a list of CategoryModel entries for the main
 * categories. Check isValidity before reading mData, since Gson leaves a missing data key as null.
 */
package com.valsaro.xdian.store.storeinfo.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class StoreInfoModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean mIsSuccess;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("data")
    public Data mData;

    /**
     * True only when both conditions hold, so a response with success set but no data object still
     * counts as invalid.
     */
    public boolean isValidity() {
        return mIsSuccess && mData != null;
    }

    public static class Data extends MineBexBaseModel {
        @SerializedName("xshop_uid")
        public String mXshopUid;
        @SerializedName("xshop_code")
        public String mXshopCode;
        @SerializedName("wx_qr_code")
        public String mWxQrCode;
        @SerializedName("wx_account")
        public String mWxAccount;
        @SerializedName("name")
        public String mName;
        @SerializedName("logo")
        public String mLogo;
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("main_category_id")
        public String mMainCategoryId;
        @SerializedName("signboard")
        public String mSignbord;
        @SerializedName("main_category_name")
        public String mMainCategoryName;
        /**
         * Filled from the main_categorys array; stays null when the key is absent from the JSON.
         */
        @SerializedName("main_categorys")
        public List<CategoryModel> mMainCategorys;
    }

    public static class CategoryModel extends MineBexBaseModel {
        /**
         * Read as an int, unlike mMainCategoryId in Data, which is a String.
         */
        @SerializedName("cat_id")
        public int mCatId;
        @SerializedName("cat_name")
        public String mCatName;
    }
}
