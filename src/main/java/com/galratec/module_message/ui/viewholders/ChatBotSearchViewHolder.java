/*
 * Displays one chatbot search result row as a round avatar next to a name with the search keyword
 * highlighted, and reports taps back to the list. An adapter builds the holder through create,
 * which inflates the row and stores the click listener. For each position it then calls setInfo
 * and setKeyWord before bind, because bind reads both fields. The item view's click handler
 * forwards whichever ChatBotInfo was last set.
 */
package com.galratec.module_message.ui.viewholders;

import android.content.Context;
import android.text.SpannableString;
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
import com.cmcc.cmrcs.android.ui.utils.KeywordUtil;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.galratec.module_message.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.ChatBotInfo;

@NBSInstrumented
public class ChatBotSearchViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {
    public static final String TAG = "ChatBotSearchViewHolder";
    /**
     * Set only by the two-argument constructor. bind and bindHead use it for resources and image
     * loading, so bind needs a holder made through that constructor, as create does.
     */
    private Context mContext;

    public interface OnItemClickListener {
        void onClick(ChatBotInfo info);
    }

    public ImageView mIvHead;//头像
    public TextView mTvName;//名称

    public ChatBotInfo mChatBotInfo;

    public OnItemClickListener mOnItemClickListener;
    public String mKeyWord;

    public static ChatBotSearchViewHolder create(Context context, ViewGroup parent,

                                                 OnItemClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chatbot_info_list, parent,
                false);
        ChatBotSearchViewHolder holder = new ChatBotSearchViewHolder(context, view);
        holder.mOnItemClickListener = listener;
        return holder;
    }

    public void setInfo(ChatBotInfo data) {
        mChatBotInfo = data;
    }

    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    /**
     * Unlike the conversation holders, no empty-keyword check is made here: the matcher always
     * receives mKeyWord exactly as it was set.
     */
    public void bind() {
        SpannableString s = KeywordUtil.matcherSearchTitle(mContext.getResources().getColor(R
                .color.color_FF0D6CF9), mChatBotInfo.getPerson(), mKeyWord);
        mTvName.setText(s);
        bindHead(this, mChatBotInfo);
    }

    public ChatBotSearchViewHolder(Context mContext, @NonNull View itemView) {
        this(itemView);
        this.mContext = mContext;
    }
    public ChatBotSearchViewHolder(@NonNull View itemView) {
        super(itemView);
        mIvHead = ViewUtil.findById(itemView, R.id.iv_head);
        mTvName = ViewUtil.findById(itemView, R.id.tv_name);

        // The holder registers itself as the row's click listener once per view, so rebinding to
        // other data needs no new listener. onClick reads the current mChatBotInfo at tap time.
        itemView.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // The enter and exit trace calls bracket the listener call. The click is forwarded without
        // checking the adapter position, to whatever listener create stored.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        mOnItemClickListener.onClick(mChatBotInfo);
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Loads the chatbot icon URL into the avatar, cropped to a circle. The chatbot drawable shows
     * while the image loads and also if the load fails.
     */
    private void bindHead(ChatBotSearchViewHolder holder, ChatBotInfo info) {
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CircleTransform(mContext))
                .placeholder(R.drawable.chatbot)
                .error(R.drawable.chatbot);

        Glide.with(mContext).load(info.getIcon()).apply(requestOptions).into(holder.mIvHead);
    }
}
