/*
 * Presenter for a contact picker that collects extra people and then opens group creation in the
 * message module. The local tab is filled from ContactsCache, either at once or after the cache's
 * first load. The "recent" tag lists single-chat conversations filtered by box type and address.
 * On confirm, sureSelect builds a name string and a number list from three sources: the user's own
 * name, the first number passed in the launching intent, and the newly chosen contacts. It then
 * starts the message activity for a result. Enterprise and group pickers are launched for results
 * with request codes 100 and 102.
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
import com.cmcc.cmrcs.android.ui.utils.NickNameUtils;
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

/**
 * 1对1选人后建群
 */
public class One2OneNewGroupPersenter extends SelectorBasePresenter {
  private static final String TAG = One2OneNewGroupPersenter.class.getSimpleName();
  private ContactList localContactList;
  /**
   * Shared conversation cache, read by getRecentContactList for all conversation types.
   */
  private ConvCache cache;

    public One2OneNewGroupPersenter(Activity context,
                                    ContactSelectorContract.ActivityView activityView,
                                    Intent intent, boolean isMultipleSelector) {
        super(context, activityView, intent, isMultipleSelector);
      cache = ConvCache.getInstance();
    }

    @Override
    public void initFragment() {
        // Only the "local" tab is registered here; getDataList decides what each tag loads.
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

  @Override
    public PresenterSearchAll initSearch() {
        // Bitmask that enables enterprise, contact and stranger results together; results come
        // back through onFinish.
        int searchType = PresenterSearchAll.SEARCH_SHOW_ENTERPRISE | PresenterSearchAll
                .SEARCH_CONTACT | PresenterSearchAll.SEARCH_STRANGER;
        return new PresenterSearchAll(mContext, searchType, this);
    }

  @Override public void contactClick(Object item,int type) {
    selectContact(item,type);
  }

  @Override
  public boolean matchStrangerRule(String number) {
    // A typed number counts as a selectable stranger only when NumberUtils.isConformNumber accepts
    // it with all four flags set.
    if (NumberUtils.isConformNumber(number, true, true, true, true)) {
      return true;
    }
    return false;
  }

  @Override
  public void sureSelect(List<BaseContact> list,String mRealNames,
      ArrayList<String> mRealPhoneNums) {
    // Confirming with nothing chosen does nothing, and the picker stays open.
    if(list == null || list.size() == 0){
      return;
    }
      // The launching intent must carry "add_person_selected_numbers", and only its first entry is
      // used; if it is missing or empty, confirm silently does nothing.
      ArrayList<String> resultTemp = mIntent.getStringArrayListExtra
              ("add_person_selected_numbers");
      if(resultTemp == null || resultTemp.size() == 0){
          return;
      }
      String selNum = resultTemp.get(0);
      //先添加本人姓名
      StringBuffer name = new StringBuffer();
      // The user's own name comes from the profile given name, falling back to a nickname lookup
      // of the login user name when that is empty.
      String giveName = AboutMeProxy.g.getServiceInterface().getMyProfileGiveName(mContext);
      if (TextUtils.isEmpty(giveName)) {
          giveName = NickNameUtils.getPerson(MainProxy.g.getServiceInterface().getLoginUserName());
      }
      // The names are joined as own, then preselected, then chosen: with own "Ann", selNum
      // resolving to "Bob" and mRealNames "Cy,Dan", the string is "Ann,Bob,Cy,Dan".
      name.append(giveName);
      name.append(",");
      //添加已选择的姓名
      name.append(NickNameUtils.getPerson(mContext, 1, selNum));
      //添加其他姓名
      name.append(",");
      name.append(mRealNames);
      // The number list starts with selNum and is followed by the chosen numbers; the user's own
      // number is not included, though the user's name is.
      ArrayList<String> nums = new ArrayList<>();
      nums.add(selNum);
      nums.addAll(mRealPhoneNums);
      Intent intent = MessageProxy.g.getServiceInterface().getIntentToActivity(mContext, 3);
      Bundle bundle = new Bundle();
      bundle.putString("names", name.toString());
      bundle.putSerializable("nums", nums);
      int currentType = 101;
      bundle.putInt("from", currentType);
      intent.putExtras(bundle);
      // Request code 16; the result goes to the hosting activity.
      mContext.startActivityForResult(intent, 16);
  }

  @Override public void startEnterpriseSelector(String keyWord) {
    String enterPriseId = mIntent
            .getStringExtra("ENTERPRISE_ID");
    // Passes a new list copied from the currently chosen keys, plus the limit, source and
    // enterprise id from the launching intent.
    Intent i = ContactProxy.g.getUiInterface().startEnterpriseContactsSelector(mContext, limitCount, new ArrayList<>(
            SelectedContactsData.getInstance().getDefaultchoosedKeys()), source, enterPriseId,
        0, mContext.getString(getSureBtnResId()));
    // The MMS pdu id is forwarded unchanged and defaults to 0 when the intent lacks it.
    long pduId = mIntent.getLongExtra("mms_pdu_id", 0L);
    i.putExtra("from_work_branch", mIsFromWorkBranch);
    i.putExtra("mms_pdu_id", pduId);
    if (!TextUtils.isEmpty(keyWord)) {
      i.putExtra("key_word", activityView.getSearchKey());
    }
    // Request code 100; when this returns, resultFromEnterpriseActivity confirms the selection.
    mContext.startActivityForResult(i, 100);
  }

  @Override public void startGroupSelector(String searchKey) {

    UmengUtil.buryPoint(mContext,"contactselector_group","联系人选择器-选择一个群",0);
    Intent intent = MessageProxy.g.getServiceInterface().getIntentToActivity(mContext, 4);
    // All launch extras are copied through, and "key_group_chat" is set to 3 for the group list
    // screen.
    Bundle bundle = new Bundle(mIntent.getExtras());
    bundle.putInt("key_group_chat", 3);
    intent.putExtras(bundle);
    mContext.startActivityForResult(intent, 102);
  }

  @Override public void onFinish(SearchResult searchInfo, String keyWork) {
    if(activityView != null){
      activityView.showSearchView(2,searchInfo,keyWork,presenterSearchAll.getSearchStype());
    }
  }

  @Override public ContactList onSearchCustomResult(String key) {
    return null;
  }

  @Override
  public void getDataList(String fragmentTag) {
    // Any other tag is ignored and leaves the view unchanged.
    if(TextUtils.equals(fragmentTag, "local")){
          getLocalContactList();
        }else if(TextUtils.equals(fragmentTag,"recent")){
          getRecentContactList();
    }
  }

  /**
   * 获取本地联系人列表
   */
  public void getLocalContactList() {
    // Filled by getSelectContactsWithLabelPosition with label positions and passed to the view
    // together with the adapter data.
    final LinkedHashMap<String, Integer> indexLavel = new LinkedHashMap<>();

    /**本地显示列表*/
    final List<PureContact> pureContacts = new ArrayList<>();

    final List<ContactClickBean> clickBeanList = new ArrayList<>();
    // The enterprise entry is always the first click row, even without contact permission.
    clickBeanList.add(getEnterpriseViewClickBean(0));
    // Without permission, only the enterprise row is shown, with an empty contact list and index.
    if(!hasPermission){
      setData(clickBeanList,pureContacts,indexLavel);
    }else{
      ContactsCache contactsCache = ContactsCache.getInstance();
      // If the cache has not been loaded yet, a listener is registered before loading starts, and
      // the lists are filled only when it fires; that is why they are final locals captured by the
      // callback.
      if(contactsCache.isUnLoaded()){
        contactsCache.addOnChangePhoneContactListener(new ContactCacheLoader.OnChangePhoneContactListener() {
          @Override
          public void onChangePhoneContact() {
            LogF.d(TAG+"hdh", "onCacheUpdated: 初次获取缓存完成通知");
            List<PureContact> temp = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);
            // Cleared before refilling so that a later notification does not duplicate entries.
            pureContacts.clear();
            if(temp != null){
              pureContacts.addAll(temp);
            }
            setData(clickBeanList, pureContacts, indexLavel);
          }
        });
        contactsCache.startLoading();
      }else{
        // The cache is already loaded, so the data is set synchronously.
        List<PureContact> temp = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);
        pureContacts.clear();
        if(temp != null){
          pureContacts.addAll(temp);
        }
        setData(clickBeanList,pureContacts,indexLavel);
      }
    }
  }

  /**
   * 获取最近联系人列表
   */
  public void getRecentContactList() {
    final List<Conversation> tmpList = new ArrayList<>();
    final List<Conversation> contactList = new ArrayList<>();

    // Works on a copy of every cached conversation.
    tmpList.addAll(cache.getCache(ConvCache.CacheType.CT_ALL));
    if(tmpList.size() > 0) {
      LogF.d(TAG, "tmpList.size: " + tmpList.size());
      for(Conversation conversation : tmpList) {
        if(conversation != null) {
          int messageType = conversation.getBoxType();
          String number = conversation.getAddress();
          LogF.e(TAG, "boxType============" + messageType + ",number======" + number
                  + "name: " + conversation.getPerson());
          // Only these box types are kept; any other type is dropped.
          switch(messageType) {
            case 1:
            case 512:
            case 513:
            case 1024:
            case 1025:
              // Two fixed addresses and any group address are excluded, so only one-to-one
              // conversations remain.
              if(!"125200400002".equals(number) && !"125200400001".equals(number)
                      && !NumberUtils.isGroup(number)) {
                contactList.add(conversation); //单聊会话
              }
              break;
          }
        }
      }
      LogF.d(TAG, "contactList.size: " + contactList.size());
    }
    final List<ContactClickBean> clickBeanList = new ArrayList<>();

    // The extra new-group entry is added only when source is 3, ahead of the enterprise and local
    // rows.
    if (source==3){
      ContactClickBean clickBean = new ContactClickBean(
              mContext.getString(R.string.recent_selector_a_new_group), false, 808);
      clickBeanList.add(clickBean);
    }

    //添加企业联系人视图
    ContactClickBean enterpriseClickBean = new ContactClickBean(
            mContext.getString(R.string.select_some_contact,mContext.getString(EnterpriseContactNameCompatHelper.getStringResByWorkBranchType(0))), false, 296);
    clickBeanList.add(enterpriseClickBean);
    //添加本地联系人视图
    ContactClickBean clickBean = new ContactClickBean(
            mContext.getString(R.string.select_local_contact), false,552);
    clickBeanList.add(clickBean);
    if(activityView != null){
      // The recent list gets an empty index map, so it has no label positions.
      activityView.setAdapterData(ContactSelectorAdapterUtil.getRecentChatAdatperDatas(mContext,clickBeanList,contactList,this),new
              LinkedHashMap<String, Integer>());
    }
  }

  @Override public boolean canSelect(String number) {
    // Null or empty numbers can never be selected.
    if(TextUtils.isEmpty(number)){
      return false;
    }
    // Both sides go through the same normalization before comparing, so the logged-in user cannot
    // select their own number.
    String _number_tmp = NumberUtils.getDialablePhoneWithCountryCode(number);
    String sp_tmp = NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName());
    if (_number_tmp.equals(sp_tmp)) {
      return false;
    } else {
      return true;
    }
  }

  @Override public boolean isHideStar() {
    return false;
  }
  @Override
  public void onClickAllSelect(boolean isSelectAll) {}

  private void setData(List<ContactClickBean> clickBeanList, List<PureContact> pureContacts,LinkedHashMap<String, Integer> indexLavel){
    // The base list is replaced before the view check, so it stays current even when the view is
    // gone.
    mPureContacts.clear();
    mPureContacts.addAll(pureContacts);
    if(activityView != null){
      activityView.setAdapterData(ContactSelectorAdapterUtil.getLocalContactAdatperDatas(mContext,clickBeanList,
              pureContacts,this),indexLavel);
      // Loading is hidden only after the adapter data is set.
      activityView.hideLoadingView();
    }
  }

  @Override
  public int getSearchHint() {
    return R.string.search_enter_phone_num;
  }

  @Override public void resultFromEnterpriseActivity(Intent data) {
    // Returning from the enterprise picker confirms immediately through the base class's
    // multiSelectSure.
    multiSelectSure();
  }
}
