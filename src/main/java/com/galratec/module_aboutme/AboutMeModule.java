/*
 * Plugs the about-me feature into the module framework by returning two interface implementations:
 * one that opens this module's screens and fragments for other modules, and one that serves
 * profile data, login-number queries and signals back into the MeFragment. Each is a single
 * anonymous object held in a field, so all callers share it. The fragment made by getMeFragment is
 * kept in mView; the server methods that update the fragment need getMeFragment to have run first,
 * and each later call replaces the kept fragment with a new one.
 */
package com.galratec.module_aboutme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.chinamobile.icloud.im.sync.model.RawContact;
import com.cmcc.cmrcs.android.ui.callback.MultiCallQueryListener;
import com.galratec.module_aboutme.http.httputil.MulticallRechargeUtil;
import com.galratec.module_aboutme.model.MyBaseKind;
import com.galratec.module_aboutme.model.MyProfileModel;
import com.galratec.module_aboutme.ui.activity.CallTypeSettingActivity;
import com.galratec.module_aboutme.ui.activity.ContactBackActivity;
import com.galratec.module_aboutme.ui.activity.DeveloperModeActivity;
import com.galratec.module_aboutme.ui.activity.HeadPhotoDetailActivity;
import com.galratec.module_aboutme.ui.activity.MessageSettingActivity;
import com.galratec.module_aboutme.ui.activity.MultiLanguageSettingActivity;
import com.galratec.module_aboutme.ui.activity.QRCodeActivity;
import com.galratec.module_aboutme.ui.activity.QRCodeCommonActivity;
import com.galratec.module_aboutme.ui.activity.SelectPictureActivity;
import com.galratec.module_aboutme.ui.activity.ShareAppActivity;
import com.galratec.module_aboutme.ui.activity.UploadLogActivity;
import com.galratec.module_aboutme.ui.activity.UserProfileEditActivity;
import com.galratec.module_aboutme.ui.activity.UserProfileShowActivity;
import com.galratec.module_aboutme.ui.fragment.MeFragment;
import com.galratec.module_aboutme.ui.fragment.QrCodeStrangerFragment;
import com.galratec.module_aboutme.utils.MyProfileUtils;
import com.ixvono.common.sysetem.MetYouActivityManager;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.core.db.LoginDaoImpl;
import com.fendarel.module.base.Module;
import com.fendarel.module.proxys.moduleaboutme.IAboutMeServer;
import com.fendarel.module.proxys.moduleaboutme.IAboutMeUI;

import java.util.ArrayList;

public class AboutMeModule extends Module<IAboutMeUI, IAboutMeServer> {
    /**
     * Fragment most recently returned by getMeFragment; null until then, yet showHasNewTag,
     * showUpdateMark and showCopyWriting call methods on it.
     */
    private MeFragment mView;
    private IAboutMeUI mIAboutMeUI = new IAboutMeUI() {
        @Override
        public Fragment getMeFragment() {
            mView = new MeFragment();
            return mView;
        }

        @Override
        public void goToUserProfileActivity(Context context) {
            // A null context opens nothing.
            if (context != null) {
                context.startActivity(new Intent(context, UserProfileShowActivity.class));
            }
        }

        @Override
        public void goToUserProfileActivity(Context context, Bundle bundle) {
            if (context != null) {
                Intent intent = new Intent(context, UserProfileShowActivity.class);
                // A null bundle still opens the profile screen, only without extras.
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                context.startActivity(intent);
            }
        }

        @Override
        public void goToChangeLanguageActivity(Context context, Bundle bundle) {

            if (context != null) {
                Intent intent = new Intent(context, MultiLanguageSettingActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }

        @Override
        public void goToHeadPhotoActivity(Context context, Intent intent) {
            // The caller's intent is reused, so any extras it carries reach
            // HeadPhotoDetailActivity; from an Activity the opening transition animation is
            // switched off with overridePendingTransition(0, 0).
            intent.setClass(context, HeadPhotoDetailActivity.class);
            context.startActivity(intent);
            if(context instanceof Activity){
                ((Activity)context).overridePendingTransition(0,0);
            }
        }

        @Override
        public void goToCallTypeSettingActivity(Context context) {

            Intent intent = new Intent(context, CallTypeSettingActivity.class);
            context.startActivity(intent);

        }

        @Override
        public void goToContactBackActivity(Context context) {
            Intent intent = new Intent(context, ContactBackActivity.class);
            // The first_sync extra is set to true on every call of this method.
            intent.putExtra("first_sync", true);
            context.startActivity(intent);
        }

        @Override
        public void updateSmsCheckout(boolean isSelected) {
            // isSelected is not read here; the call only asks a foreground MessageSettingActivity
            // to run updateMessageSwitchStatus, and does nothing for other activities or when none
            // is current.
            Activity currentActivity = MetYouActivityManager.getInstance().getCurrentActivity();
            if (currentActivity != null) {
                if (MetYouActivityManager.getInstance().getCurrentActivity() instanceof MessageSettingActivity) {
                    MessageSettingActivity activity = (MessageSettingActivity)currentActivity;
                    activity.updateMessageSwitchStatus();
                }
            }
        }

        @Override
        public void goToSelectActivityForResult(Activity context, int requestCode, Bundle bundle) {
            Intent intent = new Intent(context, SelectPictureActivity.class);
            intent.putExtras(bundle);
            // The result returns to the given activity's onActivityResult under requestCode.
            context.startActivityForResult(intent, requestCode);
        }


        @Override
        public void updateUploadLogHint(Context context, Intent intent) {
            // Broadcasts are handled only while UploadLogActivity's static isUploading flag is
            // set.
            if (UploadLogActivity.isUploading) {
                String action = intent.getAction();
                if ("com.cmic.chatbotapp.action.upload.all.log".equals(action)) {
                    // A missing state code reads as -1 and is reported as a failure with error
                    // code -1; only 200 counts as success.
                    int code = intent.getIntExtra("key_for_upload_state_code", -1);
                    if (code == 200) {
                        Toast.makeText(context, context.getResources().getString(R.string.upload_log_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.upload_log_fail) + ",error code :" + code, Toast.LENGTH_SHORT).show();
                    }
                    // After either outcome the static upload flags and progress are reset, so
                    // later broadcasts are ignored until a new upload sets the flag again.
                    UploadLogActivity.isUploading = false;
                    UploadLogActivity.isUploading2 = false;
                    UploadLogActivity.mProgress = 0;
                } else if ("com.cmic.chatbotapp.action.upload.all.log.ing.home".equals(action)) {
                    if (UploadLogActivity.isUploading) {
                        Toast.makeText(context, context.getResources().getString(R.string.upload_log_ing_home), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public String getFragmentClassName(int type) {
            // Returns null for every type except 5001, which maps to QrCodeStrangerFragment, so
            // callers must handle null.
            String className = null;
            switch (type) {
                case 5001:
                    className = QrCodeStrangerFragment.class.getName();
                    break;
                default:
                    break;
            }
            return className;
        }

        @Override
        public void goToEditUserProfileActivity(Context context) {
            context.startActivity(new Intent(context,UserProfileEditActivity.class));
        }

        @Override
        public void goToShareAppActivity(Context context) {

            Intent intent = new Intent(context, ShareAppActivity.class);
            context.startActivity(intent);
        }
    };

    private IAboutMeServer mIAboutMeServer = new IAboutMeServer() {
        @Override
        public void showHasNewTag(boolean isShow) {
            mView.showHasNewTag(isShow);
        }

        @Override
        public String getMyProfileGiveName(Context context) {
            // Returns an empty string when no profile is stored locally; otherwise the stored
            // given name is returned as it is.
            String givenname = "";
            MyProfileModel myProfileModel = MyProfileUtils.readDataFromLocal(context);
            if(null != myProfileModel){
                givenname = myProfileModel.getGivenName();
            }

            return givenname;
        }

        @Override
        public String getMyProfileFamilyName(Context context) {
            String familyName = "";
            MyProfileModel myProfileModel = MyProfileUtils.readDataFromLocal(context);
            if(null != myProfileModel){
                familyName = myProfileModel.getFamilyName();
            }

            return familyName;
        }

        @Override
        public String getMeCompany(Context context) {
            String company = "";
            String job = "";
            String email = "";
            MyProfileModel myProfileModel = MyProfileUtils.readDataFromLocal(context);
            if(null != myProfileModel){
                company = myProfileModel.getCompany();
                job = myProfileModel.getJob();
                email = myProfileModel.getEmail();
            }

            // Fields are joined with single spaces, so with no stored profile the result is two
            // spaces. Example: company X, job Y and an empty email give "X Y ".
            return company + " " + job + " " + email;
        }

        @Override
        public void showUpdateMark(boolean isShow) {
            mView.showUpdateMark(isShow);
        }

        @Override
        public void showCopyWriting(Context mContext) {
            mView.showCopywriting(mContext);
        }

        @Override
        public void requestMultiCallDuration(Context mContext, MultiCallQueryListener multiCallQueryListener) {
            // With no logged-in number the query is skipped and the listener is never called.
            String mLoginNum = LoginDaoImpl.getInstance().queryLoginUser(mContext);
            if (!TextUtils.isEmpty(mLoginNum)) {
                MulticallRechargeUtil.queryMultiCallDuration(mContext,mLoginNum,multiCallQueryListener);
            }
        }

        @Override
        public void queryPayHistory(Context context) {
            String mLoginNum = LoginDaoImpl.getInstance().queryLoginUser(context);
            if (!TextUtils.isEmpty(mLoginNum)) {
                // Same guard as above: without a logged-in number no request is made.
                MulticallRechargeUtil.queryPayHistory(context ,mLoginNum);
            }
        }

        @Override
        public RawContact getPersonalRawContact(Context mContext) {
            MyProfileModel myProfileModel = MyProfileUtils.readDataFromLocal(mContext);
            // With no stored profile a minimal one is built from the logged-in number: a single
            // phone of type Local and the number as the family name.
            if(myProfileModel == null){
                myProfileModel = new MyProfileModel();
                String mLoginNum = LoginDaoImpl.getInstance().queryLoginUser(mContext);
                ArrayList<MyBaseKind>  phones = new ArrayList<MyBaseKind>();
                MyBaseKind myBaseKind = new MyBaseKind();
                myBaseKind.setType("Local");
                myBaseKind.setValue(mLoginNum);
                phones.add(myBaseKind);
                myProfileModel.setPhones(phones);
                myProfileModel.setFamilyName(mLoginNum);
            }

            // The stored or built model is converted by MyProfileUtils into the RawContact
            // returned to the caller.
            RawContact mpersonalRawContact = MyProfileUtils.mprofileModelToRawContact(myProfileModel);
            return mpersonalRawContact;
        }

        @Override
        public String getProfileStrPath() {
            return FileUtil.DIR_PROFILE_PATH;
        }

        @Override
        public void writeHeadPortraitToDisk(Context mContext, byte[] datas) {

            MyProfileUtils.writeHeadPortraitToDisk(mContext, datas);
        }

        @Override
        public Intent getIntentToActivity(Context mContext, int type) {
            // A null context returns null; 4001 gives an intent for QRCodeCommonActivity, 4002 one
            // for QRCodeActivity, and any other type returns null.
            Intent intent = null;
            if(mContext == null){
                return intent;
            }
            switch (type) {
                case 4001:
                    intent = new Intent(mContext, QRCodeCommonActivity.class);
                    break;
                case 4002:
                    intent = new Intent(mContext, QRCodeActivity.class);
                    break;
            }

            return intent;
        }

        @Override
        public boolean isTestEnvirmonent() {
            // Reads the static flag held by DeveloperModeActivity at the moment of the call.
            return DeveloperModeActivity.isTestEnvirmonent;
        }

    };

    @Override
    public String getName() {
        return AboutMeModule.class.getSimpleName();
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public IAboutMeUI getUiInterface() {
        return mIAboutMeUI;
    }

    @Override
    public IAboutMeServer getServiceInterface() {
        return mIAboutMeServer;
    }
}
