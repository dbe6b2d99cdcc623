/*
 * Shows a list of conversations in a RecyclerView, one ConvSelectViewHolder per item, and passes a
 * search keyword to every holder. Each holder reports clicks back to onClick, which forwards them
 * to up to two optional listeners. refreshData swaps in a new list and redraws everything. The
 * keyword is set only through the four-argument constructor.
 */
package com.galratec.module_message.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galratec.module_message.ui.viewholders.ConvSelectViewHolder;
import com.galratec.module_message.utils.AdapterDataUtil;
import com.ixvono.business.model.Conversation;

import java.util.ArrayList;

public class LatelyConvsSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ConvSelectViewHolder.OnItemClickListener {
    /**
     * Holds the caller's list itself; refreshData replaces this reference.
     */
    ArrayList<Conversation> mDataList;
    protected Context mContext;
    /**
     * Stays null when the one-argument constructor is used; it is given to each holder on bind.
     */
    String mKeyWord;

    public LatelyConvsSearchAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }


    /**
     * datas must not be null, because getItemCount calls size on it.
     */
    public LatelyConvsSearchAdapter(Context context, ArrayList<Conversation> datas, String keyWord, AdapterDataUtil.OnMultItemClickListener listener) {
        mContext = context;
        this.mDataList = datas;
        mKeyWord = keyWord;
        this.mOnMultItemClickListener = listener;
    }

    private AdapterDataUtil.OnMultItemClickListener mOnMultItemClickListener;

    public interface OnConversationClickListener {
        void onConversationClick(Conversation conversationInfo);
    }

    private OnConversationClickListener mOnConversationClickListener;

    public void setOnConversationClickListener(OnConversationClickListener listener) {
        mOnConversationClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public Conversation getItem(int position) {
        return mDataList.get(position);
    }

    /**
     * A null list would fail at the next getItemCount call.
     */
    public void refreshData(ArrayList<Conversation> list) {
        this.mDataList = list;
        notifyDataSetChanged();
    }

    /**
     * Each holder calls this because onCreateViewHolder passes this adapter as its listener. The
     * single-conversation listener runs before the multi-item listener, and either may be unset.
     */
    @Override
    public void onClick(Conversation info) {
        if (mOnConversationClickListener != null) {
            mOnConversationClickListener.onConversationClick(info);
        }
        if (mOnMultItemClickListener != null) {
            mOnMultItemClickListener.onItemClick(this, info);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ConvSelectViewHolder.create(mContext, parent, this);
    }

    /**
     * Sets the conversation and keyword before bind so the holder draws with both. The cast holds
     * because onCreateViewHolder only creates ConvSelectViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ConvSelectViewHolder) holder).setInfo(getItem(position));
        ((ConvSelectViewHolder) holder).setKeyWord(mKeyWord);
        ((ConvSelectViewHolder) holder).bind();
    }
}
