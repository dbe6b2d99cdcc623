/*
 * Declares the Retrofit endpoint that queries bill details, posting the given map as URL-encoded
 * form fields and returning an unstarted Call.
 */
package com.obvalin.onlinehall.http.api;

import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.http.response.bean.BillResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BillApiService {

    @FormUrlEncoded
    @POST(".")
    Call<ServerResponse<BillResponse>> queryBillDesc(@FieldMap Map<String, String> params);
}
