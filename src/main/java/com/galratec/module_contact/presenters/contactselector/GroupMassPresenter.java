/*
 * Drives the contact selector screen for choosing mass-send recipients. The "local" fragment shows
 * a group-mass entry and an enterprise entry, then phone contacts from ContactsCache, loaded
 * either at once or after the cache's first load. A "label" tag shows label groups instead. Search
 * covers enterprise and local contacts, and any non-empty number can be selected. On confirmation
 * the chosen contacts and label group ids go into a RESULT_OK result, and the activity finishes
 * itself.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.beans.ContactClickBean;
import com.cmcc.cmrcs.android.data.SearchResult;
import com.cmcc.cmrcs.android.data.contact.data.ContactCacheLoader;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.data.group.data.GroupList;
import com.cmcc.cmrcs.android.ui.utils.GroupUtils;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.galratec.module_contact.util.ContactSelectorAdapterUtil;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulecontact.ContactProxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GroupMassPresenter extends SelectorBasePresenter {

    private static final String TAG = GroupMassPresenter.class.getSimpleName();

    public GroupMassPresenter(Activity context, ContactSelectorContract.ActivityView view, Intent intent,boolean isMultiSelect) {
        super(context, view, intent,isMultiSelect);
    }

    @Override
    public void initFragment() {
        // Only "local" is added here; getDataList also serves a "label" tag when the view requests
        // it.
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
        // Unlike the add presenter, SEARCH_STRANGER is not set.
        int searctType =PresenterSearchAll.SEARCH_SHOW_ENTERPRISE | PresenterSearchAll.SEARCH_CONTACT;
        return new PresenterSearchAll(mContext,searctType,this);
    }

    @Override
    public void contactClick(Object object, int position) {
        selectContact(object,position);
    }

    @Override
    public void startEnterpriseSelector(String searchKey) {
        String enterprise_id = mIntent.getStringExtra("ENTERPRISE_ID");
        // Builds the enterprise selector with the current limit, the chosen keys copied into a new
        // list, and the same confirm label; the rest matches the add presenter.
        Intent intent =  ContactProxy.g.getUiInterface().startEnterpriseContactsSelector(mContext,
                limitCount,
                new ArrayList<>(SelectedContactsData.getInstance().getDefaultchoosedKeys()),
                source,enterprise_id,0,mContext.getString(getSureBtnResId()));
        long mms_pdu_id = mIntent.getLongExtra("mms_pdu_id",0L);
        intent.putExtra("from_work_branch",mIsFromWorkBranch);
        intent.putExtra("mms_pdu_id",mms_pdu_id);
        // Added only for a non-empty searchKey, with the value taken from the view's search text.
        if(!TextUtils.isEmpty(searchKey)){
            intent.putExtra("key_word",activityView.getSearchKey());
        }
        // Request code 100 identifies this result to the activity.
        mContext.startActivityForResult(intent, 100);

    }

    /**
     * Empty: no group selector is started from this screen.
     */
    @Override
    public void startGroupSelector(String searchKey) {

    }



    @Override
    public void sureSelect(List<BaseContact> contactList, String numbers, ArrayList<String> selectKey) {
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        // The list is cast to ArrayList and stored as is, without the four-field copy the add and
        // delete presenters make.
        bundle.putParcelableArrayList("KEY_INTENT_RESULT_CODE", (ArrayList) contactList);
        // The chosen label group ids come from the SelectedContactsData singleton, not from the
        // method's arguments.
        bundle.putIntegerArrayList("KEY_INTENT_LABEL_GROUP_ID_LIST", SelectedContactsData.getInstance().getChooseGroupIdList());
        i.putExtras(bundle);
        // Sets the result and finishes directly rather than going through finishActivity.
        mContext.setResult(Activity.RESULT_OK, i);
        mContext.finish();
    }


    @Override
    public void onFinish(SearchResult searchResult, String key) {
        if(activityView != null){
            activityView.showSearchView(2,searchResult,key,presenterSearchAll.getSearchStype());
        }
    }

    @Override
    public ContactList onSearchCustomResult(String key) {
        return null;
    }

    @Override
    public void getDataList(String fragmentTag) {
        // "local" loads contacts, "label" loads label groups, and any other tag is ignored.
        if (TextUtils.equals(fragmentTag, "local")) {
            getLocalContactList();
        }else if (TextUtils.equals(fragmentTag, "label")){
            getLabelGroupContactList();
        }
    }

    private void getLocalContactList() {
        final LinkedHashMap<String, Integer> indexLavel = new LinkedHashMap<>();
        final List<PureContact> pureContact = new ArrayList<>();
        final List<ContactClickBean> contactClickBeansTmp = new ArrayList<>();
        // Two header entries come first: the group-mass entry, then the enterprise entry built
        // with 0.
        contactClickBeansTmp.add(getGroupMassViewData());
        contactClickBeansTmp.add(getEnterpriseViewClickBean(0));
        // Without permission only the two headers are shown.
        if (!hasPermission) {
            setData(contactClickBeansTmp, pureContact, indexLavel);
        } else {
            ContactsCache contactsCache = ContactsCache.getInstance();
            // When the cache has not loaded yet, the listener is added before startLoading so it
            // is in place when the loader reports; otherwise the cached contacts are used at once.
            if (contactsCache.isUnLoaded()) {
                contactsCache.addOnChangePhoneContactListener(new ContactCacheLoader.OnChangePhoneContactListener() {
                    @Override
                    public void onChangePhoneContact() {
                        LogF.d(TAG + "hdh", "onCacheUpdated: 初次获取缓存完成通知");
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
                List<PureContact> pureContactTmp = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);

                pureContact.clear();
                if (pureContactTmp != null) {
                    pureContact.addAll(pureContactTmp);
                }

                setData(contactClickBeansTmp, pureContact, indexLavel);
            }
        }
    }
    //设置本地联系人适配器数据
    private void setData(List<ContactClickBean> contactClickBeansTmp, List<PureContact> pureContactTmp, LinkedHashMap<String, Integer> indexLavel) {
        mPureContacts.clear();
        // mPureContacts in the base presenter is replaced in full each time.
        mPureContacts.addAll(pureContactTmp);
        if (activityView != null) {
            activityView.setAdapterData(ContactSelectorAdapterUtil.getLocalContactAdatperDatas(mContext, contactClickBeansTmp, pureContactTmp, this), indexLavel);
            activityView.hideLoadingView();
        }
    }

    private void getLabelGroupContactList() {
         // The label list is shown with an empty index map, so the index bar has no labels for
         // this fragment.
         GroupList groups = GroupUtils.getGroupList(mContext,false);
        if (activityView != null) {
            activityView.setAdapterData(ContactSelectorAdapterUtil.getLabelAdatperDatas(mContext, null, groups),new LinkedHashMap<>());
        }
    }

    @Override
    public int getSearchHint() {
        return R.string.search;
    }

    @Override
    public void resultFromEnterpriseActivity(Intent intent) {
        multiSelectSure();

    }

    @Override
    public boolean matchStrangerRule(String number) {
        // All four flags are true, unlike the add presenter's true, true, false, false.
        return NumberUtils.isConformNumber(number, true, true, true, true);
    }

    @Override
    public boolean canSelect(String phone) {
        // Only empty numbers are rejected; unlike the add and delete presenters, the user's own
        // number stays selectable.
        return TextUtils.isEmpty(phone)? false:true;
    }

    @Override
    public boolean isHideStar() {
        return false;
    }

    @Override
    public void onClickAllSelect(boolean isSelectAll) {

    }
}
