/*
 * Logs an account in by POSTing an XML login object to the account's user:login URL and turns the
 * JSON reply into callbacks on a LoginRequestListener. The body is built statically before the
 * superclass call, choosing between a plain and a hashed password. On S_OK the sid, attrs cookie,
 * mobile number and corp id are saved through LibCommon, a calendar broadcast follows two seconds
 * later, and onLoginResponse gets a map of the session fields. Failure codes map to localized
 * messages for onLoginErrorResponse, and every transport error also triggers a password-change
 * broadcast.
 */
package core.httpmail.request;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import core.LibCommon;
import core.MD5;
import core.MailCoreMgr;
import core.helper.Account;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends StringRequest {

    /**
     * Returns "" for a null account, so callers always get a non-null password string.
     */
    private static String getPasswordFromAccount(Account entity) {
        String password = "";

        if (entity != null) {
            password = entity.getPwd();
        }

        return password;
    }

    /**
     * Builds the XML login body. The passtype argument is inserted verbatim into the passType
     * element.
     */
    private static String getPostStringFromAccount(Context ctx, Account entity, String passtype) {
        String password = getPasswordFromAccount(entity);

        String md5Password = null;

        String email = entity.getEmail();

        try {
            // these mail types send the plain password, all others its MD5
            if (LibCommon.isSuNingWorkMailType()) {
                md5Password = password;
            } else if (email.contains("chinamobile")) {
                md5Password = password;
            } else {
                md5Password = MD5.getMD5(password);
            }


            // The password is wrapped in CDATA so XML-special characters pass unescaped. The attrs
            // value uses &amp; because a literal & would break the XML; once parsed it reads
            // RMKEY=<uuid>&channel=1001.
            String postMessage = "  <object><string name=\"userId\">"
                    + email
                    + "</string>\r\n"
                    + "<string name=\"password\">"
                    + String.format("<![CDATA[%s]]>", md5Password)
                    + "</string>\r\n"
                    + "        <int name=\"authType\">0</int>\r\n"
                    + "        <int name=\"passType\">"
                    + passtype
                    + "</int>\r\n"
                    + "<string name=\"attrs\">RMKEY="
                    + LibCommon.getUUid(ctx)
                    + "&amp;channel=1001</string>\r\n"
                    + "   </object>";

            return postMessage;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Fallback when the try block throws NoSuchAlgorithmException: it sends the raw
            // password, forces passType to 0 whatever passtype was, and omits the channel
            // parameter.
            String postMessage = "  <object><string name=\"userId\">"
                    + email
                    + "</string>\r\n"
                    + "<string name=\"password\">"
                    + String.format("<![CDATA[%s]]>", password)
                    + "</string>\r\n"
                    + "        <int name=\"authType\">0</int>\r\n"
                    + "        <int name=\"passType\">0</int>\r\n"
                    + "<string name=\"attrs\">RMKEY="
                    + LibCommon.getUUid(ctx)
                    + "</string>\r\n"
                    + "   </object>";

            return postMessage;
        }
    }

    public static String getLoginUrlByAccount(Context ctx, Account account) {
        String LOGIN_URL = LibCommon.getHttpUrlByAccount(account)
                + "?func=user:login";
        String newUrl = LOGIN_URL.replace("http", "https");
        return newUrl;
    }

    public LoginRequest(Context context, final Account account, final LoginRequestListener loginListener, String passtype) {
        // Headers are passed as null and the body is computed statically; the two trailing false
        // flags go straight to the StringRequest constructor.
        super(Request.Method.POST, getLoginUrlByAccount(context, account),
                (HashMap<String, String>) null,
                getPostStringFromAccount(context, account, passtype),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        final Context ctx = context;
                        try {
                            // A reply that is not JSON, or that lacks code, throws JSONException
                            // and ends in onLoginErrorResponse with the exception text.
                            JSONObject object = NBSJSONObjectInstrumentation.init(response);
                            String resultcode = null;

                            resultcode = object.getString("code");
                            String summary = "";
                            // summary is optional. It stays "" when absent and becomes the error
                            // text for unrecognised codes.
                            try {
                                summary = object.getString("summary");
                            } catch (Exception e2) {
                            }

                            HashMap<String, String> sidAndCookie = new HashMap<String, String>();

                            if (resultcode.equalsIgnoreCase("S_OK")) {
                                // sid, attrs, mobileNumber, corpId and trueName are all required
                                // here. A missing one throws before anything is saved and turns
                                // the success into an error callback.
                                object = object.getJSONObject("var");
                                String sid = object.getString("sid");

                                String cookie = object.getString("attrs");
                                String mobilenumber = object
                                        .getString("mobileNumber");
                                String corp_id = String.valueOf(object.getInt("corpId"));
                                String truename = object.getString("trueName");
                                sidAndCookie.put("sid", sid);
                                sidAndCookie.put("cookie", cookie);
                                sidAndCookie.put("mobileNumber", mobilenumber);
                                sidAndCookie.put("trueName", truename);
                                sidAndCookie.put("summary", summary);
                                sidAndCookie.put("corpId", corp_id);
                                // Saved as the comma-joined "sid,cookie,mobileNumber,corpId", the
                                // same layout BaseRequest.login writes after a session refresh.
                                LibCommon.saveLoginStringValue(ctx, account.getEmail(),
                                        sid + "," + cookie + "," + mobilenumber + "," + corp_id);

                                try {


                                    final Intent intent = new Intent();
                                    intent.setAction(LibCommon.CALENDAR_STATUS_CHANGED);
                                    intent.putExtra("sid", sid);
                                    // attrs arrives as RMKEY=<key>, and stripping the prefix
                                    // leaves just the key, e.g. "RMKEY=abc" gives "abc".
                                    intent.putExtra("rmkey", cookie.replace("RMKEY=", ""));
                                    intent.putExtra("mobilenumber", mobilenumber);
                                    intent.putExtra("email", account.getEmail());

                                    // new Handler() binds to the looper of the thread running this
                                    // callback. The broadcast goes out 2000 ms later, after
                                    // onLoginResponse has already been called.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ctx.sendOrderedBroadcast(intent, null);//发广播
                                        }
                                    }, 2000);
                                } catch (Exception e) {
                                }


                            } else {


                                if (resultcode
                                        .equalsIgnoreCase("FA_INVALID_PASSWORD")) {

                                    try {
                                        // With an account present, an invalid password only
                                        // broadcasts PASSWORD_CHANGE_ACTION and returns, so
                                        // neither onLoginErrorResponse nor onLoginResponse is
                                        // called.
                                        if (account != null) {

                                            Context application = MailCoreMgr.getInstance().getApplication().getApplicationContext();
                                            Intent intent = new Intent();
                                            intent.setAction(LibCommon.PASSWORD_CHANGE_ACTION);
                                            intent.putExtra("account", account.getEmail());
                                            application.sendOrderedBroadcast(intent, null);
                                            return;
                                        }

                                        String sid = "";
                                        String cookie = "";
                                        sidAndCookie.put("sid", sid);
                                        sidAndCookie.put("cookie", cookie);
                                        sidAndCookie.put("summary", summary);

                                        // Reached only with a null account. The return after it
                                        // also skips the onLoginResponse call at the end, as does
                                        // any exception here.
                                        loginListener
                                                .onLoginErrorResponse(new VolleyError(
                                                        MailCoreMgr.getInstance().getString("errorpassword")));
                                        return;
                                    } catch (Exception e) {
                                        return;
                                    }
                                } else if (resultcode
                                        .equalsIgnoreCase("FA_MD_UNKNOWN_REGISTERID")) {
                                    // Each error branch from here fills sid and cookie with ""
                                    // plus the summary and reports a message looked up by key from
                                    // MailCoreMgr. It then falls through to onLoginResponse, so
                                    // the listener receives both an error and a response with an
                                    // empty sid.
                                    String sid = "";
                                    String cookie = "";
                                    sidAndCookie.put("sid", sid);
                                    sidAndCookie.put("cookie", cookie);
                                    sidAndCookie.put("summary", summary);

                                    loginListener
                                            .onLoginErrorResponse(new VolleyError(
                                                    MailCoreMgr.getInstance().getString("usernoexist")));
                                } else if (resultcode
                                        .equalsIgnoreCase("FA_UNAUTHORIZED")) {
                                    String sid = "";
                                    String cookie = "";
                                    sidAndCookie.put("sid", sid);
                                    sidAndCookie.put("cookie", cookie);
                                    sidAndCookie.put("summary", summary);

                                    loginListener
                                            .onLoginErrorResponse(new VolleyError(
                                                    MailCoreMgr.getInstance().getString("userunauthorized")));
                                } else if (resultcode
                                        .equalsIgnoreCase("FA_INVALID_VERIFY_CODE")) {
                                    String sid = "";
                                    String cookie = "";
                                    sidAndCookie.put("sid", sid);
                                    sidAndCookie.put("cookie", cookie);
                                    sidAndCookie.put("summary", summary);

                                    loginListener
                                            .onLoginErrorResponse(new VolleyError(
                                                    MailCoreMgr.getInstance().getString("invalidverifycode")));
                                } else if (resultcode
                                        .equalsIgnoreCase("FA_INVALID_SESSION")) {
                                    String sid = "";
                                    String cookie = "";
                                    sidAndCookie.put("sid", sid);
                                    sidAndCookie.put("cookie", cookie);
                                    sidAndCookie.put("summary", summary);

                                    loginListener
                                            .onLoginErrorResponse(new VolleyError(
                                                    MailCoreMgr.getInstance().getString("invalidsession")));
                                } else if (resultcode
                                        .equalsIgnoreCase("FA_NEED_VERIFY_CODE")) {
                                    String sid = "";
                                    String cookie = "";
                                    sidAndCookie.put("sid", sid);
                                    sidAndCookie.put("cookie", cookie);
                                    sidAndCookie.put("summary", summary);

                                    loginListener
                                            .onLoginErrorResponse(new VolleyError(
                                                    MailCoreMgr.getInstance().getString("needverifycode")));
                                } else if (resultcode
                                        .equalsIgnoreCase("FA_USER_LOCKED")) {
                                    String sid = "";
                                    String cookie = "";
                                    sidAndCookie.put("sid", sid);
                                    sidAndCookie.put("cookie", cookie);
                                    sidAndCookie.put("summary", summary);

                                    loginListener
                                            .onLoginErrorResponse(new VolleyError(
                                                    MailCoreMgr.getInstance().getString("userlocked")));
                                } else if (resultcode
                                        .equalsIgnoreCase("FA_USER_SUSPENDED")) {
                                    String sid = "";
                                    String cookie = "";
                                    sidAndCookie.put("sid", sid);
                                    sidAndCookie.put("cookie", cookie);
                                    sidAndCookie.put("summary", summary);

                                    loginListener
                                            .onLoginErrorResponse(new VolleyError(
                                                    MailCoreMgr.getInstance().getString("usersuspend")));
                                } else if (resultcode
                                        .equalsIgnoreCase("FA_USER_WRONG_STATUS")) {
                                    String sid = "";
                                    String cookie = "";
                                    sidAndCookie.put("sid", sid);
                                    sidAndCookie.put("cookie", cookie);
                                    sidAndCookie.put("summary", summary);

                                    loginListener
                                            .onLoginErrorResponse(new VolleyError(
                                                    MailCoreMgr.getInstance().getString("userstatuserror")));
                                } else if (resultcode
                                        .equalsIgnoreCase("FA_USER_SELF_LOCK")) {
                                    String sid = "";
                                    String cookie = "";
                                    sidAndCookie.put("sid", sid);
                                    sidAndCookie.put("cookie", cookie);
                                    sidAndCookie.put("summary", summary);

                                    // FA_USER_SELF_LOCK reuses the same "userlocked" message as
                                    // FA_USER_LOCKED.
                                    loginListener
                                            .onLoginErrorResponse(new VolleyError(
                                                    MailCoreMgr.getInstance().getString("userlocked")));
                                } else if (resultcode
                                        .equalsIgnoreCase("FA_FORBIDDEN")) {
                                    String sid = "";
                                    String cookie = "";
                                    sidAndCookie.put("sid", sid);
                                    sidAndCookie.put("cookie", cookie);
                                    sidAndCookie.put("summary", summary);

                                    loginListener
                                            .onLoginErrorResponse(new VolleyError(
                                                    MailCoreMgr.getInstance().getString("userforbidden")));
                                } else if (resultcode
                                        .equalsIgnoreCase("FA_SP_NEED_VERIFY_CODE")) {
                                    // This branch leaves sid and cookie out of the map, so after
                                    // onLoginSpNeedVerifyCode, onLoginResponse receives only
                                    // error_code.
                                    sidAndCookie.put("error_code", "FA_SP_NEED_VERIFY_CODE");
                                    loginListener.onLoginSpNeedVerifyCode();
                                } else if (resultcode
                                        .equalsIgnoreCase("FA_SP_BLACK_IP")) {
                                    // For the work-mail type tested in LibCommon, a fixed Chinese
                                    // message about too many password attempts is shown; otherwise
                                    // the server summary is. The map stays empty in both cases.
                                    if (LibCommon.isSuNingWorkMailType()) {
                                        loginListener
                                                .onLoginErrorResponse(new VolleyError("密码输入次数过多，请十分钟之后再试!"));
                                    } else {
                                        loginListener
                                                .onLoginErrorResponse(new VolleyError(summary));
                                    }
                                } else {
                                    // Unrecognised codes show the server's summary, which is ""
                                    // when the reply had none.
                                    String sid = "";
                                    String cookie = "";
                                    sidAndCookie.put("sid", sid);
                                    sidAndCookie.put("cookie", cookie);
                                    sidAndCookie.put("summary", summary);

                                    loginListener
                                            .onLoginErrorResponse(new VolleyError(summary));
                                }

                            }

                            // Runs after every branch that did not return, including the error
                            // branches.
                            loginListener.onLoginResponse(sidAndCookie);

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            // Uses toString, so the message includes the exception class name.
                            loginListener.onLoginErrorResponse(new VolleyError(e1.toString()));
                        }

                    }
                }, new Response.CommonListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Any transport failure, not just a rejected password, is reported here and also
                // triggers the PASSWORD_CHANGE_ACTION broadcast below.
                loginListener.onLoginErrorResponse(error);
                Log.e("登录异常", "登录异常可能是密码错误引起的" + error);
                //发送广播，提示密码修改
                Context application = MailCoreMgr.getInstance().getApplication().getApplicationContext();
                Intent intent = new Intent();
                intent.setAction(LibCommon.PASSWORD_CHANGE_ACTION);
                intent.putExtra("account", account.getEmail());
                application.sendOrderedBroadcast(intent, null);

            }

            @Override
            public void onProccessResponse(int process) {
            }

            @Override
            public void onProccessPost(int total, int process) {

            }
        }, false, false);
    }

}
