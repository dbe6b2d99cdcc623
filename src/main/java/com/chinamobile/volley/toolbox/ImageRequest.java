/*
 * Fetches an image and decodes it into a Bitmap, optionally shrunk to fit a maximum width and
 * height. parseNetworkResponse decodes under a lock shared by every instance and turns an
 * out-of-memory error into a parse error. doParse reads the bounds first, computes a target size
 * per axis, decodes with a power-of-two sample size, then scales down exactly if the result is
 * still too big. The decoded bitmap reaches the listener through deliverResponse and
 * deliverBitmap.
 */
package com.chinamobile.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.chinamobile.volley.DefaultRetryPolicy;
import com.chinamobile.volley.NetworkResponse;
import com.chinamobile.volley.ParseError;
import com.chinamobile.volley.Request;
import com.chinamobile.volley.Response;
import com.chinamobile.volley.VolleyLog;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;

@NBSInstrumented
public class ImageRequest extends Request<Bitmap>
{
  /** Shared by all image requests so that decoding runs one at a time. */
  private static final Object decodeLock = new Object();
  /**
   * Zero means no limit on this axis.
   */
  private final int mMaxHeight;
  private final int mMaxWidth;
  private final Bitmap.Config mDecodeConfig;
  private final Response.Listener<Bitmap> mListener;
  /**
   * Decides whether the aspect ratio is kept and whether the target covers or fits inside the
   * limits.
   */
  private ImageView.ScaleType mScaleType;
  
  @Override
  protected void deliverResponse(Bitmap response)
    throws JSONException
  {
    // A JSONException from the listener is caught inside deliverBitmap, so none actually escapes
    // here.
    deliverBitmap(response);
  }
  
  public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config decodeConfig, Response.ErrorListener errorListener)
  {
    super(0, url, errorListener);
    // A 1000 ms timeout, two retries, and a timeout that doubles on each retry.
    setRetryPolicy(new DefaultRetryPolicy(1000, 2, 2.0F));
    this.mListener = listener;
    this.mDecodeConfig = decodeConfig;
    this.mMaxWidth = maxWidth;
    this.mMaxHeight = maxHeight;
    this.mScaleType = scaleType;
  }
  
  @Override
  public Request.Priority getPriority()
  {
    return Request.Priority.LOW;
  }
  
  /**
   * Computes the target size of one dimension, keeping the aspect ratio of the
   * actual image unless the scale type is FIT_XY.
   */
  private static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary, ImageView.ScaleType scaleType)
  {
    // Neither limit is set, so the actual size is kept.
    if ((maxPrimary == 0) && (maxSecondary == 0)) {
      return actualPrimary;
    }
    // FIT_XY stretches to the limits and ignores the ratio; a zero limit on this axis falls back
    // to the actual size.
    if (scaleType == ImageView.ScaleType.FIT_XY) {
      return maxPrimary == 0 ? actualPrimary : maxPrimary;
    }
    // Only the other axis is limited, so this one scales by the same factor; e.g. max 0x200 on a
    // 400x300 image gives width 200/300*400 = 266.
    if (maxPrimary == 0) {
      return (int)((double)maxSecondary / actualSecondary * actualPrimary);
    }
    // Only this axis is limited, so the limit is used as is and the other axis scales.
    if (maxSecondary == 0) {
      return maxPrimary;
    }
    double ratio = (double)actualSecondary / actualPrimary;
    // CENTER_CROP grows the primary size until the secondary covers its limit; for max 100x100 on
    // a 400x200 image, ratio 0.5 gives width 200 and height 100.
    if (scaleType == ImageView.ScaleType.CENTER_CROP) {
      if (maxPrimary * ratio < maxSecondary) {
        maxPrimary = (int)(maxSecondary / ratio);
      }
    } else if (maxPrimary * ratio > maxSecondary) {
      return (int)(maxSecondary / ratio);
    }
    return maxPrimary;
  }
  
  @Override
  protected Response<Bitmap> parseNetworkResponse(NetworkResponse response)
  {
    synchronized (decodeLock)
    {
      Response<Bitmap> result;
      try
      {
        result = doParse(response);
      }
      catch (OutOfMemoryError error)
      {
        // Reports the byte count and URL, then returns an error response instead of letting the
        // error escape the worker.
        VolleyLog.e("Caught OOM for %d byte image, url=%s", new Object[] { Integer.valueOf(response.data.length), getUrl() });
        result = Response.error(new ParseError(error));
      }
      return result;
    }
  }
  
  private Response<Bitmap> doParse(NetworkResponse response)
  {
    byte[] data = response.data;
    BitmapFactory.Options options = new BitmapFactory.Options();
    Bitmap bitmap = null;
    // With no limits, the image is decoded at full size in one pass using the requested config.
    if ((this.mMaxWidth == 0) && (this.mMaxHeight == 0))
    {
      options.inPreferredConfig = this.mDecodeConfig;
      bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length, options);
    }
    else
    {
      // First pass only reads the image bounds.
      options.inJustDecodeBounds = true;
      NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length, options);
      int actualWidth = options.outWidth;
      int actualHeight = options.outHeight;
      // Width and height reuse one helper with the axis arguments swapped.
      int desiredWidth = getResizedDimension(this.mMaxWidth, this.mMaxHeight, actualWidth, actualHeight, this.mScaleType);
      int desiredHeight = getResizedDimension(this.mMaxHeight, this.mMaxWidth, actualHeight, actualWidth, this.mScaleType);
      
      options.inJustDecodeBounds = false;
      
      // Sampling cuts decoding memory, but the result can still be larger than the target.
      options.inSampleSize = calculateInSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
      Bitmap tempBitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length, options);
      // A decode larger than the target is scaled exactly, and the intermediate bitmap is recycled
      // to free its memory.
      if ((tempBitmap != null) && ((tempBitmap.getWidth() > desiredWidth) || (tempBitmap.getHeight() > desiredHeight)))
      {
        bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
        tempBitmap.recycle();
      }
      else
      {
        bitmap = tempBitmap;
      }
    }
    // A null bitmap means the bytes could not be decoded.
    if (bitmap == null) {
      return Response.error(new ParseError(response));
    }
    return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
  }
  
  protected void deliverBitmap(Bitmap bitmap)
  {
    try
    {
      // A JSONException thrown by the listener is printed and dropped.
      this.mListener.onResponse(bitmap);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  /** Returns the largest power of two that does not exceed the downscale ratio. */
  static int calculateInSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight)
  {
    // Taking the smaller ratio keeps both axes at or above the target; 1000x800 to 200x300 gives
    // min(5, 2.67) = 2.67, so the loop stops at 2.
    double ratio = Math.min((double)actualWidth / desiredWidth, (double)actualHeight / desiredHeight);
    
    float scale;
    for (scale = 1.0F; scale * 2.0F <= ratio; scale *= 2.0F) {}
    return (int)scale;
  }
}
