/*
 * Lists the contacts attached to label mLabelId and lets the user pick some to remove. The picks
 * return as copied BaseContacts under "KEY_BASECONTACT_LIST" through finishActivity. The contact
 * data for search and the adapter list both come from GroupUtils for the same label id. Search
 * uses given-data mode over that stored list. Stars are hidden, and the user's own number cannot
 * be picked.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.SearchResult;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.ui.utils.GroupUtils;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.galratec.module_contact.util.ContactSelectorAdapterUtil;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.contact.model.PureContact;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.ArrayList;
import java.util.List;

public class LabelDeleteMemberPresenter extends SelectorBasePresenter {

    public LabelDeleteMemberPresenter(Activity context, ContactSelectorContract.ActivityView activityView, Intent intent, boolean mutilSelect) {
        super(context, activityView, intent, mutilSelect);
    }

    @Override
    public void initFragment() {
        activityView.addFragment("local");
    }

    @Override
    public int getSelectTitleResId() {
        return R.string.kick_participant;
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
        // SEARCH_GIVEN_DATA makes search run over what onSearchCustomResult returns, which is the
        // label's contact list.
        return new PresenterSearchAll(mContext, PresenterSearchAll.SEARCH_GIVEN_DATA, this);
    }

    @Override
    public void contactClick(Object object, int pos) {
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
        return NumberUtils.isConformNumber(searchKey, true, true, false, false);
    }

    @Override
    public void sureSelect(List<BaseContact> list, String finalName, ArrayList<String> originalNumbers) {
        ArrayList<BaseContact> contacts = new ArrayList<>();
        if (list != null) {
            // Only id, name, rawId and number are copied. A null list yields an empty result list.
            for (BaseContact sc : list) {
                BaseContact bc = new BaseContact();
                bc.setId(sc.getId());
                bc.setName(sc.getName());
                bc.setRawId(sc.getRawId());
                bc.setNumber(sc.getNumber());
                contacts.add(bc);
            }
        }
        Intent mIntent = new Intent();
        mIntent.putExtra("KEY_BASECONTACT_LIST", contacts);
        finishActivity(mIntent);
    }

    @Override
    public void getDataList(String tag) {
        if (TextUtils.equals(tag, "local")) {
            getLocalContactList();
        }
    }


    private void getLocalContactList() {
        // With mLabelId equal to -1, nothing is loaded and the loading view is left as is.
        if (mLabelId != -1) {
           mContactDataForSearchList = GroupUtils.getContactsByLabelId(mContext, mLabelId);
            final List<PureContact> pureContacts = GroupUtils.getPureContactsByLabelId(mContext, mLabelId);
            // limitCount is set to the label's contact count; for example, 5 contacts give a
            // limitCount of 5.
            limitCount = pureContacts.size();
            if (activityView != null && pureContacts != null ) {
                    mPureContacts.clear();
                    mPureContacts.addAll(pureContacts);
                    activityView.hideLoadingView();
                    // The index labels are generated from the same pureContacts list, so they line
                    // up with the adapter rows.
                    activityView.setAdapterData(ContactSelectorAdapterUtil.getLocalContactAdatperDatas(mContext, null, pureContacts, this),
                            ContactsCache.getInstance().generateIndexLabel_contactPositon(pureContacts));
            }
        }
    }

    @Override
    public boolean canSelect(String phoneNum) {
        // Allows any non-empty number except the logged-in user's own, with both normalised with
        // the country code first.
        return !TextUtils.isEmpty(phoneNum) && !NumberUtils.getDialablePhoneWithCountryCode(phoneNum).equals(NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName()));
    }

    @Override
    public boolean isHideStar() {
        // Returns true, so stars are hidden in this list.
        return true;
    }

    @Override
    public void onClickAllSelect(boolean allSelect) {
    }

    @Override
    public int getSearchHint() {
        return R.string.search_label_people;
    }

    @Override
    public void resultFromEnterpriseActivity(Intent intent) {
        multiSelectSure();
    }

    @Override
    public void onFinish(SearchResult searchResult, String queryString) {
        if (activityView != null)
            activityView.showSearchView(2, searchResult, queryString, presenterSearchAll.getSearchStype());
    }

    @Override
    public ContactList onSearchCustomResult(String str) {
        // Returns the label contacts stored by getLocalContactList; this stays unset if the label
        // id is -1 or no load has run.
        return mContactDataForSearchList;
    }
}
