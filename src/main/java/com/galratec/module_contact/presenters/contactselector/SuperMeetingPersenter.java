/*
 * Drives a contact selector whose chosen contacts are sent back to the caller rather than opening
 * another page. The "recent" list shows an enterprise-contacts row, a local-contacts row when
 * permitted, and recent conversations of chosen box types. A "local" request fills the list from
 * ContactsCache. On confirm, the pre-chosen contacts are appended to the selection and the
 * combined list is packed with BigFileIPCUtil into "big_file_list". The activity then finishes
 * with RESULT_OK. Picking a group does nothing, and the user's own number becomes selectable when
 * canSelfByWorkBench is set.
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
import com.cmcc.cmrcs.android.data.contact.util.BigFileIPCUtil;
import com.cmcc.cmrcs.android.ui.utils.ConvCache;
import com.cmcc.cmrcs.android.ui.utils.osutils.EnterpriseContactNameCompatHelper;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.galratec.module_contact.util.ContactSelectorAdapterUtil;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.model.Conversation;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class SuperMeetingPersenter extends SelectorBasePresenter {

    private static final String TAG = SuperMeetingPersenter.class.getSimpleName();

    /**
     * Shared conversation cache, read in full (CT_ALL) each time the recent list is built.
     */
    private ConvCache cache = ConvCache.getInstance();

    private ContactList localContactList;

    public SuperMeetingPersenter(Activity context, ContactSelectorContract.ActivityView activityView, Intent intent, boolean mIsMultiSelector) {
        super(context, activityView, intent, mIsMultiSelector);
    }

    @Override
    public void initFragment() {
        // Guarded so a detached view does not receive the fragment request.
        if(activityView!=null) {
            activityView.addFragment("recent");
        }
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
    public boolean isHideStar() {
        return false;
    }

    @Override
    public PresenterSearchAll initSearch() {
        // Bit flags are OR'd so one search covers enterprise, contact and stranger sources
        // together.
        int searchType = PresenterSearchAll.SEARCH_SHOW_ENTERPRISE
                | PresenterSearchAll.SEARCH_CONTACT
                | PresenterSearchAll.SEARCH_STRANGER;
        return new PresenterSearchAll(mContext,searchType,this);
    }

    /**
     * Select-all is ignored for this selector.
     */
    @Override
    public void onClickAllSelect(boolean checked) {

    }

    @Override
    public void contactClick(Object object, int source) {
        selectContact(object, source);
    }

    @Override
    public void startEnterpriseSelector(String keyWord) {
        //启动公司选择界面
        String enterpriseId = mIntent.getStringExtra("ENTERPRISE_ID");
        // Passes limitCount, source and a fresh ArrayList copy of the pre-chosen keys, so the
        // enterprise picker opens with the current selection.
        Intent intent = ContactProxy.g.getUiInterface().startEnterpriseContactsSelector(mContext, limitCount, new ArrayList<>(SelectedContactsData.getInstance().getDefaultchoosedKeys()), source, enterpriseId, 0, mContext.getString(getSureBtnResId()));
        // Defaults to 0 when absent and is forwarded unchanged.
        long mms_pdu_id = mIntent.getLongExtra("mms_pdu_id", 0);
        intent.putExtra("from_work_branch", mIsFromWorkBranch);
        intent.putExtra("mms_pdu_id", mms_pdu_id);
        // keyWord only decides whether a keyword is passed; the value sent comes from the view's
        // search box.
        if (!TextUtils.isEmpty(keyWord)) {
            intent.putExtra("key_word", activityView.getSearchKey());
        }
        // Request code 100 tags this result when it returns to the activity.
        mContext.startActivityForResult(intent, 100);
    }

    /**
     * Group selection is not offered here, so the call does nothing.
     */
    @Override
    public void startGroupSelector(String keyWord) {

    }

    @Override
    public boolean canSelect(String number) {

        // Empty or null numbers are never selectable.
        if(TextUtils.isEmpty(number)) {
            return false;
        }
        // When canSelfByWorkBench is set, every non-empty number, including the user's own, is
        // selectable.
        if (!canSelfByWorkBench){
            // Both numbers get the same country-code normalisation before comparing, so formatting
            // the normaliser removes cannot hide a match with the login number.
            String phone = NumberUtils.getDialablePhoneWithCountryCode(number);
            String sp_tmp = NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName());

            if(!phone.equals(sp_tmp)) {
                return true;
            }else {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean matchStrangerRule(String trim) {
        return com.chinamobile.app.yuliao_core.util.NumberUtils.isConformNumber(trim, true, true, true, true);
    }

    /**
     * 确定选择
     * @param pureContacts 选择结果的联系人列表
     * @param names 选择结果的名称
     * @param phones 选择结果的手机号列表
     */
    @Override
    public void sureSelect(List<BaseContact> pureContacts, String names, ArrayList<String> phones) {
        // A null selection returns without setting a result or closing.
        if (pureContacts != null) {
            // Appends the pre-chosen contacts after the new picks, for example 2 picked plus 3
            // pre-chosen gives 5 entries. The list is changed in place, and the cast needs the
            // caller to pass an ArrayList.
            Collection<BaseContact> selectedCollection = SelectedContactsData.getInstance().getDefaultchoosedContacts();
            ArrayList<BaseContact> contactsList = (ArrayList<BaseContact>) pureContacts;
            if(selectedCollection != null) {
                contactsList.addAll(selectedCollection);
            }
            Intent intent = new Intent();
            try {
                // If packing fails, the exception is only logged and the caller still gets
                // RESULT_OK, but with no list extra.
                intent.putExtra("big_file_list", BigFileIPCUtil.createBundle(contactsList));
            } catch (IOException e) {
                LogF.d(TAG+"ksbk","sureSelect: "+e.toString());
            }
            // The result is set before finish so it reaches the caller.
            mContext.setResult(Activity.RESULT_OK, intent);
            mContext.finish();
        }
    }

    @Override
    public void onFinish(final SearchResult searchResult, String tempKey) {
        // Results arriving after the view is detached are dropped.
        if(activityView!=null) {
            activityView.showSearchView(2, searchResult, tempKey, presenterSearchAll.getSearchStype());
        }
    }

    @Override
    public ContactList onSearchCustomResult(String key) {
        return null;
    }

    @Override
    public void getDataList(String tag) {
        // Tags other than "recent" and "local" load nothing.
        if (TextUtils.equals(tag, "recent")) {
            getRecentContactList();
        } else if (TextUtils.equals(tag, "local")) {
            getLocalContactList();
        }
    }

    /**
     * Builds the local contact list and its index map. ContactsCache fills indexLavel while
     * returning the contacts. Without permission, an empty list is shown so loading still ends. If
     * the cache is unloaded, a listener refills the shared final locals after the first load.
     */
    private void getLocalContactList() {
        final LinkedHashMap<String, Integer> indexLavel = new LinkedHashMap<String, Integer>();
        final List<PureContact> pureContacts = new ArrayList<>();
        if (!hasPermission) {
            setData(pureContacts,indexLavel);
        } else {
            ContactsCache contactsCache = ContactsCache.getInstance();
            if (contactsCache.isUnLoaded()) {
                // Registered before startLoading so the first-load notification is not missed.
                contactsCache.addOnChangePhoneContactListener(new ContactCacheLoader.OnChangePhoneContactListener() {
                    @Override
                    public void onChangePhoneContact() {
                        LogF.d(TAG + "hdh", "onCacheUpdated: 初次获取缓存完成通知");
                        List<PureContact> pureContact = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);
                        pureContacts.clear();
                        if (pureContact != null) {
                            pureContacts.addAll(pureContact);
                        }
                        setData(pureContacts,indexLavel);
                    }
                });
                contactsCache.startLoading();
            } else {
                // Cache already loaded: the list is built synchronously here.
                List<PureContact> pureContact = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);
                pureContacts.clear();
                if (pureContact != null) {
                    pureContacts.addAll(pureContact);
                }
                setData(pureContacts,indexLavel);
            }
        }
    }

    private void getRecentContactList() {
        final List<Conversation> finalList = new ArrayList<Conversation>();
        // Used without a null check, so getCache must return a list, possibly empty.
        List<Conversation> tmpList = cache.getCache(ConvCache.CacheType.CT_ALL);

        if (tmpList.size() > 0) {
            LogF.d(TAG, "tmpList.size: " + tmpList.size());
            for (Conversation conver : tmpList) {
                if (conver != null) {
                    int boxType = conver.getBoxType();
                    String number = conver.getAddress();
                    LogF.e(TAG,"boxType============"+boxType+",number======"+number+"name: "+conver.getPerson());
                    // Only these box types are kept; others reach default and are skipped.
                    switch (boxType){
                        case 1:
                        case 512:
                        case 513:
                        case 1024:
                        case 1025:

                            // Two fixed addresses and group addresses are excluded; continue
                            // applies to the for loop, skipping to the next conversation.
                            if ("125200400002".equals(number) ||
                                    "125200400001".equals(number) || NumberUtils.isGroup(number)){
                                continue;
                            }

                            finalList.add(conver);
                            break;
                        default:
                            break;
                    }
                }
            }
            LogF.d(TAG, "contactList.size: " + finalList.size());
        }
        List<ContactClickBean> enterpriseContactClickBeen = new ArrayList<>();
        // The company wording follows the work-branch type read from this selector's intent; the
        // last argument 100 identifies the row.
        ContactClickBean contactClickBean = new ContactClickBean(mContext.getString(R.string.select_some_contact,
                mContext.getString(EnterpriseContactNameCompatHelper.getStringResByWorkBranchType(EnterpriseContactNameCompatHelper.getFromWorkBranchType(getIntent())))), false, 100);
        enterpriseContactClickBeen.add(contactClickBean);
        // The local-contacts row (101) appears only with contacts permission.
        if (hasPermission) {
            ContactClickBean contactClickBeanLocal = new ContactClickBean(mContext.getString(R.string.select_local_contact), false, 101);
            enterpriseContactClickBeen.add(contactClickBeanLocal);
        }
        if(activityView!=null) {
            // Recent entries get an empty index map, so no side index is shown.
            activityView.setAdapterData(
                    ContactSelectorAdapterUtil.getRecentChatAdatperDatas(mContext, enterpriseContactClickBeen, finalList,this)
                    , new LinkedHashMap<String, Integer>());
        }
    }

    /**
     * Replaces the base class's mPureContacts with the displayed list, so base-class selection
     * works on the same contacts the adapter shows.
     */
    private void setData(List<PureContact> pureContacts,LinkedHashMap<String, Integer> indexLavel) {
        mPureContacts.clear();
        mPureContacts.addAll(pureContacts);
        if(activityView!=null){
            activityView.setAdapterData(
                    ContactSelectorAdapterUtil.getLocalContactAdatperDatas(mContext, null, pureContacts, this)
                    ,indexLavel);
            // The loading view is hidden only when a view is attached.
            activityView.hideLoadingView();
        }
    }

    @Override
    public int getSearchHint() {
        return R.string.search_enter_phone_num;
    }

    @Override
    public void resultFromEnterpriseActivity(Intent intent) {
        // The returned intent is ignored; confirmation goes through the base multiSelectSure,
        // which leads into sureSelect above.
        multiSelectSure();
    }
}
