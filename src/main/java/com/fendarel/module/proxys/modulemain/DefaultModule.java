/*
 * Provides the fallback main module. It builds one IMainUI and one IMainServer whose methods do
 * nothing and return null, false, 0 or -1, except one that returns a fixed launch activity class
 * name. getUiInterface and getServiceInterface hand back those same two instances on every call,
 * and neither keeps any state. Code calling through this module therefore gets no login, no
 * navigation and no Intents, and must allow for null results. Login-state queries report not
 * logged in, not cached and no relogin error.
 */
package com.fendarel.module.proxys.modulemain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.cmcc.cmrcs.android.ui.interfaces.LoginListener;
import com.cmcc.cmrcs.android.ui.interfaces.LoginStateListener;
import com.cmcc.cmrcs.android.ui.view.HomeTab;
import com.cmcc.cmrcs.android.ui.view.dragbubble.DragBubbleView;
import com.ixvono.core.cmccauth.bean.AuthSimInfo;
import com.ixvono.core.juphoonwrapper.ILoginWrapper;
import com.ixvono.core.listener.LoginCallbackListener;
import com.fendarel.module.base.Module;

public class DefaultModule extends Module<IMainUI, IMainServer> {

    /**
     * Name returned by getName, distinct from the enterprise fallback module's name.
     */
    private static final String NAME = "MainDefaultModule";

    /**
     * The IMainUI instance handed out by getUiInterface; it is created with the module and never
     * replaced.
     */
    private IMainUI mDefaultContactUI = new IMainUI() {
        @Override
        public Intent getWelcomeActivityIntent(Context context) {
            // Both Activity Intent getters return null, so there is no welcome or home Intent to
            // launch.
            return null;
        }

        @Override
        public Intent getHomeActivityIntent(Context context) {
            return null;
        }

        @Override
        public void goWelcomeActivity(Context context, Bundle bundle) {

        }

        // isWelcomeActivity, isHomeActivity and isSplashActivity all answer false for any
        // Activity, so no screen is ever recognised as one of those.
        @Override
        public boolean isWelcomeActivity(Activity mContext) {
            return false;
        }

        @Override
        public DragBubbleView getDragBubble(Context mContext) {
            return null;
        }

        @Override
        public void goOneKeyLoginActivity(Context mContext, boolean isFromInvalidate, boolean isFromMultiLan) {

        }

        @Override
        public void goSmsLoginActivity(Context mContext, boolean isFromInvalidate, boolean isFromMultiLan) {

        }

        @Override
        public void goHomeActivity(Context mContext, boolean isFromInvalidate, boolean isFromMultiLan) {

        }

        @Override
        public boolean isHomeActivity(Activity mContext) {
            return false;
        }

        @Override
        public void setScrollable(Context context, boolean b) {

        }

        @Override
        public void setShowT9Key(Context context, boolean b) {

        }

        // Returns null instead of a FragmentManager, so a caller must check before beginning a
        // transaction.
        @Override
        public FragmentManager getSupportFragmentManager(Context context) {
            return null;
        }

        @Override
        public void goToWorkPlatform(Activity activity, String url) {

        }

        @Override
        public void setCurrentTab(Context context, HomeTab.BottomTab bottomTab) {

        }

        @Override
        public void setWorkbenchTitle(Context context, String title) {

        }

        @Override
        public void setWorkbenchIcon(Context context, String icon) {

        }

        @Override
        public void setMessageBadge(final Context mContext, final int messageTotalCount) {

        }

        @Override
        public boolean getMultiLanChange(Context context) {
            return false;
        }

        @Override
        public void resetMultiLanChange(Context context) {

        }

        // Returns null rather than a BottomTab value, and setCurrentTab ignores its argument, so
        // the current tab can't be set or read here.
        @Override
        public HomeTab.BottomTab getCurrentTab(Context context) {
            return null;
        }

        @Override
        public void goDeviceActivity(Context context, String deviceToken, String eid) {

        }

        @Override
        public void goToAgreementPage(final Activity mContext) {

        }

        @Override
        public boolean isSplashActivity(Activity mContext) {
            return false;
        }

        @Override
        public void welcomeActivityToMainActivity(Activity mContext) {

        }

        @Override
        public Intent getHandUpShowAdActivityIntent(Context context) {
            return null;
        }

        // Falls through to Object.hashCode, keeping identity hashing.
        @Override
        public int hashCode() {
            return super.hashCode();
        }
    };

    /**
     * The IMainServer handed out by getServiceInterface; login and logout calls are accepted and
     * dropped.
     */
    private IMainServer mDefaultMainServer = new IMainServer() {
        @Override
        public void login(String username, String password) {

        }

        @Override
        public String getLoginUserName() {
            return null;
        }

        @Override
        public String getLoginUserNameWithCountryCode() {
            return null;
        }

        @Override
        public int getLoginState() {
            return 0;
        }

        @Override
        public boolean getShouldAutoLogin() {
            return false;
        }

        @Override
        public void goLoginByCache(Context context) {

        }

        @Override
        public void loginKeepAlive() {

        }

        @Override
        public void loginInit() {

        }

        @Override
        public boolean isLogined() {
            return false;
        }

        @Override
        public void goLoginBySimId(Context context, int subId) {

        }

        @Override
        public void goLogout() {

        }

        // Listeners passed to setLoginListener and setLoginStateListener are not stored, so they
        // never receive a login event, and removeLoginStateListener has nothing to remove.
        @Override
        public void setLoginListener(LoginListener listener) {

        }

        @Override
        public void setLoginStateListener(LoginStateListener listener) {

        }

        @Override
        public void removeLoginStateListener(LoginStateListener loginStateListener) {

        }

        @Override
        public boolean getReloginError() {
            return false;
        }

        // The relogin error flag, message and code are discarded, so the getters below keep
        // returning false and null after this call.
        @Override
        public void setReloginError(boolean isNotify, String errorMessage, String errorCodes) {

        }

        @Override
        public String getReloginMsg() {
            return null;
        }

        @Override
        public String getReloginErrorCode() {
            return null;
        }

        @Override
        public void upLoadLoginLog(Context context, int netType, String operator) {

        }

        @Override
        public void loginReset() {

        }

        @Override
        public AuthSimInfo getSimInfo(Context context) {
            return null;
        }

        @Override
        public boolean isCacheLogin() {
            return false;
        }

        @Override
        public boolean isLimitUser() {
            return false;
        }

        @Override
        public void goLogin() {

        }

        @Override
        public boolean getLoginOutState() {
            return false;
        }

        @Override
        public ILoginWrapper getILoginWrapper() {
            return null;
        }

        // Yields 0 regardless of which LoginConfTime constant is passed.
        @Override
        public long getLoginConfTime(LoginConfTime loginConfTime) {
            return 0;
        }

        @Override
        public LoginCallbackListener getLoginCallbackListener() {
            return null;
        }

        @Override
        public void initLoginUtil() {

        }

        @Override
        public void clearLoginLocalCache() {

        }

        // Returns -1, where the other int-returning methods of this instance return 0.
        @Override
        public int checkLoginType(Context context) {
            return -1;
        }

        // The only String getter here that returns a value instead of null: a fully qualified
        // activity class name given as plain text, so this code needs no compile-time reference to
        // that class.
        @Override
        public String getLaunchActivityString() {
            return "com.cmic.module_main.ui.activity.WelcomeActivity";
        }

        // Both login Intent factories return null.
        @Override
        public Intent createOneKeyLoginIntent(Context context) {
            return null;
        }
        @Override
        public Intent createSmsLoginIntent(Context context) {
            return null;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    };

    /**
     * Does no work, because the field initializers have already built both interface instances.
     */
    public DefaultModule() {

    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        // Always reports version 0.
        return 0;
    }

    @Override
    public IMainUI getUiInterface() {
        return mDefaultContactUI;
    }

    @Override
    public IMainServer getServiceInterface() {
        return mDefaultMainServer;
    }
}
