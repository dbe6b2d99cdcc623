/*
 * Renders a message as an SMS card built by the SDK from its id, address, body and date, then
 * gives that card a bubble background and padding. Each row also shows a formatted timestamp and
 * hides the avatar.
 */
package com.galratec.module_message.ui.adapter.message;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.aisms.sdk.AISMSSDK;
import com.chinamobile.aisms.sdk.MessageData;
import com.chinamobile.aisms.sdk.SmsCardClickListener;
import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.TimeUtil;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.adapter.MessageChatListAdapter;
import com.galratec.module_message.ui.constract.BaseChatContract;
import com.ixvono.business.model.Message;

public class AISmsViewHolder extends ViewHolder {
    private static final String TAG = "AISmsViewHolder";
    private View mAISMSView;

    private TextView mTvTimeShow;

    private ImageView mSvdHeader;

    public AISmsViewHolder(View convertView, Activity context, MessageChatListAdapter adapter, BaseChatContract.Presenter chatPresenter) {
        super(convertView, context, adapter, chatPresenter);
        // The card is the first child of R.id.ll, so the layout must keep it in that position.
        mAISMSView = ((LinearLayout) convertView.findViewById(R.id.ll)).getChildAt(0);
        mTvTimeShow = (TextView) convertView.findViewById(R.id.tv_time);
        mSvdHeader = (ImageView) convertView.findViewById(R.id.svd_head);
    }

    public void bindAISMS(Message msg, SmsCardClickListener mSmsCardClickListener) {
        MessageData mMessageData = new MessageData(msg.getId(), msg.getAddress(), msg.getBody(), msg.getDate());
        ViewGroup parent = (ViewGroup) mAISMSView.getParent();
        // The card's parent is looked up on each bind and passed along with the caller's click
        // listener.
        AISMSSDK.getInstance().smsParsing2ViewBindData(
                mContext,
                parent,
                mAISMSView,
                mMessageData,
                mSmsCardClickListener
        );
        // Set after the SDK call, so this background and padding replace whatever the SDK applied.
        mAISMSView.setBackground(mContext.getResources().getDrawable(R.drawable.asp_pop_floor));
        int padding = (int) AndroidUtil.dip2px(mContext, 6.0F);
        mAISMSView.setPadding(padding, padding, padding, padding);
    }


    /**
     * The time label is shown for every message, whatever the previous message or position.
     */
    public void bindTime(Message currentMessage, Message preMessage, int position) {
        String time = TimeUtil.timeShow(currentMessage.getDate());
        mTvTimeShow.setVisibility(View.VISIBLE);
        mTvTimeShow.setText(time);
    }

    /**
     * The avatar is hidden for every message.
     */
    public void bindHead(Message msg) {
        mSvdHeader.setVisibility(View.GONE);
    }
}
