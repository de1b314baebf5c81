package com.valsaro.minebex.core;

import java.util.Map;

/**
 * Handler that a bundle.json entry names; it gets the query parameters of the matching uri.
 */
public interface ParamsHandler {

    /**
     * params can be null. AbstractAction then calls action(T) with null.
     */
    Object handleParams(Map<String, Object> params, Object extra);
}
