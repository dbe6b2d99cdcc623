/*
 * Runs the new-or-edit contact screen. The view numbers its fields 1 name, 2 number, 3 company, 4
 * title and 5 email. handleIntent loads the contact and the mode from the intent, and start, which
 * must follow it, fills the fields and sets the title, button and delete row from that mode.
 * Saving checks the number, inserts or updates through PureContactAccessor, then updateCache
 * notifies ContactsCache and ContactsObserver and opens the detail screen. Deleting switches the
 * mode to delete, so the same cache path reports the deletion and finishes the view instead.
 */
package com.galratec.module_contact.activitys.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.data.contact.data.PureContactAccessor;
import com.cmcc.cmrcs.android.data.contact.observer.ContactsObserver;
import com.cmcc.cmrcs.android.ui.utils.VcardContactUtils;
import com.galratec.module_contact.R;
import com.galratec.module_contact.activitys.ContactDetailActivity;
import com.galratec.module_contact.contracts.NewOrEditContactContract;
import com.ixvono.business.contact.model.DetailContact;

public class NewOrEditContactPresenterImpl implements NewOrEditContactContract.Presenter {

    /**
     * Set to null by release; the delayed focus callback checks for that before touching it.
     */
    private NewOrEditContactContract.View mView;
    private Context mContext;

    /**
     * Starts empty and is replaced by the intent's serialized contact or by a parsed vCard; it
     * keeps the loaded values that edits are compared against.
     */
    private DetailContact mDetailContact = new DetailContact();
    /**
     * Without a bundle this stays 0, which is CHANGE_TYPE_NEW.
     */
    private int mChangeType;

    /**
     * Delete is only reached after a successful delete. The mode is passed as-is to
     * ContactsCache.notifySelfChangeIncrementally.
     */
    private static final int CHANGE_TYPE_NEW = 0;
    private static final int CHANGE_TYPE_EDIT = 1;
    private static final int CHANGE_TYPE_DELETE = 2;

    public NewOrEditContactPresenterImpl(NewOrEditContactContract.View view, Context context) {
        mView = view;
        mContext = context;
    }

    @Override
    public void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            mDetailContact = (DetailContact) bundle.getSerializable("DetailContact");
            // A missing IS_NEW_NOT_EDIT flag counts as a new contact.
            mChangeType = bundle.getBoolean("IS_NEW_NOT_EDIT", true) ? CHANGE_TYPE_NEW : CHANGE_TYPE_EDIT ;

            //刷新数据
            String vcardString = bundle.getString("vcardString");
            // A non-empty vCard string replaces the serialized contact as a whole.
            handleVCardString(vcardString);
        }
    }

    @Override
    public void start() {
        // Each step reads mChangeType, so handleIntent must already have run.
        initTitle();
        initSaveOrSure();
        initDeleteContact();
        initEditText();
    }

    private void initTitle() {
        if (mChangeType == CHANGE_TYPE_NEW) {
            mView.setTitle(mContext.getString(R.string.new_contact));
        } else {
            mView.setTitle(mContext.getString(R.string.edit_contact));
        }
    }

    private void handleVCardString(String vcardString) {
        if (!TextUtils.isEmpty(vcardString)) {
            mDetailContact = VcardContactUtils.getInstance().cardStringToDetailContact(mContext, vcardString);
        }
    }

    private void initEditText() {
        String organizationTitle = mDetailContact.getOrganizationTitle();
        // Only the displayed title is cut to its first 100 characters; for example a 120-character
        // title shows 100. mDetailContact keeps the full value for later comparisons.
        if (!TextUtils.isEmpty(organizationTitle) && organizationTitle.length() > 100) {
            organizationTitle = organizationTitle.substring(0, 100);
        }

        String displayName = mDetailContact.getDisplayName();
        // For new contacts only, a name equal to the placeholder string or to the phone number is
        // cleared. For example, name "13800000000" with the same number leaves field 1 empty.
        if (mChangeType == CHANGE_TYPE_NEW) {
            //如果姓名为“陌生人”或者显示的就是手机号码，清空本地昵称
            if (TextUtils.equals(mDetailContact.getDisplayName(), mContext.getString(R.string.stranger_detail))
                    || TextUtils.equals(mDetailContact.getDisplayName(), mDetailContact.getPhoneNumber()))
            {
                displayName = "";
            }
        }

        setEditText(1, displayName);
        setEditText(2, mDetailContact.getPhoneNumber());
        setEditText(3, mDetailContact.getOrganizationCompany());
        setEditText(4, organizationTitle);
        setEditText(5, mDetailContact.getEmail());
    }

    /**
     * Null or empty values are skipped, leaving whatever the field already holds.
     */
    private void setEditText(int type, String text) {
        if (!TextUtils.isEmpty(text)) {
            mView.setEditText(type, text);
        }
    }

    private void initDeleteContact() {
        if (mChangeType == CHANGE_TYPE_NEW) {
            mView.setDeleteContactVisibility(View.GONE);
        } else {
            mView.setDeleteContactVisibility(View.VISIBLE);
        }
    }

    private void initSaveOrSure() {
        if (mChangeType == CHANGE_TYPE_NEW) {
            mView.setSaveOrSureText(mContext.getString(R.string.save));
        } else {
            mView.setSaveOrSureText(mContext.getString(R.string.sure));
        }
        // Disabled in both modes; only handleAfterTextChanged turns it on.
        mView.setSaveOrSureEnable(false);
    }

    @Override
    public void handleBackClick() {
        mView.viewFinish();
    }

    @Override
    public void handleSaveOrSureClick() {
        if (checkNumberFormatAgain()) {
            newOrEditContact();
        }
    }

    /**
     * matches needs the whole string to be 3 to 40 characters of digits or '+'. "+8613800000000"
     * passes, while "123-456" (hyphen) and "12" (too short) fail.
     */
    private boolean checkNumberFormatAgain() {
        //判断输入号码是否符合要求
        if (mView.getEditText(2).matches("[+0-9]{3,40}")) {
            return true;
        } else {
            mView.showToast(mContext.getString(R.string.wrong_phone_input_again));
            return false;
        }
    }

    private void newOrEditContact() {
        // Without contact permission nothing is written, and the toast depends on the mode.
        if (ContactsCache.getInstance().hasNoReadOrWriteContactPermission()) {
            if (mChangeType == CHANGE_TYPE_NEW) {
                mView.showToast(mContext.getString(R.string.create_contactor_fail));
            } else {
                mView.showToast(mContext.getString(R.string.save_contact_fail));
            }

        } else {

            //从编辑框取得数据  重新赋值
            DetailContact mCurrentDetailContact = new DetailContact(mDetailContact);      //将数据从编辑界面取出

            mCurrentDetailContact.setDisplayName(mView.getEditText(1))
                    .setPhoneNumber(mView.getEditText(2))
                    .setOrganizationCompany(mView.getEditText(3))
                    .setOrganizationTitle(mView.getEditText(4))
                    .setEmail(mView.getEditText(5));

            if (mChangeType == CHANGE_TYPE_NEW) {
                if (!PureContactAccessor.getInstance().insert(mCurrentDetailContact)) {
                    mView.showToast(mContext.getString(R.string.create_contactor_fail));
                    return;
                }
            } else {
                if (!PureContactAccessor.getInstance().update(mCurrentDetailContact)) {
                    mView.showToast(mContext.getString(R.string.save_contact_fail));
                    return;
                }
            }
            // Reached only after a successful insert or update; failures return early with a
            // toast.
            updateCache(mCurrentDetailContact);
        }
    }

    @Override
    public void handleDeleteContactClick() {
        mView.showDeleteDialog();
    }

    @Override
    public void handleDeleteDialogButtonClick() {
        // Deletion checks WRITE_CONTACTS itself rather than the cache's permission check.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            mView.showToast(mContext.getString(R.string.delete_fail_check_permission));
        } else {

            // Uses the IDs of the loaded contact, not any edited values.
            if (PureContactAccessor.getInstance().deletePhoneContact(mDetailContact.getRawContactID(), mDetailContact.getPhoneID())) {
                mView.viewSetResult(Activity.RESULT_CANCELED, new Intent());
                // Must be set before updateCache so the cache gets the delete mode and
                // handleContactCacheUpdated takes its delete branch.
                mChangeType = CHANGE_TYPE_DELETE;
                updateCache(mDetailContact);

            } else {
                mView.showToast(mContext.getString(R.string.delete_fail_check_permission));
            }
        }
    }

    private void updateCache(DetailContact mCurrentDetailContact) {
        // Disables the button and shows progress, then notifies the cache and the observer, then
        // reports the result, all in one call chain.
        mView.setSaveOrSureEnable(false);
        mView.setProgressVisibility(View.VISIBLE);
        ContactsCache.getInstance().notifySelfChangeIncrementally(mCurrentDetailContact, mChangeType);
        ContactsObserver.getObserver().notifyContentChange();
        handleContactCacheUpdated(mCurrentDetailContact);
    }

    @Override
    public void handleAfterTextChanged(int type, Editable s) {

        //自动点亮保存按钮
        String originalContent = "";
        // Picks the loaded value of the field that changed; an unknown type compares against "".
        switch (type) {
            case 1:
                originalContent = mDetailContact.getDisplayName();
                break;
            case 2:
                originalContent = mDetailContact.getPhoneNumber();
                break;
            case 3:
                originalContent = mDetailContact.getOrganizationCompany();
                break;
            case 4:
                originalContent = mDetailContact.getOrganizationTitle();
                break;
            case 5:
                originalContent = mDetailContact.getEmail();
                break;
        }

        // New contacts need only a non-empty name and number. Edits also need the changed field to
        // differ from its loaded value. For example, typing the original name back disables the
        // button even if the number was changed earlier.
        if (mChangeType == CHANGE_TYPE_NEW) {    //新建联系人
            if (nameAndNumberNotNull()) {
                mView.setSaveOrSureEnable(true);
            } else {
                mView.setSaveOrSureEnable(false);
            }
        } else {   //编辑联系人
            if (TextUtils.equals(originalContent, s) || !nameAndNumberNotNull()) {
                mView.setSaveOrSureEnable(false);
            } else {
                mView.setSaveOrSureEnable(true);
            }
        }
    }

    private boolean nameAndNumberNotNull() {
        //姓名和电话号码都不为空，才能编辑点亮
        return !TextUtils.isEmpty(mView.getEditText(1))
                && !TextUtils.isEmpty(mView.getEditText(2));
    }

    /**
     * One flag per field: for new contacts the first empty-field warning is skipped once.
     */
    private boolean isNumberFirstFocus = true;
    private boolean isNameFirstFocus = true;

    @Override
    public void handleOnFocusChange(int type, boolean hasFocus) {
        //name numberEdit 有focus的时候，自动显示用户名输入不正确信息
        if (hasFocus) {
            // The name is checked first. The number is only checked when the name is non-empty, so
            // one focus gain gives at most one toast.
            if (!findWrongNameFormat()) {
                checkNumberFormat();
            }
        }
    }

    @Override
    public void release() {
        // Afterwards the delayed focus callback does nothing.
        mView = null;
        mContext = null;
    }

    private void checkNumberFormat() {
        String number = mView.getEditText(2);
        if (TextUtils.isEmpty(number)) {
            //新建联系人时第一次电话为空不提示
            if (isNumberFirstFocus && mChangeType == CHANGE_TYPE_NEW) {
                isNumberFirstFocus = false;
            } else {
                mView.showToast(mContext.getString(R.string.phone_can_not_null_input_please));
                postDelayedInHandler(2);
            }
        } else {
            int length = number.length();
            // Only length is checked here; characters are checked at save time. For example, "12"
            // warns.
            if (length < 3 || length > 40) {
                mView.showToast(mContext.getString(R.string.wrong_number_please_reinput));
                postDelayedInHandler(2);
            }
        }
    }

    private boolean findWrongNameFormat() {
        if (TextUtils.isEmpty(mView.getEditText(1))) {
            //新建联系人时第一次姓名为空不提示
            if (isNameFirstFocus && mChangeType == CHANGE_TYPE_NEW) {
                isNameFirstFocus = false;
            } else {
                mView.showToast(mContext.getString(R.string.name_can_not_null_input_please));
                postDelayedInHandler(1);
            }
            return true;
        } else {
            // A non-empty name gets its selection set, and false lets the number check run.
            mView.setSelection(1);
            return false;
        }
    }

    private void postDelayedInHandler(final int postNumberIdex) {
        /**try to move the focus back to the given edit field**/
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (mView != null && !mView.hasFocus(postNumberIdex)) {
                mView.requestFocus(postNumberIdex);
                mView.setSelection(postNumberIdex);
            }
        }, 500);
    }

    private void handleContactCacheUpdated(DetailContact mCurrentDetailContact) {
        if (mChangeType == CHANGE_TYPE_NEW) {
            mView.showToast(mContext.getString(R.string.build_contact_successfully));
        } else if (mChangeType == CHANGE_TYPE_DELETE) {
            mView.showToast(mContext.getString(R.string.delete_contact_successfully));
            ((Activity)mView).setResult(Activity.RESULT_CANCELED, new Intent());
            mView.viewFinish();
            return;
        } else {
            mView.showToast(mContext.getString(R.string.save_contact_successfully));
        }

        // New and edit both end here with the saved copy; delete returned earlier.
        gotoContactDetailActivity(mCurrentDetailContact);
    }

    private void gotoContactDetailActivity(DetailContact detailContact) {
        //保存成功之后进入联系人详情，要把整个联系人的信息传过去
        Intent intent2Detail = new Intent(mContext, ContactDetailActivity.class);

        Bundle b = new Bundle();
        b.putSerializable("DetailContact", detailContact);
        intent2Detail.putExtras(b);

        // Opens the detail screen from mContext, then finishes this screen if the view has not
        // been released.
        mContext.startActivity(intent2Detail);

        if(mView != null){
            mView.viewFinish();
        }
    }

}
