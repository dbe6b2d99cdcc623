/*
 * Builds the contact-selector presenter that matches the "SOURCE" extra of the launching Intent,
 * and remembers the last one built in a static field. It also offers static helpers shared by the
 * presenters. canSelect decides from a set of flags whether a number may be picked.
 * parseBaseContact turns a search-bar item into a BaseContact. changeToBaseContact builds
 * placeholder contacts from raw number strings. The view-type constants are bit flags, some of
 * them combining others.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.ui.view.contactlist.ContactCustomSearchBar;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.model.Employee;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectorUtil {

    private static final String TAG = ContactSelectorUtil.class.getSimpleName();
    public static final String LABEL_GROUP_ID_KEY = "label_or_group_id_key";
    public static final String SELECTED_NUMBERS_KEY = "add_person_selected_numbers";

    /**
     * Values: LOCAL_VIEW 512, ENTERPRISE_VIEW 256, GROUP_MASS_CHOOSE_VIEW 1024. GROUP_CHOOSE_VIEW
     * is 768 and FACE2FACE_CREATE_GROUP_VIEW is 1280. A bit test for LOCAL_VIEW therefore also
     * matches GROUP_CHOOSE_VIEW.
     */
    public static final int LOCAL_VIEW = 1<<9;          //本地通讯录
    public static final int ENTERPRISE_VIEW = 1<<8;     //企业通讯录
    public static final int GROUP_CHOOSE_VIEW = 1<<8|1<<9;          //群选择
    public static final int GROUP_MASS_CHOOSE_VIEW = 1<<10;       //群发选择
    public static final int FACE2FACE_CREATE_GROUP_VIEW = 1<<8|1<<10;     //面对面建群
    /**
     * Holds the presenter from the latest getPresenter(Intent, …) call, including null for an
     * unknown source, and is read back by the no-argument getPresenter().
     */
    public static ContactSelectorContract.Presenter mPresenter;

    public static ContactSelectorContract.Presenter getPresenter(Intent intent, Activity context, ContactSelectorContract.ActivityView view) {
        ContactSelectorContract.Presenter presenter = null;
        // A missing extra gives -1. Like any unmapped value, it falls to default and leaves the
        // result null.
        int source = intent.getIntExtra("SOURCE", -1);
        LogF.d(TAG + "ksbk", "getPresenter: " + source);
        switch (source) {
            case 1:
            case 46:
            case 47:
            case 51:
            case 52:
                // The last constructor argument is the multiSelector flag. Several sources share
                // one presenter class: sources 1, 46, 47, 51 and 52 all get a multi-select
                // MultiCallPresenter.
                presenter = new MultiCallPresenter(context, view, intent, true);
                break;
            case 14:
                presenter = new MultiVideoPresenter(context, view, intent, true);
                break;
            case 40:
                presenter = new MultiCallAddPersonPresenter(context, view, intent, true);
                break;
            case 36:
                presenter = new MultiVideoAddPersonPresenter(context, view, intent, true);
                break;
            case 19:
                presenter = new SuperMeetingPersenter(context, view, intent, true);
                break;
            case 0:
                presenter = new NewMsgPresenter(context, view, intent, false);
                break;
            case 2:
                presenter = new MsgForwardPresenter(context, view, intent, false);
                break;
            case 22:
                presenter = new GroupMemberListPresenter(context, view, intent, false);
                break;

            case 11:
                presenter = new VCardSendPresenter(context, view, intent, false);
                break;
            case 23:
                presenter = new ShareVCardContactDetailPresenter(context, view, intent, false);
                break;
            case 12:
                presenter = new ShareAppPresenter(context, view, intent, false);
                break;
            case 15:
                presenter = new ShareMyCardPresenter(context, view, intent, false);
                break;
            case 4:
                presenter = new GroupAddContactPresenter(context, view, intent, true);
                break;
            case 3:
            case 33:
                presenter = new StartOrNewGroupPersenter(context, view, intent, true);
                break;
            case 16:
                presenter = new One2OneNewGroupPersenter(context, view, intent, true);
                break;
            case 5:
                presenter = new GroupDeleteContactPresentor(context, view, intent, true);
                break;
            case 10:
                // Source 10 gets the single-select @-member picker.
                presenter = new AtGroupMemberPresenter(context, view, intent, false);
                break;
            case 9:
                presenter = new GroupTransferPresenter(context, view, intent, false);
                break;
            case 31:
                presenter = new LocalContactSelectorJSPresenter(context, view, intent, true);
                break;
            case 17:
                presenter = new NewFreeMsgPresenter(context, view, intent, false);
                break;
            case 13:
            case 49:
            case 50:
                presenter = new GroupMultiCallPresenter(context, view, intent, true);
                break;
            case 42:
                presenter = new GroupMultiCallAddPersonPresenter(context, view, intent, true);
                break;
            case 29:
                presenter = new OnlineSelectContactPresenter(context, view, intent, true);
                break;
            case 26:
                presenter = new LabelMultiCallPresenter(context, view, intent, true);
                break;
            case 43:
                LogF.d(TAG, "LabelMultiCallAddPersonPresenter source=" + source);
                presenter = new LabelMultiCallAddPersonPresenter(context, view, intent, true);
                break;
            case 27:
                presenter = new LabelMultiVideoPresenter(context, view, intent, true);
                break;
            case 44:
                LogF.d(TAG, "LabelMultiVideoAddPersonPresenter source=" + source);
                presenter = new LabelMultiVideoAddPersonPresenter(context, view, intent, true);
                break;
            case 8:
                presenter = new GroupMultiVideoPresentor(context, view, intent, true);
                break;
            case 45:
                presenter = new GroupMultiVideoAddPersonPresenter(context, view, intent, true);
                break;

            case 30:
                presenter = new LabelAddContactPresenter(context, view, intent, true);
                break;
            case 25:
                presenter = new LabelDeleteMemberPresenter(context, view, intent, true);
                break;
            case 48:
                presenter = new GroupMassPresenter(context, view, intent, true);
                break;
            case 54:
                presenter = new GroupMemberMultiSelectPresentor(context, view, intent, true);
                break;
            case 53:
                presenter = new OfflineSmsPresenter(context, view, intent, true);
                break;
                default:
                break;
        }

        // Assigned even when null, so a failed lookup clears the previously stored presenter.
        mPresenter = presenter;

        return presenter;
    }

    public static boolean canSelect(String number, boolean canSelf, boolean canFixedPhone, boolean canMobile, boolean canPc) {
        boolean canS;
        if (TextUtils.isEmpty(number)) {
            canS = false;
        } else {

            String currNumber = NumberUtils.getDialablePhoneWithCountryCode(number);

            if(!canSelf) {
                // Both sides are passed through the same normalisation, so formatting differences
                // do not hide the user's own number.
                String sp_currentNumber = NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName());
                if (currNumber.equals(sp_currentNumber)) {
                    return false;
                }
            }

            String[] split = NumberUtils.splitPhoneAndCountryCode(currNumber);
            // Element 1 of the split is the number without its country code. Every later check
            // uses it.
            String pureNumber = split[1];
            // This branch and the PC branch accept without looking at the default-selected set.
            if(canFixedPhone && (NumberUtils.isHongKongFixedPhoneNumber(pureNumber) || NumberUtils.isChinaFixedPhoneNumber(pureNumber))){//港澳固话或大陆固话
                canS = true;
            }
            else if(canPc && "@pc".equals(pureNumber)) {//pc端
                canS = true;
            }
            else if(canMobile && !NumberUtils.isHongKongPhoneNumber(pureNumber)  && !NumberUtils.isChinaPhoneNumber(pureNumber)) {//港澳的手机号//中国大陆的手机号
                return false;
            }
            else {
                // Checked with the raw number as given, not the normalised one. A number that is
                // default-contained is reported as not selectable.
                boolean isDefauleSelected = SelectedContactsData.getInstance().isDefaultContain(number);// 是否默认选中或默认禁用
                canS = !isDefauleSelected;
            }
        }
        return canS;
    }

    public static BaseContact parseBaseContact(ContactCustomSearchBar.CustomContact value) {
        // Employee is tested first, so employees always go through their own toBaseContact
        // conversion.
        if (value instanceof Employee) {
            return ((Employee) value).toBaseContact();
        }

        if (value instanceof BaseContact) {
            return (BaseContact) value;
        }

        // Any other type, and null (instanceof is false for null), yields an empty BaseContact
        // rather than null.
        return new BaseContact();
    }

    /**
     * A null list returns null, while an empty list returns an empty list. Blank entries are
     * skipped, so ["", "138"] gives one contact whose number and name are both "138".
     */
    public static ArrayList<BaseContact> changeToBaseContact(List<String> mSelectedNumbers) {

        ArrayList<BaseContact> selected = new ArrayList<>();
        if (mSelectedNumbers != null) {
            // These values are never changed in the loop, so every contact built gets rawId -1 and
            // id 1.
            int rawID = -1;
            int id = 1;
            for (String number : mSelectedNumbers) {
                if (!TextUtils.isEmpty(number)) {
                    BaseContact baseContact = new BaseContact();
                    baseContact.setNumber(number);
                    baseContact.setName(number);
                    baseContact.setRawId(rawID);
                    baseContact.setId(id);
                    selected.add(baseContact);
                }
            }
        }else{
            selected = null;
        }
        return selected;
    }

    public static ContactSelectorContract.Presenter getPresenter() {
        return mPresenter;
    }
}
