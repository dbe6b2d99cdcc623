/*
 * Loads IcmBannersResponse data through one shared instance holding a BannersApiService from
 * RetrofitServiceManger. getIcmBanners enqueues the request and checks that both the envelope and
 * its respInfo exist before it reads the code. It then passes the inner body or an error text to
 * the caller's LoadDataCallback, or posts a BusinessEvent for code "40052".
 */
package com.obvalin.onlinehall.http.datasource;

import android.content.Context;

import com.obvalin.onlinehall.eventbus.EventBusUtils;
import com.obvalin.onlinehall.eventbus.event.BusinessEvent;
import com.obvalin.onlinehall.http.api.BannersApiService;
import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.response.bean.IcmBannersResponse;
import com.obvalin.onlinehall.http.retrofit.RetrofitServiceManger;
import com.obvalin.onlinehall.sdk.interfaces.ISource;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QueryBannersDatasource {

    /**
     * Created on the first getInstance call; a Context passed in any later call is ignored.
     */
    private static QueryBannersDatasource instance;

    private BannersApiService bannersApiService;

    private QueryBannersDatasource(Context context) {
        bannersApiService = RetrofitServiceManger.getInstance(context).creatService(BannersApiService.class);
    }

    public static QueryBannersDatasource getInstance(Context context) {
        if (instance == null) {
            instance = new QueryBannersDatasource(context);
        }
        return instance;
    }

    public void getIcmBanners(Map<String, String> paramMap,
                              final ISource.LoadDataCallback<IcmBannersResponse> callback) {
        bannersApiService.getIcmBanners(paramMap).enqueue(new Callback<ServerResponse<IcmBannersResponse>>() {
            @Override
            public void onResponse(Call<ServerResponse<IcmBannersResponse>> call, Response<ServerResponse<IcmBannersResponse>> response) {
                // A null body and a null respInfo both lead to the fixed text "response is null",
                // so a 404 and an empty envelope look the same to the caller.
                if (response.body() != null && response.body().respInfo != null) {
                    // With the literal on the left, a null code does not throw. It falls through
                    // to the last branch and reports respInfo.message.
                    if ("10000".equals(response.body().respInfo.code)) {
                        callback.onResponse(response.body().respData.resp_msg.body);
                    } else if ("40052".equals(response.body().respInfo.code)) {
                        // For "40052" a BusinessEvent is posted and the callback is not called.
                        // Other codes report the server's message.
                        EventBusUtils.post(new BusinessEvent());
                    } else {
                        callback.onFailue(response.body().respInfo.message);
                    }
                }else {
                    callback.onFailue("response is null");
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<IcmBannersResponse>> call, Throwable t) {
                // Transport or conversion failure, such as no connection. The throwable's message
                // is passed on and may be null.
                callback.onFailue(t.getMessage());
            }
        });
    }
}
