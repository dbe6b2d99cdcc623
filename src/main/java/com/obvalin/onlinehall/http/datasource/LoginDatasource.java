/*
 * Sends a login request through a Retrofit service and turns the server's reply into a single
 * success or failure call on the caller's callback. getInstance creates one shared instance, whose
 * constructor gets a LoginApiService from RetrofitServiceManger. Login then queues signIn with the
 * given parameters, and the reply is unwrapped asynchronously from the nested
 * respData.resp_msg.body.
 */
package com.obvalin.onlinehall.http.datasource;

import android.content.Context;

import com.obvalin.onlinehall.http.api.LoginApiService;
import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.response.bean.LoginResponse;
import com.obvalin.onlinehall.http.retrofit.RetrofitServiceManger;
import com.obvalin.onlinehall.sdk.interfaces.ISource;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginDatasource {

    /**
     * Created on the first getInstance call; Contexts passed later are ignored.
     */
    private static LoginDatasource loginDataSource;
    private LoginApiService loginApiService;

    public static LoginDatasource getInstance(Context context) {
        if (loginDataSource == null) {
            loginDataSource = new LoginDatasource(context);
        }
        return loginDataSource;
    }

    private LoginDatasource(Context context) {
        // The service is built once here and reused by every Login call.
        loginApiService = (LoginApiService) RetrofitServiceManger.getInstance(context)
                .creatService(LoginApiService.class);
    }

    /**
     * 登录
     */
    public void Login(Map<String, String> requestParams,
                      final ISource.LoadDataCallback<LoginResponse> callback) {
        // enqueue returns at once, so Login itself returns nothing and every result arrives later
        // through this anonymous Callback.
        loginApiService.signIn(requestParams).enqueue(new Callback<ServerResponse<LoginResponse>>() {
            @Override
            public void onResponse(Call<ServerResponse<LoginResponse>> call, Response<ServerResponse<LoginResponse>> response) {
                // A missing response or respInfo ends here without any callback.
                if (response != null) {
                    ServerResponse<LoginResponse> serverResponse = response.body();
                    if (serverResponse != null) {
                        ServerResponse.RespInfo respInfo = serverResponse.respInfo;
                        if (respInfo != null) {
                            // "10000" unwraps respData.resp_msg.body. Otherwise the failure text
                            // is the message followed directly by the code, e.g. "msg" and "40052"
                            // give "msg40052".
                            if (respInfo.code.equals("10000")) {
                                LoginResponse loginResponse = serverResponse.respData.resp_msg.body;
                                callback.onResponse(loginResponse);
                            } else {
                                callback.onFailue(respInfo.message + respInfo.code);
                            }
                        }
                    } else {
                        // A missing body gives the HTTP reason phrase followed by the status code,
                        // e.g. "Unauthorized" and 401 give "Unauthorized401".
                        callback.onFailue(response.message() + response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<LoginResponse>> call, Throwable t) {
                // Network or conversion failures pass only the throwable's message, which may be
                // null.
                callback.onFailue(t.getMessage());
            }
        });
    }
}
