package com.obvalin.redpaper.ui;

import android.content.Context;

import com.obvalin.redpaper.adapter.CommonAdapter;
import com.obvalin.redpaper.adapter.ViewHolder2;

import java.util.List;

/**
 * This adapter leaves each row exactly as the layout inflates it, because convert binds nothing
 * from the list items.
 */
class Activity4SendResult4Group$1
        extends CommonAdapter<String> {
    final Activity4SendResult4Group this$0;

    Activity4SendResult4Group$1(Activity4SendResult4Group this$0,
                                Context context, List list, int i) {
        super(context, list, i);
        this.this$0 = this$0;
    }

    @Override
    public void convert(ViewHolder2 viewholder2, String s) {
    }
}
