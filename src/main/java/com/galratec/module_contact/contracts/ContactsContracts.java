/*
 * Pairs the contacts list screen with its presenter. The view accepts the list adapter, visibility
 * changes, the letter index and dialogs, while the presenter receives input, scroll, lifecycle and
 * touch events.
 */
package com.galratec.module_contact.contracts;

import android.app.Activity;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.common.recycleview.adapter.RecyclerBaseAdapter;

import java.util.LinkedHashMap;

public interface ContactsContracts {
    interface View extends BaseView<Presenter> {
        void clearEditTextSearchFocus();
        void setRecycleViewAdapter(RecyclerBaseAdapter<PureContact> adapter);
        void setLayoutLoadingVisibility(int visibility);
        void setDeletationVisibility(int visibility);
        void setSlideBarVisibility(int visibility);
        void heighlighIndexLavel(String indexLabel);
        /**
         * letterIndex is a LinkedHashMap, so letters keep insertion order, each mapped to an
         * Integer.
         */
        void refreshSlideBar(LinkedHashMap<String, Integer> letterIndex);
	    void showOpenContactPermission();
        void showToast(String string);
        void showShowSimAccessDialog();
    }

    /**
     * Listens to user actions from the resultUI, and update the model.
     */
    interface Presenter extends BasePresenter {
        void handleImageViewAddClick();
        void handleAfterTextChanged(String s);
        void handleOnScrolled(int position);
        void handleShowSIMAccessDialogClick(boolean permission);
        /**
         * The presenter takes start, resume, pause and destroy as separate calls for the screen to
         * forward from its own lifecycle.
         */
        void onStart();
        void onResume();
        void onPause();
        void onDestroy();
	    void handleRecycleViewOnTouchEvent(Activity activity);
    }
}
