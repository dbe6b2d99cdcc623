/*
 * Presents a group's member list for multi-selection and returns the chosen contacts to the
 * calling activity. getDataList starts an asynchronous load through ContractSelectModelImpl with
 * this presenter as the callback. onLoadFinished then converts the cursor, sorts the members and
 * hands adapter data and index labels to the view. When canAllSelectByWorkBench is set, two lists
 * shadow the shared SelectedContactsData singleton: allCanSelectDataList holds the selectable
 * members and canSelectDataList those not yet selected, both in mGroupmenbers order. contactClick
 * and onClickAllSelect keep these lists, the singleton and the all-select view in step, and
 * sureSelect packs the selection into the activity result.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.SearchResult;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.data.contact.util.BigFileIPCUtil;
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
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupMemberMultiSelectPresentor extends SelectorBasePresenter
        implements ContractSelectModel.ContractSelectModelLoadFinishCallback {
    private static final String TAG = GroupMemberMultiSelectPresentor.class.getSimpleName();


    /**
     * Created on the first load and reused by later loads.
     */
    ContractSelectModel mContractSelectModel;
    Map<String, Integer> mGroupLevelCache = new HashMap<>();
    /**
     * Selectable members that are not yet selected, kept in the same relative order as
     * mGroupmenbers so that all-select adds them top to bottom. It is filled only when
     * canAllSelectByWorkBench is set.
     */
    List<GroupMember> canSelectDataList = new ArrayList<>();
    /**
     * Every selectable member outside the default-selected set, whether selected or not. It is
     * used to restore canSelectDataList when all-select is cleared, and to tell when everything
     * has been picked.
     */
    List<GroupMember> allCanSelectDataList = new ArrayList<>();

    public GroupMemberMultiSelectPresentor(Activity context, ContactSelectorContract.ActivityView activityView,
                                           Intent intent, boolean isMultiSelector) {
        super(context, activityView, intent, isMultiSelector);
        if (activityView != null) {
            // The all-select control is shown only when the caller enables it, and it always
            // starts unticked.
            if (canAllSelectByWorkBench) {
                activityView.updateAllSelectView(View.VISIBLE, false);
            } else {
                activityView.updateAllSelectView(View.GONE, false);
            }
        }

        // A zero limit falls back to the member count; onLoadFinished applies the same rule again
        // once the members are loaded.
        if (limitCount == 0) {
            limitCount = mGroupmenbers.size();
        }
    }

    @Override
    public void initFragment() {
        activityView.addFragment("group_member");
    }

    @Override
    public int getSelectTitleResId() {
        return R.string.select_member;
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
        // toggle returns a positive value when the contact became selected and zero or less when
        // it was removed; that sign drives every update below.
        int result = SelectedContactsData.getInstance().toggle(toBaseContact(object));
        List<BaseContact> selectList = SelectedContactsData.getInstance().getSelectContacts();
        //全选按钮前的已检查项及选择的联系人
        if (canAllSelectByWorkBench) {
            // Keeps canSelectDataList equal to the selectable but unselected members: a new
            // selection leaves the list, and a removal goes back in at its sorted position.
            if (result > 0) {
                canSelectDataList.remove(object);
            } else {
                addGroupMemberInIndex((GroupMember) object);
            }
        }

        if (activityView != null) {
            activityView.updateListSelectState(position, result > 0);
            activityView.updateSearchBar(selectList, result > 0);

            activityView.updateConfirmView(selectList.size(), limitCount);
            if (canAllSelectByWorkBench) {
                if (result > 0) {
                    // The all-select box is ticked only once the selection count reaches the size
                    // of allCanSelectDataList; any deselection unticks it.
                    if (SelectedContactsData.getInstance().getSelectSize() == allCanSelectDataList.size()) {
                        activityView.updateAllSelectView(View.VISIBLE, true);
                    }
                } else {
                    activityView.updateAllSelectView(View.VISIBLE, false);
                }
            }
        }

    }

    /**
     * Returns false as soon as it finds a selectable member that is neither default-selected nor
     * selected. Default-selected members count as selected, and unselectable ones are ignored.
     */
    private boolean isAllSelect() {
        long start_time = System.currentTimeMillis();
        for (GroupMember groupMember : mGroupmenbers) {
            if (canSelect(groupMember)) {
                //判断该联系人是否已在默认选中列表中
                if (SelectedContactsData.getInstance().isDefaultContain(groupMember.getAddress())) {
                } else if (!SelectedContactsData.getInstance().isContain(groupMember.getAddress())) {
                    return false;
                }
            }
        }
        LogF.d(TAG, "判断是否全选时间：" + (System.currentTimeMillis() - start_time));
        return true;
    }

    @Override
    public void sureSelect(List<BaseContact> list, String names, ArrayList<String> numbers) {
        // A null list does nothing and leaves the activity open.
        if (list != null) {
            ArrayList<BaseContact> result = (ArrayList<BaseContact>) list;
            Intent intent = new Intent();
            // The list travels as a bundle built by BigFileIPCUtil. If building it fails, the
            // error is only logged and RESULT_OK is still returned, without the big_file_list
            // extra.
            try {
                Bundle bundle = BigFileIPCUtil.createBundle(result);
                intent.putExtra("big_file_list", bundle);
            } catch (IOException e) {
                LogF.d(TAG + "ksbk", "sureSelect: " + e.toString());
            }
            mContext.setResult(Activity.RESULT_OK, intent);
            mContext.finish();
        }

    }

    @Override
    public boolean matchStrangerRule(String text) {
        return false;
    }

    @Override
    public void getDataList(String fragmentTag) {
        // Only the group member fragment triggers a load. The result arrives in onLoadFinished
        // because this presenter is passed as the load callback.
        if (TextUtils.equals(fragmentTag, "group_member")) {
            activityView.showLoadingView();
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
    public boolean canSelect(String number) {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(number)) {
            return false;
        }

        // Unless the caller allows picking oneself, a number is rejected when it equals the
        // logged-in user after both are normalised with the country code.
        if (!canSelfByWorkBench) {
            //若选择的联系人是自己
            String phone = NumberUtils.getDialablePhoneWithCountryCode(number);
            String sp_tmp = NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName());
            if (phone.equals(sp_tmp)) {
                return false;
            }
        }


        // The level is looked up with the normalised number and is consulted only when groupType
        // is above 1.
        int level = GroupUtils.getGroupLevel(mContext, mGroupId, NumberUtils.getDialablePhoneWithCountryCode(number));
        //高级群中自己为member或admin时不能选择群主、管理员
        if (groupType > 1) {
            if (GroupUtils.isGroupAdvancedLeader(mContext, mGroupId, level)) {
                return false;
            }
        }
        LogF.d(TAG, "选择联系人判断是否能选花的时间：" + (System.currentTimeMillis() - startTime));

        return true;
    }
    /**
     * Checks a loaded member using the level stored on it. It rejects members with no address,
     * members whose level is above mMyLevel and, unless allowed, the logged-in user. The
     * all-select lists are built with this check.
     */
    public boolean canSelect(GroupMember groupMember) {
        if (groupMember == null || TextUtils.isEmpty(groupMember.getAddress())){
            return false;
        }

        if (mMyLevel < groupMember.getMemberLevel()) {
            return false;
        }

        if (!canSelfByWorkBench) {
            //若选择的联系人是自己
            String phone = NumberUtils.getDialablePhoneWithCountryCode(groupMember.getAddress());
            String sp_tmp = NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName());
            if (phone.equals(sp_tmp)) {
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
     * Selecting adds members from canSelectDataList up to the remaining capacity; clearing empties
     * the selection and resets the unselected list.
     */
    @Override
    public void onClickAllSelect(boolean allSelect) {
        List<BaseContact> selectList = null;
        boolean result = false;
        boolean isAll = false;
        if (allSelect) {
            int addCount = 0;
            // Remaining capacity is limitCount minus the current selection size. For example, with
            // limitCount 10, 7 already selected and 5 candidates, addCount becomes 3, a tip is
            // shown and isAll stays false.
            if (canSelectDataList.size() <= limitCount - SelectedContactsData.getInstance().getSelectSize()) {
                addCount = canSelectDataList.size();
                isAll = true;
            } else {
                addCount = limitCount - SelectedContactsData.getInstance().getSelectSize();
                // The tip shows the cap as limitCount plus the number of default-chosen contacts.
                CharSequence tip = mContext.getResources().getString(com.cmic.module_base.R.string.maximum_select_number, SelectedContactsData.getInstance().getDefaultchoosedContacts().size() + limitCount);
                Toast.makeText(mContext, tip, Toast.LENGTH_LONG).show();
            }
            int selectedCount = 0;
            Iterator iterator = canSelectDataList.iterator();
            // Members are taken from the front of canSelectDataList, so the earliest in list order
            // are added first, and each one is removed once added. A zero or negative addCount
            // adds nothing.
            while (iterator.hasNext() && selectedCount < addCount) {
                selectedCount++;
                GroupMember groupMember = (GroupMember) iterator.next();
                SelectedContactsData.getInstance().addSelectedContact(toBaseContact(groupMember));
                iterator.remove();
            }
        } else {
            // The unselected list is rebuilt from allCanSelectDataList in the same step that
            // empties the selection, so the two stay consistent.
            canSelectDataList.clear();
            canSelectDataList.addAll(allCanSelectDataList);
            SelectedContactsData.getInstance().clearSelectedContacts();
        }

        selectList = SelectedContactsData.getInstance().getSelectContacts();

        // result is always false here, and 0 equals View.VISIBLE. The all-select box is ticked
        // only when every remaining candidate fit under the limit.
        if (activityView != null) {
            activityView.updateListSelectState(0, result);
            activityView.updateSearchBar(selectList, result);
            activityView.updateConfirmView(selectList.size(), limitCount);
            activityView.updateAllSelectView(0, isAll);
        }

    }


    @Override
    public int getSearchHint() {
        return R.string.search_group_people;
    }

    @Override
    public void resultFromEnterpriseActivity(Intent intent) {
        multiSelectSure();
    }

    @Override
    public void onLoadFinished(Cursor cursor) {
        // The same cursor feeds both the search data returned by onSearchCustomResult and the
        // member list.
        mContactDataForSearchList = changeCursorToDataInThread(cursor);

        List<GroupMember> data;
        data = GroupMemberUtil.cursorToGroupMember(mContext, cursor, mGroupId, groupType);
        if (data != null) {
            // Sorting reports back through a listener, and the member list, the all-select lists
            // and the adapter are replaced only inside it. When conversion returns null, nothing
            // below runs.
            PureIndexBar.sortGroupMembers(data, new PureIndexBar.OnSortedListener() {
                @Override
                public void OnSorted(List<?> data) {
                    if (activityView != null) {
                        if (data != null) {
                            mGroupmenbers.clear();
                            mGroupmenbers.addAll((Collection<? extends GroupMember>)data);
                            if (canAllSelectByWorkBench) {
                                // This must run after mGroupmenbers is refilled, since both
                                // selectable lists are built from it.
                                initCanSelectDataList();
                            }
                            final LinkedHashMap<String, Integer> indexLables = PureIndexBar.generateGroupMemberIndexLabels(mGroupmenbers);
                            activityView.setAdapterData(ContactSelectorAdapterUtil.getGroupMemberAdatperDatas(mContext, null, mGroupmenbers, GroupMemberMultiSelectPresentor.this, source), indexLables);
                            if (limitCount == 0) {
                                limitCount = mGroupmenbers.size();
                            }
                        }
                        activityView.hideLoadingView();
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
     * mode chosen in initSearch.
     */
    @Override
    public ContactList onSearchCustomResult(String keyword) {
        return mContactDataForSearchList;
    }

    /**
     * Default-selected and unselectable members go into neither list. Every other member goes into
     * allCanSelectDataList, and those not already selected go into canSelectDataList too, both
     * keeping mGroupmenbers order.
     */
    private void initCanSelectDataList() {
        canSelectDataList.clear();
        allCanSelectDataList.clear();
        for (GroupMember groupMember : mGroupmenbers) {
            //若该联系人已在默认选中列表中，则跳过
            if (SelectedContactsData.getInstance().isDefaultContain(groupMember.getAddress())) {
                continue;
            } else if (!canSelect(groupMember)) {
                continue;
            } else if (!SelectedContactsData.getInstance().isContain(groupMember.getAddress())){
                canSelectDataList.add(groupMember);
            }
            allCanSelectDataList.add(groupMember);
        }
    }

    /**
     * Reinserts a deselected member so that canSelectDataList stays in mGroupmenbers order.
     * Positions are compared through indexOf on mGroupmenbers; the two ends are handled directly
     * and only inserts in the middle search.
     */
    private void addGroupMemberInIndex(GroupMember addGroupMember) {
        if (canSelectDataList.size() == 0) {
            canSelectDataList.add(addGroupMember);
        } else {
            int addIndex = mGroupmenbers.indexOf(addGroupMember);

            if (addIndex < mGroupmenbers.indexOf(canSelectDataList.get(0))) {
                canSelectDataList.add(0, addGroupMember);
            } else if (addIndex > mGroupmenbers.indexOf(canSelectDataList.get(canSelectDataList.size() - 1))) {
                canSelectDataList.add(addGroupMember);
            } else {
                addIndex = getAddIndex(canSelectDataList, addIndex);
                canSelectDataList.add(addIndex, addGroupMember);

            }
        }

    }

    /**
     * Halves the list around its middle element, keeping that element in both halves so that each
     * half still brackets the target, until two neighbours remain. It returns the
     * canSelectDataList position of the upper neighbour. Example: for members at positions 1, 4,
     * 6, 9 and addIndex 5, the middle 6 gives [1, 4, 6], the middle 4 gives [4, 6], so the member
     * is inserted at index 2.
     */
    private int getAddIndex(List<GroupMember> list, int addIndex) {
        int index = 0;
        if (list.size() == 1) {
            if (addIndex < mGroupmenbers.indexOf(list.get(0))) {
                index = canSelectDataList.indexOf(list.get(0));
            } else {
                index = canSelectDataList.indexOf(list.get(1));
            }
        } else if (list.size() == 2) {
            index = canSelectDataList.indexOf(list.get(1));
        } else {
            int containIndex = mGroupmenbers.indexOf(list.get(list.size() / 2));
            if (addIndex < containIndex) {
                index = getAddIndex(list.subList(0, list.size() / 2 + 1), addIndex);
            } else {
                index = getAddIndex(list.subList(list.size() / 2, list.size()), addIndex);
            }
        }

        return index;
    }
}
