/*
 * Drives the contact selector used to forward or share a message: it shows recent conversations
 * first, loads local phone contacts on request, and searches contacts, groups, enterprise entries
 * and strangers. Tapping a row opens a confirmation dialog, and confirming it calls
 * processSingleResult. That either hands the chosen number back to the caller (multi-forward) or
 * rebuilds the payload from the launching intent's extras and sends it. The launching intent
 * `mIntent` is the shared state that every send path reads. The recent list is built only after
 * ConvCache calls back through notifyDatasetChanged. Every confirm path ends by showing a toast
 * and finishing the activity.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.app.utils.StringUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.chinamobile.rcs.share.manager.ShareResultUtils;
import com.cmcc.cmrcs.android.beans.ContactClickBean;
import com.cmcc.cmrcs.android.data.SearchResult;
import com.cmcc.cmrcs.android.data.contact.data.ContactCacheLoader;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.control.ComposeMessageActivityControl;
import com.cmcc.cmrcs.android.ui.control.GroupChatControl;
import com.cmcc.cmrcs.android.ui.dialogs.CommomDialog;
import com.cmcc.cmrcs.android.ui.model.MediaItem;
import com.cmcc.cmrcs.android.ui.utils.ConvCache;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.cmcc.cmrcs.android.ui.utils.ThumbnailUtils;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.cmcc.cmrcs.android.ui.utils.VcardContactUtils;
import com.cmcc.cmrcs.android.ui.utils.WebPageEventResult;
import com.cmcc.cmrcs.android.ui.utils.YYFileUtils;
import com.cmcc.cmrcs.android.ui.utils.message.LocationUtil;
import com.cmcc.cmrcs.android.ui.utils.osutils.EnterpriseContactNameCompatHelper;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.galratec.module_contact.util.ContactSelectorAdapterUtil;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.model.Employee;
import com.ixvono.business.model.GroupInfo;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.OAUtils;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.PopWindowFor10GUtil;
import com.fendarel.module.proxys.modulecall.CallProxy;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.fendarel.module.proxys.moduleonlinehall.OnlinehallProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import rx.functions.Func1;

/**
 * Implements ConvCache.ConvCacheFinishCallback so that ConvCache can report when the
 * recent-conversation cache is ready, which triggers building the recent list.
 */
public class MsgForwardPresenter extends SelectorBasePresenter implements ConvCache.ConvCacheFinishCallback {

    private static final String TAG = MsgForwardPresenter.class.getSimpleName();

    private ContactList localContactList;

    public MsgForwardPresenter(Activity mContext, ContactSelectorContract.ActivityView activityView, Intent mIntent, boolean hasMultiSelecteMode) {
        super(mContext, activityView, mIntent, hasMultiSelecteMode);
    }

    /**
     * Returns 0, so no confirm-button resource is supplied. Each pick is confirmed through its own
     * dialog in the msgForward methods instead.
     */
    @Override
    public int getSureBtnResId() {
        return 0;
    }


    @Override
    public boolean hasMultiTime() {
        return false;
    }

    @Override
    public void initFragment() {
        // Only the "recent" fragment is added here. Its rows are filled later through
        // getDataList("recent") and the ConvCache callback.
        activityView.addFragment("recent");
    }

    @Override
    public void sureSelect(List<BaseContact> mSelectedList, String selectNumbers, ArrayList<String> mSelectedNumbers) {

    }

    @Override
    public int getSelectTitleResId() {
        return R.string.multi_contact_toolbar_title;
    }

    @Override
    public PresenterSearchAll initSearch() {
        // The search type is a bitmask that ORs together five feature flags. A stranger result is
        // only accepted when matchStrangerRule passes.
        int searchType = PresenterSearchAll.SEARCH_FEATURE | PresenterSearchAll.SEARCH_GROUP |
                PresenterSearchAll.SEARCH_SHOW_ENTERPRISE | PresenterSearchAll.SEARCH_CONTACT | PresenterSearchAll.SEARCH_STRANGER;
        return new PresenterSearchAll(mContext, searchType, this);

    }

    @Override
    public void contactClick(Object displayModel, int pos) {
        // Each clickable model is routed to one of two dialog flows. PureContact and Employee are
        // converted to SimpleContact so they share the contact flow. A Conversation keeps its own
        // flow, which depends on its box type. Any other model type is ignored.
        if (displayModel instanceof SimpleContact) {
            msgForward((SimpleContact) displayModel);
        } else if (displayModel instanceof Conversation) {
            msgForward((Conversation) displayModel);
        } else if (displayModel instanceof PureContact) {
            PureContact pureContact = (PureContact) displayModel;
            SimpleContact simpleContact = new SimpleContact(pureContact);
            msgForward(simpleContact);
        } else if (displayModel instanceof Employee) {
            Employee employee = (Employee) displayModel;
            msgForward(employee.toSimpleContact());
        }
    }

    @Override
    public void resultFromEnterpriseActivity(Intent data) {
        // The enterprise selector's choice is read from the SelectedContactsData singleton, not
        // from the returned Intent. Only the first selected contact is used. An empty or null
        // selection shows the share-failure toast and leaves the activity open.
        List<BaseContact> baseContactList = SelectedContactsData.getInstance().getSelectContacts();
        if (baseContactList == null || baseContactList.size() == 0) {
            BaseToast.show(mContext, mContext.getString(R.string.share_fail));
        } else {
            BaseContact baseContact = baseContactList.get(0);
            String number = baseContact.getNumber();
            // The payload is sent (or returned for multi-forward) before the share type is
            // inspected. So it goes out even when the extras turn out to be missing and the
            // activity just finishes.
            processSingleResult(number, false);

            Bundle bundle = mIntent.getExtras();
            if (bundle == null) {
                mContext.finish();
                return;
            }
            String shareType = bundle.getString("share_type", "");
            // For a system share, the chosen address is written into the extras copy together with
            // the name. A phone number is first normalized with the country code; any other
            // address is kept as-is. The home screen is then started and the share result is
            // reported.
            if (shareType.equals("system_share")) {
                if (StringUtil.isPhoneNumber(baseContact.getNumber())) {
                    bundle.putString("address", NumberUtils.getDialablePhoneWithCountryCode(baseContact.getNumber()));
                } else {
                    bundle.putString("address", baseContact.getNumber());
                }
                bundle.putString("person", baseContact.getName());
                Intent intent = MainProxy.g.getUiInterface().getHomeActivityIntent(mContext);
                mContext.startActivity(intent);
                ShareResultUtils.sendShareResult(mContext, 40001);
                BaseToast.show(mContext, mContext.getString(R.string.toast_msg_sys_forwarded));
            } else {
                BaseToast.show(mContext, mContext.getString(R.string.toast_msg_has_forwarded));
            }
            mContext.finish();
        }
    }

    @Override
    public void startEnterpriseSelector(String searchKey) {
        //选择和通讯录
        UmengUtil.buryPoint(mContext, "transmitselector_corporatecontacts", "转发选择器-选择和通讯录", 0);
        // The enterprise selector is started with select type 1 and an empty pre-selected list.
        // Request code 100 matches the id of the enterprise row that getRecentContactList puts in
        // the recent list.
        int selectType = 1;
        ArrayList<String> needSelectedNumbers = new ArrayList<>();
        //启动通讯录的选择界面
        Intent intent = ContactProxy.g.getUiInterface().startEnterpriseContactsSelector(mContext, selectType, needSelectedNumbers, source, null, 1, "");
        // The "mms_pdu_id" extra is taken from the hosting activity's intent, defaulting to 0. It
        // is passed on to the enterprise selector along with the work-branch flag and the
        // serialized contact extra.
        long share_id = mContext.getIntent().getLongExtra("mms_pdu_id", 0);
        intent.putExtra("from_work_branch", mIsFromWorkBranch);
        intent.putExtra("mms_pdu_id", share_id);
        intent.putExtra("SimpleContact.ContactsSelectActivity",
                mIntent.getExtras().getSerializable("SimpleContact.ContactsSelectActivity"));
        mContext.startActivityForResult(intent, 100);
    }

    @Override
    public void startGroupSelector(String searchKey) {
        //选择一个群
        UmengUtil.buryPoint(mContext, "transmitselector_group", "转发选择器-选择一个群", 0);
        Intent intent = MessageProxy.g.getServiceInterface().getIntentToActivity(mContext, 4);
        // All original extras are copied into a new Bundle, so the group picker receives the full
        // forward payload. The source is added under "key_group_chat", and the picker is started
        // with request code 102.
        Bundle mybundle = new Bundle(mIntent.getExtras());
        mybundle.putInt("key_group_chat", source);
        intent.putExtras(mybundle);
        mContext.startActivityForResult(intent, 102);
    }

    /***
     * 获取相关数据
     */
    @Override
    public void getDataList(String tag) {
        // Dispatches on the tag. "local" loads phone contacts. "recent" registers this presenter
        // with ConvCache, and the list is built later in notifyDatasetChanged. Any other tag does
        // nothing.
        if (TextUtils.equals(tag, "local")) {
            getLocalContactList();
        } else if (TextUtils.equals(tag, "recent")) {
            ConvCache.getInstance().initMsgForwardLoader(mContext, activityView.getActivityLoaderManager(), this);
        }
    }

    private void getLocalContactList() {
        // Both containers are final because the cache listener below captures them.
        // getSelectContactsWithLabelPosition fills indexLabel through its argument while returning
        // the contacts.
        final LinkedHashMap<String, Integer> indexLabel = new LinkedHashMap<>();
        final List<PureContact> list = new ArrayList<>();
        // Without contact permission, an empty list with no index labels is shown immediately,
        // which also hides the loading view.
        if (!hasPermission) {
            setData(list, indexLabel);
            return;
        }

        final ContactsCache contactsCache = ContactsCache.getInstance();
        // While the cache is unloaded, the listener is registered before startLoading. A load that
        // finishes quickly then still reaches it. Otherwise the cached contacts are read and shown
        // synchronously.
        if (contactsCache.isUnLoaded()) {
            contactsCache.addOnChangePhoneContactListener(new ContactCacheLoader.OnChangePhoneContactListener() {
                @Override
                public void onChangePhoneContact() {
                    LogF.d(TAG + "hdh", "onCacheUpdated: 初次获取缓存完成通知");
                    List<PureContact> pureContacts = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLabel);
                    // The list is cleared before adding, so a repeated change notification
                    // replaces the rows instead of appending duplicates.
                    list.clear();
                    if (pureContacts != null) {
                        list.addAll(pureContacts);
                    }
                    setData(list, indexLabel);
                }
            });

            contactsCache.startLoading();
        } else {
            List<PureContact> pureContacts = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLabel);
            list.clear();
            if (pureContacts != null) {
                list.addAll(pureContacts);
            }
            setData(list, indexLabel);
        }
    }

    private void getRecentContactList() {
        // Reads every cached conversation. When the cache is empty, nothing is pushed to the view,
        // so whatever it already shows stays.
        List<Conversation> cache = ConvCache.getInstance().getCache(ConvCache.CacheType.CT_ALL);
        if (cache.size() > 0) { //无数据则不需要执行以下操作
            Log.d(TAG, "tmpList.size: " + cache.size());
            List<Conversation> checkList = new ArrayList<>();
            for (Conversation tmp : cache) {
                if (tmp != null) {
                    int type = tmp.getBoxType();
                    String number = tmp.getAddress();
                    Log.e(TAG, "boxType============" + type + ",number======" + number + "name: " + tmp.getPerson());
                    // Box types 1, 256, 512, 513, 1024 and 1025 are kept unless the address is one
                    // of the two fixed numbers or NumberUtils.isGroup matches it. Type 8 passes
                    // the same exclusions and is then kept only if a stored GroupInfo has exactly
                    // that address. All other box types are dropped. For example, type 513 with an
                    // ordinary mobile number is kept, while type 8 with no stored GroupInfo is
                    // dropped.
                    switch (type) {
                        case 1:
                        case 256:
                        case 512:
                        case 513:
                        case 1024:
                        case 1025:
                            if (!"125200400002".equals(number) && !"125200400001".equals(number) && !NumberUtils.isGroup(number)) {
                                checkList.add(tmp);
                            }
                            break;
                        case 8: {
                            if ("125200400002".equals(number) || "125200400001".equals(number) || NumberUtils.isGroup(number)) {
                                break;
                            }
                            // Group info is looked up per type-8 conversation while the list is
                            // built. A missing group or an address mismatch drops the
                            // conversation.
                            GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, number);
                            if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getAddress()) && number.equals(groupInfo.getAddress())) {
                                checkList.add(tmp);
                            }
                        }
                    }
                }
            }

            // Action rows are placed ahead of the conversations: new group (id 103), enterprise
            // contacts (id 100) and, only with permission, local contacts (id 101). Without
            // permission there are two action rows.
            List<ContactClickBean> clickBeans = new ArrayList<>();
            ContactClickBean newGroupClickBean = new ContactClickBean(mContext.getString(R.string.recent_selector_a_new_group), false, 103);
            clickBeans.add(newGroupClickBean);
            ContactClickBean workBranchClickBean = new ContactClickBean(mContext.getString(R.string.select_some_contact, mContext.getString(EnterpriseContactNameCompatHelper.getStringResByWorkBranchType(0))), false, 100);
            clickBeans.add(workBranchClickBean);
            if (hasPermission) {
                ContactClickBean localClickBean = new ContactClickBean(mContext.getString(R.string.select_local_contact), false, 101);
                clickBeans.add(localClickBean);
            }

            if (activityView != null) {
                // An empty index map is passed because the recent list has no alphabetic index.
                activityView.setAdapterData(ContactSelectorAdapterUtil.getRecentChatAdatperDatas(mContext, clickBeans, checkList, this), new LinkedHashMap<String, Integer>());
            }
        }
    }

    @Override
    public boolean canSelect(String tempNumber) {
        // An empty or null number can never be selected.
        if (TextUtils.isEmpty(tempNumber)) {
            return false;
        }

        // The candidate and the logged-in user's number go through the same normalization before
        // they are compared. So two forms of the user's own number are rejected alike.
        String number = NumberUtils.getDialablePhoneWithCountryCode(tempNumber);
        String mine = NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName());
        //不能转发给自己
        return !number.equals(mine);
    }

    @Override
    public boolean isHideStar() {
        return false;
    }

    @Override
    public void onClickAllSelect(boolean isSelectAll) {

    }

    @Override
    public int getSearchHint() {
        return R.string.search_enter_phone;
    }

    @Override
    public boolean matchStrangerRule(String value) {
        return NumberUtils.isConformNumber(value, true, true, false, false);
    }

    @Override
    public void onFinish(SearchResult searchResult, String keyword) {
        if (activityView != null) {
            // Results are shown in view mode 2, along with the search type currently active in
            // presenterSearchAll.
            activityView.showSearchView(2, searchResult, keyword, presenterSearchAll.getSearchStype());
        }
    }

    @Override
    public ContactList onSearchCustomResult(String s) {
        return null;
    }


    /**
     * The dialog text is the "send to" string followed by the person's name, or the address when
     * the name is empty. Box types other than the one-to-one set and 8 open no dialog at all.
     */
    private void msgForward(final Conversation conv) {
        String name = conv.getPerson();
        final String number = conv.getAddress();

        String tmp = mContext.getResources().getString(R.string.send_to);
        String content = "";
        final String account_number = conv.getAddress();//uri || number
        final String account_name = conv.getPerson();

        switch (conv.getBoxType()) {
            case 1:
            case 256:
            case 512:
            case 513:
            case 1024:
            case 1025:
                if (!TextUtils.isEmpty(account_name)) {
                    content = tmp + account_name;
                } else {
                    content = tmp + account_number;
                }

                final CommomDialog dirDialog = new CommomDialog(mContext, null, content);
                dirDialog.setCanceledOnTouchOutside(true);
                dirDialog.show();
                dirDialog.setOnPositiveClickListener(new CommomDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        // In the one-to-one branch, the payload is sent with isGroup false before
                        // the extras are inspected again.
                        processSingleResult(account_number, false);
                        Bundle bundle = mIntent.getExtras();
                        if (bundle == null) {
                            mContext.finish();
                            return;
                        }
                        // Image/file forwards (MESSAGE_SYSTEM 18 or 66) and system shares open a
                        // follow-up screen. A system share opens the home screen; the others open
                        // the conversation detail. Then either the 10G tip is shown, or a toast
                        // plus a share result. Every other forward just toasts, posts the web-page
                        // share event and reports completion to the online-hall module.
                        if (bundle.getInt("MESSAGE_SYSTEM") == 18 || bundle.getInt("MESSAGE_SYSTEM") == 66
                                || bundle.getString("share_type", "").equals("system_share")) {
                            Bundle convBundle = MessageProxy.g.getServiceInterface().getBundleFromConv(mContext, conv);
                            if (bundle.getString("share_type", "").equals("system_share")) {
                                Intent intent = MainProxy.g.getUiInterface().getHomeActivityIntent(mContext);
                                mContext.startActivity(intent);
                            } else {
                                MessageProxy.g.getUiInterface().goMessageDetailActivity(mContext, convBundle);
                            }

                            if (PopWindowFor10GUtil.isNeedTip()) {
                                PopWindowFor10GUtil.showToast(mContext);
                            } else {
                                BaseToast.show(mContext, mContext.getString(R.string.toast_msg_sys_forwarded));
                                ShareResultUtils.sendShareResult(mContext, 40001);
                            }
                        } else {
                            BaseToast.show(mContext, mContext.getResources().getString(R.string.toast_msg_has_forwarded));
                            notifyShareResult();//通知分享成功
                            OnlinehallProxy.g.getServiceInterface().onShareComplete(1);
                        }
                        // Finishing in every branch closes the selector once a single forward is
                        // done. For multi-forward, this also delivers the result that
                        // processSingleResult set.
                        mContext.finish();
                    }
                });
                break;

            // Box type 8 is sent with isGroup true, so the payload goes through the group-chat
            // send calls.
            case 8:
                //必定是群聊的
                if (!TextUtils.isEmpty(account_name)) {
                    content = tmp + account_name;
                } else {
                    content = tmp + account_number;
                }
                final CommomDialog groupDialog = new CommomDialog(mContext, null, content);
                groupDialog.setCanceledOnTouchOutside(true);
                groupDialog.show();
                groupDialog.setOnPositiveClickListener(new CommomDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        processSingleResult(account_number, true);
                        Bundle bundle = mIntent.getExtras();
                        if (bundle == null) {
                            mContext.finish();
                            return;
                        }
                        // Unlike the one-to-one branch, the system share is checked first here.
                        // This branch sends no share result and never shows the 10G tip.
                        String shareType = bundle.getString("share_type", "");
                        if (shareType.equals("system_share")) {
                            Intent intent = MainProxy.g.getUiInterface().getHomeActivityIntent(mContext);
                            mContext.startActivity(intent);
                            BaseToast.show(mContext, mContext.getResources().getString(R.string.toast_msg_sys_forwarded));
                        } else if (bundle.getInt("MESSAGE_SYSTEM") == 18 || bundle.getInt("MESSAGE_SYSTEM") == 66) {
                            Bundle convBundle = MessageProxy.g.getServiceInterface().getBundleFromConv(mContext, conv);
                            MessageProxy.g.getUiInterface().goMessageDetailActivity(mContext, convBundle);
                            BaseToast.show(mContext, mContext.getResources().getString(R.string.toast_msg_sys_forwarded));
                        } else {
                            BaseToast.show(mContext, mContext.getResources().getString(R.string.toast_msg_has_forwarded));
                            notifyShareResult();//通知分享成功
                            OnlinehallProxy.g.getServiceInterface().onShareComplete(1);
                        }
                        mContext.finish();
                    }
                });
                break;
        }
    }

    /**
     * Contacts are always sent as one-to-one (isGroup false). The dialog shows the name, or the
     * number when the name is empty.
     */
    private void msgForward(final SimpleContact contact) {
        String content;
        String tmp = mContext.getResources().getString(R.string.send_to);
        if (!TextUtils.isEmpty(contact.getName())) {
            content = tmp + contact.getName();
        } else {
            content = tmp + contact.getNumber();
        }
        final CommomDialog dirDialog = new CommomDialog(mContext, null, content);
        dirDialog.setCanceledOnTouchOutside(true);
        dirDialog.show();
        dirDialog.setOnPositiveClickListener(new CommomDialog.OnClickListener() {
            @Override
            public void onClick() {
                processSingleResult(contact.getNumber(), false);
                Bundle bundle = mIntent.getExtras();
                if (bundle == null) {
                    mContext.finish();
                    return;
                }
                String shareType = bundle.getString("share_type", "");
                // Mirrors resultFromEnterpriseActivity: for a system share, the address and name
                // are written into the extras copy and the home screen is opened. Unlike that
                // method, no share result code is sent here.
                if (shareType.equals("system_share")) {
                    if (StringUtil.isPhoneNumber(contact.getNumber())) {
                        bundle.putString("address", NumberUtils.getDialablePhoneWithCountryCode(contact.getNumber()));
                    } else {
                        bundle.putString("address", contact.getNumber());
                    }
                    bundle.putString("person", contact.getName());
                    Intent intent = MainProxy.g.getUiInterface().getHomeActivityIntent(mContext);
                    mContext.startActivity(intent);
                    BaseToast.show(mContext, mContext.getString(R.string.toast_msg_sys_forwarded));
                } else {
                    BaseToast.show(mContext, mContext.getString(R.string.toast_msg_has_forwarded));
                }
                mContext.finish();
            }
        });
    }

    /**
     * Nothing happens when the launching intent has no extras.
     */
    private void processSingleResult(String number, boolean isGroup) {
        Bundle bundle = mIntent.getExtras();
        if (null != bundle) {

            // In multi-forward mode nothing is sent here. The number and group flag are returned
            // to the caller instead, with result code -1, which equals Activity.RESULT_OK.
            if (bundle.getBoolean("is_multi_forward")) {
                Intent dataIntent = new Intent();
                dataIntent.putExtra("isGroup", isGroup);
                dataIntent.putExtra("number", number);

                BaseToast.show(mContext, mContext.getResources().getString(R.string.toast_msg_has_forwarded));
                mContext.setResult(-1, dataIntent);

            } else {

                // In single-forward mode the payload is sent right away. If it was a video-doodle
                // image during a merged call, the call screen is reopened afterwards: mode 1 for a
                // voice call, otherwise mode 2.
                handleMessageForward(bundle, number, isGroup);

                boolean isDoodle = bundle.getBoolean("video_doodle_img");
                if (isDoodle && IPCUtils.getInstance().isMergeCall() && mContext != null) {
                    if (IPCUtils.getInstance().isVoiceCall()) {
                        CallProxy.g.getUiInterface().goToActivity(mContext, null, 1);

                    } else {
                        CallProxy.g.getUiInterface().goToActivity(mContext, null, 2);
                    }
                }
            }

        }
    }

    /**
     * The payload arrives in one of two forms. When MESSAGE_ITEM is true, a serialized list of
     * MediaItem is sent as files. Otherwise a single Message is rebuilt from MESSAGE_TYPE and
     * type-specific extras. In both cases, phone numbers are normalized with the country code, and
     * any other address, such as a group identifier, is used unchanged.
     */
    public void handleMessageForward(Bundle bundle, final String number, final boolean isGroup) {
        if (bundle.getBoolean("MESSAGE_ITEM")) {
            @SuppressWarnings("unchecked")
            final ArrayList<MediaItem> items = (ArrayList<MediaItem>) bundle
                    .getSerializable("MESSAGE_ITEM_VALUE");

            // A missing item list sends nothing.
            if (items != null) {
                if (StringUtil.isPhoneNumber(number)) {
                    sendMessage(NumberUtils.getDialablePhoneWithCountryCode(number), items, isGroup);
                } else {
                    sendMessage(number, items, isGroup);
                }

            }
        } else {
            int type = bundle.getInt("MESSAGE_TYPE");
            final Message message = new Message();
            message.setType(type);

            // Each case copies only the extras its type needs. A type not listed leaves the
            // message with just its type and address, and sendMessage(Message, boolean) then sends
            // nothing for it.
            switch (type) {
                case 2: {
                    String messageText = bundle.getString("MESSAGE_TEXT_BODY");
                    String messageSize = bundle.getString("MESSAGE_TEXT_BODY_SIZE");
                    if (!TextUtils.isEmpty(messageText)) {
                        message.setBody(messageText);
                    }
                    // The text size is set even when the body is empty. The body is only set when
                    // it is non-empty.
                    message.setTextSize(messageSize);
                    break;
                }
                case 18:
                case 66: {
                    String imgFilePath = bundle.getString("MESSAGE_FILE_PATH");
                    String imgThumbPath = bundle.getString("MESSAGE_FILE_THUMB_PATH");
                    message.setExtFilePath(imgFilePath);
                    message.setExtThumbPath(imgThumbPath);
                    break;
                }
                case 114: {
                    String filePath = bundle.getString("MESSAGE_FILE_PATH");
                    String messageTextBody = bundle.getString("MESSAGE_TEXT_BODY");
                    message.setExtFilePath(filePath);
                    message.setBody(messageTextBody);
                    break;
                }
                case 178:
                case 306: {
                    // Card types 178 and 306 take their content from the XML extra. So do 190,
                    // 193, 197 and 274 below. sendMessage then picks a different channel for each
                    // of them.
                    String costumXml = bundle.getString("MESSAGE_XML_CONTENT");
                    message.setXml_content(costumXml);
                    break;
                }
                case 190: {
                    String costumXml = bundle.getString("MESSAGE_XML_CONTENT");
                    message.setXml_content(costumXml);
                    break;
                }
                case 193:
                case 197: {
                    String costumXml = bundle.getString("MESSAGE_XML_CONTENT");
                    message.setXml_content(costumXml);
                    break;
                }
                case 274: {
                    String costumXml = bundle.getString("MESSAGE_XML_CONTENT");
                    message.setXml_content(costumXml);
                    break;
                }

                // Location types carry their encoded data in the text body. sendMessage parses
                // title, text and coordinates out of it.
                case 257:
                case 258: {
                    String locationText = bundle.getString("MESSAGE_TEXT_BODY");
                    message.setBody(locationText);
                }


            }

            if (StringUtil.isPhoneNumber(number)) {
                message.setAddress(NumberUtils.getDialablePhoneWithCountryCode(number));
            } else {
                message.setAddress(number);
            }


            // When "system_file_paths" is present, the single message built above is not sent.
            // Each path becomes its own message, typed by file kind: a photo becomes type 18 with
            // a generated thumbnail, a video becomes type 50 with a video thumbnail, and anything
            // else becomes type 66 with the file path reused as its thumbnail path. For example,
            // [a.jpg, b.mp4] produces two sends, of types 18 and 50.
            if (bundle.getStringArrayList("system_file_paths") != null) {
                List<String> systemPaths = bundle.getStringArrayList("system_file_paths");
                for (String extFilePath : systemPaths) {
                    Log.d(TAG, "handleMessageForward: extFilePath = " + extFilePath);
                    Message fileMessage = new Message();
                    fileMessage.setType(type);
                    if (StringUtil.isPhoneNumber(number)) {
                        fileMessage.setAddress(NumberUtils.getDialablePhoneWithCountryCode(number));
                    } else {
                        fileMessage.setAddress(number);
                    }

                    // A null path or a file that does not exist returns from the whole method, so
                    // no later path in the list is sent either.
                    if (extFilePath == null) return;

                    File extFile = new File(extFilePath);

                    if (!extFile.exists()) return;

                    if (YYFileUtils.isPhoto(extFilePath)) {
                        String imgThumbPath = ThumbnailUtils.createThumb(extFilePath, false);
                        fileMessage.setExtThumbPath(imgThumbPath);
                        fileMessage.setType(18);
                    } else if (FileUtil.isVideoFile(extFilePath)) {
                        String thumPath = ThumbnailUtils.createThumb(extFilePath, true);
                        fileMessage.setExtThumbPath(thumPath);
                        fileMessage.setType(50);
                    } else {
                        fileMessage.setExtThumbPath(extFilePath);
                        fileMessage.setType(66);
                    }
                    fileMessage.setExtFilePath(extFilePath);

                    sendMessage(fileMessage, isGroup);
                }
            } else {
                sendMessage(message, isGroup);
            }

        }
    }

    /**
     * Runs only when external storage is available and the list is non-null. For each item, the
     * first stage builds a micro thumbnail from the local path and maps items without a path to
     * null. The second stage skips nulls and sends the file, with group mode 1 or 0, the duration
     * from FileUtil.getDuring truncated to int, and -1 as the last argument.
     */
    public void sendMessage(final String toString, final List<MediaItem> itemPathList, final boolean isGroup) {
        if (AndroidUtil.isSdcardAvailable() && itemPathList != null) {
            //添加缩略图
            new RxAsyncHelper<>(itemPathList)
                    .runInThread(new Func1<MediaItem, MediaItem>() {
                        @Override
                        public MediaItem call(MediaItem mediaItem) {
                            String filePath = mediaItem != null ? mediaItem
                                    .getLocalPath() : null;
                            // A null item or an empty local path yields null, so the send stage
                            // quietly skips that entry instead of failing.
                            if (mediaItem != null && !TextUtils.isEmpty(mediaItem.getLocalPath())) {
                                mediaItem.setMicroThumbPath(ThumbnailUtils.createThumb(filePath, false));//生成消息缩略图的图片的本地路径
                            } else {
                                mediaItem = null;
                            }
                            return mediaItem;
                        }
                    })
                    .runOnMainThread(new Func1<MediaItem, Object>() {
                        @Override
                        public Object call(MediaItem mediaItem) {
                            //发送
                            if (mediaItem != null) {
                                String filePath = mediaItem
                                        .getLocalPath();

                                ComposeMessageActivityControl.sendFile(isGroup ? 1 : 0,
                                        toString, filePath, mediaItem.getMicroThumbPath(),
                                        null, (int) FileUtil.getDuring(mediaItem.getLocalPath()),
                                        -1);
                            }
                            return null;
                        }
                    })
                    .subscribe();

        }
    }

    /**
     * Dispatches on message type. Types 2, 257/258 and the card types choose between a group-chat
     * call and a one-to-one call. The file types pass 1 for group and 0 otherwise as sendFile's
     * first argument. A type not listed in the switch is silently not sent.
     */
    public void sendMessage(final Message message, boolean isGroup) {
        switch (message.getType()) {
            case 2:
                if (!isGroup) {
                    sendTextMessage(message.getBody(), message.getAddress(),
                            message.getTextSize());
                } else {
                    GroupChatControl.rcsImSessMsgSend(message.getAddress(),
                            message.getBody(),
                            message.getTextSize());
                }

                break;
            case 18:
            case 50:
                // Photos (18) and videos (50) share one path. The media duration is read from the
                // file and truncated to int, and the thumbnail created in handleMessageForward is
                // attached.
                int duration = (int) FileUtil.getDuring(message.getExtFilePath());
                ComposeMessageActivityControl.sendFile(isGroup ? 1
                                : 0, message.getAddress(),
                        message.getExtFilePath(), message.getExtThumbPath(),
                        null, duration, -1);
                break;

            // Generic files are sent with no thumbnail, a fixed "application/octet-stream" MIME
            // type and a duration of 0. The two branches differ only in the group flag.
            case 66:
                //非图片的文件
                if (isGroup) {
                    ComposeMessageActivityControl.sendFile(1,
                            message.getAddress(),
                            message.getExtFilePath(),
                            null, "application/octet-stream", 0, -1);
                } else {
                    ComposeMessageActivityControl.sendFile(0,
                            message.getAddress(),
                            message.getExtFilePath(), null,
                            "application/octet-stream", 0, -1);
                }
                break;

            // Type 114 sends nothing when the body is empty. With a file path it sends that file.
            // Without one, VcardContactUtils builds the file path from the body text.
            case 114:
                if (!TextUtils.isEmpty(message.getBody())) {
                    if (!TextUtils.isEmpty(message.getExtFilePath())) {
                        ComposeMessageActivityControl.sendFile(isGroup ? 1 : 0,
                                message.getAddress(), message.getExtFilePath(),
                                null, null, 0, -1);
                    } else {
                        ComposeMessageActivityControl.sendFile(isGroup ? 1 : 0,
                                message.getAddress(), VcardContactUtils.getFilePath(mContext, message.getBody()),
                                null, null, 0, -1);
                    }
                }
                break;

            case 257:
            case 258:
                //定位转发
                String loc_body = LocationUtil.parseFreeText(message.getBody());
                String loc_title = LocationUtil.parseTitle(message.getBody());
                // Both coordinates default to 0. They stay at 0 whenever parsing fails.
                double longitude = 0;//经度
                double latitude = 0;//纬度

                try {
                    // Double.valueOf throws on null or non-numeric text, and the empty catch
                    // swallows that. If longitude parses but latitude fails, longitude keeps its
                    // value and latitude stays 0.
                    longitude = Double.valueOf(LocationUtil.parseLongitude(message.getBody()));
                    latitude = Double.valueOf(LocationUtil.parseLatitude(message.getBody()));
                } catch (Exception e) {
                }
                if (!isGroup) {
                    // The one-to-one location send also passes the message's person, -1, and 1000
                    // as a fixed value. The group variant passes the context in place of the
                    // person.
                    ComposeMessageActivityControl.sendLocation(
                            message.getPerson(), -1,
                            message.getAddress(), latitude, longitude, 1000,
                            loc_title, loc_body);
                } else {
                    GroupChatControl.rcsImSendLocation(mContext,
                            message.getAddress(),
                            -1, latitude, longitude, 1000,
                            loc_title, loc_body);
                }

                break;
            case 178:
            case 193:
            case 197:
                // Types 178, 193 and 197 run their XML through OAUtils.replaceDisplayMode before
                // sending. They go out as a card one-to-one, or via rcsImSessMsgSendD in a group.
                String cardContent = OAUtils.replaceDisplayMode(message.getXml_content());
                if (!isGroup) {

                    ComposeMessageActivityControl.rcsImMsgSendCard(message.getAddress(), cardContent);
                } else {
                    GroupChatControl.rcsImSessMsgSendD(
                            message.getAddress(), cardContent);
                }
                break;
            case 190:
                // OA content (type 190) also goes through replaceDisplayMode. The group call adds
                // -1 as its first argument.
                String oaContent = OAUtils.replaceDisplayMode(message.getXml_content());
                if (!isGroup) {
                    ComposeMessageActivityControl.rcsImMsgSendOA(message.getAddress(), oaContent);
                } else {
                    GroupChatControl.rcsImSessMsgSendOA(-1,
                            message.getAddress(),
                            oaContent);
                }
                break;
            case 274: {
                // Type 274 goes through the same XML transform and is sent through the
                // date-activity calls. The group variant takes -1 as its first argument.
                String dateActivityContent = OAUtils.replaceDisplayMode(message.getXml_content());
                if (!isGroup) {
                    ComposeMessageActivityControl.rcsImMsgSendDateActivity( message.getAddress(), dateActivityContent);
                } else {
                    GroupChatControl.rcsImSessMsgSendDateActivity( -1, message.getAddress(),
                            dateActivityContent);
                }
            }
            break;
            case 306: {
                // Type 306 goes through the same transform and is sent through the
                // enterprise-share calls. The group variant takes -1 first.
                String smsDateEnterprise = OAUtils.replaceDisplayMode(message.getXml_content());
                if (!isGroup) {
                    ComposeMessageActivityControl.rcsImMsgSendEnterpriesShare( message.getAddress(), smsDateEnterprise);
                } else {
                    GroupChatControl.rcsImSessMsgSendEnterpriseShare( -1,
                            message.getAddress(), smsDateEnterprise);

                }
            }
            break;

        }
    }

    /**
     * One-to-one text goes through IPC rather than a direct control call. A service message with
     * action 25 carries the address, body, type 2 (the text type used elsewhere here), user id -1
     * and the text size.
     */
    public void sendTextMessage(String body, String address, String size) {
        SendServiceMsg serviceMsg = new SendServiceMsg();
        serviceMsg.action = 25;
        serviceMsg.bundle.putString("PARTICIPANT_URI", address);
        serviceMsg.bundle.putString("MESSAGE_CONTENT", body);
        serviceMsg.bundle.putInt("MESSAGE_TYPE",
                2);
        serviceMsg.bundle.putInt("USER_ID", -1);
        serviceMsg.bundle.putString("MESSAGE_SIZE", size);
        IPCUtils.getInstance().send(serviceMsg);
    }

    // 通知分享成功

    private void notifyShareResult() {
        // Posts a "share_web_page" success event on the application bus. It is called only from
        // the conversation-forward paths that are neither image/file forwards nor system shares.
        WebPageEventResult result = new WebPageEventResult("share_web_page", "success");
        MyApplication.getBus().post(result);

    }

    /**
     * Replaces the inherited mPureContacts list with the new contacts, then pushes adapter rows
     * and index labels to the view. This runs both synchronously and from the cache listener. The
     * loading view is hidden only when a view is attached.
     */
    private void setData(List<PureContact> list, LinkedHashMap<String, Integer> indexLabel) {
        mPureContacts.clear();
        mPureContacts.addAll(list);
        if (activityView != null) {
            activityView.setAdapterData(ContactSelectorAdapterUtil.getLocalContactAdatperDatas(mContext, null, list, this), indexLabel);
            activityView.hideLoadingView();
        }
    }

    @Override
    public void onLoadFinished(Cursor cursor) {
    }

    /**
     * ConvCache invokes this when its forward loader finishes. The forward callback is cleared
     * first, and then the recent list is built from the cache.
     */
    @Override
    public void notifyDatasetChanged() {
        ConvCache.getInstance().setCallbackMsgForwar(null);

        getRecentContactList();
    }

    /**
     * Handles a group picked from search results. It shows the same "send to" dialog, using the
     * name or else the number. Confirming sends with isGroup true. For a system share it then
     * opens the home screen and reports the share result before toasting and finishing.
     */
    public void searchGroupClick(final String number, int boxtype, String name) {
        String tmp = mContext.getResources().getString(R.string.send_to);
        String content;
        if (!TextUtils.isEmpty(name)) {
            content = tmp + name;
        } else {
            content = tmp + number;
        }
        final CommomDialog dirDialog = new CommomDialog(mContext, null, content);

        dirDialog.setCanceledOnTouchOutside(true);
        dirDialog.show();
        dirDialog.setOnPositiveClickListener(new CommomDialog.OnClickListener() {
            @Override
            public void onClick() {
                processSingleResult(number, true);
                Bundle bundle = mIntent.getExtras();
                if (bundle == null) {
                    mContext.finish();
                    return;
                }
                String shareType = bundle.getString("share_type", "");
                if (shareType.equals("system_share")) {
                    Intent intent = MainProxy.g.getUiInterface().getHomeActivityIntent(mContext);
                    mContext.startActivity(intent);
                    ShareResultUtils.sendShareResult(MsgForwardPresenter.this.mContext, 40001);
                    BaseToast.show(mContext, mContext.getString(R.string.toast_msg_sys_forwarded));
                } else {
                    BaseToast.show(mContext, mContext.getString(R.string.toast_msg_has_forwarded));
                }
                mContext.finish();
            }
        });
    }
}
