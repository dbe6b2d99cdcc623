// Stand-in for the swipe-menu RecyclerView library's adapter base (shipped obfuscated as
// com.yan.recyclerview.swipe.h): a subclass makes the row view (a) and its holder (b); this base
// creates holders from them. The swipe menu itself is not part of the stand-in.
package com.yan.recyclerview.swipe;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class h extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The row view for a view type. */
    public abstract View a(ViewGroup parent, int viewType);

    /** The holder for a row view. */
    public abstract RecyclerView.ViewHolder b(View view, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return b(a(parent, viewType), viewType);
    }
}
