/*
 * Drives a contact picker whose outcome is a vCard: the user picks a phone contact, an employee
 * from search, or an employee returned from the enterprise selector. The launching intent's
 * "vcard_select_contact" extra decides what happens next. "vcard_export" builds a vCard and
 * finishes the activity with it. "vcard_inport_combine" opens a dialog that merges an incoming
 * vCard string into the chosen contact. For sharing, contact data is copied into a RawContact and
 * into the four-slot str array, which feeds a confirmation dialog whose toggles write into
 * mapCheck. createdVcardString later reads mapCheck to decide which fields go into the vCard, so
 * mapCheck must be filled before submitVcard runs.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.vcard.VCardComposer;
import com.chinamobile.icloud.im.vcard.VCardConfig;
import com.cmcc.cmrcs.android.beans.AdapterData;
import com.cmcc.cmrcs.android.beans.ContactClickBean;
import com.cmcc.cmrcs.android.data.SearchResult;
import com.cmcc.cmrcs.android.data.contact.data.ContactAccessor;
import com.cmcc.cmrcs.android.data.contact.data.ContactCacheLoader;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.ui.dialogs.SendCradDialog;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.cmcc.cmrcs.android.ui.utils.VcardContactUtils;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.galratec.module_contact.dialog.VcardCombineContactDialog;
import com.galratec.module_contact.util.ContactSelectorAdapterUtil;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.Employee;
import com.ixvono.common.utils.LogF;
import com.fendarel.constvalue.ContactModuleConst;
import com.fendarel.module.proxys.modulecontact.ContactProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

public class VCardSendPresenter extends SelectorBasePresenter{
    private static final String TAG = VCardSendPresenter.class.getSimpleName();
    boolean mPendingFinish = false;
    private ContactList localContactList;
    /**
     * Display values for the send dialog by slot: 0 phone, 1 company, 2 position, 3 email. The
     * array is shared across clicks, so the click paths blank it before refilling it.
     */
    protected String[] str = new String[4];
    /**
     * Per-field inclusion flags keyed by VcardContactUtils.card_fields, in the same slot order as
     * str. A missing key or a false value leaves that field out of the vCard.
     */
    private Map<String, Boolean> mapCheck = new HashMap<>();
    public VCardSendPresenter(Activity context, ContactSelectorContract.ActivityView activityView, Intent intent, boolean isMultiSelector) {
        super(context, activityView, intent, isMultiSelector);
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
            // Only the local contact fragment is added; getDataList loads data only for this same
            // "local" tag.
            activityView.addFragment("local");
        }
    }

    @Override
    public int getSelectTitleResId() {
        return R.string.multi_contact_toolbar_title;
    }

    @Override
    public void sureSelect(List<BaseContact> mSelectedContact, String groupId, ArrayList<String> checkFields) {

    }

    @Override
    public PresenterSearchAll initSearch() {
        // Bit mask combining the enterprise-display and contact search flags.
        int searchStype = PresenterSearchAll.SEARCH_SHOW_ENTERPRISE | PresenterSearchAll.SEARCH_CONTACT;
        return new PresenterSearchAll(mContext, searchStype, VCardSendPresenter.this);
    }

    @Override
    public void contactClick(Object item, int position) {
        // Phone contacts are wrapped as SimpleContact so both local types go through
        // handleVCardSend; any other item type that is not an Employee is ignored.
        if (item instanceof PureContact) {
            PureContact contact = (PureContact) item;
            handleVCardSend(new SimpleContact(contact));
        }else if(item instanceof SimpleContact){
            SimpleContact contact = (SimpleContact)item;
            handleVCardSend(contact);
        }else if (item instanceof Employee) {
            // Blank every slot so values from a previous click never show up in this dialog.
            for(int i=0;i<str.length;i++){
                str[i] = "";
            }
            Employee mContact = (Employee)item;
            Bundle mBundle = mIntent.getExtras();
            String incomingData = mBundle.getString("vcard_select_contact");
            if ("vcard_inport_combine".equals(incomingData)) {
                // Fallback id kept when the mobile number cannot be parsed as a long (null, empty
                // or non-digit text). The parsed value is then cast to int, which keeps only its
                // low 32 bits.
                long mId = 1234567;
                // 从企业通讯录添加时，此时企业通讯录的联系人没有rawId属性
                try {
                    mId = Long.parseLong(mContact.getRegMobile());
                } catch (Exception e) {
                }
                String vcardString = mBundle.getString(ContactModuleConst.ContactSelectorActivityConst.CONTACT_VCARD_STRING);
                // The merge dialog takes the incoming vCard string and this id. Nothing is
                // returned to the caller from this branch.
                VcardCombineContactDialog mVcardCombineDialog = new VcardCombineContactDialog(mContext, mContext.getResources().getString(R.string.contact_detail), vcardString, (int) mId, mContext.getContentResolver());
                mVcardCombineDialog.setCanceledOnTouchOutside(true);
                mVcardCombineDialog.show();
            } else {
                RawContact rawContact = new RawContact();
                String name = mContact.name;
                // Slots: 0 department or enterprise, 1 position, 2 first email. Each slot stays
                // empty when its source is missing.
                String[] mInfo = {"", "", ""};
                String phone = mContact.regMobile;

                // Department takes priority over enterprise name: departments "R&D" with
                // enterprise "Head Office" gives "R&D".
                if (!TextUtils.isEmpty(mContact.departments)) {
                    mInfo[0] = mContact.departments;

                } else if (!TextUtils.isEmpty(mContact.enterpriseName)) {
                    mInfo[0] = mContact.enterpriseName;
                } else {
                    LogF.d(TAG, " initData() employeeEnterpriseName is null");
                }

                if (!TextUtils.isEmpty(mContact.positions)) {
                    // Commas become spaces, so "Lead,Engineer" shows as "Lead Engineer".
                    mInfo[1] = mContact.positions.replaceAll(",", " ");
                }
                String email;
                if (mContact.email != null && mContact.email.size() > 0) {
                    email = mContact.email.get(0);
                    mInfo[2] = email;
                }
                rawContact.getStructuredName().setDisplayName(name);
                str[0] = phone;
                PhoneKind phoneKind = new PhoneKind();
                phoneKind.setNumber(mContact.getRegMobile());
                List<PhoneKind> phones = new ArrayList<>();
                phones.add(phoneKind);
                rawContact.setPhones(phones);
                // 设置企业
                str[1] = mInfo[0];
                // 设置职位
                str[2] = mInfo[1];
                // 设置邮箱
                str[3] = mInfo[2];

                // Organization and email entries are added even when their strings are empty.
                // Which of them reach the vCard is decided later by mapCheck in
                // createdVcardString.
                List<OrganizationKind> orList = new ArrayList<>();
                OrganizationKind organizationKind = new OrganizationKind();

                organizationKind.setCompany(mInfo[0]);
                organizationKind.setTitle(mInfo[1]);
                orList.add(organizationKind);
                rawContact.setOrganizations(orList);
                List<EmailKind> eKList = new ArrayList<>();
                EmailKind eKind = new EmailKind();

                eKind.setAddress(mInfo[2]);
                eKList.add(eKind);
                rawContact.setEmails(eKList);

                // Unlike the phone-contact path, no stored contact is read; the dialog shows only
                // data taken from the Employee.
                showVcardExportDialog(str, rawContact);
            }

        }
    }

    @Override
    public void startEnterpriseSelector(String source) {
        UmengUtil.buryPoint(mContext, "transmitselector_corporatecontacts", "转发选择器-选择和通讯录", 0);
        // Opens the enterprise selector with an empty preselection. The extras added below pass on
        // the message id, the work-branch flag and the contact this selector was started with.
        Intent intent = ContactProxy.g.getUiInterface().startEnterpriseContactsSelector(mContext, 1, new ArrayList<>(), this.source, null, 2, "");
        // Defaults to 0 when the launching intent carries no message id.
        long mMessageId = mContext.getIntent().getLongExtra("mms_pdu_id", 0);
        intent.putExtra("from_work_branch", mIsFromWorkBranch);
        intent.putExtra("mms_pdu_id", mMessageId);
        intent.putExtra("SimpleContact.ContactsSelectActivity",
            mIntent.getExtras().getSerializable("SimpleContact.ContactsSelectActivity"));
        // Request code 100. resultFromEnterpriseActivity reads the chosen Employee from the
        // "SimpleContact.ContactsSelectActivity" extra of a result.
        mContext.startActivityForResult(intent, 100);
    }

    @Override
    public void startGroupSelector(String source) {
    }

    @Override
    public void onFinish(SearchResult result, String searchString) {
        if (activityView != null) {
            // Search results are shown as view type 2, together with the search type mask built in
            // initSearch.
            activityView.showSearchView(2, result, searchString,
                    presenterSearchAll.getSearchStype());
        }
    }

    @Override
    public ContactList onSearchCustomResult(String searchKey) {
        return null;
    }

    @Override
    public void getDataList(String fragmentTag) {
        if (TextUtils.equals(fragmentTag, "local")) {
            getLocalContactList();
        }
    }

    private void getLocalContactList() {
        // The cache fills this map with section label to list position, and it is passed along
        // with the adapter data.
        final LinkedHashMap<String, Integer> indexLavel = new LinkedHashMap<>();
        List<PureContact> pureContacts = new ArrayList<>();
        final List<ContactClickBean> clickBeanList = new ArrayList<>();
        ContactClickBean bean;
        // The enterprise entry is always the first row, even without permission or when there are
        // no contacts.
        bean = getEnterpriseViewClickBean(0);
        clickBeanList.add(bean);
        if (!hasPermission) {
            //没有拿到权限，直接显示空的联系人集合
            setData(clickBeanList, pureContacts, indexLavel);
        } else {
            ContactsCache cache = ContactsCache.getInstance();
            if (cache.isUnLoaded()) {
                //如果公共缓存还没有联系人数据，则等待数据初始化完毕
                cache.addOnChangePhoneContactListener(new ContactCacheLoader.OnChangePhoneContactListener() {
                    @Override
                    public void onChangePhoneContact() {
                        LogF.d(TAG + "hdh", "onCacheUpdated: 初次获取缓存完成通知");
                        // Fills indexLavel as a side effect while returning the contacts.
                        List<PureContact> pureContact = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);
                        pureContacts.clear();
                        // A null result leaves the list empty but still updates the view, which
                        // also hides the loading indicator.
                        if (pureContact != null)
                            pureContacts.addAll(pureContact);

                        setData(clickBeanList, pureContacts, indexLavel);
                    }
                });
                cache.startLoading();
            } else {
                //已经有缓存，直接显示联系人
                List<PureContact> pureContact = ContactsCache.getInstance().getSelectContactsWithLabelPosition(indexLavel);
                pureContacts.clear();
                if (pureContact != null)
                    pureContacts.addAll(pureContact);

                setData(clickBeanList, pureContacts, indexLavel);
            }
        }
    }

    private void setData(List<ContactClickBean> contactClickBeans, List<PureContact> pureContacts, LinkedHashMap<String, Integer> indexLavel) {
        // The presenter's own list is replaced before the view check, so it is updated even when
        // no view is attached.
        this.mPureContacts.clear();
        this.mPureContacts.addAll(pureContacts);
        if (activityView != null) {
            List<AdapterData> objects = ContactSelectorAdapterUtil.getLocalContactAdatperDatas(mContext, contactClickBeans,
                    pureContacts, this);
            activityView.setAdapterData(objects, indexLavel);
            activityView.hideLoadingView();
        }
    }

    @Override
    public int getSearchHint() {
        return R.string.search_enter_phone;
    }

    @Override
    public void resultFromEnterpriseActivity(Intent data) {
        // A missing extra shows a share-failure toast and does nothing else.
        final Employee item = (Employee)data.getSerializableExtra("SimpleContact.ContactsSelectActivity");
        if(item == null){
            BaseToast.show(mContext, mContext.getString(R.string.share_fail));
        }else {
            final Employee contact = item;
            Bundle mBundle = mIntent.getExtras();
            String incomingData = mBundle.getString("vcard_select_contact");
            // Merge mode uses the same phone-number id fallback as contactClick.
            if("vcard_inport_combine".equals(incomingData)){
                long mId = 1234567;
                // 从企业通讯录添加时，此时企业通讯录的联系人没有rawId属性
                try {
                    mId = Long.parseLong(contact.getRegMobile());
                } catch (Exception e) {
                }
                String vcardString = mBundle.getString(ContactModuleConst.ContactSelectorActivityConst.CONTACT_VCARD_STRING);
                VcardCombineContactDialog mVcardCombineDialog = new VcardCombineContactDialog(mContext,
                        mContext.getResources().getString(R.string.contact_detail), vcardString, (int) mId, mContext.getContentResolver());
                mVcardCombineDialog.setCanceledOnTouchOutside(true);
                mVcardCombineDialog.show();
                // Merge mode stops here; the share path below would otherwise finish the activity.
                return;

            }

            // Same field extraction as the Employee branch of contactClick, but no dialog is
            // shown: the vCard is submitted straight away.
            String name = contact.name;
            String[] mInfo = {"", "", ""};
            String phone = contact.regMobile;

            if (!TextUtils.isEmpty(contact.departments)) {
                mInfo[0] = contact.departments;

            } else if (!TextUtils.isEmpty(contact.enterpriseName)) {
                mInfo[0] = contact.enterpriseName;
            } else {
                LogF.d(TAG, " initData() employeeEnterpriseName is null");
            }

            if (!TextUtils.isEmpty(contact.positions)) {
                mInfo[1] = contact.positions.replaceAll(",", " ");
            }
            String email;
            if (contact.email != null && contact.email.size() > 0) {
                email = contact.email.get(0);
                mInfo[2] = email;
            }

            RawContact rawContact = new RawContact();
            rawContact.getStructuredName().setDisplayName(name);
            // Only slot 0 of str is written here and str is not blanked, because this path never
            // reads str.
            str[0] = phone;
            PhoneKind phoneKind = new PhoneKind();
            phoneKind.setNumber(phone);
            List<PhoneKind> phones = new ArrayList<>();
            phones.add(phoneKind);
            rawContact.setPhones(phones);
            // Phone is always included. Other fields are included only if they appear in the
            // result's "BUNDLE_KEY_CHECK" list. With no list, company, position and email stay out
            // of the vCard.
            mapCheck.clear();
            mapCheck.put(VcardContactUtils.card_fields[0], true);
            ArrayList<String> lstCheck_fields = data.getStringArrayListExtra("BUNDLE_KEY_CHECK");
            if(lstCheck_fields != null) {
                for (String strField : lstCheck_fields) {
                    mapCheck.put(strField, true);
                }
            }
            List<OrganizationKind> orList = new ArrayList<>();
            OrganizationKind organizationKind = new OrganizationKind();

            organizationKind.setCompany(mInfo[0]);
            organizationKind.setTitle(mInfo[1]);
            orList.add(organizationKind);
            rawContact.setOrganizations(orList);
            List<EmailKind> eKList = new ArrayList<>();
            EmailKind eKind = new EmailKind();

            eKind.setAddress(mInfo[2]);
            eKList.add(eKind);
            rawContact.setEmails(eKList);
            submitVcard(rawContact);

        }
    }

    @Override
    public boolean matchStrangerRule(String searchText) {
        // A search string counts as a stranger number only if NumberUtils.isConformNumber accepts
        // it with these flags.
        return NumberUtils.isConformNumber(searchText, true, true, false, false);
    }

    @Override
    public boolean canSelect(String number) {
        // Any non-empty number is selectable; no format check is made.
        return !TextUtils.isEmpty(number);
    }

    @Override
    public boolean isHideStar() {
        return false;
    }

    @Override
    public void onClickAllSelect(boolean isSelect) {

    }

    /**
     * The mode comes from the launching intent. Any other value, including a missing one, does
     * nothing.
     */
    private void handleVCardSend(BaseContact contact) {
        Bundle mBundle = mIntent.getExtras();
        String incomingData = mBundle.getString("vcard_select_contact");
        if ("vcard_export".equals(incomingData)) {
            // 分享名片
            handleVCard(contact);
        } else if ("vcard_inport_combine".equals(incomingData)) {
            // 追加最新联系人
            String vcardString = mBundle.getString(ContactModuleConst.ContactSelectorActivityConst.CONTACT_VCARD_STRING);
            // Phone contacts carry a raw id, which is cast to int here. Employees have no raw id
            // and need the phone-number fallback instead.
            VcardCombineContactDialog mVcardCombineDialog = new VcardCombineContactDialog(mContext,
                    mContext.getResources().getString(R.string.contact_detail), vcardString, (int) contact
                            .getRawId(), mContext.getContentResolver());
            mVcardCombineDialog.setCanceledOnTouchOutside(true);
            mVcardCombineDialog.show();
        }
    }

    private void handleVCard(BaseContact contact) {
        if (contact != null) {
            for (int i = 0; i < str.length; i++) {
                str[i] = "";
            }
            // Loads the stored details by raw id, then overrides the name and replaces the phone
            // list with only the clicked number. If the contact has several numbers, only that one
            // is offered.
            RawContact rawContact = ContactAccessor.getInstance().getDetailContact((int)contact.getRawId());
            rawContact.getStructuredName().setDisplayName(contact.getName());
            str[0] = contact.getNumber();
            PhoneKind phoneKind = new PhoneKind();
            phoneKind.setNumber(contact.getNumber());
            List<PhoneKind> phones = new ArrayList<>();
            phones.add(phoneKind);
            rawContact.setPhones(phones);
            if (rawContact != null) {
                // Only the first organization and first email are used. A value that is blank
                // after trimming leaves its slot empty, and the dialog then leaves that row
                // without text.
                if (rawContact.getOrganizations() != null && rawContact.getOrganizations().size() > 0) {
                    // 设置企业
                    OrganizationKind oKind = rawContact.getOrganizations().get(0);
                    if (oKind != null && !TextUtils.isEmpty(oKind.getCompany())
                            && !TextUtils.isEmpty(oKind.getCompany().trim())) {
                        str[1] = oKind.getCompany().trim();
                    }
                    // 设置职位
                    if (oKind != null && !TextUtils.isEmpty(oKind.getTitle()) && !TextUtils.isEmpty(oKind.getTitle().trim())) {
                        str[2] = oKind.getTitle().trim();
                    }
                }
                if (rawContact.getEmails() != null && rawContact.getEmails().size() > 0) {
                    // 设置邮箱
                    EmailKind eKind = rawContact.getEmails().get(0);
                    if (eKind != null && !TextUtils.isEmpty(eKind.getValue())
                            && !TextUtils.isEmpty(eKind.getValue().trim())) {
                        str[3] = eKind.getValue().trim();
                    }
                }
            }

            showVcardExportDialog(str, rawContact);
        }
    }

    /**
     * Shows the send-card dialog, rebuilds mapCheck from vcardInfo and lets the dialog's toggles
     * flip the flags until the user confirms or cancels.
     */
    private void showVcardExportDialog(final String[] vcardInfo, final RawContact rawContact) {
        final SendCradDialog mDialog = new SendCradDialog(mContext);
        mDialog.getWindow().setWindowAnimations(R.style.sendCradSytl);
        mDialog.setSendCradInterface(new SendCradDialog.SendCradInterface() {
            @Override
            public void sendCrad() {
                // Sending uses the flags as they are at this moment. Cancelling just dismisses the
                // dialog and leaves the activity open.
                submitVcard(rawContact);
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void cancleSend() {
                mDialog.dismiss();
            }

            @Override
            public void companySelect() {
                // Toggle: a missing key becomes false and an existing flag is inverted. Fields
                // with text start at false, so company goes false, then true on the first tap,
                // then false again on the next.
                Boolean isChocie = mapCheck.get(VcardContactUtils.card_fields[1]);
                if (null == isChocie) {
                    isChocie = new Boolean(false);
                } else {
                    isChocie = !isChocie;
                }
                mapCheck.put(VcardContactUtils.card_fields[1], isChocie);
                mDialog.setCompanyImage(isChocie);
            }

            @Override
            public void positionSelect() {
                // Same toggle rule as companySelect, applied to the position slot.
                Boolean isChocie = mapCheck.get(VcardContactUtils.card_fields[2]);
                if (null == isChocie) {
                    isChocie = new Boolean(false);
                } else {
                    isChocie = !isChocie;
                }
                mapCheck.put(VcardContactUtils.card_fields[2], isChocie);
                mDialog.setPositionImage(isChocie);
            }

            @Override
            public void emailSelect() {
                // Same toggle rule as companySelect, applied to the email slot.
                Boolean isChocie = mapCheck.get(VcardContactUtils.card_fields[3]);
                if (null == isChocie) {
                    isChocie = new Boolean(false);
                } else {
                    isChocie = !isChocie;
                }
                mapCheck.put(VcardContactUtils.card_fields[3], isChocie);
                mDialog.setEmailImage(isChocie);
            }
        });
        mDialog.setNameText(rawContact.getStructuredName().getDisplayName());
        // Clearing here drops flags from any earlier dialog. Rows whose text is empty get no key,
        // so createdVcardString leaves them out unless toggled on.
        mapCheck.clear();
        for (int i = 0; i < vcardInfo.length; i++) {

            if (i == 0) {
                // Phone starts checked and the dialog has no toggle for it. For example, vcardInfo
                // {number, "", "Manager", ""} yields phone true and position false, and company
                // and email get no key.
                mapCheck.put(VcardContactUtils.card_fields[0], true);
                mDialog.setHeadImge(vcardInfo[i]);
                mDialog.setPhoneText(vcardInfo[i]);

            } else if (i == 1 && !TextUtils.isEmpty(vcardInfo[i])) {
                mapCheck.put(VcardContactUtils.card_fields[1], false);
                mDialog.setCompanyText(vcardInfo[i]);

            } else if (i == 2 && !TextUtils.isEmpty(vcardInfo[i])) {
                mapCheck.put(VcardContactUtils.card_fields[2], false);
                mDialog.setPositionText(vcardInfo[i]);

            } else if (i == 3 && !TextUtils.isEmpty(vcardInfo[i])) {
                mapCheck.put(VcardContactUtils.card_fields[3], false);
                mDialog.setemailText(vcardInfo[i]);
            }
        }
        mDialog.show();
    }

    /**
     * Runs off the main thread: builds the vCard, puts it in the result intent under
     * CONTACT_VCARD_STRING and finishes the activity with RESULT_OK. mapCheck is read at this
     * point, so it must already hold the user's choices.
     */
    public void submitVcard(final RawContact mContact) {
        new RxAsyncHelper("").runInThread(new Func1() {
            @Override
            public Object call(Object o) {
                String vcardString = createdVcardString(mContact);
                Intent returnData = new Intent();
                returnData.putExtra(ContactModuleConst.ContactSelectorActivityConst.CONTACT_VCARD_STRING, vcardString);
                mContext.setResult(Activity.RESULT_OK, returnData);
                mContext.finish();
                return null;
            }
        }).subscribe();


    }




    /**
     * 根据勾选的字段生成名片的vcard字符串
     *
     * @param mContact
     */
    private String createdVcardString(RawContact mContact) {
        // A fresh RawContact receives only the checked fields. All name parts are always copied.
        RawContact rawContact = new RawContact();
        LogF.i(TAG,"DisplayName ：" + mContact.getStructuredName().getDisplayName() + " FamilyName ：" + mContact.getStructuredName().getFamilyName()
                + " MiddleName ：" + mContact.getStructuredName().getMiddleName() + " GivenName ："
                + mContact.getStructuredName().getGivenName() + " Prefix ：" + mContact.getStructuredName().getPrefix()
                + " Suffix ：" + mContact.getStructuredName().getSuffix());
        rawContact.getStructuredName().setDisplayName(mContact.getStructuredName().getDisplayName());
        rawContact.getStructuredName().setFamilyName(mContact.getStructuredName().getFamilyName());
        rawContact.getStructuredName().setMiddleName(mContact.getStructuredName().getMiddleName());
        rawContact.getStructuredName().setGivenName(mContact.getStructuredName().getGivenName());
        rawContact.getStructuredName().setPrefix(mContact.getStructuredName().getPrefix());
        rawContact.getStructuredName().setSuffix(mContact.getStructuredName().getSuffix());

        List<OrganizationKind> orList = new ArrayList<>();
        // 添加电话
        if (mapCheck.get(VcardContactUtils.card_fields[0]) != null && mapCheck.get(VcardContactUtils.card_fields[0])) {
            rawContact.setPhones(mContact.getPhones());
        }
        // 添加公司，职位信息（只取第一条）
        if (mContact.getOrganizations() != null && mContact.getOrganizations().size() > 0) {
            OrganizationKind organizationKind = new OrganizationKind();
            if (mapCheck.get(VcardContactUtils.card_fields[1]) != null
                    && mapCheck.get(VcardContactUtils.card_fields[1])) {
                organizationKind.setCompany(mContact.getOrganizations().get(0).getCompany());
            }
            if (mapCheck.get(VcardContactUtils.card_fields[2]) != null
                    && mapCheck.get(VcardContactUtils.card_fields[2])) {
                organizationKind.setTitle(mContact.getOrganizations().get(0).getTitle());
            }
            orList.add(organizationKind);
        }
        // Set even when empty, so the composed contact always has an organization list.
        rawContact.setOrganizations(orList);

        // 添加邮箱
        if (mapCheck.get(VcardContactUtils.card_fields[3]) != null && mapCheck.get(VcardContactUtils.card_fields[3])) {
            rawContact.setEmails(mContact.getEmails());
        }
        // Composes a single entry with VCardComposer, using the vCard type that VCardConfig
        // returns for the name "v30_japanese_utf8".
        String vcardString = new VCardComposer(mContext, VCardConfig.getVCardTypeFromString("v30_japanese_utf8"), true)
                .createOneEntryInternalContact(rawContact, null);
        LogF.i(TAG,"分享的vcard字符串=" + vcardString);
        return vcardString;
    }
}
