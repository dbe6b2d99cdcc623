/*
 * A Volley request that POSTs or sends a string body as UTF-8 XML and parses the reply as a
 * JSONObject. Headers and body are optional: when either is null, Volley's base behaviour is used.
 * A parsed reply goes to the listener; a parse failure goes to the error listener as a ParseError.
 */
package core.helper.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A mail server request whose reply is a JSON object; the body is the call's XML. */
public class BaseJsonRequest extends Request<JSONObject> {
    /**
     * May be null, in which case a successful reply is dropped.
     */
    private final Response.Listener<JSONObject> mListener;
    /**
     * Null means Volley's default headers. A non-null map, even an empty one, replaces them.
     */
    private final HashMap<String, String> mHeaders;
    private String mBody;

    /** POST of an XML body. */
    public BaseJsonRequest(String url, String body, Response.Listener<JSONObject> listener,
                           Response.CommonListener errorListener) {
        // The chained constructor takes no body, so the body is set afterwards. This form never
        // sends extra headers.
        this(Method.POST, url, null, listener, errorListener);
        mBody = body;
    }

    public BaseJsonRequest(int method, String url, HashMap<String, String> headers,
                           Response.Listener<JSONObject> listener, Response.CommonListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mHeaders = headers;
    }

    public void setBody(String body) {
        mBody = body;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders == null ? super.getHeaders() : mHeaders;
    }

    @Override
    public String getBodyContentType() {
        // Declared for every method, including requests sent without a body.
        return "text/xml; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (mBody == null) {
            // A null body falls back to Volley's default body.
            return super.getBody();
        }
        try {
            // Encodes as UTF-8 to match the charset declared in getBodyContentType. The fallback
            // uses the platform default charset.
            return mBody.getBytes("UTF-8");
        } catch (Exception e) {
            return mBody.getBytes();
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the reply's Content-Type header. Volley's parser uses
            // ISO-8859-1 when the header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Text that is not a JSON object throws here and becomes a ParseError, which goes to
            // the error listener. Cache headers are parsed, but BaseRequestControl turns caching
            // off.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
