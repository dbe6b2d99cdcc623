/*
 * Binds a conversation into a selectable row with a name and an avatar, and passes the
 * conversation to a listener when the row is tapped. The adapter obtains the holder from create,
 * sets the conversation and an optional keyword, then calls bind. bind fills in the name and
 * delegates the avatar to bindHead.
 */
package com.galratec.module_message.ui.viewholders;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.utils.KeywordUtil;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.galratec.module_message.R;
import com.melnozo.model.Contact;
import com.melnozo.utils.ContactHeadLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.Conversation;

@NBSInstrumented
public class ConvSelectViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {
    public static final String TAG = "ConvSelectViewHolder";
    private Context mContext;

    public interface OnItemClickListener {
        void onClick(Conversation conv);
    }

    public ImageView mIvHead;//头像
    public TextView mTvName;//名称

    public Conversation mConversation;

    public OnItemClickListener mOnItemClickListener;
    public String mKeyWord;

    public static ConvSelectViewHolder create(Context context, ViewGroup parent,

                                              OnItemClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_local_group, parent, false);
        ConvSelectViewHolder holder = new ConvSelectViewHolder(context, view);
        holder.mOnItemClickListener = listener;
        return holder;
    }

    public void setInfo(Conversation conv) {
        mConversation = conv;
    }

    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    public void bind() {
        // With no keyword (null or empty), the name is set as plain text; otherwise the matching
        // part is coloured. mContext is needed only on the highlight path here, but bindHead
        // always uses it.
        if (TextUtils.isEmpty(mKeyWord)) {
            mTvName.setText(mConversation.getPerson());
        } else {
            SpannableString s = KeywordUtil.matcherSearchTitle(mContext.getResources().getColor(R
                    .color.color_FF0D6CF9), mConversation.getPerson(), mKeyWord);
            mTvName.setText(s);
        }
        bindHead(this, mConversation);
    }

    public ConvSelectViewHolder(Context mContext, @NonNull View itemView) {
        this(itemView);
        this.mContext = mContext;
    }
    public ConvSelectViewHolder(@NonNull View itemView) {
        super(itemView);
        mIvHead = ViewUtil.findById(itemView, R.id.iv_head);
        mTvName = ViewUtil.findById(itemView, R.id.tv_name);

        itemView.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The click is forwarded without the adapter-position check that some other holders make,
        // so the listener receives mConversation as last set.
        mOnItemClickListener.onClick(mConversation);
        NBSEventTraceEngine.onClickEventExit();
    }

    private void bindHead(ConvSelectViewHolder holder, Conversation conv) {
        // The avatar source is picked in a fixed order: the exact chatbot type first, then any
        // type with the 8 bit set, then a contact photo for everything else.
        int boxType = conv.getBoxType();
        String number = conv.getAddress();
        // 8388608 is the chatbot box type, bit 8 marks group conversations
        if (boxType == 8388608){
            ContactHeadLoader.fetchChatBotPhotoLocalUri(mContext, conv.getChatbotIconUrl(), number, holder.mIvHead);
        } else if((boxType & 8) > 0)
        {
            // The group test is a bit mask, not equality. boxType 9 gives 9 & 8 = 8 and loads the
            // group photo by address, while boxType 1 gives 0 and falls through to the contact
            // branch.
            GlidePhotoLoader.getInstance(mContext).loadGroupPhoto(mContext, holder.mIvHead,null,number);
        } else {
            // Every other box type, including 0, is treated as a single contact. When no contact
            // is attached, a fresh contact holding only the address as its number is built and
            // passed instead, so the loader still receives a number to draw from.
            Contact.SingContactData contact = conv.getContact();
            if(contact==null){
                contact = new Contact.SingContactData();
                contact.setNum(conv.getAddress());
            }
            ContactHeadLoader.fetchContactPhotoLocalUri(mContext, contact.getPhotoThumbUri(), contact.getDisplayName(), contact.getNum(), holder.mIvHead);
        }
    }
}
