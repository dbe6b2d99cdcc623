/*
 * Caches layout entries by file name for lookup. init starts an async job that renders every
 * registered layout with SmsCardManager.renderViewJson into a fresh map. The job then swaps the
 * whole map in with one assignment, so get returns null for any key until that job has finished.
 */
package com.chinamobile.aisms.smsparsing;

import android.content.Context;

import com.chinamobile.aisms.core.AISMSManager;
import com.chinamobile.aisms.smsparsing.layout.LayoutRegistry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ParseRuleCache {
    /**
     * volatile so that a thread calling get or put sees the map that the async loader assigned.
     * The map is also synchronized, so single put and get calls from several threads do not
     * corrupt it.
     */
    public volatile Map<String, CacheEntry> entries = Collections.synchronizedMap(new HashMap<>());  // 初始化空缓存

    public void init(Context context) {
        // 异步加载规则
        loadRules(context);
    }

    private void loadRules(Context context) {
        // runAsync is given the loading work so that rendering every layout does not block the
        // caller of init.
        AISMSManager.getInstance().runAsync(new Runnable() {
            @Override
            public void run() {
                // 原子化替换缓存（新旧交替）
                Map<String, CacheEntry> localMap = Collections.synchronizedMap(new HashMap<>());
                for (LayoutRegistry.LayoutEntry data : LayoutRegistry.getAllLayouts()) {
                    CacheEntry entry = SmsCardManager.renderViewJson(context, data);
                    // Keys are layout file names; if two layouts share a fileName, the later one
                    // overwrites the earlier.
                    localMap.put(data.fileName, entry);
                }
                entries = localMap;  // 一次赋值替换旧集合
            }
        });
    }

    // 存入条目（含 key 和 value）
    public void put(String keyPath, CacheEntry entry) {
        if (entries != null) {
            entries.put(keyPath, entry);
        }
    }

    public CacheEntry get(String keyPath) {
        if (entries != null) {
            return entries.get(keyPath);
        }
        return null;
    }

    public static class CacheEntry {
        String key;
        String value;

        public CacheEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
