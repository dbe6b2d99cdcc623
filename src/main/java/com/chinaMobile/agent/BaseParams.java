/*
 * Records analytics events as delimited log lines and builds the JSON header of device and app
 * details. recordEvent stamps each event with the current time and, when the previous event had
 * the same name, a duration measured from a shared start timestamp. It appends a session
 * identifier and writes the line through MobileAgent.logger. CrashHandler reads lastEventName to
 * decide whether to record one more event for the current activity. The two thread factories wrap
 * EventTask and LogUploadTask in threads that are not yet started.
 */
package com.chinaMobile.agent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseParams {

    /**
     * Millisecond timestamp set by the first eventType match in recordEvent and read to compute
     * durations; writes happen only inside the class-synchronized recordEvent.
     */
    private static long lastStartTime = 0L;
    /**
     * Name of the most recently recorded event; starts empty, and CrashHandler reads it without
     * taking the class lock.
     */
    protected static String lastEventName = "";

    /**
     * 记录事件和用户操作信息
     *
     * @param context   Context
     * @param eventName name
     * @param eventType type
     */
    protected static synchronized void recordEvent(Context context, String eventName, String eventType) {
        // Keeping only the application context avoids holding an Activity; a null context is
        // accepted and only skips the upload at the end.
        Context ctx = (context == null) ? null : context.getApplicationContext();
        try {
            long currentTime = System.currentTimeMillis();
            long duration = 0;
            if (TextUtils.equals(eventType, StringHelper.decode(""))) {
                lastStartTime = currentTime;
            } else if (TextUtils.equals(eventType, StringHelper.decode("")) && lastEventName.equals(eventName)) {
                duration = currentTime - lastStartTime;
                // Values over 12,000,000 ms (200 minutes) become 300,000 ms, so a start 4 hours
                // earlier (14,400,000) is logged as 300,000; a negative value from a clock change
                // becomes 0.
                if (duration > 12000000L) {
                    duration = 5 * 60 * 1000;
                } else if (duration < 0) {
                    duration = 0;
                }
            }
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append(eventType).append(StringHelper.decode("")).append(eventName).append(StringHelper.decode(""))
                    .append(currentTime).append(StringHelper.decode("")).append(duration).append(StringHelper.decode("")).append(lastEventName).append(StringHelper.decode(""));
            // In debug mode the logger is flushed first and the line ends with config entry 2
            // instead of the session id.
            if (MobileAgent.debugMode) {
                MobileAgent.logger.flush();
                logBuilder.append(MobileAgent.config.get(2));
            } else {
                logBuilder.append(MobileAgent.config.getSessionId()).append("");
            }
            logBuilder.append(StringHelper.decode(""));
            // Updated before the write so the next call compares its name against this event.
            lastEventName = eventName;
            LogUtil2.infoLong("", lastEventName);
            String log = logBuilder.toString();
            if (MobileAgent.debugMode) {
                MobileAgent.logger.write(Log.VERBOSE, log);
            } else {
                MobileAgent.logger.write(Log.ERROR, log);
            }
            // For this one event type the logs are uploaded right away, but only when a context
            // was given.
            if (StringHelper.decode("").equalsIgnoreCase(eventType) && ctx != null) {
                MobileAgent.uploadLogs(ctx);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed so recording never throws to the caller.
            Log.e("",
                    StringHelper.decode(""));
            e.printStackTrace();
        }
    }

    /**
     * Fills the fields in a fixed order; a JSONException stops filling and the partly filled
     * object is still returned.
     */
    static JSONObject buildBaseJson(Context context) {
        JSONObject json = new JSONObject();

        try {
            json.put(StringHelper.decode(""), DeviceInfo.getDeviceId());
            json.put(StringHelper.decode(""), "");
            json.put(StringHelper.decode(""), "");
            json.put(StringHelper.decode(""), DeviceInfo.getOperator(context));
            json.put(StringHelper.decode(""), AppInfoProvider.getAppVersion());
            json.put(StringHelper.decode(""), DeviceInfo.getDeviceModel(context));
            json.put(StringHelper.decode(""), DeviceInfo.getScreenSize(context));
            json.put(StringHelper.decode(""), DeviceInfo.getIpAddress(context));
            json.put(StringHelper.decode(""), System.currentTimeMillis());
            json.put(StringHelper.decode(""), DeviceInfo.getLocale(context));
            String url;
            try {
                // If the encoding is rejected the field is still written, with an empty value.
                url = URLEncoder.encode(AppInfoProvider.getAppId(), StringHelper.decode(""));
                json.put(StringHelper.decode(""), url);
            } catch (UnsupportedEncodingException e) {
                json.put(StringHelper.decode(""), "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * The returned thread is not started; the caller must call start.
     */
    protected static Thread createTaskThread(Context context, String name, String eventType) {
        Context ctx = (context == null) ? null : context.getApplicationContext();
        return new Thread(new EventTask(ctx, name, eventType));
    }

    /**
     * Unlike createTaskThread, this calls getApplicationContext directly, so the context must not
     * be null.
     */
    protected static synchronized Thread createLogUploadThread(Context context, String name, String eventType) {
        Context ctx = context.getApplicationContext();
        return new Thread(new LogUploadTask(name, ctx, eventType));
    }
}
