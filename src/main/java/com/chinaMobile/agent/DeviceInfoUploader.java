/*
 * Gathers a snapshot of device, network, app and session attributes into a JSON object and stores
 * it in MobileAgent.logStore under type 1 for later sending. run() does all of the collection and
 * storage, using only the values fixed at construction, so an instance can be handed to a worker
 * thread. Location fields and the installed-app list are added only when AppInfoProvider allows
 * them. A JSON or encoding failure abandons the whole record, leaving only a stack trace.
 */
package com.chinaMobile.agent;

import android.content.Context;
import android.location.Location;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
final class DeviceInfoUploader implements Runnable
{
  final String appKey;
  final Context context;
  final Location location;
  final String channel;
  /**
   * All five fields are set once in the constructor and only read in run(), so an instance carries
   * no changing state.
   */
  final String sessionId;

  DeviceInfoUploader(Context paramContext, String paramString1, String paramString2, String paramString3, Location paramLocation)
  {
    this.context = paramContext;
    this.appKey = paramString1;
    this.sessionId = paramString2;
    this.channel = paramString3;
    this.location = paramLocation;
  }

  public void run()
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      // Keys come from JsonKeys and KeyNames lookups; if two lookups yield the same key, the later
      // put overwrites the earlier value.
      localJSONObject.put(JsonKeys.get(""), DeviceInfo.getDeviceId());
      localJSONObject.put(KeyNames.get(""), "");
      localJSONObject.put(JsonKeys.get(""), "");
      localJSONObject.put(KeyNames.get(""), DeviceInfo.getSimOperator(this.context));
      localJSONObject.put(JsonKeys.get(""), DeviceInfo.getNetworkType(this.context));
      localJSONObject.put(KeyNames.get(""), this.appKey);
      localJSONObject.put(JsonKeys.get(""), DeviceInfo.getOsName(this.context));
      localJSONObject.put(KeyNames.get(""), DeviceInfo.getAppVersion(this.context));
      localJSONObject.put(JsonKeys.get(""), DeviceInfo.getTimezone(this.context));
      localJSONObject.put(KeyNames.get(""), System.currentTimeMillis());
      localJSONObject.put(JsonKeys.get(""), DeviceInfo.getDeviceModel(this.context));
      localJSONObject.put(KeyNames.get(""), DeviceInfo.getScreenSize(this.context));
      // Free-text values such as user agent, model and carrier are URL-encoded before insertion;
      // an encoding failure here aborts the whole record through the catch below.
      localJSONObject.put(JsonKeys.get(""), URLEncoder.encode(DeviceInfo.getUserAgent(), KeyNames.get("")));
      localJSONObject.put(JsonKeys.get(""), URLEncoder.encode(DeviceInfo.getModel(), KeyNames.get("")));
      localJSONObject.put(JsonKeys.get(""), URLEncoder.encode(DeviceInfo.getCarrier(), KeyNames.get("")));
      localJSONObject.put(JsonKeys.get(""), DeviceInfo.getNetworkOperator(this.context));
      localJSONObject.put(KeyNames.get(""), DeviceInfo.getDeviceBrand(this.context));
      localJSONObject.put(JsonKeys.get(""), DeviceInfo.getSdkVersion(this.context));
      localJSONObject.put(KeyNames.get(""), URLEncoder.encode(DeviceInfo.getMacAddress(this.context), JsonKeys.get("")));
      localJSONObject.put(KeyNames.get(""), DeviceInfo.getIpAddress(this.context));
      localJSONObject.put(JsonKeys.get(""), DeviceInfo.getUuid());
      localJSONObject.put(KeyNames.get(""), DeviceInfo.getRomVersion());
      localJSONObject.put(JsonKeys.get(""), URLEncoder.encode(this.sessionId, KeyNames.get("")));
      localJSONObject.put(JsonKeys.get(""), this.channel);
      localJSONObject.put(KeyNames.get(""), DeviceInfo.getPackageName(this.context));
      JSONArray array;
      if (AppInfoProvider.isLocationAllowed())
      {
        // The location provider is recorded whenever location is allowed, but coordinates only
        // when a Location was passed in; they are stored as strings, e.g. 116.4 becomes "116.4".
        localJSONObject.put(JsonKeys.get(""), DeviceInfo.getLocationProvider(this.context));
        if (this.location != null)
        {
          localJSONObject.put(KeyNames.get(""), String.valueOf(this.location.getLongitude()));
          localJSONObject.put(JsonKeys.get(""), String.valueOf(this.location.getLatitude()));
        }
      }
      if (AppInfoProvider.isAppListAllowed())
      {
        // The installed-app list is built from the package manager by AppListBuilder and attached
        // as a JSON array.
        array = AppListBuilder.build(this.context.getPackageManager());
        localJSONObject.put(KeyNames.get(""), array);
      }
      // The final field is config entry 1, read when run() executes rather than at construction.
      localJSONObject.put(JsonKeys.get(""), MobileAgent.config.getInt(1));
      // The finished record only goes into the log store as type 1; nothing is sent over the
      // network here.
      MobileAgent.logStore.insert(1, NBSJSONObjectInstrumentation.toString(localJSONObject));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
  }
}
