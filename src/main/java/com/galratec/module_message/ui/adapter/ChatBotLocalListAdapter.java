/*
 * Shows chatbots from a list the caller supplies, each row with a round icon loaded with Glide and
 * a name, and passes the tapped ChatBotInfo to a registered listener. refreshData replaces the
 * backing list and redraws all rows. Both binding and clicks go through getItem, which turns an
 * adapter position into a list index by subtracting getExtraNum, currently 0, so positions map one
 * to one.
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
import com.cmcc.cmrcs.android.glide.CircleTransform;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.galratec.module_message.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.ChatBotInfo;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.List;

/**
 * Declared with the raw adapter type, so onCreateViewHolder returns a plain ViewHolder and
 * onBindViewHolder must cast it.
 */
public class ChatBotLocalListAdapter extends RecyclerView.Adapter {

    public static final String TAG = "ChatBotLocalListAdapter";

    private Context mContext;
    private List<ChatBotInfo> mDataLists;

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_HEADER = 1;

    private OnChatbotItemClickListener mOnChatbotItemClickListener;

    public interface OnChatbotItemClickListener{
        void onChatbotItemClick(ChatBotInfo info);
    }

    public ChatBotLocalListAdapter(Context context) {
        mContext = context;
        mDataLists = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All rows use the same layout whatever viewType is passed.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_chatbot_info_list, parent, false);
        return new ChatbotViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reads through getItem, so any offset returned by getExtraNum is applied the same way
        // when binding as when clicking.
        ChatBotInfo info = getItem(position);
        bindChatBotInfo((ChatbotViewHolder) holder, info);
    }


    @Override
    public int getItemCount() {
        return mDataLists.size();
    }

    /**
     * A null argument is ignored and the previous list stays on screen; otherwise the list is kept
     * by reference and every row is redrawn.
     */
    public void refreshData(List<ChatBotInfo> data) {
        if(data != null){
            mDataLists = data;
            notifyDataSetChanged();
        }
    }

    private ChatBotInfo getItem(int position) {
        // Subtracts the offset from the adapter position; with an offset of 0, position 3 reads
        // list index 3.
        return mDataLists.get(position - getExtraNum());
    }

    private int getExtraNum() {
        return 0;
    }

    @NBSInstrumented
    class ChatbotViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView sIvHead;
        TextView sTvName;
        TextView sTvNum;

        public ChatbotViewHolder(View itemView) {
            super(itemView);
            sIvHead = ViewUtil.findById(itemView, R.id.iv_head);
            sTvName = ViewUtil.findById(itemView, R.id.tv_name);
            sTvNum = ViewUtil.findById(itemView, R.id.tv_num);
            // The whole row is the click target, not just the icon or name.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // NO_POSITION (-1) means the row is being removed or not yet laid out after a data
            // change, so the click is logged and dropped.
            int position = getAdapterPosition();
            if(position == RecyclerView.NO_POSITION){
                LogF.e(TAG, "onClick getAdapterPosition() == -1");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            ChatBotInfo info = getItem(position);
            mOnChatbotItemClickListener.onChatbotItemClick(info);
            NBSEventTraceEngine.onClickEventExit();

        }
    }

    public void setOnChatbotItemClickListener(OnChatbotItemClickListener listener){
        mOnChatbotItemClickListener = listener;
    }

    /**
     * Builds a new request option set for each bind; the chatbot drawable fills the icon while
     * loading and if loading fails.
     */
    private void bindChatBotInfo(ChatbotViewHolder holder, ChatBotInfo info) {
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CircleTransform(mContext))
                .placeholder(R.drawable.chatbot)
                .error(R.drawable.chatbot);

        // Glide cancels any load still pending on this recycled ImageView before starting this
        // one.
        Glide.with(mContext).load(info.getIcon()).apply(requestOptions).into(holder.sIvHead);

        info.getPerson();
        holder.sTvName.setText(info.getPerson());
    }
}
