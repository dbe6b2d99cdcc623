/*
 * Runs a multi-select contact picker with a confirm button and no enterprise entry or enterprise
 * selector launch. The "local" tab loads contacts from the shared ContactsCache, either directly
 * or after the cache's first load, and setData stores them in mPureContacts before passing adapter
 * rows and a label map to the view. Taps go to the inherited selectContact instead of acting at
 * once. sureSelect appends the default chosen contacts to the list being confirmed.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.SearchResult;
import com.cmcc.cmrcs.android.data.contact.data.ContactCacheLoader;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.galratec.module_contact.util.ContactSelectorAdapterUtil;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class OfflineSmsPresenter extends SelectorBasePresenter {

    private static final String TAG = OfflineSmsPresenter.class.getSimpleName();

    public OfflineSmsPresenter(Activity context, ContactSelectorContract.ActivityView activityView, Intent intent, boolean hasMultiStrangerCall) {
        super(context, activityView, intent, hasMultiStrangerCall);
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
        // Unlike single-pick selectors, a confirm-button label is supplied, since picks accumulate
        // until confirmed.
        return R.string.sure;
    }

    @Override
    public boolean hasMultiTime() {
        return false;
    }

    @Override
    public PresenterSearchAll initSearch() {
        // Search is limited to phone contacts and strangers; enterprise results are not requested.
        int showSearReslut =
                PresenterSearchAll.SEARCH_CONTACT
                        | PresenterSearchAll.SEARCH_STRANGER;
        return new PresenterSearchAll(mContext, showSearReslut, this);
    }

    @Override
    public void contactClick(Object object, int position) {
        // The tapped item and its position go to the inherited selectContact, which keeps the
        // selection open for more picks.
        selectContact(object, position);
    }

    @Override
    public void startEnterpriseSelector(String defNum) {

    }

    @Override
    public void startGroupSelector(String defNum) {

    }

    @Override
    public boolean matchStrangerRule(String text) {
        return NumberUtils.isConformNumber(text, true, true, false, false);
    }

    @Override
    public void sureSelect(List<BaseContact> canInvitePeople, String formatNum, ArrayList<String> choosedPhoneNum) {
        // The caller's list is changed in place and nothing is returned. It must really be an
        // ArrayList, or the cast below fails, and a null list is left untouched. For example, two
        // picked contacts plus one default contact give a list of three.
        if (canInvitePeople != null) {
            Collection<BaseContact> defaultsContacts = SelectedContactsData.getInstance().getDefaultchoosedContacts();
            ArrayList<BaseContact> send = (ArrayList<BaseContact>) canInvitePeople;
            if (defaultsContacts != null) {
                send.addAll(defaultsContacts);
            }
        }
    }


    @Override
    public void getDataList(String tv) {
        // Only the "local" key loads data; other keys are ignored.
        if (TextUtils.equals(tv, "local")) {
            getLocalContactList();
        }
    }

    private void getLocalContactList() {
        final LinkedHashMap<String, Integer> indexLavel = new LinkedHashMap<String, Integer>();
        final List<PureContact> pureContacts = new ArrayList<PureContact>();
        // Without permission, an empty contact list and label map are shown, so the view still
        // leaves its loading state.
        if (!hasPermission) {
            setData(pureContacts, indexLavel);
        } else {
            final ContactsCache contactsCache = ContactsCache.getInstance();
            // The listener is registered before startLoading so the first-load notice cannot be
            // missed. Its callback fills the same final list and map declared above.
            if (contactsCache.isUnLoaded()) {
                contactsCache.addOnChangePhoneContactListener(new ContactCacheLoader.OnChangePhoneContactListener() {
                    @Override
                    public void onChangePhoneContact() {
                        LogF.d(TAG + "hdh", "onCacheUpdated: 初次获取缓存完成通知");
                        List<PureContact> cachedContacts = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);
                        // Clearing first keeps repeated notifications from doubling the rows; a
                        // null cache result leaves the list empty.
                        pureContacts.clear();
                        if (cachedContacts != null) {
                            pureContacts.addAll(cachedContacts);
                        }
                        setData(pureContacts, indexLavel);
                    }
                });
                contactsCache.startLoading();
            } else {
                List<PureContact> cachedContacts = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);
                pureContacts.clear();
                if (cachedContacts != null) {
                    pureContacts.addAll(cachedContacts);
                }
                setData(pureContacts, indexLavel);
            }
        }
    }

    @Override
    public boolean canSelect(String phone) {
        boolean result = false;
        // An empty number is never selectable. Otherwise both numbers go through the same
        // normalisation, and a match with the login number is rejected.
        if (TextUtils.isEmpty(phone)) {
            result = false;
        } else {
            String localPhone = NumberUtils.getDialablePhoneWithCountryCode(phone);
            String loginPhone = NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName());
            result = !localPhone.equals(loginPhone);
        }
        return result;
    }

    @Override
    public boolean isHideStar() {
        return false;
    }

    @Override
    public void onClickAllSelect(boolean checked) {

    }


    private void setData(List<PureContact> pureContacts, LinkedHashMap<String, Integer> indexLavel) {
        mPureContacts.clear();
        mPureContacts.addAll(pureContacts);
        if (activityView != null) {
            // null is passed where the other selectors pass their click-bean rows, so no extra
            // entry is placed ahead of the contacts.
            activityView.setAdapterData(ContactSelectorAdapterUtil.getLocalContactAdatperDatas(mContext, null, pureContacts, this), indexLavel);
            activityView.hideLoadingView();
        }
    }

    @Override
    public int getSearchHint() {
        return R.string.search_enter_phone_num;
    }

    @Override
    public void resultFromEnterpriseActivity(Intent intent) {
        // Returning from the enterprise screen goes straight to the inherited multiSelectSure
        // confirmation path.
        multiSelectSure();
    }


    @Override
    public void onFinish(SearchResult searchResult, String searchText) {
        if (activityView != null)
            activityView.showSearchView(2, searchResult, searchText, presenterSearchAll.getSearchStype());
    }

    @Override
    public ContactList onSearchCustomResult(String searchText) {
        return null;
    }


}
