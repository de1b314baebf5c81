/*
 * OkHttp interceptor that copies each outgoing request, adds a Shop-Code header taken from the
 * current shop, and passes the copy on.
 */
package com.valsaro.minebex.xdian.interceptor;

import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.account.BxShopInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截器自动添加shopCode
 */

public class ShopCodeInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        BxShopInfo currentShop = BxAccount.getCurrentShop();

        String shop_code = currentShop.shop_code;
        // When the code is null the request goes out unchanged, with no empty header.
        if (shop_code != null){
            builder.addHeader("Shop-Code", shop_code).build();
        }
        return chain.proceed(builder.build());
    }
}
