package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.account.MineBexUserTag;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * Fetches the user's tag (level), which picks the ads shown to the user.
 */
public class GetUserTagRequest extends BaseApiRequest<MineBexUserTag> {

    public GetUserTagRequest() {
        // Sends no parameters and keeps the default request type of BaseApiRequest.
        setApiMethod("minebex.user.tag.get");
    }
}
