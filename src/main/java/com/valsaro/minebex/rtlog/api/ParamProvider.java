package com.valsaro.minebex.rtlog.api;

import java.util.Map;

/**
 * Adds the common parameters sent with every batch of real-time logs.
 */
public interface ParamProvider {
    /**
     * Keys added here can be overwritten by device ids and by "logs".
     */
    void addParams(Map<String, Object> params);
}
