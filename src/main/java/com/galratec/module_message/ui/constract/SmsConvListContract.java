/*
 * Pairs a view that shows conversations from a Cursor with a presenter that deletes conversations,
 * clears unread counts by id or for all, reloads the list, and opens a Conversation with a
 * caller-supplied Context.
 */
package com.galratec.module_message.ui.constract;

import android.content.Context;
import android.database.Cursor;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;
import com.ixvono.business.model.Conversation;

public interface SmsConvListContract {
    public interface View extends BaseView<Presenter> {
        void swapCursor(Cursor c);
    }
    public interface Presenter extends BasePresenter{
        void deleteConvById(long id);
        void cleanUnreadCountById(long id);
        void cleanAllUnreadCount();
        void openItem(Context context, Conversation conv);
        void reLoadConversations();
    }
}
