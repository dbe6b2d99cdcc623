/*
 * Built from the fragment, its LoaderManager and the chat's bundle. start() must run first: it
 * marks this group as the chat on screen, listens for group renames and starts the model's cursor
 * load, whose results go straight to the fragment. unRegisterObserver undoes the first two. Text
 * sends go through GroupChatControl and then scroll the list to the end. Files, media and cards go
 * through ChatSendHelper. Deletes and the read mark run on a worker thread.
 */
package com.galratec.module_message.ui.presenter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import androidx.loader.app.LoaderManager;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserver;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.cmrcs.android.ui.control.ComposeMessageActivityControl;
import com.cmcc.cmrcs.android.ui.control.GroupChatControl;
import com.cmcc.cmrcs.android.ui.model.MediaItem;
import com.galratec.module_message.ui.constract.GroupChatContracts;
import com.galratec.module_message.ui.fragment.GroupChatFragment;
import com.galratec.module_message.ui.model.GroupChatModel;
import com.galratec.module_message.ui.model.impls.GroupChatModelImpl;
import com.galratec.module_message.ui.notifications.MessageNotifier;
import com.galratec.module_message.utils.ChatSendHelper;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.ConversationUtils;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.business.util.Type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Func1;

/**
 * The group chat: loads the group's messages into the fragment and sends text (plain, @members,
 * @all), media, files, cards and locations into the group session.
 */
public class GroupChatPresenterImpl implements GroupChatContracts.Presenter, GroupChatModel.GroupChatLoadFinishCallback {

    /** Chat type of group sessions for file transfers. */
    private static final int CHAT_TYPE_GROUP = 1;

    private final Activity mActivity;
    private final GroupChatFragment mView;
    private final LoaderManager mLoaderManager;
    /**
     * Owned by this presenter; it drives the cursor load and the later page loads.
     */
    private final GroupChatModel mModel = new GroupChatModelImpl();
    private final String mAddress;
    /**
     * Both default to 0 when missing and are passed to the model in start.
     */
    private final long mLoadTime;
    private final int mUnread;
    /** The service's GROUP_CHAT_SUBJECT_CHANGED_CB (149): the group's new name, once stored. */
    private final List<Integer> mActions = Collections.singletonList(149);
    private final UIObserver mUIObserver = new UIObserver() {
        @Override
        protected void onReceiveAction(int action, Intent intent) {
            // Only renames of this group update the title. A missing extra compares unequal, so it
            // is ignored.
            if (mAddress != null && mAddress.equals(intent.getStringExtra("GROUP_CHAT_ID"))) {
                // The extra keys are read exactly as spelled here and must match what the
                // broadcaster puts in.
                mView.showTitleName(intent.getStringExtra("GROPU_CHAT_SUBJECT"));
            }
        }
    };

    public GroupChatPresenterImpl(Activity activity, GroupChatFragment view, LoaderManager loaderManager, Bundle bundle) {
        mActivity = activity;
        mView = view;
        mLoaderManager = loaderManager;
        // A null bundle is allowed. mAddress is then null, and the guarded sends return early.
        Bundle args = bundle != null ? bundle : new Bundle();
        mAddress = args.getString("address");
        mLoadTime = args.getLong("loadtime", 0);
        mUnread = args.getInt("unread", 0);
    }

    @Override
    public void start() {
        // The notifier mark and the observer come before loading, so rename events from that point
        // on are caught.
        MessageNotifier.setCurrentAddress(mAddress);
        UIObserverManager.getInstance().registerObserver(mUIObserver, mActions);
        mModel.loadMessages(mActivity, mUnread, mAddress, mLoadTime, mLoaderManager, this);
    }

    @Override
    public void onLoadFinished(Cursor data, int loadType, boolean canLoadMore, int addNum, int loadMoreNum) {
        // The cursor and counts reach the fragment unchanged.
        mView.onDataSetChange(data, loadType, canLoadMore, addNum, loadMoreNum);
    }

    @Override
    public void sendMessage(String text, String textSize) {
        // Only the plain send drops empty text; the @-sends check just the address.
        if (TextUtils.isEmpty(mAddress) || TextUtils.isEmpty(text)) {
            return;
        }
        GroupChatControl.rcsImSessMsgSend(mAddress, text, textSize);
        // Scrolls to the newest message once the send has been handed off.
        mView.forceToEnd();
    }

    @Override
    public void sendMessageAt(String text, String textSize, String atAddresses) {
        if (TextUtils.isEmpty(mAddress)) {
            return;
        }
        GroupChatControl.rcsImSessMsgSendAt(mAddress, text, textSize, atAddresses);
        mView.forceToEnd();
    }

    @Override
    public void sendMessageAtAll(String text, String textSize) {
        if (TextUtils.isEmpty(mAddress)) {
            return;
        }
        GroupChatControl.rcsImSessMsgSendAtAll(mAddress, text, textSize, null);
        mView.forceToEnd();
    }

    @Override
    public void sendVcard(String vcfPath) {
        ChatSendHelper.sendFile(CHAT_TYPE_GROUP, mAddress, vcfPath, null, "text/vcard", 0);
    }

    @Override
    public void sendImgAndVideo(ArrayList<MediaItem> items, boolean isOriginal) {
        ChatSendHelper.sendMediaItems(CHAT_TYPE_GROUP, mAddress, items);
    }

    @Override
    public void sendEditImage(String path) {
        // The MIME type is worked out from the path, falling back to image/jpeg.
        ChatSendHelper.sendFile(CHAT_TYPE_GROUP, mAddress, path, null, ChatSendHelper.mimeOf(path, "image/jpeg"), 0);
    }

    @Override
    public void sendLocation(double latitude, double longitude, float radius, String label, String address) {
        GroupChatControl.rcsImSendLocation(mActivity, mAddress, -1, latitude, longitude, radius, label, address);
    }

    @Override
    public void sendFileMsg(Intent data) {
        ChatSendHelper.sendFileFromIntent(mActivity, CHAT_TYPE_GROUP, mAddress, data);
    }

    @Override
    public void resend(Message message) {
        if (message == null) {
            return;
        }
        // A sent text message is sent again by its id, with the original body and text size. Any
        // other message resumes its file transfer instead.
        if (message.getType() == Type.TYPE_MSG_TEXT_SEND) {
            GroupChatControl.rcsImSessMsgReSend((int) message.getId(), mAddress, message.getBody(), message.getTextSize());
        } else {
            ComposeMessageActivityControl.resumeFileTransmission(message, CHAT_TYPE_GROUP);
        }
    }

    @Override
    public void sendWithdrawnMessage(Message message) {
        if (message != null) {
            GroupChatControl.rcsImSessWithdrawMsgSend(mAddress, message);
        }
    }

    @Override
    public void deleteMessage(final Message message) {
        if (message == null) {
            return;
        }
        // The delete runs off the calling thread; subscribe() starts it and ignores the result.
        new RxAsyncHelper<>("").runInThread(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                GroupChatUtils.delete(mActivity, message.getId());
                return null;
            }
        }).subscribe();
    }

    @Override
    public void deleteMultiMessage(SparseBooleanArray checkedSet) {
        // The messages are collected on the caller's thread before the worker starts, so the
        // worker never reads the adapter.
        final List<Message> messages = ChatSendHelper.getChecked(mView.getAdapter(), checkedSet);
        new RxAsyncHelper<>("").runInThread(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                for (Message message : messages) {
                    GroupChatUtils.delete(mActivity, message.getId());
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
        mModel.loadMoreMessages(mLoaderManager);
    }

    @Override
    public Message getDraftMessage() {
        return GroupChatUtils.getDraft(mActivity, mAddress);
    }

    @Override
    public void saveDraftMessage(boolean saveNow, Message draft) {
        // Saving replaces. The old draft is always deleted, and the new one is inserted only when
        // saveNow is true and its body is non-empty. false or an empty body therefore just clears
        // the draft.
        Message old = GroupChatUtils.getDraft(mActivity, mAddress);
        if (old != null) {
            GroupChatUtils.delete(mActivity, old.getId());
        }
        if (saveNow && draft != null && !TextUtils.isEmpty(draft.getBody())) {
            // These fields tie the stored draft to this group's box and mark it as the user's own.
            draft.setAddress(mAddress);
            draft.setBoxType(Type.TYPE_BOX_GROUP);
            draft.setSendAddress("Me");
            GroupChatUtils.insert(mActivity, draft);
        }
    }

    @Override
    public void updateUnreadCount() {
        if (TextUtils.isEmpty(mAddress)) {
            return;
        }
        new RxAsyncHelper<>("").runInThread(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                // Marks this group's conversation as seen, on a worker thread.
                ConversationUtils.updateSeen(mActivity, Type.TYPE_BOX_GROUP, mAddress, null);
                return null;
            }
        }).subscribe();
    }

    @Override
    public String getAddress() {
        return mAddress;
    }

    @Override
    public void unRegisterObserver() {
        // Counterpart of start; the model's load is not stopped here.
        MessageNotifier.clearCurrentAddress();
        UIObserverManager.getInstance().unRegisterObserver(mUIObserver, mActions);
    }
}
