/*
 * Serves two asynchronous queries, queryMenus and queryMessages, from one shared instance holding
 * a single MenusApiService. Both methods follow the same steps. Each enqueues its request and
 * falls back to the HTTP status text when Retrofit returns no body. On code "10000" it delivers
 * respData.resp_msg.body, on "40052" it posts a BusinessEvent, and for any other code it reports
 * respInfo.message. Neither method keeps state between calls, so they can be called in any order.
 */
package com.obvalin.onlinehall.http.datasource;

import android.content.Context;

import com.obvalin.onlinehall.eventbus.EventBusUtils;
import com.obvalin.onlinehall.eventbus.event.BusinessEvent;
import com.obvalin.onlinehall.http.api.MenusApiService;
import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.response.bean.IcmMenusResponse;
import com.obvalin.onlinehall.http.response.bean.MessageResponse;
import com.obvalin.onlinehall.http.retrofit.RetrofitServiceManger;
import com.obvalin.onlinehall.sdk.interfaces.ISource;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QueryMenusDatasource {

    private final String TAG = "Online_Hall_QueryMenusDatasource";
    /**
     * Created on the first getInstance call; Contexts passed later are ignored.
     */
    private static QueryMenusDatasource instance;

    private MenusApiService menusApiService;

    private QueryMenusDatasource(Context context) {
        // One service object backs both queryMenus and queryMessages.
        menusApiService = RetrofitServiceManger.getInstance(context).creatService(MenusApiService.class);
    }

    public static QueryMenusDatasource getInstance(Context context) {
        if (instance == null) {
            instance = new QueryMenusDatasource(context);
        }
        return instance;
    }

    /**
     * Asynchronous. The callback gets respData.resp_msg.body only for code "10000". For "40052"
     * it is not called; every other code reaches onFailue with the server's message.
     */
    public void queryMenus(Map<String, String> querys, final ISource.LoadDataCallback<IcmMenusResponse> callback) {
        menusApiService.getIcmMenus(querys).enqueue(new Callback<ServerResponse<IcmMenusResponse>>() {
            @Override
            public void onResponse(Call<ServerResponse<IcmMenusResponse>> call, Response<ServerResponse<IcmMenusResponse>> response) {
                // An else-if chain takes the place of an early return. Exactly one branch runs, so
                // a null body never reaches the respInfo checks.
                if (response.body() == null) {
                    callback.onFailue(response.message());
                } else if (response.body().respInfo.code.equals("10000")) {
                    callback.onResponse(response.body().respData.resp_msg.body);

                } else if (response.body().respInfo.code.equals("40052")) {

                    EventBusUtils.post(new BusinessEvent());
                } else {
                    callback.onFailue(response.body().respInfo.message);
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<IcmMenusResponse>> call, Throwable t) {
                callback.onFailue(t.getMessage());
            }
        });
    }


    /**
     * Fetches MessageResponse data from menusApiService.getMessages. The branching matches
     * queryMenus, so only "10000" yields the inner body and "40052" produces no callback.
     */
    public void queryMessages(Map<String, String> querys, final ISource.LoadDataCallback<MessageResponse> callback) {
        menusApiService.getMessages(querys).enqueue(new Callback<ServerResponse<MessageResponse>>() {
            @Override
            public void onResponse(Call<ServerResponse<MessageResponse>> call, Response<ServerResponse<MessageResponse>> response) {
                // Non-2xx statuses arrive here with a null body, and the caller gets the HTTP
                // status text.
                if (response.body() == null) {
                    callback.onFailue(response.message());
                } else if (response.body().respInfo.code.equals("10000")) {
                    callback.onResponse(response.body().respData.resp_msg.body);

                } else if (response.body().respInfo.code.equals("40052")) {

                    // Neither callback method is called for this code.
                    EventBusUtils.post(new BusinessEvent());
                } else {
                    callback.onFailue(response.body().respInfo.message);
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<MessageResponse>> call, Throwable t) {
                // Transport or conversion failure; getMessage() may return null.
                callback.onFailue(t.getMessage());
            }
        });
    }
}
