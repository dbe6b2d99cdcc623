/*
 * Contract for group management. The presenter disbands or transfers the group, and the view shows
 * progress and toasts.
 */
package com.galratec.module_message.ui.constract;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;

public class GroupManageContract {

    public interface IView{
        void toast(CharSequence text);
        void toggleProgressDialog(boolean b);
    }
    public interface IPresenter extends BasePresenter {
        void disbandGroup();
        void transferGroup();

    }

}
