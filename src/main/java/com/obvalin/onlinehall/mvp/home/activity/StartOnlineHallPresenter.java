/*
 * Logs the user in with a fresh token and turns the response into balance and remaining-data
 * strings, which are cached before the view is told. login gets a token from RCSInterfaceManager
 * and posts the result to the main thread. There it stores the token and phone id in the shared
 * business bean and calls the datasource. The response handler writes into the response's own
 * BalanceAndFlow, caches it with the serialised response, token and phone id, and picks the view
 * callback according to selectedPhone. loadLoginH5Params relays its result to the caller's
 * callback, and execute detaches the view.
 */
package com.obvalin.onlinehall.mvp.home.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obvalin.onlinehall.http.datasource.LoginThreeDatasource;
import com.obvalin.onlinehall.http.request.BusinessBean;
import com.obvalin.onlinehall.http.request.CreateBusinessBean;
import com.obvalin.onlinehall.http.request.bean.LoginH5RequestBean;
import com.obvalin.onlinehall.http.request.bean.LoginThreeBean;
import com.obvalin.onlinehall.http.response.bean.LoginH5Response;
import com.obvalin.onlinehall.http.response.bean.LoginThreeResponse;
import com.obvalin.onlinehall.sdk.bean.BalanceAndFlow;
import com.obvalin.onlinehall.sdk.interfaces.ISource;
import com.obvalin.onlinehall.sdk.interfaces.ITokenListener;
import com.obvalin.onlinehall.sdk.interfaces.RCSInterfaceManager;
import com.obvalin.onlinehall.utils.AmountFormatter;
import com.obvalin.onlinehall.utils.CacheStore;
import com.obvalin.onlinehall.utils.LogUtil2;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.List;

public class StartOnlineHallPresenter implements HomeContract.LoginPresenter {

    private LoginThreeDatasource datasource;
    private HomeContract.LoginThreeView view;
    private Context context;
    private final String tag = "Online_Hall_StartOnlineHallPresenter";
    /**
     * The view must already supply a context, because both the datasource singleton and the cache
     * store are obtained from it.
     */
    public StartOnlineHallPresenter( HomeContract.LoginThreeView view) {
        this.view = view;
        context = view.getContext();
        datasource = LoginThreeDatasource.getInstance(context);
    }


    /**
     * userId keys the login cache. selectedPhone only decides which success callback the view
     * gets. Both are final because the nested callbacks read them.
     */
    @Override
    public void login(final long userId,final String selectedPhone) {

        // This business bean is shared with the token callback, which writes the token and phone
        // id into it before the request is sent.
        final BusinessBean businessBean = CreateBusinessBean.createBusinessBean(context);
        final LoginThreeBean loginThreeBean = new LoginThreeBean(businessBean);

        loginThreeBean.setRequestBean();
        //getToken------重新获取  token
        RCSInterfaceManager manager = RCSInterfaceManager.getInstance();
        // On success, the work is posted to the main looper, so the bean update, the request and
        // the view calls start on the main thread.
        manager.getToken(new ITokenListener() {
            @Override
            public void onSuccess(final String token, final String phoneId) {
                //post到主线程
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil2.verbose(tag, "重登录 getToken phone = " + phoneId);
                        businessBean.token = token;
                        businessBean.phone_id = phoneId;
                        // A null or empty token ends the login here with a failure, and no request
                        // is sent.
                        if (businessBean.token == null || TextUtils.isEmpty(businessBean.token)) {
                            if (view != null)
                                view.onLoginFailure("token is null");
                            return;
                        }
                        // The request body is read only now, after the token and phone id have
                        // been stored in the shared bean.
                        datasource.LoginBlanaceFlow(loginThreeBean.getRequestBody(),new ISource.LoadDataCallback() {

                            @Override
                            public void onResponse(Object response) {
                                LoginThreeResponse loginThreeResponse = (LoginThreeResponse) response;
                                handleLoginResponse(loginThreeResponse);
                            }

                            @Override
                            public void onFailue(String message) {
                                if (view != null)
                                    view.onLoginFailure(message);
                            }

                            // Fills the response's own balanceAndFlow object, so the response must
                            // carry one.
                            private void handleLoginResponse(LoginThreeResponse response) {
                                LogUtil2.info(tag, "login response = " + response.toString());
                                BalanceAndFlow balanceAndFlow = response.balanceAndFlow;
                                // The balance string has three cases. With no balance object it is
                                // empty. With a balance whose curFeeTotal is null or empty it is
                                // "--". Otherwise it is curFeeTotal as it stands, for example
                                // "35.20".
                                if (response.balance != null) {
                                    if (response.balance.curFeeTotal != null && !response.balance.curFeeTotal.equals("")) {
                                        balanceAndFlow.setBlanace(response.balance.curFeeTotal);
                                    } else {
                                        balanceAndFlow.setBlanace("--");
                                    }
                                } else {
                                    balanceAndFlow.setBlanace("");
                                }
                                //计算流量
                                final List<LoginThreeResponse.ReMainBean> resourcesReMain = response.resourcesReMain;
                                // Every entry with resourcesCode "04" overwrites the remaining
                                // figure, so the last match wins. The remaining amount is total
                                // minus used, then formatted. For example, total "1024" and used
                                // "300.5" give 723.5 before AmountFormatter runs.
                                if (resourcesReMain != null && resourcesReMain.size() > 0) {
                                    for (int i = 0; i < resourcesReMain.size(); i++) {
                                        if (resourcesReMain.get(i).resourcesCode.equals("04")) {
                                            String total = resourcesReMain.get(i).totalRes;
                                            String used = resourcesReMain.get(i).usedRes;
                                            Float totalFloat = Float.valueOf(total);
                                            Float usedFloat = (used != null && !used.equals("0") && !used.equals("")) ? Float.valueOf(used) : Float.valueOf("0.1");
                                            float flowLast = totalFloat - usedFloat;
                                            String flow = AmountFormatter.format(flowLast);
                                            balanceAndFlow.setRemainFlow(flow);
                                            balanceAndFlow.setRemainUnit(resourcesReMain.get(i).unit);
                                        }
                                    }
                                }
                                // If no entry set the remaining figure and it is still empty, it
                                // is shown as "0".
                                if (TextUtils.isEmpty(balanceAndFlow.getRemainFlow())) {
                                    balanceAndFlow.setRemainFlow("0");
                                }
                                //上网流量
                                final List<LoginThreeResponse.ExtReMain> resourcesExtReMain = response.resourcesExtReMain;
                                // Extra data matches on mealInfoUpCode "04" and uses
                                // usageAmountTotal directly as the amount, with no subtraction.
                                // Again the last match wins.
                                if (resourcesExtReMain != null && resourcesExtReMain.size() > 0) {
                                    for (int i = 0; i < resourcesExtReMain.size(); i++) {
                                        //根据mealInfoUpCode  字段  来判断是流量
                                        if (resourcesExtReMain.get(i).mealInfoUpCode.equals("04")) {
                                            String flowTotal = resourcesExtReMain.get(i).usageAmountTotal;
                                            float flowExtLast = Float.valueOf(flowTotal);
                                            String flow = AmountFormatter.format(flowExtLast);

                                            balanceAndFlow.setExtRemainFlow(flow);
                                            balanceAndFlow.setExtRemainUnit(resourcesExtReMain.get(i).unit);

                                        }
                                    }
                                }
                                if (TextUtils.isEmpty(balanceAndFlow.getExtRemainFlow())) {
                                    balanceAndFlow.setExtRemainFlow("0");
                                }

                                //登录成功后，本地缓存上网流量、话费的数据
                                Gson gson = new Gson();
                                // The whole response, including the filled-in balanceAndFlow, is
                                // serialised with the instrumented Gson toJson so it can be
                                // cached.
                                String loginResponseString = NBSGsonInstrumentation.toJson(gson, response);
                                LogUtil2.debug(tag, "和飞信   走登录  ");
                                LogUtil2.debug(tag, "和飞信   走登录   流量：" + balanceAndFlow.getRemainFlow() + "余额:" + balanceAndFlow.getBlanace());
                                // The login data is cached under String.valueOf(userId), so 12345
                                // becomes "12345". The token and the phone id, stored under
                                // "phone_number", are cached next.
                                CacheStore.getInstance(context).saveLoginCache(String.valueOf(userId), balanceAndFlow.getRemainFlow(), balanceAndFlow.getBlanace(), loginResponseString);
                                CacheStore.getInstance(context).saveToken(businessBean.token);
                                CacheStore.getInstance(context).putString("phone_number", businessBean.phone_id);
                                if (view != null) {
                                    // A null or empty selectedPhone gives onLoginSuccess;
                                    // otherwise onLoginNeedSelect gets the same response.
                                    if (TextUtils.isEmpty(selectedPhone)) {
                                      view.onLoginSuccess(response);
                                    } else {
                                        view.onLoginNeedSelect(response);
                                    }
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                LogUtil2.info(tag, "重登录 getToken 失败  message = " + message);
                if (view != null)
                    view.onLoginFailure(message);
            }
        });
    }

    @Override
    public void loadLoginH5Params(String phone, final ISource.LoadDataCallback<LoginH5Response> callback) {
        final LoginH5RequestBean h5RequestBean = new LoginH5RequestBean(CreateBusinessBean.createBusinessBean(context), phone);
        h5RequestBean.setRequestBean();
        datasource.queryLoginH5Params(h5RequestBean.getRequestBody(), new ISource.LoadDataCallback<LoginH5Response>() {
            @Override
            public void onResponse(LoginH5Response response) {
                handleLoginH5Response(response);
            }

            @Override
            public void onFailue(String message) {
                callback.onFailue(message);
            }

            private void handleLoginH5Response(LoginH5Response response) {
                callback.onResponse(response);
            }
        });
    }

    @Override
    public void execute() {
        view = null;
    }

}
