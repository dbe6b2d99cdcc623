/*
 * Adapter for Activity4SendResult4Group's string list. Each row keeps exactly what
 * rp_item_listview_red inflates.
 */
package com.obvalin.redpaper.ui;

import android.content.Context;

import com.obvalin.redpaper.adapter.CommonAdapter;
import com.obvalin.redpaper.adapter.ViewHolder2;

import java.util.List;

/**
 * This adapter leaves each row exactly as the layout inflates it, because convert binds nothing
 * from the list items.
 */
class SendResultAdapter
        extends CommonAdapter<String> {
    final Activity4SendResult4Group activity;

    SendResultAdapter(Activity4SendResult4Group activity,
                      Context context, List list, int itemLayoutId) {
        // The list and row layout go to CommonAdapter, which drives getView and calls convert for
        // each row.
        super(context, list, itemLayoutId);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder2 holder, String item) {
    }
}
