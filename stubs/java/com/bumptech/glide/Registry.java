// Stand-in for Glide 4's Registry: keeps the model loader factories.
package com.bumptech.glide;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.util.HashMap;
import java.util.Map;

public class Registry {
    private final Map<String, ModelLoaderFactory<?, ?>> factories = new HashMap<>();

    public <M, D> Registry replace(Class<M> model, Class<D> data, ModelLoaderFactory<M, D> factory) {
        // A replaced factory is dropped without teardown(), which Glide calls on the factories it
        // replaces.
        factories.put(model.getName() + "->" + data.getName(), factory);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <M, D> ModelLoader<M, D> getLoader(Class<M> model, Class<D> data) {
        ModelLoaderFactory<M, D> f = (ModelLoaderFactory<M, D>) factories.get(model.getName() + "->" + data.getName());
        return f == null ? null : f.build(new MultiModelLoaderFactory());
    }
}
