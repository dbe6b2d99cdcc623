/*
 * Starts a multi-party call with the people the user selects. Loading, search and the enterprise
 * picker work as in the add-person presenter: local contacts come from ContactsCache behind a
 * leading enterprise entry, and enterprise results confirm the current selection. Confirming does
 * not return the picks; sureSelect places the call. First it checks the call-duration rule for
 * source 51, then shows a one-time tip dialog if needed. multiCall trims the name string, dials,
 * logs an analytics event and finishes the activity.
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
import com.cmcc.cmrcs.android.ui.utils.CallRecordsUtils;
import com.cmcc.cmrcs.android.ui.utils.MultiCallTipUtils;
import com.cmcc.cmrcs.android.ui.view.AndFetionTipDialog;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.galratec.module_contact.util.ContactSelectorAdapterUtil;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * content：发起多方通话
 */

public class MultiCallPresenter extends SelectorBasePresenter {
    private final static String TAG = MultiCallPresenter.class.getSimpleName();

    public MultiCallPresenter(Activity context, ContactSelectorContract.ActivityView activityView, Intent intent, boolean isMultiSelector) {
        super(context, activityView, intent, isMultiSelector);
        // With a null view the time hint and the title are both skipped; the presenter is still
        // built.
        if (activityView != null){
            activityView.showMultiCallTimeHintView();
            setTitle(getSelectTitleResId(), true, getSureBtnResId());
        }
    }

    @Override
    public void initFragment() {
        activityView.addFragment("local");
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
        return  true;
    }

    @Override
    public PresenterSearchAll initSearch() {
        // One OR-ed mask covers enterprise, contact and stranger search together.
        int searchType =PresenterSearchAll.SEARCH_SHOW_ENTERPRISE|PresenterSearchAll.SEARCH_CONTACT|PresenterSearchAll.SEARCH_STRANGER;
        return new PresenterSearchAll(mContext,searchType,this);
    }

    @Override
    public void contactClick(Object object, int position) {
        selectContact(object,position);
    }

    @Override
    public boolean matchStrangerRule(String number) {
        // All four flags are true, matching the add-person presenter.
        return NumberUtils.isConformNumber(number,true,true,true,true);
    }

    @Override
    public void sureSelect(List<BaseContact> list, final String name, final ArrayList<String> number) {
        // When source is 51 and no duration is left, only the dialog appears: no call is made and
        // the activity stays open.
        if (source == 51 && !MultiCallTipUtils.checkHasDuration(mContext)){//通话时长不足
            MultiCallTipUtils.createAndfetionCallDialog(mContext);
        }else if (MultiCallTipUtils.getFirstMultiCall(mContext)){
            AndFetionTipDialog dialog = new AndFetionTipDialog(mContext, new AndFetionTipDialog.OnIkowClick() {
                @Override
                public void onClick() {
                    MultiCallTipUtils.setFirstMultiCall(mContext);
                    multiCall(name, number);
                }
            });
            dialog.show();
        }else {
            multiCall(name, number);
        }
    }

    private void multiCall(String name, ArrayList<String> number) {
        // A null or empty name places no call and leaves the activity open.
        if (!TextUtils.isEmpty(name)){
            // The last character is always dropped: a name string "abc" becomes "ab" before
            // dialing.
            name = name.substring(0, name.length() - 1);
            CallRecordsUtils.multipartyCall(mContext,name, number);
            // The analytics event is sent with the application context, so it does not depend on
            // this activity's lifetime.
            MobclickAgent.onEvent(mContext.getApplicationContext(), "multipartyphone_done", "飞信电话呼出");
            // The activity closes only after a call has been placed.
            mContext.finish();
        }
    }

    @Override
    public void startEnterpriseSelector(String searchKey) {
        String enterpriseId = mIntent.getStringExtra("ENTERPRISE_ID");
        // The enterprise picker gets the same limit, a copy of the preselected keys, source, the
        // launching intent's enterprise id, 0, and this screen's confirm label.
        Intent mIntentEntrp = ContactProxy.g.getUiInterface().startEnterpriseContactsSelector(mContext, limitCount, new ArrayList<String>(SelectedContactsData.getInstance().getDefaultchoosedKeys()),
                source, enterpriseId, 0, mContext.getString(getSureBtnResId()));
        long mmsPduId = mIntent.getLongExtra("mms_pdu_id", 0);
        mIntentEntrp.putExtra("from_work_branch", mIsFromWorkBranch);
        mIntentEntrp.putExtra("mms_pdu_id", mmsPduId);
        // searchKey only gates the extra; the sent value is read again from the view.
        if (!TextUtils.isEmpty(searchKey)){
            mIntentEntrp.putExtra("key_word",activityView.getSearchKey());
        }
        // Request code 100 tags this launch.
        mContext.startActivityForResult(mIntentEntrp, 100);
    }

    @Override
    public void startGroupSelector(String searchKey) {

    }

    @Override
    public void getDataList(String fragmentTag) {
        if (TextUtils.equals(fragmentTag,"local")){
            getLocalContactList();
        }
    }

    /*
     * 获取本地所有的数据
     * */
    private void getLocalContactList() {
        final LinkedHashMap<String, Integer> indexLavel = new LinkedHashMap<>();
        final List<PureContact> pureContacts = new ArrayList<>();
        final List<ContactClickBean> clickBeanList = new ArrayList<>();
        // The enterprise entry, built with argument 0, is added before the permission check, so it
        // is listed even without contact access.
        clickBeanList.add(getEnterpriseViewClickBean(0));
        if (!hasPermission) {
            setData(clickBeanList, pureContacts, indexLavel);
        } else {
            ContactsCache contactsCache = ContactsCache.getInstance();
            if (contactsCache.isUnLoaded()) {
                // The listener is registered before loading starts, so it receives the first-load
                // notice.
                contactsCache.addOnChangePhoneContactListener(new ContactCacheLoader.OnChangePhoneContactListener() {
                    @Override
                    public void onChangePhoneContact() {
                        LogF.d(TAG + "hdh", "onCacheUpdated: 初次获取缓存完成通知");
                        List<PureContact> pureContact = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);
                        // The captured list is cleared before refilling, so a repeated notice does
                        // not stack rows.
                        pureContacts.clear();
                        if (pureContact != null) {
                            pureContacts.addAll(pureContact);
                        }
                        setData(clickBeanList, pureContacts, indexLavel);
                    }
                });
                contactsCache.startLoading();
            } else {
                // The cache is already loaded, so the rows are read at once.
                List<PureContact> pureContact = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);
                pureContacts.clear();
                if (pureContact != null)
                    pureContacts.addAll(pureContact);
                setData(clickBeanList, pureContacts, indexLavel);
            }
        }
    }

    @Override
    public boolean canSelect(String number) {
        boolean selectable = false;
        if (TextUtils.isEmpty(number)) {
            selectable = false;
        } else {
            // Both values get the same normalization, so the caller's own number can never be
            // chosen. Empty input is refused first.
            String phone = NumberUtils.getDialablePhoneWithCountryCode(number);
            String loginPhone = NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName());
            selectable = !phone.equals(loginPhone);
        }
        return selectable;
    }

    @Override
    public boolean isHideStar() {
        return false;
    }

    @Override
    public void onClickAllSelect(boolean isAll) {

    }

    private void setData(List<ContactClickBean> contactClickBeans, List<PureContact> pureContacts, LinkedHashMap<String, Integer> indexLavel) {
        // mPureContacts is refreshed whether or not a view exists.
        mPureContacts.clear();
        mPureContacts.addAll(pureContacts);
        if (activityView != null) {
            // The enterprise entry goes to the adapter ahead of the contact rows.
            activityView.setAdapterData(ContactSelectorAdapterUtil.getLocalContactAdatperDatas(mContext, contactClickBeans,pureContacts, this),indexLavel);
            activityView.hideLoadingView();
        }
    }

    @Override
    public int getSearchHint() {
        return R.string.search_enter_phone_num;
    }


    @Override
    public void resultFromEnterpriseActivity(Intent data) {
        // The intent's contents are not read; the enterprise result just confirms the selection,
        // which goes on to sureSelect's checks.
        multiSelectSure();
    }


    @Override
    public void onFinish(SearchResult result, String key) {
        if (activityView != null){
            // Results are shown with view type 2 and the mask from initSearch.
            activityView.showSearchView(2,
                    result, key,presenterSearchAll.getSearchStype());
        }
    }


    @Override
    public ContactList onSearchCustomResult(String key) {
        // No custom results are offered, so null is returned for every key.
        return null;
    }

}
