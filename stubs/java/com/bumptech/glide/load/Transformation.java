// Stand-in for Glide 4's Transformation (com.bumptech.glide.load.Transformation).
package com.bumptech.glide.load;

/**
 * Has no transform method, unlike Glide's Transformation.
 */
public interface Transformation<T> extends Key {
}
