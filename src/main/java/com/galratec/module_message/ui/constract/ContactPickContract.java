/*
 * Couples a contact picker's presenter and view. The presenter loads the full contact list and
 * runs filter searches, and the view takes the results through refreshData or refreshSearchData
 * with the keyword. The presenter can also open a conversation from a number and message.
 */
package com.galratec.module_message.ui.constract;

import com.cmcc.cmrcs.android.beans.MutiContactItem;
import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;
import com.melnozo.model.Contact;

import java.util.ArrayList;

public interface ContactPickContract {
    interface View extends BaseView<Presenter> {
        void refreshData(ArrayList<MutiContactItem> itemList);

        void refreshSearchData(ArrayList<Contact.SingContactData> itemList, String keyword);
    }
    interface Presenter extends BasePresenter {
        void initContactDataList();

        void search(String filter);

        void openConversationByNumber(String number,String message);

    }

}
