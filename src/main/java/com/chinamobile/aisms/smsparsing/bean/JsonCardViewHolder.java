/*
 * Keeps the view ids and child holders built when a card layout is made from JSON, and remembers
 * per-message card state shared by every holder. The two static maps record whether a card is
 * expanded and whether its original text is shown. Keys are the message id, prefixed with "p" when
 * isPopWindow is set, so popup and list copies of one message keep separate state. View id lookups
 * search this holder's own ids first, then each child holder in list order.
 */
package com.chinamobile.aisms.smsparsing.bean;

import android.view.View;

import com.chinamobile.aisms.lib.json2view.JsonChildViewHolder;
import com.chinamobile.aisms.sdk.Keep2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * json生成view的holder
 */
@Keep2
public class JsonCardViewHolder {
    /**
     * Read by getKey at each call, so set it before any put or is call for the state to land under
     * the right key.
     */
    public boolean isPopWindow = false;

    /**
     * 保存整个界面用到的所有ui控件
     */
    public HashMap<String, Integer> ids = new HashMap<>();

    /**
     * 广告映射的View集合
     */
    public List<View> adViews = new ArrayList<>();

    /**
     * 子Json布局
     */
    public List<JsonChildViewHolder> jsonCardViewHolders = new ArrayList<>();
    /**
     * 布局id
     */
    public int jsonViewId;

    /**
     * 卡片展开信息缓存数量
     */
    static final int maxCacheLen = 1000;
    /**
     * 卡片展开信息缓存容器
     */
    private static Map<String, Boolean> expandMsgIds = new HashMap<>();
    /**
     * 卡片文本切换信息缓存容器
     */
    private static Map<String, Boolean> textMsgIds = new HashMap<>();

    /**
     * For example, msgId 42 becomes "p42" in a popup holder and "42" otherwise.
     */
    private String getKey(long msgId) {
        if (isPopWindow) {
            return "p" + msgId;
        }
        return String.valueOf(msgId);
    }

    /**
     * A message never stored reads as false.
     */
    public boolean isExpand(long msgId) {
        String key = getKey(msgId);
        return expandMsgIds.containsKey(key) ? expandMsgIds.get(key) : false;
    }

    public void putExpand(long msgId, boolean expand) {
        // At 1001 entries the whole map is emptied before the new put, so every saved state falls
        // back to false at once.
        if (expandMsgIds.size() > maxCacheLen) {
            expandMsgIds.clear();
        }
        this.expandMsgIds.put(getKey(msgId), expand);
    }

    /**
     * Clears expand state for every holder because the map is static; the original-text map is
     * left untouched.
     */
    public void clearExpand() {
        expandMsgIds.clear();
    }

    /**
     * Same key and default rules as isExpand, read from the original-text map.
     */
    public boolean isShowOriginal(long msgId) {
        String key = getKey(msgId);
        return textMsgIds.containsKey(key) ? textMsgIds.get(key) : false;
    }

    /**
     * Same 1000-entry cap and clear-all rule as putExpand.
     */
    public void putShowOriginal(long msgId, boolean original) {
        if (textMsgIds.size() > maxCacheLen) {
            textMsgIds.clear();
        }
        this.textMsgIds.put(getKey(msgId), original);
    }

    /**
     * Child holders' own ids maps are read directly, one child at a time.
     */
    public boolean containViewId(String viewId) {
        if (ids.containsKey(viewId)) {
            return true;
        } else {
            for (JsonChildViewHolder viewHolder : jsonCardViewHolders) {
                if (viewHolder.ids.containsKey(viewId)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Returns -1 when no holder has the name. When several holders share a name, this holder's ids
     * win, then the earliest child in the list.
     */
    public int getViewId(String viewId) {
        if (ids.containsKey(viewId)) {
            return ids.get(viewId);
        } else {
            for (JsonChildViewHolder viewHolder : jsonCardViewHolders) {
                if (viewHolder.ids.containsKey(viewId)) {
                    return viewHolder.ids.get(viewId);
                }
            }
        }
        return -1;
    }

}
