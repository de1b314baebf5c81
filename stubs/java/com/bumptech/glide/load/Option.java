// Stand-in for Glide 4's Option (com.bumptech.glide.load.Option).
package com.bumptech.glide.load;

/**
 * Equality is by identity here; Glide's Option compares keys.
 */
public final class Option<T> {
    public final String key;
    public final T defaultValue;

    public Option(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
