/*
 * Queries the server for the account's registered mail name using the saved session: a GET to the
 * account URL upgraded to https with func=user:queryRegisterId and LibCommon's sid, sending
 * LibCommon's session headers. An S_OK reply passes the string in var, together with the account,
 * to onGetRegisterMailNameResponse, and FA_INVALID_SESSION calls onSessionValid. Other codes, JSON
 * errors and network errors produce no callback.
 */
package core.httpmail.request;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import core.LibCommon;
import core.helper.Account;
import core.helper.net.BaseJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRegisterMailNameRequest extends BaseJsonRequest {

    private static String getPasswordFromAccount(Account entity) {
        String password = entity.getPwd();
        return password;
    }

    public GetRegisterMailNameRequest(Context ctx, final Account entity,
                                      final GetRegisterMailNameRequestListener listener) {
        super(Request.Method.GET, LibCommon.getHttpUrlByAccount(entity).replace("http", "https") + "?func=user:queryRegisterId&sid="
                + LibCommon.buildHttpSid(ctx, entity.getEmail()), LibCommon
                .buildHttpHeader(ctx, entity.getEmail()),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("--test---", response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(( org.json.JSONObject ) response) : response.toString());
                        try {
                            String resultcode = response.getString("code");
                            // The code comparison ignores case, so "s_ok" also counts as success.
                            if (resultcode.equalsIgnoreCase("S_OK")) {
                                // Here var holds a plain string, not an object. If it is absent,
                                // getString throws JSONException, which is printed and otherwise
                                // swallowed, so no callback runs.
                                String email = response.getString("var");
                                Log.e("test", email);
                                listener.onGetRegisterMailNameResponse(entity,
                                        email);


                            } else if (resultcode
                                    .equalsIgnoreCase("FA_INVALID_SESSION")) {

                                listener.onSessionValid();

                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }
                }, new Response.CommonListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onProccessResponse(int process) {

            }

            @Override
            public void onProccessPost(int total, int process) {

            }
        });

    }
}
