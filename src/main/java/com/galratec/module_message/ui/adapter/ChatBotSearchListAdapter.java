/*
 * Shows chatbot search results as one flat list that merges a local result list and a network
 * result list, each under its own label row, with spacer rows of set dp heights between and after
 * them. Each refresh method stores one source and the keyword. onDataSetChange then rebuilds the
 * rows from both stored sources, refreshes the view and passes the rows to the data-set listener.
 * An optional top-loading row sits at position 0, and getExtraNum and getItem shift every adapter
 * position past it. Chatbot rows show a circular icon and the name with the first keyword match
 * colored, and report clicks to the item-click listener.
 */
package com.galratec.module_message.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cmcc.cmrcs.android.glide.CircleTransform;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.galratec.module_message.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.ChatBotInfo;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;

public class ChatBotSearchListAdapter extends RecyclerView.Adapter {
    public static final String TAG = "ChatbotSearchActivity";
    public static final int TYPE_VIEW_TOP_LOADING = 11;
    private Context mContext;
    /**
     * Flattened rows built by onDataSetChange; an adapter position maps onto this list after the
     * top-loading row is subtracted.
     */
    private ArrayList<ChatBotMultiAdapter.ChatBotFindItem> mDataList;
    /**
     * Keyword from the latest refresh call of either kind; bindChatBotInfo highlights its first
     * occurrence in each name.
     */
    private String mKeyWord;
    private OnDataSetChangeListener mOnDataSetChangeListener;
    private OnChatbotItemClickListener mOnChatbotItemClickListener;
    private boolean mShowTopLoading;
    /**
     * Last list given to refreshLocalData, kept so that a later network refresh can be merged with
     * it.
     */
    private ArrayList<ChatBotInfo> mLocalDataList;
    /**
     * Last list given to refreshNetData, kept so that a later local refresh can be merged with it.
     */
    private ArrayList<ChatBotInfo> mNetDataList;

    public ChatBotSearchListAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 4 gets a bare View with a temporary 10dp height; bindEmptyViewHolder later replaces
        // its layout params with the item's own height.
        if (viewType == 4) {
            View view = new View(mContext);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dpToPx(mContext, 10));
            view.setLayoutParams(params);
            viewHolder = new EmptyViewHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_big_label, parent, false);
            viewHolder = new LableViewHolder(view);
        } else if (viewType == TYPE_VIEW_TOP_LOADING) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_top_loading, parent, false);
            viewHolder = new TopLoadingViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_chatbot_info_list, parent, false);
            viewHolder = new ChatbotViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The top-loading row (type 11) has nothing to bind, so it matches none of these branches.
        int viewType = getItemViewType(position);
        if (viewType == 4) {
            ChatBotMultiAdapter.ChatBotFindItem emptyInfo = getItem(position);
            bindEmptyViewHolder(((EmptyViewHolder) holder), emptyInfo);
        } else if (viewType == 0) {
            ChatBotMultiAdapter.ChatBotFindItem labelItem = getItem(position);
            bindLabelViewHolder(((LableViewHolder) holder), labelItem);
        } else if (viewType == 1) {
            ChatBotMultiAdapter.ChatBotFindItem hotItem = getItem(position);
            ChatBotInfo info = hotItem.getHotInfo();
            bindChatBotInfo(((ChatbotViewHolder) holder), info);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one to the row count when the loading row is shown, so 9 rows with loading on give
        // 10.
        int size = mDataList.size();
        int extra = getExtraNum();
        return size + extra;
    }

    @Override
    public int getItemViewType(int position) {
        // This check comes before getItem because position 0 has no backing row while loading is
        // shown; 11 stays clear of the item types 0, 1 and 4 handled here.
        if (position == 0 && mShowTopLoading) {
            return TYPE_VIEW_TOP_LOADING;
        }
        ChatBotMultiAdapter.ChatBotFindItem item = getItem(position);
        return item.getViewType();
    }

    /**
     * Replaces only the network source and reuses the stored local list in the rebuild, so the two
     * results can arrive in either order.
     */
    public void refreshNetData(ArrayList<ChatBotInfo> datas, String keyWord) {
        mNetDataList = datas;
        mKeyWord = keyWord;
        onDataSetChange();
    }

    public void refreshLocalData(ArrayList<ChatBotInfo> datas, String keyWord) {
        mLocalDataList = datas;
        mKeyWord = keyWord;
        onDataSetChange();
    }

    public void onDataSetChange() {
        ArrayList<ChatBotMultiAdapter.ChatBotFindItem> datas = new ArrayList<>();
        //local
        if (mLocalDataList != null && mLocalDataList.size() > 0) {
            ChatBotMultiAdapter.ChatBotFindItem label = ChatBotMultiAdapter.ChatBotFindItem.createLabelItem("我的");
            datas.add(label);
            for (ChatBotInfo info : mLocalDataList) {
                ChatBotMultiAdapter.ChatBotFindItem item = ChatBotMultiAdapter.ChatBotFindItem.createHotItem(info);
                datas.add(item);
            }
        }
        //net
        if (mNetDataList != null && mNetDataList.size() > 0) {
            // The 16dp spacer separates the sections only when both of them are present.
            if (mLocalDataList != null && mLocalDataList.size() > 0) {
                ChatBotMultiAdapter.ChatBotFindItem itemHelp = ChatBotMultiAdapter.ChatBotFindItem.createEmptyItem(16);
                datas.add(itemHelp);
            }
            ChatBotMultiAdapter.ChatBotFindItem label = ChatBotMultiAdapter.ChatBotFindItem.createLabelItem("发现");
            datas.add(label);
            for (ChatBotInfo info : mNetDataList) {
                ChatBotMultiAdapter.ChatBotFindItem item = ChatBotMultiAdapter.ChatBotFindItem.createHotItem(info);
                datas.add(item);
            }
        }
        mDataList = datas;
        // A 10dp trailing spacer is added whenever any row exists. For example, 2 local and 3 net
        // results give label, 2 rows, spacer, label, 3 rows and spacer, which is 9 rows; two empty
        // sources give none.
        if (mDataList.size() > 0) {
            ChatBotMultiAdapter.ChatBotFindItem helpItem = ChatBotMultiAdapter.ChatBotFindItem.createEmptyItem(10);
            mDataList.add(helpItem);
        }

        // The view is refreshed before the listener receives the new rows.
        notifyDataSetChanged();
        mOnDataSetChangeListener.onDataChange(mDataList);
    }

    private ChatBotMultiAdapter.ChatBotFindItem getItem(int i) {
        // Subtracts the top-loading row; with loading shown, position 2 reads index 1.
        return mDataList.get(i - getExtraNum());
    }

    private int getExtraNum() {
        int num = 0;
        if (mShowTopLoading) {
            num += 1;
        }
        return num;
    }

    public void setOnChatbotItemClickListener(OnChatbotItemClickListener onChatbotItemClickListener) {
        mOnChatbotItemClickListener = onChatbotItemClickListener;
    }

    public interface OnChatbotItemClickListener {
        void onChatbotItemClick(ChatBotInfo info);
    }

    /**
     * chatbot Item
     */
    @NBSInstrumented
    class ChatbotViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView sIvHead;
        TextView sTvName;
        TextView sTvNum;

        public ChatbotViewHolder(View itemView) {
            super(itemView);
            sIvHead = (ImageView) ViewUtil.findById(itemView, R.id.iv_head);
            sTvName = (TextView) ViewUtil.findById(itemView, R.id.tv_name);
            sTvNum = (TextView) ViewUtil.findById(itemView, R.id.tv_num);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // getAdapterPosition returns -1 when the holder is no longer tied to a row. Such
            // clicks are logged and dropped, and the trace event is closed first so that enter and
            // exit stay paired.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == -1) {
                LogF.e(TAG, "onClick getAdapterPosition() == -1");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            ChatBotMultiAdapter.ChatBotFindItem item = ChatBotSearchListAdapter.this.getItem(adapterPosition);
            ChatBotSearchListAdapter.this.mOnChatbotItemClickListener.onChatbotItemClick(item.getHotInfo());
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    private void bindChatBotInfo(ChatbotViewHolder holder, ChatBotInfo info) {
        // The same drawable serves as placeholder and as error image, so a failed or missing icon
        // looks the same as one still loading.
        RequestOptions apply = new RequestOptions()
                .transform(new CircleTransform(mContext))
                .placeholder(R.drawable.chatbot)
                .error(R.drawable.chatbot);
        Glide.with(mContext).load(info.getIcon()).apply(apply).into(holder.sIvHead);
        String person = info.getPerson();
        // Colors only the first match: the name "WeatherBot" with the keyword "Bot" gives start 7
        // and end 10. Exclusive-exclusive means text later inserted at either edge is not colored.
        if (person.contains(mKeyWord)) {
            int start = person.indexOf(mKeyWord);
            int end = start + mKeyWord.length();
            SpannableString spannableString = new SpannableString(person);
            ForegroundColorSpan foregroundColorSpan =
                    new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_text_blue));
            spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.sTvName.setText(spannableString, TextView.BufferType.SPANNABLE);
        } else {
            holder.sTvName.setText(info.getPerson());
        }
    }

    class LableViewHolder extends RecyclerView.ViewHolder {
        TextView mTvMain;

        public LableViewHolder(View itemView) {
            super(itemView);
            mTvMain = (TextView) ViewUtil.findById(itemView, R.id.tv_main);
        }
    }

    class TopLoadingViewHolder extends RecyclerView.ViewHolder {
        public TopLoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    private void bindLabelViewHolder(LableViewHolder holder, ChatBotMultiAdapter.ChatBotFindItem item) {
        holder.mTvMain.setText(item.getLabel());
    }

    private void bindEmptyViewHolder(EmptyViewHolder holder, ChatBotMultiAdapter.ChatBotFindItem item) {
        // Takes the height in dp from the item (16 between sections, 10 at the end), replacing the
        // 10dp set when the view was created.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dpToPx(mContext, item.getHeight()));
        holder.itemView.setLayoutParams(layoutParams);
    }

    public void setOnDataSetChangeListener(OnDataSetChangeListener onDataSetChangeListener) {
        mOnDataSetChangeListener = onDataSetChangeListener;
    }

    public interface OnDataSetChangeListener {
        void onDataChange(ArrayList<ChatBotMultiAdapter.ChatBotFindItem> data);
    }

    public void clearData() {
        // Empties the lists in place, including the very lists passed to the refresh methods, so
        // callers holding those references see them emptied too.
        mDataList.clear();
        if (mLocalDataList != null) {
            mLocalDataList.clear();
        }
        if (mNetDataList != null) {
            mNetDataList.clear();
        }
    }

    public void showTopLoading(boolean b) {
        // A full refresh is needed because toggling the row shifts every position by one.
        mShowTopLoading = b;
        notifyDataSetChanged();
    }

    /**
     * Returns the stored reference itself, not a copy.
     */
    public ArrayList<ChatBotInfo> getLocalDataList() {
        return mLocalDataList;
    }
}
