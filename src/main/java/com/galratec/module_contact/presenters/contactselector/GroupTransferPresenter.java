/*
 * Shows the members of one group and hands group ownership to the member the user taps. A tap
 * opens a confirmation dialog. If the network is up, it shows a spinner and calls
 * GroupOperationUtils.transferGroupOwnerU with the group id and that member's number. The outcome
 * comes back through a UIObserver that the constructor registers for actions 148 and 147, filtered
 * by group chat id. On 148 it shows a toast; on 147 it opens a message screen. The member list is
 * loaded through ContractSelectModelImpl, which calls back into onLoadFinished with a cursor.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.SearchResult;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.data.group.GroupMemberUtil;
import com.cmcc.cmrcs.android.ui.dialogs.CommomDialog;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserver;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.cmrcs.android.ui.view.PureIndexBar;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.galratec.module_contact.model.ContractSelectModel;
import com.galratec.module_contact.model.ContractSelectModelImpl;
import com.galratec.module_contact.util.ContactSelectorAdapterUtil;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.model.GroupMember;
import com.ixvono.business.util.GroupOperationUtils;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class GroupTransferPresenter extends SelectorBasePresenter implements ContractSelectModel.ContractSelectModelLoadFinishCallback {

    /**
     * Created lazily on the first getGroupMemberList call and reused on later loads.
     */
    ContractSelectModel mContractSelectModel;
    /**
     * Shared by register and both unregister calls, so each call names the same two actions.
     */
    ArrayList<Integer> actions = new ArrayList<>();
    private ProgressDialog mProgressDialog;

    /**
     * Taken from the "exit_group" extra; when true, the screen opened after a 147 result also gets
     * "exit_group" set to true.
     */
    private boolean isRetGroupTransfer;

    /**
     * Taken from the "group_chat_id" extra and used only to filter observer events by group.
     */
    private String groupChatID;
    private static final String TAG = GroupTransferPresenter.class.getSimpleName();

    private UIObserver mUIObserver = new UIObserver() {
        @Override
        protected void onReceiveAction(final int action, final Intent intent) {
            // Any event whose GROUP_CHAT_ID differs is dropped, and so is every event when
            // groupChatID is empty.
            String groupID = intent.getStringExtra("GROUP_CHAT_ID");
            if (TextUtils.isEmpty(groupChatID) || !groupChatID.equals(groupID)) {
                return;
            }
            // Posting to the main looper keeps the dialog, toast and startActivity calls on the UI
            // thread, whatever thread delivers the action.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Dismissed for both actions, so the spinner shown in handleGroupTransfer
                    // closes on either result.
                    mProgressDialog.dismiss();
                    if (action == 148) {
                        String tip = mContext.getString(R.string.transfer_defail);
                        // Defaults to -1 when the extra is absent, which keeps the generic
                        // transfer_defail text.
                        int stateCode = intent.getIntExtra("STATE_CODE",-1);
                        if (stateCode == 59921) {
                            tip = mContext.getString(R.string.his_manage_group_num_limit_upper);
                        }
                        BaseToast.makeText(mContext, tip, Toast.LENGTH_SHORT).show();
                    } else if (action == 147) {
                        // On the 147 path the observer is removed at once. After a failure it stays
                        // registered so a retry still gets its result.
                        UIObserverManager.getInstance().unRegisterObserver(mUIObserver, actions);
                        if (isRetGroupTransfer) {
                            // Both branches build the same intent (getIntentToActivity with 2)
                            // with FLAG_ACTIVITY_CLEAR_TOP; only this one adds "exit_group".
                            Intent mIntent = MessageProxy.g.getServiceInterface().getIntentToActivity(mContext, 2);
                            Bundle bundle = new Bundle();
                            intent.putExtras(bundle);
                            mIntent.putExtra("exit_group", isRetGroupTransfer);
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(mIntent);
                        } else {
                            Intent mIntent = MessageProxy.g.getServiceInterface().getIntentToActivity(mContext, 2);
                            Bundle bundle = new Bundle();
                            intent.putExtras(bundle);
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(mIntent);
                        }
                    }
                }
            });

        }
    };
    /**
     * The launching intent must carry extras, because getExtras() is dereferenced directly for
     * both keys.
     */
    public GroupTransferPresenter(Activity context, ContactSelectorContract.ActivityView activityView, Intent intent, boolean mutilSelect) {
        super(context, activityView, intent, mutilSelect);
        groupChatID = mIntent.getExtras().getString("group_chat_id");
        isRetGroupTransfer = mIntent.getExtras().getBoolean("exit_group", false);
        initDialog(context);
        // The observer listens only to these two actions. It is registered once per presenter and
        // removed after a 147 result or when the host activity is destroyed.
        actions.add(148);
        actions.add(147);
        UIObserverManager.getInstance().registerObserver(mUIObserver, actions);
    }

    @Override
    public void destroy() {
        // Uses the same action list as registration, so the observer stops receiving events once
        // the presenter is torn down.
        UIObserverManager.getInstance().unRegisterObserver(mUIObserver, actions);
        super.destroy();
    }

    private void initDialog(Context context) {
        // The spinner can be dismissed with back but not by touching outside, so a stray tap does
        // not hide a pending transfer.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("请稍后..");
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(false);
    }

    @Override
    public void initFragment() {
        activityView.addFragment("group_member");
    }

    @Override
    public int getSelectTitleResId() {
        return R.string.multi_contact_toolbar_title;
    }

    @Override
    public int getSureBtnResId() {
        // Returns 0 rather than a string resource, since a choice is made by tapping one member in
        // contactClick rather than through a confirm button.
        return 0;
    }

    @Override
    public boolean hasMultiTime() {
        return false;
    }

    @Override
    public void sureSelect(List<BaseContact> list, String finalName, ArrayList<String> numbers) {

    }

    @Override
    public PresenterSearchAll initSearch() {
        return null;
    }

    @Override
    public void contactClick(Object object, int pos) {
        // A tap never toggles selection; each tap goes straight to the ownership confirmation for
        // that contact.
        BaseContact baseContact = toBaseContact(object);
        showGroupTransferDialog(baseContact);
    }

    @Override
    public void startEnterpriseSelector(String needMultiSelect) {

    }

    @Override
    public void startGroupSelector(String needMultiSelect) {

    }

    @Override
    public void onFinish(SearchResult searchResult, String queryString) {
        if (activityView != null) {
            activityView.showSearchView(2, searchResult, queryString, presenterSearchAll.getSearchStype());
        }
    }

    @Override
    public ContactList onSearchCustomResult(String str) {
        // Returns the list built from the cursor in onLoadFinished; it stays unset until the first
        // load completes.
        return mContactDataForSearchList;
    }

    @Override
    public void getDataList(String tag) {
        if (TextUtils.equals(tag, "group_member")) {
            getGroupMemberList();
        }
    }

    @Override
    public int getSearchHint() {
        return R.string.search_group_people;
    }

    @Override
    public void resultFromEnterpriseActivity(Intent intent) {

    }

    @Override
    public boolean matchStrangerRule(String searchKey) {
        return false;
    }

    public void getGroupMemberList() {

        if (mContractSelectModel == null) {
            mContractSelectModel = new ContractSelectModelImpl();
        }
        // The load runs through the activity's loader manager and reports to onLoadFinished on
        // this presenter, using the base presenter's mGroupId and myNum.
        mContractSelectModel.loadContractList(mContext, activityView.getActivityLoaderManager(),
                this, mGroupId, myNum);
    }

    @Override
    public boolean canSelect(String phoneNum) {
        // Rejects empty numbers and the logged-in user's own number. Both sides are normalised
        // with getDialablePhoneWithCountryCode before comparing, so the current user cannot be
        // picked as the new owner.
        return !TextUtils.isEmpty(phoneNum) && !NumberUtils.getDialablePhoneWithCountryCode(phoneNum).equals(NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName()));
    }

    @Override
    public boolean isHideStar() {
        return false;
    }

    @Override
    public void onClickAllSelect(boolean allSelect) {

    }

    @Override
    public void onLoadFinished(Cursor cursor) {
        // The same cursor feeds both the search list and the group member list.
        mContactDataForSearchList = changeCursorToDataInThread(cursor);
        List<GroupMember> groupMembers = GroupMemberUtil.cursorToGroupMember(mContext, cursor, mGroupId, groupType);

        if(groupMembers != null) {
            // Sorting reports back through OnSorted. There, mGroupmenbers is replaced in place and
            // the index labels are built from the sorted list, so label positions match the
            // adapter order.
            PureIndexBar.sortGroupMembers(groupMembers, new PureIndexBar.OnSortedListener() {
                @Override
                public void OnSorted(List<?> data) {
                    if (activityView != null && data != null) {
                        mGroupmenbers.clear();
                        mGroupmenbers.addAll((Collection<GroupMember>) data);
                        LinkedHashMap<String, Integer> indexLablel = PureIndexBar.generateGroupMemberIndexLabels(mGroupmenbers);
                        activityView.hideLoadingView();
                        activityView.setAdapterData(ContactSelectorAdapterUtil.getGroupMemberAdatperDatas(mContext, null, mGroupmenbers, GroupTransferPresenter.this, source), indexLablel);
                    }
                }
            });
        }
    }

    private void showGroupTransferDialog(final BaseContact baseContact) {
        // The tapped member's name is inserted into the confirm_group_chairman format string.
        String msg = String.format(mContext.getString(R.string.confirm_group_chairman), baseContact.getName());
        CommomDialog commomDialog = new CommomDialog(mContext, null, msg);
        commomDialog.setOnPositiveClickListener(new CommomDialog.OnClickListener() {
            @Override
            public void onClick() {
                // Connectivity is checked only when the user confirms; if offline, a toast is
                // shown and no request or spinner follows.
                if (!AndroidUtil.isNetworkConnected(mContext)) {
                    BaseToast.makeText(mContext, mContext.getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
                } else {
                    handleGroupTransfer(baseContact);
                }
            }
        });
        commomDialog.show();
    }

    private void handleGroupTransfer(BaseContact baseContact) {
        String base_phone = baseContact.getNumber();
        LogF.d(TAG, "handleGroupTransfer number = " + base_phone + ", groupId = " + mGroupId);
        // Shown before the request. It closes when the observer gets 147 or 148, or when the user
        // cancels it.
        mProgressDialog.show();
        GroupOperationUtils.transferGroupOwnerU(mGroupId, base_phone);
    }
}
