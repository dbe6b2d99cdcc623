/*
 * Immutable row value for a pinned-header list. The three fields are set once in the constructor
 * and are only read back, so a row's type and section never change after the row is built.
 */
package com.cmcc.cmrcs.android.ui.adapter.headerrecyclerview;

/**
 * A row of a list with pinned section headers: its data, its view type (BaseHeaderAdapter.TYPE_HEADER for a
 * header row) and the name of the section it belongs to.
 */
public class PinnedHeaderEntity<T> {
    private final T data;
    private final int itemType;
    private final String pinnedHeaderName;

    public PinnedHeaderEntity(T data, int itemType, String pinnedHeaderName) {
        this.data = data;
        this.itemType = itemType;
        this.pinnedHeaderName = pinnedHeaderName;
    }

    public T getData() {
        return data;
    }

    public int getItemType() {
        return itemType;
    }

    public String getPinnedHeaderName() {
        return pinnedHeaderName;
    }
}
