/*
 * Reads the conversation's address, box type, thread id, load time and unread count from the
 * arguments once, then start hands them to MessageEditorModelImpl, whose load callbacks pass
 * cursors straight to the fragment. Each send method picks a route from the box type: chatbot
 * conversations use the chatbot calls and chat type 7, others the one-to-one RCS calls, while the
 * Sys and Mms variants always go through SmsSender. Deletion and unread clearing touch the
 * databases on background threads through RxAsyncHelper; draft saving runs on the calling thread.
 */
package com.galratec.module_message.ui.presenter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import androidx.loader.app.LoaderManager;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.cmcc.cmrcs.android.ui.control.ComposeMessageActivityControl;
import com.cmcc.cmrcs.android.ui.model.MediaItem;
import com.galratec.module_message.ui.constract.MessageEditorContracts;
import com.galratec.module_message.ui.fragment.MessageEditorFragment;
import com.galratec.module_message.ui.model.MessageEditorModel;
import com.galratec.module_message.ui.model.impls.MessageEditorModelImpl;
import com.galratec.module_message.ui.notifications.MessageNotifier;
import com.galratec.module_message.utils.ChatSendHelper;
import com.galratec.module_message.utils.SmsSender;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.ConversationUtils;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.business.util.Type;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * The one-to-one chat: loads the conversation (enhanced messages and the system SMS/MMS thread)
 * into the fragment, sends what the user writes as an enhanced message, a chatbot message or an
 * SMS/MMS, and keeps the draft and the unread state.
 */
public class MessageEditorPresenterImpl implements MessageEditorContracts.Presenter,
        MessageEditorModel.MessageEditorLoadFinishCallback {

    private static final String TAG = "MessageEditorPresenter";
    /** Box type of a chatbot conversation. */
    static final int BOX_TYPE_CHATBOT = Type.TYPE_BOX_CHATBOT;

    private final Activity mActivity;
    private final MessageEditorFragment mView;
    private final LoaderManager mLoaderManager;
    private final MessageEditorModel mModel = new MessageEditorModelImpl();
    private final String mAddress;
    private final int mBoxType;
    private final long mThreadId;
    private final long mLoadTime;
    /**
     * The unread count and load time are only passed through to the model in start.
     */
    private final int mUnread;

    public MessageEditorPresenterImpl(Activity activity, MessageEditorFragment view, LoaderManager loaderManager, Bundle bundle) {
        mActivity = activity;
        mView = view;
        mLoaderManager = loaderManager;
        // A null bundle is treated as empty, so every field takes its default: no address, box
        // type 1, load time 0, unread 0 and thread id 0.
        Bundle args = bundle != null ? bundle : new Bundle();
        mAddress = args.getString("address");
        mBoxType = args.getInt("box_type", 1);
        mLoadTime = args.getLong("loadtime", 0);
        mUnread = args.getInt("unread", 0);
        long threadId = 0;
        try {
            // The thread id arrives as a string; empty gives 0, and unparsable text such as 12a is
            // logged and also gives 0, so construction never fails on it.
            String thread = args.getString("thread_id");
            threadId = TextUtils.isEmpty(thread) ? 0 : Long.parseLong(thread);
        } catch (NumberFormatException e) {
            LogF.e(TAG, "bad thread id: " + e.getMessage());
        }
        mThreadId = threadId;
    }

    @Override
    public void start() {
        // The notifier is told which address is open before loading begins.
        MessageNotifier.setCurrentAddress(mAddress);
        mModel.loadMessages(mActivity, mUnread, mAddress, mThreadId, mLoadTime, mLoaderManager, this);
    }

    @Override
    public void onLoadFinished(Cursor data, int loadType, boolean canLoadMore, int addNum, int loadMoreNum, int sugPos) {
        // The six-argument form also carries a suggested position, sugPos, which the fragment
        // receives unchanged.
        mView.onDataSetChange(data, loadType, canLoadMore, addNum, loadMoreNum, sugPos);
    }

    @Override
    public void onLoadFinished(Cursor data, int loadType, boolean canLoadMore, int addNum, int loadMoreNum) {
        mView.onDataSetChange(data, loadType, canLoadMore, addNum, loadMoreNum);
    }

    private boolean isChatbot() {
        return mBoxType == BOX_TYPE_CHATBOT;
    }

    private int chatType() {
        // Chat type handed to ChatSendHelper and to file resume: 7 for a chatbot conversation, 0
        // otherwise.
        return isChatbot() ? 7 : 0;
    }

    @Override
    public void sendMessage(String text) {
        // Nothing is sent, and the view is not moved, when the address or the text is empty.
        if (TextUtils.isEmpty(mAddress) || TextUtils.isEmpty(text)) {
            return;
        }
        if (isChatbot()) {
            // The address and the text are each passed twice, because the call takes them in two
            // positions.
            ComposeMessageActivityControl.sendChatBot(mAddress, mAddress, text, text, Type.TYPE_MSG_TEXT_SEND, false);
        } else {
            ComposeMessageActivityControl.rcsSendText(mAddress, text);
        }
        // The view is moved to its end only after a send has been handed over.
        mView.forceToEnd();
    }

    @Override
    public void sendSysMessage(String text) {
        SmsSender.sendSms(mActivity, mAddress, text);
        mView.forceToEnd();
    }

    @Override
    public void sendSuperMessage(String text) {
        if (TextUtils.isEmpty(mAddress) || TextUtils.isEmpty(text)) {
            return;
        }
        ComposeMessageActivityControl.rcsImMsgSendSuperSms(mAddress, text);
        mView.forceToEnd();
    }

    @Override
    public void sendVcard(String vcfPath) {
        ChatSendHelper.sendFile(chatType(), mAddress, vcfPath, null, "text/vcard", 0);
    }

    @Override
    public void sendImgAndVideo(ArrayList<MediaItem> items, boolean isOriginal) {
        ChatSendHelper.sendMediaItems(chatType(), mAddress, items);
    }

    @Override
    public void sendImgAndVideoForMms(ArrayList<MediaItem> items) {
        SmsSender.sendMms(mActivity, mAddress, items);
    }

    @Override
    public void sendEditImage(String path) {
        ChatSendHelper.sendFile(chatType(), mAddress, path, null, ChatSendHelper.mimeOf(path, "image/jpeg"), 0);
    }

    @Override
    public void sendLocation(double latitude, double longitude, float radius, String label, String address) {
        if (isChatbot()) {
            ComposeMessageActivityControl.sendLocationToChatbot(mAddress, -1, mAddress, latitude, longitude, radius, label, address);
        } else {
            ComposeMessageActivityControl.sendLocation(mAddress, -1, mAddress, latitude, longitude, radius, label, address);
        }
    }

    @Override
    public void sendFileMsg(Intent data) {
        ChatSendHelper.sendFileFromIntent(mActivity, chatType(), mAddress, data);
    }

    /**
     * Sends a failed message again: SMS through the phone, text through the engine with the same
     * database id, files by resuming the transfer.
     */
    @Override
    public void reSend(Message message) {
        if (message == null) {
            return;
        }
        int type = message.getType();
        // The SMS box is checked before the type, so an SMS is always resent through the phone
        // whatever its type; chatbot text comes next because the plain text branch would otherwise
        // catch it.
        if (message.getBoxType() == Type.TYPE_BOX_SMS) {
            SmsSender.sendSms(mActivity, mAddress, message.getBody());
        } else if (isChatbot() && type == Type.TYPE_MSG_TEXT_SEND) {
            // The long id is narrowed to int for these engine calls.
            ComposeMessageActivityControl.reSendChatBot((int) message.getId(), mAddress, mAddress, message.getBody(), message.getBody(), type, false);
        } else if (type == Type.TYPE_MSG_TEXT_SEND) {
            ComposeMessageActivityControl.rcsReSendText((int) message.getId(), mAddress, message.getBody());
        } else {
            // Every other message type is resumed as a file transfer with this conversation's chat
            // type.
            ComposeMessageActivityControl.resumeFileTransmission(message, chatType());
        }
    }

    /**
     * Withdraws a sent message through the engine's single-chat withdraw (action 255).
     */
    @Override
    public void sendWithdrawnMessage(Message message) {
        if (message != null) {
            ComposeMessageActivityControl.rcsImMsgWithdrawSend(mAddress, message);
        }
    }

    @Override
    public void deleteMessage(final Message message) {
        if (message == null) {
            return;
        }
        // The delete runs on a worker thread because it goes through content resolvers and the
        // message table; the empty subscribe ignores the null result.
        new RxAsyncHelper<>("").runInThread(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                deleteOne(message);
                return null;
            }
        }).subscribe();
    }

    /** SMS and MMS rows live in the system store, the others in the app's message table. */
    private void deleteOne(Message message) {
        if (message.getBoxType() == Type.TYPE_BOX_SMS) {
            // The row's id is appended to the system SMS content URI, so message id 42 deletes
            // only the system SMS row with id 42.
            mActivity.getContentResolver().delete(Uri.withAppendedPath(Telephony.Sms.CONTENT_URI, String.valueOf(message.getId())), null, null);
        } else if (message.getBoxType() == Type.TYPE_BOX_MMS) {
            mActivity.getContentResolver().delete(Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, String.valueOf(message.getId())), null, null);
        } else {
            MessageUtils.delete(mActivity, message.getId());
        }
    }

    @Override
    public void deleteMultiMessage(SparseBooleanArray checkedSet) {
        // The checked messages are resolved from the adapter on the calling thread, before the
        // background work starts, so the worker only walks this list.
        final List<Message> messages = ChatSendHelper.getChecked(mView.getAdapter(), checkedSet);
        new RxAsyncHelper<>("").runInThread(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                for (Message message : messages) {
                    deleteOne(message);
                }
                return null;
            }
        }).subscribe();
    }

    @Override
    public void forwardMultiMessage(SparseBooleanArray checkedSet) {
        ChatSendHelper.forward(mActivity, mView.getAdapter(), checkedSet);
    }

    @Override
    public void addToFavorite(Message message, int chatType, String address) {
        ChatSendHelper.addToFavorite(mActivity, message, chatType);
    }

    @Override
    public void loadMoreMessages() {
        // More history comes from the same model and loader set up in start, and results return
        // through onLoadFinished.
        mModel.loadMoreMessages(mLoaderManager);
    }

    @Override
    public Message getDraftMessage() {
        return MessageUtils.getDraft(mActivity, mAddress);
    }

    @Override
    public void saveDraftMessage(boolean saveNow, Message draft) {
        Message old = new Message();
        old.setAddress(mAddress);
        // The old draft for this address is always deleted first, so a save replaces rather than
        // adds; with saveNow false, a null draft or an empty body the call only clears it.
        MessageUtils.deleteDraft(mActivity, old);
        if (saveNow && draft != null && !TextUtils.isEmpty(draft.getBody())) {
            draft.setAddress(mAddress);
            // a chat opened on a phone SMS thread has box 1024; its draft is a one-to-one message (box 1, as getDraft reads it)
            draft.setBoxType(isChatbot() ? mBoxType : Type.TYPE_BOX_MESSAGE);
            draft.setSendAddress("Me");
            MessageUtils.insertMessage(mActivity, draft);
        }
    }

    @Override
    public void updateUnreadCount() {
        if (TextUtils.isEmpty(mAddress)) {
            return;
        }
        final Activity activity = mActivity;
        new RxAsyncHelper<>("").runInThread(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                // The conversation is marked seen by box type and address on a worker thread; an
                // empty address returned earlier, so nothing is marked then.
                ConversationUtils.updateSeen(activity, mBoxType, mAddress, null);
                return null;
            }
        }).subscribe();
    }

    @Override
    public String getAddress() {
        return mAddress;
    }
}
