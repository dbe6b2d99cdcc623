/*
 * Creates, once per process, a single Retrofit with a 15-second OkHttp client, Gson conversion and
 * the CustomCall adapter, and hands out service proxies from it; the base URL is copied in the
 * constructor, so later changes to TRANS_BASE_URL never reach it.
 */
package com.obvalin.onlinehall.http.retrofit;

import android.content.Context;

import com.obvalin.onlinehall.OnlineHallConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the online hall on OnlineHallConstants.TRANS_BASE_URL, as it
 * stands when the first service is asked for.
 */
public class RetrofitServiceManger {

    /**
     * Applied separately to connecting, to each stalled read and to each stalled write, not to the
     * call as a whole.
     */
    private static final int TIMEOUT_SECONDS = 15;
    private static RetrofitServiceManger instance;
    private final Retrofit retrofit;

    private RetrofitServiceManger(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        // baseUrl throws IllegalArgumentException for a string that is not an http or https URL or
        // whose path does not end in /, so getInstance throws until TRANS_BASE_URL holds such a
        // URL.
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(OnlineHallConstants.TRANS_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new CustomCall.Factory())
                .build();
    }

    /**
     * Synchronized so two threads calling at once cannot build two clients; only the first call's
     * context ever reaches the constructor.
     */
    public static synchronized RetrofitServiceManger getInstance(Context context) {
        if (instance == null) {
            instance = new RetrofitServiceManger(context);
        }
        return instance;
    }

    /**
     * Each call returns a new proxy on the shared client, so its methods may return CustomCall<X>
     * and their bodies are parsed by Gson.
     */
    public <T> T creatService(Class<T> service) {
        return retrofit.create(service);
    }
}
