/*
 * Contract for a group card text edit screen. The presenter saves and has onDestroy, and the view
 * sets the text and its colour, toggles the delete control, save button and progress, shows toasts
 * and finishes with a result Intent.
 */
package com.galratec.module_message.ui.constract;

import android.content.Intent;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;

public interface GroupCardContract {
    interface IView {

        void finish(Intent intent);

        void showDelete(boolean b);

        void toggleProgressDialog(boolean b);

        void toast(CharSequence text);

        void setSaveClickable(boolean clickable);

        void setEditText(String givenName);

        void setTextColor(int color);

    }

    interface IPresenter extends BasePresenter {

        void save();

        void onDestroy();

    }
}
