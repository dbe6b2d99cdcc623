/*
 * A screen showing one contact's details, acting as the passive view of a presenter. It inflates
 * the layout and wires every button and long-press to a presenter handler. The presenter pushes
 * back text, visibility, the photo and dialogs through the View methods here. init creates and
 * starts the presenter, feeds it the launch intent and then draws the detail and call-log lists
 * from what it returns. A new intent repeats the last two steps, and activity results and
 * destruction are forwarded to the presenter.
 */
package com.galratec.module_contact.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.bean.ContactInfoItem;
import com.cmcc.cmrcs.android.ui.utils.CallRecordsUtils;
import com.fendarel.constvalue.ContactModuleConst;
import com.galratec.module_contact.R;
import com.galratec.module_contact.activitys.presenter.ContactDetailPresenterImpl;
import com.galratec.module_contact.contracts.ContactDetailContracts;
import com.ixvono.business.contact.model.DetailContact;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.VoiceCallLog;

import java.util.List;

/**
 * Detail of a local contact, a colleague (employee), a stranger's number, a vCard or a number of the
 * call log: name, number, photo, company/title/email rows and the call log, with message, phone,
 * voice/video and multiparty call, star, edit, save, share card, launcher shortcut and invite.
 * What is shown and what each button does is decided by {@link ContactDetailPresenterImpl}.
 */
public class ContactDetailActivity extends BaseActivity implements ContactDetailContracts.View {

    /**
     * Created in init; onNewIntent, onActivityResult, onDestroy and refreshLists check it for
     * null, while the click handlers read it only when clicked.
     */
    private ContactDetailContracts.Presenter mPresenter;

    private TextView mTvProfileName;
    private ImageView mIvStar;
    private View mTvEdit;
    private View mTvSave;
    private ImageView mIvPhoto;
    private TextView mTvPhoneNumber;
    private TextView mTvDialEnterprise;
    private TextView mTvRecentHint;
    private LinearLayout mLayoutFourButtons;
    private LinearLayout mLayoutDetailItems;
    private LinearLayout mLayoutCallRecords;
    private View mTvShareCard;
    private View mTvShortcut;
    private View mTvInvite;

    /**
     * Raw id, number and name travel as separate extras; with a null contact only the source value
     * fromWhere is sent.
     */
    public static void show(Context context, SimpleContact contact, int fromWhere) {
        Intent intent = new Intent(context, ContactDetailActivity.class);
        Bundle bundle = new Bundle();
        if (contact != null) {
            bundle.putInt(ContactModuleConst.CONTACT_RAWID, (int) contact.getRawId());
            bundle.putString(ContactModuleConst.CONTACT_NUMBER, contact.getNumber());
            bundle.putString(ContactModuleConst.CONTACT_NAME, contact.getName());
        }
        bundle.putInt(ContactModuleConst.ContactDetailActivityConst.FROM_WHERE, fromWhere);
        intent.putExtras(bundle);
        start(context, intent);
    }

    /**
     * The whole DetailContact goes as a Serializable extra under the key "DetailContact"; with a
     * null contact only fromWhere is sent.
     */
    public static void show(Context context, DetailContact contact, int fromWhere) {
        Intent intent = new Intent(context, ContactDetailActivity.class);
        Bundle bundle = new Bundle();
        if (contact != null) {
            bundle.putSerializable("DetailContact", contact);
        }
        bundle.putInt(ContactModuleConst.ContactDetailActivityConst.FROM_WHERE, fromWhere);
        intent.putExtras(bundle);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // A non-activity context has no task to join, so NEW_TASK is needed there or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_contact_detail);
    }

    @Override
    protected void findViews() {
        mTvProfileName = (TextView) findViewById(R.id.tv_profile_name);
        mIvStar = (ImageView) findViewById(R.id.iv_star);
        mTvEdit = findViewById(R.id.tv_edit);
        mTvSave = findViewById(R.id.tv_save);
        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
        mTvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        mTvDialEnterprise = (TextView) findViewById(R.id.tv_dial_enterprise);
        mTvRecentHint = (TextView) findViewById(R.id.tv_recent_hint);
        mLayoutFourButtons = (LinearLayout) findViewById(R.id.layout_four_buttons);
        mLayoutDetailItems = (LinearLayout) findViewById(R.id.layout_detail_items);
        mLayoutCallRecords = (LinearLayout) findViewById(R.id.layout_call_records);
        mTvShareCard = findViewById(R.id.tv_share_card);
        mTvShortcut = findViewById(R.id.tv_shortcut);
        mTvInvite = findViewById(R.id.tv_invite);

        // Every listener reads mPresenter only at click time, so they can be set before init has
        // created the presenter.
        findViewById(R.id.tv_back).setOnClickListener(v -> mPresenter.handleBackClick());
        mIvStar.setOnClickListener(v -> mPresenter.handleStarClick());
        mTvEdit.setOnClickListener(v -> mPresenter.handleEditClick());
        mTvSave.setOnClickListener(v -> mPresenter.handleSaveContactClick());
        mTvShareCard.setOnClickListener(v -> mPresenter.handleShareCardClick());
        mTvShortcut.setOnClickListener(v -> mPresenter.handleAddShortCut());
        mTvInvite.setOnClickListener(v -> mPresenter.handleInviteClick());
        findViewById(R.id.btn_message).setOnClickListener(v -> mPresenter.handleNormalMessageClick());
        findViewById(R.id.btn_call).setOnClickListener(v -> mPresenter.handleNormalCallClick());
        findViewById(R.id.btn_voice_video).setOnClickListener(v -> mPresenter.handleVoiceVideoCallClick());
        findViewById(R.id.btn_andfetion_call).setOnClickListener(v -> mPresenter.handleAndFetionCallClick());
        // The presenter receives the text as currently shown, and returning true consumes the long
        // press so no click follows.
        mTvProfileName.setOnLongClickListener(v -> {
            mPresenter.handleProfileNameLongClick(mTvProfileName.getText().toString());
            return true;
        });
        // The number is passed as displayed, which may be formatted or masked by whatever last
        // called setPhoneNumber.
        mTvPhoneNumber.setOnLongClickListener(v -> {
            mPresenter.handlePhoneLongClick(mTvPhoneNumber.getText().toString());
            return true;
        });
        mIvPhoto.setOnClickListener(v -> {
            // The photo's top-left on screen and its size go to the presenter, so it knows where
            // the image sits on the display.
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            mPresenter.handlePhotoClick(location, v.getWidth(), v.getHeight());
        });
    }

    @Override
    protected void init() {
        // The presenter gets this activity both as its context and as its view.
        mPresenter = new ContactDetailPresenterImpl(this, this);
        mPresenter.start();
        // The intent is handled after start, and the lists are drawn only after that, because they
        // are read from the presenter.
        mPresenter.handleIntentData(getIntent());
        refreshLists();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new extras instead of the launch
        // intent.
        setIntent(intent);
        if (mPresenter != null) {
            // The same handling as at start-up runs again, and both lists are rebuilt from scratch
            // for the new contact.
            mPresenter.handleIntentData(intent);
            refreshLists();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenter != null) {
            // Results are forwarded only; the request codes are the ones the presenter used
            // through viewStartActivityForResult.
            mPresenter.handleOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the presenter alone decides whether and how the screen closes,
        // e.g. through viewFinish or viewFinishAfterTransition.
        mPresenter.handleBackClick();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // The presenter is torn down before the activity, while its view is still alive.
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Fills the detail rows (company, title, email, other phones) and the call log rows.
     */
    private void refreshLists() {
        if (mPresenter == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        // Both containers are cleared before filling, so a second call after a new intent does not
        // duplicate rows.
        mLayoutDetailItems.removeAllViews();
        List<ContactInfoItem> items = mPresenter.getContactDetail();
        if (items != null) {
            for (final ContactInfoItem item : items) {
                // Null items and items with an empty value are skipped, so a blank row never
                // shows.
                if (item == null || TextUtils.isEmpty(item.value)) {
                    continue;
                }
                // Inflating with attachToRoot false gives the row the container's layout
                // parameters without adding it; addView below adds it once.
                View row = inflater.inflate(R.layout.item_contact_detail_info, mLayoutDetailItems, false);
                ((TextView) row.findViewById(R.id.property)).setText(item.title);
                ((TextView) row.findViewById(R.id.value)).setText(item.value);
                // Each row's lambdas capture their own final item, so a click reports the row that
                // was touched.
                row.setOnClickListener(v -> mPresenter.handleAdapterItemClick(item));
                row.setOnLongClickListener(v -> {
                    mPresenter.handleAdapterLongClick(item);
                    return true;
                });
                mLayoutDetailItems.addView(row);
            }
        }
        mLayoutCallRecords.removeAllViews();
        List<VoiceCallLog> logs = mPresenter.getCallRecordsDetail();
        if (logs != null) {
            for (VoiceCallLog log : logs) {
                // Call rows reuse the detail row layout: the date formatted as yyyy-MM-dd HH:mm in
                // the left field and the number on the right. They have no click handlers.
                View row = inflater.inflate(R.layout.item_contact_detail_info, mLayoutCallRecords, false);
                ((TextView) row.findViewById(R.id.property)).setText(
                        DateFormat.format("yyyy-MM-dd HH:mm", log.getDate()));
                ((TextView) row.findViewById(R.id.value)).setText(log.getNumber());
                mLayoutCallRecords.addView(row);
            }
        }
    }

    @Override
    public void setEditVisibility(int visibility) {
        mTvEdit.setVisibility(visibility);
    }

    @Override
    public void setSaveVisbility(int visibility) {
        mTvSave.setVisibility(visibility);
    }

    @Override
    public void setInviteVisiblity(int visibility) {
        mTvInvite.setVisibility(visibility);
    }

    @Override
    public void setShareCardVisiblity(int visibility) {
        mTvShareCard.setVisibility(visibility);
    }

    @Override
    public void setShortcutVisibility(int visibility) {
        mTvShortcut.setVisibility(visibility);
    }

    @Override
    public void setTitleBarProfileName(String profileName) {
        mTvProfileName.setText(profileName);
    }

    @Override
    public void setStarVisibilityAndDrawable(int visibility, int drawableId) {
        // The drawable is set even when the star is hidden, so it is already correct once the star
        // is shown again.
        mIvStar.setVisibility(visibility);
        mIvStar.setImageResource(drawableId);
    }

    @Override
    public void setPhoneNumber(String numberString) {
        mTvPhoneNumber.setText(numberString);
    }

    @Override
    public void setFourButtonsPanelEnable(boolean enable) {
        // Every child of the panel is switched, whatever the count, and disabled ones are dimmed
        // to 40% opacity, while enabled ones return to full.
        for (int i = 0; i < mLayoutFourButtons.getChildCount(); i++) {
            View child = mLayoutFourButtons.getChildAt(i);
            child.setEnabled(enable);
            child.setAlpha(enable ? 1f : 0.4f);
        }
    }

    @Override
    public void setPhoto(String extra, String telNum) {
        // The photo (大头贴) carries the contact's name under it, also where the title says 陌生人.
        ((TextView) findViewById(R.id.tv_photo_name)).setText(extra);
        // Without a number the image is left as it was, and only the caption under it changes.
        if (!TextUtils.isEmpty(telNum)) {
            GlidePhotoLoader.getInstance(this).loadPhoto(this, mIvPhoto, telNum);
        }
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public void viewFinishAfterTransition() {
        // Unlike viewFinish, this plays any return transition before the activity closes.
        finishAfterTransition();
    }

    @Override
    public void viewStartActivityForResult(Intent intent, int requestCode) {
        // Results come back through onActivityResult, which passes them on to the presenter.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void viewStartActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void viewOverridePendingTransition(int enterAnim, int exitAnim) {
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void setRecentContactHint(String hintInfo) {
        mTvRecentHint.setText(hintInfo);
    }

    /**
     * The data-package notice before a network call; buyTip 2 is a video call, otherwise voice.
     * Continuing places the call as the presenter would have.
     */
    @Override
    public void show10GPopWindow(final String recentTip, final String serviceTip, final int buyTip) {
        // Continuing dials recentTip as the number, converted by
        // NumberUtils.getDialablePhoneWithCountryCode, and passes serviceTip through unchanged;
        // cancelling only closes the notice.
        new AlertDialog.Builder(this)
                .setMessage(R.string.contact_detail_10g_tip)
                .setNegativeButton(R.string.contact_dialog_cancel, null)
                .setPositiveButton(R.string.contact_detail_10g_continue, (dialog, which) ->
                        CallRecordsUtils.voiceCall(ContactDetailActivity.this,
                                NumberUtils.getDialablePhoneWithCountryCode(recentTip), buyTip == 2, serviceTip))
                .show();
    }

    @Override
    public void showCallTypeChooseDialog() {
        // A plain styled Dialog rather than an AlertDialog, so its own layout supplies both
        // buttons; touching outside closes it without a choice.
        Dialog dialog = new Dialog(this, R.style.dialog_style);
        dialog.setContentView(R.layout.dialog_contact_call_type);
        Button voice = (Button) dialog.findViewById(R.id.btn_voice_call);
        Button video = (Button) dialog.findViewById(R.id.btn_video_call);
        // Each listener is given this activity and the dialog, so the choice can be handled and
        // the dialog closed.
        voice.setOnClickListener(new ContactDetailVoiceCallClickListener(this, dialog));
        video.setOnClickListener(new ContactDetailVideoCallClickListener(this, dialog));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /** Voice call chosen in the call type dialog. */
    void onVoiceCallChosen(Dialog dialog, View view) {
        // The dialog is closed before the presenter acts, so it does not stay over the call screen
        // or any prompt that follows.
        dialog.dismiss();
        mPresenter.handleVoiceCallClick();
    }

    /** Video call chosen in the call type dialog. */
    void onVideoCallChosen(Dialog dialog, View view) {
        // The video choice follows the same order as the voice choice: dismiss first, then the
        // presenter places the call.
        dialog.dismiss();
        mPresenter.handleVideoCallClick();
    }

    @Override
    public void showHefeixinCallTipDialog() {
        // Only the positive button reaches the presenter; the negative one just closes the tip.
        new AlertDialog.Builder(this)
                .setMessage(R.string.contact_detail_hefeixin_tip)
                .setNegativeButton(R.string.contact_dialog_cancel, null)
                .setPositiveButton(R.string.sure, (dialog, which) -> mPresenter.handleHefeixinCallTipSureClick())
                .show();
    }

    @Override
    public void setDialEnterprise(String enterprise) {
        mTvDialEnterprise.setText(enterprise);
        // The text is hidden when empty, so a blank line takes no space.
        mTvDialEnterprise.setVisibility(TextUtils.isEmpty(enterprise) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showDurationTipDialog() {
        // Information only: the single button closes the dialog and nothing else happens.
        new AlertDialog.Builder(this)
                .setMessage(R.string.contact_detail_duration_tip)
                .setPositiveButton(R.string.sure, null)
                .show();
    }

    @Override
    public void showToast(int stringId) {
        // The presenter passes string resource ids, which are shown as short toasts.
        Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
    }
}
