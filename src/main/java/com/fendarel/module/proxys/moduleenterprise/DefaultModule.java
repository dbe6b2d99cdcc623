/*
 * Supplies a fallback enterprise module whose UI and server interfaces do nothing: every
 * value-returning method gives null, false or 0, and every void method has an empty body. The
 * module builds one instance of each interface along with itself. getUiInterface and
 * getServiceInterface hand out those same instances on every call. Callers going through this
 * module must therefore cope with null Intents, Fragments, Strings and Observables, and no
 * callback they pass in is ever invoked.
 */
package com.fendarel.module.proxys.moduleenterprise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cmcc.cmrcs.android.ui.WebConfig;
import com.cmcc.cmrcs.android.ui.callback.Callback;
import com.cmcc.cmrcs.android.ui.view.HomeTab;
import com.fendarel.module.base.Module;

import rx.Observable;

public class DefaultModule extends Module<IEnterPriseUI, IEnterPriseServer> {

    /**
     * Fixed name returned by getName; the main module's DefaultModule uses a different name, so
     * the two can be told apart.
     */
    private static final String NAME = "EnterPriseDefaultModule";

    /**
     * Anonymous IEnterPriseUI created once per DefaultModule; it keeps no state, so sharing it
     * across callers has no side effects.
     */
    private IEnterPriseUI mDefaultEnterPriseUI = new IEnterPriseUI() {

        @Override
        public Intent getEnterPriseIntent(Context context, String teamId) {
            // No Intent is built; callers receive null for both the enterprise Intent and the
            // shortcut Intent.
            return null;
        }

        @Override
        public Intent createShortcutIntent(Context context, String teamId) {
            return null;
        }

        @Override
        public void gotoEnterpriseH5Activity(Context context, @NonNull WebConfig teamId) {

        }

        @Override
        public void gotoEnterpriseH5ProcessActivity(Context context, @NonNull WebConfig teamId) {

        }

        @Override
        public void jumpToBrowserOther(Context context, @NonNull WebConfig webConfig) {

        }

        @Override
        public void jumpToBrowserWithShare(Context context, @NonNull String teamId) {

        }

        @Override
        public void jumpToCommonBrowserWithShare(Context context, @NonNull String teamId) {

        }

        @Override
        public void jumpToCreateTeamPage(Context context) {

        }

        @Override
        public void jumpToCreateTeamPageOther(Context context) {

        }

        @Override
        public void jumpToBrowser(Context context, @NonNull String teamId) {

        }

        @Override
        public void jumpToBrowser(Context context, @NonNull WebConfig webConfig) {

        }

        @Override
        public void jumpToBrowserForResult(final @NonNull Activity activity, final @NonNull WebConfig webConfig) {

        }

        @Override
        public void openWorkBranchHomePage(Context context) {

        }

        @Override
        public Fragment getEnterpriseNativeFragment() {
            return null;
        }

        @Override
        public String getMoaFullUrl(Context context) {
            return null;
        }

        @Override
        public void notifyEnterprisesChange(Context context) {

        }

        @Override
        public void notifyEnterprisesChangeAfterExitTeam(Context context) {

        }

        @Override
        public void changeEnterprise(String enterpriseId, Fragment fragment) {

        }

        // Registration and the matching unregister below both ignore the callback, so it is never
        // stored and never called.
        @Override
        public void registerOnCreateTeamDoneListener(Activity activity, Callback<String> uiCallback) {

        }

        @Override
        public void unRegisterOnCreateTeamDoneListener(Activity activity, Callback<String> uiCallback) {

        }

        @Override
        public String getEnterpriseIcon(Context mContext, String mCurrentTeamId) {
            return null;
        }

        // With false here and 0 from getEnterpriseAuthIcon, callers see no default work platform
        // and no icon; 0 is never a valid Android resource id.
        @Override
        public boolean isDefaultWorkPlatform(Context mContext) {
            return false;
        }

        @Override
        public String getDefaultTeamEnterpriseId() {
            return null;
        }

        // The asynchronous overload never invokes the callback, so code waiting on it gets no
        // answer, unlike the synchronous overload, which at least returns null.
        @Override
        public void getDefaultTeamEnterpriseId(Callback<String> callback) {

        }

        @Override
        public void openDefaultTeamSettingPage() {

        }

        @Override
        public int getEnterpriseAuthIcon(Context mContext, String mCurrentTeamId) {
            return 0;
        }

        @Override
        public void checkIfNeedShowDialog(Activity activity, HomeTab homeTab) {

        }

        // Delegates to Object.hashCode, so identity hashing is unchanged.
        @Override
        public int hashCode() {
            return super.hashCode();
        }
    };

    /**
     * Anonymous IEnterPriseServer built once per module; exitEnterprise and
     * requestEnterpriseCreator return null rather than an empty Observable, so subscribing to
     * their result directly fails with a NullPointerException.
     */
    private IEnterPriseServer mDefaultEnterPriseServer = new IEnterPriseServer() {

        @Override
        public Observable<String> exitEnterprise(Context context, String enterpriseId) {
            return null;
        }

        @Override
        public Observable<String> requestEnterpriseCreator(Context context, String enterpriseId) {
            return null;
        }

        @Override
        public void gotoEnterpriseManager(Context context, String mCurrentTeamId, String cardName) {

        }

        @Override
        public void preloadEnterpriseData(Context mContext) {

        }

        @Override
        public void startBrowserProcess(Context mContext) {

        }

        @Override
        public void logout(Context mContext) {

        }

        @Override
        public void registerLogoutListener(Context mContext) {

        }

        @Override
        public void setWorkBranchVisible(boolean visible) {

        }

        @Override
        public boolean getWorkBranchTabVisible() {
            return false;
        }

        // The okhttp3 Callback passed here is never called, so no enterprise id is ever delivered.
        @Override
        public void getEnterpriseIdByGoupId(String url, okhttp3.Callback callback) {

        }
    };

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
    public IEnterPriseUI getUiInterface() {
        return mDefaultEnterPriseUI;
    }

    @Override
    public IEnterPriseServer getServiceInterface() {
        return mDefaultEnterPriseServer;
    }
}
