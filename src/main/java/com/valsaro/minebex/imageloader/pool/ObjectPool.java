/*
 * Pool of reusable objects with a ceiling. Subclasses supply entries through createEntry; acquire
 * marks the first idle entry busy and returns its item, and release makes it idle again by
 * matching on identity. The pool starts with 10 entries and, when all are busy, grows by 5 while
 * it holds fewer than 30, so it tops out at 30; after that acquire returns null. acquire and
 * release are synchronized on the pool instance, and busyCount tracks how many entries are out.
 */
package com.valsaro.minebex.imageloader.pool;

import com.valsaro.minebex.imageloader.Analytics;

import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 描述： 有效处理原子操作及各种线程安全问题
 */
public abstract class ObjectPool<T> {

    private Vector<PoolEntry<T>> entries = null;
    /**
     * Incremented on each successful acquire and decremented on each matched release; the value
     * here feeds the log lines.
     */
    AtomicInteger busyCount = new AtomicInteger(0);

    public synchronized void initialize() {
        if (null == entries) {
            int DEFAULT_INITIAL_POOL_SIZE = 10;
            entries = new Vector<>(DEFAULT_INITIAL_POOL_SIZE);
            for (int i = 0; i < DEFAULT_INITIAL_POOL_SIZE; i++)
                entries.addElement(createEntry());
        }
    }

    /**
     * Example: with 10 entries all busy, grow brings the pool to 15 and the second findFree hands
     * out the 11th entry. With 30 entries all busy, grow adds nothing and null is returned, so
     * callers must handle null.
     */
    public synchronized T acquire() {
        T item = findFree();
        if (null == item) {
            grow();
            item = findFree();
        }
        return item;
    }

    private void grow() {
        // The check uses the size before growing: 25 may grow to 30, but 30 stops growth.
        if (null != entries && entries.size() < 30) {
            int GROW_INCREMENT = 5;
            for (int i = 0; i < GROW_INCREMENT; i++)
                entries.addElement(createEntry());
        }
    }

    private T findFree() {

        T result = null;
        boolean found = false;

        // initialize synchronizes on the same monitor the calling acquire already holds, so this
        // reentrant call goes ahead and builds the first 10 entries.
        if (null == entries)
            initialize();


        for (Enumeration<PoolEntry<T>> enumItem = entries.elements(); enumItem
                .hasMoreElements() && !found; ) {

            PoolEntry<T> entry = enumItem.nextElement();

            // Entries are scanned in insertion order, so the earliest idle entry is handed out
            // first.
            if (!entry.isBusy()) {
                found = true;
                entry.setBusy(true);
                result = entry.getItem();
                busyCount.incrementAndGet();
                Analytics.log("SEventListener", " findFreeObj ----------- working size = " + String.valueOf(busyCount.get()));
            }
        }
        return result;
    }

    /**
     * Items are matched by reference with ==, not equals; an item that matches no entry changes
     * nothing.
     */
    public synchronized void release(T item) {
        if (entries != null) {
            for (Enumeration<PoolEntry<T>> e = entries.elements(); e
                    .hasMoreElements(); ) {
                PoolEntry<T> entry = e.nextElement();
                if (item == entry.getItem()) {
                    entry.setBusy(false);
                    busyCount.decrementAndGet();
                    Analytics.log("SEventListener", " setObjFree ----------- working size = " + String.valueOf(busyCount.get()));
                    break;
                }
            }
        }
    }

    /**
     * Called 10 times by initialize and 5 times per growth step; each call should wrap a distinct
     * item, since release matches items by identity.
     */
    public abstract PoolEntry<T> createEntry();
}
