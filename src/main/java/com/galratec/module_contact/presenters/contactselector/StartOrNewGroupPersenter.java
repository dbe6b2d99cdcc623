/*
 * Drives a contact selector used to start a new group chat. At start only the "recent" list is
 * shown. It has fixed action rows (face-to-face group, a new-group row when source is 3,
 * enterprise contacts, and local contacts when permitted) above recent conversations of chosen box
 * types. A "local" request instead fills the list from ContactsCache, waiting for the first cache
 * load if needed. Clicks go to the base selectContact, and searches over enterprise, contact and
 * stranger sources come back through onFinish. On confirm, the user's profile name plus the chosen
 * names becomes the group name handed with the phones to the group-edit page.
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
import com.cmcc.cmrcs.android.ui.utils.ConvCache;
import com.cmcc.cmrcs.android.ui.utils.GroupUtils;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.cmcc.cmrcs.android.ui.utils.osutils.EnterpriseContactNameCompatHelper;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.galratec.module_contact.util.ContactSelectorAdapterUtil;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.model.Conversation;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class StartOrNewGroupPersenter extends SelectorBasePresenter {

    private static final String TAG = StartOrNewGroupPersenter.class.getSimpleName();

    /**
     * Shared conversation cache, read in full (CT_ALL) each time the recent list is built.
     */
    private ConvCache cache = ConvCache.getInstance();

    private ContactList localContactList;

    public StartOrNewGroupPersenter(Activity context, ContactSelectorContract.ActivityView activityView, Intent intent, boolean mIsMultiSelector) {
        super(context, activityView, intent, mIsMultiSelector);
    }

    @Override
    public void initFragment() {
        // Only the recent list is added here; the local list is built later when getDataList
        // receives the "local" tag.
        activityView.addFragment("recent");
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
        // Bit flags are OR'd so one search covers all three sources; dropping a flag removes that
        // kind of result from onFinish.
        int searchType = PresenterSearchAll.SEARCH_SHOW_ENTERPRISE
                | PresenterSearchAll.SEARCH_CONTACT
                | PresenterSearchAll.SEARCH_STRANGER;
        return new PresenterSearchAll(mContext, searchType, this);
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
        // Hands over limitCount, source and a fresh ArrayList copy of the currently pre-chosen
        // keys, so the enterprise picker starts with the same selection.
        Intent intent = ContactProxy.g.getUiInterface().startEnterpriseContactsSelector(mContext, limitCount,
                new ArrayList<>(SelectedContactsData.getInstance().getDefaultchoosedKeys()), source, enterpriseId, 0, mContext.getString(getSureBtnResId()));
        // Defaults to 0 when the launching intent has no such extra; the value is forwarded
        // unchanged.
        long mms_pdu_id = mIntent.getLongExtra("mms_pdu_id", 0);
        intent.putExtra("from_work_branch", mIsFromWorkBranch);
        intent.putExtra("mms_pdu_id", mms_pdu_id);
        // keyWord only decides whether to pass a keyword; the value sent is read again from the
        // view's search box.
        if (!TextUtils.isEmpty(keyWord)) {
            intent.putExtra("key_word", activityView.getSearchKey());
        }
        // Request code 100 tags this result when it returns to the activity.
        mContext.startActivityForResult(intent, 100);
    }

    @Override
    public void startGroupSelector(String keyWord) {
        //启动选择一个群
        UmengUtil.buryPoint(mContext, "contactselector_group", "联系人选择器-选择一个群", 0);
        Intent intent = MessageProxy.g.getServiceInterface().getIntentToActivity(mContext, 4);
        // Copies every extra of the launching intent so the group picker sees the same arguments,
        // then adds key_group_chat = 3 on top.
        Bundle bundle = new Bundle(mIntent.getExtras());
        bundle.putInt("key_group_chat", 3);
        intent.putExtras(bundle);
        // Request code 102 distinguishes the group picker's result from the enterprise picker's
        // 100.
        mContext.startActivityForResult(intent, 102);
    }

    @Override
    public boolean canSelect(String number) {

        // Empty or null numbers are never selectable.
        if(TextUtils.isEmpty(number)) {
            return false;
        }

        // Both numbers go through the same country-code normalisation before comparing, so
        // formatting differences that the normaliser removes do not let the user pick their own
        // number.
        String phone = NumberUtils.getDialablePhoneWithCountryCode(number);
        String sp_tmp = NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName());

        // Any number other than the logged-in user's is selectable.
        if(!phone.equals(sp_tmp)) {
            return true;
        }else {
            return false;
        }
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
        // With a null list nothing happens and the selector stays open.
        if (pureContacts != null) {
            // The group name is built as "<my name>," + names; for example "Ann" and "Bob,Cy" give
            // "Ann,Bob,Cy".
            String strGroup = AboutMeProxy.g.getServiceInterface().getMyProfileGiveName(mContext)+",";
            strGroup += names;
            if (!TextUtils.isEmpty(strGroup)) {
                GroupUtils.enterEditGroupPageSing(mContext, strGroup , phones);
            }
            // The selector closes here only when exactly one phone was chosen; with a null list or
            // several phones it stays open.
            if (phones != null && phones.size() == 1) {
                mContext.finish();
            }
        }
    }

    @Override
    public void onFinish(final SearchResult searchResult, String tempKey) {
        // The view may already be detached when the asynchronous search finishes, so results are
        // dropped then.
        if(activityView!=null) {
            activityView.showSearchView(2, searchResult, tempKey, presenterSearchAll.getSearchStype());
        }
    }

    @Override
    public ContactList onSearchCustomResult(String key) {
        // No custom search source is added beyond PresenterSearchAll.
        return null;
    }

    @Override
    public void getDataList(String tag) {
        // Tags other than "local" and "recent" load nothing.
        if (TextUtils.equals(tag, "local")) {
            getLocalContactList();
        } else if (TextUtils.equals(tag, "recent")) {
            getRecentContactList();
        }
    }

    /**
     * Builds the local contact list and its index map. ContactsCache fills indexLavel while it
     * returns the contacts. Without permission, an empty list and empty index are shown so the
     * loading view still hides. The two final locals are shared with the listener, which refills
     * them when the first load completes.
     */
    private void getLocalContactList() {
        final LinkedHashMap<String, Integer> indexLavel = new LinkedHashMap<String, Integer>();
        final List<PureContact> pureContacts = new ArrayList<>();
        if (!hasPermission) {
            setData(pureContacts,indexLavel);
        } else {
            ContactsCache contactsCache = ContactsCache.getInstance();
            if (contactsCache.isUnLoaded()) {
                // The listener is registered before startLoading so the first-load notification
                // cannot be missed.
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
                // Cache already loaded: the list is built synchronously on this call.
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
        // The cache result is used without a null check, so getCache must return a list, possibly
        // empty.
        List<Conversation> tmpList = cache.getCache(ConvCache.CacheType.CT_ALL);

        if (tmpList.size() > 0) {
            LogF.d(TAG, "tmpList.size: " + tmpList.size());
            for (Conversation conver : tmpList) {
                if (conver != null) {
                    int boxType = conver.getBoxType();
                    String number = conver.getAddress();
                    LogF.e(TAG,"boxType============"+boxType+",number======"+number+"name: "+conver.getPerson());
                    // Only conversations with these box types are kept; every other box type falls
                    // to default and is skipped.
                    switch (boxType){
                        case 1:
                        case 512:
                        case 513:
                        case 1024:
                        case 1025:

                            // Two fixed addresses and any address NumberUtils treats as a group
                            // are dropped; continue inside the switch moves to the next
                            // conversation of the loop.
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
        // Action rows are added in display order; the last constructor argument (104, 103, 100,
        // 101) identifies which row was tapped.
        ContactClickBean contactClickBeanFaceToFace = new ContactClickBean(mContext.getString(R.string.face2face_create_group), false, 104);
        enterpriseContactClickBeen.add(contactClickBeanFaceToFace);
        // The new-group row appears only when the selector was opened with source 3.
        if (source == 3) {
            ContactClickBean contactClickBeanNewGroup = new ContactClickBean(mContext.getString(R.string.recent_selector_a_new_group), false, 103);
            enterpriseContactClickBeen.add(contactClickBeanNewGroup);
        }
        // The label's company wording uses work-branch type 0 here rather than one read from the
        // intent.
        ContactClickBean contactClickBean = new ContactClickBean(mContext.getString(R.string.select_some_contact,
                mContext.getString(EnterpriseContactNameCompatHelper.getStringResByWorkBranchType(0))), false, 100);
        enterpriseContactClickBeen.add(contactClickBean);
        if (hasPermission) {
            ContactClickBean contactClickBeanLocal = new ContactClickBean(mContext.getString(R.string.select_local_contact), false, 101);
            enterpriseContactClickBeen.add(contactClickBeanLocal);
        }
        if(activityView!=null) {
            // The recent list gets an empty index map, so it has no alphabetical side index.
            activityView.setAdapterData(
                    ContactSelectorAdapterUtil.getRecentChatAdatperDatas(mContext, enterpriseContactClickBeen, finalList,this)
                    , new LinkedHashMap<String, Integer>());
        }
    }

    /**
     * Replaces the base class's mPureContacts with the list being shown, so base-class selection
     * logic works on the same contacts the adapter displays.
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
        // The returned intent is not read; confirmation runs through the base multiSelectSure.
        multiSelectSure();
    }
}
