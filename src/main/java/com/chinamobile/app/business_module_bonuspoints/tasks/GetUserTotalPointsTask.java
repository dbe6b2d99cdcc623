/*
 * Fetches the user's total bonus points and sign-in flag from the server, caches them in static
 * fields and shared preferences, then sends an update broadcast. handleTask blocks its thread
 * while it waits for the auth token callback, so it has to run off the main thread. getTotalPoint
 * reads the cached total and falls back to the stored preference. logOutClear resets the static
 * state and the stored value.
 */
package com.chinamobile.app.business_module_bonuspoints.tasks;

import android.content.Intent;
import android.text.TextUtils;

import com.chinamobile.app.business_module_bonuspoints.http.PointTaskHttpLoader;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.AuthWrapper;

public class GetUserTotalPointsTask extends BasePointTask {
    private static final String LAST_TOTAL_TASK = "last_total_task";
    private static final String TAG = GetUserTotalPointsTask.class.getSimpleName();
    private String mToken;
    /**
     * An empty value means the total is not loaded yet; getTotalPoint then reads the preference,
     * which defaults to "0".
     */
    private static String mTotalPoint = "";
    private static boolean mHasSign = false;
    private static long mLastUpdateTime = 0;
    private static boolean mHasInit = false;

    public GetUserTotalPointsTask(String mRawTaskId) {
        super(mRawTaskId);
    }

    public static String getTotalPoint(){
        if (TextUtils.isEmpty(mTotalPoint)){
            mTotalPoint = (String) SharePreferenceUtils.getParam(MyApplication.getAppContext(), LAST_TOTAL_TASK, "0");
        }
        return mTotalPoint;
    }

    public static void logOutClear(){
        mTotalPoint = "";
        mHasInit = false;
        mHasSign = false;
        SharePreferenceUtils.setParam(MyApplication.getAppContext(), LAST_TOTAL_TASK, "0");
    }

    public static boolean hasSign(){
        return mHasSign;
    }
    
    @Override
    public boolean handleTask() {
        // The callback fills mToken. The failure path stores "-1" as a marker so that the polling
        // loop below ends on either outcome.
        AuthWrapper.getInstance(MyApplication.getAppContext()).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onSuccess(String username, String password) {

            }

            @Override
            public void onSuccess(String token) {
                mToken = token;
            }

            @Override
            public void onFail(int errorCode) {
                mToken = "-1";
            }
        });
        // Polls once a second until one of the callbacks has set mToken.
        while (TextUtils.isEmpty(mToken)) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if ("-1".equals(mToken)) {
            LogF.e(TAG, "uploadAllDoneTasks ,token is -1");
        } else {
            PointTaskHttpLoader.HttpUserPointsModel model = PointTaskHttpLoader.queryUserTotalPoints(mToken);
            String point = "";
            if (model != null)
                point = model.getPoints();
            LogF.i(TAG,  "getUser point origin:" + point);
            // Totals longer than six characters are replaced, so for example "1234567" becomes
            // "999999".
            if (!TextUtils.isEmpty(point) && point.length() > 6)
                point = "999999";
            LogF.i(TAG,  "getUser point after handle:" + point);
            // An empty result leaves the previously cached total in place, but the sign flag is
            // still recomputed and the broadcast is still sent.
            if (!TextUtils.isEmpty(point)) {
                SharePreferenceUtils.setParam(MyApplication.getAppContext(), LAST_TOTAL_TASK, point);
                mTotalPoint = point;
            }
            // A null model or any sign value other than 1 clears the flag.
            if (model != null && model.getSign() == 1){
                mHasSign = true;
            } else{
                mHasSign = false;
            }
            mHasInit = true;
            Intent intent = new Intent("com.cmic.chatbotapp.action.user.total.point.update");
            MyApplication.getAppContext().sendBroadcast(intent);
        }
        return false;
    }
}
