package com.valsaro.minebex.frame.model;

/**
 * Data model that says itself whether it has content.
 */
public interface EmptyFlagModel {

    /**
     * True means the model has nothing to show.
     */
    boolean isEmpty();
}
