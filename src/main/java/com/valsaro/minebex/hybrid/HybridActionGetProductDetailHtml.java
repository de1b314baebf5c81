/*
 * Hands the product-detail HTML of the hosting detail screen to the web page as a JSON-escaped
 * string. The HTML is read from the activity's view model and serialized with GsonUtil, and its
 * enclosing quotes are removed before it reaches the callback.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.xdian.pdtdetail.PdtDetailActivity;
import com.valsaro.xdian.pdtdetail.model.DetailViewModel;

import org.json.JSONObject;

public class HybridActionGetProductDetailHtml implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView view, Context context, HybridCallback callback) {
        // Only a PdtDetailActivity host is served; for any other context the callback is not
        // called at all.
        if (context instanceof PdtDetailActivity) {
            PdtDetailActivity detailActivity = (PdtDetailActivity) context;
            DetailViewModel detailModel = detailActivity.getDetailModel();
            String detailHtml = "";
            if (detailModel != null && detailModel.itemDetail.getValue() != null && detailModel.itemDetail.getValue().mDetailHtml != null) {
                detailHtml = detailModel.itemDetail.getValue().mDetailHtml.desc;
            }
            // Text of length 0 to 2 is treated as absent and gets no reply.
            if (callback != null && !detailHtml.equals("") && detailHtml.length() > 2) {
                String jsonHtml = GsonUtil.toJson4(detailHtml);
                // Strips the quote pair of a JSON string literal, so a serialized value "<p>x</p>"
                // with its quotes becomes <p>x</p>, leaving only the escaped body.
                if (jsonHtml.startsWith("\"") && jsonHtml.endsWith("\"")) {
                    jsonHtml = jsonHtml.substring(1, jsonHtml.length() - 1);
                }
                callback.actionDidFinish(null, jsonHtml);
            }
        }
    }
}
