/*
 * Helpers for multi-party calling that check the logged-in user's remaining call duration stored
 * in preferences, show a duration tip dialog, and keep a first-use flag in their own
 * SharedPreferences file.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cmcc.cmrcs.android.ui.dialogs.IKnowDialog;
import com.cmic.module_base.R;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.db.LoginDaoImpl;

public class MultiCallTipUtils {

    public static int ANDFETION_CALL = 100;

    public static boolean checkHasDuration(Context mContext) {
        boolean result = false;
        // The duration key is prefixed with the logged-in number, so each account has its own
        // counter; with no logged-in number the result is false.
        String mLocalNum = LoginDaoImpl.getInstance().queryLoginUser(mContext);
        if (!TextUtils.isEmpty(mLocalNum)) {
            //查看当前是否有时长
            int leftDuration = (Integer) SharePreferenceUtils.getParam(mContext,
                    mLocalNum + "multi_call_duration_left",
                    Integer.valueOf(0));
            // A missing key falls back to 0, which counts as no duration left.
            result= leftDuration > 0;
        }
        return result;
    }

    public static void createAndfetionCallDialog(Context mContext) {
        String content = mContext.getString(R.string.calltype_multicall_duration_tip);
        IKnowDialog sureDialog = new IKnowDialog(mContext, content, mContext.getString(R.string.got_it));
        sureDialog.mBtnOk.setTextColor(0xff4184f3);
        sureDialog.show();
    }

    /**
     * Reads true until setFirstMultiCall has stored false; both methods use the same preference
     * file and key.
     */
    public static boolean getFirstMultiCall(Context mContext) {
        SharedPreferences info = mContext.getSharedPreferences("first_multi_call_info",
                Context.MODE_PRIVATE);
        boolean isFrist = info.getBoolean("is_first_multi_call", true);
        return isFrist;
    }
    public static void setFirstMultiCall(Context mContext) {
        SharedPreferences info = mContext.getSharedPreferences("first_multi_call_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = info.edit();
        editor.putBoolean("is_first_multi_call", false);
        // apply writes to disk asynchronously, but later reads in this process already see false.
        editor.apply();
    }

}
