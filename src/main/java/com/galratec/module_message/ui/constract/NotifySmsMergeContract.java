/*
 * Pairs a view that shows conversation rows from a Cursor with a presenter that deletes a
 * conversation or clears unread counts, either by id or for all of them.
 */
package com.galratec.module_message.ui.constract;

import android.database.Cursor;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;

/**
 * 短信通知
 */

public interface NotifySmsMergeContract {
    public interface View extends BaseView<Presenter> {
        void swapCursor(Cursor c);
    }
    public interface Presenter extends BasePresenter {
        void deleteConvById(long id);
        void cleanUnreadCountById(long id);
        void cleanAllUnreadCount();
    }
}
