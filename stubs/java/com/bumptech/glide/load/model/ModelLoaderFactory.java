// Stand-in for Glide 4's ModelLoaderFactory (com.bumptech.glide.load.model).
package com.bumptech.glide.load.model;

public interface ModelLoaderFactory<T, Y> {
    ModelLoader<T, Y> build(MultiModelLoaderFactory multiFactory);

    void teardown();
}
