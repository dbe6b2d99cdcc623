// Stand-in for the app's modified Volley HTTP library (com.android.volley): a request whose reply is text; with headers, a text body, a result
// listener and a CommonListener (the two flags of the modified library ask for caching and gzip).
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class StringRequest extends Request<String> {
    private final Response.Listener<String> mListener;
    private final HashMap<String, String> mHeaders;
    private final String mBody;

    public StringRequest(int method, String url, HashMap<String, String> headers, String body,
                         Response.Listener<String> listener, Response.CommonListener errorListener,
                         boolean shouldCache, boolean shouldPostGZip) {
        super(method, url, errorListener);
        mListener = listener;
        mHeaders = headers;
        mBody = body;
        setShouldCache(shouldCache);
        setShouldPostGZip(shouldPostGZip);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders == null ? super.getHeaders() : mHeaders;
    }

    @Override
    public String getBodyContentType() {
        return "text/xml; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (mBody == null) {
            return super.getBody();
        }
        try {
            return mBody.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return mBody.getBytes();
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            text = new String(response.data);
        }
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
