/*
 * Declares the contract between the contact detail screen and its presenter. View exposes setters,
 * dialogs and navigation calls. Presenter exposes the data the screen lists, plus one handler per
 * user action, so the screen can forward clicks, long presses and activity results.
 */
package com.galratec.module_contact.contracts;

import android.content.Intent;

import com.cmcc.cmrcs.android.ui.bean.ContactInfoItem;
import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;
import com.ixvono.business.model.VoiceCallLog;

import java.util.List;

public interface ContactDetailContracts {

    /**
     * Typed on Presenter through BaseView, which binds an implementation to this contract's
     * presenter rather than to any BasePresenter.
     */
    interface View extends BaseView<Presenter> {
        /**
         * The visibility setters take one int each, for the edit, save, invite, share-card and
         * shortcut controls.
         */
        void setEditVisibility(int visibility);
        void setSaveVisbility(int visibility);
        void setInviteVisiblity(int visibility);
        void setShareCardVisiblity(int visibility);
        void setShortcutVisibility(int visibility);
        void setTitleBarProfileName(String profileName);
        void setStarVisibilityAndDrawable(int visibility, int drawableId);
        void setPhoneNumber(String numberString);
        void setFourButtonsPanelEnable(boolean enable);
        /**
         * 设置大头贴
         */
        void setPhoto(String extra, String telNum);
        void viewFinish();
        void viewFinishAfterTransition();
        void viewStartActivityForResult(Intent intent, int requestCode);
        void viewStartActivity(Intent intent);
        void viewOverridePendingTransition(int enterAnim, int exitAnim);
        void setRecentContactHint(String hintInfo);
        /**
         * Takes two text tips plus an int buy tip, unlike the selector contract's variant, which
         * takes only the two texts.
         */
        void show10GPopWindow(String recentTip, String serviceTip, int buyTip);
        void showCallTypeChooseDialog();
        void showHefeixinCallTipDialog();
        void setDialEnterprise(String enterprise);
        void showDurationTipDialog();
        void showToast(int stringId);
    }

    interface Presenter extends BasePresenter{
        void handleIntentData(Intent intent);
        /**
         * Returns the contact's info items as a list; call records come separately from
         * getCallRecordsDetail.
         */
        List<ContactInfoItem> getContactDetail();

        /**
         * 通话记录详情
         */
        List<VoiceCallLog> getCallRecordsDetail();
        /**
         * 处理activity返回结果
         */
        void handleOnActivityResult(int requestCode, int resultCode, Intent data);
        /**
         * 处理adapter中项点击
         */
        void handleAdapterItemClick(ContactInfoItem contactInfoItem);
        /**
         * 长按事件
         */
        void handleAdapterLongClick(ContactInfoItem contactInfoItem);
        /**
         * Long presses on the profile name and phone number pass the string itself rather than a
         * ContactInfoItem.
         */
        void handleProfileNameLongClick(String profileName);
        void handlePhoneLongClick(String phoneNumber);
        void handleBackClick();
        void handleStarClick();
        void handleEditClick();
        void handleSaveContactClick();
        void handleInviteClick();
        void handleShareCardClick();
        void handleAddShortCut();
        void handleNormalCallClick();
        void handleAndFetionCallClick();
        void handleVideoCallClick();
        void handleVoiceCallClick();
        void handleVoiceVideoCallClick();
        void handleNormalMessageClick();
        void handlePhotoClick(int[] mLocation, int mCardWidth , int mCardHeight);
        void handleHefeixinCallTipSureClick();
        void onDestroy();
    }
}
