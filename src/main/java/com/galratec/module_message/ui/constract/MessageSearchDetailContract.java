/*
 * Contract for a message search detail list. setSource gives the presenter an address, thread id,
 * date type and keyword, initData loads the data, and the view receives a Cursor.
 */
package com.galratec.module_message.ui.constract;

import android.database.Cursor;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;

public interface MessageSearchDetailContract {

    interface View extends BaseView<Presenter> {

        void refreshData(Cursor cursor);

    }

    interface Presenter extends BasePresenter {

        void initData();

        void setSource(String address, long threadId, int dateType, String keyword);
    }

}
