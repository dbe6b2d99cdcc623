/*
 * Groups four recharge requests on one shared instance: getRechargeGears, generateRechargeOrder,
 * getRechargeOrderList and getRechargeOrderDetail. The instance holds a RechargeApiService from
 * RetrofitServiceManger. Each method enqueues its request and reads the ServerResponse envelope
 * the same way. Code "10000" sends respData.resp_msg.body to the caller's LoadDataCallback, and
 * every other code, "40052" included, sends respInfo.message to onFailue, because this class posts
 * no BusinessEvent. A missing body reports the HTTP status text, and a body without respInfo
 * produces no callback at all.
 */
package com.obvalin.onlinehall.http.datasource;

import android.content.Context;

import com.obvalin.onlinehall.http.api.RechargeApiService;
import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.response.bean.recharge.RechargeGearResponse;
import com.obvalin.onlinehall.http.response.bean.recharge.RechargeOrderDetailResponse;
import com.obvalin.onlinehall.http.response.bean.recharge.RechargeOrderListResponse;
import com.obvalin.onlinehall.http.response.bean.recharge.RechargeOrderResponse;
import com.obvalin.onlinehall.http.retrofit.RetrofitServiceManger;
import com.obvalin.onlinehall.sdk.interfaces.ISource;
import com.obvalin.onlinehall.utils.LogUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargeDatasource {

    private final String TAG = "Online_Hall_RechargeDatasource";
    /**
     * Built on the first getInstance call; Contexts passed to later calls are ignored.
     */
    private static RechargeDatasource instance;

    private RechargeApiService rechargeApiService;

    private RechargeDatasource(Context context) {
        // One service object serves all four request methods.
        rechargeApiService = RetrofitServiceManger.getInstance(context).creatService(RechargeApiService.class);
    }

    public static RechargeDatasource getInstance(Context context) {
        if (instance == null) {
            instance = new RechargeDatasource(context);
        }
        return instance;
    }

    /**
     * 匹配话费充值档位的接口
     */
    public void getRechargeGears(Map<String, String> paramMap, final ISource.LoadDataCallback<RechargeGearResponse> callback) {
        // Asynchronous. Success yields respData.resp_msg.body and a server error yields
        // respInfo.message. A missing body yields the HTTP status message; a missing respInfo
        // yields no callback.
        rechargeApiService.getRechargeGears(paramMap).enqueue(new Callback<ServerResponse<RechargeGearResponse>>() {
            @Override
            public void onResponse(Call<ServerResponse<RechargeGearResponse>> call,
                                   Response<ServerResponse<RechargeGearResponse>> response) {
                if (response != null) {
                    // Held in a local so that the null check and the respInfo check both read one
                    // value. It is null for any non-2xx status.
                    ServerResponse<RechargeGearResponse> serverResponse = response.body();
                    // If respInfo is null, handling stops here and the callback is never called.
                    if (serverResponse != null && serverResponse.respInfo != null) {
                        // Only "10000" counts as success. This class has no "40052" branch, so
                        // that code reaches onFailue like any other error.
                        if (serverResponse.respInfo.code.equals("10000")) {
                            callback.onResponse(response.body().respData.resp_msg.body);
                        } else {
                            callback.onFailue(serverResponse.respInfo.message);
                        }
                    } else if (serverResponse == null) {
                        // Reached only when the body is null, as for a non-2xx status; the caller
                        // gets the HTTP status text.
                        callback.onFailue(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<RechargeGearResponse>> call, Throwable t) {
                // Transport or conversion failure; the throwable's message may be null.
                callback.onFailue(t.getMessage());
            }
        });
    }

    /**
     * Sends the order request built from paramMap. Results are handled as in getRechargeGears:
     * success delivers the RechargeOrderResponse inside respData.resp_msg, and a server error
     * delivers respInfo.message.
     */
    public void generateRechargeOrder(Map<String, String> paramMap, final ISource.LoadDataCallback<RechargeOrderResponse> callback) {
        rechargeApiService.generateRechargeOrder(paramMap).enqueue(new Callback<ServerResponse<RechargeOrderResponse>>() {
            @Override
            public void onResponse(Call<ServerResponse<RechargeOrderResponse>> call,
                                   Response<ServerResponse<RechargeOrderResponse>> response) {
                if (response != null) {
                    ServerResponse<RechargeOrderResponse> serverResponse = response.body();
                    // A null respInfo ends handling silently, with no onFailue.
                    if (serverResponse != null && serverResponse.respInfo != null) {
                        if (serverResponse.respInfo.code.equals("10000")) {
                            // Reads the body again through response.body(). It is the same
                            // envelope already checked as serverResponse.
                            callback.onResponse(response.body().respData.resp_msg.body);
                        } else {
                            callback.onFailue(serverResponse.respInfo.message);
                        }
                    } else if (serverResponse == null) {
                        // The HTTP status text is reported when Retrofit returns no body.
                        callback.onFailue(response.message());
                    }
                }

            }

            @Override
            public void onFailure(Call<ServerResponse<RechargeOrderResponse>> call, Throwable t) {
                // Transport or conversion failure; the message may be null.
                callback.onFailue(t.getMessage());
            }
        });
    }


    /**
     * 获取充值订单列表接口
     */
    public void getRechargeOrderList(Map<String, String> paramMap, final ISource.LoadDataCallback<RechargeOrderListResponse> callback) {
        // Same envelope handling as the other recharge calls. The list result arrives as
        // respData.resp_msg.body.
        rechargeApiService.getRechargeOrderList(paramMap).enqueue(new Callback<ServerResponse<RechargeOrderListResponse>>() {
            @Override
            public void onResponse(Call<ServerResponse<RechargeOrderListResponse>> call,
                                   Response<ServerResponse<RechargeOrderListResponse>> response) {
                if (response != null) {
                    ServerResponse<RechargeOrderListResponse> serverResponse = response.body();
                    // Null respInfo: no callback is called.
                    if (serverResponse != null && serverResponse.respInfo != null) {
                        if (serverResponse.respInfo.code.equals("10000")) {
                            callback.onResponse(response.body().respData.resp_msg.body);
                        } else {
                            callback.onFailue(serverResponse.respInfo.message);
                        }
                    } else if (serverResponse == null) {
                        // Missing body: the caller gets the HTTP status text.
                        callback.onFailue(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<RechargeOrderListResponse>> call, Throwable t) {
                // Transport or conversion failure; the message may be null.
                callback.onFailue(t.getMessage());
            }
        });
    }

    /**
     * 获取订单详情接口
     */
    public void getRechargeOrderDetail(Map<String, String> paramMap, final ISource.LoadDataCallback<RechargeOrderDetailResponse> callback) {
        // Of the four methods, only this one logs the received envelope before branching.
        rechargeApiService.getRechargeOrderDetail(paramMap).enqueue(new Callback<ServerResponse<RechargeOrderDetailResponse>>() {
            @Override
            public void onResponse(Call<ServerResponse<RechargeOrderDetailResponse>> call,
                                   Response<ServerResponse<RechargeOrderDetailResponse>> response) {
                if (response != null) {
                    ServerResponse<RechargeOrderDetailResponse> serverResponse = response.body();
                    // String concatenation calls the envelope's toString, or prints "null" when
                    // the body is missing. Every response, failures included, is therefore logged
                    // under TAG.
                    LogUtil2.log(TAG, "getRechargeOrderDetail body = " + serverResponse);
                    if (serverResponse != null && serverResponse.respInfo != null) {
                        if (serverResponse.respInfo.code.equals("10000")) {
                            // Reads the inner body through the local serverResponse, which the
                            // check above has found non-null.
                            callback.onResponse(serverResponse.respData.resp_msg.body);
                        } else {
                            callback.onFailue(serverResponse.respInfo.message);
                        }
                    } else if (serverResponse == null) {
                        // Null body, as for a non-2xx status: the HTTP status text is reported.
                        callback.onFailue(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<RechargeOrderDetailResponse>> call, Throwable t) {
                // Transport or conversion failure; getMessage() may return null.
                callback.onFailue(t.getMessage());
            }
        });
    }
}
