/*
 * Picks people to add to a multi-party call. The list starts with an enterprise entry, and search
 * covers enterprise, contact and stranger results. The constructor sets the title and the confirm
 * button. getDataList loads local contacts from ContactsCache, either at once or after the cache's
 * first load, and passes them to setData with the enterprise entry ahead of them. sureSelect
 * returns the picks to the caller. On API 21 and above they go back as a parcelable list in the
 * activity result; below that they go through CallProxy's backToMultiPartyActivity.
 * startEnterpriseSelector opens the enterprise picker for result with request code 100, and
 * resultFromEnterpriseActivity confirms the current selection when an enterprise result arrives.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.beans.ContactClickBean;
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
import com.fendarel.module.proxys.modulecall.CallProxy;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * content：多方通话添加人
 */

public class MultiCallAddPersonPresenter extends SelectorBasePresenter {
    private final static String TAG = MultiCallAddPersonPresenter.class.getSimpleName();

    public MultiCallAddPersonPresenter(Activity context, ContactSelectorContract.ActivityView activityView, Intent intent, boolean isMultiSelector) {
        super(context, activityView, intent, isMultiSelector);
        // The title and button ids come from the overrides below; calling them from the
        // constructor is harmless because they only return constants.
        setTitle(getSelectTitleResId(), true, getSureBtnResId());
    }

    @Override
    public void initFragment() {
        activityView.addFragment("local");

    }

    @Override
    public int getSelectTitleResId() {
        return R.string.fetion_call;
    }

    @Override
    public int getSureBtnResId() {
        return R.string.callfor;
    }

    @Override
    public boolean hasMultiTime() {
        return  true;
    }

    @Override
    public PresenterSearchAll initSearch() {
        // The three flags are ORed into one mask, so one search returns enterprise, contact and
        // stranger matches together.
        int searchType =PresenterSearchAll.SEARCH_SHOW_ENTERPRISE|PresenterSearchAll.SEARCH_CONTACT|PresenterSearchAll.SEARCH_STRANGER;
        return new PresenterSearchAll(mContext,searchType,this);
    }

    @Override
    public void contactClick(Object object, int position) {
        selectContact(object,position);
    }


    @Override
    public boolean matchStrangerRule(String number) {
        // All four flags are true, which is looser than the local presenter, where the last two
        // are false.
        return NumberUtils.isConformNumber(number,true,true,true,true);
    }

    @Override
    public void sureSelect(List<BaseContact> list, String name, ArrayList<String> number) {
        // API level 21 decides the return path: a result intent at 21 and above, a direct call
        // into the multi-party screen below it.
        if (Build.VERSION.SDK_INT >= 21) {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            // The unchecked cast needs every BaseContact in the list to be Parcelable. Despite its
            // name, the key carries the contact list, not a code.
            bundle.putParcelableArrayList("KEY_INTENT_RESULT_CODE", (ArrayList<? extends Parcelable>) list);
            data.putExtras(bundle);
            mContext.setResult(Activity.RESULT_OK, data);
        } else {
            // On older versions a list that is not an ArrayList is only logged; the activity still
            // finishes and hands nothing back.
            if (list instanceof ArrayList) {
                CallProxy.g.getUiInterface().backToMultiPartyActivity(mContext,list);
            } else {
                LogF.d(TAG, "error: handleGeneralResult list is not ArrayList");
            }
        }
        // finish runs on every path, so the picker always closes after confirming.
        mContext.finish();
    }

    @Override
    public void startEnterpriseSelector(String searchKey) {
        String enterpriseId = mIntent.getStringExtra("ENTERPRISE_ID");
        // The enterprise picker receives the limit, a fresh copy of the preselected keys, source,
        // the enterprise id from the launching intent, 0, and the confirm button text, so both
        // pickers share the same limit and label.
        Intent mIntentEntrp = ContactProxy.g.getUiInterface().startEnterpriseContactsSelector(mContext, limitCount, new ArrayList<String>(SelectedContactsData.getInstance().getDefaultchoosedKeys()),
                source, enterpriseId, 0, mContext.getString(getSureBtnResId()));
        // A missing mms_pdu_id defaults to 0 and is forwarded along with the work-branch flag.
        long mmsPduId = mIntent.getLongExtra("mms_pdu_id", 0);
        mIntentEntrp.putExtra("from_work_branch", mIsFromWorkBranch);
        mIntentEntrp.putExtra("mms_pdu_id", mmsPduId);
        // searchKey only decides whether a keyword is sent; the value actually sent is the view's
        // current search key, not this parameter.
        if (!TextUtils.isEmpty(searchKey)){
            mIntentEntrp.putExtra("key_word",activityView.getSearchKey());
        }
        // Request code 100 marks this launch so its result can be told apart from other results.
        mContext.startActivityForResult(mIntentEntrp, 100);
    }

    @Override
    public void startGroupSelector(String searchKey) {

    }

    @Override
    public void getDataList(String fragmentTag) {
        if (TextUtils.equals(fragmentTag,"local")){
            getLocalContactList();
        }
    }
    /**
     * 获取本地所有的数据
     * */
    private void getLocalContactList() {
        final LinkedHashMap<String, Integer> indexLavel = new LinkedHashMap<>();
        final List<PureContact> pureContacts = new ArrayList<>();
        final List<ContactClickBean> clickBeanList = new ArrayList<>();
        // The enterprise entry, built with argument 0, is added before the permission check, so it
        // appears even when contacts cannot be read.
        clickBeanList.add(getEnterpriseViewClickBean(0));
        // Without permission the list holds only the enterprise entry, and the loading view is
        // still hidden.
        if (!hasPermission) {
            setData(clickBeanList, pureContacts, indexLavel);
        } else {
            ContactsCache contactsCache = ContactsCache.getInstance();
            if (contactsCache.isUnLoaded()) {
                // The listener is attached before startLoading, so the first-load notice reaches
                // it.
                contactsCache.addOnChangePhoneContactListener(new ContactCacheLoader.OnChangePhoneContactListener() {
                    @Override
                    public void onChangePhoneContact() {
                        LogF.d(TAG + "hdh", "onCacheUpdated: 初次获取缓存完成通知");
                        List<PureContact> pureContact = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);
                        // Clearing before refilling keeps a repeated cache notice from duplicating
                        // rows in the captured list.
                        pureContacts.clear();
                        if (pureContact != null) {
                            pureContacts.addAll(pureContact);
                        }
                        setData(clickBeanList, pureContacts, indexLavel);
                    }
                });
                contactsCache.startLoading();
            } else {
                // The cache is already filled, so the rows are built at once.
                List<PureContact> pureContact = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);
                pureContacts.clear();
                if (pureContact != null)
                    pureContacts.addAll(pureContact);
                setData(clickBeanList, pureContacts, indexLavel);
            }
        }
    }


    @Override
    public boolean canSelect(String number) {
        boolean selectable = false;
        if (TextUtils.isEmpty(number)) {
            selectable = false;
        } else {
            // Both numbers get the same normalization, so the logged-in user cannot add
            // themselves. An empty or null number is refused.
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

    private void setData(List<ContactClickBean> contactClickBeans, List<PureContact> pureContacts, LinkedHashMap<String, Integer> indexLavel) {
        // The shared mPureContacts is refreshed even when the view is gone.
        mPureContacts.clear();
        mPureContacts.addAll(pureContacts);
        if (activityView != null) {
            // The click beans are passed along, so the enterprise entry heads the contact rows in
            // the adapter.
            activityView.setAdapterData(ContactSelectorAdapterUtil.getLocalContactAdatperDatas(mContext, contactClickBeans,pureContacts, this),indexLavel);
            activityView.hideLoadingView();
        }
    }

    @Override
    public int getSearchHint() {
        return R.string.search_enter_phone_num;
    }


    @Override
    public void resultFromEnterpriseActivity(Intent data) {
        // The enterprise result intent is ignored; its arrival alone confirms the selection.
        multiSelectSure();
    }


    @Override
    public void onFinish(SearchResult result, String key) {
        if (activityView != null){
            // Results are shown with view type 2 and the three-flag mask from initSearch.
            activityView.showSearchView(2,
                    result, key,presenterSearchAll.getSearchStype());
        }
    }


    @Override
    public ContactList onSearchCustomResult(String key) {
        // Null means no custom search results for any key.
        return null;
    }

}
