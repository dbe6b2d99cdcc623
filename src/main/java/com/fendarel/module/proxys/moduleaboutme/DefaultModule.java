/*
 * Supplies fallback implementations of the about-me UI and service interfaces, in which every
 * method does nothing and returns null, false or the type's default value. The two anonymous
 * instances are created once per DefaultModule object and handed out by getUiInterface and
 * getServiceInterface, so all callers of one module receive the same two objects. Callers must be
 * ready for null Fragment, String, RawContact and Intent results, because no navigation, profile
 * lookup or disk write happens here.
 */
package com.fendarel.module.proxys.moduleaboutme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.chinamobile.icloud.im.sync.model.RawContact;
import com.cmcc.cmrcs.android.ui.callback.MultiCallQueryListener;

/**
 * The generic arguments bind this module to the about-me UI and service interfaces, which fixes
 * the return types of getUiInterface and getServiceInterface.
 */
public class DefaultModule extends com.fendarel.module.base.Module<IAboutMeUI,IAboutMeServer> {

    /**
     * With this UI, navigation requests are silently dropped instead of opening any screen,
     * whatever Context or Bundle is passed.
     */
    private IAboutMeUI mDefaultAboutMeUI = new IAboutMeUI() {

        @Override
        public Fragment getMeFragment() {
            // A null fragment means a host that embeds the me page must check the result before
            // adding it to a transaction.
            return null;
        }

        @Override
        public void goToUserProfileActivity(Context context) {

        }

        @Override
        public void goToUserProfileActivity(Context context, Bundle directions) {

        }

        @Override
        public void goToChangeLanguageActivity(Context context, Bundle bundle) {

        }

        @Override
        public void goToHeadPhotoActivity(Context context, Intent intent) {

        }

        @Override
        public void goToCallTypeSettingActivity(Context context) {

        }

        @Override
        public void goToContactBackActivity(Context context) {

        }

        @Override
        public void updateSmsCheckout(boolean isCheck) {

        }

        @Override
        public void goToSelectActivityForResult(Activity activity, int request, Bundle bundle) {

        }

        @Override
        public void updateUploadLogHint(Context context, Intent intent) {

        }

        @Override
        public String getFragmentClassName(int type) {
            // Returns null for every type value, so no fragment class can be resolved by name from
            // it.
            return null;
        }

        @Override
        public void goToEditUserProfileActivity(Context context) {

        }

        @Override
        public void goToShareAppActivity(Context context) {

        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    };

    /**
     * Getters return null and void methods ignore their arguments, so profile names, company and
     * path are all null.
     */
    private IAboutMeServer mDefaultAboutMeServer = new IAboutMeServer() {
        @Override
        public void showHasNewTag(boolean isShow) {

        }

        @Override
        public String getMyProfileGiveName(Context context) {
            return null;
        }

        @Override
        public String getMyProfileFamilyName(Context context) {
            return null;
        }

        @Override
        public RawContact getPersonalRawContact(Context context) {
            return null;
        }

        @Override
        public String getProfileStrPath() {
            return null;
        }

        @Override
        public void writeHeadPortraitToDisk(Context context, byte[] personalContactIconBytes) {

        }

        @Override
        public String getMeCompany(Context context) {
            return null;
        }

        @Override
        public void showUpdateMark(boolean isShow) {

        }

        @Override
        public void showCopyWriting(Context context) {

        }

        // The listener is never called back, so code waiting for a multi-party call duration gets
        // no response.
        @Override
        public void requestMultiCallDuration(Context context, MultiCallQueryListener listener) {

        }

        @Override
        public void queryPayHistory(Context context) {

        }

        @Override
        public Intent getIntentToActivity(Context context, int requestCode) {
            return null;
        }

        @Override
        public boolean isTestEnvirmonent() {
            // Always false, so any code branching on this check takes its non-test path.
            return false;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    };

    @Override
    public String getName() {
        // A fixed name that identifies this fallback about-me module.
        return "AboutMeDefaultModule";
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public IAboutMeUI getUiInterface() {
        return mDefaultAboutMeUI;
    }

    @Override
    public IAboutMeServer getServiceInterface() {
        return mDefaultAboutMeServer;
    }
}
