/*
 * Caches the first non-null result of createValue; getValue locks on the instance so concurrent
 * callers see one creation.
 */
package com.valsaro.minebex.util;

public abstract class LazyValue<T> {
    private T cachedValue;

    protected abstract T createValue();

    public boolean hasValue() {
        return cachedValue != null;
    }

    public final T getValue() {
        synchronized (this) {
            if (cachedValue == null) {
                cachedValue = createValue();
            }
            return cachedValue;
        }
    }
}
