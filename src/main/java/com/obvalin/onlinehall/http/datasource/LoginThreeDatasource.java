/*
 * Wraps LoginThreeApiService in one lazily created instance and offers login, notice reporting,
 * user-info and H5-login-parameter requests. Each method enqueues its call and, on success, hands
 * the caller the payload found at respData.resp_msg.body. The methods differ in how failures
 * surface: some pass on the server's code or message, some post a BusinessEvent for "40052"
 * without calling back, LoginCustom routes errors through CustomCallback hooks, and NoticeServer
 * reports only transport failures to an INoticeListener.
 */
package com.obvalin.onlinehall.http.datasource;

import android.content.Context;

import com.obvalin.onlinehall.eventbus.event.BusinessEvent;
import com.obvalin.onlinehall.eventbus.EventBusUtils;
import com.obvalin.onlinehall.http.api.LoginThreeApiService;
import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.response.bean.LoginH5Response;
import com.obvalin.onlinehall.http.response.bean.LoginThreeResponse;
import com.obvalin.onlinehall.http.response.bean.NoticeShowedResponse;
import com.obvalin.onlinehall.http.response.bean.UserInfoResponse;
import com.obvalin.onlinehall.http.retrofit.CustomCallback;
import com.obvalin.onlinehall.http.retrofit.RetrofitServiceManger;
import com.obvalin.onlinehall.sdk.interfaces.INoticeListener;
import com.obvalin.onlinehall.sdk.interfaces.ISource;
import com.obvalin.onlinehall.utils.LogUtil2;

import java.io.IOException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginThreeDatasource {

    private final String TAG = "Online_Hall_LoginThreeDatasource"; // log tag
    /**
     * Created by the first getInstance call; the Context given then is the only one used to build
     * the service.
     */
    private static LoginThreeDatasource loginThreeDataSource;
    private LoginThreeApiService loginThreeApiService;

    /**
     * Private constructor; the service proxy built here is shared by every request method below.
     */
    private LoginThreeDatasource(Context context) {
        loginThreeApiService = (LoginThreeApiService) RetrofitServiceManger.getInstance(context)
                .creatService(LoginThreeApiService.class);
    }

    /**
     * Returns the existing instance whenever one exists, so the context argument matters only on
     * the first call.
     */
    public static LoginThreeDatasource getInstance(Context context) {
        if (loginThreeDataSource == null) {
            loginThreeDataSource = new LoginThreeDatasource(context);
        }
        return loginThreeDataSource;
    }

    /**
     * Uses CustomCall so each error category gets its own hook. success() and the client, server
     * and network error hooks reach the caller's callback; the other hooks do nothing.
     */
    public void LoginCustom(Map<String, String> requestParams,
                                  final ISource.LoadDataCallback<LoginThreeResponse> callback) {
        // CustomCall's enqueue takes a CustomCallback, and which hook runs for a given reply is
        // decided by CustomCall rather than by this method.
        loginThreeApiService.LoginBlanaceFlowCustom(requestParams).enqueue(
                new CustomCallback<ServerResponse<LoginThreeResponse>>() {
                    @Override
                    public void success(Response<ServerResponse<LoginThreeResponse>> response) {
                        // Unlike LoginBlanaceFlow, no respInfo code is checked here; the payload
                        // is unwrapped directly from whatever reply reached success.
                        LoginThreeResponse loginThreeResponse = response.body().respData.resp_msg.body;
                        callback.onResponse(loginThreeResponse);
                    }

                    @Override
                    public void unauthenticated(Response<?> response) {
                        // Only logged, so an unauthenticated reply leaves the caller's callback
                        // uncalled.
                        LogUtil2.info(TAG, "LoginCustom unauthenticated, response = " + response);
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil2.info(TAG, "LoginCustom clientError, response = " + response);
                        // The caller gets a fixed text, and the actual response details go only to
                        // the log.
                        callback.onFailue("response error");
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        LogUtil2.info(TAG, "LoginCustom serverError, response = " + response);
                        callback.onFailue("response error");
                    }

                    @Override
                    public void networkError(IOException e) {
                        // I/O errors are logged with the exception and passed to the caller.
                        LogUtil2.error(TAG, "LoginCustom IOException = ", e);
                        callback.onFailue(e.getMessage());
                    }

                    // As with customError and tokenError below, nothing is logged or passed on, so
                    // a failure routed here ends silently.
                    @Override
                    public void unexpectedError(Throwable t) {

                    }

                    @Override
                    public void customError(Response<?> response) {

                    }

                    @Override
                    public void tokenError(String message) {

                    }
                }
        );
    }


    /**
     * 登录
     */
    public void LoginBlanaceFlow(Map<String, String> requestParams,
                                 final ISource.LoadDataCallback<LoginThreeResponse> callback) {
        // Plain Retrofit Callback version of the same request as LoginCustom, with the envelope
        // checks done by hand below.
        loginThreeApiService.LoginBlanaceFlow(requestParams).enqueue(new Callback<ServerResponse<LoginThreeResponse>>() {
            @Override
            public void onResponse(Call<ServerResponse<LoginThreeResponse>> call, Response<ServerResponse<LoginThreeResponse>> response) {
                // A null response and a null body both take the outer else branch and report
                // "response error".
                if (response != null && response.body() != null) {
                    if (response.body().respInfo != null) {
                        if (response.body().respInfo.code.equals("10000")) {
                            LoginThreeResponse loginThreeResponse = response.body().respData.resp_msg.body;
                            callback.onResponse(loginThreeResponse);
                        } else {
                            // Reports the server code itself, not its message, unlike the other
                            // methods; a "40052" reply therefore arrives as onFailue("40052") and
                            // no BusinessEvent is posted.
                            callback.onFailue(response.body().respInfo.code);
                        }
                    } else {
                        callback.onFailue("response error");
                    }
                } else {
                    callback.onFailue("response error");
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<LoginThreeResponse>> call, Throwable t) {
                // Network or conversion failure; the Throwable's message, which may be null, goes
                // to the caller.
                callback.onFailue(t.getMessage());
            }
        });
    }


    /**
     * 上报服务器
     */
    public void NoticeServer(Map<String, String> requestParams,
                             final ISource.LoadDataCallback<NoticeShowedResponse> callback,
                             final INoticeListener listener) {
        // The callback parameter is never called; only listener is ever notified, and only of
        // transport failures.
        loginThreeApiService.noticeServer(requestParams).enqueue(new Callback<ServerResponse<NoticeShowedResponse>>() {
            @Override
            public void onResponse(Call<ServerResponse<NoticeShowedResponse>> call,
                                   Response<ServerResponse<NoticeShowedResponse>> response) {
                // Every HTTP reply, including 4xx or 5xx statuses and bodies with error codes, is
                // treated as delivered and only logged.
                LogUtil2.info(TAG, "请求成功 code = " + response.code());
            }

            @Override
            public void onFailure(Call<ServerResponse<NoticeShowedResponse>> call, Throwable t) {
                LogUtil2.info(TAG, "NoticeServer通知失败，重新执行请求");
                // This method does not resend; any retry is left to the listener's noticeFailed.
                listener.noticeFailed();
            }
        });
    }


    /**
     * 查询用户信息
     */
    public void queryUserInfo(Map<String, String> requestParams,
                              final ISource.LoadDataCallback<UserInfoResponse> callback) {
        // The checks run in order (body, then respInfo, then the code), so each later branch may
        // dereference what the earlier ones tested.
        loginThreeApiService.queryUserInfo(requestParams).enqueue(new Callback<ServerResponse<UserInfoResponse>>() {
            @Override
            public void onResponse(Call<ServerResponse<UserInfoResponse>> call,
                                   Response<ServerResponse<UserInfoResponse>> response) {
                // A null body reports "body == null" and a missing respInfo reports "response
                // error". "10000" returns the user info, "40052" posts
                // a BusinessEvent, and "40109" and other codes report the server message.
                if (response.body() == null) {
                    callback.onFailue("body == null");
                } else if (response.body().respInfo == null) {
                    callback.onFailue("response error");
                } else if (response.body().respInfo.code.equals("10000")) {
                    callback.onResponse(response.body().respData.resp_msg.body);
                }else if ("40052".equals(response.body().respInfo.code)){
                    // The callback is not invoked for this code, so a caller waiting on onResponse
                    // or onFailue gets neither.
                    BusinessEvent event = new BusinessEvent();
                    EventBusUtils.post(event);
                }
                else if ("40109".equals(response.body().respInfo.code)){
                    callback.onFailue(response.body().respInfo.message);
                } else {
                    callback.onFailue(response.body().respInfo.message);
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<UserInfoResponse>> call, Throwable t) {
                // Transport or conversion failure; the Throwable's message, possibly null, is
                // passed on.
                callback.onFailue(t.getMessage());
            }
        });
    }

    /**
     * 获取H5登录参数
     */
    public void queryLoginH5Params(Map<String, String> requestParams,
                              final ISource.LoadDataCallback<LoginH5Response> callback) {
        // Follows queryUserInfo's order of checks, minus its respInfo branch; a "40109" code here
        // falls into the general else and still reports the server message.
        loginThreeApiService.loginH5(requestParams).enqueue(new Callback<ServerResponse<LoginH5Response>>() {
            @Override
            public void onResponse(Call<ServerResponse<LoginH5Response>> call,
                                   Response<ServerResponse<LoginH5Response>> response) {
                // A null body reports "body == null". "10000" returns the H5 login params and
                // "40052" posts a BusinessEvent. Any other code reports the server's message.
                if (response.body() == null) {
                    callback.onFailue("body == null");
                } else if (response.body().respInfo.code.equals("10000")) {
                    callback.onResponse(response.body().respData.resp_msg.body);
                }else if ("40052".equals(response.body().respInfo.code)){
                    BusinessEvent event = new BusinessEvent();
                    // As in the other methods, the event is posted and the caller's callback is
                    // left uncalled for this code.
                    EventBusUtils.post(event);
                } else {
                    callback.onFailue(response.body().respInfo.message);
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<LoginH5Response>> call, Throwable t) {
                // The failure path mirrors the other methods: the Throwable's message goes to
                // onFailue.
                callback.onFailue(t.getMessage());
            }
        });
    }




}
