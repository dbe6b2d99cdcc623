/*
 * Static helpers for runtime permissions and the overlay permission. checkPermission sorts a
 * permission into one of four result codes by combining its granted status, the platform's
 * rationale flag and a flag in the "rcs_sp" preferences that requestPermissions sets before
 * asking. Below API 23, permissions count as granted and requests do nothing. init must run before
 * checkPermissionStatus is given a null context.
 */
package com.cmcc.cmrcs.android.animal.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public class PermissionUtils
{
  /**
   * Result codes returned by checkPermission.
   */
  public static final int PERMISSION_DENIED_NO_SHOW = 4;
  public static final int PERMISSION_DENIED_NORMAL = 3;
  public static final int PERMISSION_HAD_PERMISSION = 1;
  public static final int PERMISSION_NO_REQUEST_PERMISSION = 2;
  public static final int PERMISSION_PRIORITY_CORE = 1024;
  public static final int PERMISSION_PRIORITY_IMPORTANT = 1025;
  public static final int PERMISSION_PRIORITY_NORMAL = 1026;
  private static Context mContext;
  
  public static void init(Context context)
  {
    mContext = context;
  }
  
  public static boolean checkAlertWindowPermission(Context context)
  {
    if (Build.VERSION.SDK_INT < 23) {
      return true;
    }
    return Settings.canDrawOverlays(context);
  }
  
  @TargetApi(23)
  public static void requestAlertWindowPermission(Context context, String packageName)
  {
    // Opens the system overlay settings for the package; FLAG_ACTIVITY_NEW_TASK lets a
    // non-activity context start it.
    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
    intent.setData(Uri.parse("package:" + packageName));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
  
  public static boolean checkPermissionStatus(Context context, String permission)
  {
    boolean granted = true;
    if (Build.VERSION.SDK_INT >= 23)
    {
      // Falls back to the context passed to init() when none is given.
      Context target = context == null ? mContext : context;
      // 0 is PERMISSION_GRANTED.
      if (target.checkSelfPermission(permission) != 0) {
        granted = false;
      }
    }
    return granted;
  }
  
  public static int checkPermission(Activity activity, String permission)
  {
    boolean hasPermission = checkPermissionStatus(activity, permission);
    if (hasPermission) {
      return PERMISSION_HAD_PERMISSION;
    }
    // True once requestPermissions has run for this permission; mode 0 is MODE_PRIVATE.
    boolean hasRequestedPermission = activity.getSharedPreferences("rcs_sp", 0).getBoolean(permission, false);
    boolean shouldShowRationaleOfSystem = shouldShowRequestPermissionRationale(activity, permission);
    Log.d("PermissionUtils", permission + "系统是否建议做权限请求 =》" + shouldShowRationaleOfSystem);
    // The system suggests a rationale, so the user denied the permission but can still be asked.
    if (shouldShowRationaleOfSystem) {
      return PERMISSION_DENIED_NORMAL;
    }
    // Without a rationale, a permission asked for before was denied for good.
    if (!hasRequestedPermission) {
      // Never asked before, so no denial has happened yet.
      return PERMISSION_NO_REQUEST_PERMISSION;
    }
    return PERMISSION_DENIED_NO_SHOW;
  }
  
  public static void requestPermission(Activity activity, String permission, int requestCode)
  {
    if(Build.VERSION.SDK_INT >= 23) {
      requestPermissions(activity, new String[] { permission }, requestCode);
    }
  }
  
  public static void requestPermissions(Activity activity, String[] permissions, int requestCode)
  {
    if (Build.VERSION.SDK_INT >= 23)
    {
      SharedPreferences sp = activity.getSharedPreferences("rcs_sp", 0);
      SharedPreferences.Editor editor = sp.edit();
      // Marks each permission as asked before the system dialog appears, so checkPermission can
      // tell never-asked from permanently denied; each apply writes asynchronously.
      for (int i = 0; i < permissions.length; i++) {
        editor.putBoolean(permissions[i], true).apply();
      }
      activity.requestPermissions(permissions, requestCode);
    }
  }
  
  public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission)
  {
    // Below API 23 this is false, so checkPermission decides by the stored flag alone.
    if (Build.VERSION.SDK_INT < 23) {
      return false;
    }
    return activity.shouldShowRequestPermissionRationale(permission);
  }
}
