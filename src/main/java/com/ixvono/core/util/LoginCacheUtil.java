/*
 * Wipes the cached login after a SIM change. It blanks the stored number, password and IMSI
 * preferences, deletes the database, and records an empty login user with login state 0. It also
 * clears the login user held by the auth wrapper and the cached nickname.
 */
package com.ixvono.core.util;

import android.content.Context;

import com.cmcc.cmrcs.android.ui.utils.NickNameUtils;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.db.DBHelper;
import com.ixvono.core.db.LoginDaoImpl;

public class LoginCacheUtil {

    private static final String TAG = "LoginCacheUtil";

    /**
     * sim 卡改变，需要clear 表
     */
    public static void simChangedClearLocalCache(Context mMainContext) {
        LogF.e(TAG, "  simChangedClearLocalCache...");
        // These keys are overwritten with empty strings, not removed, so later reads see ""
        // instead of a missing entry.
        SharePreferenceUtils.setDBParam(mMainContext, "cmcc_number_fortoken", "");
        SharePreferenceUtils.setDBParam(mMainContext, "cmcc_password_fortoken", "");
        SharePreferenceUtils.setDBParam(mMainContext, "cmcc_number", "");
        SharePreferenceUtils.setDBParam(mMainContext, "LOGIN_SIM_IMSI", "");
        DBHelper.getInstance(mMainContext).onDeleteDatabase(mMainContext);
        LoginDaoImpl.getInstance().insertLoginUser(mMainContext, "");
        LoginDaoImpl.getInstance().insertLoginState(mMainContext, 0);
        AuthWrapper.getInstance(mMainContext).setLoginUser("");
        NickNameUtils.clearLoginUserCache();
    }

}
