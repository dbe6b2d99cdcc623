/*
 * Logs an account in with externally supplied session data instead of a password. It sends a GET
 * with no body to webmail/login/smapssid.do carrying SMAP_SESSION_DATA, on a host given by the
 * caller or taken from the account URL. The JSON reply is handled like LoginRequest's: S_OK saves
 * the session string through LibCommon, schedules a delayed calendar broadcast and passes the
 * session fields to onLoginResponse. Every other code is reported with the server summary, with no
 * per-code mapping, and transport errors go straight to onLoginErrorResponse.
 */
package core.httpmail.request;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import core.LibCommon;
import core.helper.Account;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SSLLoginRequest extends StringRequest {

    public SSLLoginRequest(Context context, final Account account, String host,
                           String sessionData,
                           final LoginRequestListener loginListener) {

        // getLoginUrl is static because the URL must exist before the superclass constructor runs.
        // Headers and body are both null.
        super(Request.Method.GET, getLoginUrl(account, host, sessionData),
                (HashMap<String, String>) null, null,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        final Context ctx = context;
                        try {
                            JSONObject object = NBSJSONObjectInstrumentation.init(response);
                            String resultcode = null;

                            // A missing code or a non-JSON body throws JSONException, which is
                            // reported with its getMessage text.
                            resultcode = object.getString("code");
                            String summary = "";
                            try {
                                summary = object.getString("summary");
                            } catch (Exception e2) {
                            }

                            HashMap<String, String> sidAndCookie = new HashMap<String, String>();

                            if (resultcode.equalsIgnoreCase("S_OK")) {
                                object = object.getJSONObject("var");
                                String sid = object.getString("sid");

                                String cookie = object.getString("attrs");
                                String mobilenumber = object.getString("mobileNumber");
                                // corpId must be an int. getInt throws if it is absent, turning
                                // the reply into an error callback before anything is saved.
                                String corp_id = String.valueOf(object.getInt("corpId"));
                                String truename = object.getString("trueName");
                                sidAndCookie.put("sid", sid);
                                sidAndCookie.put("cookie", cookie);
                                sidAndCookie.put("mobileNumber", mobilenumber);
                                sidAndCookie.put("trueName", truename);
                                sidAndCookie.put("summary", summary);
                                sidAndCookie.put("corpId", corp_id);
                                // Uses the same comma-joined "sid,cookie,mobileNumber,corpId"
                                // layout that LoginRequest saves.
                                LibCommon.saveLoginStringValue(ctx, account.getEmail(),
                                        sid + "," + cookie + "," + mobilenumber + "," + corp_id);

                                try {


                                    final Intent intent = new Intent();
                                    intent.setAction(LibCommon.CALENDAR_STATUS_CHANGED);
                                    intent.putExtra("sid", sid);
                                    intent.putExtra("rmkey", cookie.replace("RMKEY=", ""));
                                    intent.putExtra("mobilenumber", mobilenumber);
                                    intent.putExtra("email", account.getEmail());

                                    // Delayed 2000 ms on a handler bound to the callback's thread,
                                    // so the broadcast follows onLoginResponse.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ctx.sendOrderedBroadcast(intent, null);//发广播
                                        }
                                    }, 2000);
                                } catch (Exception e) {
                                }


                            } else {

                                // Any non-S_OK code gets the summary as error text and still falls
                                // through to onLoginResponse with empty sid and cookie.
                                String sid = "";
                                String cookie = "";
                                sidAndCookie.put("sid", sid);
                                sidAndCookie.put("cookie", cookie);
                                sidAndCookie.put("summary", summary);

                                loginListener
                                        .onLoginErrorResponse(new VolleyError(summary));

                            }

                            loginListener.onLoginResponse(sidAndCookie);

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            loginListener.onLoginErrorResponse(new VolleyError(e1.getMessage()));
                        }

                    }
                }, new Response.CommonListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                loginListener.onLoginErrorResponse(error);

            }

            @Override
            public void onProccessResponse(int process) {

            }

            @Override
            public void onProccessPost(int total, int process) {

            }
        }, false, false);

    }

    public static String getLoginUrl(Account account, String host, String session_data) {
        String loginUrl = "";
        if (TextUtils.isEmpty(host)) {
            String loginUrlByAccount = getLoginUrlByAccount(account);
            try {
                loginUrlByAccount = String.format("https://%s/webmail/login/smapssid.do?SMAP_SESSION_DATA=%s", new URL(loginUrlByAccount).getHost(), session_data);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // If the account URL cannot be parsed, a fixed fallback host is used instead.
                loginUrlByAccount = String.format("https://%s/webmail/login/smapssid.do?SMAP_SESSION_DATA=%s", "mail.corp.example", session_data);
            }
            loginUrl = loginUrlByAccount;
        } else {
            // session_data is formatted into the query string as given.
            loginUrl = String.format("https://%s/webmail/login/smapssid.do?SMAP_SESSION_DATA=%s", host, session_data);
        }
        return loginUrl;
    }

    public static String getLoginUrlByAccount(Account account) {
        String LOGIN_URL = LibCommon.getHttpUrlByAccount(account);
        // Unlike LoginRequest.getLoginUrlByAccount, no func parameter is appended, and getLoginUrl
        // uses only the host of this URL.
        String newUrl = LOGIN_URL.replace("http", "https");
        return newUrl;
    }
}
