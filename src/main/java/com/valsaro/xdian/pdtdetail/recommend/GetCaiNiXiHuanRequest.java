/*
 * Requests data that is parsed into CaiNiXiHuanData; this class sets no API method or parameters
 * and uses the base class host unchanged.
 */
package com.valsaro.xdian.pdtdetail.recommend;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetCaiNiXiHuanRequest extends BaseApiRequest<GetCaiNiXiHuanRequest.CaiNiXiHuanData> {

    @Override
    protected String getHost() {
        return super.getHost();
    }

    public static class CaiNiXiHuanData extends MineBexBaseModel{
        @Expose
        public boolean success;

        /**
         * The response field recom_html is read into mPrefUrl.
         */
        @Expose
        @SerializedName("recom_html")
        public String mPrefUrl;
    }


}
