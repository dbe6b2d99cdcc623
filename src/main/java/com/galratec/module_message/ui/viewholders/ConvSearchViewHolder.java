/*
 * Shows one row of a conversation search: the contact or group name as the title, a snippet or
 * match count as the content, and an avatar chosen by the conversation's box type. The adapter
 * calls create, then setInfo and setKeyWord, then bind, and bind reads mContext, mInfo and
 * mKeyWord. A tap forwards the bound ConvSearch to the listener given to create.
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

import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.App;
import com.cmcc.cmrcs.android.ui.utils.KeywordUtil;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.galratec.module_message.R;
import com.melnozo.model.Contact;
import com.melnozo.utils.ContactHeadLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.ConvSearch;

@NBSInstrumented
public class ConvSearchViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {
    public static final String TAG = "ConvSearchViewHolder";
    private Context mContext;

    public interface OnItemClickListener {
        void onClick(ConvSearch conv);
    }

    public ImageView mIvHead;//头像
    public TextView mTvTitle;//名称
    public TextView mTvContent;//内容

    public ConvSearch mInfo;

    public OnItemClickListener mOnItemClickListener;
    public String mKeyWord;

    public static ConvSearchViewHolder create(Context context, ViewGroup parent, OnItemClickListener
            listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_for_conv_search, parent, false);
        ConvSearchViewHolder holder = new ConvSearchViewHolder(context, view);
        holder.mOnItemClickListener = listener;
        return holder;
    }

    public void setInfo(ConvSearch conv) {
        mInfo = conv;
    }

    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    /**
     * The title is set as plain text; only the content line gets keyword highlighting.
     */
    public void bind() {
        mTvTitle.setText(mInfo.getPerson());
        String message = mInfo.body;
        // When several messages in the conversation matched, the content shows a formatted summary
        // instead of one body. For example, with count 3 and keyword "hi", the count_chat_message
        // string is filled with "3" and "hi". This summary is not highlighted.
        if (mInfo.count > 1) {
            message = String.format(mContext.getResources()
                    .getString(R.string.count_chat_message),
                            mInfo.count + "", mKeyWord);
            mTvContent.setText(message);
        } else {
            // For a single match, the message body is shown with the keyword coloured. This path
            // uses the escape variant of the matcher, unlike the name matching in the other
            // holders.
            SpannableString s = KeywordUtil.
                matcherEscapeSearchTitle(mContext 
                .getResources().getColor(R.color.color_FF0D6CF9), message,mKeyWord);
            mTvContent.setText(s);
        }
        // box types: 8 group, 1 / 1024 single or public, 8388608 chatbot
        if(mInfo.boxType==8){
            GlidePhotoLoader.getInstance(App.getAppContext()).loadGroupPhoto(App.getAppContext(), mIvHead,null,mInfo.address);
        } else if(mInfo.boxType==1 || mInfo.boxType == 1024){
            Contact.SingContactData contact = mInfo.getContact();
            // A conversation without a resolved contact still gets an avatar. A blank contact
            // carrying only the address as its number is passed to the loader, so the display name
            // and photo URI come from that otherwise empty contact.
            if(contact==null){
                contact = new Contact.SingContactData();
                contact.setNum(mInfo.address);
            }
            ContactHeadLoader.fetchContactPhotoLocalUri(mContext, contact.getPhotoThumbUri(), contact.getDisplayName(), contact.getNum(), mIvHead);
        } else if(mInfo.boxType==8388608){
            // Chatbot avatars come from the conversation's icon URL, with the address passed
            // alongside it.
            ContactHeadLoader.fetchChatBotPhotoLocalUri(mContext, mInfo.ico_url, mInfo.address, mIvHead);
        }
    }

    public ConvSearchViewHolder(Context mContext, @NonNull View itemView) {
        this(itemView);
        this.mContext = mContext;
    }
    public ConvSearchViewHolder(@NonNull View itemView) {
        super(itemView);
        mIvHead = ViewUtil.findById(itemView, R.id.iv_head);
        mTvTitle = ViewUtil.findById(itemView, R.id.tv_title);
        mTvContent = ViewUtil.findById(itemView, R.id.tv_content);
        itemView.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        mOnItemClickListener.onClick(mInfo);
        NBSEventTraceEngine.onClickEventExit();
    }
}
