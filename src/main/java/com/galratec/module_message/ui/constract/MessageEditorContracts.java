/*
 * Declares the presenter side of the one-to-one chat. Unlike the group contract, it has separate
 * entry points for enhanced, plain SMS and fallback sends, and for MMS media. There is no observer
 * to unregister. Every call acts on the presenter's single peer address, returned by getAddress.
 */
package com.galratec.module_message.ui.constract;

import android.content.Intent;
import android.util.SparseBooleanArray;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.model.MediaItem;
import com.ixvono.business.model.Message;

import java.util.ArrayList;

/**
 * The one-to-one chat (enhanced messages, SMS/MMS, chatbots): what its fragment asks of the
 * presenter.
 */
public interface MessageEditorContracts {

    interface Presenter extends BasePresenter {
        /** An enhanced message (or a chatbot message in a chatbot conversation). */
        void sendMessage(String text);

        /** A plain SMS through the phone. */
        void sendSysMessage(String text);

        /** An enhanced message the engine delivers as SMS when the peer has no RCS. */
        void sendSuperMessage(String text);

        /** A contact card: the path of the .vcf file. */
        void sendVcard(String vcfPath);

        void sendImgAndVideo(ArrayList<MediaItem> items, boolean isOriginal);

        /**
         * Sends the chosen items as MMS instead of as file messages. It has no original-quality
         * flag, unlike sendImgAndVideo.
         */
        void sendImgAndVideoForMms(ArrayList<MediaItem> items);

        void sendEditImage(String path);

        void sendLocation(double latitude, double longitude, float radius, String label, String address);

        /** The file picked in the chooser (its Uri is the intent's data). */
        void sendFileMsg(Intent data);

        void reSend(Message message);

        void sendWithdrawnMessage(Message message);

        void deleteMessage(Message message);

        /**
         * checkedSet maps list positions to their checked state. The positions refer to the chat
         * list currently shown, so they are read against that list.
         */
        void deleteMultiMessage(SparseBooleanArray checkedSet);

        void forwardMultiMessage(SparseBooleanArray checkedSet);

        void addToFavorite(Message message, int chatType, String address);

        void loadMoreMessages();

        /**
         * Returns the stored draft for this conversation, or null when there is none; pair it with
         * saveDraftMessage.
         */
        Message getDraftMessage();

        /** saveNow with a draft stores it (replacing the old one); false deletes the draft. */
        void saveDraftMessage(boolean saveNow, Message draft);

        /** Marks the conversation's messages read. */
        void updateUnreadCount();

        String getAddress();
    }
}
