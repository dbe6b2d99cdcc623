/*
 * Base RecyclerView adapter that keeps its rows in an ArrayList and refreshes the whole list after
 * each change; subclasses supply the view holders and binding.
 */
package com.chinamobile.email.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ListRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends
        RecyclerView.Adapter<VH> {


    protected Activity activity;
    protected ArrayList<T> items;

    /**
     * @param items used as internal collection for items
     */
    public ListRecyclerAdapter(Activity activity, ArrayList<T> items) {
        // Stable ids are turned on, but getItemId returns the position, so an item's id changes
        // when it moves.
        setHasStableIds(true);
        this.activity = activity;

        // A non-null list is kept by reference, so the caller and the adapter share one list.
        if (items == null) {
            this.items = new ArrayList<T>();
        } else {
            this.items = items;
        }
    }

    /**
     * A null collection is ignored and leaves the current items in place.
     */
    public void replaceItems(Collection<T> newItems) {
        if (newItems != null) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first equal item; the view is refreshed even when nothing was removed.
     */
    public void removeItem(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


}
