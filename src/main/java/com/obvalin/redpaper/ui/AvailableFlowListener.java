/*
 * Handles a successful transport reply to the available-flow query for Activity4MainArea. A right
 * response code with a parsed resp_msg stores the flow in activity.mFlow and shows it with the
 * unit. Every other outcome, including a JSON syntax error, uses the shared retry rule: index 0
 * calls getAvailableFlowInfo(1), whose new listener pair carries index 1, and index 1 writes a
 * zero balance. The activity's fields are written directly, so this class depends on staying in
 * the same package.
 */
package com.obvalin.redpaper.ui;

import com.obvalin.red.R;
import com.obvalin.redpaper.bean.Response4MyAvailableFlow;
import com.obvalin.redpaper.network.ResponseCode;
import com.obvalin.redpaper.utils.LogF;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.redpaper.volley.Response;

import org.json.JSONObject;

/**
 * Success listener for the available-flow query. index counts attempts: 0 is the first request
 * and 1 is the retry.
 */
@NBSInstrumented
class AvailableFlowListener implements Response.Listener<JSONObject> {
    final Activity4MainArea activity;
    final int index;

    AvailableFlowListener(Activity4MainArea activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // The index is copied once and used by the retry decision after the try block.
        int i = index;

        try {
            if (ResponseCode.isResponseRight(jsonObject)) {
                // The full response is logged only for an accepted response code. Rejected replies
                // go straight to the retry rule without a log.
                LogF.d("RPSDK_Activity4MainArea", (new StringBuilder()).append("getAvailableFlowInfo response = ")
                        .append(!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject)).toString());
                Gson gson = new Gson();
                // A non-null jsonObject always takes the instrumented path. The result is the same
                // JSON text that the log line above printed.
                String userJson = !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject);
                // gson is never null here, so the instanceof test always picks the instrumented
                // fromJson, which returns the same bean that plain Gson would.
                Response4MyAvailableFlow mResponse4MyAvailableFlow = !(gson instanceof Gson) ? gson.fromJson(userJson, Response4MyAvailableFlow.class) : NBSGsonInstrumentation.fromJson(gson, userJson, Response4MyAvailableFlow.class);
                // The balance is updated only when parsing gives a resp_msg. Every other outcome
                // falls through to the retry-or-zero handling below.
                if ((mResponse4MyAvailableFlow != null) && (mResponse4MyAvailableFlow.resp_msg != null)) {
                    // mFlow keeps the raw value so the balance field and the stored value stay in
                    // step.
                    activity.mFlow = mResponse4MyAvailableFlow.resp_msg.flow;
                    // For flow 120, the balance reads "120" followed by the unit string.
                    activity.mTvFlowBalance.setText((new StringBuilder()).append(mResponse4MyAvailableFlow.resp_msg.flow).append(activity.getString(R.string.red_sdk_send_per_unit)).toString());
                    // Returning here is the only way to skip the retry-or-zero step.
                    return;
                }
            }
        } catch (JsonSyntaxException jsonSyntaxException) {
            // A parse error is treated like an unusable response: it is logged, then handled by
            // the retry rule below.
            LogF.e("RPSDK_Activity4MainArea", "getAvailableFlowInfo JsonSyntaxException = ", jsonSyntaxException);
        }
        // At most two requests are made. Index 0 asks again with index 1, and a failure at index 1
        // or later shows "0" with the unit instead of retrying.
        if (i > 0)
            activity.setText(activity.mTvFlowBalance, (new StringBuilder()).append("0").append(activity.getString(R.string.red_sdk_send_per_unit)).toString());
        else
            activity.getAvailableFlowInfo(i + 1);
    }
}
