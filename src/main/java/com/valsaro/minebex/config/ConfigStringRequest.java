/*
 * Describes the request for the configuration module. The constructor sets the API method and the
 * module parameter, and addUrlParam adds further parameters, such as the entity tag that
 * ConfigManager attaches before passing the request to NetClient. The deprecated execute path
 * instead runs the request itself and returns the parsed configuration string, or null.
 */
package com.valsaro.minebex.config;

import android.text.TextUtils;

import com.valsaro.minebex.ApiConstants;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Response;

public class ConfigStringRequest extends BaseApiRequest{

    @Deprecated
    @Override
    public Object execute() {
        return requestConfigString();
    }

    public ConfigStringRequest() {
        setApiMethod(ApiConstants.METHOD_CONFIG);
        mUrlParams.put("module", ApiConstants.KEY_CONFIG);
    }

    public void addUrlParam(String key, String value){
        mUrlParams.put(key, value);
    }

    @Deprecated
    public String requestConfigString(){
        String config = null;
        Response response  = NetClient.request(this);
        if(response != null){
            if(response.isSuccessful()){
                try {
                    // A reply served only from the cache has no network response, and a 304
                    // revalidation carries code 304 there, so both leave config null.
                    if (response.networkResponse() != null && response.networkResponse().code() != HttpURLConnection.HTTP_NOT_MODIFIED){
                        String minebexEtag = response.networkResponse().header("Minebex-Etag", "");
                        if (response.body() != null) {
                            config = (String) jsonParse(response.body().string());
                            // The tag goes to the PreferenceUtils store, not the named file that
                            // ConfigManager reads through SharedPrefsHelper.
                            if (!TextUtils.isEmpty(minebexEtag))
                                PreferenceUtils.putString(AppContext.getContext().getApplicationContext(), "Minebex-Etag", minebexEtag);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if(response.body() != null)
                        response.close();
                }
            }else {
                if(response.body() != null)
                    response.close();
            }
        }

        return config;
    }

}
