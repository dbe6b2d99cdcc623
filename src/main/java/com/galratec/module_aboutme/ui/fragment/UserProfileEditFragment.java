/*
 * Profile editing screen that shows the logged-in user's name, phone, company, job, email and head
 * photo, keeps edits in a presenter, and saves through it. initViews and setPresenter must both
 * run before initData, because initData calls the presenter and writes into the views that
 * initViews binds. Every edit in the four editable fields passes through one shared watcher, which
 * enforces a length limit, hands the text to the presenter by index, and enables the save label
 * only while the presenter reports a change. A save is delegated to the presenter, and its outcome
 * arrives through updateUIBeforeSave, updateUIAfterSave or updateUIIfException. Those three post
 * their work to the UI thread and do nothing between onStop and onResume. Bonus-point tasks are
 * triggered for the filled fields after loading, and again after a successful save.
 */
package com.galratec.module_aboutme.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmcc.cmrcs.android.widget.MediumBoldSpan;
import com.cmcc.cmrcs.android.widget.UnderlineEditText;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.contract.UserProfileEditContract;
import com.galratec.module_aboutme.ui.activity.SelectPictureActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.ObjectUtils;
import com.ixvono.common.utils.SystemUtil;
import com.ixvono.core.db.LoginDaoImpl;
import com.fendarel.module.proxys.modulebonuspoint.BonusPointsProxy;

import rx.functions.Func1;

@NBSInstrumented
public class UserProfileEditFragment extends BaseFragment implements UserProfileEditContract.View, View.OnClickListener {

    // 广播码
    private static final String ACTION_SAVE_PICTURE = "save_picture";

    // 性别, 姓名, 公司, 岗位, 邮件，学校，学历，专业，手机号(游标)
    public static final int INDEX_NAME = 0;
    public static final int INDEX_PHONE = 1;
    public static final int INDEX_COMPANY = 2;
    public static final int INDEX_JOB = 3;
    public static final int INDEX_EMAIL = 4;
    public static final int INDEX_SCHOOL = 5;
    public static final int INDEX_COLLEGE = 6;
    public static final int INDEX_PROFESSION = 7;
    public static final int INDEX_GRADE = 8;
    public static final int INDEX_ARTICLE = 9;
    public static final int INDEX_SEX = 10;
    /**
     * initData fills the fields only when the presenter's array has exactly this many entries; a
     * null array or any other length leaves every field blank.
     */
    public static final int INDEX_COUNT = 11;
    /**
     * Request code for the picture picker. onActivityResult does not check it and forwards every
     * result to the presenter.
     */
    public static final int PHOTO_SELECT = 1;


    private UserProfileEditContract.Presenter mPresenter;
    private ProgressDialog mProgressDialog;
    /**
     * True between onStop and onResume; the three save callbacks skip all UI work while it is set.
     */
    private boolean mHide = false;
    /**
     * Makes registration happen at most once even if initViews runs again, and lets onDestroy
     * unregister only what was registered.
     */
    boolean alreadyRegistered = false;
    TextView tvSave;
    TextView mPhone;
    UnderlineEditText mName;
    UnderlineEditText mCompany;
    UnderlineEditText mJob;
    UnderlineEditText mEmail;
    Spinner mSex;
    ImageView mHeadPhoto;
    ScrollView mEditScrollView;
    private float TITLE_TEXT_SIZE = 20;
    private float ITEM_TEXT_SIZE = 16;
    private float SEX_TEXT_SIZE = 12;
    private float ITEM_LAYOUT_HEIGHT = SystemUtil.dip2px(56);

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        mHeadPhoto = (ImageView)rootView.findViewById(R.id.profile_photo);
        mHeadPhoto.setOnClickListener(this);
        mName = (UnderlineEditText)rootView.findViewById(R.id.edit_contact_name);
        mCompany = (UnderlineEditText) rootView.findViewById(R.id.edit_contact_company);
        mJob = (UnderlineEditText) rootView.findViewById(R.id.edit_contact_job);
        mPhone = (TextView) rootView.findViewById(R.id.phone);
        mEmail = (UnderlineEditText) rootView.findViewById(R.id.edit_contact_email);
        setEditTextChanged(mName);
        setEditTextChanged(mCompany);
        setEditTextChanged(mJob);
        setEditTextChanged(mEmail);
        rootView.findViewById(R.id.change_photo).setOnClickListener(this);
        rootView.findViewById(R.id.proflie_save).setOnClickListener(this);
        rootView.findViewById(R.id.left_back).setOnClickListener(this);

        tvSave = (TextView)rootView.findViewById(R.id.tv_save);
        // Starts disabled, so an untouched profile cannot be saved until the data watcher sees a
        // change or the picture broadcast arrives.
        tvSave.setEnabled(false);

        IntentFilter intentFilter = new IntentFilter(ACTION_SAVE_PICTURE);
        if (!alreadyRegistered) {
            getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
            alreadyRegistered = true;
        }
    }

    /**
     * Adds the size-switching watcher; initData later adds the separate DataTextWatcher that
     * validates and stores the text.
     */
    private void setEditTextChanged(EditText editText){
        editText.addTextChangedListener(new InternalTextWatcher(editText));
    }

    /**
     * Switches a field between the hint text size while empty and the entry text size once it has
     * text, doing the switch only on the empty/non-empty transition.
     */
    private static class InternalTextWatcher implements TextWatcher {
        /**
         * Starts at -1, a length no text can have, so the first change is always handled.
         */
        private int mPreLength = -1;
        private boolean mHasText;
        private TextView mTextView;

        public InternalTextWatcher(TextView textView) {
            mTextView = textView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * mPreLength is updated before setText, so the nested afterTextChanged that setText fires
         * sees the same length and returns at once. Example: typing "a" into an empty field gives
         * len 1, switches to the text size and moves the cursor to 1; typing "b" then gives len 2,
         * but mHasText is already true, so nothing is reset.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            int len = str.length();
            if (mPreLength != len) {
                mPreLength = len;
                if (TextUtils.isEmpty(str)) {
                    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextView.getContext().getResources().getDimensionPixelSize(R.dimen.d_user_info_hint_text_size));
                    mTextView.setText(str);
                    mHasText = false;
                } else if (!mHasText) {
                    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextView.getContext().getResources().getDimensionPixelSize(R.dimen.d_user_info_text_size));
                    mTextView.setText(generateMediumBoldSpan(str));
                    ((EditText) mTextView).setSelection(len);
                    mHasText = true;
                }
            }
        }
    }

    private static String generateMediumBoldSpan(String str) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new MediumBoldSpan(), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    @Override
    protected void onAppFontSizeChanged(float scale) {
    }

    /**
     * The arguments bundle is empty; all data comes from the presenter in initData.
     */
    public static UserProfileEditFragment newInstance(){
        Bundle args = new Bundle();
        UserProfileEditFragment fragment = new UserProfileEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before initData, a click or a back press, since all of them dereference
     * mPresenter.
     */
    public void setPresenter(@NonNull UserProfileEditContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void initData() {
        // start() runs before getUserData so that the presenter has its data ready before the
        // fields read it.
        mPresenter.start();
        //更新view初始化界面
        String []mData=mPresenter.getUserData();

        if (mData != null && mData.length == INDEX_COUNT) {
            mName.setText(mData[INDEX_NAME]);
            if(!TextUtils.isEmpty(mData[INDEX_NAME])) {
                // Places the cursor after a pre-filled name instead of at its start.
                mName.setSelection(mName.getText().length());
            }
            mPhone.setText(mData[INDEX_PHONE]);
            mCompany.setText(mData[INDEX_COMPANY]);
            mJob.setText(mData[INDEX_JOB]);
            mEmail.setText(mData[INDEX_EMAIL]);
        }

        // The watchers are attached only after the initial setText calls, so loading the saved
        // values does not write back to the presenter or enable saving. The input type numbers
        // given here select the matching case in DataTextWatcher.afterTextChanged.
        DataTextWatcher mDataTextWatcher = new DataTextWatcher();
        mName.addTextWatcherListener(mDataTextWatcher);
        mName.setRcsInputType(0);
        mCompany.addTextWatcherListener(mDataTextWatcher);
        mCompany.setRcsInputType(2);
        mJob.addTextWatcherListener(mDataTextWatcher);
        mJob.setRcsInputType(3);
        mEmail.addTextWatcherListener(mDataTextWatcher);
        mEmail.setRcsInputType(4);

        // Fills the head photo from the cached image of the user returned by LoginDaoImpl, then
        // triggers point tasks for whichever fields were already filled.
        GlidePhotoLoader.getInstance(getActivity().getApplicationContext()).loadBigPhotoFromCache(getActivity().getApplicationContext(),mHeadPhoto,LoginDaoImpl.getInstance().queryLoginUser(getActivity()));
        updatePointTask();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me_profile_edit;
    }

    @Override
    public void updateHeadPhoto(final Bitmap b) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHeadPhoto != null) {
                    mHeadPhoto.setImageBitmap(b);
                }
            }
        });
    }

    private final class DialogDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            mProgressDialog = null;
            setSaveButtonEnable(true);
        }
    }

    private void dismissProcessDialog(){
        // Hides the dialog but keeps the instance, so showProcessDialog can show it again without
        // building a new one.
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mHide=false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mHide=true;
    }


    private void showProcessDialog(){
        // Built once and reused. The back key can cancel it, but a touch outside cannot.
        // Cancelling does not re-enable the save label.
        if(mProgressDialog == null){
            //ProgressDialog的样式显示
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getString(R.string.saving));
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setIndeterminate(false);
        }

        if(mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void updateUIBeforeSave() {
        if(!mHide) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setSaveButtonEnable(false);
                    showProcessDialog();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity.
        if (mProgressDialog != null){
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        // Unregisters only when registered, since unregistering a receiver that is not registered
        // throws.
        if(ObjectUtils.isNotNull(mBroadcastReceiver) && alreadyRegistered){
            getActivity().unregisterReceiver(mBroadcastReceiver);
            alreadyRegistered = false;
        }
        mBroadcastReceiver = null;

    }

    @Override
    public void updateUIAfterSave(final boolean result) {
        if(!mHide) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProcessDialog();
                    setSaveButtonEnable(true);
                    if (result == true) {
                        updatePointTask();
                        BaseToast.show(R.string.profile_save_success);
                        getActivity().finish();
                    } else {
                        BaseToast.show(R.string.profile_upload_failed);
                    }
                }
            });
        }
    }

    @Override
    public void updateUIIfException() {
        if(!mHide) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProcessDialog();
                    setSaveButtonEnable(true);
                    BaseToast.show(R.string.save_fail);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        int i = view.getId();
        // The save id is the tappable view, while tvSave is the view whose enabled state changes.
        if (i == R.id.proflie_save) {
            updataProfileData();

        } else if (i == R.id.left_back) {
            // Leaving with unsaved changes opens the confirm dialog; with none, the activity
            // closes at once.
            boolean hasChange= mPresenter.checkDataIsChange();
            if(hasChange){
                ConFirmDialog ConFirmDialog1 = new ConFirmDialog(getContext());
                ConFirmDialog1.show();
            }else{
                getActivity().finish();
            }
        }else if (i == R.id.change_photo || i == R.id.profile_photo) {
            Intent intent = new Intent(getContext(), SelectPictureActivity.class);
            startActivityForResult(intent, PHOTO_SELECT);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 点击返回按钮
     */
    public boolean onBackPressed() {
        // Returns true when the confirm dialog was shown, so the caller must not also close the
        // screen; false lets the normal back handling go ahead.
        boolean hasChange = mPresenter.checkDataIsChange();
        if(hasChange) {
            ConFirmDialog ConFirmDialog1 = new ConFirmDialog(getContext());
            ConFirmDialog1.show();
            return true;
        }
        return false;
    }

    public void updataProfileData(){
        mPresenter.saveProfileData();
    }


    /**
     * Triggers one task for each non-empty text field, then loads the profile photo for the shown
     * phone number and triggers the photo-based tasks only if a bitmap comes back. Example: name
     * and email filled and a photo found triggers the nickname, email, portrait and
     * portrait-plus-nickname tasks, but not the complete-profile task, because company and job are
     * empty.
     */
    private void updatePointTask(){

        try {
            boolean hasName = false;
            if (mName.getText() != null && !TextUtils.isEmpty(mName.getText().toString())) {
                hasName = true;
                BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_profile_nickname");
            }
            boolean hasCompany = false;
            if (mCompany.getText() != null && !TextUtils.isEmpty(mCompany.getText().toString())) {
                hasCompany = true;
                BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_profile_company");
            }
            boolean hasEmail = false;
            if (mEmail.getText() != null && !TextUtils.isEmpty(mEmail.getText().toString())) {
                hasEmail = true;
                BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_profile_email");
            }
            boolean hasJob = false;
            if (mJob.getText() != null && !TextUtils.isEmpty(mJob.getText().toString())) {
                hasJob = true;
                BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_profile_job");
            }

            // The field states are copied into finals because the photo callback runs later on
            // another thread and must not read the views.
            final boolean finalHasName = hasName;
            final boolean finalHasCompany = hasCompany;
            final boolean finalHasEmail = hasEmail;
            final boolean finalHasJob = hasJob;
            // The phone text is read here, before the work leaves the calling thread, and is then
            // used to look up the photo.
            String finalPhone = mPhone.getText().toString();
            // The seed string is ignored by call; subscribe() starts the chain.
            new RxAsyncHelper<>("").runInThread(new Func1<String, Object>() {
                @Override
                public Object call(String s) {
                    GlidePhotoLoader.getInstance(MyApplication.getAppContext()).loadProfilePhotoOnlyCallback(MyApplication.getAppContext(), finalPhone,
                            new GlidePhotoLoader.LoadPhotoCallback() {

                                @Override
                                public void onLoadDone(Bitmap bmp) {
                                    if (bmp != null) {
                                        BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_profile_portrait");
                                    }

                                    // The complete-profile task needs a photo and all four text
                                    // fields.
                                    if (bmp != null && finalHasName && finalHasCompany && finalHasEmail && finalHasJob) {
                                        BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_profile_perfect");
                                    }

                                    if (bmp != null && finalHasName) {
                                        BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_profile_portrait_nickname");
                                    }
                                }
                            });
                    return null;
                }
            }).subscribe();
        } catch (Exception e) {
        }

    }

    /**
     * 通过触发这个开关来控制按钮是否可以点击
     *
     * @param enable true=能点击
     */
    private void setSaveButtonEnable(boolean enable) {
        tvSave.setEnabled(enable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded unfiltered; the presenter decides what to do with a picked
        // picture.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inner class so its buttons can reach updataProfileData and the host activity. OK starts a
     * save and closes the dialog, and the activity then closes only if updateUIAfterSave reports
     * success. Cancel closes the activity and drops the edits. Dismissing with back returns to
     * editing.
     */
    public class ConFirmDialog extends Dialog {
        private Button mBtOk, mBtCancel;
        public ConFirmDialog(Context context) {
            super(context, R.style.common_dialog_style);
            // Inside this constructor, getContext() is the dialog's own themed context, not the
            // fragment's.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_user_profile_finish_confirm, null);
            mBtOk = (Button)view.findViewById(R.id.btn_ok);
            mBtOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    updataProfileData();
                    dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            mBtCancel = (Button)view.findViewById(R.id.btn_cancel);
            mBtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    getActivity().finish();
                    dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            setCancelable(true);
            setContentView(view);
        }
    }

    /**
     * Enables the save label when the picture broadcast arrives; the filter already limits it to
     * that single action.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_SAVE_PICTURE))
                tvSave.setEnabled(true);
        }
    };

    /**
     * Start and length of the most recent change, set in onTextChanged and read in
     * afterTextChanged. They are shared by all four fields, which works because each edit's
     * onTextChanged runs before its own afterTextChanged.
     */
    private int iStart = 0;
    private int iCount = 0;
    /**
     * A single instance serves all four fields and picks a limit by the field's input type: name
     * 40, company 100, job 100, email 40. Types 5 to 9 pass the text to the presenter with no
     * limit.
     */
    private class DataTextWatcher implements UnderlineEditText.RcsTextWatcher {

        @Override
        public void beforeTextChanged(UnderlineEditText v, CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(UnderlineEditText v, CharSequence s, int start, int before, int count){
            if(v != null){
                iStart = start;
                iCount = count;
            }
        }

        public void afterTextChanged(UnderlineEditText v, Editable s){
            if(v != null){
                // The limit counts the trimmed length, so leading and trailing spaces do not count
                // toward it, while the value passed to the presenter keeps them. For example,
                // pasting 5 characters into a 38-character name gives 43, over the limit of 40.
                // The loop then deletes the last inserted character three times, moving back
                // through the edit, showing the toast on each pass. Only inserted characters are
                // deleted. Each delete calls this watcher again, which overwrites iStart and
                // iCount, so the loop works on copies.
                String temp = s.toString().trim();
                int num = temp.length();
                int start = iStart;
                int count = iCount;
                switch (v.getRcsInputType()){
                    case 0:
                        int maxNameStrNum = 40;
                        // count > 0 makes a deletion, whose count is 0, skip the loop. A value
                        // already over the limit that was loaded in initData therefore stays as it
                        // is until characters are typed into it.
                        while (num > maxNameStrNum && count > 0) {
                            s.delete(start + count - 1, start + count);
                            count--;
                            temp = s.toString().trim();
                            num = temp.length();
                            v.showWrongFormatReinputToast();
                        }
                        mPresenter.setUserData(INDEX_NAME,s.toString());
                        break;
                    case 2:
                        int maxCompanyNameStrNum = 100;
                        while (num > maxCompanyNameStrNum && count > 0) {
                            s.delete(start + count - 1, start + count);
                            count--;
                            temp = s.toString().trim();
                            num = temp.length();
                            v.showWrongFormatReinputToast();
                        }
                        mPresenter.setUserData(INDEX_COMPANY,s.toString());
                        break;
                    case 3:
                        int maxJobStrNum = 100;
                        while (num > maxJobStrNum && count > 0) {
                            s.delete(start + count - 1, start + count);
                            count--;
                            temp = s.toString().trim();
                            num = temp.length();
                            v.showWrongFormatReinputToast();
                        }
                        mPresenter.setUserData(INDEX_JOB,s.toString());
                        break;
                    case 4:
                        int maxEmailStrNum = 40;
                        while (num > maxEmailStrNum && count > 0) {
                            s.delete(start + count - 1, start + count);
                            count--;
                            temp = s.toString().trim();
                            num = temp.length();
                            v.showWrongFormatReinputToast();
                        }
                        mPresenter.setUserData(INDEX_EMAIL,s.toString());
                        break;
                    case 5:
                        mPresenter.setUserData(INDEX_SCHOOL,s.toString());
                        break;
                    case 6:
                        mPresenter.setUserData(INDEX_COLLEGE,s.toString());
                        break;
                    case 7:
                        mPresenter.setUserData(INDEX_PROFESSION,s.toString());
                        break;
                    case 8:
                        mPresenter.setUserData(INDEX_GRADE,s.toString());
                        break;
                    case 9:
                        mPresenter.setUserData(INDEX_ARTICLE,s.toString());
                        break;
                    default:
                        break;
                }

                // The label follows the presenter after every edit, so typing a field back to its
                // saved value disables saving again.
                boolean flag = mPresenter.checkDataIsChange();
                if (flag) {
                    tvSave.setEnabled(true);
                }else{
                    tvSave.setEnabled(false);
                }
            }

        }
    }
}
