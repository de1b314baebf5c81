package com.valsaro.minebex.model;

/**
 * Remote-config entry: a REST api whose url gets the client info appended when need_client_info
 * is 1.
 */
public class DynamicDsapi {

    public String method;

    /**
     * Only 1 appends the client info; any other value leaves the url as is.
     */
    public int need_client_info;
}
