/*
 * Decides at app start between automatic login from cached credentials and a manual login screen.
 * initialize compares the IMSIs of the current SIMs with the SIM string saved at the last login; a
 * match triggers cache login and the home page, while anything else logs out, clears the local
 * cache and opens either the one-key or the SMS login activity. It also logs device and app
 * version details.
 */
package com.cmic.module_main.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.chinamobile.app.utils.CommonUtils;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmic.module_main.ui.activity.OneKeyLoginActivity;
import com.cmic.module_main.ui.activity.SmsLoginActivity;
import com.cmic.module_main.ui.constract.StartLoadingContract;
import com.cmic.module_main.utils.LoginUtils;
import com.galratec.module_main.R;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.bean.AuthSimInfo;

public class StartLodingPresenterImpl implements StartLoadingContract.IPresenter {
    private static final String TAG = "StartLodingPresenterImpl";
    public boolean isGettingSimInfoFromNetReOK = false;
    private StartLoadingContract.IView mView;

    /**
     * Static, so all instances share the application context set by the most recent constructor.
     */
    private static Context mContext;
    private static AuthSimInfo mSimInfo;

    public StartLodingPresenterImpl(StartLoadingContract.IView view) {
        mView = view;
        mContext = MyApplication.getAppContext();
    }

    @Override
    public void start() {
        LogF.e(TAG, "presenter start");
    }

    private void initLogin() {

        Intent it = new Intent();
        // The view is cast to Activity, so this path needs a view that is an Activity. Type 0
        // opens one-key login; 1 and every other value open SMS login.
        int loginType = LoginUtils.getInstance().checkLoginType((Activity) mView);

        if (loginType == 0) {
            it.setClass(mContext, OneKeyLoginActivity.class);
        } else if (loginType == 1) {
            it.setClass(mContext, SmsLoginActivity.class);
        } else {
            LogF.e(TAG, "initLogin 无卡,或者卡未准备好..");
            it.setClass(mContext, SmsLoginActivity.class);
        }
        mView.startActivityByInten(it);
    }

    public void initialize() {
        checkLoginMode();
        StringBuilder sysmsg = new StringBuilder();
        sysmsg.append(mContext.getString(R.string.brand)).append(Build.BRAND).append("\n");
        sysmsg.append(mContext.getString(R.string.model)).append(Build.MODEL).append("\n");
        sysmsg.append(mContext.getString(R.string.edition)).append(Build.VERSION.RELEASE).append("\n");
        sysmsg.append(mContext.getString(R.string.app_v)).append(CommonUtils.getVersionName(mContext)).append("\n");
        LogF.i(TAG, sysmsg.toString());

    }

    private void checkLoginMode() {

        AuthSimInfo nowSimInfo = LoginUtils.getInstance().getSimInfo(mContext);
        String nowInfo = "";
        // With no SIM, nowInfo stays empty and the isEmpty check below forces manual login even
        // when the cached value is empty too.
        if (nowSimInfo.getSimCount() != 0) {
            // Example: IMSIs A and B give "A B", and that exact string must equal the cached
            // login_sim_info value for automatic login.
            nowInfo = nowSimInfo.getImsi1() + " " + nowSimInfo.getImsi2();
        }
        String cacheSimInfo = (String) SharePreferenceUtils.getDBParam("login_info", mContext, "login_sim_info", "");
        if (!TextUtils.isEmpty(nowInfo) && nowInfo.equals(cacheSimInfo)) {

            LogF.i(TAG, "----当前sim卡信息与缓存一致，进行缓存自动登录----");
            LoginUtils.getInstance().goLoginByCache(mContext);
            mView.loadSmsCacheAndGoToHomePage();
        } else {
            LogF.i(TAG, "----当前sim卡信息与缓存不一致，需要手动登录----");
            LoginUtils.getInstance().setLoginOut(true);
            LoginUtils.getInstance().clearLocalCache();
            initLogin();
        }
    }

}
