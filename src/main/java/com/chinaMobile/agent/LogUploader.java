/*
 * Sends one batch of log text of a given type to a server endpoint through HttpSender. The text is
 * either the content passed in or, when that is empty, the concatenated stored entries of that
 * type from MobileAgent.logStore. The batch goes into a JSON envelope from JsonBuilder, together
 * with device fields and the app key. For stored entries the send result decides cleanup: codes 1
 * and 3 delete them, any other code marks them failed, and a JSON error deletes them.
 */
package com.chinaMobile.agent;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class LogUploader
  implements Runnable
{
  final String content;
  final Context context;
  final String logType;
  final String appKey;

  LogUploader(String paramString1, String paramString2, Context paramContext, String paramString3)
  {
    this.content = paramString1;
    this.logType = paramString2;
    this.context = paramContext;
    this.appKey = paramString3;
  }

  public void run()
  {
    // Locks only this instance, so two LogUploader objects can still run at the same time over the
    // same log type.
    synchronized (this)
    {
      StringBuffer localStringBuffer = new StringBuffer();
      List localList = null;
      if (!TextUtils.isEmpty(this.content)) {
        localStringBuffer.append(this.content);
      } else {
        // no content given: send the stored entries of this log type instead
        localList = MobileAgent.logStore.query(3, this.logType);
        if (localList.size() == 0) {
          return;
        }
        // Entries are joined with no separator, so two entries "a" and "b" are sent as "ab".
        for (LogEntry localLogEntry : (List<LogEntry>) localList) {
          localStringBuffer.append(localLogEntry.getContent());
        }
      }
      // Can still be empty when every stored entry has empty content; then nothing is sent and the
      // entries stay in the store.
      if (!TextUtils.isEmpty(localStringBuffer))
      {
        JSONObject localJSONObject = JsonBuilder.build(this.context);
        try
        {
          localJSONObject.put(StringHelper.get(""), this.logType);
          localJSONObject.put(FieldNames.get(""), localStringBuffer);
          localJSONObject.put(StringHelper.get(""), DeviceInfo.getScreenSize(this.context));
          try
          {
            localJSONObject.put(FieldNames.get(""), URLEncoder.encode(DeviceInfo.getUserAgent(), StringHelper.get("")));
          }
          catch (UnsupportedEncodingException localUnsupportedEncodingException1)
          {
            // If encoding fails the field is sent as an empty string, so the upload still goes
            // ahead.
            localJSONObject.put(FieldNames.get(""), "");
          }
          try
          {
            localJSONObject.put(StringHelper.get(""), URLEncoder.encode(DeviceInfo.getModel(), FieldNames.get("")));
          }

          catch (UnsupportedEncodingException localUnsupportedEncodingException2)
          {
            localJSONObject.put(StringHelper.get(""), "");
          }
          try
          {
            localJSONObject.put(FieldNames.get(""), URLEncoder.encode(DeviceInfo.getCarrier(), StringHelper.get("")));
          }
          catch (UnsupportedEncodingException localUnsupportedEncodingException3)
          {
            localJSONObject.put(FieldNames.get(""), "");
          }
          localJSONObject.put(StringHelper.get(""), DeviceInfo.getIpAddress(this.context));
          localJSONObject.put(FieldNames.get(""), this.appKey);
          int i = HttpSender.send(StringHelper.get(""), localJSONObject);
          // Store cleanup depends on content being null, not on the emptiness test used to choose
          // the stored-entry path above.
          if (this.content == null) {
            if ((1 == i) || (3 == i)) {
              MobileAgent.logStore.delete(3, localList);
            } else {
              MobileAgent.logStore.markFailed(3, localList);
            }
          }
        }
        catch (JSONException e)
        {
          // On a JSON failure the stored entries are deleted rather than kept for a retry.
          if (this.content == null) {
            MobileAgent.logStore.delete(3, localList);
            LogUtil2.infoLong("", FieldNames.get(""));
          }
        }
      }
      return;
    }
  }
}
