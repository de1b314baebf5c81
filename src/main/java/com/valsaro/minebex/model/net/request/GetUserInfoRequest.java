/*
 * Gateway call whose reply is parsed into MinebexUserInfo; only the api method is set, so the
 * request type is BaseApiRequest's default.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * Fetches the logged-in user's profile.
 */
public class GetUserInfoRequest extends BaseApiRequest<MinebexUserInfo> {

    public GetUserInfoRequest() {
        setApiMethod("minebex.user.info.get");
    }
}
