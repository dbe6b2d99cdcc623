/*
 * Binds the parts every chat bubble row shares: avatar, time separator, sender name and bottom
 * spacing. bind stores the message, re-reads the chat type from the adapter, then calls the four
 * binders in order; bindBubble reads mMessage rather than its argument, so it must run after the
 * assignment. Each binder returns early when its view is absent from the row's layout, so one base
 * serves layouts that lack some of these views. Subclasses call bind first and then fill in their
 * bubble content.
 */
package com.galratec.module_message.ui.adapter.message;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.app.utils.TimeUtil;
import com.cmcc.cmrcs.android.ui.utils.NickNameUtils;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.adapter.MessageChatListAdapter;
import com.galratec.module_message.ui.constract.BaseChatContract;
import com.ixvono.business.model.Message;

/**
 * A chat bubble row: avatar (svd_head), time separator (tv_time), sender name (tv_name) and the
 * bubble container (ll). An odd message type is incoming (left side).
 */
public abstract class BaseViewHolder extends ViewHolder {

    protected Activity activity;
    /**
     * Read once at construction and again on every bind; it stays 0 when the holder has no
     * adapter.
     */
    protected int mChatType;
    public ImageView sIvHead;
    public TextView sTvTime;
    public TextView sTvName;
    public View sLlBubble;

    public BaseViewHolder(View itemView, Activity activity, MessageChatListAdapter adapter, BaseChatContract.Presenter presenter) {
        super(itemView, activity, adapter, presenter);
        this.activity = activity;
        mChatType = adapter != null ? adapter.getChatType() : 0;
        sIvHead = itemView.findViewById(R.id.svd_head);
        sTvTime = itemView.findViewById(R.id.tv_time);
        sTvName = itemView.findViewById(R.id.tv_name);
        sLlBubble = itemView.findViewById(R.id.ll);
    }

    /**
     * Binds the common parts of a row; subclasses bind the bubble content.
     */
    public void bind(Message msg, int position) {
        mMessage = msg;
        // Keeps the last known value when there is no adapter, since the chat type decides whether
        // names are shown.
        mChatType = mAdapter != null ? mAdapter.getChatType() : mChatType;
        bindHead(msg);
        bindTime(msg, position);
        bindName(msg);
        bindBubble();
    }

    protected static boolean isIncoming(Message msg) {
        // Only the lowest bit of the type counts, e.g. type 3 is incoming and type 2 is outgoing.
        return (msg.getType() & 0x01) > 0;
    }

    /**
     * Whether the bubble is the first of its group: bubble type 1 (alone) or 2 (opens a group),
     * or 0 when the list worked out no grouping.
     */
    protected static boolean startsGroup(Message msg) {
        int bubbleType = msg.getBubbleType();
        return bubbleType == 0 || bubbleType == 1 || bubbleType == 2;
    }

    /**
     * Incoming messages show the avatar on the first bubble of a group and keep its room on the
     * others; outgoing rows have none.
     */
    public void bindHead(Message msg) {
        if (sIvHead == null) {
            return;
        }
        if (isIncoming(msg)) {
            sIvHead.setVisibility(startsGroup(msg) ? View.VISIBLE : View.INVISIBLE);
        } else {
            sIvHead.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the time above the bubble when the adapter flagged a separator (new day, or a gap of
     * over five minutes: flag bits 4 and 2).
     */
    public void bindTime(Message msg, int position) {
        if (sTvTime == null) {
            return;
        }
        // The mask is 6, so flag 4 or flag 2 shows the time, while flag 1 alone hides it.
        if ((msg.getFlag() & (2 | 4)) != 0) {
            sTvTime.setVisibility(View.VISIBLE);
            sTvTime.setText(TimeUtil.timeShow(msg.getDate()));
        } else {
            sTvTime.setVisibility(View.GONE);
        }
    }

    /**
     * Group chats (chat type 1) name the sender above the first incoming bubble of a group: the member's name,
     * else the contact's, else the number.
     */
    public void bindName(Message msg) {
        if (sTvName == null) {
            return;
        }
        if (mChatType == 1 && isIncoming(msg) && startsGroup(msg)) {
            // a group message's person is its group's name: the sender is named by its number within the group
            String name = NickNameUtils.getNickName(activity, msg.getSendAddress(), msg.getAddress());
            // An empty nickname falls back to the sender's number.
            name = !TextUtils.isEmpty(name) ? name : msg.getSendAddress();
            sTvName.setText(name);
            sTvName.setVisibility(View.VISIBLE);
        } else {
            sTvName.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves a bigger gap below the last bubble of a group.
     */
    public void bindBubble() {
        if (mMessage == null) {
            return;
        }
        // The base step is 2dp converted to pixels and truncated, e.g. density 3.0 gives 6px, so a
        // big margin gives 24px.
        int density2 = (int) (itemView.getResources().getDisplayMetrics().density * 2);
        int bottom = mMessage.getBigMargin() ? density2 * 4 : density2;
        // Only the bottom padding changes; the other three sides keep the layout's values.
        itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(), bottom);
    }

    /**
     * Does nothing here; holders that have a selection checkbox override it.
     */
    public void bindMultiSelectStatus(boolean isMultiSelectMode, boolean isChecked) {
    }
}
