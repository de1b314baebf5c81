package com.valsaro.minebex.analyse;

import com.google.gson.JsonObject;

/**
 * A model that carries "nezha" tracking data, sent along when its view is clicked or exposed.
 */
public interface IdAnalyse {
    JsonObject getNeZha();
}
