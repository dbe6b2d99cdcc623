/*
 * Sends card-payment requests through a single lazily created instance that wraps
 * CardPayApiService, and reduces each asynchronous reply to its RespInfo status block. Success
 * code "10000" hands that block to the callback and any other code hands over its message. A
 * missing body or a transport failure reports the error text instead.
 */
package com.obvalin.onlinehall.http.datasource;

import android.content.Context;
import android.util.Log;

import com.obvalin.onlinehall.http.api.CardPayApiService;
import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.retrofit.RetrofitServiceManger;
import com.obvalin.onlinehall.sdk.interfaces.ISource;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardPayDatasource {

    /**
     * Holds this class's only instance despite its name; it is created on the first getInstance
     * call and never reset here.
     */
    private static CardPayDatasource loginDataSource;
    private CardPayApiService cardPayApiService;

    public static CardPayDatasource getInstance(Context context) {
        if (loginDataSource == null) {
            loginDataSource = new CardPayDatasource(context);
        }
        return loginDataSource;
    }

    /**
     * Private, so callers go through getInstance; the Context from the first getInstance call is
     * the one passed to RetrofitServiceManger.
     */
    private CardPayDatasource(Context context) {
        cardPayApiService = (CardPayApiService) RetrofitServiceManger.getInstance(context)
                .creatService(CardPayApiService.class);
    }

    /**
     * 刷卡支付
     */
    public void cardPay(Map<String, String> requestParams,
                        final ISource.LoadDataCallback<ServerResponse.RespInfo> callback) {
        cardPayApiService.cardPay(requestParams).enqueue(new Callback<ServerResponse<ServerResponse.RespInfo>>() {
            @Override
            public void onResponse(Call<ServerResponse<ServerResponse.RespInfo>> call, Response<ServerResponse<ServerResponse.RespInfo>> response) {
                // Each level is checked for null before use. If the body is missing, the HTTP status
                // message is reported; if respInfo is missing, the callback is never invoked.
                if (response != null) {
                    ServerResponse<ServerResponse.RespInfo> serverResponse = response.body();
                    if (serverResponse != null) {
                        ServerResponse.RespInfo respInfo = serverResponse.respInfo;
                        // Logged at error level for every reply, successful or not, including when
                        // respInfo is null.
                        Log.e("CardPayDatasource", "cardPay respInfo = " + respInfo);
                        if (respInfo != null) {
                            if (respInfo.code.equals("10000")) {
                                // The caller receives the status block itself, not a data payload,
                                // because the envelope's type parameter is RespInfo.
                                callback.onResponse(respInfo);
                            } else {
                                callback.onFailue(respInfo.message);
                            }
                        }
                    } else {
                        // With no body, response.message() supplies the HTTP status message, which
                        // becomes the failure text.
                        callback.onFailue(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<ServerResponse.RespInfo>> call, Throwable t) {
                callback.onFailue(t.getMessage());
            }
        });
    }
}
