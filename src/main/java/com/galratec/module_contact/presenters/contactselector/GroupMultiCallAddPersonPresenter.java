/*
 * Lets the user pick group members to add to a multi-party call and hands them back to the call
 * screen. getDataList loads the group through ContractSelectModelImpl with this presenter as the
 * callback. onLoadFinished then converts the cursor into search data and sorted members before
 * passing adapter data and index labels to the view. Clicks go to the base class's selectContact,
 * there is no all-select, and sureSelect returns the selection either as an activity result or, on
 * older platforms, through the call module.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.SearchResult;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.data.group.GroupMemberUtil;
import com.cmcc.cmrcs.android.ui.utils.GroupUtils;
import com.cmcc.cmrcs.android.ui.view.PureIndexBar;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.galratec.module_contact.model.ContractSelectModel;
import com.galratec.module_contact.model.ContractSelectModelImpl;
import com.galratec.module_contact.util.ContactSelectorAdapterUtil;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.model.GroupMember;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulecall.CallProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class GroupMultiCallAddPersonPresenter extends SelectorBasePresenter
        implements ContractSelectModel.ContractSelectModelLoadFinishCallback {
    private static final String TAG = GroupMultiCallAddPersonPresenter.class.getSimpleName();

    /**
     * Created on the first load and reused afterwards.
     */
    ContractSelectModel mContractSelectModel;

    public GroupMultiCallAddPersonPresenter(Activity context, ContactSelectorContract.ActivityView activityView,
                                            Intent intent, boolean isMultiSelector) {
        super(context, activityView, intent, isMultiSelector);
        // The title and confirm button are set at construction from the two resource getters
        // below.
        setTitle(getSelectTitleResId(), true, getSureBtnResId());
    }

    @Override
    public void initFragment() {
        activityView.addFragment("group_member");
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
        return true;
    }

    @Override
    public PresenterSearchAll initSearch() {
        return new PresenterSearchAll(mContext, PresenterSearchAll.SEARCH_GIVEN_DATA, this);
    }

    @Override
    public void startEnterpriseSelector(String searchKey) {

    }

    @Override
    public void startGroupSelector(String searchKey) {

    }
    @Override
    public void contactClick(Object object, int position) {
        // Selection state is handled entirely by the base class.
        selectContact(object, position);
    }

    @Override
    public void sureSelect(List<BaseContact> list, String names, ArrayList<String> numbers) {
        // On Lollipop and later, the list goes back as a parcelable list under
        // KEY_INTENT_RESULT_CODE. Earlier versions reopen the multi-party screen through
        // CallProxy, which needs an ArrayList. The activity finishes in every branch, including
        // when nothing is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("KEY_INTENT_RESULT_CODE", (ArrayList<BaseContact>) list);
            resultIntent.putExtras(bundle);
            mContext.setResult(Activity.RESULT_OK, resultIntent);
        } else if (list instanceof ArrayList) {
            CallProxy.g.getUiInterface().backToMultiPartyActivity(mContext, list);
        } else {
            LogF.d(TAG, "error: handleGeneralResult list is not ArrayList");
        }
        mContext.finish();
    }

    @Override
    public boolean matchStrangerRule(String text) {
        // Typed text that passes NumberUtils.isConformNumber with these flags matches the stranger
        // rule.
        return NumberUtils.isConformNumber(text, true, true, false, false);
    }

    @Override
    public void getDataList(String fragmentTag) {
        // Only the group member fragment loads data. No loading view is shown here, although
        // onLoadFinished hides it.
        if (TextUtils.equals(fragmentTag, "group_member")) {
            getGroupMemberList();
        }
    }

    private void getGroupMemberList() {
        if (mContractSelectModel == null) {
            mContractSelectModel = new ContractSelectModelImpl();
        }
        mContractSelectModel.loadContractList(mContext, activityView.getActivityLoaderManager(), this, mGroupId, null);
    }

    @Override
    public int getSearchHint() {
        return R.string.search_group_people;
    }

    @Override
    public void resultFromEnterpriseActivity(Intent intent) {
        multiSelectSure();
    }

    /**
     * The logged-in user is always rejected, compared after both numbers are normalised with the
     * country code.
     */
    @Override
    public boolean canSelect(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }

        //若选择的联系人是自己
        String phone = NumberUtils.getDialablePhoneWithCountryCode(number);
        String sp_tmp = NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName());
        if (phone.equals(sp_tmp)) {
            return false;
        }
        // The level lookup uses the normalised number, while the cache check below uses the raw
        // one.
        int level = GroupUtils.getGroupLevel(mContext, mGroupId, phone);
        // When groupType is above 1, the owner and admins are rejected only if the number is
        // absent from ContactsCache, so a leader saved as a local contact stays selectable.
        if (groupType > 1 && ContactsCache.getInstance().searchContactByNumber(number) == null) {
            if (GroupUtils.isGroupAdvancedLeader(mContext, mGroupId, level)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isHideStar() {
        return true;
    }

    /**
     * All-select is not offered for calls, so this does nothing.
     */
    @Override
    public void onClickAllSelect(boolean allSelect) {
    }

    @Override
    public void onLoadFinished(Cursor cursor) {
        // The same cursor feeds both the search data and the member list.
        mContactDataForSearchList = changeCursorToDataInThread(cursor);

        List<GroupMember> data;
        data = GroupMemberUtil.cursorToGroupMember(mContext, cursor, mGroupId, groupType);
        if (data != null) {
            PureIndexBar.sortGroupMembers(data, new PureIndexBar.OnSortedListener() {
                @Override
                public void OnSorted(List<?> data) {
                    // The member list and adapter are replaced only when the view and the sorted
                    // data exist. No limit is derived, and the loading view is hidden before the
                    // adapter is filled.
                    if (activityView != null && data != null) {
                        mGroupmenbers.clear();
                        mGroupmenbers.addAll((Collection<? extends GroupMember>)data);
                        final LinkedHashMap<String, Integer> indexLables = PureIndexBar.generateGroupMemberIndexLabels(mGroupmenbers);
                        activityView.hideLoadingView();
                        activityView.setAdapterData(ContactSelectorAdapterUtil.getGroupMemberAdatperDatas(mContext, null, mGroupmenbers, GroupMultiCallAddPersonPresenter.this, source), indexLables);
                    }
                }
            });
        }
    }

    @Override
    public void onFinish(SearchResult result, String keyword) {
        if (activityView != null) {
            activityView.showSearchView(2, result, keyword,
                    presenterSearchAll.getSearchStype());
        }
    }

    /**
     * Search runs over the cached cursor data whatever the keyword, matching the SEARCH_GIVEN_DATA
     * mode set in initSearch.
     */
    @Override
    public ContactList onSearchCustomResult(String keyword) {
        return mContactDataForSearchList;
    }
}
