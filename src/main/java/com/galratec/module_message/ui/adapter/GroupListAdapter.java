/*
 * Shows searched groups through GroupViewHolder, which reports row taps back to this adapter as
 * its OnItemClickListener. Each tap is passed to the multi-section listener together with this
 * adapter, so the listener knows which section it came from.
 */
package com.galratec.module_message.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galratec.module_message.ui.viewholders.GroupViewHolder;
import com.galratec.module_message.utils.AdapterDataUtil;
import com.ixvono.business.model.GroupInfo;

import java.util.ArrayList;

/**
 * Lists group chats found by a search (name highlighted with the keyword) and hands each row's
 * GroupInfo to the multi-section listener.
 */
public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GroupViewHolder.OnItemClickListener {

    protected Context mContext;
    private ArrayList<GroupInfo> mDataList;
    private final String mKeyWord;
    private final AdapterDataUtil.OnMultItemClickListener mOnMultItemClickListener;

    public GroupListAdapter(Context context, ArrayList<GroupInfo> datas, String keyWord, AdapterDataUtil.OnMultItemClickListener listener) {
        mContext = context;
        // A null list becomes an empty one, so getItemCount never sees null; refreshData does the
        // same.
        mDataList = datas != null ? datas : new ArrayList<GroupInfo>();
        mKeyWord = keyWord;
        mOnMultItemClickListener = listener;
    }

    public String getKeyWord() {
        return mKeyWord;
    }

    public GroupInfo getItem(int position) {
        return mDataList.get(position);
    }

    public void refreshData(ArrayList<GroupInfo> list) {
        // Replaces the list held, not its contents, and redraws every row.
        mDataList = list != null ? list : new ArrayList<GroupInfo>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onClick(GroupInfo info) {
        if (mOnMultItemClickListener != null) {
            mOnMultItemClickListener.onItemClick(this, info);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return GroupViewHolder.create(mContext, parent, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        // Info and keyword are set on the holder before bind() draws the row.
        groupViewHolder.setInfo(getItem(position));
        groupViewHolder.setKeyWord(mKeyWord);
        groupViewHolder.bind();
    }
}
