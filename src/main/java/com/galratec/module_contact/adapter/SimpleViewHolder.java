/*
 * Bare ViewHolder wrapping a row view with no fields to bind, as the loading row uses.
 */
package com.galratec.module_contact.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
