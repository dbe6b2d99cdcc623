/*
 * Shows a fixed list of clickable entries under one title, both taken from the constructor. The
 * bean at each position drives that row's text, its styling, its bottom spacer, and which of two
 * layouts is visible.
 */
package com.galratec.module_contact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.beans.ContactClickBean;
import com.galratec.module_contact.R;

import java.util.ArrayList;
import java.util.List;

public class ContactClickViewAdapter extends ContactBaseAdapter {

    /**
     * Replaced by the constructor's list. getList hands out this same object, so changes made
     * through it show only after the adapter is notified.
     */
    private List<ContactClickBean> list = new ArrayList<>();
    private String title = "";

    public ContactClickViewAdapter(Context context, List<ContactClickBean> list, String title) {
        super(context);
        this.list = list;
        this.title = title;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.contact_select_view, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContactClickBean bean = list.get(position);
        ((Holder) holder).text.setText(bean.getName());
        // Non-search entries lose their compound drawables and get black text. Search entries are
        // left as the view already has them.
        if (!bean.isSearch()) {
            ((Holder) holder).text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            ((Holder) holder).text.setTextColor(mContext.getResources().getColor(R.color.color_black));
        }
        // Any positive value only turns the spacer on; the value itself does not set the spacer's
        // size.
        if (bean.getMarginBootom() > 0) {
            ((Holder) holder).space.setVisibility(View.VISIBLE);
        } else {
            ((Holder) holder).space.setVisibility(View.GONE);
        }

        // type 105 is the "@all" entry
        if (bean.getType() == 105){
            ((Holder) holder).otherRl.setVisibility(View.GONE);
            ((Holder) holder).atAllRl.setVisibility(View.VISIBLE);
        }else {
            ((Holder) holder).atAllRl.setVisibility(View.GONE);
            ((Holder) holder).otherRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<ContactClickBean> getList() {
        return list;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Returns the same text as the title, so this adapter has no separate footer label.
     */
    @Override
    public String getBottom() {
        return title;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Holds the label, the spacer and the two alternative row layouts; one layout is shown for
     * each bean.
     */
    private class Holder extends RecyclerView.ViewHolder {
        TextView text;
        View space;
        RelativeLayout atAllRl, otherRl;

        public Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text_hint);
            space = itemView.findViewById(R.id.height_view);
            atAllRl = itemView.findViewById(R.id.at_all_rl);
            otherRl = itemView.findViewById(R.id.local_contacts);
        }
    }
}
