/*
 * Builds the minebex.recom.list.get call with the scene app_item_detail_sold_out_recom and parses
 * the reply into YiQiangGuangData, which holds a recommendation id and a list of items. The
 * constructor fills the fixed parameters and the user id; setIid and setEventId add the rest and
 * return this for chaining.
 */
package com.valsaro.xdian.pdtdetail.recommend;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.EncodeUtils;

import java.util.List;

public class GetYiQiangGuangRequest extends BaseApiRequest<GetYiQiangGuangRequest.YiQiangGuangData> {

    public GetYiQiangGuangRequest() {
        setApiMethod("minebex.recom.list.get");
        setApiType(0);
        mUrlParams.put("scene_id", "app_item_detail_sold_out_recom");
        int uid = UserSession.getCurrentUser().mUId;
        // A uid of 0 sends no xid; otherwise xid is the encoded decimal string of the uid, so 1234
        // becomes EncodeUtils.encode of the bytes of "1234".
        if (uid != 0) {
            mUrlParams.put("xid", EncodeUtils.encode(Integer.toString(
                    uid).getBytes()));
        }
    }

    public GetYiQiangGuangRequest setIid(long iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    public GetYiQiangGuangRequest setEventId(int eventId) {
        mUrlParams.put("event_id", eventId);
        return this;
    }


    public static class YiQiangGuangData extends MineBexBaseModel {

        @SerializedName("recom_id")
        public String mRecomId;

        @SerializedName("recom_items")
        public List<YiQiangGuangItem> mRecomItems;

        public boolean success;
    }

    public static class YiQiangGuangItem extends MineBexBaseModel {

        @SerializedName("event_id")
        public String mEventId;

        @SerializedName("country_circle_icon")
        public String mCountryCircleIcon;

        @SerializedName("iid")
        public String mIid;

        @SerializedName("img")
        public String mImg;

        /**
         * Prices are integers; YiQiangGuangAdapter formats them with a divisor of 100.
         */
        @SerializedName("price")
        public int mPrice;

        @SerializedName("price_ori")
        public int mPriceOri;

        @SerializedName("title")
        public String mTitle;

        /**
         * analyseIdName and analyseId give analytics the key item_id, with this item's iid as the
         * value.
         */
        @Override
        public String analyseIdName() {
            return "item_id";
        }

        @Override
        public String analyseId() {
            return mIid;
        }
    }

}
