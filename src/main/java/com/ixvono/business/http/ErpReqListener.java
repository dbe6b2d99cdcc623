/*
 * Base listener for requests whose reply is an ErpResult. It turns the raw JSON reply into an
 * ErpResult and passes it to the typed onSuccess. Handling of HTTP failure, business failure and
 * success is left to subclasses. The int constants name failure causes such as no login, an
 * expired session or a timeout.
 */
package com.ixvono.business.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class ErpReqListener implements IErpRequest<ErpResult> {
    /**
     * 未登录
     */
    public static final int UNLOGIN          = 1;
    /**
     * qytxl_session失效
     */
    public static final int TOKEN_FAIL       = 2;
    /**
     * 网络不可用
     */
    public static final int UNAVAILABLE_NET  = 3;
    /**
     * 无sim卡
     */
    public static final int NO_SIM           = 4;
    /**
     * 请求超时
     */
    public static final int TIME_OUT         = 5;
    /**
     * 取消网络请求
     */
    public static final int TASK_CANCEL      = 6;

    public abstract void onHttpFail(int statusCode);

    public abstract void onSuccess(ErpResult result);

    public abstract void onFail(ErpError erpError);

    @Override
    public void onSuccess(JsonObject result) {
        // Only @Expose fields are read, so any ErpResult field without that annotation stays at
        // its default after parsing.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        onSuccess(NBSGsonInstrumentation.fromJson(gson, result, ErpResult.class));
    }
}
