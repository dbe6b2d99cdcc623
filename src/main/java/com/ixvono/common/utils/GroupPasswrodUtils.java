/*
 * Looks up a group by its password and reports the outcome to an activity. groupPasswrodUtilsInit
 * must run first, because getGroupInfoFromGp posts to the static mHandler it creates.
 * getGroupInfoFromGp posts a 15 s timeout (10015), fetches an auth token, reads rUrl and token
 * from its JSON and enqueues a GET to rUrl plus RCSGROUPSEARCHBYGP with the password and token as
 * headers. Every outcome comes back to the handler as a code: 52144 for unreadable token JSON,
 * 10003 for auth failure, empty rUrl or network failure, otherwise the HTTP status. The handler
 * cancels any pending timeout, drops the result if the activity is gone or finishing, and
 * otherwise calls handleRest.
 */
package com.ixvono.common.utils;

import android.os.Handler;
import android.os.Message;

import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.cmccauth.RcsAuth;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GroupPasswrodUtils {

    public static void groupPasswrodUtilsInit(BaseActivity activity) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so this must
        // run on a thread that has one; each call replaces the previous static handler.
        mHandler = new GroupPasswordHandler(activity);
    }

    static class GroupPasswordHandler extends Handler {
        /**
         * Held weakly so the static handler does not keep a finished activity in memory.
         */
        private WeakReference<BaseActivity> activityWeakReference;

        public GroupPasswordHandler(BaseActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Removes from the static mHandler, which is this instance unless a later init
            // replaced it. It only cancels a timeout still pending: if 10015 is delivered first, a
            // later result still reaches handleRest.
            mHandler.removeMessages(10015);
            BaseActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            if (msg.what == 200) {
                activity.handleRest(msg.what, msg.getData().getString("REST"), msg.getData().getString("GPWORD"), msg.getData().getString("NAME"));
            } else {
                // For 10003, 52144 and 10015 no bundle was set, so getData() yields an empty
                // Bundle and the name passed on is null.
                activity.handleRest(msg.what, "", "", msg.getData().getString("NAME"));
            }
        }
    }

    static GroupPasswordHandler mHandler;
    static String TAG = "GroupPasswrodUtils";

    public static void getGroupInfoFromGp(final String groupPassword, final String groupName) {
        // 10015 is delivered as a timeout if no result arrives within 15 seconds
        mHandler.sendEmptyMessageDelayed(10015, 15 * 1000);
        AuthWrapper.getInstance(MyApplication.getAppContext()).getRcsAuth(new RcsAuth() {
            @Override
            public void onSuccess(String tokenAndActKey) {
                LogF.i(TAG, "getTokenAndActGroupDirectJoin onSuccess");
                String rUrl;
                String token;
                try {
                    JSONObject jsonObject = new JSONObject(tokenAndActKey);
                    // getString throws JSONException when a key is missing, so a missing rUrl or
                    // token ends in code 52144, not 10003.
                    rUrl = jsonObject.getString(Constant.RURL);
                    token = jsonObject.getString(Constant.TOKEN);
                } catch (JSONException e) {
                    LogF.e(TAG, "getTokenAndActGroupDirectJoin onSuccess e : " + e.getMessage());
                    Message message = new Message();
                    message.what = 52144;
                    mHandler.sendMessage(message);
                    return;
                }
                // An empty rUrl is reported with 10003, the same code as an auth or network
                // failure, so the activity cannot tell these apart.
                if (!StringUtils.isEmpty(rUrl)) {
                    String url = rUrl + Constant.RCSGROUPSEARCHBYGP;
                    LogF.d(TAG, "groupSearch url: " + url);
                    OkHttpClient mOkHttpClient = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(url)
                            .addHeader(Constant.PASSWORD, groupPassword)
                            .addHeader(Constant.TOKEN, token)
                            .build();
                    Call call = mOkHttpClient.newCall(request);
                    // enqueue returns at once; the callback fires later on an OkHttp thread and
                    // hands its result to mHandler.
                    call.enqueue(new GroupPasswordCallback(groupPassword, groupName));
                } else {
                    LogF.e(TAG, "getTokenAndActGroupDirectJoin onSuccess rUrl == null");
                    Message message = new Message();
                    message.what = 10003;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                LogF.e(TAG, "getTokenAndActGroupDirectJoin onFailed errorCode : " + errorCode);
                Message message = new Message();
                message.what = 10003;
                mHandler.sendMessage(message);
            }
        });
    }

}
