/*
 * Presenter for a contact picker that returns the chosen people to the caller as name and number
 * pairs. The constructor applies the title and confirm text when a view exists. The local tab
 * loads from ContactsCache, either directly or once its first load completes. Search covers
 * enterprise contacts, local contacts and strangers, and there is no group option. On confirm,
 * sureSelect turns each BaseContact into a Person and finishes with an intent from the message
 * module that carries the list under "EXTRA_SELECT_RCS_CONTACT".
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
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.galratec.module_contact.util.ContactSelectorAdapterUtil;
import com.obvalin.onlinehall.mvp.cardpay.Person;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class OnlineSelectContactPresenter extends SelectorBasePresenter {
  private static final String TAG = OnlineSelectContactPresenter.class.getSimpleName();

    public OnlineSelectContactPresenter(Activity context,
                                        ContactSelectorContract.ActivityView activityView,
                                        Intent intent, boolean isMultipleSelector) {
        super(context, activityView, intent, isMultipleSelector);
        if (activityView != null) {
            // Title and confirm-button text are set at construction, and only when a view is
            // supplied.
            setTitle(getSelectTitleResId(), true, getSureBtnResId());
        }
    }

    @Override
    public void initFragment() {
        // Only the "local" tab exists; getDataList ignores every other tag.
        activityView.addFragment("local");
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

  /**
   * 是否隐藏星标联系人组
   */
  @Override
  public boolean isHideStar() {
    return false;
  }

  @Override
    public PresenterSearchAll initSearch() {
        // Search merges enterprise, contact and stranger results, which are delivered to onFinish.
        int searchType = PresenterSearchAll.SEARCH_SHOW_ENTERPRISE| PresenterSearchAll
                .SEARCH_CONTACT | PresenterSearchAll.SEARCH_STRANGER;
        return new PresenterSearchAll(mContext, searchType, this);
    }

  @Override public void contactClick(Object item,int type) {
    selectContact(item,type);
  }

  @Override public void startEnterpriseSelector(String keyWord) {
    String enterPriseId = mIntent
        .getStringExtra("ENTERPRISE_ID");
    // The enterprise picker receives a new list copied from the chosen keys, along with the limit,
    // source and enterprise id.
    Intent i = ContactProxy.g.getUiInterface().startEnterpriseContactsSelector(mContext, limitCount, new ArrayList<>(
        SelectedContactsData.getInstance().getDefaultchoosedKeys()), source, enterPriseId,
        0, mContext.getString(getSureBtnResId()));
    long pduId = mIntent.getLongExtra("mms_pdu_id", 0L);
    i.putExtra("from_work_branch", mIsFromWorkBranch);
    i.putExtra("mms_pdu_id", pduId);
    if (!TextUtils.isEmpty(keyWord)) {
      i.putExtra("key_word", activityView.getSearchKey());
    }
    // Request code 100 leads to resultFromEnterpriseActivity, which confirms at once.
    mContext.startActivityForResult(i, 100);
  }

  /**
   * Left empty on purpose, so the group entry point has no effect here.
   */
  @Override public void startGroupSelector(String searchKey) {
      //不提供群组选项
  }

  @Override public boolean matchStrangerRule(String number) {
    // Strangers are accepted only when isConformNumber passes with all four flags set.
    if (NumberUtils.isConformNumber(number, true, true, true, true)) {
      return true;
    }
    return false;
  }

  @Override
  public void sureSelect(List<BaseContact> mRealConts,String realName,
      ArrayList<String> realPhone) {
    List<Person> person=new ArrayList<>();
    // A null or empty selection still yields an empty list that is passed on, so confirming always
    // finishes the activity.
    if(mRealConts!=null && mRealConts.size()>0){
      for(BaseContact contact:mRealConts){
        // Each contact keeps its own name and number, in selection order.
        Person psn = new Person(contact.getName(),contact.getNumber());
        person.add(psn);
      }
    }
    handleAddContactsToOnlineSelectContact(person);
  }

  @Override
  public void getDataList(String fragmentTag) {
    if(TextUtils.equals(fragmentTag, "local")){
      getLocalContactList();
    }
  }

  private void getLocalContactList() {
    final LinkedHashMap<String, Integer> indexLavel = new LinkedHashMap<>();

    /**本地显示列表*/
    final List<PureContact> pureContacts = new ArrayList<>();

    final List<ContactClickBean> clickBeanList = new ArrayList<>();
    // The enterprise entry always leads the list.
    clickBeanList.add(getEnterpriseViewClickBean(0));
    // Without permission, the view gets only the enterprise row and an empty index.
    if(!hasPermission){
      setData(clickBeanList,pureContacts,indexLavel);
    }else{
      ContactsCache contactsCache = ContactsCache.getInstance();
      // If the cache is unloaded, data is set by the listener after startLoading completes rather
      // than here.
      if(contactsCache.isUnLoaded()){
        contactsCache.addOnChangePhoneContactListener(new ContactCacheLoader.OnChangePhoneContactListener() {
          @Override
          public void onChangePhoneContact() {
            LogF.d(TAG+"hdh", "onCacheUpdated: 初次获取缓存完成通知");
            List<PureContact> temp = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);
            // Clearing first keeps repeated notifications from duplicating contacts.
            pureContacts.clear();
            if(temp != null){
              pureContacts.addAll(temp);
            }
            setData(clickBeanList, pureContacts, indexLavel);
          }
        });
        contactsCache.startLoading();
      }else{
        List<PureContact> temp = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);
        pureContacts.clear();
        if(temp != null){
          pureContacts.addAll(temp);
        }
        setData(clickBeanList,pureContacts,indexLavel);
      }
    }
  }

  @Override public boolean canSelect(String number) {
    // Empty numbers are rejected outright.
    if(TextUtils.isEmpty(number)){
      return false;
    }
    String phone = NumberUtils.getDialablePhoneWithCountryCode(number);
    String loginPhone = NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName());
    // Equal normalized numbers mean the login user, who is never selectable.
    if (phone.equals(loginPhone)) {
      return false;
    } else {
      return true;
    }
  }
  @Override
  public void onClickAllSelect(boolean isSelectAll) {}

  private void setData(List<ContactClickBean> clickBeanList, List<PureContact> pureContacts,LinkedHashMap<String, Integer> indexLavel){
    // The shared base list is refreshed even when the view is null.
    mPureContacts.clear();
    mPureContacts.addAll(pureContacts);
    if(activityView != null){
      activityView.setAdapterData(ContactSelectorAdapterUtil.getLocalContactAdatperDatas(mContext,clickBeanList,
              pureContacts,this),indexLavel);
      // Loading is hidden after the adapter data is in place.
      activityView.hideLoadingView();
    }
  }

  @Override
  public int getSearchHint() {
    return R.string.search_enter_phone_num;
  }

  @Override public void resultFromEnterpriseActivity(Intent data) {
    // Coming back from the enterprise picker confirms through multiSelectSure.
    multiSelectSure();
  }

  @Override public void onFinish(SearchResult searchInfo, String keyWork) {
    if(activityView != null){
      activityView.showSearchView(2,searchInfo,keyWork,presenterSearchAll.getSearchStype());
    }
  }

  @Override public ContactList onSearchCustomResult(String key) {
    // No custom search results are supplied.
    return null;
  }

  private void handleAddContactsToOnlineSelectContact(List<Person> persons) {
    // The result intent is built by the message module and handed to the base class's
    // finishActivity.
    Intent data = MessageProxy.g.getServiceInterface().getIntentToActivity(mContext,3);
    data.putExtra("EXTRA_SELECT_RCS_CONTACT", (Serializable) persons);
    finishActivity(data);
  }

}
