/*
 * Drives a contact detail screen: it reads the launching Intent, decides which person is shown,
 * and pushes texts, visibility and button states to the view. The person can come from a parcelled
 * box, a DetailContact, an employee, a vCard string or a call log list, and later sources
 * overwrite earlier ones. handleIntentData must run before anything else, because it resets the
 * fields, fills mRawId, mNumber, mName and mFrom, and then calls init(). init() looks up the local
 * contact first, and every later step depends on it. The click handlers then read the same fields
 * to message, call, star, edit, share, pin a shortcut or invite.
 */
package com.galratec.module_contact.activitys.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.StringUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.chinamobile.precall.CallShowManager;
import com.chinamobile.precall.entity.InComingCallInfoEntity;
import com.chinamobile.precall.utils.CallShowUtils;
import com.cmcc.cmrcs.android.cap.CheckOpeningIxvoNoUtil;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.data.contact.data.PureContactAccessor;
import com.cmcc.cmrcs.android.data.contact.util.ContactPandorasBoxUtil;
import com.cmcc.cmrcs.android.data.contact.util.PureContactUtil;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.bean.ContactInfoItem;
import com.cmcc.cmrcs.android.ui.model.AndMultiNumberModel;
import com.cmcc.cmrcs.android.ui.utils.CallRecordsUtils;
import com.cmcc.cmrcs.android.ui.utils.ConvCache;
import com.cmcc.cmrcs.android.ui.utils.GroupUtils;
import com.cmcc.cmrcs.android.ui.utils.MultiCallTipUtils;
import com.cmcc.cmrcs.android.ui.utils.NoDoubleClickUtils;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.cmcc.cmrcs.android.ui.utils.SensorsUtils;
import com.cmcc.cmrcs.android.ui.utils.StrangerEnterpriseUtil;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.cmcc.cmrcs.android.ui.utils.VcardContactUtils;
import com.galratec.module_contact.R;
import com.galratec.module_contact.activitys.NewOrEditContactActivity;
import com.galratec.module_contact.contracts.ContactDetailContracts;
import com.ixvono.business.contact.model.ContactPandorasBox;
import com.ixvono.business.contact.model.DetailContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.model.Employee;
import com.ixvono.business.model.VoiceCallLog;
import com.ixvono.business.util.BuryingPointUtils;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.PopWindowFor10GUtil;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.common.utils.ShortCutHelper;
import com.ixvono.core.db.LoginDaoImpl;
import com.fendarel.constvalue.ContactModuleConst;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ContactDetailPresenterImpl implements ContactDetailContracts.Presenter {
    public static final String TAG = ContactDetailPresenterImpl.class.getSimpleName();
    /**
     * Boolean extra for NewOrEditContactActivity: true asks it to create a contact and false asks
     * it to edit one.
     */
    private static final String IS_NEW_NOT_EDIT = "IS_NEW_NOT_EDIT";
    /**
     * Extra holding the call log list, read only when mFrom is 4.
     */
    public static final String KEY_VOICE_CALL_LOG = "KEY_VOICE_CALL_LOG_KEY";
    /**
     * handleOnActivityResult does not check request codes, so any result from this request that
     * carries data also finishes the screen.
     */
    private static final int REQUEST_CODE_SHARE_CARD = 11;

    private ContactDetailContracts.View mView;
    private Context mContext;

    /**
     * -1 means unknown. initInfo may replace it with the raw id of the matched local contact.
     */
    private int mRawId;
    private String mNumber;
    private String mName;

    /**
     * Source selector read from the Intent. Value 1 loads an employee, 3 a vCard, 4 a call log
     * list, and 6 enables the phone-contact fallback in initSimpleContact. Many visibility rules
     * also test it for 1.
     */
    private int mFrom;
    /**
     * A non-null value is what makes the person count as a local contact; see isLocalContact.
     */
    private SimpleContact mSimpleContact;

    /**
     * Never null after resetValues. It is replaced by a parsed vCard or a queried detail, and
     * getContactDetail and GetStrangerNameListener write company data into it.
     */
    private DetailContact mDetaiContact;
    private ArrayList<VoiceCallLog> mCallLogArrayList;
    private Employee mEmployee;
    /**
     * Holds 0 or 1 as read from the local contact. handleStarClick flips it only after the
     * database update succeeds.
     */
    private int mIsStarred;
    private ArrayList<AndMultiNumberModel> mAndMultiNumberModels;
    private ContactPandorasBox mContactPandorasBox;

    public ContactDetailPresenterImpl(Context context, ContactDetailContracts.View view) {
        mView = view;
        mContext = context;
    }

    @Override
    public void start() {

    }

    /**
     * Values are assigned in layers, and a later layer wins. Plain extras are read first, then the
     * parcelled box and the DetailContact override name and number, then the handler chosen by
     * mFrom may override them again. A null intent still runs init() with the defaults set by
     * resetValues.
     */
    @Override
    public void handleIntentData(Intent intent) {
        resetValues(intent);
        if (null != intent) {
            mRawId = intent.getIntExtra(ContactModuleConst.CONTACT_RAWID, -1);
            mNumber = intent.getStringExtra(ContactModuleConst.CONTACT_NUMBER);
            mName = intent.getStringExtra(ContactModuleConst.CONTACT_NAME);
            mFrom = intent.getIntExtra(ContactModuleConst.ContactDetailActivityConst.FROM_WHERE, 0);
            handlePandorasBox(intent);
            handleDetaiContact(intent);
            switch (mFrom) {
                case 1:
                    handleEmployee(intent);
                    break;
                case 3:
                    handleVCard(intent);
                    break;
                case 4:
                    handleCallRecords(intent);
                    break;
                case 5:
                    // The call log list may have survived resetValues because the number was
                    // unchanged; this source drops it anyway.
                    mCallLogArrayList = null;
                    break;
                default:
                    break;
            }
        }

        init();
    }

    /**
     * Only name and number are taken from the box; mRawId keeps the value from the plain extra.
     */
    private void handlePandorasBox(Intent intent) {
        Parcelable parcelableExtra = intent.getParcelableExtra(ContactPandorasBox.TAG);
        if (parcelableExtra instanceof ContactPandorasBox) {
            mContactPandorasBox = (ContactPandorasBox) parcelableExtra;
            mName = mContactPandorasBox.getName();
            mNumber = mContactPandorasBox.getNumber();
        }

    }

    /**
     * Copies id, number and name into the fields only. mDetaiContact stays the empty object from
     * resetValues, so initInfo can still query the full record.
     */
    private void handleDetaiContact(Intent intent) {
        Serializable serializableExtra = intent.getSerializableExtra("DetailContact");
        if (serializableExtra instanceof DetailContact) {
            DetailContact detailContact = (DetailContact) serializableExtra;
            mRawId = detailContact.getPhoneID();
            mNumber = detailContact.getPhoneNumber();
            mName = detailContact.getDisplayName();
        }
    }

    /**
     * The lists are cleared in place, so a caller still holding the list from getCallRecordsDetail
     * sees it empty. After this, the handlers that use mView or mContext without a null check
     * would fail.
     */
    @Override
    public void onDestroy() {
        mView = null;
        mContext = null;
        if (mAndMultiNumberModels != null) {
            mAndMultiNumberModels.clear();
        }
        if (mCallLogArrayList != null) {
            mCallLogArrayList.clear();
        }
    }

    /**
     * Must run before the fields are cleared, because it compares the previous mNumber with the
     * number in the new intent. When they differ, the held call log list is dropped; otherwise the
     * list from the last intent is kept.
     */
    private void resetValues(Intent intent) {
        if (null != intent) {
            String intentNumber = intent.getStringExtra(ContactModuleConst.CONTACT_NUMBER);
            if (!TextUtils.equals(mNumber, intentNumber)) {
                mCallLogArrayList = null;
            }
        }
        mRawId = -1;
        mNumber = "";
        mName = "";
        mFrom = 0;
        // A fresh object keeps getContactDetail, initInfo and newDetailContact from meeting a null
        // detail.
        mDetaiContact = new DetailContact();
        mEmployee = null;
        mSimpleContact = null;
        mIsStarred = 0;
        mAndMultiNumberModels = null;
    }

    /**
     * initSimpleContact must come first because almost every later step asks isLocalContact.
     * initInfo may fill mRawId. updateName runs before the toolbar and photo steps so that both
     * show the local name.
     */
    private void init() {
        initSimpleContact();
        initInfo();
        updateName();
        initToolbarProfileName();
        initStar();
        initEdit();
        initRecentContactHint();
        initPhoneNumber();
        initPhoto();
        initFourButtonsPanel();
        initDialEnterprise();
        initShortcut();
        initSaveContact();
        initShareCard();
        initInvite();
    }

    private void initShortcut() {
        // Hidden when there is no number, when the person is not a local contact, or when mFrom is
        // 1.
        mView.setShortcutVisibility(TextUtils.isEmpty(mNumber) || !isLocalContact() || mFrom == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * The first log entry supplies name and number. A null or empty list leaves the values from
     * earlier layers untouched.
     */
    private void handleCallRecords(Intent intent) {
        mCallLogArrayList = intent.getParcelableArrayListExtra(KEY_VOICE_CALL_LOG);
        if (mCallLogArrayList != null && mCallLogArrayList.size() > 0) {
            VoiceCallLog voiceCallLog = mCallLogArrayList.get(0);
            mName = voiceCallLog.getName();
            mNumber = voiceCallLog.getNumber();
        }
    }

    /**
     * Splits both the login user name and mNumber with splitPhoneAndCountryCode and compares
     * element 1 of each array, so the same number with different country prefixes can still match.
     */
    private boolean isSelf() {
        String loginUserName = MainProxy.g.getServiceInterface().getLoginUserName();
        String loginNumber = NumberUtils.splitPhoneAndCountryCode(loginUserName)[1];
        String dialNumber = NumberUtils.splitPhoneAndCountryCode(mNumber)[1];
        return TextUtils.equals(loginNumber, dialNumber);
    }

    private void updateName() {
        // The stored local name replaces the name from the Intent, except for mFrom 1, where the
        // employee name is kept.
        if (isLocalContact() && !TextUtils.isEmpty(mSimpleContact.getName())) {
            if (mFrom != 1)
                mName = mSimpleContact.getName();
        }
    }

    private void initDialEnterprise() {
        // Only for mFrom 4 and only for non-local numbers. The caller record is read from the
        // database, and its enterprise is shown only if CallShowUtils marks it as enterprise data.
        if (mFrom == 4) {

            InComingCallInfoEntity callInfoEntity = CallShowManager.getCallInfoEntityByDb2(mContext, mNumber);
            if (callInfoEntity != null && !isLocalContact()) {
                boolean enterprise = CallShowUtils.isEnterpriseData(callInfoEntity);
                if (enterprise) {
                    mView.setDialEnterprise(callInfoEntity.getEnterprise());
                }
            }
        }

    }

    @Override
    public List<VoiceCallLog> getCallRecordsDetail() {
        // Created lazily so callers never receive null. The returned list is the field itself, not
        // a copy.
        if (null == mCallLogArrayList) {
            mCallLogArrayList = new ArrayList<>();
        }
        return mCallLogArrayList;
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored: any returned Intent finishes the screen, both
        // after editing or saving a contact and after sharing a card.
        if (data != null) {
            mView.viewFinish();
        }
    }

    @Override
    public List<ContactInfoItem> getContactDetail() {
        // Builds the rows on each call. With an employee, the phone rows come first, and the
        // employee's company, title and email are then written into mDetaiContact. That also
        // changes what newDetailContact and handleShareCardClick later read.
        List<ContactInfoItem> contactInfoItems = new ArrayList<>();
        if (mEmployee != null) {
            LogF.i(TAG + "ksbk", "getContactDetail: " + mEmployee.toString());
            addTelephoneItem(contactInfoItems);
            addOtherPhoneItems(contactInfoItems);
            // Departments win over the enterprise name whenever departments is non-empty.
            String cpmpanyName =!TextUtils .isEmpty(mEmployee.getDepartments())?mEmployee.getDepartments():mEmployee.getEnterpriseName();
            mDetaiContact.setOrganizationCompany(cpmpanyName)
                    .setOrganizationTitle(mEmployee.positions)
                    .setEmail(mEmployee.emails);
        }

        if (!TextUtils.isEmpty(mDetaiContact.getOrganizationCompany())) {
            // When a company row will be shown, the enterprise label set by initDialEnterprise is
            // cleared.
            mView.setDialEnterprise(null);
            contactInfoItems.add(new ContactInfoItem(mContext.getString(R.string.company), mDetaiContact.getOrganizationCompany()));
        }
        if (!TextUtils.isEmpty(mDetaiContact.getOrganizationTitle())) {
            contactInfoItems.add(new ContactInfoItem(mContext.getString(R.string.position), mDetaiContact.getOrganizationTitle()));
        }
        if (!TextUtils.isEmpty(mDetaiContact.getEmail())) {
            contactInfoItems.add(new ContactInfoItem(mContext.getString(R.string.email), mDetaiContact.getEmail()));
        }

        return contactInfoItems;
    }

    /**
     * Splits tels on commas. A single non-empty value gives one row with the plain label.
     * Otherwise each non-empty part gets the label plus its 1-based position: "a,,b" gives label1
     * "a" and label3 "b". An empty tels string splits into one empty part, and no row is added.
     */
    private void addTelephoneItem(List<ContactInfoItem> contactInfoItems) {
        String item = mContext.getString(R.string.fixed_telephone);
        if (mEmployee != null && mEmployee.tels != null) {
            List<String> tels = Arrays.asList(mEmployee.tels.split(","));
            int tsize = tels.size();
            if (tels.size() == 1 && !TextUtils.isEmpty(tels.get(0))) {
                contactInfoItems.add(new ContactInfoItem(item, tels.get(0)));
            } else {
                for (int i = 0; i < tsize; i++) {
                    String tel = tels.get(i);
                    if (!TextUtils.isEmpty(tel))
                        contactInfoItems.add(new ContactInfoItem(item + (i + 1), tel));
                }
            }
        }
    }

    /**
     * Needs a non-null mEmployee, which getContactDetail guarantees. otherPhones and groupCornets
     * are joined in that order and numbered the same way as the fixed telephones. For example,
     * "1,2" plus "3" gives label1, label2 and label3. A single entry keeps the unnumbered label.
     */
    private void addOtherPhoneItems(List<ContactInfoItem> contactInfoItems) {
        String item = mContext.getString(R.string.other_phone);
        List<String> phones = new ArrayList<>();
        if (!TextUtils.isEmpty(mEmployee.otherPhones)) {
            phones.addAll(Arrays.asList(mEmployee.otherPhones.split(",")));
        }
        if (!TextUtils.isEmpty(mEmployee.groupCornets)) {
            phones.addAll(Arrays.asList(mEmployee.groupCornets.split(",")));
        }
        int size = phones.size();
        if (size == 1) {
            contactInfoItems.add(new ContactInfoItem(item, phones.get(0)));
        } else {
            for (int i = 0; i < size; i++) {
                String phone = phones.get(i);
                if (!TextUtils.isEmpty(phone))
                    contactInfoItems.add(new ContactInfoItem(item + (i + 1), phone));
            }
        }
    }


    @Override
    public void handleProfileNameLongClick(String text) {
        handleLongClickCopy(text);
    }

    @Override
    public void handlePhoneLongClick(String text) {
        handleLongClickCopy(text);
    }

    private boolean isLocalContact() {
        return null != mSimpleContact;
    }

    /**
     * Looks the contact up in the cache by raw id and number. Only for mFrom 6, a cache miss falls
     * back to querying the phone contacts by number and wrapping the result.
     */
    private void initSimpleContact() {
        mSimpleContact = ContactsCache.getInstance().searchContactByPhoneIdAndNumber(mRawId, mNumber);
        if (mFrom == 6) {
            if (mSimpleContact == null) {
                PureContact pureContact = PureContactAccessor.getInstance().queryPhoneContact(mNumber);
                if (null != pureContact)
                    mSimpleContact = new SimpleContact(pureContact);
            }
        }
    }

    /**
     * Only an employee can count as a leader; GroupUtils decides from its group id and member
     * level. A leader's number is hidden and the four buttons are disabled.
     */
    private boolean isLeader() {
        if (mEmployee != null)
            return GroupUtils.isGroupAdvancedLeader(mContext, mEmployee.getMemberGroupId(), mEmployee.getMemberLevel());

        return false;
    }

    /**
     * A parsed vCard replaces mDetaiContact as a whole, and its name and number override the
     * earlier layers. An empty string or a failed parse keeps the previous values.
     */
    private void handleVCard(Intent intent) {
        String vCardInfo = intent.getStringExtra(ContactModuleConst.ContactDetailActivityConst.VCARD_INFO);
        if (!TextUtils.isEmpty(vCardInfo)) {
            DetailContact detailContact = VcardContactUtils.getInstance().cardStringToDetailContact(mContext, vCardInfo);
            if (detailContact != null) {
                mDetaiContact = detailContact;
                mName = mDetaiContact.getDisplayName();
                mNumber = mDetaiContact.getPhoneNumber();
            }
        }
    }

    private void initInfo() {
        // Skipped when the detail already has a phone ID, as a parsed vCard may. Otherwise a
        // missing mRawId is taken from the local contact, and the full detail is queried by
        // contact id and raw id. A null query result keeps the empty detail.
        if (mDetaiContact.getPhoneID() == 0) {
            if (mRawId == -1 && isLocalContact()) {
                mRawId = (int) mSimpleContact.getRawId();
            }
            if (null != mSimpleContact) {
                DetailContact detailContact = PureContactAccessor.getInstance().queryDetailContact((int) mSimpleContact.getId(), (int) mSimpleContact.getRawId());
                if (null != detailContact) {
                    mDetaiContact = detailContact;
                }
            }
        }
    }

    private void handleEmployee(Intent intent) {
        mEmployee = (Employee) intent.getSerializableExtra(ContactModuleConst.ContactDetailActivityConst.EMPLOYEE);
        if (mEmployee != null) {
            mName = mEmployee.getName();
            // The number is the area code with regMobile appended. initPhoneNumber splits it again
            // for display, and handleNormalMessageClick converts it to a dialable form.
            mNumber = mEmployee.getAreaCode() + mEmployee.regMobile;
        }
    }
    private void initInvite() {
        // Invitation is hidden without a name, for leaders and for HK logins, with no lookup.
        if (TextUtils.isEmpty(mName) || isLeader() || NumberUtils.isHKLoginNum(mContext)) {
            setInviteVisbility(View.GONE);
            return;
        }

        // The cached check and the check that skips the cache both report to setInviteVisbility,
        // so whichever result arrives last decides the button.
        CheckOpeningIxvoNoUtil.getInstance().checkOpeningIxvoNo(mNumber, this::setInviteVisbility);
        CheckOpeningIxvoNoUtil.getInstance().checkOpeningIxvoNoSkipCache(mNumber, this::setInviteVisbility);


    }

    private void setInviteVisbility(int ret) {
        // Guards against mView having been cleared by onDestroy before a callback arrives. Only a
        // result of 2 shows the button.
        if (mView != null) {
            if (ret == 2) {
                mView.setInviteVisiblity(View.VISIBLE);

            } else {
                mView.setInviteVisiblity(View.GONE);
            }

        }
    }

    private void initShareCard() {
        // Sharing a card needs a local contact with a number.
        mView.setShareCardVisiblity(isLocalContact() && !TextUtils.isEmpty(mNumber) ? View.VISIBLE : View.GONE);
    }

    private void initSaveContact() {
        // Offered to non-local numbers only, and never to leaders.
        mView.setSaveVisbility(!isLocalContact() && !isLeader() ? View.VISIBLE : View.GONE);
    }

    private void initEdit() {
        // Editing needs a local contact that is not stored on the SIM, and is never offered for
        // mFrom 1.
        mView.setEditVisibility(!isSimContact() && isLocalContact() && mFrom != 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleBackClick() {
        // Transition-aware finishing is used from API 21 on; older versions finish normally.
        if (Build.VERSION.SDK_INT >= 21) {
            mView.viewFinishAfterTransition();
        } else {
            mView.viewFinish();
        }
    }

    private void initFourButtonsPanel() {
        // Message and call buttons are disabled without a number, for leaders, and when the number
        // is the user's own.
        mView.setFourButtonsPanelEnable(TextUtils.isEmpty(mNumber) || isLeader() || isSelf() ? false : true);
    }

    private boolean isSimContact() {
        // True only when the contact is local and its account type is exactly
        // "ACCOUNT_SIM_CONTACT".
        return !(!isLocalContact() || !TextUtils.equals(mSimpleContact.getAccountType(), "ACCOUNT_SIM_CONTACT"));
    }

    private void initPhoneNumber() {
        if (isLeader()) {
            mView.setPhoneNumber("");
        } else if (TextUtils.isEmpty(mNumber)) {
            mView.setPhoneNumber("");
        } else {
            String tempNumber = mNumber;
            // For mFrom 1, only element 1 of the split is displayed, which drops the area code
            // that handleEmployee prefixed.
            if (mFrom == 1) {
                String[] pc = NumberUtils.splitPhoneAndCountryCode(mNumber);
                tempNumber = pc[1];
            }
            mView.setPhoneNumber(tempNumber);
        }

    }

    private void initPhoto() {
        mView.setPhoto(mName, mNumber);
    }

    private void initRecentContactHint() {
        // Priority is SIM contact, then leader, then missing number, then the greeting. Slot 1 or
        // 2 replaces the generic SIM text; any other slot keeps it.
        if (isSimContact()) {
            mView.setRecentContactHint(mContext.getString(R.string.from_sim_contact));
            int simSlot = mSimpleContact.getSimSlot();
            if (simSlot == 1) {
                mView.setRecentContactHint(mContext.getString(R.string.from_sim1_contact));
            } else if (simSlot == 2) {
                mView.setRecentContactHint(mContext.getString(R.string.from_sim2_contact));
            }
        } else if (isLeader()) {
            mView.setRecentContactHint(mContext.getString(R.string.no_access_check_number_temperary));
        } else if (TextUtils.isEmpty(mNumber)) {
            mView.setRecentContactHint(mContext.getString(R.string.no_number_temporary));
        } else {
            mView.setRecentContactHint(mContext.getString(R.string.say_hello));
        }
    }

    private void initStar() {
        // The star is hidden for non-local contacts, SIM contacts and mFrom 1; the unselected
        // drawable is passed only because the call needs one.
        if (!isLocalNotSimContact() || mFrom == 1) {
            mView.setStarVisibilityAndDrawable(View.GONE, R.drawable.cc_contacts_profile_ic_star_unselected);
        } else {
            mIsStarred = mSimpleContact.getStarred();
            if (mIsStarred == 1) {
                mView.setStarVisibilityAndDrawable(View.VISIBLE, R.drawable.cc_contacts_profile_ic_star_selected);
            } else {
                mView.setStarVisibilityAndDrawable(View.VISIBLE, R.drawable.cc_contacts_profile_ic_star_unselected);
            }
        }
    }

    private boolean isLocalNotSimContact() {
        // Equivalent to isLocalContact() && !isSimContact().
        return !isLocalContact() ||
                TextUtils.equals(mSimpleContact.getAccountType(), "ACCOUNT_SIM_CONTACT") ?
                false : true;
    }

    private void initToolbarProfileName() {
        // A name or a number keeps mName as the title, except that every non-local person is
        // titled with the stranger label instead.
        String titleName = mName;
        if (TextUtils.isEmpty(titleName) && TextUtils.isEmpty(mNumber)) {
            titleName = mContext.getString(R.string.unname);
        } else if (!isLocalContact()) {
            titleName = mContext.getString(R.string.stranger_detail);
        }

        mView.setTitleBarProfileName(titleName);

        // A non-local person with no name, or whose name is just the number, is looked up with
        // StrangerEnterpriseUtil. GetStrangerNameListener may later replace the title.
        if (!isLocalContact() && (TextUtils.isEmpty(mName) || (mName.equals(mNumber)))) {
            StrangerEnterpriseUtil.getStrangerPairInfo(mContext, mNumber, MainProxy.g.getServiceInterface().getLoginUserName(), new GetStrangerNameListener());
        }
    }

    @Override
    public void handleStarClick() {
        if (checkNoWriteContactPermission()) {
            return;
        }

        // Dereferences mSimpleContact, so it relies on initStar showing the star only for local
        // contacts. The new starred value is the opposite of mIsStarred.
        boolean res = PureContactAccessor.getInstance().updateStarred((int) mSimpleContact.getId(), mIsStarred == 0);

        if (res) {
            if (mIsStarred == 0) {
                mIsStarred = 1;
                mView.setStarVisibilityAndDrawable(View.VISIBLE, R.drawable.cc_contacts_profile_ic_star_selected);
                mView.showToast(R.string.add_star_lable);
            } else {
                mIsStarred = 0;
                mView.setStarVisibilityAndDrawable(View.VISIBLE, R.drawable.cc_contacts_profile_ic_star_unselected);
                mView.showToast(R.string.cancel_star_lable);
            }
        } else {
            if (mIsStarred == 0) {
                mView.showToast(R.string.star_fail);
            } else {
                mView.showToast(R.string.unstar_fail);
            }
        }

    }

    /**
     * Returns true when WRITE_CONTACTS is missing. The toast wording follows the direction the
     * click would have gone.
     */
    private boolean checkNoWriteContactPermission() {
        boolean isReject = false;
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            if (mIsStarred == 0) {
                mView.showToast(R.string.starr_fail_please_check_contact_permission);
            } else {
                mView.showToast(R.string.unstarr_fail_please_check_contact_permission);
            }
            isReject = true;
        }
        return isReject;
    }

    @Override
    public void handleEditClick() {
        UmengUtil.buryPoint(mContext, "contacts_profile_edit", "profile编辑", 0);

        goToNewOrEditActivity(false);
    }

    @Override
    public void handleSaveContactClick() {

        HashMap<String, String> map = new HashMap<>();
        // The analytics ref depends only on whether a non-empty call log list is held.
        if (mCallLogArrayList != null && mCallLogArrayList.size() != 0) {
            map.put("ref", "通话记录profile");
        } else {
            map.put("ref", "联系人profile");
        }
        map.put("click_name", "保存位置");
        MobclickAgent.onEvent(mContext, "Stranger_saved", map);

        goToNewOrEditActivity(true);
    }

    /**
     * Passes a snapshot of the current fields, not mDetaiContact itself, with request code 0. Any
     * data returned finishes this screen through handleOnActivityResult.
     */
    private void goToNewOrEditActivity(boolean isNew) {
        Intent intent = new Intent(mContext, NewOrEditContactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_NEW_NOT_EDIT, isNew);
        bundle.putSerializable("DetailContact", newDetailContact());
        intent.putExtras(bundle);
        mView.viewStartActivityForResult(intent, 0);

    }

    private DetailContact newDetailContact() {
        DetailContact detailContact = new DetailContact();
        // The raw contact ID is filled from the local contact's id, not its raw id, and stays
        // unset for strangers.
        if (mSimpleContact != null)
            detailContact.setRawContactID((int) mSimpleContact.getId());

        // The phone ID is mRawId. Company, title and email come from mDetaiContact, which
        // getContactDetail or the stranger lookup may have filled.
        detailContact.setPhoneID(mRawId)
                .setDisplayName(mName)
                .setPhoneNumber(mNumber)
                .setOrganizationCompany(mDetaiContact.getOrganizationCompany())
                .setOrganizationTitle(mDetaiContact.getOrganizationTitle())
                .setEmail(mDetaiContact.getEmail())
        ;

        return detailContact;
    }

    @Override
    public void handlePhotoClick(int[] location, int width, int height) {
        // Rapid repeated taps are ignored. The tapped view's position and size are forwarded so
        // the photo screen can start from it.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        //进行页面跳转
        Intent intent = new Intent();
        intent.putExtra("locationX", location[0]);
        intent.putExtra("locationY", location[1]);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("number", mNumber);
        intent.putExtra("type", "contact");
        AboutMeProxy.g.getUiInterface().goToHeadPhotoActivity(mContext, intent);
    }

    @Override
    public void handleNormalMessageClick() {
        if(mFrom == 4){
            BuryingPointUtils.messageEntrybPuryingPoint(mContext, "通话记录联系人profile");
        } else {
            BuryingPointUtils.messageEntrybPuryingPoint(mContext, "profile消息");
        }
        switch (mFrom){
            case 0:
                // 通讯录
                SensorsUtils.buryEnterMessagePoint("单聊",  "通讯录页", "选择本地联系人");
                break;
            case 1:
                // 通讯录
                SensorsUtils.buryEnterMessagePoint("单聊",  "通讯录页", "选择团队联系人");
                break;
            default:break;
        }
        String title = mName;
        // Falls back to the number when the name is empty or is the stranger label.
        if (TextUtils.equals(title, mContext.getString(R.string.stranger_detail)) || TextUtils.isEmpty(title)) {
            title = mNumber;
        }
        Bundle bundle = null;
        // An existing conversation for the stored form of the number is reused with the resolved
        // title. Otherwise a new message bundle carries mRawId, and employee numbers (mFrom 1) are
        // first made dialable with their country code.
        Conversation conversationByAddress = ConvCache.getInstance().getConversationByAddress(NumberUtils.getNumForStore(mNumber));
        if (conversationByAddress != null) {
            conversationByAddress.setPerson(title);
            bundle = MessageProxy.g.getServiceInterface().getBundleFromConv(mContext, conversationByAddress);
        } else {
            String number = mNumber;
            if (mFrom == 1) {
                number = NumberUtils.getDialablePhoneWithCountryCode(mNumber);
            }
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("rawId", mRawId);
            bundle = MessageProxy.g.getServiceInterface().getMessageEditBundle(mContext, number, title, map);
        }
        MessageProxy.g.getUiInterface().goMessageDetailActivity(mContext, bundle);
    }

    @Override
    public void handleNormalCallClick() {
        UmengUtil.buryPoint(mContext, "contacts_profile_cscall", "电话", 0);
        HashMap<String, String> map = new HashMap<>();
        map.put("call_type", "普通电话");
        map.put("person", "2");
        MobclickAgent.onEvent(mContext, "Call_event", map);
        String number = mNumber;
        // The length check means the number has at least 6 characters, so substring(6) cannot
        // throw. It drops the first six characters: "125831234" dials "234", and "125831" dials an
        // empty string.
        if (mNumber.startsWith("12583") && mNumber.length() > 5) {
            number = mNumber.substring(6);
        }
        CallRecordsUtils.startCsCallBuryPoint(mContext.getString(R.string.contact_module), "个人profile普通电话", number);
        CallRecordsUtils.mainNormalCall((Activity) mContext, number);
    }

    @Override
    public void handleVoiceVideoCallClick() {
        mView.showCallTypeChooseDialog();
    }

    @Override
    public void handleVoiceCallClick() {
        UmengUtil.buryPoint(mContext, "contacts_profile_voice", "语音通话", 0);
        CallRecordsUtils.startCallSensorsBuryPoint(mContext.getString(R.string.net_voice_call), mContext.getString(R.string.contact_module), "个人profile语音通话", 1);
        // When the popup is needed, the call is handed to the view with type 0 (voice); video uses
        // 2.
        if (PopWindowFor10GUtil.isNeedPop()) {
            mView.show10GPopWindow(mNumber, mName, 0);
        } else {
            CallRecordsUtils.voiceCall((Activity) mContext, NumberUtils.getDialablePhoneWithCountryCode(mNumber), false, mName);
        }
    }

    @Override
    public void handleVideoCallClick() {
        CallRecordsUtils.startCallSensorsBuryPoint(mContext.getString(R.string.net_video_call), mContext.getString(R.string.contact_module), "个人profile视频通话", 1);
        UmengUtil.buryPoint(mContext, "contacts_profile_video", "视频通话", 0);
        if (PopWindowFor10GUtil.isNeedPop()) {
            mView.show10GPopWindow(mNumber, mName, 2);
        } else {
            CallRecordsUtils.voiceCall((Activity) mContext, NumberUtils.getDialablePhoneWithCountryCode(mNumber), true, mName);
        }
    }

    @Override
    public void handleAndFetionCallClick() {
        HashMap<String, String> map = new HashMap<>();
        map.put("ref", "联系人profile-5G消息");
        map.put("person", "2");
        map.put("click_name", "呼出位置");
        MobclickAgent.onEvent(mContext, "Multipartyphone_click", map);
        // Checks run in order: the duration tip, then the first-use tip, then the call itself. The
        // first-use path continues in handleHefeixinCallTipSureClick, which records that the tip
        // was seen.
        if (!MultiCallTipUtils.checkHasDuration(mContext)) {
            mView.showDurationTipDialog();
        } else if (MultiCallTipUtils.getFirstMultiCall(mContext)) {
            mView.showHefeixinCallTipDialog();
        } else {
            CallRecordsUtils.startMultiCallBuryPoint(mContext.getString(R.string.contact_module), "个人profile飞信电话", 1);
            ArrayList<String> members = new ArrayList<String>();
            members.add(mNumber);
            // checkCallPhone shows its own toast when it refuses.
            if (checkCallPhone(mNumber)){
                CallRecordsUtils.multipartyCall((Activity) mContext, mNumber, members);
            }

        }
    }

    @Override
    public void handleHefeixinCallTipSureClick() {
        CallRecordsUtils.startMultiCallBuryPoint(mContext.getString(R.string.contact_module), "个人profile飞信电话", 1);
        MultiCallTipUtils.setFirstMultiCall(mContext);
        ArrayList<String> members = new ArrayList<String>();
        members.add(mNumber);
        if(checkCallPhone(mNumber)){
            CallRecordsUtils.multipartyCall((Activity) mContext, mNumber, members);
        }
    }

    @Override
    public void handleAdapterLongClick(ContactInfoItem item) {
        handleLongClickCopy(item.value);
    }

    private void handleLongClickCopy(String content) {
        // The toast is shown even when the clipboard service is unavailable and nothing was
        // copied.
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", content);
        if (cmb != null && clip != null) {
            cmb.setPrimaryClip(clip);
        }
        mView.showToast(com.cmic.module_base.R.string.copyed);
    }

    @Override
    public void handleAdapterItemClick(ContactInfoItem item) {
        String title = item.title;
        if (TextUtils.isEmpty(title))
            return;
        // Only the phone rows from addTelephoneItem and addOtherPhoneItems dial, and their
        // numbered titles still match because the label is a prefix. Company, position and email
        // rows do nothing.
        if (title.startsWith(mContext.getString(R.string.other_phone)) || title.startsWith(mContext.getString(R.string.fixed_telephone))) {
            CallRecordsUtils.normalCall((Activity) mContext, item.value);
        }
    }

    @Override
    public void handleShareCardClick() {
        // Without an employee, one is built from the current name, number and detail. It is stored
        // in mEmployee, so later getContactDetail and isLeader calls take the employee branch.
        if (mEmployee == null) {
            mEmployee = new Employee();
            mEmployee.regMobile = mNumber;
            mEmployee.name = mName;
            mEmployee.departments = mDetaiContact.getOrganizationCompany();
            mEmployee.positions = mDetaiContact.getOrganizationTitle();

            ArrayList<String> emails = new ArrayList<>();
            // The email list always has one entry, which may be null or empty.
            emails.add(mDetaiContact.getEmail());

            mEmployee.email = emails;
        }

        Intent intent = ContactProxy.g.getUiInterface().getContactSelectActivityUI()
                .createIntent(mContext, 23, 1);

        intent.putExtra("SimpleContact.ContactsSelectActivity", mEmployee);
        intent.putExtra("KEY_GROUP_MEMBER_NUMBER",true);
        mView.viewStartActivityForResult(intent, REQUEST_CODE_SHARE_CARD);
    }

    @Override
    public void handleAddShortCut() {
        // The stored flag skips the confirmation dialog and pins the shortcut at once.
        boolean dontShowAgain = (boolean) SharePreferenceUtils.getDBParam(mContext, "SHORTCUT_DIALOG_DONT_SHOW_AGAIN", false);

        if (!dontShowAgain) {
            ShortCutHelper.showShortCutConfirmDialog(mContext, v -> addShortCut());
        } else {
            addShortCut();
        }

    }

    private void addShortCut() {
        // The photo load starts from a new thread, and pinning happens in the callback. A null
        // bitmap is passed on unchanged.
        new Thread(() -> {
            GlidePhotoLoader.getInstance(mContext).loadProfilePhotoOnlyCallback(mContext, mNumber, new GlidePhotoLoader.LoadPhotoCallback() {
                @Override
                public void onLoadDone(Bitmap bmp) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("rawId", mRawId);
                    // 超过120像素的头像按宽度缩放到120
                    if (bmp != null && bmp.getWidth() > 120 && bmp.getHeight() > 120) {
                        float scale = 120f / bmp.getWidth();
                        Matrix matrix = new Matrix(); // 创建操作图片用的 Matrix 对象
                        matrix.setScale(scale, scale);
                        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                    }
                    ShortCutHelper.pinShortCut(mContext, MainProxy.g.getServiceInterface().getLoginUserName(),
                            mNumber, 0, bmp, TextUtils.isEmpty(mName) ? mNumber : mName, bundle);
                }
            });
        }).start();
    }

    @Override
    public void handleInviteClick() {
        UmengUtil.buryPoint(mContext, "contacts_profile_invite", "邀请使用", 0);
        ((BaseActivity) mContext).requestPermissions(new BaseActivity.OnPermissionResultListener() {
            @Override
            public void onAllGranted() {
                super.onAllGranted();
                PureContactUtil.getInstance().showInviteDialog((Activity)mContext, mName,mNumber);
            }

            @Override
            public void onAnyDenied(String[] permissions) {
                super.onAnyDenied(permissions);
                mView.showToast(R.string.contact_permission_not_open);
            }
        }, Manifest.permission.READ_CONTACTS);

    }

    /**
     * Receives the stranger lookup started in initToolbarProfileName. Only the first box is used,
     * and only when it has a company: that box's name and company are stored and the title is
     * refreshed while the view is still attached.
     */
    private class GetStrangerNameListener implements ContactPandorasBoxUtil.OnOpenBoxesListener {
        @Override
        public void onOpenBoxes(List<ContactPandorasBox> contactPandorasBoxes) {
            // An empty result leaves the stranger title unchanged.
            if (contactPandorasBoxes.size() == 0) {
                return;
            }
            ContactPandorasBox contactPandorasBox = contactPandorasBoxes.get(0);
            if (!TextUtils.isEmpty(contactPandorasBox.getCompany())) {
                mName = contactPandorasBox.getName();
                mDetaiContact.setOrganizationCompany(contactPandorasBox.getCompany());
                if (mView != null) {
                    mView.setTitleBarProfileName(mName);
                }

            }
        }
    }

    /**
     * Checks run in order: empty, not a phone number, no network, then the logged-in user's own
     * number. Each failure shows a toast and returns false, and only a number passing all four can
     * be called.
     */
    private boolean checkCallPhone(String targetPhone) {
        String mPhoneNumber = targetPhone;
        if (StringUtil.isEmpty(mPhoneNumber)) {
            mView.showToast(R.string.num_empty);
            return false;
        }
        if (!PhoneUtils.isPhoneNumber(mPhoneNumber)) {
            mView.showToast(R.string.num_wrong);
            return false;
        }

        if (!AndroidUtil.isNetworkConnected(mContext)) {
            mView.showToast(R.string.network_disconnect);
            return false;
        }

        String user = LoginDaoImpl.getInstance().queryLoginUser(mContext);
        if (!TextUtils.isEmpty(user) && user.equals(mPhoneNumber)) {
            mView.showToast(R.string.call_self);
            return false;
        }

         return true;
    }
}
