package com.redpaper.volley.toolbox;

import com.redpaper.volley.NetworkResponse;
import com.redpaper.volley.ParseError;
import com.redpaper.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Stands in for the JsonObjectRequest of the renamed Volley the red-packet code was built with: it takes
 * the request body as a String and tells its original URL. Everything else is the served Volley
 * (relocated to com.redpaper.volley by build/resources.sh).
 */
public class JsonObjectRequest extends JsonRequest<JSONObject> {

    public JsonObjectRequest(int method, String url, String requestBody,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    /** The URL the request was made for (Volley follows redirects inside the connection). */
    public String getOriginUrl() {
        return getUrl();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
