/*
 * A plain value holder, set once in the constructor and only read afterwards; it has no setters.
 */
package com.cmcc.cmrcs.android.beans;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One section of a merged search list: its adapter and whether it shows a head row and a bottom row.
 */
public class AdapterData {
    private RecyclerView.Adapter adapter;
    private boolean hasTop;
    private boolean hasBottom;

    /**
     * The adapter is stored as given, so it may be null. The two flags only tell whether the extra
     * rows exist.
     */
    public AdapterData(RecyclerView.Adapter adapter, boolean hasTop, boolean hasBottom) {
        this.adapter = adapter;
        this.hasTop = hasTop;
        this.hasBottom = hasBottom;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public boolean isHasTop() {
        return hasTop;
    }

    public boolean isHasBottom() {
        return hasBottom;
    }
}
