/*
 * Lists locally stored chatbots from ChatbotIndexBean entries in a RecyclerView. Each row shows a
 * circular icon loaded by Glide and the chatbot's name. Taps go to the OnChatbotItemClickListener
 * with that row's ChatBotInfo. refreshData swaps in a new list and redraws everything. Adapter
 * positions reach the list through getItem, which subtracts getExtraNum; that method returns zero,
 * so positions and list indexes match.
 */
package com.galratec.module_message.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cmcc.cmrcs.android.beans.ChatbotIndexBean;
import com.cmcc.cmrcs.android.glide.CircleTransform;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.galratec.module_message.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.ChatBotInfo;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.List;

public class RcsChatBotLocalListAdapter extends RecyclerView.Adapter{

    public static final String TAG = "RcsChatBotLocalListAdapter";

    private final static int TYPE_NORMAL = 0;
    private final static int TYPE_HEADER = 1;


    private Context mContext;
    private List<ChatbotIndexBean> mDataLists;

    public RcsChatBotLocalListAdapter(Context context) {
        mContext = context;
        mDataLists = new ArrayList<>();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        // Every view type gets the same row layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_chatbot_info_list, parent, false);
        return new ChatbotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
        // The holder is cast to ChatbotViewHolder, which is the only holder type
        // onCreateViewHolder builds.
        ChatbotIndexBean info = getItem(position);
        bindChatBotInfo((ChatbotViewHolder) holder, info.getChatbotInfo());
    }

    @Override
    public int getItemCount(){
        return mDataLists.size();
    }

    /**
     * A null list is ignored and the old rows stay. Otherwise the caller's list object itself
     * becomes the backing list, so later changes to it show on the next bind.
     */
    public void refreshData(List<ChatbotIndexBean> list) {
        if (list != null) {
            this.mDataLists = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Maps an adapter position to a list index by subtracting the number of rows placed before the
     * data; with getExtraNum at zero, position 3 reads index 3.
     */
    public ChatbotIndexBean getItem(int position) {
        return mDataLists.get(position - getExtraNum());
    }

    public int getDataSize() {
        return mDataLists.size();
    }

    private int getExtraNum() {
        return 0;
    }

    @NBSInstrumented
    class ChatbotViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView sIvHead;
        TextView sTvName;
        TextView sTvNum;

        public ChatbotViewHolder(View itemView) {
            super(itemView);
            // The ids must exist in item_chatbot_info_list, the layout every holder is built from.
            sIvHead = (ImageView) ViewUtil.findById(itemView, R.id.iv_head);
            sTvName = (TextView) ViewUtil.findById(itemView, R.id.tv_name);
            sTvNum = (TextView) ViewUtil.findById(itemView, R.id.tv_num);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // -1 means the holder no longer has an adapter position, for example while it is being
            // removed. The click is logged and dropped, and onClickEventExit is still called to
            // pair with onClickEventEnter.
            int position = getAdapterPosition();
            if (position == -1) {
                LogF.e(TAG, "onClick getAdapterPosition() == -1");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            ChatbotIndexBean info = getItem(position);
            // The listener must be set through setOnChatbotItemClickListener before any row can be
            // tapped.
            mOnChatbotItemClickListener.onChatbotItemClick(info.getChatbotInfo());
            NBSEventTraceEngine.onClickEventExit();
        }
    }


    private OnChatbotItemClickListener mOnChatbotItemClickListener;


    public void setOnChatbotItemClickListener(OnChatbotItemClickListener listener) {
        mOnChatbotItemClickListener = listener;
    }


    private void bindChatBotInfo(ChatbotViewHolder holder, ChatBotInfo chatBotInfo) {
        // The chatbot drawable is both the placeholder during loading and the fallback when
        // loading fails, so the head view is never left empty.
        RequestOptions options = new RequestOptions()
                .transform(new CircleTransform(mContext))
                .placeholder(R.drawable.chatbot).error(R.drawable.chatbot);
        Glide.with(mContext).load(chatBotInfo.getIcon()).apply(options).into(holder.sIvHead);
        chatBotInfo.getPerson();
        // Only the icon and the name are bound; sTvNum is left as the layout or earlier bind left
        // it.
        holder.sTvName.setText(chatBotInfo.getPerson());
    }

    public interface OnChatbotItemClickListener{

        void onChatbotItemClick(ChatBotInfo info);
    }
}
