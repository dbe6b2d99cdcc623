/*
 * Shows the user's profile from local storage and refreshes it from the server. start reads the
 * login number and its phone location, loads the stored model, then starts a PersonProfileLoader.
 * The loader's callbacks store any token under the same "profile_token" preference the edit
 * presenter reads, and on success ask the view to redraw. updateDataIfNeed re-reads the local copy
 * and swaps the model in only when it differs. getUserData returns the same eleven-slot layout as
 * the edit presenter, except that slot 0 holds only the given name.
 */
package com.galratec.module_aboutme.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.galratec.module_aboutme.contract.UserProfileShowContract;
import com.galratec.module_aboutme.model.MyProfileModel;
import com.galratec.module_aboutme.utils.MyProfileUtils;
import com.galratec.module_aboutme.utils.PersonProfileLoader;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.db.LoginDaoImpl;

/**
 * MVP Presenter 显示我的资料页面
 */

public class UserProfileShowPresenter implements UserProfileShowContract.Presenter{
    private static final String TAG = "UserProfile";

    /**
     * Replaced only by initMyProfile or updateDataIfNeed; the getters read it as is.
     */
    private MyProfileModel myProfileModel;
    private String mLoginPhoneNum;
    private UserProfileShowContract.View view;
    private Context mContext;

    /**
     * A new loader is created and started on every call to start.
     */
    private PersonProfileLoader mProfileLoader;
    /**
     * Stays null when no login number is found, and getPhoneAddress then returns null.
     */
    private String mPhoneNumLoc;

    @Override
    public void start() {
        mLoginPhoneNum = LoginDaoImpl.getInstance().queryLoginUser(mContext);
        if (!TextUtils.isEmpty(mLoginPhoneNum))
        {
            mPhoneNumLoc = PhoneUtils.getPhoneAddress(mContext, mLoginPhoneNum);
        }
        initMyProfile();
        // The loader gets the application context, so it holds no reference to the view's context.
        mProfileLoader = new PersonProfileLoader(mContext.getApplicationContext(), new PersonProfileLoader.LoadListener() {
            @Override
            public void onSuccess(MyProfileModel myProfile, String token) {
                SharePreferenceUtils.setParam(MyApplication.getAppContext(), "profile_token", token);
                LogF.d(TAG,"onSuccess updateView");
                view.updateView();
            }

            @Override
            public void onError(String token) {
                // An error may still carry a token; only a non-empty one overwrites the cached
                // preference.
                if (!TextUtils.isEmpty(token))
                {
                    SharePreferenceUtils.setParam(MyApplication.getAppContext(), "profile_token", token);
                }
            }
        });
        mProfileLoader.load();
    }

    @Override
    public boolean updateDataIfNeed() {
        boolean isUpdate = false;
        MyProfileModel newModel = MyProfileUtils.readDataFromLocal(mContext);
        if(newModel == null){
            newModel = new MyProfileModel();
        }
        if(!myProfileModel.equals(newModel)){
            myProfileModel = newModel;
            view.updateView();
            isUpdate = true;
        }
        view.updateHeadPhoto();

        return isUpdate;
    }

    // 读取本地化数据
    private void initMyProfile() {
        myProfileModel = MyProfileUtils.readDataFromLocal(mContext);
        if(myProfileModel == null){
            myProfileModel = new MyProfileModel();
        }
        LogF.d(TAG, " initMyProfile " + myProfileModel);
    }

    /**
     * Only the application context is stored, so the presenter does not hold on to the caller's
     * context.
     */
    public UserProfileShowPresenter(UserProfileShowContract.View view, Context context) {
        mContext = context.getApplicationContext();
        this.view = view;
    }

    /**
     * The sub-fields are local variables, so each call parses the company and job strings afresh,
     * and slots they do not reach stay null. Example: job "Teacher" gives profession "Teacher"
     * with grade and article null.
     */
    @Override
    public String[] getUserData() {
        LogF.d(TAG, " getUserData " + myProfileModel);
        String school = null;
        String profession = null;
        String article = null;
        String grade = null;
        String college = null;
        String company = myProfileModel.getCompany();
        if(!TextUtils.isEmpty(company)){
            String[] companySplit = company.split(" ");

            if(companySplit != null){
                for(int i = 0; i < companySplit.length; i++){
                    switch (i) {
                        case 0:
                            school = companySplit[i];
                            break;
                        case 1:
                            college = companySplit[i];
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        String job = myProfileModel.getJob();
        if(!TextUtils.isEmpty(job)){
            String[] jobSplit = job.split(" ");
            if(jobSplit != null){
                for(int i = 0; i < jobSplit.length; i++){
                    switch (i) {
                        case 0:
                            profession = jobSplit[i];
                            break;
                        case 1:
                            grade = jobSplit[i];
                            break;
                        case 2:
                            article = jobSplit[i];
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        String[] data = {myProfileModel.getGivenName(),mLoginPhoneNum,myProfileModel.getCompany(),myProfileModel.getJob(),
                myProfileModel.getEmail(), school,college,profession,grade,article, myProfileModel.getSex()};
        return data;
    }

    /**
     * Loads the model on demand when start has not run yet, then joins family and given name with
     * no separator.
     */
    @Override
    public String getName(){
        // Covers a model not yet read by start.
        if(myProfileModel==null){
            initMyProfile();
            return myProfileModel.getFamilyName() + myProfileModel.getGivenName();
        }else{
            return myProfileModel.getFamilyName() + myProfileModel.getGivenName();
        }
    }
    @Override
    public String getPhoneNum(){
        return mLoginPhoneNum;
    }

    @Override
    public String getPhoneAddress(){
        return mPhoneNumLoc;
    }
}
