/*
 * Supplies a contact picker with the cached main contact list, searches within it, and opens a
 * message conversation for a chosen number. initContactDataList snapshots ContactCache's list,
 * wraps each contact as a MutiContactItem for display and keeps the raw list. search then filters
 * that raw list by keyword, so initContactDataList must run first. Opening a number finds or
 * creates the conversation in the database, builds the detail screen's bundle from it and starts
 * that screen.
 */
package com.galratec.module_message.ui.presenter;

import android.content.Context;
import android.os.Bundle;

import com.cmcc.cmrcs.android.beans.MutiContactItem;
import com.cmcc.cmrcs.android.ui.utils.SmsConvCache;
import com.galratec.module_message.ui.constract.ContactPickContract;
import com.galratec.module_message.utils.MessageActivityHelper;
import com.melnozo.model.Contact;
import com.melnozo.utils.ContactCache;
import com.ixvono.business.model.Conversation;

import java.util.ArrayList;

public class ContactPickPresenterImpl implements ContactPickContract.Presenter {
    private static final String TAG = "ContactPickPresenterImpl";
    private Context mContext;
    private ContactPickContract.View mView;

    /**
     * Holds the snapshot taken in initContactDataList; it stays null until that method runs.
     */
    private ArrayList<Contact> mOriginMainContactList;
    private ArrayList<MutiContactItem> mOriginMainMutiContactItemListWithLabel;

    @Override
    public void start() {

    }

    public ContactPickPresenterImpl(Context context, ContactPickContract.View view){
        mContext = context;
        mView = view;
    }

    @Override
    public void initContactDataList() {
        mOriginMainContactList = ContactCache.getMainContactList();
        mOriginMainMutiContactItemListWithLabel = new ArrayList<>();
        for (Contact contact : mOriginMainContactList) {
            mOriginMainMutiContactItemListWithLabel.add(MutiContactItem.createContactItem(contact));
        }
        mView.refreshData(mOriginMainMutiContactItemListWithLabel);
    }

    @Override
    public void search(String keyWord) {
        ArrayList<Contact.SingContactData> result = ContactCache.getContactListFromSearch(keyWord, mOriginMainContactList);
        mView.refreshSearchData(result, keyWord);
    }

    @Override
    public void openConversationByNumber(String number, String contactName) {
        // Looks up the conversation by address and creates it when absent; the same object then
        // feeds both the bundle and the activity launch.
        Conversation conv = SmsConvCache.getOrCreateConversationByAddressFromDb(mContext, true, number, -1L, 1);
        Bundle bundle = MessageActivityHelper.getBundleFromConv(mContext, conv);
        MessageActivityHelper.openMessageDetailActivity(mContext, bundle, conv);
    }
}
