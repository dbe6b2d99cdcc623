/*
 * Lets the user pick one member of a group to @-mention and hands that member back to the calling
 * screen. initFragment registers the "group_member" fragment, and getDataList loads members for
 * mGroupId through a lazily built ContractSelectModel. The model reports back through
 * onLoadFinished, which keeps the rows for searching, sorts the members and fills the adapter and
 * index bar. A click turns the item into a BaseContact, puts it in the result Intent and finishes
 * the activity; mPendingFinish makes sure this happens once. canSelect keeps the logged-in user
 * out, and in some group types also limits who may be chosen.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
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
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AtGroupMemberPresenter extends SelectorBasePresenter implements ContractSelectModel.ContractSelectModelLoadFinishCallback {

    private static final String TAG = AtGroupMemberPresenter.class.getSimpleName();
    ContractSelectModel mContractSelectModel;

    /**
     * Set once the result has been delivered; later clicks are ignored so setResult and finish run
     * at most once per presenter.
     */
    boolean mPendingFinish = false;

    public AtGroupMemberPresenter(Activity context, ContactSelectorContract.ActivityView viewActivity, Intent intent, boolean multiSelector) {
        super(context, viewActivity, intent, multiSelector);
    }

    @Override
    public int getSureBtnResId() {
        return 0;
    }


    @Override
    public boolean hasMultiTime() {
        return false;
    }

    @Override
    public void initFragment() {
        activityView.addFragment("group_member");
    }

    @Override
    public void getDataList(String tag) {
        // The tag must equal the one registered in initFragment, otherwise no load starts.
        if (TextUtils.equals("group_member", tag)){
            getGroupMemberList();
        }
    }

    private void getGroupMemberList(){
        // Built on first load and reused, so repeated getDataList calls share one model.
        if (mContractSelectModel == null) {
            mContractSelectModel = new ContractSelectModelImpl();
        }

        // This presenter is the load callback, so the cursor comes back through onLoadFinished.
        mContractSelectModel.loadContractList(mContext, activityView.getActivityLoaderManager(), this, mGroupId, myNum);
    }

    @Override
    public int getSelectTitleResId() {
        return R.string.select_member;
    }

    /**
     * Left empty: the single selection is returned straight from contactClick, so there is no
     * confirm step.
     */
    @Override
    public void sureSelect(List<BaseContact> selectDatas, String seletNamesFromAdapter, ArrayList<String> selectIdFromAdapter) {

    }

    @Override
    public PresenterSearchAll initSearch() {
        // Searches over supplied data; onSearchCustomResult below returns
        // mContactDataForSearchList, which holds whatever the last onLoadFinished stored.
        int searchType = PresenterSearchAll.SEARCH_GIVEN_DATA;
        return new PresenterSearchAll(mContext, searchType, this);
    }

    @Override
    public void contactClick(Object object, int type) {
        handleAtGroupMember(toBaseContact(object));
    }

    @Override
    public void startEnterpriseSelector(String name) {

    }

    @Override
    public void startGroupSelector(String name) {

    }

    @Override
    public void onFinish(SearchResult globalSearchResult, String key) {
        if (activityView != null) {
            activityView.showSearchView(2, globalSearchResult, key, presenterSearchAll.getSearchStype());
        }
    }

    @Override
    public ContactList onSearchCustomResult(String keyStr) {
        return mContactDataForSearchList;
    }

    @Override
    public int getSearchHint() {
        return R.string.search_group_people;
    }

    @Override
    public void resultFromEnterpriseActivity(Intent data) {

    }

    @Override
    public boolean matchStrangerRule(String number) {
        return false;
    }

    @Override
    public boolean canSelect(String number) {
        // Empty numbers and the user's own number (both compared after NumberUtils dial
        // normalisation) are never selectable. For example, with groupType 1 every other non-empty
        // number returns true.
        boolean canS;
        if (TextUtils.isEmpty(number)) {
            canS = false;
        } else {
            String currNumber = NumberUtils.getDialablePhoneWithCountryCode(number);
            String sp_currentNumber = NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName());
            if (currNumber.equals(sp_currentNumber)) {
                canS = false;
            }else{
                // The level is looked up with the normalised number, while the contact-cache
                // lookup below uses the raw number.
                int groupLevel = GroupUtils.getGroupLevel(mContext, mGroupId, currNumber);;
                // All three must hold to refuse: the group type is above 1, the number is not in
                // ContactsCache, and GroupUtils reports an advanced leader for mGroupId at that
                // level.
                if(groupType > 1                                                  // 非讨论组需要判断权限
                        && ContactsCache.getInstance().searchContactByNumber(number) == null
                        && GroupUtils.isGroupAdvancedLeader(mContext, mGroupId, groupLevel)){// 高级讨论组群主或管理员
                    canS = false;
                }else{
                    canS = true;
                }
            }

        }

        return canS;
    }

    @Override
    public boolean isHideStar() {
        return false;
    }

    @Override
    public void onClickAllSelect(boolean checkAll) {

    }

    @Override
    public void onLoadFinished(Cursor data) {
        // The search list is refreshed before member conversion, so search data updates even when
        // no GroupMember list is produced.
        mContactDataForSearchList = changeCursorToDataInThread(data);
        List<GroupMember> groupMembers = GroupMemberUtil.cursorToGroupMember(mContext, data, mGroupId, groupType);
        // When conversion yields null, the list, index and loading view stay as they were.
        if (groupMembers != null) {
            // The listener is the raw OnSorted(List<?>) like the other callers'; sortGroupMembers
            // hands back the sorted GroupMember list.
            PureIndexBar.sortGroupMembers(groupMembers, new PureIndexBar.OnSortedListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void OnSorted(List<?> sorted) {
                    // This local list shadows the Cursor parameter; from here on, "data" means the
                    // sorted members.
                    List<GroupMember> data = (List<GroupMember>) sorted;
                    // No UI update without a view or a sorted list.
                    if (activityView != null && data != null) {
                        // The shared list is cleared and refilled, so its identity stays the same
                        // for anyone holding it.
                        mGroupmenbers.clear();
                        mGroupmenbers.addAll(data);
                        // Labels come from the same sorted list that feeds the adapter, so index
                        // positions and rows follow one order.
                        LinkedHashMap<String, Integer> mapIndex = PureIndexBar.generateGroupMemberIndexLabels(mGroupmenbers);
                        activityView.hideLoadingView();
                        activityView.setAdapterData(ContactSelectorAdapterUtil.getGroupMemberAdatperDatas(mContext, null, mGroupmenbers , AtGroupMemberPresenter.this, source), mapIndex);
                    }
                }
            });
        }
    }

    private void handleAtGroupMember(BaseContact baseContact) {

        if (!mPendingFinish) {
            ArrayList<BaseContact> result = new ArrayList<>();
            result.add(baseContact);
            Intent intent = new Intent();
            // The caller reads the chosen member from this key as a one-element parcelable list.
            intent.putParcelableArrayListExtra("at_member_list", result);
            mContext.setResult(Activity.RESULT_OK, intent);
            mContext.finish();
            mPendingFinish = true;
        }
    }
}
