/*
 * Defines the contract for a contact selection screen. The view exposes getters for the selection
 * limit, read-only mode, custom contact list, bundle and LoaderManager. The presenter turns search
 * keywords, activity results, long clicks and checked contacts into work, pushing lists back
 * through showContactList or showSearchResult and sending vcards or messages. DefaultView supplies
 * a view that does nothing.
 */
package com.galratec.module_message.ui.constract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;

import com.chinamobile.icloud.im.sync.model.RawContact;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.ui.bean.GroupLeaderMaskBean;
import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.model.MediaItem;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.Message;

import java.util.List;
import java.util.Map;

public interface ContactSelectContract {

    /**
     * Does not extend BaseView, so setPresenter is declared here with this contract's own
     * Presenter type.
     */
    interface View {

        void showContactList(ContactList list);

        void showSearchResult(ContactList searchResult, String key);

        void setPresenter(ContactSelectContract.Presenter presenter);

        int getLimitCount();

        ContactList getCustomData();

        void updateSearchBar(boolean visible);

        void updateConfirmView(boolean show, String hint);

        int getReadOnly();

        LoaderManager getLoaderManager();

        void showVcardExportDialog(final String[] vcardNames, String vcard);

        Bundle getBundle();
    }

    interface Presenter extends BasePresenter {

        void handleOnActivityResult(int requestCode, Intent intent);

        void handleSearchKeyword(CharSequence keyword, Context context);

        void handleCustomSearchKeyword(CharSequence keyword, Context context, ContactList customData);

        void handleItemLongClick(SimpleContact contact, int vcardType);

        void showToast(String rawContactFailed);

        /**
         * handleSelectResult takes the whole checked list, while handleSingleResult below takes
         * one contact.
         */
        void handleSelectResult(List<BaseContact> checkedContacts);

        void handleSingleResult(BaseContact checkedContact);

        boolean canSelect(BaseContact item);

        /**
         * There are two sendMessage overloads: this one takes a vcard string with a list of media
         * items, and the next takes a Message that is already built.
         */
        void sendMessage(String vcard, List<MediaItem> checkedMediaItemList);

        void sendMessage(Message convertMsg);

        void setChecks(Map<String, Boolean> checks);

        void submitVcard(boolean b);

        void updateToolBarRightBtn(int size);

        void setSearchType(int searchType);

        int getShareType();

        RawContact getRawContact();

        GroupLeaderMaskBean getMaskGroupBean();

    }
    /**
     * Implements all eleven View methods as no-ops. Every getter returns null or 0 and every other
     * call does nothing, so code holding this view must accept a null LoaderManager, Bundle or
     * ContactList and a limit and read-only value of 0.
     */
    class DefaultView implements View {

        @Override
        public LoaderManager getLoaderManager() {
            return null;
        }

        @Override
        public Bundle getBundle() {
            return null;
        }

        @Override
        public int getLimitCount() {
            return 0;
        }

        @Override
        public int getReadOnly() {
            return 0;
        }

        @Override
        public ContactList getCustomData() {
            return null;
        }
        @Override
        public void setPresenter(ContactSelectContract.Presenter presenter) {

        }

        @Override
        public void showContactList(ContactList list) {
        }

        @Override
        public void showSearchResult(ContactList searchResult, String key) {

        }

        @Override
        public void updateSearchBar(boolean visible) {
        }

        @Override
        public void updateConfirmView(boolean show, String hint) {
        }

        @Override
        public void showVcardExportDialog(final String[] vcardNames, String vcard) {

        }


    }
}
