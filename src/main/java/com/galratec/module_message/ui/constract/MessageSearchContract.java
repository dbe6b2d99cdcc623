/*
 * Contract for message search. The presenter searches by keyword and opens a chosen Message. The
 * view shows results from a Cursor with a type, switches to static mode for a sender or group, and
 * toggles hint, empty and other-file search views.
 */
package com.galratec.module_message.ui.constract;

import android.database.Cursor;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.ixvono.business.model.Message;

public interface MessageSearchContract {

    interface IView {

        void showTextHint(boolean b);

        void updateResultListView(Cursor cursor, String message, int type);

        void switchToStaticMode(int type, String senderOrGroupId, String number);

        void showOhterFileSearchView(boolean visible);

        void showEmptyView(boolean b);

    }

    interface IPresenter extends BasePresenter {

        void searchKeyword(String message);

        void openItem(Message message);
    }
}
