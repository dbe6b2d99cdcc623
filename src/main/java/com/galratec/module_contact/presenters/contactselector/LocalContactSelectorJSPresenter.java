/*
 * Shows one "local" list of phone contacts for picking and hands the picked contacts back to the
 * caller as a bundled result. getDataList fills the list from ContactsCache right away, or, when
 * the cache is not loaded yet, registers a listener and starts the load. Both paths end in
 * setData, which refreshes the shared mPureContacts and gives the adapter rows and the section
 * index to the view. sureSelect adds the contacts preselected in SelectedContactsData to the
 * picked list, packs them with BigFileIPCUtil and finishes the activity. Search covers contacts
 * only, and canSelect rejects the login user's own number.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.SearchResult;
import com.cmcc.cmrcs.android.data.contact.data.ContactCacheLoader;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.data.contact.util.BigFileIPCUtil;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.galratec.module_contact.util.ContactSelectorAdapterUtil;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class LocalContactSelectorJSPresenter extends SelectorBasePresenter {
    private final static String TAG = LocalContactSelectorJSPresenter.class.getSimpleName();

    public LocalContactSelectorJSPresenter(Activity context, ContactSelectorContract.ActivityView activityView, Intent intent, boolean isMultiSelector) {
        super(context, activityView, intent, isMultiSelector);
    }

    @Override
    public void initFragment() {
        activityView.addFragment("local");
    }

    @Override
    public int getSelectTitleResId() {
        return R.string.multi_contact_toolbar_title;
    }

    @Override
    public int getSureBtnResId() {
        return R.string.sure;
    }


    @Override
    public boolean hasMultiTime() {
        return false;
    }

    @Override
    public PresenterSearchAll initSearch() {
        // Only the contact flag is set, so search finds local contacts but no enterprise or
        // stranger entries, unlike the two call presenters.
        int searchType = PresenterSearchAll.SEARCH_CONTACT;
        return new PresenterSearchAll(mContext, searchType, this);
    }

    @Override
    public void contactClick(Object object, int position) {
        selectContact(object, position);
    }

    @Override
    public void startEnterpriseSelector(String searchKey) {

    }

    @Override
    public void startGroupSelector(String searchKey) {

    }

    @Override
    public boolean matchStrangerRule(String number) {
        // The two call presenters pass true for the last two flags, while this one passes false
        // for both, so a number can count as a stranger there but not here.
        return NumberUtils.isConformNumber(number, true, true, false, false);
    }

    @Override
    public void sureSelect(List<BaseContact> list, String name, ArrayList<String> number) {
        // When list is null nothing is sent and the activity stays open.
        if (null != list) {

            Collection<BaseContact> defaultchoosedContacts = SelectedContactsData.getInstance().getDefaultchoosedContacts();

            // The cast needs the caller to pass an ArrayList; any other List type throws
            // ClassCastException here. The caller's list itself is then extended by addAll.
            ArrayList<BaseContact> baseContacts = (ArrayList<BaseContact>) list;

            if (defaultchoosedContacts != null) {
                // Preselected contacts go after the user's picks. No duplicate check is made, so a
                // contact in both collections appears twice in the result.
                baseContacts.addAll(defaultchoosedContacts);
            }
            final Intent intent = new Intent();
            try {
                final Bundle bundle = BigFileIPCUtil.createBundle(baseContacts);
                intent.putExtra("big_file_list",
                        bundle);
            } catch (IOException e) {
                // If bundling throws, the failure is only logged and the activity still finishes,
                // with an intent that lacks the "big_file_list" extra.
                LogF.d(TAG + "ksbk", "sureSelect: " + e.toString());
            }
            finishActivity(intent);
        }
    }

    /**
     *  获取数据
     */
    @Override
    public void getDataList(String fragmentTag) {
        if (TextUtils.equals(fragmentTag,"local")){
            getLocalContactList();
        }
    }

    private void getLocalContactList() {
        // The same map goes to getSelectContactsWithLabelPosition and then to setData, so whatever
        // that call writes into it reaches the view as the index.
        final LinkedHashMap<String, Integer> indexLavel = new LinkedHashMap<>();
        final List<PureContact> pureContacts = new ArrayList<>();
        // Without permission the view still gets an empty list and an empty index, so its loading
        // view is hidden and does not spin forever.
        if (!hasPermission) {
            setData(pureContacts, indexLavel);
        } else {
            ContactsCache contactsCache = ContactsCache.getInstance();
            if (contactsCache.isUnLoaded()) {
                // The listener is registered before startLoading, so the load's completion notice
                // finds it in place.
                contactsCache.addOnChangePhoneContactListener(new ContactCacheLoader.OnChangePhoneContactListener() {
                    @Override
                    public void onChangePhoneContact() {
                        LogF.d(TAG + "hdh", "onCacheUpdated: 初次获取缓存完成通知");
                        List<PureContact> pureContact = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);
                        // The final lists are captured by the listener, and clearing first means a
                        // repeated notification replaces the rows and does not append to them.
                        pureContacts.clear();
                        if (pureContact != null) {
                            pureContacts.addAll(pureContact);
                        }
                        setData(pureContacts, indexLavel);
                    }
                });
                contactsCache.startLoading();
            } else {
                // The cache is already loaded, so the rows are read at once on the calling thread.
                List<PureContact> pureContact = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);
                pureContacts.clear();
                if (pureContact != null)
                    pureContacts.addAll(pureContact);
                setData(pureContacts, indexLavel);
            }
        }
    }

    @Override
    public boolean canSelect(String number) {
        boolean selectable = false;
        if (TextUtils.isEmpty(number)) {
            selectable = false;
        } else {
            // The number and the login user name go through the same NumberUtils normalization
            // before comparing, so the user's own number is never selectable. An empty number is
            // rejected earlier.
            String phone = NumberUtils.getDialablePhoneWithCountryCode(number);
            String loginPhone = NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName());
            selectable = !phone.equals(loginPhone);
        }
        return selectable;
    }

    @Override
    public boolean isHideStar() {
        return false;
    }

    @Override
    public void onClickAllSelect(boolean isAll) {

    }

    private void setData(List<PureContact> pureContacts, LinkedHashMap<String, Integer> indexLavel) {
        // mPureContacts is replaced even when there is no view, so later selection logic still
        // sees the current contacts.
        mPureContacts.clear();
        mPureContacts.addAll(pureContacts);
        if (activityView != null) {
            // Null is passed for the click beans, so no header entries come before the contacts,
            // unlike the call presenters.
            activityView.setAdapterData(ContactSelectorAdapterUtil.getLocalContactAdatperDatas(mContext, null,pureContacts, this),indexLavel);
            activityView.hideLoadingView();
        }
    }

    @Override
    public int getSearchHint() {
        return R.string.search_enter_phone_num;
    }


    @Override
    public void resultFromEnterpriseActivity(Intent data) {
           // The returned intent is not read; any enterprise result just confirms the current
           // multi-selection.
           multiSelectSure();
    }


    @Override
    public void onFinish(SearchResult result, String key) {
        if (activityView != null) {
            // Results are shown with view type 2 and the search mask that initSearch built.
            activityView.showSearchView(2,
                    result, key,presenterSearchAll.getSearchStype());
        }
    }

    @Override
    public ContactList onSearchCustomResult(String key) {
        // No custom search source, so null is returned for every key.
        return null;
    }


}
