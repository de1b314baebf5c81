package com.minebex.android.hbautumn.adapter;

/**
 * The image loader hooks under the name the host's adapter implements.
 */
public interface ImageLoader extends com.minebex.android.hbautumn.layout.ImageLoader {
}
