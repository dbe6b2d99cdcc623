/*
 * Contract for a group edit page. The presenter sends a group invite from a type, a group id and a
 * contacts string, and the view closes, dismisses its progress or reason dialog, or shows a
 * failure reason.
 */
package com.galratec.module_message.ui.constract;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;

public interface EditGroupPageContract {

    interface View  extends BaseView<ContactSelectContract.Presenter>{
        void setPresenter(Presenter presenter);

        void finish();

        void showReasonsFailureDialog(String des);

        void dismissProgressDialog();

        void dismissReasonDialog();
    }

    interface Presenter extends BasePresenter {

        void sendGroupInvite(int type,String groupId, String contacts);

    }

}
