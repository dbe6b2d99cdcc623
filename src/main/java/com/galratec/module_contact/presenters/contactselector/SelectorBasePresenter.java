/*
 * Shared presenter logic for a contact picker screen that subclasses specialize. It reads launch
 * options from the Intent and records picks in the SelectedContactsData singleton. Each change is
 * pushed to the ActivityView as list state, search-bar chips and a confirm count. Clicks flow
 * through onClickItem: shortcut rows and label groups are handled here, and ordinary contacts pass
 * eligibility checks before the subclass's contactClick. Search is layered, with searchTypes and
 * searchKeys kept as parallel stacks (one entry per drill-down level) that search, the jump
 * methods and backSearch keep in step. Cursor helpers turn query rows into sorted contact or
 * group-member lists for the subclasses.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.beans.ContactClickBean;
import com.cmcc.cmrcs.android.data.SearchResult;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.data.contact.data.PureContactAccessor;
import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.data.contact.util.ContactUtils;
import com.cmcc.cmrcs.android.data.group.data.GroupKind;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.utils.ConvCache;
import com.cmcc.cmrcs.android.ui.utils.GroupUtils;
import com.cmcc.cmrcs.android.ui.utils.NickNameUtils;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.cmcc.cmrcs.android.ui.utils.osutils.EnterpriseContactNameCompatHelper;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.galratec.module_contact.interfaces.IContactSelect;
import com.galratec.module_contact.interfaces.ISearchParam;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.contact.model.PinYin;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.model.Employee;
import com.ixvono.business.model.GroupMember;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import net.sourceforge.pinyin4j.lite.PinyinHelper;

import rx.Subscription;

/**
 * Subclasses supply the title and button texts, the search presenter, and the actions for
 * confirming, clicking and opening the enterprise or group pickers. The base constructor calls
 * several of these hooks.
 */
public abstract class SelectorBasePresenter implements ContactSelectorContract.Presenter,
        PresenterSearchAll.OnSearchListener, IContactSelect, ISearchParam {

    private static final String TAG = SelectorBasePresenter.class.getSimpleName();
    protected Activity mContext;
    protected ContactSelectorContract.ActivityView activityView;
    protected Intent mIntent;
    protected boolean mIsMultiSelect;
    /**
     * 单次选择限制数量
     */
    protected int limitCount;
    protected boolean canSelfByWorkBench;
    /**发起方*/
    protected int source;
    protected String mGroupId;
    /**群类型*/
    protected int groupType;
    protected int mMyLevel;
    /**标签组*/
    protected int mLabelId;
    /**
     * Created by the subclass's initSearch during construction; when it is null, search does
     * nothing.
     */
    protected PresenterSearchAll presenterSearchAll;
    protected int searchPage = 0;
    private Subscription mSubscription;
    protected ContactList mContactDataForSearchList; //用来进行搜索的列表数据

    protected boolean mIsEpGroup = false;//用来标识该选择器是否为企业群进入的

    protected String myNum;

    //上次单聊群发的消息次数和时间
    protected int limitMsgCount;
    /**
     * Stored start of the current one-day mass-send window in epoch milliseconds; together with
     * limitMsgCount it feeds the 500-recipient checks in isCanSelect and selectLabelGroup.
     */
    protected long limitMsgTime;
    private ConvCache cache;//缓存

    private boolean hadPc = true;
    //workbench 是否可以全选
    protected boolean canAllSelectByWorkBench = false;

    protected int mIsFromWorkBranch;

    //searchKeys和searchTypes的长度一致，searchTypes[i]是searchKeys[i]的类型
    protected List<String> searchKeys = new ArrayList<>(); //逐级选择时保存每次搜索的key（用途：返回时回显key，通过key判定某级返回已经完全显示列表）
    /**
     * Starts with the search presenter's initial type, so searchTypes normally runs one entry
     * ahead of searchKeys until the first search at a level stores its key.
     */
    protected List<Integer> searchTypes = new ArrayList<>(); //逐级选择时保存每次搜索的类型

    /**
     * 单聊通讯录对应的views
     */
    protected List<PureContact> mPureContacts = new ArrayList<>();
    /**
     * 联通群成员通讯录对应的views
     */
    protected List<GroupMember> mGroupmenbers = new ArrayList<>();

    protected int searchTypeCache = -1; //搜索联系人时缓存当前searchType（用途：当返回时，重置searchType为缓存的type）

    /**
     * Numbers passed in as already selected. They are also registered as default picks in the
     * shared singleton, and their count is added to limitCount in the over-limit message.
     */
    private List<BaseContact> selectedBaseContact = new ArrayList<>();

    /**
     * 是否有权限
     */
    protected boolean hasPermission = false;

    public SelectorBasePresenter(Activity context,
                                 ContactSelectorContract.ActivityView activityView, Intent intent,
                                 boolean isMultiSelect) {
        // With any null argument the constructor returns at once, leaving every field at its
        // default, including a null activityView and presenterSearchAll.
        if (context == null || activityView == null || intent == null) {
            return;
        }
        mIsMultiSelect = isMultiSelect;
        mContext = context;
        this.activityView = activityView;
        mIntent = intent;
        source = intent.getIntExtra("SOURCE", 0);
        canSelfByWorkBench = mIntent.getBooleanExtra("CANSELF", false);
        canAllSelectByWorkBench = mIntent.getBooleanExtra("canAllSelect", false);
        limitCount = intent.getIntExtra("MAX_CONTACT_COUNT", 0);
        mGroupId = intent.getStringExtra("group_chat_id");
        if (!TextUtils.isEmpty(mGroupId)) {
            // The level is looked up only when a group id was passed; otherwise mMyLevel stays 0.
            mMyLevel = GroupUtils.getMyGroupLevel(context, mGroupId);
        }
        //获取群类型
        groupType = GroupChatUtils.getGroupType(mContext, mGroupId);
        mLabelId = intent.getIntExtra("label_group_id",-1);
        mIsEpGroup = intent.getBooleanExtra("isEpGroup",false);
        myNum = intent.getStringExtra("my_num");
        //单聊群发模块
        cache = ConvCache.getInstance();
        // If at least one day has passed since the stored time, a new window starts now and the
        // stored count is zeroed. For example, a time 25 hours ago gives a difference of 90000000,
        // which is at least 86400000, so limitMsgCount becomes 0. Otherwise today's stored count
        // is loaded.
        limitMsgTime = (long) SharePreferenceUtils.getParam(MyApplication.getAppContext(), "group_mass_limit_time", 0L);
        long diffTime  = System.currentTimeMillis() - limitMsgTime;
        if(diffTime  >= 86400000L){//已经过了一天了
            SharePreferenceUtils.setParam(MyApplication.getAppContext(), "group_mass_limit_time",System.currentTimeMillis());
            SharePreferenceUtils.setParam(MyApplication.getAppContext(), "group_mass_limit_msg_num",0);
            limitMsgCount = 0;
        }else{
            limitMsgCount = (int) SharePreferenceUtils.getParam(MyApplication.getAppContext(),"group_mass_limit_msg_num",0);
        }
        ArrayList<String> selectedList = intent.getStringArrayListExtra("add_person_selected_numbers");
        // Preselected numbers become BaseContacts that are kept locally and also registered as
        // default picks, which isCanSelect later refuses to pick again.
        List<BaseContact> baseContacts = ContactSelectorUtil.changeToBaseContact(selectedList);
        if (baseContacts != null) {
            selectedBaseContact.addAll(baseContacts);
        }
        //默认选中的，且不可删除的
        if (selectedBaseContact != null && selectedBaseContact.size() > 0) {
            for (BaseContact baseContact : selectedBaseContact) {
                SelectedContactsData.getInstance().addDefaultSelectedContact(baseContact);
            }
        }
        // Label groups and their member contacts chosen earlier are restored into the shared
        // selection; the members are added as ordinary picks, not default ones.
        ArrayList<Integer> labelGroupIdList = intent.getIntegerArrayListExtra("KEY_INTENT_LABEL_GROUP_ID_LIST");
        if(labelGroupIdList != null && labelGroupIdList.size() > 0){
            for(Integer id : labelGroupIdList){
                SelectedContactsData.getInstance().addChooseLabelGroup(id);
            }
        }
        ArrayList<BaseContact> labelGroupContatList = intent.getParcelableArrayListExtra("KEY_INTENT_LABEL_GROUP_PHONE_LIST");
        if(labelGroupContatList != null && labelGroupContatList.size() > 0){
            for(BaseContact contact : labelGroupContatList){
                SelectedContactsData.getInstance().addSelectedContact(contact);
            }
        }
        // These subclass hooks run during construction, so any subclass fields they read still
        // hold their default values.
        setTitle(getSelectTitleResId(),hasMultiTime(),getSureBtnResId());

        // The initial search type becomes the bottom level of the searchTypes stack, and this
        // presenter registers for the search-finished callbacks.
        presenterSearchAll = initSearch();
        if (presenterSearchAll != null) {
            searchTypes.add(presenterSearchAll.getSearchStype());
            presenterSearchAll.setSearchFinishListener(this);
        }
        mIsFromWorkBranch = EnterpriseContactNameCompatHelper.getFromWorkBranchType(mIntent);

    }

    protected void setTitle(int titleBtn, boolean isSetTimeBtn, int SureBtn) {
        if (activityView != null) {
            activityView.setTitleText(titleBtn);
            activityView.setMultiTime(isSetTimeBtn);
            activityView.setSueBtnText(SureBtn);
        }
    }

    /**
     * 联系人搜索
     * @param keyWord
     * @param pageLoadType 0重新加载，1加载下一页
     */
    @Override
    public void search(String keyWord, int pageLoadType) {
        if (presenterSearchAll != null) {
            // The key for the current level is stored first. When searchKeys already has as many
            // entries as searchTypes, the last key is replaced; otherwise this is the level's
            // first search and the key is appended.
            if (searchTypes.size() > 0) {
                //更新searchKeys
                if (searchKeys.size() == searchTypes.size()) { //如果当前该级搜索key已经存过
                    searchKeys.set(searchKeys.size() - 1, keyWord);
                } else { //如果当前该级搜索key没有存过
                    searchKeys.add(keyWord);
                }
            }

            if (TextUtils.isEmpty(keyWord)) {
                if (activityView != null) {
                    // Clearing the box at the top level returns to the normal list (mode 0). At a
                    // deeper level the search view stays open with an empty result (mode 2).
                    if (searchKeys.size() <= 1) {
                        activityView.showSearchView(0, null, keyWord, presenterSearchAll.getSearchStype());
                    } else {
                        activityView.showSearchView(2, new SearchResult(), keyWord, presenterSearchAll.getSearchStype());
                    }
                }
            } else {
                // Mode 1 opens the search view only for a fresh load, not when another page is
                // being loaded.
                if (activityView != null && pageLoadType == 0) {
                    activityView.showSearchView(1, null, keyWord, presenterSearchAll.getSearchStype()); //搜索时，显示SearchView
                }
                //更新searchPage和searchKeys
                if (presenterSearchAll.getSearchStype() == PresenterSearchAll.SEARCH_ENTERPRISE) { //如果搜索类型是搜索企业类型
                    if (pageLoadType == 1) {
                        ++searchPage; //如果搜索分页，则搜索页+1
                    } else {
                        searchPage = 0; //如果不是搜索分页，则搜索页置为0
                    }

                } else {
                    searchPage = 0;
                }


                if (searchPage == 0) { //重新搜索，则隐藏【搜索更多】按钮
                    activityView.setSearchResultShowMore(false);
                }

                presenterSearchAll.search(keyWord, searchPage);
            }
        }
    }

    public abstract void startEnterpriseSelector(String searchKey);

    public abstract void startGroupSelector(String searchKey);

    public abstract void sureSelect(List<BaseContact> temp, String allName, ArrayList<String> allNumber);

    /**********************************************************************************************/

    public abstract void contactClick(Object object, int position);

    public abstract int getSelectTitleResId();

    public abstract boolean hasMultiTime();

    public abstract int getSureBtnResId();

    @Override
    public int getSoure() {
        return source;
    }

    @Override
    public int  getLimitCount() {
        return  1;
    }

    @Override
    public boolean isMultiSelect() {
        return mIsMultiSelect;
    }

    public abstract PresenterSearchAll initSearch();


    /**
     * 进入企业搜索页面
     */
    @Override
    public void jump2EnterpriseSearch(String searchKey) {
        // Pushes a new level. Because searchTypes now has one more entry than searchKeys, the
        // search call appends searchKey as this level's key. For example, types [T] and keys ["a"]
        // become [T, ENTERPRISE] and ["a", searchKey], so getSearchLevel returns 2.
        presenterSearchAll.setSearchStype(PresenterSearchAll.SEARCH_ENTERPRISE);
        searchTypes.add(PresenterSearchAll.SEARCH_ENTERPRISE); //更新searchTypes

        search(searchKey, 0);
    }

    public void localContactSearch(String searchKey) {
        // Pushes a level the same way as jump2EnterpriseSearch, but for local contact search.
        presenterSearchAll.setSearchStype(PresenterSearchAll.SEARCH_CONTACT);
        searchTypes.add(PresenterSearchAll.SEARCH_CONTACT); //更新searchTypes

        search(searchKey, 0);
    }

    protected void setHadPc(boolean has) {
        this.hadPc = has;
    }

    @Override
    public void onActivityResume() {

        // Re-reads the shared selection on every resume and refreshes the search bar, the count
        // and the list state. -1 is passed instead of a single row position.
        List<BaseContact> list = SelectedContactsData.getInstance().getSelectContacts();
        if (activityView != null) {
            activityView.updateSearchBar(list, true); //更新searchBar
            activityView.updateConfirmView(list.size(), limitCount); //更新已选人数、确定按钮样式
            activityView.updateListSelectState(-1, true);
        }
    }

    @Override
    public void onRemoveSelectItem(BaseContact baseContact) {
        // Removing a chip reuses selectContact, so the same toggle and view refresh apply; -1
        // stands for no particular list row.
        selectContact(baseContact, -1);
    }

    @Override
    public void multiSelectSure() {

        // Stops with a toast when offline. Names are joined with a comma after each one, so picks
        // A and B give "A,B,"; numbers are listed in the same order as temp.
        List<BaseContact> temp = SelectedContactsData.getInstance().getSelectContacts();
        if (temp == null) {
            return;
        }
        if (!AndroidUtil.isNetworkConnected(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.charge_network_error), Toast.LENGTH_SHORT).show();
            return;
        }

        String allName = "";
        ArrayList<String> allNumber = new ArrayList<>();
        for (BaseContact contact : temp) {
            allNumber.add(contact.getNumber());
            allName = allName + (contact.getName() + ",");
        }

        sureSelect(temp, allName, allNumber);
    }


    /**
     * 判断选择的对象是否能选择
     *
     * @param number
     * @return
     */
    private boolean isCanSelect(String number) {
        // canSelect is the first gate in every mode. The remaining checks run only in
        // multi-select, so single-select accepts any number canSelect allows.
        if (!canSelect(number)) {
            BaseToast.makeText(mContext, com.cmic.module_base.R.string.number_no_available, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mIsMultiSelect) {
            // A number that is already picked passes this cap, so tapping it again can deselect
            // it. A new number is refused once the count reaches limitCount, e.g. 9 picked with
            // limitCount 9.
            if (!SelectedContactsData.getInstance().isContain(number)&& (SelectedContactsData.getInstance().getSelectContacts()).size() >= limitCount) {
                String s ;
                if(source == 4){
                    s = mContext.getResources().getString(com.cmic.module_base.R.string.groupchat_member_number_system_upper_limit);
                }else{
                    // The maximum shown adds the preselected count to limitCount, e.g. 3
                    // preselected and limitCount 20 shows 23.
                    s = mContext.getResources().getString(com.cmic.module_base.R.string.maximum_select_number,selectedBaseContact.size()+ limitCount) ;
                }
                Toast.makeText(mContext,s,Toast.LENGTH_LONG).show();
                return false;
            }

            //如果是群发选择器进入，则需要判断是否到达限制上限了
            if (source == 48) {
                int selectedNum = SelectedContactsData.getInstance().getSelectContacts().size();
                if(!SelectedContactsData.getInstance().isContain(number)){ //这里判断不存在该号码，是为了情况select解决群发时选择A群标签组，再选择B群标签组时，判断标签组人数是再次重复累加的
                    // Daily cap: the current pick count plus today's sent count must not exceed
                    // 500. For example, 450 picked and 60 sent gives 510 and is refused, while 450
                    // and 50 gives 500 and passes.
                    if(selectedNum + limitMsgCount > 500 ){ //如果已经超过限制了，则提示
                        String s = mContext.getResources().getString(com.cmic.module_base.R.string.group_mass_limit_msg_count);
                        Toast.makeText(mContext,s,Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }

            }
            // Default picks from the intent cannot be picked again; keys are compared in the
            // normalized form from getMinMatchNumber.
            Set<String> defaultchoosedKeys = SelectedContactsData.getInstance().getDefaultchoosedKeys();
            //后八位号码进行匹配
            if (defaultchoosedKeys.contains(PhoneUtils.getMinMatchNumber(number))) {
                BaseToast.makeText(mContext, com.cmic.module_base.R.string.number_no_available, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Extracts the phone number by runtime type; any type not listed yields an empty string rather
     * than null, which then goes through isCanSelect.
     */
    private String getNumber(Object object) {
        String number = "";
        if (object instanceof Conversation) {
            number = ((Conversation) object).getAddress();
        } else if (object instanceof PureContact) {
            number = ((PureContact) object).getPhoneNumber();
        } else if (object instanceof Employee) {
            number = ((Employee) object).getRegMobile();
        } else if (object instanceof GroupMember) {
            number = ((GroupMember) object).getAddress();
        } else if (object instanceof SimpleContact) {
            number = ((SimpleContact) object).getNumber();
        } else if (object instanceof BaseContact) {
            number = ((BaseContact) object).getNumber();
        }
        return number;
    }

    /**
     * Builds the value stored in SelectedContactsData. Conversations and group members get rawId
     * 1, employees keep their id as rawId, and a PureContact is wrapped in a SimpleContact. An
     * existing BaseContact is returned as is, and any other type gives null.
     */
    protected BaseContact toBaseContact(Object object) {
        BaseContact baseContact = null;
        if (object instanceof Conversation) {
            Conversation conversation = (Conversation) object;
            baseContact = new BaseContact();
            baseContact.setNumber(conversation.getAddress());
            baseContact.setName(conversation.getPerson());
            baseContact.setRawId(1);
        } else if (object instanceof GroupMember) {
            baseContact = new BaseContact();
            GroupMember member = (GroupMember) object;
            baseContact.setNumber(member.getAddress());
            baseContact.setName(member.getPerson());
            baseContact.setRawId(1);
        } else if (object instanceof PureContact) {
            PureContact pureContact = (PureContact) object;
            baseContact = new SimpleContact(pureContact);
        } else if (object instanceof Employee) {
            Employee employee = (Employee) object;
            baseContact = new BaseContact();
            baseContact.setNumber(employee.getRegMobile());
            baseContact.setName(employee.getName());
            baseContact.setRawId(employee.getId());
        } else if (object instanceof BaseContact) {
            baseContact = (BaseContact) object;
        }
        return baseContact;
    }

    @Override
    public void handleOnScrolled(int firstVisibleItem) {
        // Highlights the index letter of the first visible row. The contact list is used when it
        // holds that position, the group member list otherwise; a position past both lists changes
        // nothing.
        if (mPureContacts.size() > 0 && firstVisibleItem < mPureContacts.size()) {
            String label = mPureContacts.get(firstVisibleItem).getPhonebookLabel();
            activityView.heighlighIndexLavel(label);
        } else if (mGroupmenbers.size() > 0 && firstVisibleItem < mGroupmenbers.size()) {
            String label = mGroupmenbers.get(firstVisibleItem).getLetter();
            activityView.heighlighIndexLavel(label);
        }
    }

    @Override
    public boolean canSelectForAdapter(String address) {
        return canSelect(address);
    }

    /**
     * Both variants report RESULT_OK to the calling activity before finishing.
     */
    protected void finishActivity() {
        mContext.setResult(Activity.RESULT_OK);
        mContext.finish();
    }

    protected void finishActivity(Intent intent) {
        mContext.setResult(Activity.RESULT_OK,intent);
        mContext.finish();
    }

    @Override
    public boolean isMatchStrangerRule(String query) {
        return matchStrangerRule(query);
    }

    /**
     * Dispatches the fixed shortcut rows by type code. 103 and 100 open the group and enterprise
     * pickers with an empty key, 101 and 102 add the local or label fragment, and 104 starts
     * another activity for result with request code 103. Unknown codes return false.
     */
    private boolean handleClickViewClick(ContactClickBean item ) {
        if (item.getType() == 103) {//群聊
            startGroupSelector("");
            return true;
        } else if (item.getType() == 100) {//企业
            startEnterpriseSelector("");
            return true;
        } else if (item.getType() == 101) {//联系人
            UmengUtil.buryPoint(mContext,"transmitselector_contacts","转发选择器-选择联系人",0);
            // The contact shortcut swaps the top level's type instead of pushing a new level; the
            // old type is cached in searchTypeCache so resetSearchType can restore it.
            searchTypeCache = searchTypes.get(searchTypes.size() - 1); //缓存当前searchType
            searchTypes.set(searchTypes.size() - 1, PresenterSearchAll.SEARCH_CONTACT); //更新searchTypes
            presenterSearchAll.setSearchStype(PresenterSearchAll.SEARCH_CONTACT);
            activityView.addFragment("local");
            return true;
        } else if (item.getType() == 102) {//群发助手
            //友盟统计
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("contacts_mod","选择分组联系人");
            hashMap.put("click_name","模块选择");//点击元素名称
            MobclickAgent.onEvent(mContext,"Contacts_multiselector",hashMap);
            activityView.addFragment("label");
            return true;
        }else if(item.getType() == 104){
            Intent intent= MessageProxy.g.getServiceInterface().getIntentToActivity(mContext, 9);
            mContext.startActivityForResult(intent, 103);
            return true;
        }
        return false;
    }

    @Override
    public boolean onClickItem(Object item, int adapterPosition) {
        // Null is ignored. Shortcut rows and label groups are always reported as handled, even
        // when handleClickViewClick does not know the code. Other items reach contactClick only
        // after isCanSelect passes on their number.
        if (item == null) return false;
        //单独处理这种情况
        if (item instanceof ContactClickBean) {
            handleClickViewClick((ContactClickBean) item);
            return true;
        } else if(item instanceof GroupKind){ //标签组
            selectLabelGroup((GroupKind) item);
            return true;
        }
        String mPhone = getNumber(item);
        if(!isCanSelect(mPhone))return false;
        contactClick(item,adapterPosition);
        return true;
    }

    /**
     * Toggles a whole label group. Picking adds every member as a selected contact; unpicking
     * removes every member, including members that had been picked on their own before.
     */
    private void selectLabelGroup(GroupKind item) {
        int labelGroupId = (int) (item).getGroupId();
        ContactList labelMemberList =  GroupUtils.getGroupMembers(item,labelGroupId);
        int labelMemNum = labelMemberList.size();
        // An empty group only shows a toast, but the view refresh at the end still runs.
        if(labelMemNum <= 0){
            BaseToast.makeText(mContext,R.string.label_group_no_member_cannot_select,Toast.LENGTH_SHORT).show();
        }else{
            // Limits are checked only when the group is being added; removing it is always
            // allowed.
            if (!SelectedContactsData.getInstance().isContainLabelGroup(labelGroupId)) {
                // This daily check uses the group's member count, not the current selection, e.g.
                // 480 members with 30 sent today gives 510 and is refused.
                if(labelMemNum + limitMsgCount > 500 ){ //如果超过500了，则提示
                    String s = mContext.getResources().getString(R.string.group_mass_limit_msg_count);
                    Toast.makeText(mContext,s,Toast.LENGTH_SHORT).show();
                    return;
                }
                // The selection after adding must also fit limitCount, e.g. 150 picked plus 60
                // members is 210, which is refused when limitCount is 200. Members that are
                // already picked still count here.
                if (SelectedContactsData.getInstance().getSelectContacts().size() + labelMemNum > limitCount) {
                    String s = mContext.getResources().getString(R.string.group_mass_limit_member_count);
                    Toast.makeText(mContext,s,Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            //记录，便于保存状态
            if(SelectedContactsData.getInstance().isContainLabelGroup(labelGroupId)){ //如果已包含该标签组，则是非选状态
                SelectedContactsData.getInstance().removeChooseLabelGroup(labelGroupId);
                //遍历labelMemberList，删除所有已经选中的数据
                for (BaseContact selectedContact : labelMemberList){
                    SelectedContactsData.getInstance().removeSelectedContact(selectedContact);
                }
            }else{ //如果不包含该标签组，则是选中状态
                SelectedContactsData.getInstance().addChooseLabelGroup(labelGroupId);
                //遍历labelMemberList，添加所有成员为选中数据
                for (BaseContact selectedContact : labelMemberList){
                    SelectedContactsData.getInstance().addSelectedContact(selectedContact);
                }
            }
        }
        // Many rows may change at once, so -1 is passed rather than one row position.
        List<BaseContact> list = SelectedContactsData.getInstance().getSelectContacts();
        if (activityView != null) {
            activityView.updateListSelectState(-1, true);
            activityView.updateSearchBar(list, true); //更新searchBar
            activityView.updateConfirmView(list.size(), limitCount); //更新已选人数、确定按钮样式
        }
    }

    /**
     *  选择联系人 -- 刷新UI（recyclerView、searchBar、提示控件）
     * @param object
     */
    protected void selectContact(Object object,int position) {
        // The toggle result drives the view update: a positive value is passed as the selected
        // flag for the row and the search bar, and zero or a negative value as deselected.
        int result = SelectedContactsData.getInstance().toggle(toBaseContact(object));
        List<BaseContact> list = SelectedContactsData.getInstance().getSelectContacts();
        if (activityView != null) {
            activityView.updateListSelectState(position, result > 0);
            activityView.updateSearchBar(list, result > 0); //更新searchBar
            activityView.updateConfirmView(list.size(), limitCount); //更新已选人数、确定按钮样式
        }
    }

    @Override
    public void start() {

    }


    @Override
    public int getSearchLevel() {
        // The depth counts only levels that have both a type and a key, so a pushed type with no
        // search yet does not count; e.g. 2 types and 1 key give 1.
        return Math.min(searchKeys.size(), searchTypes.size());
    }

    @Override
    public void backSearch() {
        // Pops the current level from both stacks and restores the previous level's type and key.
        // Both lists need at least two entries, otherwise the get calls go out of range and throw.
        searchKeys.remove(searchKeys.size() - 1); //最后一位不是搜索页该有的状态，需要删除
        searchTypes.remove(searchTypes.size() - 1);

        int searchType = searchTypes.get(searchTypes.size() - 1); //获取上一级searchType
        presenterSearchAll.setSearchStype(searchType);

        activityView.setSearchKey(searchKeys.get(searchKeys.size() - 1)); //更新上一级搜索key

    }



    @Override
    public void resetSearchType() {
        // -1 means no type is cached, so a call without an earlier contact shortcut does nothing.
        // After restoring, the cache is cleared, so a second call is a no-op.
        if (searchTypeCache != -1) {
            searchTypes.set(searchTypes.size() - 1, searchTypeCache); //重置搜索类型
            presenterSearchAll.setSearchStype(searchTypeCache);

            searchTypeCache = -1; //重置
        }
    }


    /**
     * 选择数据源
     * @param cursor
     * @return
     */
    protected ContactList changeCursorToDataInThread(Cursor cursor ) {
        // A null cursor gives null, and a closed or empty one gives an empty list; the cursor is
        // not closed here. Each row becomes a SimpleContact with a normalized number, a nickname
        // when the name column is empty, pinyin for sorting, sequential id and rawId starting at
        // 1, and contact type 3.
        if (cursor == null ) {
            LogF.d(TAG,"cursor is null");
            return null;
        }else{
            long begin = System.currentTimeMillis();
            LogF.d(TAG,"cursor is ok");
            ContactList mNewContactList = new ContactList();
            mNewContactList.showPhone = false;
            int id = 1;
            int rawId = 1;
            if (!cursor.isClosed() && cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(cursor.getColumnIndex("person"));// 联系人名字
                    String mPhone = cursor.getString(cursor.getColumnIndex("address"));// 联系人号码
                    int level = 1;
                    // A missing or unreadable level column keeps the default level 1 instead of
                    // failing the whole load.
                    try {
                        level = cursor.getInt(cursor.getColumnIndex("level"));// 联系人群聊等级
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SimpleContact baseContact = new SimpleContact();
                    baseContact.setNumber(PhoneUtils.getMinMatchNumber(mPhone));
                    if (TextUtils.isEmpty(name)) {
                        name = NickNameUtils.getNickName(mContext, mPhone, mGroupId);
                    }
                    baseContact.setName(name);
                    PinYin py = PinYin.buildPinYin(baseContact.getName());
                    baseContact.setPinyin(py);
                    baseContact.setId(id++);
                    baseContact.setRawId(rawId++);
                    baseContact.setGroupLevel(level);
                    baseContact.setContactType(3);
                    // The group type is attached only when source is 22.
                    if(source == 22){
                        baseContact.setGroupType(groupType);
                    }
                    mNewContactList.add(baseContact);
                } while (cursor.moveToNext());
            }

            //排序
            if (mNewContactList.size() > 1) {
                Collections.sort(mNewContactList, new ContactUtils.ContactComparator());
            }
            LogF.d(TAG,"DATA LIST SIZE:"+mNewContactList.size()+",time:"+(System.currentTimeMillis()-begin)+",begin:"+begin);
            return mNewContactList;
        }

    }

    /**
     * 群聊的游标变成群聊成员信息
     * @param context
     * @param cursor
     * @param groupId
     * @param groupType
     */
    protected List<GroupMember> cursorToGroupMember(Context context,Cursor cursor,String groupId,int groupType,List<GroupMember> showList) {
        // Returns every row as a GroupMember. As a side effect it refills the caller's showList
        // with only the members that canSelect allows and that are not default picks. showList is
        // cleared even when the cursor is null or empty.
        List<GroupMember> list = new ArrayList<GroupMember>();
        showList.clear();
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            // The closed check in the loop condition ends the loop early if the cursor is closed
            // while rows are being read.
            do {
                GroupMember member = new GroupMember();
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                String phone = cursor.getString(cursor.getColumnIndex("address"));
                member.setId(id);
                member.setAddress(PhoneUtils.getMinMatchNumber(phone));
                member.setGroupId(cursor.getString(cursor.getColumnIndex("group_id")));//groupId
                //获取nickName在没有，如果没有则获取常量表nickName
                String nickName = cursor.getString(cursor.getColumnIndex("person"));
                if (TextUtils.isEmpty(nickName)) {
                    nickName = NickNameUtils.getNickName(context, PhoneUtils.getMinMatchNumber(phone),groupId);
                }
                member.setPerson(nickName);
                // The letter is set only when the name yields a non-empty pinyin. Phonebook labels
                // A to Z are kept and any other label becomes "#", so a name whose label is a
                // digit is filed under "#".
                if (nickName.length() > 0) {
                    // 姓名拼音
                    String pinyin = PinyinHelper.getInstance().getFirstPinyins(nickName);
                    if (!"".equals(pinyin)) {
                        member.setPinyin(pinyin);
                        //如果是26个英文字符之一
                        String sortString = PureContactAccessor.getPhonebookLabel(nickName,true);
                        if (sortString.matches("[A-Z]")) {
                            member.setLetter(sortString);
                        } else {
                            member.setLetter("#");
                        }
                    }
                }
                member.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                member.setBoxType(groupType);
                int level = 1;
                try {
                    level = cursor.getInt(cursor.getColumnIndex("level"));// 联系人群聊等级
                } catch (Exception e) {
                    e.printStackTrace();
                }
                member.setMemberLevel(level);
                list.add(member);
                //如果可以选择，则加入到结果集中
                if(canSelect(member.getAddress()) && !SelectedContactsData.getInstance().isDefaultContain(member.getAddress())) {
                    showList.add(member);
                }
                LogF.i(TAG,"changeCursorToData phone = "+member.getAddress()+" name = "+member.getPerson());
            } while (!cursor.isClosed() && cursor.moveToNext());
            return list;
        }
        LogF.e(TAG,"cursor is empty ..");
        return list;
    }

    @Override
    public void destroy() {
        // Drops the activity and view references. After this, methods that use mContext or
        // activityView without a null check, such as isCanSelect or backSearch, must not be
        // called.
        if (mContext != null) {
            mContext = null;
        }
        if (activityView != null) {
            activityView = null;
        }
        if(mSubscription != null){
            if(!mSubscription.isUnsubscribed())
                mSubscription .unsubscribe();
        }
    }

    @Override
    public Intent getIntent() {
        return mIntent;
    }

    protected ContactClickBean getEnterpriseViewClickBean(int workBranchFromWhat) {
        ContactClickBean enterpriseBean = new ContactClickBean();

        // The label text depends on the work-branch type; type 100 makes handleClickViewClick open
        // the enterprise picker.
        int resId = EnterpriseContactNameCompatHelper.getSelectedStringResByWorkBranchType(workBranchFromWhat);
        String name = mContext.getString(resId);
        enterpriseBean.setName(name);
        enterpriseBean.setSearch(false);
        enterpriseBean.setType(100);

        return enterpriseBean;
    }

    /**
     * 得到群发助手的view数据，用于点击跳转到群发助手
     * @return
     */
    protected ContactClickBean getGroupMassViewData() {
        ContactClickBean groupMassViewData = new ContactClickBean();
        groupMassViewData.setName(mContext.getString(R.string.contact_selector_group_mass_item));
        groupMassViewData.setSearch(false);
        // Type 102 makes handleClickViewClick open the label fragment.
        groupMassViewData.setType(102);
        return groupMassViewData;
    }

    @Override
    public String getEnterpriseId() {
        // Reads the "ENTERPRISE_ID" extra from the launch intent and returns null when it is
        // absent.
        return getIntent().getStringExtra("ENTERPRISE_ID");
    }

    @Override
    public void setPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
        if(!hasPermission){
            // Without permission the SEARCH_CONTACT bit is cleared from the type mask, so a mask
            // combining contact and other bits keeps only the others. The level stack then
            // restarts with that single type, while searchKeys is left unchanged.
            presenterSearchAll.setSearchStype(presenterSearchAll.getSearchStype() & ~PresenterSearchAll.SEARCH_CONTACT);
            searchTypes.clear();
            searchTypes.add(presenterSearchAll.getSearchStype());
        }
    }
}
