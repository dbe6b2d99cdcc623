/*
 * Holds an editable copy of the user's profile and saves it to the server and to local storage.
 * start requests an auth token, reads the login number and loads the stored profile into
 * myProfileModel. The view reads fields by index through getUserData and writes them back by the
 * same index through setUserData; school and college are packed into the company string, and
 * profession, grade and article into the job string, joined by single spaces. saveProfileData
 * checks for changes, valid input, the network and a token, then sends the profile on a background
 * thread, plus the avatar if a photo was picked in onActivityResult. processResult stores the
 * model locally on success and reports the outcome to the view, so the index layout in getUserData
 * and setData must stay aligned.
 */
package com.galratec.module_aboutme.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.utils.NickNameUtils;
import com.cmcc.cmrcs.android.ui.utils.TextCheckUtil;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.contract.UserProfileEditContract;
import com.galratec.module_aboutme.model.MyProfileModel;
import com.galratec.module_aboutme.utils.MyProfileUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.logic.BusinessPersonalProfileLogic;
import com.ixvono.common.profilejar.model.AvatarModel;
import com.ixvono.common.profilejar.model.ProfileModel;
import com.ixvono.common.profilejar.model.QueryAvatarResult;
import com.ixvono.common.profilejar.model.QueryProfileResult;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.db.LoginDaoImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import rx.functions.Func1;

/**
 * MVP Presenter 编辑我的资料页面
 */
@NBSInstrumented
public class UserProfileEditPresenter implements UserProfileEditContract.Presenter {
    private static final String TAG = "UserProfile";

    /**
     * Request code that onActivityResult matches to handle the result of the photo picker.
     */
    public static final int PHOTO_SELECT = 1;

    /**
     * Working copy that setData edits; it is compared with a fresh read of the local store to
     * detect changes.
     */
    private MyProfileModel myProfileModel;
    /**
     * Filled only by the getToken listener or from the "profile_token" preference; saveProfileData
     * refuses to upload while it is empty.
     */
    private String mToken;
    private String mLoginPhoneNum;
    private UserProfileEditContract.View view;

    /**
     * Quality-100 JPEG bytes of the last picked photo; while null, the avatar upload falls back to
     * the default head drawable.
     */
    private byte[] mHeadPhotoDataBytes;

    private Bitmap mSelectBitmap;

    /**
     * The token reaches mToken only when the listener fires, so it may still be empty right after
     * this returns. It is also written to the "profile_token" preference, which saveProfileData
     * reads when mToken is empty.
     */
    private void getToken(){
        AuthWrapper.getInstance(mContext.getApplicationContext()).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onSuccess(String user, String pwd) {

            }

            @Override
            public void onSuccess(String token) {
                mToken = token;
                SharePreferenceUtils.setParam(MyApplication.getAppContext(), "profile_token", mToken);
            }

            @Override
            public void onFail(int loginAuthError) {
                LogF.e(TAG, "EditMyProfile-token：fail");
            }
        });
    }

    /**
     * Set when a photo pick returns OK and cleared only after a successful save, so a failed
     * upload leaves the avatar pending for the next save.
     */
    private boolean mPhotoChanged = false;

    private Context mContext;

    /**
     * The context is kept as passed and is later used for resources, toasts, the local store and a
     * throwaway ImageView.
     */
    public UserProfileEditPresenter(UserProfileEditContract.View view, Context context) {
        mContext = context;
        this.view = view;
    }

    /**
     * getUserData and setData dereference myProfileModel, so start must run before either of them.
     */
    @Override
    public void start() {
        getToken();
        mLoginPhoneNum = LoginDaoImpl.getInstance().queryLoginUser(mContext);
        initMyProfile();
    }

    /**
     * Company is split on single spaces, with the first two pieces going to school and college;
     * job is split the same way, giving profession, grade and article, and extra pieces are
     * ignored. Empty pieces keep their positions, so "Student  Science" gives grade "" and article
     * "Science". split drops trailing empties, though, so "Student  " yields only profession, and
     * the fields it does not reach keep their earlier values.
     */
    @Override
    public String[] getUserData() {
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
        // Slot order fixes the index contract of setData: 0 name (family + given), 1 login number,
        // 2 company, 3 job, 4 email, 5 to 9 the five sub-fields, 10 sex.
        String[] data = {myProfileModel.getFamilyName() + myProfileModel.getGivenName(),mLoginPhoneNum,myProfileModel.getCompany(),myProfileModel.getJob(),
                myProfileModel.getEmail(), school,college,profession,grade,article, myProfileModel.getSex()};
        return data;
    }

    /**
     * Parsed sub-fields shared by getUserData, which fills them, and setData, which rebuilds
     * company and job from them.
     */
    String school = null;
    String profession = null;
    String article = null;
    String grade = null;
    String college = null;

    /**
     * Turns null sub-fields into "" so that the concatenations in setData never put the text
     * "null" into company or job.
     */
    private void nullToEmpty(){
        if(TextUtils.isEmpty(school)){
            school = "";
        }
        if(TextUtils.isEmpty(college)){
            college = "";
        }

        if(TextUtils.isEmpty(profession)){
            profession = "";
        }
        if(TextUtils.isEmpty(grade)){
            grade = "";
        }
        if(TextUtils.isEmpty(article)){
            article = "";
        }
    }

    @Override
    public void setUserData(int index, String userData) {
        setData(index,userData);
    }

    /**
     * Index 1 (the phone number) has no case and is ignored. Index 0 sets only the given name and
     * leaves the family name alone. Cases 5 to 9 rebuild the composite string from all of its
     * parts: with school "X" and an empty college, company becomes "X " with a trailing space.
     */
    public void setData(int key,String data){
        nullToEmpty();
        switch (key) {
            case 0:
                myProfileModel.setGivenName(data);
                break;
            case 2:
                myProfileModel.setCompany(data);
                break;
            case 3:
                myProfileModel.setJob(data);
                break;
            case 4:
                myProfileModel.setEmail(data);
                break;
            case 5://"学校"
                school = data;
                myProfileModel.setCompany(school + " " + college);
                break;
            case 6:// "学院"
                college = data;
                myProfileModel.setCompany(school + " " + college);
                break;
            case 7://"职业"
                profession = data;
                myProfileModel.setJob(profession + " " + grade + " " + article);
                break;
            case 8://"年级"
                grade = data;
                myProfileModel.setJob(profession + " " + grade + " " + article);
                break;
            case 9://"文理"
                article = data;
                myProfileModel.setJob(profession + " " + grade + " " + article);
                break;
            case 10:
                myProfileModel.setSex(data);
                break;
            default:
                break;
        }
    }
    /**
     * Set by compare when the email is changed or cleared.
     */
    private boolean mEmailChange = false;
    // 统计修改项数量，原数据为空时返回 -1
    private int compare(MyProfileModel myProfileModelNew, MyProfileModel myProfileModelOrigin) {
        int count = 0;
        if (myProfileModelOrigin == null) {
            count = -1;
        } else {
            if(!TextUtils.isEmpty(myProfileModelNew.getFamilyName())){
                if(!myProfileModelNew.getFamilyName().equals(myProfileModelOrigin.getFamilyName())){
                    count ++;
                }

            } else {
                if(!TextUtils.isEmpty(myProfileModelOrigin.getFamilyName())){
                    count ++;
                }
            }
            if(!TextUtils.isEmpty(myProfileModelNew.getGivenName())){
                if(!myProfileModelNew.getGivenName().equals(myProfileModelOrigin.getGivenName())){
                    count ++;
                }

            } else {
                if(!TextUtils.isEmpty(myProfileModelOrigin.getGivenName())){
                    count ++;
                }
            }

            if(!TextUtils.isEmpty(myProfileModelNew.getCompany())){
                if(!myProfileModelNew.getCompany().equals(myProfileModelOrigin.getCompany())){
                    count ++;
                }

            } else {
                if(!TextUtils.isEmpty(myProfileModelOrigin.getCompany())){
                    count ++;
                }
            }
            if(!TextUtils.isEmpty(myProfileModelNew.getJob())){
                if(!myProfileModelNew.getJob().equals(myProfileModelOrigin.getJob())){
                    count ++;
                }

            } else {
                if(!TextUtils.isEmpty(myProfileModelOrigin.getJob())){
                    count ++;
                }
            }
            if(!TextUtils.isEmpty(myProfileModelNew.getSex())){
                if(!myProfileModelNew.getSex().equals(myProfileModelOrigin.getSex())){
                    count ++;
                }
            } else {
                if(!TextUtils.isEmpty(myProfileModelOrigin.getSex())){
                    count ++;
                }
            }
            if (!TextUtils.isEmpty(myProfileModelNew.getEmail())) {
                if (!myProfileModelNew.getEmail().equals(myProfileModelOrigin.getEmail())) {
                    mEmailChange = true;
                    count++;
                }
            } else if (!TextUtils.isEmpty(myProfileModelOrigin.getEmail())) {
                mEmailChange = true;
                count++;
            }
        }
        return count;
    }

    // 读取本地化数据
    private void initMyProfile() {
        // Falls back to an empty model so that later getters never dereference null.
        myProfileModel = MyProfileUtils.readDataFromLocal(mContext);
        if(myProfileModel == null){
            myProfileModel = new MyProfileModel();
        }
        LogF.d(TAG, " initMyProfile " + myProfileModel);
    }

    /**
     * Runs on the background thread started by saveProfileData. Any non-zero count, including -1
     * when nothing is stored locally, uploads the whole profile. The avatar upload is chained
     * inside its callback, so processResult runs once, after the last request. When only the photo
     * changed, only the avatar is sent.
     */
    private void updateProfileData() {

        int retCount = compare(myProfileModel,MyProfileUtils.readDataFromLocal(mContext));
        LogF.d(TAG,"count " + retCount + ", mPhotoChanged " + mPhotoChanged);

        // Server calls take the login number in dialable form with the country code.
        final String loginNum = NumberUtils.getDialablePhoneWithCountryCode(mLoginPhoneNum);
        if (retCount != 0) {
            ProfileModel model = MyProfileUtils.toSDKProfileModel(myProfileModel);
            LogF.d(TAG,"save profileModel " + model);
            model.printInfo();
            // The family name is blanked in the uploaded model only; the local model keeps it, and
            // getUserData still shows family plus given name.
            model.setFamilyName("");
            BusinessPersonalProfileLogic.getInstance(mContext).setProfileAll(loginNum, model, mToken,
                    new BusinessPersonalProfileLogic.ProfileCallBack() {
                        @Override
                        public void onProfileResponse(QueryProfileResult result) {
                            if (result != null && result.isSuccess()) {// http response ok
                                if (mPhotoChanged) {
                                    updateAvatarData(loginNum);
                                } else {
                                    processResult(true);
                                }

                            } else {
                                processResult(false);
                            }

                        }
                    });
        } else if (mPhotoChanged) {
            updateAvatarData(loginNum);
        }
    }


    /**
     * The payload comes from getHeadPhotoBytesData, so without a picked photo the default drawable
     * is uploaded, and an encoding failure leaves the data null.
     */
    private void updateAvatarData(String loginNum) {
        AvatarModel avatarModel = new AvatarModel();
        avatarModel.setData(getHeadPhotoBytesData());
        BusinessPersonalProfileLogic.getInstance(mContext).setAvatarPart(loginNum, avatarModel, mToken,
                new BusinessPersonalProfileLogic.AvatarCallBack() {
                    @Override
                    public void onAvatarResponse(QueryAvatarResult result) {
                        if (result != null && result.isSuccess()) {// http response ok
                            processResult(true);
                        } else {
                            processResult(false);
                        }
                    }
                });
    }

    /**
     * Whenever a photo was picked, the large photo for the number is loaded into a throwaway
     * ImageView, on both success and failure. Saving locally on success makes later equals checks
     * report no change. On failure mPhotoChanged stays true, so the next save sends the avatar
     * again.
     */
    private void processResult(boolean isSuccess){
        if (mPhotoChanged) {
            final String tmpPhone = NumberUtils.getDialablePhoneWithCountryCode(mLoginPhoneNum);
            GlidePhotoLoader.getInstance(mContext.getApplicationContext()).loadBigPhoto(mContext, new ImageView(mContext),
                    tmpPhone, null);
        }
        if (isSuccess) {
            MyProfileUtils.saveToLocal(mContext, myProfileModel);
            mPhotoChanged = false;
            NickNameUtils.clearCache();
        }
        view.updateUIAfterSave(isSuccess);
    }

    /**
     * If either side exceeds 700 px, the bitmap is scaled with a 700 limit, then re-encoded as
     * JPEG at quality 75. Any exception, such as a decode that returns null, is logged and yields
     * null.
     */
    private byte[] getHeadPhotoBytesData() {
        try {
            Bitmap bitmap;
            if (mHeadPhotoDataBytes == null) {
                bitmap = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.profile_head_icon_pic);
            }else{
                bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(mHeadPhotoDataBytes,0,mHeadPhotoDataBytes.length);
            }
            if (bitmap.getWidth() > 700 || bitmap.getHeight() > 700) {
                bitmap = MyProfileUtils.zoomBitmap(bitmap, 700.0F, false);
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            byte[] ret = baos.toByteArray();
            baos.flush();
            baos.close();
            return ret;
        } catch (Exception e) {
            LogF.e(TAG, e.getMessage());
            return null;
        }

    }

    /**
     * Same decode-and-downscale path as getHeadPhotoBytesData, but it returns the bitmap without
     * encoding it; it also yields null on any exception.
     */
    private Bitmap getHeadPhoto() {
        Bitmap bitmap;
        try {
            if (mHeadPhotoDataBytes == null) {
                bitmap = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.profile_head_icon_pic);
            }else{
                bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(mHeadPhotoDataBytes,0,mHeadPhotoDataBytes.length);
            }
            if (bitmap.getWidth() > 700 || bitmap.getHeight() > 700) {
                bitmap = MyProfileUtils.zoomBitmap(bitmap, 700.0F, false);
            }

            return bitmap;
        } catch (Exception e) {
            LogF.e(TAG, e.getMessage());
            return null;
        }

    }

    /**
     * A null bitmap is ignored, and the view is updated only after encoding succeeds, so the
     * stored bytes and the shown photo come from the same pick.
     */
    public void updateHeadPhoto(Bitmap bitmap) {
        if(bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                mHeadPhotoDataBytes = baos.toByteArray();
                baos.flush();
                baos.close();
                view.updateHeadPhoto(bitmap);
            } catch (IOException e) {
                LogF.d(TAG,"updateHeadPhoto error. " + e);
            }
        }

    }
    /**
     * Results other than RESULT_OK are dropped, so a cancelled pick leaves the photo state
     * untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent datadata) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch(requestCode){
            case PHOTO_SELECT:
                // The flag is set before the portrait is read, so it stays true even if
                // getLocalHeadPortrait returns null.
                mPhotoChanged = true;
                Bitmap bmp = MyProfileUtils.getLocalHeadPortrait();
                updateHeadPhoto(bmp);
                // The temporary portrait is deleted once read; its data now lives only in
                // mHeadPhotoDataBytes.
                MyProfileUtils.deleteLocalHeadPortrait();
                break;
        }
    }

    /**
     * The email is checked as type 4 and the name as type 0, and all error texts are joined into
     * one toast. With no errors, an empty name still fails with name_invalid. It returns false
     * whenever a toast was shown.
     */
    private boolean checkText(MyProfileModel myProfileModel) {
        boolean result = true;
        String email = myProfileModel.getEmail();
        String name = myProfileModel.getFamilyName() + myProfileModel.getGivenName();
        String company = myProfileModel.getCompany();
        String job = myProfileModel.getJob();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(checkText(4, email));
        stringBuffer.append(checkText(0, name));
        if (stringBuffer.length() > 0) {
            BaseToast.show(mContext, stringBuffer.toString());
            result = false;
        } else if (TextUtils.isEmpty(name)) {
            BaseToast.show(mContext, mContext.getString(R.string.name_invalid));
            result = false;
        }
        return result;
    }

    /**
     * Empty text always passes. An invalid text returns its error text plus a space, which
     * separates the messages when checkText(MyProfileModel) joins them.
     */
    private String checkText(int type, String text) {
        String result = "";
        if (!TextUtils.isEmpty(text)) {
            TextCheckUtil.CheckEntity checkEntity = TextCheckUtil.checkInvalid(type, text);
            if (!checkEntity.isValid()) {
                result = checkEntity.errorText + " ";
            }
        }
        return result;
    }

    /**
     * Relies on MyProfileModel.equals against a fresh local read; when nothing is stored,
     * equals(null) is false, so the data reports as changed.
     */
    @Override
    public boolean checkDataIsChange() {
        if(myProfileModel == null){
            myProfileModel = new MyProfileModel();
        }
        if(!myProfileModel.equals(MyProfileUtils.readDataFromLocal(mContext)) || mPhotoChanged){
            return true;
        }

        return false;
    }

    /**
     * Guards run in order: no change, invalid input (its toast is shown by checkText), offline,
     * missing token; only when all pass does the upload start.
     */
    @Override
    public void saveProfileData(){
        if(myProfileModel == null){
            myProfileModel = new MyProfileModel();
        }
        if((myProfileModel.equals(MyProfileUtils.readDataFromLocal(mContext))) && !mPhotoChanged){
            LogF.d(TAG, "信息未改变");
            BaseToast.show(R.string.profile_no_change);
        } else if(!checkText(myProfileModel)){
            LogF.d(TAG, "输入不合法");
        } else if(!AndroidUtil.isNetworkConnected(mContext)){
            LogF.d(TAG, "网络连接失败");
            BaseToast.show(R.string.network_invalid);
        } else if(TextUtils.isEmpty(mToken)){
            LogF.d(TAG, "Token为空，查找缓存");
            // The cached token stands in when getToken has not delivered yet. A fresh token is
            // still requested, and the method recurses only when the cached value is non-empty,
            // which then skips this branch.
            mToken = (String) SharePreferenceUtils.getParam(MyApplication.getAppContext(), "profile_token", "");

            if(TextUtils.isEmpty(mToken)){
                LogF.d(TAG, "Token为空，查找缓存");
                BaseToast.show(R.string.profile_token_null);
            }
            getToken();
            if(!TextUtils.isEmpty(mToken)){
                saveProfileData();
            }
        } else{
            // The view is put into its saving state before the background work starts;
            // processResult or updateUIIfException ends that state.
            view.updateUIBeforeSave();

            // The Func1 given to runInThread does the upload, and subscribe starts it. Only
            // exceptions thrown directly by updateProfileData reach updateUIIfException; server
            // failures come back through processResult(false).
            new RxAsyncHelper<>("").runInThread(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String s) {
                    try{
                        updateProfileData();
                    }catch (Exception e){
                        LogF.e(TAG, "save profile data error " + e);
                        view.updateUIIfException();
                    }
                    return true;
                }
            }).subscribe();
        }
    }
}
