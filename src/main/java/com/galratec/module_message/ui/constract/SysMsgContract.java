/*
 * Pairs a system-message view with a presenter. The view takes a Cursor, can finish, and dismisses
 * a progress dialog. The presenter keeps a consent entry group ID through a getter and setter, and
 * opens a chat by id and alias.
 */
package com.galratec.module_message.ui.constract;

import android.database.Cursor;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;

public interface SysMsgContract {
    public interface View extends BaseView<Presenter>{
        void updateListView(Cursor cursor);
        void finish();

        void dismissProgressDialog();

        void setPresenter(Presenter presenter);
    }
    public interface Presenter extends BasePresenter{
        String getConsentEntryGroupID();

        void setConsentEntryGroupID(String consentEntryGroupID);

        void gotoChat(String id, String alias);
    }
}
