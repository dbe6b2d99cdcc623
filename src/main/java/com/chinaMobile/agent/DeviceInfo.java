/*
 * Collects device, app, network and display attributes from Android system services, settings,
 * files and a subprocess, exposed as static helpers that return strings or ints. Many getters wrap
 * their lookup in a try block and return "", 0 or -1 on failure, and pass strings through orEmpty
 * or sanitize so callers get "" instead of null. digestHex feeds both generateRequestId and
 * getUniqueId. getUniqueId first reads MobileAgent.cache, recomputes only when that read is empty,
 * and stores the new id through cacheValue. Service names, permission names, patterns and
 * comparison values come from KeyNames.decode and FieldNames.decode rather than from literals.
 */
package com.chinaMobile.agent;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class DeviceInfo
{
  /**
   * Ids that isValidId rejects; lookups use the lowercased id.
   */
  private static final List<String> INVALID_IDS = new InvalidIdList();
  private static final String EMPTY = "";

  /**
   * Returns the version name from AppInfoProvider when it has one, otherwise asks PackageManager
   * for this package's info with flags 0; a lookup failure yields "".
   */
  public static String getAppVersion(Context paramContext)
  {
    String versionName = AppInfoProvider.getVersionName();
    if (versionName == null) {
      try
      {
        versionName = paramContext.getApplicationContext().getPackageManager().getPackageInfo(paramContext.getApplicationContext().getPackageName(), 0).versionName;
      }
      catch (Exception e)
      {
        versionName = "";
        e.printStackTrace();
      }
    }
    return orEmpty(versionName);
  }

  /**
   * Builds a per-call id by hashing the current time in milliseconds, the caller's string, the
   * device id, the MAC address and a random digit 0–9, then keeping 16 hex characters starting at
   * index 8. The digest must yield at least 24 characters; if digestHex returned "", the
   * String.valueOf call throws and the catch leaves "".
   */
  public static String generateRequestId(Context paramContext, String paramString)
  {
    String str = "";
    try
    {
      Random rd = new Random();
      int i = rd.nextInt(10);
      String s = System.currentTimeMillis() + paramString + getDeviceId(paramContext) + getMacAddress(paramContext) + i;
      String d = digestHex(s);
      str = String.valueOf(d.toCharArray(), 8, 16);
    }
    catch (Exception localException)
    {
    }
    return orEmpty(str);
  }

  /**
   * Hashes the string with the decoded MessageDigest algorithm and renders the result as lowercase
   * hex. Each char is cast to a byte, keeping only its low 8 bits, so characters above 255 map
   * onto lower ones. Any failure returns "".
   */
  public static String digestHex(String paramString)
  {
    String result;
    try
    {
      MessageDigest localMessageDigest = MessageDigest.getInstance(KeyNames.decode(""));
      char[] arrayOfChar1 = paramString.toCharArray();
      byte[] arrayOfByte = new byte[arrayOfChar1.length];
      for (int k = 0; k < arrayOfChar1.length; k++)
      {
        arrayOfByte[k] = (byte)arrayOfChar1[k];
      }
      arrayOfByte = localMessageDigest.digest(arrayOfByte);
      StringBuilder localStringBuilder = new StringBuilder();
      for (byte b : arrayOfByte)
      {
        // Masking turns a signed byte into 0–255: byte -1 becomes 255 and prints as "ff", while 10
        // prints as "a" and is preceded by the padding string.
        int i = b & 0xFF;
        if (i < 16) {
          localStringBuilder.append(FieldNames.decode(""));
        }
        localStringBuilder.append(Integer.toHexString(i));
      }
      result = localStringBuilder.toString();
    }
    catch (Exception e)
    {
      result = "";
      e.printStackTrace();
    }
    return result;
  }

  /**
   * True only when an active network exists, is connected and its type name equals the decoded
   * name ignoring case; all other outcomes, including exceptions, log and return false.
   */
  public static boolean isMatchingNetworkConnected(Context paramContext)
  {
    try
    {
      ConnectivityManager e = (ConnectivityManager)paramContext.getApplicationContext().getSystemService(FieldNames.decode(""));
      NetworkInfo networkInfo = e.getActiveNetworkInfo();
      if ((networkInfo != null) && (networkInfo.isConnected()) && (networkInfo.getTypeName().equalsIgnoreCase(KeyNames.decode(""))))
      {
        return true;
      }
    }
    catch (Exception localException)
    {
    }
    LogUtil2.infoLong("", FieldNames.decode(""));
    return false;
  }

  public static String getMacAddress(Context paramContext)
  {
    String macAddr = "";
    try
    {
      // From API level 22 the MAC is read from the network interface whose name matches the
      // decoded one, rather than from WifiManager.
      if (Build.VERSION.SDK_INT >= 22) {
        for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
          if (intf.getName().equalsIgnoreCase(KeyNames.decode("")))
          {
            byte[] mac = intf.getHardwareAddress();
            if (mac == null) {
              return "";
            }
            StringBuilder buf = new StringBuilder();
            for (byte aMac : mac)
            {
              // Each byte is formatted with the decoded pattern; the step below then removes the
              // final character of the joined text.
              buf.append(String.format(FieldNames.decode(""), new Object[] { Byte.valueOf(aMac) }));
            }
            // drop the trailing separator
            if (buf.length() > 0) {
              buf.deleteCharAt(buf.length() - 1);
            }
            return buf.toString();
          }
        }
        // No interface with the matching name gives "".
        return "";
      }
      // Below API 22 the Wi-Fi connection info is used only when the permission check passes; a
      // null or empty address, or a missing permission, falls back to a decoded default.
      if (PermissionChecker.hasPermissions(paramContext, new String[] { FieldNames.decode("") }))
      {
        WifiManager localWifiManager = (WifiManager)paramContext.getApplicationContext().getSystemService(KeyNames.decode(""));
        WifiInfo localWifiInfo = localWifiManager.getConnectionInfo();
        macAddr = localWifiInfo.getMacAddress();
        if ((macAddr == null) || (macAddr.equals(""))) {
          macAddr = FieldNames.decode("");
        }
      }
      else
      {
        LogUtil2.warn("", KeyNames.decode(""));
        macAddr = FieldNames.decode("");
      }
    }
    catch (Exception localException)
    {
      // Any exception logs and returns the decoded fallback rather than "".
      LogUtil2.infoLong("", KeyNames.decode(""), localException);
      return FieldNames.decode("");
    }
    return orEmpty(macAddr);
  }

  /**
   * Prefers the package name cached by AppInfoProvider and only queries the Context when none is
   * cached.
   */
  public static String getPackageName(Context paramContext)
  {
    String packageName = AppInfoProvider.getCachedPackageName();
    if (packageName == null) {
      try
      {
        packageName = paramContext.getPackageName();
      }
      catch (Exception localException)
      {
        packageName = "";
      }
    }
    return orEmpty(packageName);
  }

  /**
   * Turns null into "", cuts strings longer than 2001 characters to their first 2000, then removes
   * every occurrence of two decoded substrings. A string of exactly 2001 characters keeps its full
   * length.
   */
  protected static String sanitize(String s) {
    if (s == null) {
      return "";
    }
    if (s.length() > 2001) {
      s = s.substring(0, 2000);
    }
    return s.replace(KeyNames.decode(""), "").replace(FieldNames.decode(""), "");
  }

  /**
   * Returns the uid PackageManager records for this package, or -1 when the lookup throws.
   */
  public static int getAppUid(Context paramContext)
  {
    int uid = -1;
    try
    {
      PackageManager pm = paramContext.getApplicationContext().getPackageManager();
      uid = pm.getApplicationInfo(paramContext.getApplicationContext().getPackageName(), 1).uid;
    }
    catch (Exception e)
    {
      uid = -1;
      e.printStackTrace();
    }
    return uid;
  }

  /**
   * A failure leaves the initial "", and a null from TelephonyManager is also possible; sanitize
   * turns both into "", so callers can test length without a null check.
   */
  public static String getDeviceId(Context paramContext)
  {
    String str = "";
    try
    {
      TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getSystemService(FieldNames.decode(""));
      str = localTelephonyManager.getDeviceId();
    }
    catch (Exception localException)
    {
    }
    return sanitize(str);
  }

  /**
   * A value of -1 from AppInfoProvider means nothing is cached, so only then is PackageManager
   * queried; a failed query keeps -1.
   */
  public static int getVersionCode(Context paramContext)
  {
    int versionCode = -1;
    int cachedVersionCode = AppInfoProvider.getCachedVersionCode();
    if (cachedVersionCode == -1) {
      try
      {
        PackageManager pm = paramContext.getApplicationContext().getPackageManager();
        versionCode = pm.getPackageInfo(paramContext.getApplicationContext().getPackageName(), 0).versionCode;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    } else {
      versionCode = cachedVersionCode;
    }
    return versionCode;
  }

  public static int getVersion()
  {
    return 1;
  }

  /**
   * Answers with decoded constants for a missing permission, no active network, a network of type
   * 1 (ConnectivityManager.TYPE_WIFI) or an exception. Otherwise it returns the trimmed extra info
   * of the active network, and a null extra info ends in the decoded default.
   */
  public static String getApn(Context paramContext)
  {
    try
    {
      if (!PermissionChecker.hasPermissions(paramContext, new String[] { KeyNames.decode("") }))
      {
        return KeyNames.decode("");
      }
      ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getApplicationContext().getSystemService(FieldNames.decode(""));
      NetworkInfo activeNetwork = localConnectivityManager.getActiveNetworkInfo();
      if (activeNetwork == null) {
        return KeyNames.decode("");
      }
      if (activeNetwork.getType() == 1) {
        return FieldNames.decode("");
      }
      String apn = activeNetwork.getExtraInfo();
      if (apn != null)
      {
        LogUtil2.infoLong("", FieldNames.decode("") + apn);
        return apn.trim();
      }
    }
    catch (Exception localException)
    {
      LogUtil2.infoLong("", FieldNames.decode(""), localException);
      return KeyNames.decode("");
    }
    return KeyNames.decode("");
  }

  /**
   * Reads the default display's metrics through the window manager; 0 signals failure.
   */
  public static int getScreenWidth(Context paramContext)
  {
    int width = 0;
    try
    {
      DisplayMetrics dm = new DisplayMetrics();
      WindowManager multipleWM = (WindowManager)paramContext.getApplicationContext().getSystemService(KeyNames.decode(""));
      Display display = multipleWM.getDefaultDisplay();
      display.getMetrics(dm);
      width = dm.widthPixels;
    }
    catch (Exception e)
    {
      width = 0;
      e.printStackTrace();
    }
    return width;
  }

  /**
   * Returns the id stored in MobileAgent.cache, or derives one when the stored value is empty.
   */
  public static String getUniqueId(Context paramContext)
  {
    String uniqueId = "";
    try
    {
      uniqueId = (String)MobileAgent.cache.getValue("", "");
      if (TextUtils.isEmpty(uniqueId))
      {
        // derive from the first usable identifier, else from a random UUID
        String deviceId = getDeviceId(paramContext);
        String d;
        // Identifiers are tried in order: a device id longer than 6 characters, a MAC address
        // longer than 8, a secure setting accepted by isValidId, a non-empty subscriber id, then a
        // random UUID. For example, a device whose getDeviceId gives "" moves on to the MAC. The
        // chosen value is hashed and 18 hex characters from index 7 are kept, so the digest must
        // hold at least 25 characters; a shorter one throws and is logged by the catch below.
        if ((deviceId != null) && (deviceId.length() > 6)) {
          d = digestHex(deviceId);
          uniqueId = String.valueOf(d.toCharArray(), 7, 18);
          // Storing the result lets later calls read it from the cache instead of deriving again,
          // which matters most for the random UUID branch, whose output differs on each call.
          cacheValue(uniqueId);
        } else {
          String dId = getMacAddress(paramContext);
          if ((dId != null) && (dId.length() > 8)) {
            d = digestHex(dId);
            uniqueId = String.valueOf(d.toCharArray(), 7, 18);
            cacheValue(uniqueId);
          } else {
            String str2 = getSecureSetting(paramContext);
            if (isValidId(str2)) {
              d = digestHex(str2);
              uniqueId = String.valueOf(d.toCharArray(), 7, 18);
              cacheValue(uniqueId);
            } else {
              String subscriberId = getSubscriberId(paramContext);
              if ((subscriberId != null) && (subscriberId.length() > 0))
              {
                d = digestHex(subscriberId);
                uniqueId = String.valueOf(d.toCharArray(), 7, 18);
                cacheValue(uniqueId);
              }
              else
              {
                String res = digestHex(UUID.randomUUID().toString());
                uniqueId = String.valueOf(res.toCharArray(), 7, 18);
                cacheValue(uniqueId);
              }
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      LogUtil2.error("", FieldNames.decode("") + e.getMessage());
    }
    return uniqueId;
  }

  /**
   * Returns the trimmed subscriber id, or "" when the service is absent, returns null or throws;
   * the value is written to the log.
   */
  public static String getSubscriberId(Context paramContext)
  {
    String sid = "";
    try
    {
      TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getApplicationContext().getSystemService(KeyNames.decode(""));
      if (localTelephonyManager != null)
      {
        sid = localTelephonyManager.getSubscriberId();
        if (sid != null) {
          sid = sid.trim();
        } else {
          sid = "";
        }
        LogUtil2.infoLong("", sid);
      }
    }
    catch (Exception e)
    {
      sid = "";
      LogUtil2.infoLong("", FieldNames.decode(""));
    }
    return orEmpty(sid);
  }

  /**
   * The int cast truncates the float density, so 2.75 becomes 2 and 1.5 becomes 1; 0 signals
   * failure.
   */
  public static int getDensity(Context paramContext)
  {
    int density = 0;
    try
    {
      DisplayMetrics localDisplayMetrics = new DisplayMetrics();
      WindowManager multipleWM = (WindowManager)paramContext.getApplicationContext().getSystemService(FieldNames.decode(""));
      Display display = multipleWM.getDefaultDisplay();
      display.getMetrics(localDisplayMetrics);
      density = (int)localDisplayMetrics.density;
    }
    catch (Exception e)
    {
      density = 0;
      e.printStackTrace();
    }
    return density;
  }

  /**
   * Empty values are not stored, so a failed derivation does not overwrite the cache with "".
   */
  private static void cacheValue(String paramString)
  {
    if (!TextUtils.isEmpty(paramString)) {
      MobileAgent.cache.putValue("", paramString);
    }
  }

  /**
   * Gives "" unless both permission checks pass. The cell location is cast to GsmCellLocation, so
   * a non-GSM location or any other exception also leaves "".
   */
  public static String getCellId(Context paramContext)
  {
    String str = null;
    try
    {
      str = "";
      if (PermissionChecker.hasPermissions(paramContext, new String[] { KeyNames.decode(""), FieldNames.decode("") }))
      {
        TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getSystemService(KeyNames.decode(""));
        if (PermissionChecker.hasPermissions(paramContext, new String[] { FieldNames.decode(""), KeyNames.decode("") }))
        {
          GsmCellLocation localGsmCellLocation = (GsmCellLocation)localTelephonyManager.getCellLocation();
          int cid = localGsmCellLocation.getCid();
          str = String.valueOf(cid);
        }
      }
    }
    catch (Exception localException)
    {
    }
    return str;
  }

  /**
   * Returns the network operator name, or "" on null or failure.
   */
  public static String getOperatorName(Context paramContext)
  {
    String operatorName = "";
    try
    {
      TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getApplicationContext().getSystemService(FieldNames.decode(""));
      operatorName = localTelephonyManager.getNetworkOperatorName();
    }
    catch (Exception e)
    {
      operatorName = "";
      e.printStackTrace();
    }
    return orEmpty(operatorName);
  }

  /**
   * Same lookup as getDensity but keeps the integer dots-per-inch value; 0 on failure.
   */
  public static int getDensityDpi(Context paramContext)
  {
    int densityDpi = 0;
    try
    {
      DisplayMetrics localDisplayMetrics = new DisplayMetrics();
      WindowManager multipleWM = (WindowManager)paramContext.getApplicationContext().getSystemService(KeyNames.decode(""));
      Display display = multipleWM.getDefaultDisplay();
      display.getMetrics(localDisplayMetrics);
      densityDpi = localDisplayMetrics.densityDpi;
    }
    catch (Exception e)
    {
      densityDpi = 0;
      e.printStackTrace();
    }
    return densityDpi;
  }

  /**
   * Country code of the default locale, or "" if empty.
   */
  public static String getCountry()
  {
    String country = "";
    try
    {
      country = Locale.getDefault().getCountry();
    }
    catch (Exception localException) {}
    return orEmpty(country);
  }

  /**
   * Build fields pass through sanitize, so null and the stripped substrings are handled as they
   * are for other identifiers.
   */
  public static String getManufacturer()
  {
    return sanitize(Build.MANUFACTURER);
  }

  /**
   * The decoded prefix is joined to the release string before sanitizing, so the 2000-character
   * cut applies to both together.
   */
  public static String getOsVersion()
  {
    return sanitize(FieldNames.decode("") + Build.VERSION.RELEASE);
  }

  public static String getLanguage()
  {
    String language = "";
    try
    {
      language = Locale.getDefault().getLanguage();
    }
    catch (Exception localException)
    {
    }
    return orEmpty(language);
  }

  /**
   * Mirrors getScreenWidth using heightPixels.
   */
  public static int getScreenHeight(Context paramContext)
  {
    int height = 0;
    try
    {
      DisplayMetrics dm = new DisplayMetrics();
      WindowManager multipleWM = (WindowManager)paramContext.getApplicationContext().getSystemService(KeyNames.decode(""));
      Display display = multipleWM.getDefaultDisplay();
      display.getMetrics(dm);
      height = dm.heightPixels;
    }
    catch (Exception e)
    {
      height = 0;
      e.printStackTrace();
    }
    return height;
  }

  /**
   * Returns "" when not connected. A type name matching the first decoded name returns a decoded
   * constant, and one matching the second returns TelephonyManager's network type code as a
   * decimal string. Any other name, or an exception, gives "".
   */
  public static String getNetworkType(Context paramContext)
  {
    String networkType = "";
    try
    {
      ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService(KeyNames.decode(""));
      NetworkInfo networkInfo = localConnectivityManager.getActiveNetworkInfo();
      if ((networkInfo == null) || (!networkInfo.isConnected()))
      {
        networkType = "";
      }
      else
      {
        String typeName = networkInfo.getTypeName();
        if (typeName.equalsIgnoreCase(FieldNames.decode("")))
        {
          networkType = KeyNames.decode("");
        }
        else if (typeName.equalsIgnoreCase(FieldNames.decode("")))
        {
          TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getSystemService(KeyNames.decode(""));
          int networkTypeCode = localTelephonyManager.getNetworkType();
          networkType = "" + networkTypeCode;
        }
        else
        {
          networkType = "";
        }
      }
    }
    catch (Exception localException)
    {
    }
    return networkType;
  }

  /**
   * Starts a process from a decoded two-element command, reads its standard output in 24-byte
   * chunks until end of stream and returns the trimmed text. There is no waitFor call beyond that
   * read. Any failure gives "".
   */
  public static String readShellOutput()
  {
    String readerContent = "";
    InputStream localInputStream = null;
    try
    {
      String command = FieldNames.decode("");
      String argument = KeyNames.decode("");
      String[] array = new String[2];
      array[0] = command;
      array[1] = argument;
      ProcessBuilder localProcessBuilder = new ProcessBuilder(array);
      Process localProcess = localProcessBuilder.start();
      localInputStream = localProcess.getInputStream();
      byte[] arrayOfByte = new byte[24];
      int count;
      while ((count = localInputStream.read(arrayOfByte)) != -1) {
        // Each chunk is decoded to a String on its own and appended to the running text.
        readerContent = new StringBuilder().append(readerContent).append(new String(arrayOfByte, 0, count)).toString();
      }
    }
    catch (Exception e)
    {
      readerContent = "";
      e.printStackTrace();
    }finally {
      try
      {
        localInputStream.close();
      }
      catch (Exception e2)
      {
        e2.printStackTrace();
      }
    }
    return readerContent.trim();
  }

  /**
   * Reads only the first line of a decoded file path and returns the text between two decoded
   * markers, trimmed.
   */
  public static String readFileValue()
  {
    String result = "";
    String filePath = KeyNames.decode("");
    BufferedReader br = null;
    FileReader fr = null;
    try {
      fr = new FileReader(filePath);
      br = new BufferedReader(fr, 8 * 1024);
      String readerContent = br.readLine();
      // 文件无信息直接退出
      if (readerContent == null)
      {
        return "";
      }
      // The slice starts 2 characters after the first marker's index and ends 1 character before
      // the second's: with markers at index 3 and 20 it is substring(5, 19). A missing marker
      // gives index -1, which makes the bounds invalid, so substring throws and the catch returns
      // "".
      readerContent = readerContent.substring(readerContent.indexOf(FieldNames.decode("")) + 2, readerContent.indexOf(KeyNames.decode("")) - 1);
      readerContent = readerContent.trim();
      LogUtil2.infoLong("", readerContent);
      result = orEmpty(readerContent);
    } catch (Exception e) {
      e.printStackTrace();
      result = "";
    } finally {
      try{
        fr.close();
        br.close();
      }catch(Exception e){
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * [判断是否为主进程]
   *
   * @param context [上下文信息]
   * @return [如果true为主进程，otherwise not.]
   */
  public static boolean isMainProcess(Context context) {
    // Finds the running-process entry whose pid matches this process and compares its name with
    // the package name. No entry, or a null process list, gives false. Exceptions are not caught
    // here.
    final int pid = android.os.Process.myPid();
    ActivityManager.RunningAppProcessInfo mainProcess = null;
    ActivityManager activityManager = (ActivityManager) context.getSystemService(KeyNames.decode(""));

    List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
    if (appProcessInfos != null) {
      for (ActivityManager.RunningAppProcessInfo app : appProcessInfos) {
        if (app.pid == pid) {
          mainProcess = app;
          break;
        }
      }
    }
    return mainProcess == null ? false : mainProcess.processName.equals(context.getPackageName());
  }

  /**
   * Returns the trimmed first line of a decoded file path. An empty file makes readLine return
   * null, the trim throws, and the catch returns "".
   */
  public static String readFirstLine()
  {
    String result = "";
    FileReader fr = null;
    String filePath = KeyNames.decode("");
    try{
      fr = new FileReader(filePath);
      BufferedReader br = new BufferedReader(fr);
      String readerContent = br.readLine();
      result = readerContent.trim();
    }catch (Exception e){
      e.printStackTrace();
      result = "";
    }finally {
      try{
        fr.close();
      }catch (Exception e){
        e.printStackTrace();
      }
    }

    return result;
  }

  /**
   * True only when the active network's type is TYPE_WIFI; no network, or an exception, logs and
   * returns false.
   */
  protected static boolean isWifi(Context paramContext)
  {
    try
    {
      ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getApplicationContext().getSystemService(KeyNames.decode(""));
      NetworkInfo networkInfo = localConnectivityManager.getActiveNetworkInfo();
      if ((networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI))
      {
        LogUtil2.infoLong("", FieldNames.decode(""));
        return true;
      }
    }
    catch (Exception localException)
    {
      LogUtil2.warn("", KeyNames.decode(""));
    }
    LogUtil2.infoLong("", FieldNames.decode(""));
    return false;
  }

  /**
   * Random UUID text with every match of a decoded regular expression removed, since replaceAll
   * treats its first argument as a regex.
   */
  public static String randomId()
  {
    return UUID.randomUUID().toString().replaceAll(FieldNames.decode(""), "");
  }

  /**
   * A new SimpleDateFormat per call, with the decoded pattern and the default locale, keeps that
   * non-thread-safe class from being shared between threads.
   */
  public static String getTimeString()
  {
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(KeyNames.decode(""));
    return localSimpleDateFormat.format(new Date());
  }

  /**
   * Accepts non-empty ids whose lowercase form is absent from INVALID_IDS, so entries in that list
   * only match if they are stored in lowercase.
   */
  public static boolean isValidId(String paramString)
  {
    return (!TextUtils.isEmpty(paramString)) && (!INVALID_IDS.contains(paramString.toLowerCase()));
  }

  /**
   * Returns a decoded label. It is one value when the system setting, read with default 0, equals
   * 1; otherwise it is chosen by comparing the SIM operator code against decoded codes, with a
   * decoded default for no match. There is no try block, so exceptions from the telephony or
   * settings calls reach the caller.
   */
  public static String getSimType(Context paramContext)
  {
    String str = null;
    TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getApplicationContext().getSystemService(KeyNames.decode(""));
    ContentResolver contentResolver = paramContext.getApplicationContext().getContentResolver();

    int settingValue = Settings.System.getInt(contentResolver, FieldNames.decode(""), 0);
    if (settingValue == 1) {
      str = KeyNames.decode("");
    } else {
      String str1 = localTelephonyManager.getSimOperator();
      if ((str1.equals(FieldNames.decode("")) )|| (str1.equals(KeyNames.decode(""))) || (str1.equals(FieldNames.decode("")))) {
        str = KeyNames.decode("");
      } else if (FieldNames.decode("").equals(str1)) {
        str = KeyNames.decode("");
      } else if (FieldNames.decode("").equals(str1)) {
        str = KeyNames.decode("");
      } else {
        str = FieldNames.decode("");
      }
    }
    return str;
  }

  /**
   * Null-safe length test: null gives false, and the length must strictly exceed paramInt.
   */
  protected static boolean hasLengthAbove(String s, int paramInt)
  {
    return (s != null) && (s.length() > paramInt);
  }

  public static String getModel()
  {
    return sanitize(Build.MODEL);
  }

  /**
   * Same per-call formatter approach as getTimeString, with another decoded pattern.
   */
  public static String getDateString()
  {
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(FieldNames.decode(""));
    return localSimpleDateFormat.format(new Date());
  }

  /**
   * Returns the decoded secure setting, which can be null when unset; getUniqueId passes it to
   * isValidId, which treats null as invalid.
   */
  public static String getSecureSetting(Context paramContext)
  {
    String value = "";
    try
    {
      value = Settings.Secure.getString(paramContext.getContentResolver(), FieldNames.decode(""));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return value;
  }

  /**
   * Normalizes null to "" so callers can compare results without null checks.
   */
  private static String orEmpty(String paramString)
  {
    if (TextUtils.isEmpty(paramString)) {
      return "";
    }
    return paramString;
  }
}
