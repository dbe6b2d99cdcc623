/*
 * Access-ordered LinkedHashMap that drops its eldest entry after any insert that takes the size
 * above maxSize. Because the third super argument is true, get as well as put moves an entry to
 * the youngest end.
 */
package com.cmcc.cmrcs.android.ui.utils.bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map keeping at most maxSize entries, dropping the least recently used.
 */
public class LruMap<K, V> extends LinkedHashMap<K, V> {
    private final int mMaxSize;

    public LruMap(int maxSize) {
        super(16, 0.75f, true);
        mMaxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > mMaxSize;
    }
}
