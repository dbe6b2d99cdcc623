/*
 * Drives the SMS-code login screen: getSmsCode checks the number, enforces a per-number daily
 * request quota kept in shared preferences, starts a 60-second countdown and asks AuthWrapper to
 * send the code, while smsLogin checks the input and hands off to LoginUtils. start must run
 * before getSmsCode or cancelTimer, because it creates the AuthWrapper and the timer they use. The
 * countdown state is shared between the presenter and its inner timer, and the view reads the
 * finished flag through getCountTimeStatus to block repeat taps.
 */
package com.cmic.module_main.ui.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import com.chinaMobile.MobileAgent;
import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.CommonUtils;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmcc.sso.sdk.auth.TokenListener;
import com.cmic.module_main.ui.constract.SmsLoginContract;
import com.cmic.module_main.utils.LoginUtils;
import com.galratec.module_main.R;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.AuthWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsLoginPresenterImpl implements SmsLoginContract.Presenter {
    private Context context;
    private String TAG = SmsLoginPresenterImpl.class.getSimpleName();
    /**
     * Countdown length in milliseconds; with the 1000 ms interval used in start this gives the 60
     * ticks that the 60 - tickTimes label in onTick assumes.
     */
    private static int COUNT_TIMES = 60000;
    private GetSmsCount getSmsCount;
    /**
     * Number of onTick calls in the current countdown; onFinish and cancelTimer reset it to 0 so
     * the next countdown label starts again from 59S.
     */
    private int tickTimes;
    private boolean isCountTimeFinished = true;//控制重复点击 为了60s的倒计时
    private SmsLoginContract.View view;
    private AuthWrapper authWrapper;

    public SmsLoginPresenterImpl(SmsLoginContract.View view) {
        this.view = view;
        this.context = MyApplication.getAppContext();
    }

    @Override
    public void start() {
        authWrapper = AuthWrapper.getInstance(context);
        getSmsCount = new GetSmsCount(COUNT_TIMES, 1000);
    }

    /**
     * 获取短信验证码的倒计时
     */
    @Override
    public void getSmsCode() {
        final String phoneNum = view.getAccount();
        if (!AndroidUtil.isNetworkConnected(context)){
            BaseToast.show(context,context.getString(R.string.network_error));
            return;
        }
        if (!PhoneUtils.isPhoneNumber(phoneNum)) {
            BaseToast.show(context,context.getString(R.string.input_correct_num));
            return;
        }
        // Quota state is stored per number under the SMS-CODE-TIME- and SMS-CODE-COUNT- keys;
        // missing values default to 0, which isToday treats as more than a day ago, so a fresh
        // count of 1 starts.
        long profiletime = (long) SharePreferenceUtils.getDBParam(this.context, "SMS-CODE-TIME-" + phoneNum, 0L);
        int profileCount = (int) SharePreferenceUtils.getDBParam(this.context, "SMS-CODE-COUNT-" + phoneNum, 0);
        // The time is rewritten on every counted request, so the 24-hour window runs from the
        // latest request. Example: a stored count of 3 becomes 4 and the send goes ahead; 7
        // becomes 8 with a warning toast naming 8; 9 becomes 10 with the upper-limit toast; 10 or
        // more shows the failure toast and returns without sending.
        if (!isToday(profiletime)) {
            SharePreferenceUtils.setDBParam(this.context, "SMS-CODE-TIME-" + phoneNum, System.currentTimeMillis());
            SharePreferenceUtils.setDBParam(this.context, "SMS-CODE-COUNT-" + phoneNum, 1);
        } else if (profileCount < 7) {
            profileCount++;
            SharePreferenceUtils.setDBParam(this.context, "SMS-CODE-TIME-" + phoneNum, System.currentTimeMillis());
            SharePreferenceUtils.setDBParam(this.context, "SMS-CODE-COUNT-" + phoneNum, profileCount);
        } else if (profileCount == 7 || profileCount == 8) {
            profileCount++;
            SharePreferenceUtils.setDBParam(this.context, "SMS-CODE-TIME-" + phoneNum, System.currentTimeMillis());
            SharePreferenceUtils.setDBParam(this.context, "SMS-CODE-COUNT-" + phoneNum, profileCount);
            BaseToast.show(this.context, this.context.getString(R.string.msg_code_limit) + profileCount + this.context.getString(R.string.ci));
        } else if (profileCount == 9) {
            profileCount++;
            SharePreferenceUtils.setDBParam(this.context, "SMS-CODE-TIME-" + phoneNum, System.currentTimeMillis());
            SharePreferenceUtils.setDBParam(this.context, "SMS-CODE-COUNT-" + phoneNum, profileCount);
            BaseToast.show(this.context, this.context.getString(R.string.msg_limit_upper));
        } else if (profileCount >= 10) {
            BaseToast.show(this.context, this.context.getString(R.string.get_msg_code_fail));
            return;
        }
        // The countdown and the disabled button start before the network call, so they run
        // whatever the send result turns out to be.
        getSmsCount.start();
        isCountTimeFinished = false;
        view.updateGetSmsStatus(this.context.getString(R.string.get_msg_code), false);
        view.showProgressDialog(this.context.getString(R.string.sending_wait));
        if(MyApplication.INCLUDE_YOUSHU){
            MobileAgent.onEvent(this.context,"SMS_code_Initiate");
        }
        // The result arrives asynchronously; only resultCode reaches the view, and a null or
        // malformed response produces no call to the view.
        authWrapper.getSmscode(phoneNum, "3", new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject jsonObject) {
                LogF.e(TAG, "get smscode result:" + jsonObject);
                if (null != jsonObject) {
                    try {
                        int resultCode = jsonObject.getInt("resultCode");
                        view.handleSmsCodeResult(resultCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 通过验证码登录
     */
    @Override
    public void smsLogin() {
        String loginName = view.getAccount();
        String smsCode = view.getSmsCode();
        // This fixed account string takes the password login path with the entered code as the
        // password, skipping the number and code checks below.
        if (loginName.equals("13800000000")) {
            view.showProgressDialog(context.getString(R.string.logged_in));
            view.startTipTimer();
            LoginUtils.getInstance().goLoginByPassword(context, loginName, smsCode);
        } else if (PhoneUtils.isPhoneNumber(loginName)) {
            if (CommonUtils.isStringAreNumber(smsCode)) {
                view.showProgressDialog(context.getString(R.string.logged_in));
                view.startTipTimer();
                LoginUtils.getInstance().goLoginBySms(context, loginName, smsCode);
            } else {
                BaseToast.show(context,context.getString(R.string.input_correct_verification_code));
            }
        } else {
            BaseToast.show(context,context.getString(R.string.input_correct_num));
        }


    }

    @Override
    public void cancelTimer() {
        // CountDownTimer.cancel does not call onFinish, so isCountTimeFinished stays false here
        // unless the view resets it through setCountTimeStatus.
        getSmsCount.cancel();
        tickTimes = 0;
    }

    @Override
    public boolean getCountTimeStatus() {
        return isCountTimeFinished;
    }

    @Override
    public void setCountTimeStatus(boolean status) {
        this.isCountTimeFinished = status;
    }

    /**
     * 判断距离给定时间是否不足24小时
     *
     * @param date 上次获取验证码的时间
     * @return boolean值
     */
    private boolean isToday(long date) {
        // Example: a stored time 23 hours ago gives true; 25 hours ago, or the default 0, gives
        // false.
        return System.currentTimeMillis() - date < 24 * 60 * 60 * 1000L;
    }

    class GetSmsCount extends CountDownTimer {

        public GetSmsCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            isCountTimeFinished = true;
            view.updateGetSmsStatus(context.getString(R.string.send_again), true);
            tickTimes = 0;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tickTimes++;
            // Example: the first tick shows 59S and the tenth shows 50S.
            view.updateGetSmsStatus((60 - tickTimes) + "S", false);
        }
    }
}
