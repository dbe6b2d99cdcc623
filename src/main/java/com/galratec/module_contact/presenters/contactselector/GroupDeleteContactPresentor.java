/*
 * Drives the contact selector screen used to remove members from a group.
 * getDataList("group_member") asks a ContractSelectModel to load the group through the activity's
 * LoaderManager. onLoadFinished turns the cursor into a searchable contact list and a sorted
 * member list with an index, then fills the adapter. Search runs only over that loaded list. On
 * confirmation a dialog names the chosen members, and only its positive button returns copies of
 * them through finishActivity.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.SearchResult;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.data.group.GroupMemberUtil;
import com.cmcc.cmrcs.android.ui.dialogs.CommomDialog;
import com.cmcc.cmrcs.android.ui.view.PureIndexBar;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.galratec.module_contact.model.ContractSelectModel;
import com.galratec.module_contact.model.ContractSelectModelImpl;
import com.galratec.module_contact.util.ContactSelectorAdapterUtil;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.model.GroupMember;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从群成员中删除联系人
 */
public class GroupDeleteContactPresentor extends SelectorBasePresenter implements ContractSelectModel.ContractSelectModelLoadFinishCallback {
    /**
     * Created lazily on the first load and reused for later loads.
     */
    ContractSelectModel mContractSelectModel;

    public GroupDeleteContactPresentor(Activity context, ContactSelectorContract.ActivityView view, Intent intent, boolean mIsMultiSelector) {
        super(context, view, intent, mIsMultiSelector);
    }

    @Override
    public void initFragment() {
        // The tag "group_member" must match the one checked in getDataList.
        activityView.addFragment("group_member");
    }

    @Override
    public int getSelectTitleResId() {
        return R.string.delete_group_member;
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
        // Only SEARCH_GIVEN_DATA is set, so search draws on what onSearchCustomResult returns
        // rather than on contacts or strangers.
        int searctType = PresenterSearchAll.SEARCH_GIVEN_DATA;
        return new PresenterSearchAll(mContext, searctType, this);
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
    public boolean matchStrangerRule(String text) {
        // Never matches, so a typed number is never offered as a stranger.
        return false;
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void sureSelect(List<BaseContact> contactList, String numbers, ArrayList<String> selectKey) {


        // Joins at most three names, then "等": for A, B, C, D the text is "A、B、C等", while A, B, C
        // gives "A、B、C" with no suffix.
        StringBuilder selected_named = new StringBuilder();
        for (int i = 0; i < contactList.size(); i++) {
            if (i == 0) {
                selected_named.append(contactList.get(i).getName());
            } else {
                if (i < 3)
                    selected_named.append("、").append(contactList.get(i).getName());
                else {
                    selected_named.append("等");
                    break;
                }
            }
        }

        // The joined names are formatted into the hint string; SuppressLint only silences the lint
        // check on the format.
        final CommomDialog commomDialog = new CommomDialog(mContext, null, String.format(mContext.getString(R.string.delete_group_member_list_hint), selected_named.toString()));
        // Cancelling just closes the dialog and leaves the selection as it was.
        commomDialog.setOnNegativeClickListener(new CommomDialog.OnClickListener() {
            @Override
            public void onClick() {
                commomDialog.dismiss();
            }
        });
        commomDialog.setOnPositiveClickListener(new CommomDialog.OnClickListener() {

            @Override
            public void onClick() {
                // The dialog is dismissed before the activity finishes.
                commomDialog.dismiss();
                handleAddContactsToGroup(contactList);
            }
        });

        commomDialog.show();

    }

    private void handleAddContactsToGroup(List<BaseContact> contactList) {

        // Each member is rebuilt with only id, name, rawId and number, and a null list yields an
        // empty result.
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
        // Returned under the same "KEY_BASECONTACT_LIST" key the add presenter uses.
        i.putExtra("KEY_BASECONTACT_LIST", contactArrayListtmp);
        finishActivity(i);
    }

    @Override
    public void getDataList(String fragmentTag) {
        if (TextUtils.equals(fragmentTag, "group_member")) {
            getGroupMemberList();
        }
    }

    @Override
    public void resultFromEnterpriseActivity(Intent intent) {
        multiSelectSure();
    }

    private void getGroupMemberList() {
        if (mContractSelectModel == null) {
            mContractSelectModel = new ContractSelectModelImpl();
        }
        // mGroupId and myNum come from the base presenter; passing this as the callback routes the
        // cursor to onLoadFinished.
        mContractSelectModel.loadContractList(mContext, activityView.getActivityLoaderManager(), this, mGroupId, myNum);
    }

    @Override
    public void onLoadFinished(Cursor cursor) {
        // The same cursor is read twice: once into the search list used by onSearchCustomResult,
        // then into GroupMember objects for display.
        mContactDataForSearchList = changeCursorToDataInThread(cursor);
        List<GroupMember> groupMembers = GroupMemberUtil.cursorToGroupMember(mContext, cursor, mGroupId, groupType);
        // When no members are produced, nothing is sent to the view and the loading view stays.
        if (groupMembers != null) {
            PureIndexBar.sortGroupMembers(groupMembers, new PureIndexBar.OnSortedListener() {
                @Override
                public void OnSorted(List<?> list) {
                    // The sorted list is used only if both the view and the list are non-null.
                    if (activityView != null && list != null) {
                        mGroupmenbers.clear();
                        mGroupmenbers.addAll((Collection<? extends GroupMember>) list);
                        // The index is built from the sorted list, so its labels match adapter
                        // positions.
                        LinkedHashMap<String, Integer> indexLavel = PureIndexBar.generateGroupMemberIndexLabels(mGroupmenbers);
                        activityView.hideLoadingView();
                        // No header beans are passed, so only members are listed.
                        activityView.setAdapterData(ContactSelectorAdapterUtil.getGroupMemberAdatperDatas(mContext, null, mGroupmenbers,
                                GroupDeleteContactPresentor.this,  source), indexLavel);
                    }
                }
            });
        }
    }

    @Override
    public void onFinish(SearchResult searchResult, String key) {
        if (activityView != null) {
            activityView.showSearchView(2, searchResult, key, presenterSearchAll.getSearchStype());
        }
    }

    @Override
    public ContactList onSearchCustomResult(String key) {
        // Null until the first load has finished.
        return mContactDataForSearchList;
    }

    @Override
    public boolean canSelect(String phone) {
        boolean canSelect = false;
        if(TextUtils.isEmpty(phone)){
            canSelect = false;
        }else{
            // Same rule as in the add presenter: an empty number or the logged-in user's own
            // number cannot be selected.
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

    @Override
    public int getSearchHint() {
        return R.string.search_group_people;
    }
}
