/*
 * Shows a list of ContactClickBean items in a RecyclerView. Each row is a CommonClickViewHolder
 * that receives its bean and binds it, and the adapter is registered as the row's click listener.
 * A row click is passed on to the OnMultItemClickListener given at construction, along with this
 * adapter as the source.
 */
package com.galratec.module_message.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.beans.ContactClickBean;
import com.galratec.module_message.ui.viewholders.CommonClickViewHolder;
import com.galratec.module_message.utils.AdapterDataUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonClickViewAdapter extends RecyclerView.Adapter implements CommonClickViewHolder.OnItemClickListener {
    private List<ContactClickBean> mList = new ArrayList<>();
    private Context mContext;
    private static final String TAG = "CommonClickViewAdapter";
    private AdapterDataUtil.OnMultItemClickListener mOnItemClickListener;


    public CommonClickViewAdapter(Context context, List<ContactClickBean> clickBeanList, AdapterDataUtil.OnMultItemClickListener onItemClickListener) {
        this.mContext = context;
        // The caller's list replaces the empty default and is held by reference, not copied.
        this.mList = clickBeanList;
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes this adapter as the holder's listener, so row clicks return through onClick
        // below.
        return CommonClickViewHolder.create(mContext, parent, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CommonClickViewHolder) holder).setData(getItem(position));
        ((CommonClickViewHolder) holder).bind();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public ContactClickBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public void onClick(ContactClickBean data) {
        // The listener given to the constructor must be non-null, because it is called directly on
        // every click.
        mOnItemClickListener.onItemClick(this, data);
    }
}
