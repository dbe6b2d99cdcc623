/*
 * Shows the logged-in user's profile (name, phone, school, department, email and head photo) from
 * a presenter, and sends taps to the head-photo screen, the edit screen, a share-card contact
 * picker, or back. setPresenter must run before initData and onResume, since both use mPresenter
 * without a null check. initData starts the presenter and fills the views. updateView and
 * updateHeadPhoto, exposed through UserProfileShowContract.View, post their work to the UI thread
 * and do nothing while mHide is set, which is from onStop until the next onResume. Each updateView
 * also fires bonus-point tasks for filled fields, then checks the profile photo in the background
 * to fire the portrait tasks.
 */
package com.galratec.module_aboutme.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.contract.UserProfileShowContract;
import com.galratec.module_aboutme.ui.activity.UserProfileEditActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.Employee;
import com.ixvono.core.db.LoginDaoImpl;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.modulebonuspoint.BonusPointsProxy;
import com.fendarel.module.proxys.modulecontact.ContactProxy;

import java.util.ArrayList;

import rx.functions.Func1;

@NBSInstrumented
public class UserProfileShowFragment
        extends BaseFragment
        implements UserProfileShowContract.View,
        View.OnClickListener
{
    ImageView mHeadPhoto;

    TextView mName;

    TextView mProfession;

    TextView mSchool;

    TextView mPhoneNum;

    TextView mEmail;

    private UserProfileShowContract.Presenter mPresenter;

    /**
     * 编辑相关的view
     */
    ViewGroup mProfileEidt;

    TextView mSex;

    TextView mProfessionItem;

    TextView mEmailItem;

    TextView mTitleText;

    /**
     * True from onStop until onResume, so UI-thread runnables posted by the presenter skip
     * touching views while the fragment is not visible.
     */
    private boolean mHide = false;

    //动画标志位
    private boolean mAnimationPending = false;
    
    /**
     * Set through setFromH5; when true, onResume closes the host activity as soon as the presenter
     * reports refreshed data.
     */
    private boolean isFromH5=false;
    private float TITLE_FONT_SIZE = 22.00f;
    private float NAME_FONT_SIZE = 26.00f;
    private float ITEM_NAME_FONT_SIZE = 12.67f;
    private float ITEM_DETAIL_FONT_SIZE = 20.00f;

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mProfileEidt = (ViewGroup)rootView.findViewById(R.id.proflie_edit);
        mHeadPhoto = (ImageView)rootView.findViewById(R.id.profile_photo);
        mPhoneNum = (TextView)rootView.findViewById(R.id.tv_phone_number);
        mSchool = (TextView)rootView.findViewById(R.id.tv_school);
        mProfession = (TextView)rootView.findViewById(R.id.tv_profession);
        mEmail = (TextView)rootView.findViewById(R.id.tv_email);
        mName = (TextView)rootView.findViewById(R.id.profile_name);

        mHeadPhoto.setOnClickListener(this);
        mProfileEidt.setOnClickListener(this);
        rootView.findViewById(R.id.left_back).setOnClickListener(this);

        TextView btnShared = (TextView) rootView.findViewById(R.id.btn_share_card);
        // Builds an Employee from the presenter's current data and opens the contact picker to
        // share it as a card.
        btnShared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Employee me = new Employee();
                me.regMobile = mPresenter.getPhoneNum();
                me.name = mPresenter.getName();
                String[] userData = mPresenter.getUserData();
                // Only an array of exactly 11 entries is read, with index 2 as school, 3 as
                // department and 4 as email; otherwise the card carries just the mobile number and
                // name.
                if (userData != null && userData.length == 11) {
                    String school = userData[2];
                    if (!TextUtils.isEmpty(school)) {
                        school = school.trim();
                    }

                    String department = userData[3];
                    if (!TextUtils.isEmpty(department)) {
                        department = department.trim();
                    }

                    String email = userData[4];
                    if (!TextUtils.isEmpty(email)) {
                        email = email.trim();
                    }
                    // The school is stored as departments and the department as positions on the
                    // shared Employee.
                    me.departments = school;
                    me.positions = department;
                    ArrayList<String> emailList = new ArrayList<>();
                    // The list always holds exactly one entry, which may be empty or null when no
                    // email is set.
                    emailList.add (email);
                    me.email = emailList;

                }
                Intent intent = ContactProxy.g.getUiInterface().getContactSelectActivityUI().
                        createIntentByShareCardFromContactDetailPage(getActivity(), me);
                startActivityForResult(intent, 11);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public static UserProfileShowFragment newInstance() {
        Bundle args = new Bundle();
        UserProfileShowFragment fragment = new UserProfileShowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before initData or onResume, which both dereference mPresenter.
     */
    public void setPresenter(@NonNull UserProfileShowContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * App font-size changes are ignored by this screen.
     */
    @Override
    protected void onAppFontSizeChanged(float scale) {

    }

    @Override
    public void initData() {
        // Starting the presenter first lets updateView read its data right away.
        mPresenter.start();
        updateView();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id==R.id.profile_photo) {
            // mAnimationPending is cleared only in onResume, so repeated taps launch the
            // head-photo screen once per visit.
            if (mAnimationPending) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            mAnimationPending = true;
            Intent intent = new Intent();
            // The photo's on-screen position and size are passed as extras (locationX, locationY,
            // width, height) so the next screen gets the photo's bounds.
            int[] locations = new int[2];
            mHeadPhoto.getLocationOnScreen(locations);
            intent.putExtra("locationX", locations[0]);
            intent.putExtra("locationY", locations[1]);
            intent.putExtra("width", mHeadPhoto.getWidth());
            intent.putExtra("height", mHeadPhoto.getHeight());

            AboutMeProxy.g.getUiInterface().goToHeadPhotoActivity(getActivity(), intent);

        } else if (id==R.id.proflie_edit) {
            //跳转到编辑界面
            startActivity(new Intent(getActivity(), UserProfileEditActivity.class));
        } else if (id==R.id.left_back) {
            getActivity().finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me_profile_show;
    }

    @Override
    public void updateHeadPhoto() {
        // May be called off the UI thread, so the load is posted to the host activity.
        Activity host = getActivity();
        if (host == null) {
            return;
        }
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( mHide){
                    return ;
                }
                // The activity is fetched again because the fragment can detach between posting
                // and running.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                GlidePhotoLoader.getInstance(activity).loadProfilePhotoFromNet(activity,
                        mHeadPhoto, LoginDaoImpl.getInstance().queryLoginUser(activity), true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mHide = false;
        mAnimationPending = false;

        // Returns whether the presenter refreshed the data; with isFromH5 set, a refresh closes
        // the screen.
        boolean isUpdate = mPresenter.updateDataIfNeed();
        //从H5进入时，资料更新后直接关闭界面
        if(isUpdate && isFromH5){
            getActivity().finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mHide = true;
    }

    @Override
    public void updateView() {
        // Views are only touched on the UI thread; a detached fragment skips the update.
        if(getActivity()==null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( mHide){
                    return ;
                }
                mName.setText(mPresenter.getName());
                final String phoneNum = mPresenter.getPhoneNum();
                mPhoneNum.setTextIsSelectable(true);
                mPhoneNum.setText(phoneNum);
                mPresenter.getPhoneAddress();
                getResources().getStringArray(R.array.sex_array);
                String[] userData = mPresenter.getUserData();
                // Same 11-entry layout as the share card; any other shape clears school,
                // department and email, which then show the unset hint below.
                if(userData != null && userData.length == 11){
                    String school = userData[2];
                    if(!TextUtils.isEmpty(school)){
                        school = school.trim();
                    }

                    String department = userData[3];
                    if(!TextUtils.isEmpty(department)){
                        department = department.trim();
                    }
                    mSchool.setText(school);
                    mProfession.setText(department);

                    String email = userData[4];
                    // Unlike school and department, the email is shown untrimmed.
                    mEmail.setText(email);
                } else{
                    mSchool.setText(null);
                    mProfession.setText(null);
                    mEmail.setText(null);
                }

                boolean hasName = false;
                // An empty field gets the "unset" hint; a filled one fires its bonus task, and
                // this happens on every updateView call.
                if("".equals(mName.getText().toString())){
                    mName.setHint(R.string.unset);
                }else {
                    hasName = true;
                    BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_profile_nickname");
                }
                boolean hasCompany = false;
                if("".equals(mSchool.getText().toString())){
                    mSchool.setHint(R.string.unset);
                }else {
                    hasCompany = true;
                    BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_profile_company");
                }

                boolean hasEmail = false;
                if("".equals(mEmail.getText().toString())){
                    mEmail.setHint(R.string.unset);
                }else {
                    hasEmail = true;
                    BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_profile_email");
                }

                boolean hasJob = false;
                if("".equals(mProfession.getText().toString())){
                    mProfession.setHint(R.string.unset);
                }else {
                    hasJob = true;
                    BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_profile_job");
                }
                // Copied into finals so the background callback can read them.
                final boolean finalHasName = hasName;
                final boolean finalHasCompany = hasCompany;
                final boolean finalHasEmail = hasEmail;
                final boolean finalHasJob = hasJob;
                // After a 2-second sleep on a worker thread, the profile photo for phoneNum is
                // loaded via callback only; a non-null bitmap means a portrait is set.
                new RxAsyncHelper<String>("").runInThread(new Func1<String, Object>() {
                    @Override
                    public Object call(String params) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        GlidePhotoLoader.getInstance(MyApplication.getAppContext()).loadProfilePhotoOnlyCallback(MyApplication.getAppContext(), phoneNum, new GlidePhotoLoader.LoadPhotoCallback() {
                            @Override
                            public void onLoadDone(Bitmap bmp) {
                                if (bmp != null) {
                                    BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_profile_portrait");
                                }
                                // "Perfect" needs the photo plus all four fields; e.g. photo, name
                                // and email but no school fires portrait and portrait_nickname
                                // only.
                                if (bmp != null && finalHasName && finalHasCompany && finalHasEmail && finalHasJob) {
                                    BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_profile_perfect");
                                }
                                if (bmp != null && finalHasName) {//已设置头像和昵称
                                    BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_profile_portrait_nickname");
                                }
                            }
                        });
                        return null;
                    }
                }).subscribe();
            }
        });
    }

    public void setFromH5(boolean from){
        isFromH5=from;
    }

}
