/*
 * Static entry points for the red-packet features: token login to the funds module, merchant
 * lookup, third-party payment, and querying or adding the Hebao authorization. Each method sends a
 * network request through UrlParamsUtils, UIUtils or DataManager and turns the JSON reply into
 * calls on the caller's callback interface. Login goes from sendCashLoginRequest to
 * dealLoginResponse, which decrypts the reply, stores the returned settings in UrlParamsUtils's
 * shared state, reports success and then prunes old log files. Third-party payment first fetches a
 * Hebao cash token, then installs a result handler on the PayResultManager singleton and launches
 * the payment. There is no instance state, so callers use the static methods directly.
 */
package com.obvalin.redpaper.strategy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.obvalin.red.R;
import com.obvalin.redpaper.bean.Bean4Msisdn;
import com.obvalin.redpaper.bean.CallbackForHebao;
import com.obvalin.redpaper.bean.Response4HBCashToken;
import com.obvalin.redpaper.bean.Response4LoginEncrypt;
import com.obvalin.redpaper.bean.Response4MerchantInfo;
import com.obvalin.redpaper.bean.cash.CashLoginParams;
import com.obvalin.redpaper.bean.hbauth.ResQueryHbAuthStatus;
import com.obvalin.redpaper.hebao.PayLauncher;
import com.obvalin.redpaper.hebao.ResultCodeChecker;
import com.obvalin.redpaper.hebao.callback.PayResultHandler;
import com.obvalin.redpaper.hebao.callback.PayResultManager;
import com.obvalin.redpaper.hebao.callback.RPPayCallback;
import com.obvalin.redpaper.network.ResponseCode;
import com.obvalin.redpaper.network.RPJsonObjectRequest;
import com.obvalin.redpaper.network.UrlPath;
import com.obvalin.redpaper.sdk.IAddHbAuthCallback;
import com.obvalin.redpaper.sdk.IPayCallback;
import com.obvalin.redpaper.sdk.IQueryHbAuthCallback;
import com.obvalin.redpaper.ui.RPPayingMerchantActivity;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.LocationProviderUtils;
import com.obvalin.redpaper.utils.LogF;
import com.obvalin.redpaper.utils.MyImageLoaderUtils;
import com.obvalin.redpaper.utils.SdkInitManager4Red;
import com.obvalin.redpaper.utils.SystemUtils;
import com.obvalin.redpaper.utils.UIUtils;
import com.obvalin.redpaper.utils.UrlParamsUtils;
import com.obvalin.redpaper.utils.XmlUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.redpaper.volley.RequestQueue;
import com.redpaper.volley.Response;
import com.redpaper.volley.VolleyError;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包部分功能SDK策略
 * <p>处理红包业务相关的需要SDK初始化的功能，如登录、查询、支付等</p>
 */
@NBSInstrumented
public class RedPaperSdkStrategy {

    /**
     * 以token登录资金模块，结果通过callback返回
     */
    public static void login(Context context, String cardNo, SdkInitManager4Red.Authorize_WAY authorize_way, GrabResultCallback callback) {
        // Both arguments are required. If either is null, a non-null callback first receives code
        // -1, and then a RuntimeException is thrown instead of sending the request.
        if (callback == null || context == null) {
            if (callback != null) {
                callback.onFail(-1, "callback is null!");
            }
            throw new RuntimeException(context.getString(R.string.login_0));
        }

        // The card number passed in is sent as the login token.
        sendCashLoginRequest(context, cardNo, authorize_way, callback);
    }

    /*
     * 调用资金模块登陆接口
     */
    private static void sendCashLoginRequest(final Context context, final String token,
                                             final SdkInitManager4Red.Authorize_WAY authorize_way, final GrabResultCallback callback) {
        // This view is never attached to a layout. It only serves as a target, later handed to
        // dealLoginResponse, so the image loader can fetch each skin image URL the login reply
        // lists.
        final ImageView imageView = new ImageView(context);
        RequestQueue queue = UIUtils.getRequestQueue(context);
        // The token is stored in UrlParamsUtils before the request parameters and URL are built
        // below.
        UrlParamsUtils.setToken(token);

        CashLoginParams cashLoginParams = new CashLoginParams();
        // APP_NM and IP go out empty. The same local MAC address fills DEVICEID, MAC, TERMLID,
        // TERML_ID and TERML_MAC.
        cashLoginParams.APP_NM = "";
        cashLoginParams.IP = "";
        // The UA string takes the form "Android" followed by the model name, a comma and the
        // manufacturer.
        cashLoginParams.UA = "Android" + SystemUtils.getModelName()
                + "," + SystemUtils.getManufacturerName();
        cashLoginParams.PLAT = "3";
        cashLoginParams.VERSION = String.valueOf(SystemUtils.getVersionCode(context));
        cashLoginParams.DEVICEID = SystemUtils.getLocalMacAddress();
        cashLoginParams.IMSI = SystemUtils.getImsi(context);
        cashLoginParams.MAC = SystemUtils.getLocalMacAddress();
        cashLoginParams.TERMLID = SystemUtils.getLocalMacAddress();
        cashLoginParams.WIFI_SSID = SystemUtils.getWifiSSID(context);
        cashLoginParams.ROUT_MAC = SystemUtils.getWifiMacAddress(context);
        cashLoginParams.OSVER = "android";
        cashLoginParams.OSVER_NO = SystemUtils.getOSV();
        cashLoginParams.TERML_ID = SystemUtils.getLocalMacAddress();
        cashLoginParams.IMEI = SystemUtils.getIMEICode(context);
        cashLoginParams.TERML_MAC = SystemUtils.getLocalMacAddress();
        cashLoginParams.MBL_MODAL = SystemUtils.getModelName();
        cashLoginParams.MBL_BRD = SystemUtils.getManufacturerName();
        cashLoginParams.TERML_ATTR = "0";
        cashLoginParams.LNG_TD = LocationProviderUtils.getLongitude();
        cashLoginParams.LAT_TD = LocationProviderUtils.getLatitude();
        String timeStamp = SystemUtils.getRquestTime();

        // The payload combines common parameters, the endpoint path and the timestamp with the
        // device fields gathered above. The URL is the base requestUrl plus "/" and the same path
        // constant, so payload and URL name the same endpoint.
        String data = UrlParamsUtils.genCommonParams(context, UrlPath.userLoginByTokenForMoney, timeStamp, cashLoginParams);
        String url = UrlParamsUtils.requestUrl + "/"
                + UrlPath.userLoginByTokenForMoney.toString();

        RPJsonObjectRequest jsonObjectRequest = new RPJsonObjectRequest(1,
                url, data,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogF.d("RPSDK_SdkManagerImpStrategy", "sendCashLoginRequest success, response : " + response.toString());

                        // A reply whose JSON text is empty fails with -2, without trying to
                        // decrypt anything.
                        if (!TextUtils.isEmpty(response.toString())) {
                            // The token is passed on because dealLoginResponse derives its
                            // decryption key from it.
                            dealLoginResponse(context, token, imageView, response, callback);
                        } else {
                            LogF.e("RPSDK_SdkManagerImpStrategy", "sendCashLoginRequest response is is empty!");
                            callback.onFail(-2, context.getString(R.string.login_2));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError temp) {
                        if (temp != null) {
                            String err = temp.getClass().getSimpleName();

                            // Timeout and no-connection errors only get an extra log line. Every
                            // error, including a null one, still ends in onFail(-1). Non-null
                            // errors also clear DataManager's retry map first.
                            if (err.equals("TimeoutError") || err.equals("NoConnectionError")) {
                                LogF.e("RPSDK_SdkManagerImpStrategy", "sendCashLoginRequest err =" + err);
                            }

                            DataManager.clearRetryMap();
                            LogF.e("RPSDK_SdkManagerImpStrategy", "sendCashLoginRequest error, temp =" + temp.getMessage());
                        }
                        callback.onFail(-1, context.getString(R.string.login_1));
                    }
                });

        // Headers are set before the request joins the queue. Once queued, it may be sent at any
        // time.
        UrlParamsUtils.setHeader(jsonObjectRequest);
        queue.add(jsonObjectRequest);
    }

    /**
     * Looks up a merchant by id and order number. If the reply's code is 10000, it opens the
     * merchant payment screen and then reports success.
     */
    public static void getMerchantInfo(final Context context, final String mercid, final String orderNo, final SdkInitManager4Red.CallBack4InitFinish callBack){
        DataManager.getMercInfo(context, mercid, orderNo, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    LogF.d("RPSDK_SdkManagerImpStrategy", "payingByScanQRCode success, response : " + response.toString());

                    Gson gson = new Gson();

                    // Gson parse failures land in the catch below, which reports -1 with the
                    // generic login_1 text.
                    Response4MerchantInfo merchantInfo = gson.fromJson(response.toString(), Response4MerchantInfo.class);
                    if (merchantInfo != null) {
                        if (merchantInfo.code == 10000) {
                            Intent intent = new Intent(context, RPPayingMerchantActivity.class);
                            // The whole parsed bean travels as an intent extra. This putExtra
                            // overload compiles only because Response4MerchantInfo is Serializable
                            // or Parcelable.
                            intent.putExtra("Extra_Merchant_Info", merchantInfo);
                            context.startActivity(intent);
                            callBack.onSuccess();
                        } else {
                            // Any code other than 10000 is passed to the caller unchanged, along
                            // with the server's message.
                            callBack.onFailure(merchantInfo.code, merchantInfo.message);
                        }
                    } else {
                        callBack.onFailure(-1, context.getResources().getString(R.string.login_1));
                    }
                } catch (Exception e) {
                    LogF.e("RPSDK_SdkManagerImpStrategy", "payingByScanQRCode Exception = ", e);
                    callBack.onFailure(-1, context.getResources().getString(R.string.login_1));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogF.e("RPSDK_SdkManagerImpStrategy", "payingByScanQRCode error = " + volleyError.getMessage());
                DataManager.clearRetryMap();
                // A network error shows a bad-network toast tagged with the caller's class name,
                // as well as reporting -1.
                UIUtils.showToast(context, context.getClass().getName(), context.getResources().getString(R.string.bad_network));
                callBack.onFailure(-1, context.getResources().getString(R.string.login_1));
            }
        });
    }




    /*
     * 其他应用为了支付调用红包SDK红包功能拉去支付
     */
    public static void payForThirdPartyBusiness(final Activity activity, final int functionType, final String mercId,
                                                final String orderNo, final String payToken, final IPayCallback callback) {
        // Starts payment for an outside business. The functionType picks the order type sent to
        // the server and is also passed to PayLauncher.
        LogF.d("RPSDK_SdkManagerImpStrategy", "payForThirdPartyBusiness functionType = " + functionType + " ,mercid = " + mercId
                + " ,orderNo = " + orderNo + " ,orderSessionId = " + payToken);
        int orderType;
        // Supported types map as follows: 13 gives order type 8, 12 gives 9, and 1 gives 10. Any
        // other value, for example 5, fails at once and sends no request.
        if (functionType == 13) {
            orderType = 8;
        } else if(functionType == 12) {
            orderType = 9;
        } else if (functionType == 1) {
            orderType = 10;
        } else {
            callback.onPaidFailed("Unsupport functionType" );
            return;
        }

        DataManager.getHbTokenForThirdPartyBusiness(activity, orderType, mercId, orderNo, payToken, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogF.i("RPSDK_SdkManagerImpStrategy", "payForThirdPartyBusiness success, response : " + response.toString());
                try {
                    // onOrderTheEnd is called on every reply and error path before the payment
                    // outcome is reported. Callers can therefore always close their ordering state
                    // first.
                    if (ResponseCode.isResponseRight(response)) {
                        callback.onOrderTheEnd();
                        Gson gson = new Gson();
                        Response4HBCashToken cashToken = gson.fromJson(response.toString(), Response4HBCashToken.class);
                        LogF.d("RPSDK_SdkManagerImpStrategy", "payForThirdPartyBusiness cashToken received");

                        // The handler is installed on the shared PayResultManager before
                        // PayLauncher starts the order, so the outcome of this launch goes to this
                        // handler.
                        PayResultManager.getInstance().setPayResultHandler(new PayResultHandler() {
                            @Override
                            public void payResult(String result) {
                                LogF.e("RPSDK_SdkManagerImpStrategy", "payForThirdPartyBusiness payResult result = " + result);
                                try {
                                    // The payment result is XML text. Only the first RESULT
                                    // element parsed into CallbackForHebao is checked, and any
                                    // further elements are ignored.
                                    List<Object> list = XmlUtils.parse(result, CallbackForHebao.class, "RESULT");
                                    if (list != null && list.size() >= 1) {
                                        CallbackForHebao callbackBean = (CallbackForHebao)list.get(0);
                                        // On a success code, the whole bean is serialized to JSON
                                        // for the caller. Otherwise the caller gets a message with
                                        // the raw RESULT_CODE.
                                        if (ResultCodeChecker.isSuccessCode(callbackBean.RESULT_CODE)) {
                                            Gson gson = new Gson();
                                            String jsonResult = gson.toJson(callbackBean);
                                            callback.onPaidSuccess(jsonResult);
                                        } else {
                                            callback.onPaidFailed("Paying failed, result_code = " +
                                                    callbackBean.RESULT_CODE);
                                        }
                                    } else {
                                        callback.onPaidFailed("Parse payResult data is null");
                                    }

                                } catch (Exception e) {
                                    LogF.e("RPSDK_SdkManagerImpStrategy", "payForThirdPartyBusiness payResult Exception = ", e);
                                    callback.onPaidFailed("Parse payResult data failed");
                                }
                            }
                        });

                        // The RPPayCallback tag string matches the log tag used throughout this
                        // class.
                        PayLauncher.startOrderByType(activity, cashToken, functionType, new RPPayCallback("RPSDK_SdkManagerImpStrategy"));
                    } else {
                        callback.onOrderTheEnd();
                        // getString throws JSONException if "message" is absent. The catch below
                        // then reports "Parse HbToken data failed" instead.
                        String failMessage = response.getString("message");
                        LogF.e("RPSDK_SdkManagerImpStrategy", "payForThirdPartyBusiness failed : " + failMessage);
                        callback.onPaidFailed(failMessage);
                    }
                } catch (JSONException e) {
                    callback.onOrderTheEnd();
                    LogF.e("RPSDK_SdkManagerImpStrategy", "payForThirdPartyBusiness JSONException : ", e);
                    callback.onPaidFailed("Parse HbToken data failed");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogF.e("RPSDK_SdkManagerImpStrategy", "payForThirdPartyBusiness error = " + volleyError.getMessage());
                callback.onOrderTheEnd();
                callback.onPaidFailed("paying failed, error info: " + volleyError.getMessage());
            }
        });
    }


    /**
     * Requests the Hebao authorization for the given bizId. A correct response code means success.
     * Otherwise the server's message, or a parse or network message, goes to onFailed.
     */
    public static void addHbAuth(Context context, int bizId, final IAddHbAuthCallback callback) {
        DataManager.addHbAuth(context, bizId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogF.e("RPSDK_SdkManagerImpStrategy", "addHbAuth success, response : " + response.toString());

                try {
                    if (ResponseCode.isResponseRight(response)) {
                        callback.onSuccess();
                    } else {
                        // The value passed as the error is the server's "message" text, not a
                        // numeric code.
                        String errCode = response.getString("message");
                        callback.onFailed(errCode);
                    }
                } catch (JSONException e) {
                    callback.onFailed("Parse addHbAuth data failed");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogF.e("RPSDK_SdkManagerImpStrategy", "addHbAuth error = " + volleyError.getMessage());
                // The network error's message is passed on as-is and may be null.
                callback.onFailed(volleyError.getMessage());
            }
        });
    }


    /**
     * Reports the Hebao authorization state. An authstatus of 1 means granted, any other value
     * means denied, and an invalid token gets its own onTokenError path.
     */
    public static void queryHbAuth(Context context, final IQueryHbAuthCallback callback) {
        DataManager.queryHbAuth(context, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogF.i("RPSDK_SdkManagerImpStrategy", "queryHbAuth success, response : " + response.toString());
                try {
                    if (ResponseCode.isResponseRight(response)) {
                        Gson gson = new Gson();
                        ResQueryHbAuthStatus hbAuthStatus = gson.fromJson(response.toString(), ResQueryHbAuthStatus.class);
                        LogF.d("RPSDK_SdkManagerImpStrategy", "queryHbAuth hbAuthStatus = " + hbAuthStatus.toString());
                        if (hbAuthStatus != null) {
                            // Only the exact value 1 counts as granted. For example, 0 and 2 both
                            // go to onDenied.
                            if (hbAuthStatus.resp_msg.authstatus == 1) {
                                callback.onGranted();
                            } else {
                                callback.onDenied();
                            }
                        } else {
                            String message = response.getString("message");
                            callback.onFailed(message);
                        }
                    } else {
                        // Token errors are checked before the generic message, so a token failure
                        // never reaches onFailed.
                        if (ResponseCode.isTokenInvalid(response)) {
                            callback.onTokenError();
                        } else {
                            String message = response.getString("message");
                            LogF.e("RPSDK_SdkManagerImpStrategy", "queryHBAuth: " + message);
                            callback.onFailed(message);
                        }
                    }
                } catch (JSONException e) {
                    callback.onFailed("Parse queryHbAuth data failed");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogF.e("RPSDK_SdkManagerImpStrategy", "payForThirdPartyBusiness error = " + volleyError.getMessage());
                callback.onFailed(volleyError.getMessage());
            }
        });


    }


    /**
     * Checks the login reply, decrypts resp_msg and, when the code is 10000, copies the decrypted
     * settings into UrlParamsUtils before reporting success.
     */
    private static void dealLoginResponse(Context context, final String token, final ImageView imageView,
                                  JSONObject response, GrabResultCallback resultCallback) {
        // 由token得出解密resp_msg所用的key
        String key = SystemUtils.formatTime(token);

        Response4LoginEncrypt loginEncrypt = null;

        Gson gson = new Gson();
        try {
            // A Gson failure leaves loginEncrypt null, which the next check turns into onFail(-2).
            loginEncrypt = gson.fromJson(response.toString(), Response4LoginEncrypt.class);
        } catch (Exception e) {
            LogF.e("RPSDK_SdkManagerImpStrategy", "fromJson resp_msg is error");
        }

        if (loginEncrypt == null || TextUtils.isEmpty(loginEncrypt.resp_msg)) {
            LogF.e("RPSDK_SdkManagerImpStrategy", "dealLoginForMoneyRsp loginEncrypt is null or resp_msg is empty!");
            resultCallback.onFail(-2, context.getString(R.string.login_2));
        } else {
            // Decryption happens before the code is checked. A reply that cannot be decrypted
            // therefore fails with -2 whatever its code.
            String formatResponse = SystemUtils.formatSrc(key, loginEncrypt.resp_msg);
            if (TextUtils.isEmpty(formatResponse)) {
                LogF.e("RPSDK_SdkManagerImpStrategy", "dealLoginForMoneyRsp formatResponse is empty !");
                resultCallback.onFail(-2, context.getString(R.string.login_2));
                return;
            }
            if (loginEncrypt.code == 10000) {

                Bean4Msisdn bean = gson.fromJson(formatResponse, Bean4Msisdn.class);
                // A decrypted body without an msisdn counts as failure even under code 10000, and
                // none of its settings are stored.
                if (bean != null && !TextUtils.isEmpty(bean.msisdn)) {
                    if (null != bean.nv) {
                        // The nv block is optional. When it is present, its values are stored one
                        // by one, and its optional lists and objects are stored only when
                        // non-null.
                        UrlParamsUtils.setIsRedCanUse(bean.nv.iud);
                        UrlParamsUtils.setRedCanNotUseMsg(bean.nv.um);
                        if (null != bean.nv.ret) {
                            UrlParamsUtils.setAskRechargeAgainMsg(bean.nv.ret);
                        }
                        if (bean.nv.reslist != null) {
                            UrlParamsUtils.setmSkins(bean.nv.reslist);
                            int size = bean.nv.reslist.size();
                            LogF.d("RPSDK_SdkManagerImpStrategy", "dealLoginForMoneyRsp bean.reslist, size : " + size);
                            if (size > 0) {//下载皮肤
                                for (int i = 0; i < size; i++) {
                                    String url = bean.nv.reslist.get(i).u;
                                    // Each skin URL is loaded into the same offscreen view, so
                                    // only the image loader's fetching matters here. An empty list
                                    // stores the empty list and loads nothing.
                                    MyImageLoaderUtils.getImageLoader(context).displayImage(url, imageView);
                                }
                            }
                        }
                        if (null != bean.nv.gears) {//分档
                            UrlParamsUtils.setStall(bean.nv.gears);
                        }
                        // The entrance list is stored only when it is non-empty, so an empty list
                        // leaves any earlier value in UrlParamsUtils untouched.
                        if (null != bean.nv.entranceList && bean.nv.entranceList.size() > 0) { //红包入口

                            UrlParamsUtils.setmEntranceList(bean.nv.entranceList);

                        }
                        // The gm* values and the two URL fields are stored unconditionally, so
                        // null values overwrite earlier ones.
                        UrlParamsUtils.setGmn(bean.nv.gmn);
                        UrlParamsUtils.setGms1(bean.nv.gms1);
                        UrlParamsUtils.setGms2(bean.nv.gms2);
                        UrlParamsUtils.setGmchn(bean.nv.gmchn);
                        UrlParamsUtils.setGmchs1(bean.nv.gmchs1);
                        UrlParamsUtils.setGmchs2(bean.nv.gmchs2);

                        UrlParamsUtils.setH5Url(bean.nv.H5Url);
                        UrlParamsUtils.setUrlString(bean.nv.urlString);

                    }
                    // The msisdn is stored after the nv settings, so everything is in place before
                    // onSuccess runs.
                    UrlParamsUtils.setMsisdn(bean.msisdn);
                    resultCallback.onSuccess();
                    // Log pruning runs after the success callback, on the same thread as this
                    // response handler.
                    deleteExpiredLogs(new File(getLogDirPath())); //删除过期Log日志

                } else {
                    resultCallback.onFail(-2, context.getString(R.string.login_2));
                }
            } else {
                // For this group of codes, the toast and flag changes happen only while
                // DataManager's retry map is non-empty. The caller always gets -1.
                if (loginEncrypt.code == 30007 || loginEncrypt.code == 40004
                        || loginEncrypt.code == 40005
                        || loginEncrypt.code == 40007
                        || loginEncrypt.code == 40008
                        || loginEncrypt.code == 40014
                        || loginEncrypt.code == 30021 || loginEncrypt.code == 30022
                        || loginEncrypt.code == 30029) {
                    if (DataManager.getRetrySize() != 0) {
                        // The first time such a code arrives, the first-login flag is just cleared
                        // without a toast. Later occurrences set the refresh-token flag and show
                        // the server's message.
                        if (UrlParamsUtils.getIsFirstLogin()) {
                            UrlParamsUtils.setIsFirstLogin(false);
                        } else {
                            UrlParamsUtils.setIsFirstRefToken(true);
                            UIUtils.showToast(context, context.getClass().getName(), loginEncrypt.message);
                        }
                    }
                    resultCallback.onFail(-1,context.getString(R.string.login_2));
                } else if (loginEncrypt.code == 40002 || loginEncrypt.code == 40006) {
                    LogF.d("RPSDK_SdkManagerImpStrategy", "updateCurrentView code is cmcc = " + loginEncrypt.code);
                    if (DataManager.getRetrySize() == 0) {
                    }
                    resultCallback.onFail(-1, context.getString(R.string.login_2));
                } else if (loginEncrypt.code != 40006) {
                    // Any other code clears the retry map before reporting -1.
                    DataManager.clearRetryMap();
                    LogF.d("RPSDK_SdkManagerImpStrategy", "dealLoginForMoneyRsp errorCode=" + loginEncrypt.code);
                    resultCallback.onFail(-1, context.getString(R.string.login_2));
                }
            }
        }
    }


    /**
     * Gives the "logs" subfolder name, ending in the platform separator.
     */
    private static final String PRE_LOG_DIR = "logs" + File.separator;

    private static String getLogDirPath() {
        // Builds the path RCS/log/redPaper/logs/ under external storage, with a trailing
        // separator.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "RCS" +
                File.separator + "log" + File.separator + "redPaper" + File.separator + PRE_LOG_DIR;
    }

    /**
     * Length of one day in milliseconds (24 × 60 × 60 × 1000), used to convert a file's age into
     * whole days.
     */
    private static final long ONE_DAY = 86400000L;
    /**
     * Files more than this many whole days old are deleted.
     */
    private static final long DAY_FIVE = 5;

    /**
     * 删除到期Logs日志
     */
    private static void deleteExpiredLogs(File directory) {
        // listFiles returns null when the directory does not exist or cannot be read, and the
        // method then does nothing.
        File[] files = directory.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            // The date is read from the second dash-separated part of the file name and must start
            // with eight digits in year-month-day order.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            try {
                // A name with no dash throws an index exception, which the generic catch logs.
                // That file is then skipped, and the loop moves on.
                if (file.getName().split("-")[1] != null) {
                    Date date = sdf.parse(file.getName().split("-")[1]);
                    // The age is cut to whole days by integer division before comparing. An age of
                    // 5.9 days counts as 5 and is kept, while 6.2 days counts as 6 and is deleted.
                    if (((new Date()).getTime() - date.getTime()) / ONE_DAY > DAY_FIVE)
                        file.delete();
                }
            } catch (ParseException e) {
                // Parse failures are only logged, so a badly named file is never deleted.
                LogF.d("RPSDK_SdkManagerImpStrategy", e.getMessage());
            } catch (Exception e2) {
                LogF.d("RPSDK_SdkManagerImpStrategy", e2.getMessage());
            }
        }
    }



}
