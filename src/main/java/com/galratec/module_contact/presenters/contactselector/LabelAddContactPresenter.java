/*
 * Lets the user pick phone contacts and returns copies of them to the caller under
 * "KEY_BASECONTACT_LIST" through finishActivity. Without contacts permission it shows an empty
 * list. Otherwise it reads contacts from ContactsCache, either at once or, if the cache has not
 * loaded yet, from a listener that fires after startLoading. canSelect keeps out empty numbers,
 * the user's own number and SIM-account contacts. Search runs through PresenterSearchAll in
 * contact mode, and onFinish shows its results.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.beans.ContactClickBean;
import com.cmcc.cmrcs.android.data.SearchResult;
import com.cmcc.cmrcs.android.data.contact.data.ContactCacheLoader;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.galratec.module_contact.util.ContactSelectorAdapterUtil;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LabelAddContactPresenter extends SelectorBasePresenter {

    public LabelAddContactPresenter(Activity context, ContactSelectorContract.ActivityView activityView, Intent intent, boolean mutilSelect) {
        super(context, activityView, intent, mutilSelect);
    }

    private static final String TAG = LabelAddContactPresenter.class.getSimpleName();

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
        // SEARCH_CONTACT mode searches contacts itself, so onSearchCustomResult is not relied on
        // and returns null.
        return new PresenterSearchAll(mContext, PresenterSearchAll.SEARCH_CONTACT, this);
    }

    @Override
    public void contactClick(Object object, int pos) {
        // Delegates to the base selectContact, which handles selecting the tapped item.
        selectContact(object, pos);
    }

    @Override
    public void startEnterpriseSelector(String needMultiSelect) {

    }

    @Override
    public void startGroupSelector(String needMultiSelect) {

    }

    @Override
    public boolean matchStrangerRule(String searchKey) {
        // A search key counts as a stranger number when NumberUtils.isConformNumber accepts it
        // with these flag values.
        return NumberUtils.isConformNumber(searchKey, true, true, false, false);
    }

    @Override
    public void sureSelect(List<BaseContact> list, String finalName, ArrayList<String> originalNumbers) {
        // Copies only id, name, rawId, number, enterprise name, email and position into fresh
        // BaseContact objects. A null list returns an empty ArrayList rather than no extra.
        ArrayList<BaseContact> contacts = new ArrayList<>();
        if (list != null) {
            for (BaseContact sc : list) {
                BaseContact bc = new BaseContact();
                bc.setId(sc.getId());
                bc.setName(sc.getName());
                bc.setRawId(sc.getRawId());
                bc.setNumber(sc.getNumber());
                bc.setEnterpriseName(sc.getEnterpriseName());
                bc.setEmail(sc.getEmail());
                bc.setPosition(sc.getPosition());
                contacts.add(bc);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("KEY_BASECONTACT_LIST", contacts);
        finishActivity(intent);
    }

    @Override
    public void getDataList(String tag) {
        if (TextUtils.equals(tag, "local")) {
            getLocalContactList();
        }
    }


    private void getLocalContactList() {
        // The three collections are final so the cache listener can reuse them later. indexLablel
        // goes to getSelectContactsWithLabelPosition and then to setData as the index labels.
        final LinkedHashMap<String, Integer> indexLablel = new LinkedHashMap<>();
        final List<PureContact> pureContacts = new ArrayList<>();
        // Stays empty on every path here and is passed to the adapter as the click-bean list.
        final List<ContactClickBean> clickBeanList = new ArrayList<>();
        if (!hasPermission) {
            // Without permission, an empty contact list and empty labels are shown, and the
            // loading view is still hidden.
            setData(clickBeanList, pureContacts, indexLablel);
        } else {
            ContactsCache contactsCache = ContactsCache.getInstance();

            if (contactsCache.isUnLoaded()) {//缓存未加载

                // The listener is added before startLoading, so the first-load notification cannot
                // arrive before anything is listening.
                contactsCache.addOnChangePhoneContactListener(new ContactCacheLoader.OnChangePhoneContactListener() {
                    @Override
                    public void onChangePhoneContact() {
                        LogF.d(TAG + "hdh", "onCacheUpdated: 初次获取缓存完成通知");

                        List<PureContact> pureContact = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLablel);
                        pureContacts.clear();
                        // A null result from the cache leaves the list empty rather than failing.
                        if (pureContact != null)
                            pureContacts.addAll(pureContact);
                        setData(clickBeanList, pureContacts, indexLablel);

                    }
                });

                contactsCache.startLoading();

            } else {
                List<PureContact> pureContact = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLablel);
                pureContacts.clear();
                if (pureContact != null)
                    pureContacts.addAll(pureContact);

                setData(clickBeanList, pureContacts, indexLablel);
            }
        }
    }

    @Override
    public boolean canSelect(String phoneNum) {
        // Three exclusions apply in order: an empty number, the logged-in user's own number after
        // normalisation, and a contact found in the cache whose account type is
        // "ACCOUNT_SIM_CONTACT".
        if (TextUtils.isEmpty(phoneNum)) {
            return false;
        }
        if (NumberUtils.getDialablePhoneWithCountryCode(phoneNum).equals(NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName()))) {
            return false;
        }

        SimpleContact contact = ContactsCache.getInstance().searchContactByNumber(phoneNum);
        if(null != contact && "ACCOUNT_SIM_CONTACT".equals(contact.getAccountType())){
            return false;
        }else {
            return true;
        }

    }

    @Override
    public boolean isHideStar() {
        return false;
    }

    @Override
    public void onClickAllSelect(boolean allSelect) {

    }

    private void setData(List<ContactClickBean> contactClickBeans, List<PureContact> pureContacts, LinkedHashMap<String, Integer> indexLablel) {
        // mPureContacts is refreshed even when activityView is null, which keeps the base
        // presenter's copy in step with the shown data.
        mPureContacts.clear();
        mPureContacts.addAll(pureContacts);
        if (activityView != null) {
            activityView.setAdapterData(ContactSelectorAdapterUtil.getLocalContactAdatperDatas(mContext, contactClickBeans, pureContacts,  this), indexLablel);
            activityView.hideLoadingView();
        }
    }

    @Override
    public int getSearchHint() {
        return R.string.search_enter_phone_num;
    }

    @Override
    public void resultFromEnterpriseActivity(Intent intent) {
        // A result from the enterprise screen goes straight to the base multiSelectSure.
        multiSelectSure();
    }

    @Override
    public void onFinish(SearchResult searchResult, String queryString) {
        if (activityView != null)
            activityView.showSearchView(2, searchResult, queryString, presenterSearchAll.getSearchStype());
    }

    @Override
    public ContactList onSearchCustomResult(String str) {
        return null;
    }
}
