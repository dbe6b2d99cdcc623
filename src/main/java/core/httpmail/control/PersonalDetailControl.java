/*
 * Queries contacts and groups from the address server using an XML body and an SSO cookie, instead
 * of the shared request-tree body. addRequest builds the cookie header with buildHttpHeader and
 * the XML with buildPostData, then queues the request with Volley. handleResponse reads the JSON
 * reply and notifies observers with a Result. Server error codes 2012, 2026, 2200002 and 2200019
 * are the exception: they only trigger a broadcast and no Result is sent.
 */
package core.httpmail.control;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import core.LibCommon;
import core.MailCoreMgr;
import core.ThinkMailAppConstant;
import core.helper.Account;
import core.helper.net.BaseJsonRequest;
import core.helper.net.VolleyConnectManager;
import core.httpmail.control.requestbuild.RequestBuilder.BodyNode;
import core.util.Md5Coder;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented

public class PersonalDetailControl extends BaseRequestControl {

    public PersonalDetailControl(Context c, Account account) {
        super(c, account);
    }

    @Override
    public int requestMethod() {
        return Request.Method.POST;
    }

    /**
     * The Cookie header is the stored login cookie, then "cookiepartid=12;", then an Os_SSO_ pair.
     * That pair is named after the session id and its value is derived from it.
     */
    public static HashMap<String, String> buildHttpHeader(Context c, String email) {
        String tmp = LibCommon.buildHttpSid(c, email);
        HashMap<String, String> loginInfo = LibCommon.getLoginStringValueMap(c, email);
        HashMap<String, String> static_header = new HashMap<>();

        StringBuffer buf = new StringBuffer();
        // The cookie value is an MD5 of the session id joined with a fixed string.
        String md5 = Md5Coder.md5(tmp + "SSO_COOKIE_GEN_KEY_PLACEHOLDER");
        // subSequence(0, 32) keeps the first 32 characters of the digest. Example with sid S and
        // digest D: "<cookie>;cookiepartid=12;Os_SSO_S=D".
        buf.append(loginInfo.get("cookie")).append(";").append("cookiepartid=12;").append("Os_SSO_" + tmp).append("=").append(md5.subSequence(0, 32));
        static_header.put("Cookie", buf.toString());

        return static_header;
    }

    /**
     * This overrides the default request building. The body comes from buildPostData rather than
     * buildNode, and the URL is the address server, not the mail endpoint.
     */
    @Override
    protected Request addRequest() {
        String data = null;
        // With no params, the request is sent with a null body.
        if (params != null)
            data = buildPostData(params).toString();
        String urlPath = LibCommon.getAddrServerUrl();
        BaseJsonRequest addrRequest = rb.newRequest(urlPath, requestMethod(), this, this, buildHttpHeader(c,
                account.getEmail()), data);
        // The reply is never cached and the body is not gzipped, so the server receives the plain
        // XML.
        addrRequest.setShouldCache(false);
        addrRequest.setShouldPostGZip(false);
        VolleyConnectManager.addRequest(addrRequest);
        return addrRequest;
    }


    @Override
    public BodyNode buildNode(Object... restParam) {
        return null;
    }

    /**
     * Only the first argument is used, as the SerialId.
     */
    private String buildPostData(Object... restParam) {
        String type = (String) restParam[0];
        // escape the value so it cannot alter the XML structure
        String serialId = type != null ? TextUtils.htmlEncode(type) : null;
        String xmlData = "<QueryContactsAndGroup>   <SerialId>" + serialId + "</SerialId>  </QueryContactsAndGroup>";
        return xmlData;
    }

    @Override
    public Object parseData(String data) {
        return null;
    }

    @Override
    public String errorMsg() {
        MailCoreMgr mailCore = MailCoreMgr.getInstance();
        return mailCore.getString("msg_add_label_failed");
    }

    /**
     * Result flags start unset and are filled by one of the branches below. Every path except the
     * password codes ends in notifyObservers.
     */
    @Override
    public void handleResponse(JSONObject response) {
        Result ret = new Result();
        try {
            // The errorCode check runs first. A code outside the listed cases falls through to the
            // normal ResultCode handling.
            if (response.has("errorCode")) {
                int errorCode = response.getInt("errorCode");
                if (ThinkMailAppConstant.DEBUG) {
                    Log.d(tag, "errorCode-->" + errorCode);
                }
                switch (errorCode) {
                    // password-related error codes: notify the app by ordered broadcast
                    case 2012:
                    case 2026:
                    case 2200002:
                    case 2200019:
                        try {
                            Context context = MailCoreMgr.getInstance().getApplication().getApplicationContext();
                            Intent it = new Intent();
                            it.setAction(LibCommon.PASSWORD_CHANGE_ACTION);
                            it.putExtra("account", account.getEmail());
                            context.sendOrderedBroadcast(it, null);
                        } catch (Exception e) {
                        }
                        // The method returns before setChanged and notifyObservers, so observers
                        // get no Result for these codes.
                        return;
                }
            }
            if (ThinkMailAppConstant.DEBUG) {
                Log.d(tag, NBSJSONObjectInstrumentation.toString(response));
            }
            // A missing ResultCode or ContactsInfo throws JSONException, which lands in the catch
            // block as a failure.
            if (response.getString("ResultCode").equals("0")) {
                JSONArray resultArray = response.getJSONArray("ContactsInfo");

                // Only the first ContactsInfo entry is passed to parseData. An empty array counts
                // as a failure.
                if (resultArray != null && resultArray.length() >= 1) {
                    ret.setData(parseData(resultArray.get(0).toString()));
                    ret.setSuc(true);
                    ret.setMsg(MailCoreMgr.getInstance().getString("success"));
                } else {
                    ret.setErrorStatus(1);
                    ret.setSuc(false);
                    ret.setMsg(errorMsg());
                }
            } else {
                // A non-zero ResultCode is reported with errorStatus 1 and errorMsg().
                ret.setErrorStatus(1);
                ret.setSuc(false);
                ret.setMsg(errorMsg());
            }

        } catch (JSONException e) {

            // On a parse error, the exception message is used in place of errorMsg().
            ret.setErrorStatus(1);
            ret.setSuc(false);
            ret.setMsg(e.getMessage());
            e.printStackTrace();
        }
        // setChanged must come before notifyObservers, or Observable would skip the notification.
        setChanged();
        notifyObservers(ret);
    }
}
