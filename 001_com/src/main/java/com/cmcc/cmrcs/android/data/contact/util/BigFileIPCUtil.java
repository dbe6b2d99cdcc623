package com.cmcc.cmrcs.android.data.contact.util;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands a long list (picked contacts) from one screen to another without putting it in the Intent, which has a
 * size limit: the list stays in memory under a key and the Bundle carries the key. parseBundle takes it out.
 */
public class BigFileIPCUtil {
    private static final String KEY = "big_file_ipc_key";
    private static final Map<Long, List<?>> sLists = new HashMap<>();
    private static final AtomicLong sNextKey = new AtomicLong(1);

    public static Bundle createBundle(List<?> list) {
        long key = sNextKey.getAndIncrement();
        synchronized (sLists) {
            sLists.put(key, list != null ? new ArrayList<>(list) : new ArrayList<>());
        }
        Bundle bundle = new Bundle();
        bundle.putLong(KEY, key);
        return bundle;
    }

    /** The list the bundle stands for (once; then it is dropped), or an empty list. */
    public static List<?> parseBundle(Bundle bundle) {
        if (bundle == null || !bundle.containsKey(KEY)) {
            return new ArrayList<>();
        }
        List<?> list;
        synchronized (sLists) {
            list = sLists.remove(bundle.getLong(KEY));
        }
        return list != null ? list : new ArrayList<>();
    }
}
