/*
 * Renders a received SMS either as the smart-SMS SDK's card or as a plain text bubble. The caller
 * first asks getCardType for the card type and passes it into bind; a non-zero type switches to
 * the card path, which reuses the inherited head and time binders and bindAISMS. The text path
 * sets the avatar and time itself with the same rules as BaseViewHolder. Because holders are
 * recycled, every bind sets the visibility of both the card container and the text view.
 */
package com.galratec.module_message.ui.adapter.message;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.aisms.sdk.AISMSSDK;
import com.chinamobile.aisms.sdk.MessageData;
import com.chinamobile.aisms.sdk.SmsCardClickListener;
import com.chinamobile.app.utils.TimeUtil;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.adapter.MessageChatListAdapter;
import com.galratec.module_message.ui.constract.BaseChatContract;
import com.ixvono.business.model.Message;

/**
 * An incoming SMS row. When the smart-SMS SDK recognises the message (a template of its sender
 * matches) the row shows the SDK's card in the card container; otherwise it shows the text bubble.
 */
public class SmsRecvViewHolder extends AISmsViewHolder {

    private final View mCardContainer;
    private final TextView mTvMessage;
    private final TextView mTvTime;
    private final View mHead;

    public SmsRecvViewHolder(View itemView, Activity activity, MessageChatListAdapter adapter, BaseChatContract.Presenter presenter) {
        super(itemView, activity, adapter, presenter);
        // These views are used later without null checks, so the row layout must contain all four.
        mCardContainer = itemView.findViewById(R.id.ai_sms_card);
        mTvMessage = itemView.findViewById(R.id.tv_message);
        mTvTime = itemView.findViewById(R.id.tv_time);
        mHead = itemView.findViewById(R.id.svd_head);
        mTvMessage.setOnLongClickListener(new OnMsgContentLongClickListener());
    }

    /**
     * The SDK's card type for this message; 0 means no card.
     */
    public static int getCardType(Activity activity, Message msg) {
        // With no body or no address the SDK is never asked and the row falls back to plain text.
        if (TextUtils.isEmpty(msg.getBody()) || TextUtils.isEmpty(msg.getAddress())) {
            return 0;
        }
        // The message id, sender address, body and date are what the SDK is given to match
        // against.
        MessageData data = new MessageData(msg.getId(), msg.getAddress(), msg.getBody(), msg.getDate());
        return AISMSSDK.getInstance().getSmsViewType(activity, data);
    }

    public void bind(Message msg, int cardType, SmsCardClickListener listener, int position) {
        mMessage = msg;
        // A recycled row may have shown text last time, so the text view is hidden explicitly
        // here, and the card container is hidden explicitly below.
        if (cardType != 0) {
            mCardContainer.setVisibility(View.VISIBLE);
            mTvMessage.setVisibility(View.GONE);
            bindHead(msg);
            bindTime(msg, null, position);
            bindAISMS(msg, listener);
        } else {
            mCardContainer.setVisibility(View.GONE);
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(msg.getBody());
            int bubbleType = msg.getBubbleType();
            // first bubble of a group (or no grouping worked out): the sender's avatar
            mHead.setVisibility(bubbleType <= 2 ? View.VISIBLE : View.INVISIBLE);
            // Same mask of 6 as BaseViewHolder.bindTime; it is repeated because the text path
            // calls none of the base binders.
            if ((msg.getFlag() & (2 | 4)) != 0) {
                mTvTime.setVisibility(View.VISIBLE);
                mTvTime.setText(TimeUtil.timeShow(msg.getDate()));
            } else {
                mTvTime.setVisibility(View.GONE);
            }
        }
    }
}
