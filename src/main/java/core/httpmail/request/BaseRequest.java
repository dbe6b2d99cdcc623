/*
 * Runs a Volley request whose JSON reply Gson parses into a BaseEntity subtype, which goes to the
 * listener only when the entity reports success. One constructor makes a GET and the other a POST
 * carrying a string body. When the server reports an invalid session, the request logs in again
 * with the stored Account, saves the new session string and re-queues this same request object
 * through VolleyConnectManager, so the original listener receives the retried result. Parse
 * failures, non-success replies and a failed re-login transport all reach the error listener
 * through deliverError.
 */
package core.httpmail.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import core.LibCommon;
import core.MailCoreMgr;
import core.helper.Account;
import core.helper.net.BaseJsonRequest;
import core.helper.net.HttpUrlHelper;
import core.helper.net.HttpXmlBuilder;
import core.helper.net.VolleyConnectManager;
import core.httpmail.control.entity.BaseEntity;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

@NBSInstrumented
public class BaseRequest<T extends BaseEntity> extends Request<T> {
    private final Gson gson = new Gson();
    /**
     * Target class that Gson fills in parseNetworkResponse.
     */
    private final Class<T> clazz;
    /**
     * Caller-supplied headers; when this is null, getHeaders falls back to Volley's defaults.
     */
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;
    /**
     * Used only by login() to rebuild the login URL and body and to key the saved session string.
     */
    private Account mAccount;

    /**
     * Raw POST body. The GET constructor leaves it null, so getBody then defers to Volley.
     */
    private String mBody;

    public BaseRequest(String url, Account entity, Class<T> clz, Map<String, String> mHeader, Response.Listener<T> listener,
                       Response.CommonListener errorListener) {
        super(Method.GET, url, errorListener);

        mAccount = entity;
        this.clazz = clz;
        this.headers = mHeader;
        this.listener = listener;
    }

    public BaseRequest(String url, Account entity, Class<T> clz, Map<String, String> mHeader, String bodyString, Response.Listener<T> listener,
                       Response.CommonListener errorListener) {
        super(Method.POST, url, errorListener);

        mAccount = entity;
        this.mBody = bodyString;
        this.clazz = clz;
        this.headers = mHeader;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers == null ? super.getHeaders() : headers;
    }

    @Override
    protected void deliverResponse(T entity) {
        // A null entity is dropped without calling either listener.
        if (entity == null) return;
        if (entity.isSuccess()) {
            listener.onResponse(entity);

        } else if (entity.isInvalidSession()) {
            // Neither listener is called now; login() re-queues this request after a successful
            // login, so the listener fires on the retry.
            login();
        } else {
            // Any other non-success status becomes a generic error for the error listener.
            deliverError(new VolleyError("request failed"));
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return super.getParams();
    }

    @Override
    public String getBodyContentType() {
        return super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (mBody != null) {
            // Encoded with the platform default charset.
            return mBody.getBytes();
        }
        return super.getBody();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // Decodes the bytes with the charset named in Content-Type; HttpHeaderParser falls
            // back to ISO-8859-1 when none is given.
            String json = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));

            // Parsing goes through the instrumentation wrapper around Gson.fromJson, and the cache
            // entry is built from the response headers.
            return Response.success(
                    gson instanceof Gson ? NBSGsonInstrumentation.fromJson((Gson) gson, json, clazz):gson.fromJson(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (UnsupportedEncodingException e) {
            // Both decode failures and JSON syntax failures surface as ParseError, which Volley
            // routes to the error listener.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    private void login() {
        String url = HttpUrlHelper.getUrlWithFunc(LibCommon.getHttpUrlByAccount(mAccount).replace("http", "https"),
                "user:login");
        String body = HttpXmlBuilder.buildLoginXml(mAccount);
        BaseJsonRequest jsonRequest = new BaseJsonRequest(
                url, body, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only S_OK continues. Any other code, or a missing sid or attrs (getString
                    // throws into the empty catch), ends here without calling either listener of
                    // the original request.
                    if ("S_OK".equals(response.get("code"))) {
                        JSONObject var = response.getJSONObject("var");
                        // Stored as "sid,attrs,mobileNumber,corpId". optString and optInt give ""
                        // and 0 when the last two are absent, e.g. "s1,RMKEY=k,,0".
                        LibCommon.saveLoginStringValue(MailCoreMgr.getInstance().getApplication(), mAccount.getEmail(),
                                var.getString("sid") + "," + var.getString("attrs") + "," + var.optString("mobileNumber")
                                        + "," + var.optInt("corpId"));
                        // Re-adds this same request object, so it runs again with the freshly
                        // saved session.
                        VolleyConnectManager.addRequest(BaseRequest.this);
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.CommonListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure of the login request is reported as a failure of the
                // original request.
                BaseRequest.this.deliverError(error);
            }

            @Override
            public void onProccessResponse(int process) {
            }

            @Override
            public void onProccessPost(int total, int process) {
            }
        });

        VolleyConnectManager
                .addRequest(jsonRequest);

    }

}
