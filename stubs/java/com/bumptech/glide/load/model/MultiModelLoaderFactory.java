// Stand-in for Glide 4's MultiModelLoaderFactory (com.bumptech.glide.load.model).
package com.bumptech.glide.load.model;

public class MultiModelLoaderFactory {
}
