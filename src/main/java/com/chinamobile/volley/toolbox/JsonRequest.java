/*
 * Base for requests that send an optional string body as UTF-8 JSON and pass a parsed result of
 * type T to a listener. Subclasses supply the parsing.
 */
package com.chinamobile.volley.toolbox;

import com.chinamobile.volley.NetworkResponse;
import com.chinamobile.volley.Request;
import com.chinamobile.volley.Response;
import com.chinamobile.volley.VolleyLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public abstract class JsonRequest<T>
  extends Request<T>
{
  private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", new Object[] { "utf-8" });
  private final Response.Listener<T> mListener;
  private final String mRequestBody;
  
  @Override
  protected void deliverResponse(T response)
  {
    try
    {
      // A JSONException thrown by the listener is printed and dropped.
      this.mListener.onResponse(response);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  public JsonRequest(int method, String url, String requestBody, Response.Listener<T> listener, Response.ErrorListener errorListener)
  {
    super(method, url, errorListener);
    this.mListener = listener;
    this.mRequestBody = requestBody;
  }
  
  @Override
  @Deprecated
  public String getPostBodyContentType()
  {
    // The deprecated POST variants delegate, so both paths send the same body and type.
    return getBodyContentType();
  }
  
  @Override
  @Deprecated
  public byte[] getPostBody()
  {
    return getBody();
  }
  
  @Override
  public String getBodyContentType()
  {
    return PROTOCOL_CONTENT_TYPE;
  }
  
  @Override
  public byte[] getBody()
  {
    try
    {
      // A null body means the request sends no body.
      return this.mRequestBody == null ? null : this.mRequestBody.getBytes("utf-8");
    }
    catch (UnsupportedEncodingException e)
    {
      // An encoding failure is logged and the method falls through to return null.
      VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", new Object[] { this.mRequestBody, "utf-8" });
    }
    return null;
  }
  
  @Override
  protected abstract Response<T> parseNetworkResponse(NetworkResponse response);
}
