/*
 * Contract between a chat screen and its presenter, shared by one-to-one and group chats. The
 * presenter pushes cursors and scroll commands to the View, and bubble rows call the Presenter for
 * message actions. Most Presenter methods have a View method of the same name, so each action can
 * pass straight through to the screen.
 */
package com.galratec.module_message.ui.constract;

import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseBooleanArray;

import com.galratec.module_message.ui.adapter.message.ViewHolder;
import com.ixvono.business.model.Message;

/**
 * What one-to-one and group chat screens share: the chat fragment (View) shows the message list
 * and the composer, and the presenter the bubbles talk to (Presenter) hands their actions back to
 * that fragment.
 */
public interface BaseChatContract {

    interface View {
        /**
         * loadType 0 is the first load, 4 prepends older messages, anything else is a refresh.
         */
        void onDataSetChange(Cursor cursor, int loadType, boolean canLoadMore, int addNum, int loadMoreNum);

        void onDataSetChange(Cursor cursor, int loadType, boolean canLoadMore, int addNum, int loadMoreNum, int sugPos);

        void updateChatListView(int loadType, int searchPos, Bundle extra);

        void finish();

        String getSmsNum();

        String getChatBotIconUrl();

        int getBoxType();

        int getChatType();

        void hideboards();

        void forceToEnd();

        void moveToOffsetEnd();

        void showTitleName(CharSequence title);

        void reSend(Message message);

        void sendWithdrawnMessage(Message message);

        void deleteMessage(Message message);

        void deleteMultiMessage(SparseBooleanArray checkedSet);

        void forwardMultiMessage(SparseBooleanArray checkedSet);

        void addToFavorite(Message message, int chatType, String address);

        void sysMessage(int id);

        void showToast(String text);

        void sendSuperMessage(String text);

        void showToolBarMenu();

        ViewHolder.StrangerInfo getStrangerInfo();
    }

    /**
     * Called from ViewHolder's long-press menu (delete, favourite, withdraw) and from
     * TextMsgViewHolder's failure marker (reSend).
     */
    interface Presenter {
        void deleteMessage(Message message);

        void reSend(Message message);

        void sendWithdrawnMessage(Message message);

        /**
         * chatType is 0 when the calling row has no adapter, and address is the message's own
         * address.
         */
        void addToFavorite(Message message, int chatType, String address);

        void hideboards();

        void forceToEnd();
    }
}
