/*
 * Exposes the main module's screens and login operations to other modules through two objects
 * returned by getUiInterface and getServiceInterface. The UI object answers instanceof questions
 * about activities, builds or starts Intents for the welcome, login, home, device, agreement and
 * ad screens, and forwards tab, badge and workbench changes to a HomeActivity. The server object
 * forwards nearly every call to LoginUtils.getInstance(), with a few answered from
 * ZenrimexLoginWrapper, BusinessLoginCbListener or WelcomeActivity instead. Neither object has
 * fields of its own, so all login state lives behind LoginUtils.
 */
package com.cmic.module_main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.cmcc.cmrcs.android.ui.interfaces.LoginListener;
import com.cmcc.cmrcs.android.ui.interfaces.LoginStateListener;
import com.cmcc.cmrcs.android.ui.view.HomeTab;
import com.cmcc.cmrcs.android.ui.view.dragbubble.DragBubbleView;
import com.cmic.module_main.ui.activity.AgreementActivity;
import com.cmic.module_main.ui.activity.HandUpShowAdActivity;
import com.cmic.module_main.ui.activity.HomeActivity;
import com.cmic.module_main.ui.activity.MyDeviceActivity;
import com.cmic.module_main.ui.activity.OneKeyLoginActivity;
import com.cmic.module_main.ui.activity.SmsLoginActivity;
import com.cmic.module_main.ui.activity.SplashActivity;
import com.cmic.module_main.ui.activity.WelcomeActivity;
import com.cmic.module_main.utils.LoginUtils;
import com.ixvono.business.listener.BusinessLoginCbListener;
import com.ixvono.core.cmccauth.bean.AuthSimInfo;
import com.ixvono.core.juphoonwrapper.ILoginWrapper;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexLoginWrapper;
import com.ixvono.core.listener.LoginCallbackListener;
import com.fendarel.module.base.Module;
import com.fendarel.module.proxys.modulemain.IMainServer;
import com.fendarel.module.proxys.modulemain.IMainUI;

public class MainModule extends Module<IMainUI, IMainServer> {

    /**
     * Holds no state; every method either checks an activity's type or acts through an Intent or a
     * HomeActivity cast, so one instance serves all callers.
     */
    private IMainUI mIMainUI = new IMainUI() {
        @Override
        public boolean isWelcomeActivity(Activity activity) {
            return activity instanceof WelcomeActivity;
        }

        @Override
        public boolean isHomeActivity(Activity activity) {
            return activity instanceof HomeActivity;
        }

        // Starts MyDeviceActivity with the two values under the extra keys "token" and "epid"; a
        // null context does nothing. No task flags are added here, unlike the welcome, login and
        // home launchers.
        @Override
        public void goDeviceActivity(Context context, String pc_token, String pc_epid) {
            if (context != null) {
                Intent intent = new Intent(context, MyDeviceActivity.class);
                intent.putExtra("token", pc_token);
                intent.putExtra("epid", pc_epid);
                context.startActivity(intent);
            }
        }

        @Override
        public void goWelcomeActivity(Context context, Bundle bundle) {
            if (context != null) {
                Intent intent = new Intent(context, WelcomeActivity.class);
                // NEW_TASK together with CLEAR_TASK discards every activity already in the target
                // task, so WelcomeActivity becomes its only screen and Back cannot return to what
                // was open before; the bundle's extras are copied only when a bundle is given.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (null != bundle) {
                    intent.putExtras(bundle);
                }
                context.startActivity(intent);
            }
        }

        @Override
        public boolean isSplashActivity(Activity activity) {
            return activity instanceof SplashActivity;
        }

        @Override
        public void goOneKeyLoginActivity(Context context, boolean isChecked, boolean is_multi_lan) {
            if (context != null) {
                Intent intent = new Intent(context, OneKeyLoginActivity.class);
                intent.putExtra("isChecked", isChecked);
                intent.putExtra("is_multi_lan", is_multi_lan);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        }

        @Override
        public void goSmsLoginActivity(Context context, boolean isChecked, boolean is_multi_lan) {
            if (context != null) {
                Intent intent = new Intent(context, SmsLoginActivity.class);
                intent.putExtra("isChecked", isChecked);
                intent.putExtra("is_multi_lan", is_multi_lan);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        }

        @Override
        public void goHomeActivity(Context context, boolean isChecked, boolean is_multi_lan) {
            if (context != null) {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.putExtra("isChecked", isChecked);
                intent.putExtra("is_multi_lan", is_multi_lan);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        }

        // Returns a bare Intent with no flags or extras, leaving both to the caller; unlike the go
        // methods there is no null check on context here.
        @Override
        public Intent getWelcomeActivityIntent(Context context) {
            return new Intent(context, WelcomeActivity.class);
        }

        @Override
        public Intent getHomeActivityIntent(Context context) {
            return new Intent(context, HomeActivity.class);
        }

        // Callers must pass a HomeActivity here and to every other method below that casts without
        // a type check; any other Context makes the cast throw ClassCastException.
        @Override
        public DragBubbleView getDragBubble(Context context) {
            return ((HomeActivity) context).getDragBubble();
        }

        @Override
        public void setShowT9Key(Context context, boolean isShow) {
        }

        @Override
        public FragmentManager getSupportFragmentManager(Context context) {
            return ((HomeActivity) context).getSupportFragmentManager();
        }

        // Contexts that are not a HomeActivity are ignored here, in contrast to the unchecked
        // casts around it.
        @Override
        public void setScrollable(Context context, boolean scrollable) {
            if (context instanceof HomeActivity) {
                ((HomeActivity) context).getHomeTabViewPager().setScrollable(scrollable);
            }
        }

        @Override
        public void setWorkbenchIcon(Context context, String iconUrl) {
            ((HomeActivity) context).setWorkbenchIcon(iconUrl);
        }

        @Override
        public void setWorkbenchTitle(Context context, String title) {
            ((HomeActivity) context).setWorkbenchTitle(title);
        }

        @Override
        public void setCurrentTab(Context context, HomeTab.BottomTab bottomTab) {
            ((HomeActivity) context).getHomeTabViewPager().setCurrentTab(bottomTab);
        }

        @Override
        public void setMessageBadge(Context context, int badge) {
            ((HomeActivity) context).setMessageBadge(badge);
        }

        // Returns false for a null context or for any context that is not a HomeActivity.
        @Override
        public boolean getMultiLanChange(Context context) {
            if (null != context && context instanceof HomeActivity)
                return ((HomeActivity) context).getMultiLanChange();
            return false;
        }

        @Override
        public void resetMultiLanChange(Context context) {
            ((HomeActivity) context).resetMultiLanChange();
        }

        @Override
        public HomeTab.BottomTab getCurrentTab(Context context) {
            return ((HomeActivity) context).getCurrentTab();
        }

        @Override
        public void goToWorkPlatform(Activity activity, String enterpriseId) {
            ((HomeActivity) activity).goToWorkPlatform(enterpriseId);
        }

        // Plain startActivity from the given activity without flags, so AgreementActivity stacks
        // on top of it and Back returns there.
        @Override
        public void goToAgreementPage(Activity activity) {
            Intent it = new Intent(activity, AgreementActivity.class);
            activity.startActivity(it);
        }

        // Acts only when given a WelcomeActivity; null or any other activity is ignored.
        @Override
        public void welcomeActivityToMainActivity(Activity activity) {
            if (null != activity && activity instanceof WelcomeActivity) {
                WelcomeActivity welcomeActivity = (WelcomeActivity) activity;
                welcomeActivity.goToHomeActivity();
            }
        }

        @Override
        public Intent getHandUpShowAdActivityIntent(Context context) {
            return new Intent(context, HandUpShowAdActivity.class);
        }
    };

    /**
     * Each call looks up LoginUtils.getInstance() at call time instead of keeping a reference, so
     * whatever instance LoginUtils returns at that moment is the one used.
     */
    private final IMainServer mIMainServer = new IMainServer() {
        @Override
        public void setLoginListener(LoginListener listener) {
            LoginUtils.getInstance().setLoginListener(listener);
        }

        // Adds the listener through registerLoginListener; removeLoginStateListener must later be
        // given the same object to undo the registration.
        @Override
        public void setLoginStateListener(LoginStateListener listener) {
            LoginUtils.getInstance().registerLoginListener(listener);
        }
        @Override
        public void removeLoginStateListener(LoginStateListener listener) {
            LoginUtils.getInstance().removeLoginListener(listener);
        }
        // The relogin error flag, message and code live in LoginUtils: setReloginError writes all
        // three at once, and the three getters read them back separately.
        @Override
        public boolean getReloginError() {
            return LoginUtils.getInstance().getReloginError();
        }
        @Override
        public void setReloginError(boolean status, String errorMsg, String errorCode) {
            LoginUtils.getInstance().setReloginError(status, errorMsg, errorCode);
        }
        @Override
        public String getReloginMsg() {
            return LoginUtils.getInstance().getReloginMsg();
        }
        @Override
        public String getReloginErrorCode() {
            return LoginUtils.getInstance().getReloginErrorCode();
        }

        // Fills in the user name from LoginUtils, so callers supply only the day offset and the
        // error code.
        @Override
        public void upLoadLoginLog(Context context, int daysOffset, String errorCode) {
            LoginUtils.upLoadLoginLog(context, LoginUtils.getInstance().getLoginUserName(), daysOffset,
                    errorCode);
        }

        @Override
        public void loginReset() {
            LoginUtils.getInstance().reset();
        }

        @Override
        public void loginInit() {
            // Calls getInstance only for its side effects and discards the result, whereas
            // initLoginUtil also calls init() on it.
            LoginUtils.getInstance();
        }

        @Override
        public void login(String number, String token) {

        }

        @Override
        public void clearLoginLocalCache() {
            LoginUtils.getInstance().clearLocalCache();
        }

        @Override
        public void goLogout() {
            LoginUtils.getInstance().goLogout();
        }

        @Override
        public String getLoginUserName() {
            return LoginUtils.getInstance().getLoginUserName();
        }

        @Override
        public String getLoginUserNameWithCountryCode() {

            return LoginUtils.getInstance().getLoginUserNameWithCountryCode();
        }

        @Override
        public int getLoginState() {
            return LoginUtils.getInstance().getLoginState();
        }

        @Override
        public boolean getShouldAutoLogin() {
            return LoginUtils.getInstance().getShouldAutoLogin();
        }

        @Override
        public void goLoginByCache(Context context) {
            LoginUtils.getInstance().goLoginByCache(context);
        }

        @Override
        public void loginKeepAlive() {
            LoginUtils.getInstance().keepAlive();
        }

        @Override
        public boolean isLogined() {
            return LoginUtils.getInstance().isLogined();
        }

        @Override
        public AuthSimInfo getSimInfo(Context context) {
            return LoginUtils.getInstance().getSimInfo(context);
        }

        @Override
        public boolean isCacheLogin() {
            return LoginUtils.getInstance().isCacheLogin();
        }

        @Override
        public boolean isLimitUser() {
            return LoginUtils.getInstance().isLimitUser();
        }

        @Override
        public boolean getLoginOutState() {
            return LoginUtils.getInstance().getLoginOutState();
        }

        // Answers from ZenrimexLoginWrapper.getInstance() rather than from LoginUtils.
        @Override
        public ILoginWrapper getILoginWrapper() {
            return ZenrimexLoginWrapper.getInstance();
        }

        // Maps each LoginConfTime constant to the static field of the same name on
        // ZenrimexLoginWrapper; for example DMStartTime_youshu returns
        // ZenrimexLoginWrapper.DMStartTime_youshu. A null or unmatched value keeps the initial 0,
        // because the == comparisons do not throw on null.
        @Override
        public long getLoginConfTime(LoginConfTime confTime) {
            long time = 0;
            if (confTime == LoginConfTime.CMCCStartTime) {
                time = ZenrimexLoginWrapper.CMCCStartTime;
            } else if (confTime == LoginConfTime.DMStartTime) {
                time = ZenrimexLoginWrapper.DMStartTime;
            } else if (confTime == LoginConfTime.DMStartTime_youshu) {
                time = ZenrimexLoginWrapper.DMStartTime_youshu;
            } else if (confTime == LoginConfTime.ZTEStartTime) {
                time = ZenrimexLoginWrapper.ZTEStartTime;
            }
            return time;
        }

        // Answers from BusinessLoginCbListener.getInstance() rather than from LoginUtils.
        @Override
        public LoginCallbackListener getLoginCallbackListener() {
            return BusinessLoginCbListener.getInstance();
        }

        // Returns the fully qualified class name, so callers can identify the launch screen
        // without referring to WelcomeActivity's class.
        @Override
        public String getLaunchActivityString() {
            return WelcomeActivity.class.getName();
        }

        @Override
        public int checkLoginType(Context context) {
            return LoginUtils.getInstance().checkLoginType(context);
        }

        @Override
        public Intent createOneKeyLoginIntent(Context context) {
            return OneKeyLoginActivity.createIntent(context);
        }

        @Override
        public Intent createSmsLoginIntent(Context context) {
            return SmsLoginActivity.createIntent(context);
        }

        // Passes the subscription id through unchanged; choosing which SIM to log in with is left
        // to LoginUtils.
        @Override
        public void goLoginBySimId(Context context, int subId) {
            LoginUtils.getInstance().goLoginBySimId(context, subId);
        }

        @Override
        public void goLogin() {
            LoginUtils.getInstance().goLogin();
        }

        @Override
        public void initLoginUtil() {
            LoginUtils.getInstance().init();
        }
    };

    @Override
    public String getName() {
        return "MainModule";
    }

    @Override
    public int getVersion() {
        return 0;
    }

    /**
     * Both getters return the same field object on every call, so callers may keep the reference.
     */
    @Override
    public IMainUI getUiInterface() {
        return mIMainUI;
    }

    @Override
    public IMainServer getServiceInterface() {
        return mIMainServer;
    }

}
