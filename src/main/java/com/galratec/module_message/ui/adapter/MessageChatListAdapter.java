/*
 * Builds chat rows from an in-memory list of messages. getItemViewType returns VIEW_TYPE_LOAD_MORE
 * at position 0 while mCanLoadMore is set, otherwise the message's type; onCreateViewHolder maps
 * that type to a layout and holder, and onBindViewHolder dispatches on the holder's class, then
 * applies the multi-select state. While the load-more row is shown every message sits one position
 * lower, which getItem(position) undoes. setSourceDataForMessageOnly and the load-more setters
 * don't notify, so callers must refresh the list after them.
 */
package com.galratec.module_message.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.aisms.sdk.MessageData;
import com.chinamobile.aisms.sdk.SmsCardClickListener;
import com.cmcc.cmrcs.android.ui.utils.message.LocationUtil;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.adapter.message.BaseViewHolder;
import com.galratec.module_message.ui.adapter.message.CallMsgRecvViewHolder;
import com.galratec.module_message.ui.adapter.message.CallMsgSendViewHolder;
import com.galratec.module_message.ui.adapter.message.SmsRecvViewHolder;
import com.galratec.module_message.ui.adapter.message.TextMsgViewHolder;
import com.galratec.module_message.ui.adapter.message.ViewHolder;
import com.galratec.module_message.ui.constract.BaseChatContract;
import com.ixvono.business.model.BaseModel;
import com.ixvono.business.model.GroupMember;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.Type;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat bubble list. This base holds its messages in a list (MessageChatListCursorAdapter reads
 * them from a cursor instead). The view type of a row is its message type; it makes call-record
 * bubbles, incoming SMS rows that show a smart-SMS card when the AI-SMS SDK recognises the message,
 * text bubbles (left for odd, incoming types, right for even ones) for the rest, and a load-more
 * row at the top while older messages remain.
 */
public class MessageChatListAdapter extends RecyclerView.Adapter<ViewHolder> {

    private static final String TAG = "MessageChatListAdapter";

    /** The load-more row at position 0. */
    public static final int VIEW_TYPE_LOAD_MORE = -100;
    /** An incoming SMS (a smart card or a text bubble). */
    private static final int TYPE_SMS_RECV = 321;

    /** Reports a tap on a group member's avatar, to @ them. */
    public interface SelectAtCallback {
        void selectAtMember(GroupMember member);
    }

    protected final Activity mActivity;
    protected final BaseChatContract.Presenter mPresenter;
    protected final Fragment mAttachFragment;
    protected final LayoutInflater mInflater;
    private final List<Message> mDataList = new ArrayList<>();
    /**
     * Selection keyed by adapter position, the same position onBindViewHolder reads it with.
     */
    private final SparseBooleanArray mSelectedList = new SparseBooleanArray();
    /** Card type per SMS (body + date), so the SDK parses each message once. */
    private final Map<String, Integer> mAiSmsTypes = new HashMap<>();
    /**
     * Adds the load-more row at position 0 and shifts every message down by one.
     */
    private boolean mCanLoadMore;
    private boolean mIsMultiSelectMode;
    private int mChatType;
    private RecyclerView mRecyclerView;
    private SelectAtCallback mSelectAtCallback;
    private SmsCardClickListener mSmsCardClickListener;

    public MessageChatListAdapter(Activity activity, BaseChatContract.Presenter presenter, Fragment attachFragment) {
        mActivity = activity;
        mPresenter = presenter;
        mAttachFragment = attachFragment;
        mInflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_LOAD_MORE:
                return new LoadMoreViewHolder(mInflater.inflate(R.layout.item_chat_load_more, parent, false));
            case Type.TYPE_MSG_RCV_CALL_BUBLE_MSG:
                return new CallMsgRecvViewHolder(mInflater.inflate(R.layout.item_chat_call_recv, parent, false), mActivity, this, mPresenter);
            case Type.TYPE_MSG_SNED_CALL_BUBLE_MSG:
                return new CallMsgSendViewHolder(mInflater.inflate(R.layout.item_chat_call_send, parent, false), mActivity, this, mPresenter);
            case TYPE_SMS_RECV:
            // Both types use the SMS row, which decides itself between a card and a bubble.
            case Type.TYPE_MSG_AI_SMS:
                return new SmsRecvViewHolder(mInflater.inflate(R.layout.item_chat_sms_recv, parent, false), mActivity, this, mPresenter);
            default:
                // Types with the lowest bit set take the received layout: type 5 (binary 101) is
                // drawn on the left, type 4 on the right.
                if ((viewType & 0x01) > 0) {
                    return new TextMsgViewHolder(mInflater.inflate(R.layout.item_chat_text_recv, parent, false), mActivity, this, mPresenter);
                }
                return new TextMsgViewHolder(mInflater.inflate(R.layout.item_chat_text_send, parent, false), mActivity, this, mPresenter);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder instanceof LoadMoreViewHolder) {
            return;
        }
        Message message = getItem(position);
        // Null only for a position outside the list, e.g. after the data changed without a notify.
        if (message == null) {
            LogF.e(TAG, "no message at position " + position);
            return;
        }
        if (holder instanceof CallMsgRecvViewHolder) {
            ((CallMsgRecvViewHolder) holder).bindCallMessage(message, position);
        } else if (holder instanceof CallMsgSendViewHolder) {
            ((CallMsgSendViewHolder) holder).bindCallMessage(message, position);
        } else if (holder instanceof SmsRecvViewHolder) {
            ((SmsRecvViewHolder) holder).bind(message, getAiSmsType(message), getSmsCardClickListener(), position);
        } else if (holder instanceof TextMsgViewHolder) {
            ((TextMsgViewHolder) holder).bindText(message, getShowText(message), position);
        }
        // Runs after the content so every bubble type gets the same selection state; positions
        // never selected read as false.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bindMultiSelectStatus(mIsMultiSelectMode, mSelectedList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (canLoadMore() && position == 0) {
            return VIEW_TYPE_LOAD_MORE;
        }
        Message message = getItem(position);
        // A missing message falls back to the text-send type so a holder can still be made;
        // binding then logs and skips it.
        return message == null ? Type.TYPE_MSG_TEXT_SEND : message.getType();
    }

    /**
     * The smart-SMS card type of an SMS, asked of the SDK once per message; 0 means no card.
     */
    private int getAiSmsType(Message message) {
        // The key is the message id and date joined by ";", e.g. id 42 at date 1000 gives
        // "42;1000".
        String key = message.getId() + ";" + message.getDate();
        Integer cached = mAiSmsTypes.get(key);
        // A stored 0 is returned too, so messages without a card are not parsed again; entries are
        // never removed.
        if (cached != null) {
            return cached;
        }
        int cardType = SmsRecvViewHolder.getCardType(mActivity, message);
        mAiSmsTypes.put(key, cardType);
        return cardType;
    }

    /**
     * What a text bubble shows: the body, or for a message without one its kind in brackets; a location
     * (whose body is "longitude:latitude:radius:place:text") shows its kind and place.
     */
    protected CharSequence getShowText(Message message) {
        // Clearing the low three bits maps every variant of a kind to one family: types 0x28 to
        // 0x2F all give 0x28.
        int family = message.getType() & ~0x07;
        // A revoke message is excluded even when its type falls in the location family.
        if (family == Type.TYPE_MSG_LOCATION && message.getType() != Type.TYPE_MSG_WITHDRAW_REVOKE) {
            // The place parsed from the body is appended to the location label.
            return mActivity.getString(R.string.location_type) + LocationUtil.parseTitle(message.getBody());
        }
        // A non-empty body always wins over the kind label.
        if (!TextUtils.isEmpty(message.getBody())) {
            return message.getBody();
        }
        switch (family) {
            case Type.TYPE_MSG_IMG:
                return mActivity.getString(R.string.picture_);
            case Type.TYPE_MSG_AUDIO:
                return mActivity.getString(R.string.voice_);
            case Type.TYPE_MSG_VIDEO:
                return mActivity.getString(R.string.video_);
            case Type.TYPE_MSG_FILE:
                return mActivity.getString(R.string.file_);
            case Type.TYPE_MSG_GIF:
                return mActivity.getString(R.string.emoticon_);
            case Type.TYPE_MSG_T_CARD:
                return mActivity.getString(R.string.business_card_);
            case Type.TYPE_MSG_LOCATION:
                return mActivity.getString(R.string.location_type);
            default:
                return "";
        }
    }

    /**
     * Handles the taps on a smart-SMS card: open, copy, call, reply by SMS, open a link.
     */
    private SmsCardClickListener getSmsCardClickListener() {
        // Created on the first bind of an SMS row and reused for every later one.
        if (mSmsCardClickListener == null) {
            mSmsCardClickListener = new SmsCardClickListener() {
                @Override
                public void openContent(MessageData messageData) {
                }

                @Override
                public void copyData(String data) {
                    ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip has no label, only the text.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, data));
                }

                @Override
                public void callPhoneNumber(String data) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    startSafely(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data)));
                }

                @Override
                public void sendSms(String phoneNumber, String data) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
                    // "sms_body" pre-fills the message text in the messaging app that handles
                    // smsto:.
                    intent.putExtra("sms_body", data);
                    startSafely(intent);
                }

                @Override
                public void openUrl(String content, String packageName, String downloadUrl) {
                    // The content link is preferred, then the download URL; with neither, nothing
                    // opens.
                    String url = !TextUtils.isEmpty(content) ? content : downloadUrl;
                    if (!TextUtils.isEmpty(url)) {
                        startSafely(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            };
        }
        return mSmsCardClickListener;
    }

    private void startSafely(Intent intent) {
        // A missing handler app is only logged, so a card tap never crashes the chat screen.
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogF.e(TAG, "no activity for " + intent);
        }
    }

    @Override
    public int getItemCount() {
        // 20 messages with more to load give 21 rows.
        return canLoadMore() ? mDataList.size() + 1 : mDataList.size();
    }

    public Message getItem(int position) {
        return getItem(position, true);
    }

    /**
     * With isRaw true position is an adapter position (the load-more row counts); with false it
     * is an index into the messages.
     */
    public Message getItem(int position, boolean isRaw) {
        // While the load-more row is shown, adapter position 1 is message 0, and position 0 gives
        // index -1, hence null.
        int index = isRaw && canLoadMore() ? position - 1 : position;
        if (index < 0 || index >= mDataList.size()) {
            return null;
        }
        return mDataList.get(index);
    }

    /** The list this adapter holds has no cursor; the cursor adapter returns its own. */
    public Cursor getCursor() {
        // Callers must allow a null cursor for this list-backed adapter.
        return null;
    }

    /**
     * Puts the messages of a first load in place of the old ones.
     */
    public void setSourceDataForMessageOnly(Cursor cursor, List<? extends BaseModel> list) {
        // Replaces the whole list; models that aren't Messages are skipped and the cursor is not
        // read.
        mDataList.clear();
        if (list != null) {
            for (BaseModel model : list) {
                if (model instanceof Message) {
                    mDataList.add((Message) model);
                }
            }
        }
    }

    public List<Message> getDataList() {
        // Returns the live list, so changes made through it need a notify to appear.
        return mDataList;
    }

    public boolean canLoadMore() {
        return mCanLoadMore;
    }

    public void setCanLoadMore() {
        mCanLoadMore = true;
    }

    public void setCanNotLoadMore() {
        mCanLoadMore = false;
    }

    public boolean getIsMultiSelectMode() {
        return mIsMultiSelectMode;
    }

    public void setIsMultiSelectMode(boolean multiSelectMode) {
        mIsMultiSelectMode = multiSelectMode;
        // Leaving multi-select drops every selection; the full redraw updates the selection state
        // of all visible rows.
        if (!multiSelectMode) {
            mSelectedList.clear();
        }
        notifyDataSetChanged();
    }

    public SparseBooleanArray getSelectedList() {
        return mSelectedList;
    }

    public int getChatType() {
        return mChatType;
    }

    public void setChatType(int chatType) {
        mChatType = chatType;
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    public void setmRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public Fragment getAttachFragment() {
        return mAttachFragment;
    }

    public void setSelectAtMemberCallback(SelectAtCallback callback) {
        mSelectAtCallback = callback;
    }

    public SelectAtCallback getSelectAtMemberCallback() {
        return mSelectAtCallback;
    }

    /**
     * Called when the chat screen goes away: no bubble of this list plays audio on its own, so
     * there is nothing to stop.
     */
    public void stopAudioForActivity() {
    }

    /** The row at the top that stands for older messages still to load. */
    static class LoadMoreViewHolder extends ViewHolder {
        /**
         * Has nothing to bind; onBindViewHolder returns as soon as it sees this holder.
         */
        LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }
}
