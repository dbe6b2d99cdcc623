/*
 * Runs a contact selector in which one pick opens a chat screen for that contact and closes the
 * selector with RESULT_OK. When the "local" tab is requested, contacts are read from the shared
 * ContactsCache. The read happens at once, or after the cache's first load if it is still
 * unloaded. setData then stores the list in mPureContacts and sends adapter rows, headed by an
 * enterprise entry, to the view. List taps and enterprise results both reach
 * handleSingleContactSelect, which treats the "@pc" address specially and uses mPendingFinish so
 * only the first pick acts.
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
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.galratec.module_contact.util.ContactSelectorAdapterUtil;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NewMsgPresenter extends SelectorBasePresenter {

    private ContactList localContactList;
    private static final String TAG = NewMsgPresenter.class.getSimpleName();
    /**
     * Becomes true after the first handled pick and is never cleared, so repeated taps during
     * finishing are ignored.
     */
    boolean mPendingFinish = false;

    public NewMsgPresenter(Activity context, ContactSelectorContract.ActivityView activityView, Intent intent, boolean hasMultiStrangerCall) {
        super(context, activityView, intent, hasMultiStrangerCall);
    }

    @Override
    public void initFragment() {
        // Only the "local" tab exists, matching the single key that getDataList handles.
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
        // SEARCH_FEATURE is OR-ed in together with enterprise, contact and stranger results, so
        // this selector's search covers four result kinds.
        int showSearReslut =
                PresenterSearchAll.SEARCH_FEATURE |
                        PresenterSearchAll.SEARCH_SHOW_ENTERPRISE
                        | PresenterSearchAll.SEARCH_CONTACT
                        | PresenterSearchAll.SEARCH_STRANGER;
        return new PresenterSearchAll(mContext, showSearReslut, this);
    }

    @Override
    public void contactClick(Object object, int position) {
        // Taps bypass any multi-select handling: the converted contact is opened at once and
        // position is ignored.
        handleSingleContactSelect(toBaseContact(object));
    }

    @Override
    public void startEnterpriseSelector(String defNum) {
        UmengUtil.buryPoint(mContext, "transmitselector_corporatecontacts", "转发选择器-选择和通讯录", 0);
        // The enterprise selector is started for a result with request code 100. Its choices come
        // back through SelectedContactsData and resultFromEnterpriseActivity.
        Intent intent = ContactProxy.g.getUiInterface().startEnterpriseContactsSelector(mContext, 1, new ArrayList<String>(), source, null, 3, "");
        // The MMS pdu id is copied from this activity's launch intent, and it is 0 when absent.
        long localId = mContext.getIntent().getLongExtra("mms_pdu_id", 0);
        intent.putExtra("from_work_branch", mIsFromWorkBranch);
        intent.putExtra("mms_pdu_id", localId);
        // This line requires mIntent to have extras; a null getExtras() would throw here.
        intent.putExtra("SimpleContact.ContactsSelectActivity", mIntent.getExtras().getSerializable("SimpleContact.ContactsSelectActivity"));
        mContext.startActivityForResult(intent, 100);
    }

    @Override
    public void startGroupSelector(String defNum) {

    }

    @Override
    public void onFinish(SearchResult searchResult, String searchText) {
        // The search result is dropped when the view has already been detached.
        if (activityView != null)
            activityView.showSearchView(2, searchResult, searchText, presenterSearchAll.getSearchStype());
    }

    @Override
    public ContactList onSearchCustomResult(String searchText) {
        return null;
    }

    @Override
    public void getDataList(String tv) {
        if (TextUtils.equals(tv, "local")) {
            getLocalContactList();
        }
    }

    private void getLocalContactList() {
        // The map and lists are final because the cache listener below fills and reads them after
        // this method returns.
        final LinkedHashMap<String, Integer> indexLabel = new LinkedHashMap<String, Integer>();
        final List<PureContact> pureContacts = new ArrayList<PureContact>();
        final List<ContactClickBean> contactClickBeans = new ArrayList<ContactClickBean>();
        // The enterprise entry always comes first. Without permission it is the only row, shown
        // with an empty label map.
        contactClickBeans.add(getEnterpriseViewClickBean(0));
        if (!hasPermission) {
            setData(contactClickBeans, pureContacts, indexLabel);
        } else {
            final ContactsCache contactsCache = ContactsCache.getInstance();
            // When the cache is unloaded, the listener is added before startLoading so the first
            // completion is not missed. Otherwise the same read runs synchronously in the else
            // branch.
            if (contactsCache.isUnLoaded()) {
                contactsCache.addOnChangePhoneContactListener(new ContactCacheLoader.OnChangePhoneContactListener() {
                    @Override
                    public void onChangePhoneContact() {
                        LogF.d(TAG + "hdh", "onCacheUpdated: 初次获取缓存完成通知");
                        // indexLabel is handed to the cache here and passed on to the view
                        // unchanged.
                        List<PureContact> cachedContacts = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLabel);
                        // Clearing before adding avoids duplicate rows if the listener is called
                        // more than once; a null result leaves the list empty.
                        pureContacts.clear();
                        if (cachedContacts != null) {
                            pureContacts.addAll(cachedContacts);
                        }
                        setData(contactClickBeans, pureContacts, indexLabel);
                    }
                });
                contactsCache.startLoading();
            } else {
                List<PureContact> cachedContacts = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLabel);
                pureContacts.clear();
                if (cachedContacts != null) {
                    pureContacts.addAll(cachedContacts);
                }
                setData(contactClickBeans, pureContacts, indexLabel);
            }
        }
    }

    private void setData(List<ContactClickBean> contactClickBeans, List<PureContact> pureContacts, LinkedHashMap<String, Integer> indexLavel) {
        // mPureContacts is overwritten even when the view is gone, so it always holds the latest
        // loaded contacts.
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
        // Only the first enterprise pick is used. A null or empty selection shows the
        // share-failure toast instead.
        List<BaseContact> contacts = SelectedContactsData.getInstance().getSelectContacts();
        if (contacts == null || contacts.size() == 0) {
            BaseToast.show(mContext, mContext.getString(R.string.share_fail));
        } else {
            handleSingleContactSelect(contacts.get(0));
        }
    }

    @Override
    public boolean matchStrangerRule(String text) {
        return NumberUtils.isConformNumber(text, true, true, false, false);
    }

    @Override
    public boolean canSelect(String phone) {
        // An empty number is never selectable. Otherwise both numbers are normalised with the same
        // country-code rule, and a match with the logged-in user's number is rejected.
        boolean result = false;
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

    private void handleSingleContactSelect(BaseContact mContact) {

        if (!mPendingFinish) {
            Bundle bundle = new Bundle();

            // The exact string "@pc" gets a bundle built by getPCBundle. Every other number gets a
            // plain bundle holding only address and person.
            if ("@pc".equals(mContact.getNumber())) {
                bundle = MessageProxy.g.getServiceInterface().getPCBundle(mContext, mContact.getNumber(), mContact.getName(), null);
                MessageProxy.g.getUiInterface().goMessageDetailActivity(mContext, bundle);

            } else {
                bundle.putString("address", mContact.getNumber());
                bundle.putString("person", mContact.getName());
                MessageProxy.g.getUiInterface().goMessageDetailActivity(mContext, bundle);
            }
            // RESULT_OK is set before finishing, so the caller learns that a pick was made.
            mContext.setResult(Activity.RESULT_OK);

            mContext.finish();
            // The flag is set after finish() so that later calls on this presenter skip the whole
            // block.
            mPendingFinish = true;
        }

    }
}
