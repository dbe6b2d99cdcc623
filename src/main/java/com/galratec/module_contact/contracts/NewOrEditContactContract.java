/*
 * Joins the new or edit contact screen with its presenter. The view exposes its fields only by
 * integer index and offers small UI switches. The presenter receives every click, text change and
 * focus change and drives the view through these calls, so the screen's decisions sit in the
 * presenter.
 */
package com.galratec.module_contact.contracts;

import android.content.Intent;
import android.text.Editable;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;

/**
 * Pairs the new / edit contact screen with its presenter. Edit fields are addressed by index:
 * 1 name, 2 phone, 3 company, 4 title, 5 email.
 */
public interface NewOrEditContactContract {

    interface View extends BaseView<Presenter> {
        /**
         * type is one of the field indexes 1 to 5 from the header; the same index is used by every
         * field method below.
         */
        String getEditText(int type);

        void setEditText(int type, String text);

        boolean hasFocus(int type);

        void requestFocus(int type);

        /**
         * Puts the cursor at the end of the field.
         */
        void setSelection(int type);

        void setDeleteContactVisibility(int visibility);

        void setProgressVisibility(int visibility);

        void setSaveOrSureEnable(boolean enable);

        void setSaveOrSureText(String text);

        void setTitle(String title);

        void showDeleteDialog();

        void showToast(String text);

        void viewFinish();

        /**
         * Mirrors Activity.setResult so the presenter can return data without holding the
         * Activity.
         */
        void viewSetResult(int resultCode, Intent data);
    }

    interface Presenter extends BasePresenter {
        void handleIntent(Intent intent);

        void handleBackClick();

        void handleSaveOrSureClick();

        void handleDeleteContactClick();

        void handleDeleteDialogButtonClick();

        /**
         * Called for each field's text change with that field's index, so one handler serves all
         * five fields.
         */
        void handleAfterTextChanged(int type, Editable s);

        void handleOnFocusChange(int type, boolean hasFocus);

        void release();
    }
}
