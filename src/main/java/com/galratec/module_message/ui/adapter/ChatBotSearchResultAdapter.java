/*
 * Lists chatbot search results from one list, handing each row to ChatBotSearchViewHolder along
 * with the shared keyword. A network adapter whose list is still null shows a single loading row
 * instead, and refreshData swaps a list in and redraws. Row clicks come back through onClick and
 * go to the chatbot listener and the multi-item listener, each when set. The multi-item listener
 * also receives this adapter, so it can tell sources apart with isNetAdapter and getKeyWord.
 */
package com.galratec.module_message.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galratec.module_message.R;
import com.galratec.module_message.ui.viewholders.ChatBotSearchViewHolder;
import com.galratec.module_message.utils.AdapterDataUtil;
import com.ixvono.business.model.ChatBotInfo;

import java.util.ArrayList;

/**
 * 用于展示搜索结果的chatbot列表
 * @see ChatBotSearchViewHolder
 */
public class ChatBotSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ChatBotSearchViewHolder.OnItemClickListener {
    private static final int ITEM_VIEW_TYPE_NORMAL = 0;
    private static final int ITEM_VIEW_TYPE_LOADING = 1;
    /**
     * Can be null after the constructor that takes datas; a null list is the loading state for a
     * network adapter.
     */
    ArrayList<ChatBotInfo> mDataList;
    String mKeyWord;
    protected Context mContext;
    private boolean mIsNetAdapter = false;
    private OnChatbotClickListener mOnChatbotClickListener;
    private AdapterDataUtil.OnMultItemClickListener mOnMultItemClickListener;

    /**
     * Starts with an empty list, so no loading row appears and no keyword is set.
     */
    public ChatBotSearchResultAdapter(Context context) {
        this.mContext = context;
        mDataList = new ArrayList<>();
    }

    public ChatBotSearchResultAdapter(Context context,
                                      ArrayList<ChatBotInfo> datas,
                                      String keyword,
                                      AdapterDataUtil.OnMultItemClickListener onMultItemClickListener) {
        // Delegates with isNetAdapter false, so this adapter never shows the loading row.
        this(context, datas, keyword, onMultItemClickListener, false);
    }

    public ChatBotSearchResultAdapter(Context context, ArrayList<ChatBotInfo> datas, String keyword, AdapterDataUtil.OnMultItemClickListener onMultItemClickListener, boolean isNetAdapter) {
        mContext = context;
        mDataList = datas;
        mKeyWord = keyword;
        mIsNetAdapter = isNetAdapter;
        mOnMultItemClickListener = onMultItemClickListener;
    }

    /**
     * Chatbot点击回调
     */
    public interface OnChatbotClickListener {
        void OnChatbotClick(ChatBotInfo info);
    }

    public void setOnChatbotClickListener(OnChatbotClickListener onChatbotClickListener) {
        this.mOnChatbotClickListener = onChatbotClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (viewType == ITEM_VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_top_loading, parent, false);
            holder = new BottomLoadingViewHolder(view);
        } else {
            // The holder gets this adapter as its click listener, which routes its clicks to
            // onClick.
            holder = ChatBotSearchViewHolder.create(mContext, parent, this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Loading rows have nothing to bind.
        if (viewType == ITEM_VIEW_TYPE_NORMAL) {
            ((ChatBotSearchViewHolder) holder).setInfo(getItem(position));
            ((ChatBotSearchViewHolder) holder).setKeyWord(mKeyWord);
            ((ChatBotSearchViewHolder) holder).bind();
        }
    }

    @Override
    public int getItemCount() {
        // A null list on a network adapter counts as one loading row; getItemViewType tests the
        // same condition, so the two stay in agreement.
        if (mDataList == null && mIsNetAdapter) {
            return 1;
        } else {
            return mDataList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mDataList == null && mIsNetAdapter) {
            return ITEM_VIEW_TYPE_LOADING;
        } else {
            return ITEM_VIEW_TYPE_NORMAL;
        }
    }

    public ChatBotInfo getItem(int position) {
        return mDataList.get(position);
    }

    /**
     * A non-null list ends the loading state; null on a network adapter brings the loading row
     * back.
     */
    public void refreshData(ArrayList<ChatBotInfo> data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(ChatBotInfo info) {
        // Both listeners are optional and each is called when set, the chatbot listener first.
        if (mOnChatbotClickListener != null) {
            mOnChatbotClickListener.OnChatbotClick(info);
        }
        if (mOnMultItemClickListener != null) {
            mOnMultItemClickListener.onItemClick(this, info);
        }
    }

    public boolean isNetAdapter() {
        return mIsNetAdapter;
    }

    public String getKeyWord() {
        return mKeyWord;
    }

    class BottomLoadingViewHolder extends RecyclerView.ViewHolder {

        public BottomLoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

}
