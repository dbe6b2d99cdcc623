/*
 * Callback contract for a request. It receives a code on HTTP failure, a raw JSON object or a
 * typed value on success, and an ErpError on business failure. Its two nested abstract classes
 * parse the JSON into their own type and pass it to the typed onSuccess.
 */
package com.ixvono.business.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.VNetEmplpyee;

public interface IErpRequest<T>
{

    public void onHttpFail(int code);

    public void onSuccess(T data);

    public void onSuccess(JsonObject result);

    void onFail(ErpError erpError);

    @NBSInstrumented
    abstract class CallingColleagueInfoRequest implements IErpRequest<VNetEmplpyee>
    {

        @Override
        public void onSuccess(JsonObject result)
        {

            // Unlike ErpReqListener, this Gson has no @Expose filter, so fields need no annotation
            // to be filled.
            Gson gson = new GsonBuilder().create();
            VNetEmplpyee vNetEmplpyee = NBSGsonInstrumentation.fromJson(gson, result, VNetEmplpyee.class);
            onSuccess(vNetEmplpyee);
        }
    }
    
    @NBSInstrumented
    abstract class ErpDisplayContentsResultRequest implements IErpRequest<ErpDisplayContentsResult>
    {

        
        @Override
        public void onSuccess(JsonObject result)
        {
            Gson gson = new GsonBuilder().create();
            ErpDisplayContentsResult erpDisplayContentsResult = NBSGsonInstrumentation.fromJson(gson, result, ErpDisplayContentsResult.class);
            onSuccess(erpDisplayContentsResult);
        }
    }
}
