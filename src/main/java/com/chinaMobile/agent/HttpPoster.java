/*
 * Sends a string body over HTTP and returns the response status code. postData opens an
 * instrumented HttpURLConnection with 15-second timeouts and writes the encoded body. On a 200 it
 * reads the response, unzipping it with readGzipBytes when the header dump contains a marker and
 * otherwise using readPlainBytes, then logs it. The response body is only logged, never returned,
 * and the finally block closes streams and disconnects on every path.
 */
package com.chinaMobile.agent;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

@NBSInstrumented
public class HttpPoster
{
  /**
   * Both timeouts are in milliseconds, as HttpURLConnection expects; 15000 is fifteen seconds.
   */
  private static int connectTimeout = 15000;
  private static int readTimeout = 15000;
  private static String defaultBody = "";

  public static int postData(String strUrlPath, String content) throws IOException
  {
    int res = 0;
    HttpURLConnection urlConnection = null;
    InputStream in = null;

    LogUtil2.infoLong(KeyNames.get(""), strUrlPath);
    try
    {
      URL url = new URL(strUrlPath);
      urlConnection = (HttpURLConnection)NBSInstrumentation.openConnection(url.openConnection());
      urlConnection.setReadTimeout(readTimeout);
      urlConnection.setConnectTimeout(connectTimeout);
      urlConnection.setDoOutput(true);

      urlConnection.setDoInput(true);

      urlConnection.setUseCaches(false);
      urlConnection.setRequestMethod(StringHelper.get(""));
      urlConnection.setRequestProperty(KeyNames.get(""), StringHelper.get(""));

      urlConnection.addRequestProperty(KeyNames.get(""), StringHelper.get(""));

      urlConnection.setRequestProperty(KeyNames.get(""), StringHelper.get(""));

      OutputStream out = urlConnection.getOutputStream();
      // The body is encoded with a charset named by a KeyNames lookup, and the same lookup decodes
      // the response below.
      byte[] bytes = content.getBytes(KeyNames.get(""));
      out.write(bytes, 0, bytes.length);
      out.close();

      // Any status other than 200 is returned without reading the body; an IOException from
      // connecting or writing propagates to the caller after the finally cleanup.
      res = urlConnection.getResponseCode();

      if (200 == res)
      {
        in = urlConnection.getInputStream();

        // compression is detected by searching the dump of all response headers
        String contentEncoding = urlConnection.getHeaderFields().toString();
        byte[] rsp = null;
        // Searching the whole header map's string form means a match in any header name or value
        // selects the gzip path, not only one particular header.
        if ((contentEncoding != null) && (contentEncoding.toUpperCase().indexOf(StringHelper.get("")) != -1)) {
          rsp = readGzipBytes(in);
        } else {
          rsp = readPlainBytes(in);
        }

        // Guarantees the String constructor gets an array, so an empty response is logged as an
        // empty string.
        if (rsp == null) {
          rsp = new byte[0];
        }

        String response = new String(rsp, KeyNames.get(""));
        LogUtil2.infoLong(StringHelper.get(""), response);
      }
    }
    finally
    {
      if (urlConnection != null)
      {
        try
        {
          // getInputStream can throw when there was no successful response; the exception is
          // swallowed so that disconnect below still runs.
          urlConnection.getInputStream().close();
        }

        catch (Exception e)
        {
          e.printStackTrace();
        }

        try
        {
          urlConnection.disconnect();
        }

        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      if (in != null) {
        in.close();
      }
    }
    return res;
  }

  public static byte[] readPlainBytes(InputStream inStr)
    throws IOException
  {
    ByteArrayOutputStream outStr = new ByteArrayOutputStream();

    try
    {
      // Reads in 1024-byte chunks until read returns -1; e.g. a 2500-byte body takes reads of
      // 1024, 1024 and 452 bytes.
      byte[] buffer = new byte[1024];
      int len = 0;
      while ((len = inStr.read(buffer, 0, buffer.length)) != -1) {
        outStr.write(buffer, 0, len);
      }
      // Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray still works;
      // the finally block also closes the caller's input stream.
      outStr.close();

      return outStr.toByteArray();
    } finally {
      if (outStr != null)
      {
        outStr.close();
      }
      if (inStr != null)
        inStr.close();
    }
  }

  public static byte[] readGzipBytes(InputStream inStr)
    throws IOException
  {
    ByteArrayOutputStream outStr = new ByteArrayOutputStream();

    // Constructing GZIPInputStream reads the gzip header at once, so a body without one throws
    // here, before the try, and inStr is then not closed by this method.
    GZIPInputStream gunzip = new GZIPInputStream(inStr);
    byte[] tmp = new byte[1024];
    try
    {
      int num;
      while ((num = gunzip.read(tmp)) != -1) {
        outStr.write(tmp, 0, num);
      }
      outStr.close();
      return outStr.toByteArray();
    }
    finally {
      if (outStr != null)
      {
        outStr.close();
      }
      if (inStr != null)
        inStr.close();
    }
  }
}
