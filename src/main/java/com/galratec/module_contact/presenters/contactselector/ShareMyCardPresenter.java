/*
 * Drives a contact picker whose job is to send the signed-in user's own business card to one
 * chosen chat. A pick from the recent list, from search, from the enterprise picker result or from
 * a group search result ends in handleCardToChat. That method reads the user's personal contact,
 * fills vcardFields and asks the view to show an export dialog. submitVcard then builds a vCard
 * from the ticked fields off the main thread, writes it to a .vcf file, sends it, shows a toast
 * and closes the activity. toNumber and isGroup are set by handleCardToChat and read later by
 * submitVcard, so handleCardToChat must run first.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.vcard.VCardComposer;
import com.chinamobile.icloud.im.vcard.VCardConfig;
import com.cmcc.cmrcs.android.beans.ContactClickBean;
import com.cmcc.cmrcs.android.data.SearchResult;
import com.cmcc.cmrcs.android.data.contact.data.ContactCacheLoader;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.ui.control.ComposeMessageActivityControl;
import com.cmcc.cmrcs.android.ui.utils.ConvCache;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.cmcc.cmrcs.android.ui.utils.VcardContactUtils;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.galratec.module_contact.util.ContactSelectorAdapterUtil;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.model.GroupInfo;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.db.LoginDaoImpl;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

public class ShareMyCardPresenter extends SelectorBasePresenter {
    private static final String TAG = ShareMyCardPresenter.class.getSimpleName();

    /**
     * Four slots by index: 0 phone, 1 company, 2 title, 3 email, each "" when unknown.
     * createdVcardString reads the user's ticks from the same four positions of
     * VcardContactUtils.card_fields.
     */
    String[] vcardFields = new String[4];
    /**
     * Recipient address set by handleCardToChat and read on the worker thread in submitVcard. When
     * it is empty, nothing is sent and the failure toast is shown.
     */
    String toNumber;
    private ContactList localContactList;
    /**
     * Send mode for the pending card: true passes 1 to sendFile, false passes 0.
     */
    boolean isGroup;

    public ShareMyCardPresenter(Activity mContext,
                                ContactSelectorContract.ActivityView activityView, Intent intent,
                                boolean isMultiSelector) {
        super(mContext, activityView, intent, isMultiSelector);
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
    public void initFragment() {
        if (activityView != null) {
            // Only the recent tab is added here; the local list is loaded when getDataList
            // receives "local".
            activityView.addFragment("recent");
        }
    }
    @Override
    public int getSelectTitleResId() {
        return R.string.multi_contact_toolbar_title;
    }

    @Override
    public void sureSelect(List<BaseContact> contactList, String attachment,
                           ArrayList<String> selectedNumbers) {

    }

    @Override
    public PresenterSearchAll initSearch() {
        // The flags are ORed into one mask, so a single search covers features, groups, enterprise
        // entries, contacts and strangers.
        int searchType = PresenterSearchAll.SEARCH_FEATURE | PresenterSearchAll.SEARCH_GROUP
                | PresenterSearchAll.SEARCH_SHOW_ENTERPRISE | PresenterSearchAll.SEARCH_CONTACT | PresenterSearchAll.SEARCH_STRANGER;
        return new PresenterSearchAll(mContext, searchType, this);
    }

    @Override
    public void contactClick(Object baseContact, int position) {
        // A null click is ignored and no card dialog opens.
        if (baseContact != null) {
            String name = "";
            String number = "";
            boolean isGroup = false;
            // Conversations carry their own address and person name. Any other item goes through
            // toBaseContact, and isGroup stays false.
            if (baseContact instanceof Conversation) {
                Conversation conversation = (Conversation) baseContact;
                name = conversation.getPerson();
                number = conversation.getAddress();
                // box type 8: group conversation
                if (conversation.getBoxType() == 8) {
                    isGroup = true;
                }
            } else {
                BaseContact contact = toBaseContact(baseContact);
                name = contact.getName();
                number = contact.getNumber();
            }

            handleCardToChat(number, name, isGroup);
        }
    }

    @Override
    public void resultFromEnterpriseActivity(Intent data) {
        // The enterprise picker's choice is read from the SelectedContactsData singleton, not from
        // the result intent. Only the first selected contact receives the card. An empty or null
        // selection shows the share-failure toast and stops.
        List<BaseContact> selectedContacts = SelectedContactsData.getInstance().getSelectContacts();
        if (selectedContacts == null || selectedContacts.size() == 0) {
            BaseToast.show(mContext, mContext.getString(R.string.share_fail));
            return;
        }
        BaseContact contact = selectedContacts.get(0);
        handleCardToChat(contact.getNumber(), contact.getName(), false);
    }

    @Override
    public void startEnterpriseSelector(String keyword) {
        UmengUtil.buryPoint(mContext, "transmitselector_corporatecontacts",
                "转发选择器-选择和通讯录", 0);
        Intent intent = ContactProxy.g.getUiInterface().startEnterpriseContactsSelector(mContext, 1, new ArrayList<String>(), source, null, 1, "");
        // The pdu id defaults to 0 when the launching intent lacks it. Both it and the
        // serializable contact extra are forwarded, so mIntent must carry extras or getExtras()
        // returns null.
        long msgId = mContext.getIntent().getLongExtra("mms_pdu_id", 0L);
        intent.putExtra("from_work_branch", mIsFromWorkBranch);
        intent.putExtra("mms_pdu_id", msgId);
        intent.putExtra("SimpleContact.ContactsSelectActivity", mIntent.getExtras().getSerializable("SimpleContact.ContactsSelectActivity"));
        mContext.startActivityForResult(intent, 100);
    }
    @Override
    public void startGroupSelector(String keyword) {
        UmengUtil.buryPoint(mContext, "transmitselector_group",
                "转发选择器-选择一个群", 0);
        Intent intent = MessageProxy.g.getServiceInterface().getIntentToActivity(mContext, 4);
        // All extras of the launching intent are copied, and source is added under
        // "key_group_chat", so the group picker gets the same context. It starts with request code
        // 102.
        Bundle extras = new Bundle(mIntent.getExtras());
        extras.putInt("key_group_chat", source);
        intent.putExtras(extras);
        mContext.startActivityForResult(intent, 102);
    }
    @Override
    public void getDataList(String tag) {
        // Only the tags "local" and "recent" load data; any other tag does nothing.
        if (TextUtils.equals(tag, "local")) {
            getLocalContactList();
        } else if (TextUtils.equals(tag, "recent")) {
            getRecentContactList();
        }
    }
    private void getLocalContactList() {
        // Label-to-position map for the index bar. It is filled by
        // getSelectContactsWithLabelPosition and handed to the adapter with the list.
        final LinkedHashMap<String, Integer> indexLavel = new LinkedHashMap<>();
        final List<PureContact> pureContacts = new ArrayList<>();
        // Without permission an empty list is still pushed, so the view receives data and hides
        // its loading view.
        if (!hasPermission) {
            setLocalContactData(pureContacts, indexLavel);
        } else {
            final ContactsCache cache = ContactsCache.getInstance();
            // The listener is registered before startLoading, so a load that finishes at once
            // still reaches it. The listener refills the same final list and map when the cache
            // reports its first load.
            if (cache.isUnLoaded()) {
                cache.addOnChangePhoneContactListener(new ContactCacheLoader.OnChangePhoneContactListener() {
                    @Override
                    public void onChangePhoneContact() {
                        LogF.d(TAG+"hdh", "onCacheUpdated: 初次获取缓存完成通知");
                        List<PureContact> listTemp = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);
                        pureContacts.clear();
                        if (listTemp != null) {
                            pureContacts.addAll(listTemp);
                        }
                        setLocalContactData(pureContacts, indexLavel);
                    }
                });
                cache.startLoading();    // 判断缓存是否正在加载或者没有加载过
            } else {
                // The cache is already loaded, so the list is read and pushed at once.
                List<PureContact> listTemp = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);
                pureContacts.clear();
                if (listTemp != null) {
                    pureContacts.addAll(listTemp);
                }
                setLocalContactData(pureContacts, indexLavel);
            }
        }
    }
    private void getRecentContactList() {
        List<Conversation> tmpList = ConvCache.getInstance().getCache(ConvCache.CacheType.CT_ALL);
        // An empty conversation cache pushes nothing to the view, not even the header entries.
        if (tmpList.size() > 0) {
            Log.d(TAG, "tmpList.size: " + tmpList.size());
            List<Conversation> mConversationList = new ArrayList<Conversation>();
            for (Conversation conversation : tmpList) {
                if (conversation != null) {
                    int boxType = conversation.getBoxType();
                    String number = conversation.getAddress();
                    Log.e(TAG, "boxType============" + boxType + ",number======" + number+"name: "+conversation.getPerson());
                    // These box types are kept unless the address equals one of the two fixed
                    // numbers or NumberUtils.isGroup accepts it. Type 8 uses the same filter but
                    // also needs local group info whose address matches. Every other box type is
                    // dropped.
                    switch (boxType) {
                        case 1:
                        case 256:
                        case 512:
                        case 513:
                        case 1024:
                        case 1025:
                            if ("125200400002".equals(number) || "125200400001".equals(number) || NumberUtils.isGroup(number)) {
                                // This break leaves only the switch, so the conversation is
                                // skipped without ending the loop.
                                break;
                            }
                            mConversationList.add(conversation);
                            break;
                        case 8: {
                            if ("125200400002".equals(number) || "125200400001".equals(number) || NumberUtils.isGroup(number)) {
                                // continue moves straight to the next conversation. After the
                                // group check, case 8 falls into default, which only breaks.
                                continue;
                            }
                            GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, number);
                            if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getAddress()) && number.equals(groupInfo.getAddress())) {
                                mConversationList.add(conversation);
                            }

                        }
                        default:
                            break;
                    }
                }
            }
            List<ContactClickBean> mClickBeanList = new ArrayList<>();
            // Header entries come before the conversations: "new group" with code 103, then the
            // enterprise entry, then the local-contacts entry with code 101 only when permission
            // is granted. For example, with permission the list starts with three headers.
            ContactClickBean contactClickBean = new ContactClickBean(mContext.getString(R.string.recent_selector_a_new_group), false, 103);
            mClickBeanList.add(contactClickBean);
            mClickBeanList.add(getEnterpriseViewClickBean(0));
            if (hasPermission) {
                ContactClickBean localClickBean = new ContactClickBean(mContext.getString(R.string.select_local_contact), false, 101);
                mClickBeanList.add(localClickBean);
            }
            if (activityView != null) {
                activityView.setAdapterData(ContactSelectorAdapterUtil.getRecentChatAdatperDatas(mContext, mClickBeanList, mConversationList, this), new LinkedHashMap<>());
            }
        }
    }
    @Override
    public boolean canSelect(String number) {
        // Empty numbers are never selectable.
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // Both numbers go through the same country-code normalisation, so differently formatted
        // copies of the user's own number still compare equal. The user cannot pick themselves as
        // the recipient.
        String tmpNumber = NumberUtils.getDialablePhoneWithCountryCode(number);
        String loginName = MainProxy.g.getServiceInterface().getLoginUserName();
        String login_number = NumberUtils.getDialablePhoneWithCountryCode(loginName);
        return !tmpNumber.equals(login_number);
    }

    @Override
    public boolean isHideStar() {
        return false;
    }


    @Override
    public void onClickAllSelect(boolean checked) {
    }

    @Override
    public int getSearchHint() {
        return R.string.search_enter_phone;
    }

    @Override
    public boolean matchStrangerRule(String key) {
        return NumberUtils.isConformNumber(key, true, true, false, false);
    }

    @Override
    public void onFinish(SearchResult result, String searchKey) {
        if (activityView != null) {
            // Search results are shown with mode 2 and the current search style of
            // presenterSearchAll.
            activityView.showSearchView(2, result, searchKey, presenterSearchAll.getSearchStype());
        }
    }

    @Override
    public ContactList onSearchCustomResult(String searchKey) {
        return null;
    }


    /**
     * 处理当前用户的名片，并将其作为消息发给指定联系人
     * @param number  发送联系人的号码
     * @param name   发送联系人的名称
     * @param isGroup 是否为群组消息
     */
    public void handleCardToChat(String number, String name, boolean isGroup) {
        // The target is stored before the contact lookup, because submitVcard reads these fields
        // later from a worker thread.
        this.toNumber = number;
        this.isGroup = isGroup;
        RawContact contact = AboutMeProxy.g.getServiceInterface().getPersonalRawContact(mContext);
        // If no personal contact exists, no dialog is shown and no message is given.
        if (contact != null) {
            // All four slots are reset so values from an earlier call do not carry over into this
            // card.
            for (int i = 0; i < vcardFields.length; i++) {
                vcardFields[i] = "";
            }
            if (contact.getPhones() != null) {
                // The first non-empty phone wins. If there is none, the logged-in user's number is
                // used instead.
                for (PhoneKind ph : contact.getPhones()) {
                    if (!TextUtils.isEmpty(ph.getNumber())) {
                        vcardFields[0] = ph.getNumber();
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(vcardFields[0]))
                vcardFields[0] = LoginDaoImpl.getInstance().queryLoginUser(mContext);
            // The contact's phone list is replaced with exactly one entry, so the dialog and the
            // later vCard carry only this number.
            PhoneKind cardPhone = new PhoneKind();
            cardPhone.setNumber(vcardFields[0]);
            List<PhoneKind> pks = new ArrayList<>();
            pks.add(cardPhone);
            contact.setPhones(pks);

            // Only the first organization and first email are read. A value that is empty after
            // trimming leaves its slot as "".
            if (contact.getOrganizations() != null && contact.getOrganizations().size() > 0) {
                OrganizationKind organizationKind = contact.getOrganizations().get(0);
                if (organizationKind != null && !TextUtils.isEmpty(organizationKind.getCompany()) && !TextUtils.isEmpty(organizationKind.getCompany().trim()))
                    vcardFields[1] = organizationKind.getCompany().trim();
                if (organizationKind != null && !TextUtils.isEmpty(organizationKind.getTitle()) && !TextUtils.isEmpty(organizationKind.getTitle().trim()))
                    vcardFields[2] = organizationKind.getTitle().trim();
            }
            if (contact.getEmails() != null && contact.getEmails().size() > 0) {
                EmailKind eKind = contact.getEmails().get(0);
                if (eKind != null && !TextUtils.isEmpty(eKind.getValue()) && !TextUtils.isEmpty(eKind.getValue().trim()))
                    vcardFields[3] = eKind.getValue().trim();
            }
            if (activityView != null) {
                activityView.showVcardExportDialog(vcardFields, contact, name);
            }
        }

    }
    public void submitVcard(final RawContact mContact, final Map<String, Boolean> mapCheck) {
        new RxAsyncHelper<>("")
                .debound(200L)
                .runInThread(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String result) {
                        // The result only records that a vCard string and a target exist. Writing
                        // the file and calling sendFile do not change it.
                        boolean resultState = false;
                        final String vcardString = createdVcardString(mContact, mapCheck);
                        LogF.i(TAG, "vcardString:" + vcardString);
                        if (!TextUtils.isEmpty(vcardString) && !TextUtils.isEmpty(toNumber)) {
                            resultState = true;
                            Message message = new Message();
                            // The message object is used here only to hold the address passed to
                            // sendFile.
                            message.setType(114);
                            message.setBody(vcardString);
                            message.setAddress(toNumber);
                            // The file name is fixed, so each share overwrites the same .vcf in
                            // the card clip directory.
                            String fileUUid = "uuid";
                            final File file = new File(FileUtil.getCardClip(mContext).getPath() +
                                    File.separatorChar + fileUUid + ".vcf");
                            try {
                                // try-with-resources closes the stream even when the write throws.
                                // An IOException is only printed.
                                try (FileOutputStream mInputStream = new FileOutputStream(file)) {
                                    if (!file.exists()) {
                                        file.createNewFile();
                                    }
                                    mInputStream.write(vcardString.getBytes());
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            String filepath = file.getAbsolutePath();
                            // The send mode is 1 for a group and 0 for a single chat, and the path
                            // of the written file is passed along.
                            ComposeMessageActivityControl.sendFile(isGroup ? 1 : 0,
                                    message.getAddress(), filepath, null, null, 0, -1);
                        }
                        return resultState;
                    }
                })
                .runOnMainThread(new Func1() {
                    @Override
                    public Object call(Object result) {
                        // The worker's Boolean decides which toast to show. The activity finishes
                        // in both cases.
                        if (result != null && (Boolean) result) {
                            BaseToast.show(mContext, mContext.getString(R.string.has_been_sent));
                        } else {
                            BaseToast.show(mContext, mContext.getString(R.string.send_fail));
                        }
                        mContext.finish();
                        return null;
                    }
                })
                .subscribe();
    }

    /**
     * Builds a fresh RawContact instead of editing the source. Name parts are always copied;
     * phone, company, title and email are copied only when mapCheck maps their key to true. A
     * missing key counts as unticked.
     */
    private String createdVcardString(RawContact mContact, Map<String, Boolean> mapCheck) {
        RawContact rawContact = new RawContact();
        rawContact.getStructuredName().setDisplayName(mContact.getStructuredName().getDisplayName());
        rawContact.getStructuredName().setFamilyName(mContact.getStructuredName().getFamilyName());
        rawContact.getStructuredName().setMiddleName(mContact.getStructuredName().getMiddleName());
        rawContact.getStructuredName().setGivenName(mContact.getStructuredName().getGivenName());
        rawContact.getStructuredName().setPrefix(mContact.getStructuredName().getPrefix());
        rawContact.getStructuredName().setSuffix(mContact.getStructuredName().getSuffix());
        List<OrganizationKind> organizationKinds = new ArrayList<>();
        if (mapCheck.get(VcardContactUtils.card_fields[0]) != null && mapCheck.get(VcardContactUtils.card_fields[0])) {
            rawContact.setPhones(mContact.getPhones());
        }

        // An organization entry is added only when the source has one, holding just the ticked
        // parts. For example, company ticked and title unticked gives an entry with company only.
        if (mContact.getOrganizations() != null && mContact.getOrganizations().size() > 0) {
            OrganizationKind organizationKind = new OrganizationKind();
            if (mapCheck.get(VcardContactUtils.card_fields[1]) != null && mapCheck.get(VcardContactUtils.card_fields[1]))
                organizationKind.setCompany(mContact.getOrganizations().get(0).getCompany());
            if (mapCheck.get(VcardContactUtils.card_fields[2]) != null && mapCheck.get(VcardContactUtils.card_fields[2]))
                organizationKind.setTitle(mContact.getOrganizations().get(0).getTitle());
            organizationKinds.add(organizationKind);
        }
        // Organizations are always set, possibly as an empty list when the source has none.
        rawContact.setOrganizations(organizationKinds);
        if (mapCheck.get(VcardContactUtils.card_fields[3]) != null && mapCheck.get(VcardContactUtils.card_fields[3])) {
            rawContact.setEmails(mContact.getEmails());
        }
        // The composer config comes from the type name: vCard 3.0 with UTF-8 output.
        int config = VCardConfig.getVCardTypeFromString("v30_japanese_utf8");
        VCardComposer composer = new VCardComposer(mContext, config, true);

        // One entry is composed from the filtered copy, so unticked fields never reach the string.
        String mVcardString = composer.createOneEntryInternalContact(rawContact, null);
        com.ixvono.common.utils.Log.d(TAG, "分享的vcard字符串=" + mVcardString);
        return mVcardString;
    }
    public void searchGroupClick(String address, String message) {
        // Group search results always take the group send mode; the message argument is passed as
        // the display name.
        handleCardToChat(address, message, true);
    }
    private void setLocalContactData(List<PureContact> pureContacts, LinkedHashMap<String, Integer> indexLavel) {
        // The shared mPureContacts is replaced, not appended to, before the adapter is refreshed
        // and the loading view is hidden.
        mPureContacts.clear();
        mPureContacts.addAll(pureContacts);
        if (activityView != null){
            activityView.setAdapterData(ContactSelectorAdapterUtil.getLocalContactAdatperDatas(mContext, null, pureContacts, this), indexLavel);
            activityView.hideLoadingView();
        }
    }

}
