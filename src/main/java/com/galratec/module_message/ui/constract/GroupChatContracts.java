/*
 * Declares only the presenter side of a group chat. Every call acts on the one group address the
 * presenter was built with, which getAddress returns. The group implementation takes that address
 * from the fragment's bundle, so the fragment never passes it per call. Sends, deletes, drafts and
 * the read mark all go through this interface.
 */
package com.galratec.module_message.ui.constract;

import android.content.Intent;
import android.util.SparseBooleanArray;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.model.MediaItem;
import com.ixvono.business.model.Message;

import java.util.ArrayList;

/**
 * The group chat: what its fragment asks of the presenter.
 */
public interface GroupChatContracts {

    interface Presenter extends BasePresenter {
        /** textSize: the text size tag sent with the message, or null. */
        void sendMessage(String text, String textSize);

        /** @-mentions: atAddresses joined with ';'. */
        void sendMessageAt(String text, String textSize, String atAddresses);

        void sendMessageAtAll(String text, String textSize);

        void sendVcard(String vcfPath);

        void sendImgAndVideo(ArrayList<MediaItem> items, boolean isOriginal);

        void sendEditImage(String path);

        void sendLocation(double latitude, double longitude, float radius, String label, String address);

        void sendFileMsg(Intent data);

        /**
         * In the group implementation, a sent text message is sent again as text. Any other
         * message resumes its file transfer.
         */
        void resend(Message message);

        void sendWithdrawnMessage(Message message);

        void deleteMessage(Message message);

        /**
         * checkedSet holds list positions of the fragment's adapter. The implementation maps them
         * to messages through that adapter, so it must match what the list currently shows.
         */
        void deleteMultiMessage(SparseBooleanArray checkedSet);

        void forwardMultiMessage(SparseBooleanArray checkedSet);

        void addToFavorite(Message message, int chatType, String address);

        void loadMoreMessages();

        Message getDraftMessage();

        /**
         * In the group implementation, the stored draft is always deleted first. The new one is
         * inserted only when saveNow is true and the draft has a non-empty body, so false or an
         * empty body only clears it.
         */
        void saveDraftMessage(boolean saveNow, Message draft);

        void updateUnreadCount();

        String getAddress();

        /** Stops listening to the group's service callbacks. */
        void unRegisterObserver();
    }
}
