/*
 * A LinkedHashMap that keeps its entries in order of access and drops the least recently used one
 * when an insert takes it past maxSize.
 */
package com.cmcc.cmrcs.android.ui.utils;

import java.util.LinkedHashMap;

/**
 * Map keeping at most maxSize entries; the least recently used one goes first.
 */
public class LRUCache<K, V> extends LinkedHashMap<K, V> {
    private final int mMaxSize;

    public LRUCache(int maxSize) {
        // The true flag orders entries by access, so get and put both count as use.
        super(16, 0.75f, true);
        mMaxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(java.util.Map.Entry<K, V> eldest) {
        // Checked after each insert. With maxSize 2, putting a third key removes the key that was
        // used longest ago.
        return size() > mMaxSize;
    }
}
