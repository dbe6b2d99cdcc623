/*
 * Joins the team list view and its presenter; the presenter reports results to the view as Message
 * codes (see above) instead of typed callbacks, and the view forwards them to its own handling.
 */
package com.galratec.module_contact.contracts;

import android.os.Message;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;

/**
 * Pairs the team list (my enterprises) with its presenter. The presenter answers by message codes:
 * 101 load failed, 102 the list (obj is a List of BaseModel), 103 not in any team.
 */
public interface EnterPriseHomeContract {

    interface View extends BaseView<Presenter> {
        /**
         * Carries only a code such as 101 or 103, with no payload.
         */
        void sendEmptyMessage(int what);

        /**
         * Used for code 102, whose obj is the list.
         */
        void sendMessage(Message msg);

        void setPresenter(Presenter presenter);
    }

    interface Presenter extends BasePresenter {
        /**
         * Passes a bare state code (loading, empty, failed) straight to the view.
         */
        void updateEmptyMessage(int emptyType);

        /**
         * Results come back through the view's sendMessage or sendEmptyMessage with the codes
         * above.
         */
        void loadData();
    }
}
