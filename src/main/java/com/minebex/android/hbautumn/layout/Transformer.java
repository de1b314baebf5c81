package com.minebex.android.hbautumn.layout;

/**
 * Transform a raw value to a new value.
 */
public interface Transformer {

  /**
   * Transform a raw value to a new value.
   *
   * @param input which is the raw value about to be transformed.
   * @return new value after transformation.
   */
  Object transform(Object input);
}
