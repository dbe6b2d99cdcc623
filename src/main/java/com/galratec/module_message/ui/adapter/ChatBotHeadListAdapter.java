/*
 * Shows a list of chatbots, each as a round icon loaded with Glide above or beside its name, and
 * passes the tapped ChatBotInfo to a registered listener. setData swaps in the caller's list and
 * redraws every row. getItem and getItemCount read that same list, so a click turns its adapter
 * position back into an item through it. ChatBotMultiAdapter creates one of these for each of its
 * list rows and forwards its clicks outward.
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

public class ChatBotHeadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final String TAG = "ChatBotHeadListAdapter";

    protected Context mContext;
    /**
     * Set by reference in setData, not copied, so the adapter and the caller share one list.
     */
    ArrayList<ChatBotInfo> mDataList;
    private OnChatbotHeadClickListener mOnChatbotHeadClickListener;

    public ChatBotHeadListAdapter(Context context){
        mContext = context;
        mDataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params,
        // while RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_for_head,parent,false);
        return new HeadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // There is only one view type, so every holder reaching here was built by
        // onCreateViewHolder as a HeadViewHolder and the cast holds.
        bindHeadHolder((HeadViewHolder)holder,getItem(position));
    }

    private void bindHeadHolder(HeadViewHolder holder, ChatBotInfo info){
        // The same chatbot drawable is shown while the icon loads and again if loading fails.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CircleTransform(mContext))
                .placeholder(R.drawable.chatbot)
                .error(R.drawable.chatbot);
        // Glide ties the request to the context's lifecycle and cancels any earlier load on this
        // recycled ImageView, so a fast scroll cannot leave a stale icon in the row.
        Glide.with(mContext).load(info.getIcon()).apply(requestOptions).into(holder.mIvHead);
        holder.mTvName.setText(info.getPerson());
    }

    public ChatBotInfo getItem(int position){
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setData(ArrayList<ChatBotInfo> dataList){
        mDataList = dataList;
        // Redraws every row with no item animations, which keeps the positions read by onClick in
        // step with the new list.
        notifyDataSetChanged();
    }


    @NBSInstrumented
    class HeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mIvHead;
        TextView mTvName;
        public HeadViewHolder(View itemView){
            super(itemView);
            mIvHead = ViewUtil.findById(itemView,R.id.iv_head);
            mTvName = ViewUtil.findById(itemView,R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The enter call is paired with an exit call on both return paths below, including the
            // early one.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // Gives NO_POSITION (-1) while the item is being removed or a full data change is not
            // yet laid out; the click is dropped in that case.
            int position = getAdapterPosition();
            if(position==RecyclerView.NO_POSITION){
                LogF.e(TAG,"onClick getAdapterPosition() == -1");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            ChatBotInfo info = getItem(position);
            mOnChatbotHeadClickListener.onHeadItemClick(info);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    public void setOnChatbotHeadClickListener(OnChatbotHeadClickListener listener){
        mOnChatbotHeadClickListener = listener;
    }

    public interface OnChatbotHeadClickListener{
        void onHeadItemClick(ChatBotInfo info);
    }
}
