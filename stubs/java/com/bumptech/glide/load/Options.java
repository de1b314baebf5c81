// Stand-in for Glide 4's Options (com.bumptech.glide.load.Options): a map of Option values.
package com.bumptech.glide.load;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Glide's Options, this stub is not a Key and has no equals or hashCode.
 */
public final class Options {
    final Map<Option<?>, Object> values = new HashMap<>();

    public <T> Options set(Option<T> option, T value) {
        values.put(option, value);
        return this;
    }

    public void putAll(Options other) {
        values.putAll(other.values);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Option<T> option) {
        return values.containsKey(option) ? (T) values.get(option) : option.defaultValue;
    }
}
