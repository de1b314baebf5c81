// Stand-in for Glide 4's cache key type (com.bumptech.glide.load.Key).
package com.bumptech.glide.load;

/**
 * Declares no updateDiskCacheKey, unlike Glide's Key.
 */
public interface Key {
}
