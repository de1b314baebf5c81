package com.valsaro.minebex.imageloader.interceptor;

import com.valsaro.minebex.imageloader.net.RequestInterceptor;

import okhttp3.Interceptor;

/**
 * Interceptors the image loader lends to other OkHttp clients.
 */
public class ImageInterceptors {
    /**
     * Shared by every client that adds it; RequestInterceptor keeps no fields, so sharing holds no
     * state.
     */
    public static final Interceptor imageInterceptor = new RequestInterceptor();
}
