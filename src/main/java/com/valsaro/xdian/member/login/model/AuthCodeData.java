/*
 * Carries one token string, marked @Expose for Gson, alongside whatever CommonData holds.
 */
package com.valsaro.xdian.member.login.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.CommonData;

/**
 * <p>
 * 验证码返回数据
 * </p>
 */
public class AuthCodeData extends CommonData {

    @Expose
    public String token;

}
