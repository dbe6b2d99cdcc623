/*
 * Lets a signed-in phone approve a desktop login from a scanned QR code by uploading an auth token
 * for the code's uuid. ParseCodeAnddoPcLogin either first requests a token through
 * GetTokenListener, which then hands off to a background handler thread, or takes a token it is
 * given. Both paths derive the uuid and a masked account number and call doNewPcLogin.
 * doNewPcLogin signs the request and enqueues an HTTP POST. UploadTokenCallBack then opens the
 * extended QR url in a browser screen on success, or finishes the scanning Activity on any
 * failure. The static mStartGetTokenTime is reset at each hop, so the logged durations cover token
 * fetch, hand-off and upload separately.
 */
package com.galvenor.google.rcszxing.pclogin;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.WebConfig;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.common.utils.SystemUtil;
import com.ixvono.common.utils.Threads.HandlerThreadFactory;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@NBSInstrumented
public class QRLoginPcUtil {

    private static final String TAG = "QRLoginPcUtil";

    public static final String LOGIN_PC_RESULT = "login_pc_result";

    private static final String APP_ID = "YOUR_APP_ID"; // 与qr接口对接的appId
    private static final String APP_KEY = "YOUR_APP_KEY"; // 与qr接口对接的appKey

    private static final String APP_PACKAGE_NAME = "com.example.chatbotapp"; // 与qr接口对接的packageName
    private static final String IOS_PACKAGE_NAME = "com.example.rcs.beta"; // 与qr接口对接的packageName

    private static final String IOS_KEY = "YOUR_IOS_KEY"; // 与qr接口对接的appKey
    private static final String NEW_PC_LOGIN_UPLOAD_TOKEN_URL = "http://qr.example/scan/reporttoken"; // 上传token的接口地址

    /**
     * Shared by every flow and by both callbacks without locking. In this code it feeds only
     * timing logs, so overlapping logins can only skew the logged durations.
     */
    private static long mStartGetTokenTime;

    /**
     * 发送生成PC登录token的请求
     */
    public static void doGeneratePcToken(ActionListener<GeneratePcTokenActionProxy, GeneratePcTokenActionResult> listener, String sessionId, String token, String mobileNumber) {

        // A null or empty number is only logged. Otherwise, when the number starts with "+86",
        // every occurrence of that text is removed before the proxy sends the request, so
        // "+8612345678901" becomes "12345678901".
        if (!TextUtils.isEmpty(mobileNumber)) {
            if (mobileNumber.startsWith("+86")) {
                mobileNumber = mobileNumber.replace("+86", "");
            }
            new GeneratePcTokenActionProxy(MyApplication.getAppContext(), mobileNumber, token, sessionId).sendAction(listener);
        } else {
            LogF.e("QRLoginPcUtil", "mobile number is null");
        }
    }

    /**
     * Records the start time, then asks AuthWrapper for a token. The rest of the flow continues
     * asynchronously in GetTokenListener.onSuccess, so this returns before any upload starts.
     */
    public static void ParseCodeAnddoPcLogin(final Activity context, String qrResult) {

        // 记录开始获取token的时间
        mStartGetTokenTime = System.currentTimeMillis();
        AuthWrapper.getInstance(MyApplication.getAppContext()).getRcsAuth(new GetTokenListener(context, qrResult));
    }

    /**
     * Variant for a caller that already holds the token (appSign). It runs the same uuid and mask
     * steps as GetTokenListener.onSuccess, but calls doNewPcLogin on the calling thread, which
     * only builds and enqueues the request.
     */
    public static void ParseCodeAnddoPcLogin(final Activity context, String qrResult, String appSign) {

        // 记录开始获取token的时间
        mStartGetTokenTime = System.currentTimeMillis();
        // Takes everything after the first "uuid=" up to the end of the text, e.g. "...?uuid=ab12"
        // gives "ab12".
        String uuid = qrResult.substring(qrResult.indexOf("uuid=") + 5);

        String num = (String) SharePreferenceUtils.getDBParam("login_info",
                MyApplication.getAppContext(), "login_account", "");

        // The stored account needs at least 11 characters because the mask reads indexes 0 to 3
        // and 7 to 11. Shorter or missing values are logged and no upload happens.
        if (num != null && num.length() >= 11) {
            StringBuilder phoneMask = new StringBuilder();
            // Keeps the first three characters and characters 8 to 11, e.g. "12345678901" becomes
            // "123****8901".
            phoneMask.append(num.substring(0, 3)).append("****").append(num.substring(7, 11));
            doNewPcLogin(new WeakReference<>(context), qrResult, appSign, uuid, phoneMask.toString());
        } else {
            LogF.e(TAG, "current login number is error,num =" + num);
        }
    }

    /**
     * Expects uuid, token and mask to be derived already. The Activity is held weakly, so the
     * pending call does not keep a closed screen alive.
     */
    public static void doNewPcLogin(WeakReference<Activity> activityRef, String qrResult, String appSign, String uuid, String phoneMask) {

        String getAppId = "appId=" + APP_ID;
        long timeOfT = System.currentTimeMillis();

        String paramT = "t=" + timeOfT;

        // sign为(appId+t+appKey+packageName)的MD5小写值
        String sign = "sign=" + SystemUtil.StringToMD5(APP_ID + timeOfT + APP_KEY + APP_PACKAGE_NAME).toLowerCase();
        // The same millisecond value t goes into both the query and the MD5 input, so the receiver
        // can recompute sign from appId and t.
        String urlStr = NEW_PC_LOGIN_UPLOAD_TOKEN_URL + "?" + getAppId + "&" + paramT + "&" + sign;
        // The body is written as literal JSON text, with uuid, appSign and phoneMask placed
        // between quotes as given. The other fields are fixed values.
        String jsonStr = "{\"sceneId\":\"1\",\"uuid\":\"" + uuid + "\",\"passId\":\"\",\"uid\":\"\",\"token\":\"" + appSign +
                "\",\"tokenType\":\"1\",\"simFlag\":\"0\",\"phoneKey\":\"\",\"phoneMask\":\"" + phoneMask + "\"," +
                "\"platform\":\"Android\",\"expand\":\"&p1=&p2=\"}";
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonStr);
        Request.Builder builderr = new Request.Builder();
        builderr.url(urlStr);
        builderr.post(body);
        Request request = builderr.build();
        // A new client is built for every call, with 10 s to connect and 20 s to read. Exceeding
        // either limit ends in onFailure.
        OkHttpClient client = NBSOkHttp3Instrumentation.builderInit()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        Call call = client.newCall(request);

        // 拼接qrcode，并显示在H5页面上
        String result = qrResult + "&" + getAppId + "&" + "platform=Android";
        // The browser url is the scanned text plus "&appId=..." and "&platform=Android". The time
        // logged here covers the hand-off since the token arrived. The timer is then reset so
        // onResponse measures the upload alone.
        long time = System.currentTimeMillis() - mStartGetTokenTime;
        LogF.i("qr-pcLoginTime", "get token to start upload token spend = " + time + " ms");
        mStartGetTokenTime = System.currentTimeMillis();
        // enqueue returns at once, and the callback later runs on an OkHttp worker thread, not the
        // UI thread.
        call.enqueue(new UploadTokenCallBack(activityRef, result));
    }

    /**
     * Receives the upload outcome. The reply must parse into UploadTokenBean with code "S_OK" to
     * continue to the browser; any other outcome finishes the Activity.
     */
    @NBSInstrumented
    private static class UploadTokenCallBack implements Callback {

        private WeakReference<Activity> mActivityRef;
        private String mQRcodeUrl;// 拼接qrcode，并显示在H5页面上

        public UploadTokenCallBack(WeakReference<Activity> activityRef, String QrcodeUrl) {
            mActivityRef = activityRef;
            mQRcodeUrl = QrcodeUrl;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            LogF.e(TAG, "upload token request failed");
            // onFailure runs off the main thread, so the toast and the finish are posted to the
            // main-thread handler.
            HandlerThreadFactory.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    makeToast("Upoad token Failure");
                    finishActivity();
                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {

            // string() reads the whole body once, and that text is reused for parsing and for
            // every log line below.
            String s = response.body().string();
            Gson gson = new Gson();
            LogF.d(TAG, "tokenBean from json is S_OK,response body =" + s);
            long time = System.currentTimeMillis() - mStartGetTokenTime;
            LogF.e("qr-pcLoginTime", "token upload time spent = " + time + " ms");
            UploadTokenBean tokenBean = null;
            try {
                tokenBean = !(gson instanceof Gson) ? gson.fromJson(s, UploadTokenBean.class) : NBSGsonInstrumentation.fromJson(gson, s, UploadTokenBean.class);
            } catch (Exception e) {
                LogF.e(TAG, "json exception");
            }
            // Parse exceptions are caught above, so a body that cannot be mapped ends here with
            // the screen finished.
            if (tokenBean == null) {
                LogF.e(TAG, "tokenBean from json is NULL,response body =" + s);
                finishActivity();
                return;
            }

            if ("S_OK".equals(tokenBean.code)) {
                LogF.d(TAG, "tokenBean from json is S_OK,response body =" + s);
                // If the Activity was collected while the request was in flight, the success is
                // only logged and nothing is opened.
                Activity activity = mActivityRef.get();
                if (activity == null) {
                    LogF.e(TAG, "tokenBean from json is S_OK,but activity is null ");
                    return;
                }

                // Opens mQRcodeUrl through the browser screen, started for a result with the value
                // 101.
                WebConfig webConfig = new WebConfig.Builder()
                        .forResult(101)
                        .build(mQRcodeUrl);
                EnterPriseProxy.g.getUiInterface().jumpToBrowserForResult(activity, webConfig);

            } else {
                LogF.e(TAG, "upload token is failed,response code =" + tokenBean.code + ",response summary = " + tokenBean.summary);
                finishActivity();
            }

        }

        /**
         * Both helpers do nothing when the reference is null or the Activity is already collected.
         */
        private void finishActivity() {
            if (mActivityRef != null) {
                Activity activity = mActivityRef.get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }

        private void makeToast(String toast) {

            if (mActivityRef != null) {
                Activity activity = mActivityRef.get();
                if (activity != null) {
                    Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
                }
            }

        }
    }


    /**
     * 请求token监听器
     */
    private static class GetTokenListener implements AuthWrapper.RequestTokenListener {

        private WeakReference<Activity> mActivityRef;
        private String mQrResult;

        /**
         * Wraps the Activity weakly at construction, so a slow token request does not hold the
         * screen.
         */
        public GetTokenListener(Activity activity, String qrResult) {
            mActivityRef = new WeakReference<>(activity);
            mQrResult = qrResult;
        }

        @Override
        public void onSuccess(String flag, String token) {

        }

        @Override
        public void onSuccess(final String token) {

            // Repeats the uuid and mask steps of the three-argument ParseCodeAnddoPcLogin. On a
            // missing or short account number, the flow stops after logging.
            final String uuid = mQrResult.substring(mQrResult.indexOf("uuid=") + 5);

            String num = (String) SharePreferenceUtils.getDBParam("login_info",
                    MyApplication.getAppContext(), "login_account", "");

            if (num != null && num.length() >= 11) {
                StringBuilder phoneMask = new StringBuilder();
                phoneMask.append(num.substring(0, 3)).append("****").append(num.substring(7, 11));

                // Logs how long the token request took, then resets the timer so doNewPcLogin
                // measures the thread hand-off.
                long time = System.currentTimeMillis() - mStartGetTokenTime;
                LogF.e("qr-pcLoginTime", "token get time spent = " + time + " ms");
                final String phoneMarkStr = phoneMask.toString();
                mStartGetTokenTime = System.currentTimeMillis();
                // The upload starts from a named handler thread, not the thread that delivered
                // this callback. The token, uuid and mask are final values captured by the
                // Runnable.
                HandlerThreadFactory.getHandlerThread("yuliao_RealTime_HandlerThread").post(new Runnable() {
                    @Override
                    public void run() {
                        doNewPcLogin(mActivityRef, mQrResult, token, uuid, phoneMarkStr);
                    }
                });
            } else {
                LogF.e(TAG, "current login number is error,num =" + num);
            }

        }

        @Override
        public void onFail(int code) {
        }
    }

}
