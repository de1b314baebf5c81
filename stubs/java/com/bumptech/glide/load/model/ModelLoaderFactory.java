// Stand-in for Glide 4's ModelLoaderFactory (a=teardown).
package com.bumptech.glide.load.model;

public interface ModelLoaderFactory<T, Y> {
    ModelLoader<T, Y> build(MultiModelLoaderFactory multiFactory);

    void a();
}
