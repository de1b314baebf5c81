/*
 * One pooled item with a busy flag that ObjectPool toggles inside its synchronized methods; the
 * entry itself does no locking.
 */
package com.valsaro.minebex.imageloader.pool;

public class PoolEntry<T> {
    private boolean busy = false;
    private T item;

    public PoolEntry(T newItem) {
        item = newItem;
    }

    public T getItem() {
        return item;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }
}
