/*
 * Runs a contact selector in which one tap opens a message editor for that contact and then closes
 * the selector. When the view asks for the "local" tab, getLocalContactList reads the shared
 * ContactsCache. It reads at once if the cache is loaded; otherwise it reads from a listener that
 * fires after loading. setData then copies the contacts into mPureContacts and gives the view its
 * adapter rows and label map. List taps and the enterprise selector's result both end in newMsg,
 * and the mPendingFinish flag lets only the first pick through.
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
import com.cmcc.cmrcs.android.ui.utils.SensorsUtils;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.galratec.module_contact.util.ContactSelectorAdapterUtil;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.util.PhoneNumUtilsEx;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class NewFreeMsgPresenter extends SelectorBasePresenter {
    private ContactList localContactList;
    private static final String TAG = NewFreeMsgPresenter.class.getSimpleName();
    /**
     * Set to true once newMsg has opened the message screen and asked the activity to finish. It
     * is never reset, so later taps or results are ignored and cannot open a second editor.
     */
    boolean mPendingFinish = false;

    public NewFreeMsgPresenter(Activity context, ContactSelectorContract.ActivityView activityView, Intent intent, boolean hasMultiStrangerCall) {
        super(context, activityView, intent, hasMultiStrangerCall);
    }

    @Override
    public void initFragment() {
        // Only the "local" tab is added, and getDataList loads data for that key alone.
        activityView.addFragment("local");
    }

    @Override
    public int getSelectTitleResId() {
        return R.string.multi_contact_toolbar_title;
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
    public void sureSelect(List<BaseContact> canInvitePeople, String formatNum, ArrayList<String> choosedPhoneNum) {

    }

    @Override
    public PresenterSearchAll initSearch() {
        // The search flags are bits OR-ed together: enterprise, phone-contact and stranger results
        // are shown.
        int showSearReslut =
                PresenterSearchAll.SEARCH_SHOW_ENTERPRISE
                        | PresenterSearchAll.SEARCH_CONTACT
                        | PresenterSearchAll.SEARCH_STRANGER;
        return new PresenterSearchAll(mContext, showSearReslut, this);
    }

    @Override
    public void contactClick(Object object, int position) {
        // The row item is converted with toBaseContact and sent straight to newMsg; position is
        // not used.
        newMsg(toBaseContact(object));
    }

    @Override
    public void startEnterpriseSelector(String defNum) {
        UmengUtil.buryPoint(mContext, "transmitselector_corporatecontacts", "转发选择器-选择和通讯录", 0);
        // The enterprise selector is started for a result with request code 100. Its picks are
        // later read from SelectedContactsData in resultFromEnterpriseActivity.
        Intent intent = ContactProxy.g.getUiInterface().startEnterpriseContactsSelector(mContext, 1, new ArrayList<String>(), source, null, 3, "");
        // The MMS pdu id from this selector's own launch intent is forwarded, and it defaults to 0
        // when absent.
        long localId = mContext.getIntent().getLongExtra("mms_pdu_id", 0);
        intent.putExtra("from_work_branch", mIsFromWorkBranch);
        intent.putExtra("mms_pdu_id", localId);
        // mIntent must carry extras here, or getExtras() returns null and this line throws.
        intent.putExtra("SimpleContact.ContactsSelectActivity", mIntent.getExtras().getSerializable("SimpleContact.ContactsSelectActivity"));
        mContext.startActivityForResult(intent, 100);
    }

    @Override
    public void startGroupSelector(String defNum) {

    }

    @Override
    public void onFinish(SearchResult searchResult, String searchText) {
        // The view may already be gone when a search completes, so the result is dropped in that
        // case.
        if (activityView != null)
            activityView.showSearchView(2, searchResult, searchText, presenterSearchAll.getSearchStype());
    }

    @Override
    public ContactList onSearchCustomResult(String searchText) {
        return null;
    }

    @Override
    public void getDataList(String tv) {
        // Any tab key other than "local" loads nothing.
        if (TextUtils.equals(tv, "local")) {
            getLocalContactList();
        }
    }

    /**
     * The row list always starts with the enterprise entry from getEnterpriseViewClickBean(0).
     * Without contact permission, only that entry is shown, with an empty contact list and label
     * map.
     */
    private void getLocalContactList() {
        final LinkedHashMap<String, Integer> indexLavel = new LinkedHashMap<>();
        final List<PureContact> pureContacts = new ArrayList<>();
        final List<ContactClickBean> contactClickBeans = new ArrayList<>();
        contactClickBeans.add(getEnterpriseViewClickBean(0));
        if (!hasPermission) {
            setData(contactClickBeans, pureContacts, indexLavel);
        } else {
            final ContactsCache contactsCache = ContactsCache.getInstance();
            // On a cold cache, the listener is registered before startLoading so the completion
            // notice cannot be missed. The callback fills the same final lists and map built
            // above.
            if (contactsCache.isUnLoaded()) {
                contactsCache.addOnChangePhoneContactListener(new ContactCacheLoader.OnChangePhoneContactListener() {
                    @Override
                    public void onChangePhoneContact() {
                        LogF.d(TAG + "hdh", "onCacheUpdated: 初次获取缓存完成通知");
                        // indexLavel is passed to the cache here and then given unchanged to the
                        // view in setData. A null result leaves the contact list empty.
                        List<PureContact> cachedContacts = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);
                        // Clearing first keeps the list from growing duplicates if the listener
                        // fires more than once.
                        pureContacts.clear();
                        if (cachedContacts != null) {
                            pureContacts.addAll(cachedContacts);
                        }
                        setData(contactClickBeans, pureContacts, indexLavel);
                    }
                });
                contactsCache.startLoading();
            } else {
                // The cache is already loaded, so the same read and display happen synchronously
                // on this call.
                List<PureContact> cachedContacts = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);
                pureContacts.clear();
                if (cachedContacts != null) {
                    pureContacts.addAll(cachedContacts);
                }
                setData(contactClickBeans, pureContacts, indexLavel);
            }
        }
    }

    /**
     * mPureContacts is replaced, not appended, so it matches the last list delivered. It is
     * refreshed even when the view is gone and only the view update is skipped.
     */
    private void setData(List<ContactClickBean> contactClickBeans, List<PureContact> pureContacts, LinkedHashMap<String, Integer> indexLavel) {
        mPureContacts.clear();
        mPureContacts.addAll(pureContacts);
        if (activityView != null) {
            activityView.setAdapterData(ContactSelectorAdapterUtil.getLocalContactAdatperDatas(mContext, contactClickBeans, pureContacts, this), indexLavel);
            activityView.hideLoadingView();
        }
    }

    @Override
    public int getSearchHint() {
        return R.string.search_enter_phone;
    }

    @Override
    public void resultFromEnterpriseActivity(Intent intent) {
        // Enterprise picks come from the SelectedContactsData singleton, not from the intent. Only
        // the first contact is used, and a null or empty list shows the send-failure toast.
        List<BaseContact> contacts = SelectedContactsData.getInstance().getSelectContacts();
        if (contacts == null || contacts.size() == 0) {
            BaseToast.show(mContext, mContext.getString(R.string.send_fail));
        } else {
            newMsg(contacts.get(0));
        }
    }

    @Override
    public boolean matchStrangerRule(String text) {
        return NumberUtils.isConformNumber(text, true, true, false, false);
    }

    @Override
    public boolean canSelect(String phone) {
        boolean result;
        // An empty number is never selectable. Otherwise both numbers go through the same
        // country-code normalisation before they are compared, so the user cannot pick their own
        // login number.
        if (TextUtils.isEmpty(phone)) {
            result = false;
        } else {
            String localPhone = NumberUtils.getDialablePhoneWithCountryCode(phone);
            String loginPhone = NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName());
            result = !localPhone.equals(loginPhone);
        }
        return result;
    }

    @Override
    public boolean isHideStar() {
        return false;
    }

    @Override
    public void onClickAllSelect(boolean checked) {

    }

    private void newMsg(BaseContact mContact) {
        // The analytics event is recorded on every call, even when mPendingFinish makes the rest a
        // no-op.
        SensorsUtils.buryEnterMessagePoint("单聊", "消息页", "右上角加号-发送短信");
        if (!mPendingFinish) {
            String address = mContact.getNumber();
            // Only values recognised as phone numbers are reduced with getMinMatchNumber; any
            // other address is passed on unchanged.
            if (PhoneNumUtilsEx.isPhoneNumber(address)) {
                address = PhoneNumUtilsEx.getMinMatchNumber(address);
            }
            HashMap<String, Object> objectHashMap = new HashMap<>();
            objectHashMap.put("isFromSms", true);
            Bundle bundle = MessageProxy.g.getServiceInterface().getMessageEditBundle(mContext, address, mContact.getName(), objectHashMap);
            MessageProxy.g.getUiInterface().goMessageDetailActivity(mContext, bundle);
            // The flag is set right after finishing is requested, so a second click on this
            // presenter does nothing.
            finishActivity();
            mPendingFinish = true;
        }
    }
}
