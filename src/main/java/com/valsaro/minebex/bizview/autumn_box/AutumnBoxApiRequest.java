/*
 * Builds a GET request for a paged list whose URL template holds a "<page>" placeholder, and keeps
 * the filled-in URL as the REST URL.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AutumnBoxApiRequest extends BaseApiRequest<JsonObject> {

    private String apiUrl;
    private String restUrl;

    @Override
    public BaseApiRequest setApiMethod(String method) {
        // Goes through setApiMethodName, which calls the superclass method. The override therefore
        // returns this typed request without recursing.
        return setApiMethodName(method);
    }

    public AutumnBoxApiRequest() {
        setRequestType(NetRequest.RequestType.GET);
    }

    public AutumnBoxApiRequest setApiUrl(String url){
        // An empty url is ignored, which leaves apiUrl, restUrl and the api type unchanged.
        if (!TextUtils.isEmpty(url)){
            this.apiUrl = url;
            this.restUrl = url;
            setApiType(1);
        }
        return this;
    }

    public AutumnBoxApiRequest setApiMethodName(String method){
        super.setApiMethod(method);
        return this;
    }

    public AutumnBoxApiRequest setPage(int page){
        mUrlParams.put("page", page);
        // Substitutes from apiUrl rather than restUrl, so each call starts from the template:
        // "list/<page>" with page 3 gives "list/3".
        this.restUrl = apiUrl.replace("<page>", "" + page);
        return this;
    }

    @Override
    protected String getRestUrl() {
        return restUrl;
    }

    private String router;

    @Override
    protected String getRouter() {
        // Falls back to the superclass router while router is empty.
        return TextUtils.isEmpty(router) ? super.getRouter() : router;
    }
}
