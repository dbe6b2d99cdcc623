/*
 * Drives the contact selector screen used to add members to a group. The view asks for data
 * through getDataList("local"), which loads phone contacts from ContactsCache, either at once or
 * after the cache's first load, and passes them with one fixed header entry to setData, which
 * fills the adapter. Search covers enterprise contacts, local contacts and typed stranger numbers,
 * and canSelect filters out the logged-in user's own number. On confirmation, sureSelect returns
 * copies of the chosen contacts through finishActivity.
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
import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.ui.utils.osutils.EnterpriseContactNameCompatHelper;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.galratec.module_contact.util.ContactSelectorAdapterUtil;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 添加联系人到群，可搜索添加陌生人
 */
public class GroupAddContactPresenter extends SelectorBasePresenter {
    private static final String TAG = GroupAddContactPresenter.class.getSimpleName();


    /**
     * All state (context, view, launching intent, multi-select flag) is handed to the base
     * presenter; this class keeps no fields of its own besides TAG.
     */
    public GroupAddContactPresenter(Activity context, ContactSelectorContract.ActivityView view, Intent intent, boolean mIsMultiSelector) {
        super(context, view, intent, mIsMultiSelector);
    }

    @Override
    public void initFragment() {
        // The tag "local" must match the one checked in getDataList, or no contacts would ever
        // load.
        activityView.addFragment("local");
    }

    @Override
    public int getSelectTitleResId() {
        return R.string.add_group_member;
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
        // The flags are OR'ed into one bitmask; SEARCH_STRANGER lets a typed number not found in
        // contacts be offered, subject to matchStrangerRule.
        int searctType = PresenterSearchAll.SEARCH_SHOW_ENTERPRISE | PresenterSearchAll.SEARCH_CONTACT | PresenterSearchAll.SEARCH_STRANGER;
        return new PresenterSearchAll(mContext, searctType, this);
    }

    @Override
    public void contactClick(Object object, int position) {
        // Clicks are passed straight to the base selectContact with their list position; no
        // per-type handling happens here.
        selectContact(object, position);
    }

    @Override
    public void startEnterpriseSelector(String searchKey) {

        // getStringExtra yields null when the launching intent has no ENTERPRISE_ID, and that null
        // is passed on to the enterprise selector.
        String enterprise_id = mIntent.getStringExtra("ENTERPRISE_ID");
        // The already-chosen keys are copied into a new ArrayList, and limitCount and the confirm
        // label are passed along so the enterprise screen uses the same limit and button text.
        Intent intent =  ContactProxy.g.getUiInterface().startEnterpriseContactsSelector(mContext,
                limitCount,
                new ArrayList<>(SelectedContactsData.getInstance().getDefaultchoosedKeys()),
                source,enterprise_id,0,mContext.getString(getSureBtnResId()));
        // Defaults to 0 when the launching intent carries no mms_pdu_id.
        long mms_pdu_id = mIntent.getLongExtra("mms_pdu_id",0L);
        intent.putExtra("from_work_branch",mIsFromWorkBranch);
        intent.putExtra("mms_pdu_id",mms_pdu_id);
        // The keyword is added only for a non-empty searchKey, but its value is read back from the
        // view's current search text.
        if(!TextUtils.isEmpty(searchKey)){
            intent.putExtra("key_word",activityView.getSearchKey());
        }
        // Started with request code 100, so the activity handling the result must check for that
        // code.
        mContext.startActivityForResult(intent, 100);
    }

    /**
     * Empty: this screen offers no group selector, so the call has no effect.
     */
    @Override
    public void startGroupSelector(String searchKey) {


    }

    // 可作为陌生人添加的号码规则
    @Override
    public boolean matchStrangerRule(String number) {
       return NumberUtils.isConformNumber(number, true, true, false, false);
    }

    @Override
    public void sureSelect(List<BaseContact> contactList, String numbers, ArrayList<String> selectKey) {
        // Each contact is rebuilt with only id, name, rawId and number; other fields are dropped.
        // A null list yields an empty result list, and numbers and selectKey are not used.
        ArrayList<BaseContact> contactArrayListtmp = new ArrayList<>();
        if (contactList != null) {
            for (BaseContact sc : contactList) {
                BaseContact bc = new BaseContact();
                bc.setId(sc.getId());
                bc.setName(sc.getName());
                bc.setRawId(sc.getRawId());
                bc.setNumber(sc.getNumber());
                contactArrayListtmp.add(bc);
            }
        }
        Intent i = new Intent();
        // The caller reads the selection back under "KEY_BASECONTACT_LIST".
        i.putExtra("KEY_BASECONTACT_LIST", contactArrayListtmp);
        finishActivity(i);
    }

    @Override
    public void getDataList(String fragmentTag) {
        // Any tag other than "local" is ignored, since this screen adds only that fragment.
        if (TextUtils.equals(fragmentTag, "local")) {
            getLocalContactList();
        }
    }

    @Override
    public void resultFromEnterpriseActivity(Intent intent) {
        // The returned intent is not read; confirmation is delegated to the base multiSelectSure.
        multiSelectSure();
    }

    @Override
    public void onFinish(SearchResult searchResult, String key) {
        if (activityView != null) {
            activityView.showSearchView(2, searchResult, key, presenterSearchAll.getSearchStype());
        }
    }

    @Override
    public ContactList onSearchCustomResult(String key) {
        // No custom search data is supplied here, unlike the delete presenter, which returns its
        // loaded members.
        return null;
    }

    private void getLocalContactList() {
        // The collections are final so the cache listener can fill the same instances later.
        final LinkedHashMap<String, Integer> indexLavel = new LinkedHashMap<>();
        final List<PureContact> pureContact = new ArrayList<>();
        final List<ContactClickBean> contactClickBeansTmp = new ArrayList<>();
        // The header entry is always first in the list, even when contacts permission is missing.
        ContactClickBean contactClickBean = new ContactClickBean();
        contactClickBean.setName(mContext.getString(EnterpriseContactNameCompatHelper.getSelectedStringResByWorkBranchType(0)));
        contactClickBean.setSearch(false);
        contactClickBean.setType(100);
        contactClickBeansTmp.add(contactClickBean);
        // Without permission only the header is shown, with an empty contact list and empty index.
        if (!hasPermission) {
            setData(contactClickBeansTmp, pureContact, indexLavel);
        } else {
            ContactsCache contactsCache = ContactsCache.getInstance();
            // When the cache has not loaded yet, a listener is added before startLoading, so it is
            // in place when the loader reports.
            if (contactsCache.isUnLoaded()) {
                contactsCache.addOnChangePhoneContactListener(new ContactCacheLoader.OnChangePhoneContactListener() {
                    @Override
                    public void onChangePhoneContact() {
                        LogF.d(TAG + "hdh", "onCacheUpdated: 初次获取缓存完成通知");
                        // indexLavel is handed to the cache call so it can fill in the label index
                        // that setData later passes to the view.
                        List<PureContact> pureContactTmp = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);
                        // Clearing first keeps a repeated notification from adding the same
                        // contacts twice.
                        pureContact.clear();
                        if (pureContactTmp != null) {
                            pureContact.addAll(pureContactTmp);
                        }
                        setData(contactClickBeansTmp, pureContact, indexLavel);
                    }
                });
                contactsCache.startLoading();
            } else {
                // The cache is already loaded, so the same steps run at once.
                List<PureContact> pureContactTmp = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);

                pureContact.clear();
                if (pureContactTmp != null) {
                    pureContact.addAll(pureContactTmp);
                }

                setData(contactClickBeansTmp, pureContact, indexLavel);
            }
        }
    }

    @Override
    public boolean canSelect(String phone) {
        boolean canSelect = false;
        if(TextUtils.isEmpty(phone)){
            canSelect = false;
        }else{
            // Both numbers go through the same normalisation, so one number written in two ways
            // that it unifies still compares equal; a match with the logged-in user returns false,
            // so users cannot add themselves.
            String login = NumberUtils.getDialablePhoneWithCountryCode(phone);
            String sp_tmp = NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName());
            if(!login.equals(sp_tmp)) canSelect = true;
        }
       return canSelect;
    }

    @Override
    public boolean isHideStar() {
        return true;
    }

    @Override
    public void onClickAllSelect(boolean isSelectAll) {

    }

    //设置本地联系人适配器数据
    private void setData(List<ContactClickBean> contactClickBeansTmp, List<PureContact> pureContactTmp, LinkedHashMap<String, Integer> indexLavel) {
        // mPureContacts in the base presenter is replaced in full each time, so it always mirrors
        // the last shown list.
        mPureContacts.clear();
        mPureContacts.addAll(pureContactTmp);
        if (activityView != null) {
            // The adapter rows are built from the header beans followed by the contacts; the view
            // is skipped when it is null.
            activityView.setAdapterData(ContactSelectorAdapterUtil.getLocalContactAdatperDatas(mContext, contactClickBeansTmp, pureContactTmp, this), indexLavel);
            activityView.hideLoadingView();
        }
    }
    @Override
    public int getSearchHint() {
        return R.string.search_enter_phone_num;
    }
}
