/*
 * Does the work behind SdkManager: it starts the SDK's screens by intent action or class, picks
 * the server base URL, and fetches a balance and data-volume summary. getBalanceAndFlow calls
 * loginBalanceFlow, which sends a login request built from the given token and number. That
 * request fills the response's BalanceAndFlow through updateBalanceAndFlow and caches the token
 * and phone. getBalanceAndFlow then caches the figures and the whole response as JSON before
 * passing the BalanceAndFlow on. postNotice reports to the server and resends once on a failure
 * signal while the network is up.
 */
package com.obvalin.onlinehall.sdk.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvalin.onlinehall.OnlineHallConstants;
import com.obvalin.onlinehall.http.datasource.LoginThreeDatasource;
import com.obvalin.onlinehall.http.request.BusinessBean;
import com.obvalin.onlinehall.http.request.CreateBusinessBean;
import com.obvalin.onlinehall.http.request.bean.LoginThreeBean;
import com.obvalin.onlinehall.http.request.bean.NoticeShowedRequestBean;
import com.obvalin.onlinehall.http.response.bean.LoginThreeResponse;
import com.obvalin.onlinehall.http.response.bean.NoticeShowedResponse;
import com.obvalin.onlinehall.mvp.web.WebViewActivity;
import com.obvalin.onlinehall.sdk.bean.BalanceAndFlow;
import com.obvalin.onlinehall.sdk.interfaces.ILog;
import com.obvalin.onlinehall.sdk.interfaces.INoticeListener;
import com.obvalin.onlinehall.sdk.interfaces.ISource;
import com.obvalin.onlinehall.sdk.interfaces.RCSInterfaceManager;
import com.obvalin.onlinehall.utils.AmountFormatter;
import com.obvalin.onlinehall.utils.CacheStore;
import com.obvalin.onlinehall.utils.LogUtil2;
import com.obvalin.onlinehall.utils.NetworkUtils;
import com.obvalin.onlinehall.utils.TimeUtils;
import com.obvalin.onlinehall.utils.ToastUtils2;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.List;
import java.util.Map;

public class SdkManagerImpl {

    /**
     * Becomes true once postNotice has made its one resend. Only the constructor clears it, so
     * each instance resends at most once in its lifetime.
     */
    private boolean retried;

    public SdkManagerImpl() {
        retried = false;
    }

    /**
     * Writes a static shared by the whole process, so it affects every request built after the
     * call. true selects the test server address and false the production one.
     */
    public void setTestEnvironment(boolean debugMode) {
        if (debugMode) {
            OnlineHallConstants.TRANS_BASE_URL = "http://203.0.113.10:8081/icm-apps/rest/v1/trans/";
        } else {
            OnlineHallConstants.TRANS_BASE_URL = "https://service.rcs-hall.example/icm-apps/rest/v1/trans/";
        }
    }

    public void setLogListener(ILog log) {
        LogWrapper.getInstance().setLogger(log);
    }

    public void startOnlineHallHomeActivity(Context context) {
        Intent homeIntent = new Intent();
        // Launched by action name only, so an activity must be registered for this action or
        // startActivity throws ActivityNotFoundException.
        homeIntent.setAction(OnlineHallConstants.HOME_ACTIVITY_NAME);
        context.startActivity(homeIntent);
        // Reports an event code to the host through RCSInterfaceManager after the screen has been
        // started.
        RCSInterfaceManager.getInstance().buriedPoint("000001");
    }

    public void startBalanceDetailActivity(Context context) {
        Intent detailIntent = new Intent();
        detailIntent.setAction(OnlineHallConstants.PACKAGE_MARGIN_ACTIVITY_NAME);
        detailIntent.putExtra(OnlineHallConstants.FROM_WHERE, OnlineHallConstants.REMAIN_RCS_BALANCE);
        context.startActivity(detailIntent);
    }

    public void startChargeCallByCardPayActivity(Context context) {
        Intent chargeIntent = new Intent();
        chargeIntent.setAction(OnlineHallConstants.BILL_RECHARGE_ACTIVITY_NAME);
        context.startActivity(chargeIntent);
    }

    public void startWebViewActivity(Context context, String phone, int type, String channel) {
        // The phone number and a web-entry flag go into CacheStore; type and channel travel only
        // as the intent extras web_type and web_channel.
        CacheStore.getInstance(context).putString("phone_number", phone);
        CacheStore.getInstance(context).setWebViewEntry(true);
        Intent WebViewIntent = new Intent();
        WebViewIntent.putExtra("web_type", type);
        WebViewIntent.putExtra("web_channel", channel);
        WebViewIntent.setClass(context, WebViewActivity.class);
        context.startActivity(WebViewIntent);
    }

    public void startFlowRechargeActivity(Context context) {
        Intent intent = new Intent();
        intent.setAction(OnlineHallConstants.FLOW_RECHARGE_ACTIVITY_NAME);
        context.startActivity(intent);
    }

    //获取余额和流量信息
    public void getBalanceAndFlow(final Context context, String token, String number, final ISource.LoadDataCallback<BalanceAndFlow> callback) {
        // Delegates to loginBalanceFlow. By the time onResponse runs, updateBalanceAndFlow has
        // already filled response.balanceAndFlow, so the values read below are the normalized
        // ones.
        LogUtil2.error("Online_Hall_SdkManagerImpl", "getBalanceAndFlow mobile = " + number);
        loginBalanceFlow(context, token, number, new ISource.LoadDataCallback<LoginThreeResponse>() {
            @Override
            public void onResponse(LoginThreeResponse response) {
                BalanceAndFlow balanceAndFlow = response.balanceAndFlow;

                Gson gson = new Gson();
                String webJson = (gson instanceof Gson) ?
                        NBSGsonInstrumentation.toJson(gson, response) :
                        gson.toJson(response);
                long currentTimeMillis = TimeUtils.currentTimeMillis();

                LogUtil2.error("Online_Hall_SdkManagerImpl", "getBalanceAndFlowFormServer timeCurrent = "
                        + currentTimeMillis + ", RemainFlow = " + balanceAndFlow.getRemainFlow() + ", Blanace = " + balanceAndFlow.getBlanace());
                // Caches the fetch time, remaining flow, balance and full response JSON together,
                // and only then calls the caller's callback.
                CacheStore.getInstance(context).
                        saveBalanceAndFlow(String.valueOf(currentTimeMillis),
                                balanceAndFlow.getRemainFlow(),
                                balanceAndFlow.getBlanace(),
                                webJson);
                callback.onResponse(balanceAndFlow);
            }

            @Override
            public void onFailue(String message) {
                LogUtil2.error("Online_Hall_SdkManagerImpl", "getBlanaceAndFlow onFailue = " + message);
                callback.onFailue(message);
            }
        });
    }


    /**
     * Uses the caller's token and number rather than stored values. On success the response is
     * normalized before the callback sees it; on failure the message is logged and forwarded
     * unchanged.
     */
    public void loginBalanceFlow(final Context context, String token, String number, final ISource.LoadDataCallback<LoginThreeResponse> callback) {
        final BusinessBean businessBean = CreateBusinessBean.createBusinessBeanByToken(context, token, number);
        final LoginThreeBean _loginThreeBean = new LoginThreeBean(businessBean);
        _loginThreeBean.setRequestBean();
        Map<String, String> loginThreeParams = _loginThreeBean.getRequestBody();
        LoginThreeDatasource.getInstance(context).LoginBlanaceFlow(loginThreeParams, new ISource.LoadDataCallback<LoginThreeResponse>() {
            @Override
            public void onResponse(LoginThreeResponse response) {
                updateBalanceAndFlow(context, response, businessBean);
                callback.onResponse(response);
            }

            @Override
            public void onFailue(String message) {
                LogUtil2.error("Online_Hall_SdkManagerImpl", "getBalanceAndFlowFormServer onFailue message= " + message);
                callback.onFailue(message);
            }
        });
    }

    // 通知服务端
    public void serverNotice(final Context context, final String token, final String number) {
        postNotice(context, token, number);
    }

    public void postNotice(final Context context, final String token, final String number) {
        // Fire and forget: a successful reply is ignored, and only the INoticeListener failure
        // path below acts on errors.
        BusinessBean bean = CreateBusinessBean.createBusinessBeanByToken(context, token, number);
        NoticeShowedRequestBean _noticeShowedRequestBean = new NoticeShowedRequestBean(bean);
        _noticeShowedRequestBean.setRequestBean();
        Map<String, String> noticeParams = _noticeShowedRequestBean.getRequestBody();
        LoginThreeDatasource.getInstance(context).NoticeServer(noticeParams, new ISource.LoadDataCallback<NoticeShowedResponse>() {
            @Override
            public void onResponse(NoticeShowedResponse response) {
            }

            @Override
            public void onFailue(String message) {
                LogUtil2.error("Online_Hall_SdkManagerImpl", "serverNoticedMessage message:" + message);
            }
        }, new INoticeListener() {

            @Override
            public void noticeSuccess() {
            }

            @Override
            public void noticeFailed() {
                LogUtil2.error("Online_Hall_SdkManagerImpl", "获取到本地网络发送失败信息，重新发送网络请求");
                // Example: on the first failure with the network up, the notice is resent and
                // retried is set. A later failure on the same instance, from that resend or from
                // any later postNotice call, shows the service-error toast instead. With no
                // network, only the network-unavailable toast appears and retried is left
                // unchanged.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (!retried) {
                        postNotice(context, token, number);
                        retried = true;
                    } else {
                        LogUtil2.error("Online_Hall_SdkManagerImpl", "第二次发送网络请求失败");
                        ToastUtils2.showToast(context, "网厅公告服务异常");
                    }
                } else {
                    ToastUtils2.showToast(context, "网络不可用");
                }
            }
        });
    }

    private void updateBalanceAndFlow(Context context, LoginThreeResponse response, BusinessBean businessBean) {
        // Changes the BalanceAndFlow held inside the response in place; this is the object that
        // getBalanceAndFlow later reads and returns.
        BalanceAndFlow balanceAndFlow = response.balanceAndFlow;
        // 余额
        if (response.balance != null) {
            if (TextUtils.isEmpty(response.balance.curFeeTotal)) {
                balanceAndFlow.setBlanace("--");
            } else {
                balanceAndFlow.setBlanace(response.balance.curFeeTotal);
            }
        } else {
            balanceAndFlow.setBlanace("--");
        }
        // 不累计流量
        List<LoginThreeResponse.ReMainBean> resourcesReMain = response.resourcesReMain;
        if (resourcesReMain != null) {
            // Each matching entry overwrites the values from the previous one, so the last entry
            // with code "04" wins.
            for (int i = 0; i < resourcesReMain.size(); i++) {
                //04代表流量类型
                if (resourcesReMain.get(i).resourcesCode.equals("04")) {
                    String totalRes = resourcesReMain.get(i).totalRes;
                    String usedRes = resourcesReMain.get(i).usedRes;
                    Float total = Float.valueOf(totalRes);
                    // A used value that is null, "0" or empty counts as 0.1, not 0. For example,
                    // total "1024" with used "0" gives about 1023.9 before formatting. A
                    // non-numeric totalRes makes Float.valueOf throw NumberFormatException.
                    Float used = (usedRes != null && !usedRes.equals("0") && !usedRes.equals("")) ?
                            Float.valueOf(usedRes) : Float.valueOf("0.1");
                    balanceAndFlow.setRemainFlow(AmountFormatter.format(total - used));
                    balanceAndFlow.setRemainUnit(resourcesReMain.get(i).unit);
                }
            }
        }
        // If the value is still empty after the loop, for instance because no entry matched, the
        // remaining flow becomes "--".
        if (TextUtils.isEmpty(balanceAndFlow.getRemainFlow())) {
            balanceAndFlow.setRemainFlow("--");
        }
        // 累计流量
        List<LoginThreeResponse.ExtReMain> resourcesExtReMain = response.resourcesExtReMain;
        if (resourcesExtReMain != null) {
            for (int i = 0; i < resourcesExtReMain.size(); i++) {
                // Same last-match rule as above, but usageAmountTotal is formatted directly, with
                // no subtraction.
                if (resourcesExtReMain.get(i).mealInfoUpCode.equals("04")) {
                    String totalExt = resourcesExtReMain.get(i).usageAmountTotal;
                    balanceAndFlow.setExtRemainFlow(AmountFormatter.format(Float.valueOf(totalExt)));
                    balanceAndFlow.setExtRemainUnit(resourcesExtReMain.get(i).unit);
                }
            }
        }
        // Unlike the remaining flow, an empty cumulative flow defaults to "0" rather than "--".
        if (TextUtils.isEmpty(balanceAndFlow.getExtRemainFlow())) {
            balanceAndFlow.setExtRemainFlow("0");
        }
        // Runs only after a successful response, and caches the token and phone_id held by the
        // request's business bean.
        CacheStore.getInstance(context).saveToken(businessBean.token);
        CacheStore.getInstance(context).putString("phone_number", businessBean.phone_id);
    }
}
