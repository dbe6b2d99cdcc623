/*
 * Wires a row's item view to a click callback that gets the holder's adapter position at click
 * time, so the position stays right after rows move.
 */
package com.ixvono.common.recycleview.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder whose item view reports its clicks, with the adapter position, to a ViewHolderItemClickListener.
 */
public class SimpleRecyclerViewHolder extends RecyclerView.ViewHolder {

    public interface ViewHolderItemClickListener {
        void onClick(int position, View v);
    }

    public SimpleRecyclerViewHolder(View itemView, final ViewHolderItemClickListener listener) {
        super(itemView);
        // With a null listener no click handler is set, and the view keeps whatever handler it
        // already had.
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(getAdapterPosition(), v);
                }
            });
        }
    }
}
