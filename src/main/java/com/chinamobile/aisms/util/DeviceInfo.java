/*
 * Collects device, SIM and network identifiers from the telephony service, Wi-Fi, network
 * interfaces and sysfs files, along with the app version name, brand and model. It also keeps a
 * device id: it looks first in the "AoiData" SharedPreferences, then in a file under external
 * storage named by getDeviceUniqueId, and otherwise makes a random UUID. The file is written on a
 * background task through AISMSManager.runAsync, while the preference write runs on the calling
 * thread. The version name and the SIM serial list are cached in static fields once they are read.
 */
package com.chinamobile.aisms.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.chinamobile.aisms.core.AISMSManager;
import com.chinamobile.aisms.adaction.AppPrefs;
import com.chinamobile.aisms.ad.cache.AdManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class DeviceInfo {

	/**
	 * Computed once when the class loads, from the external storage path with "/data/" appended.
	 */
	public static final String dataDir = Environment
			.getExternalStorageDirectory().toString() + "/data/";

	/**
	 * 生成指定长度的随机数
	 * 
	 * @return null if length > 19
	 */
	public static String randomNumericString(int length) {
		// A negative length makes substring throw StringIndexOutOfBoundsException.
		if (length > 19)
			return null;

		Random rnd = new Random();
		String s = String.valueOf(rnd.nextInt());
		s = s.replace("-", "");
		// The sign-stripped digits are repeated three times to reach the requested length; for
		// example nextInt -1234567890 gives "1234567890", tripled to 30 chars, and length 5 yields
		// "12345".
		String ret = s + s + s;
		return ret.substring(0, length);
	}

	public static String getDeviceId2(Context context) {
		return loadOrCreateDeviceId(context);
	}

	/**
	 * Looks up the id in preferences, then the file, then generates a UUID; the two flags decide
	 * which stores persistDeviceId rewrites.
	 */
	public static String loadOrCreateDeviceId(final Context context) {
		boolean writePreferences = false;
		boolean writeFile = false;

		// The mode argument is ignored by getPreferences; a missing key reads as "".
		String deviceId = getPreferences(context, "AoiData", 0).getString(
				"device_id", "");
		final File idFile = getDeviceIdFile(context);

		if (deviceId == null || deviceId.equals("")) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				try {
					if (!idFile.exists()) {
						// writeFile is set even when mkdirs returns false and no file is created,
						// so a new UUID is generated either way.
						if (idFile.getParentFile().mkdirs()) {
							idFile.createNewFile();
						}
						writeFile = true;
					} else {
						deviceId = readDeviceIdFile(context);
						// File content is discarded if it is empty or longer than 40 chars; a UUID
						// string is 36 chars, so it passes.
						if (deviceId == null || deviceId.equals("")
								|| deviceId.length() > 40) {
							writeFile = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure while reading or creating the file falls back to a fresh UUID.
					writeFile = true;
				}
				if (writeFile) {
					deviceId = UUID.randomUUID().toString();
				}
			} else {
				// With storage unmounted, writeFile stays false, so the new UUID goes only to
				// preferences.
				deviceId = UUID.randomUUID().toString();
			}
			writePreferences = true;
		} else {
			// On a preference hit the id file is rewritten in the background on every call, and
			// the method returns without touching preferences.
			persistDeviceId(false, true, deviceId, idFile, context);
			return deviceId;
		}
		persistDeviceId(writePreferences, writeFile, deviceId, idFile, context);

		return deviceId;
	}

	public static SharedPreferences getPreferences(Context context, String name,
			int mode) {
		// Every caller gets MODE_PRIVATE whatever mode it passes.
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static void persistDeviceId(boolean writePreferences,
			boolean writeFile, final String deviceId, final File idFile,
			final Context context) {
		if (writePreferences) {
			// commit() writes synchronously, so the id is stored before loadOrCreateDeviceId
			// returns.
			getPreferences(context, "AoiData", 0).edit()
					.putString("device_id", deviceId).commit();
		}
		if (writeFile) {
			// The file write runs off the calling thread; its errors are only printed and never
			// reach the caller.
			AISMSManager.getInstance().runAsync(new Runnable() {
				@Override
				public void run() {
					FileOutputStream fios = null;
					try {
						if (!idFile.exists()) {
							if (idFile.getParentFile().mkdirs()) {
								idFile.createNewFile();
							}
						}
						if (idFile.exists()) {
							// A non-append stream truncates the file, so the old content is
							// replaced by deviceId.
							fios = new FileOutputStream(idFile);
							fios.write(deviceId.getBytes());
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (fios != null)
							try {
								fios.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
					}
				}
			});
		}
	}

	public static File getDeviceIdFile(Context context) {
		return new File(dataDir + "com.chinamobile.aisms/"
				+ getDeviceUniqueId(context));
	}

	/**
	 * Reads the file in 128-byte chunks, decoding each chunk with the default charset; gives ""
	 * when the file is missing or a read fails.
	 */
	public static String readDeviceIdFile(Context context) {
		FileInputStream fis = null;
		StringBuffer fileData = new StringBuffer();
		try {
			File idFile = getDeviceIdFile(context);
			if (idFile.exists()) {
				fis = new FileInputStream(idFile);
				byte[] buffer = new byte[128];
				int read = 0;
				while ((read = fis.read(buffer)) != -1) {
					fileData.append(new String(buffer, 0, read));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return fileData.toString();
	}

	private static String cachedVersionName;

	public static String getVersionName(Context mContext) {

		// A null context returns the cached value, which may still be null; a failed lookup leaves
		// the cache null, so the next call tries again.
		if (cachedVersionName != null || mContext == null)
			return cachedVersionName;

		PackageManager pm = mContext.getPackageManager();

		// call pm to get PackageInfo
		PackageInfo inf;
		try {
			inf = pm.getPackageInfo(mContext.getPackageName(), 0);
			if (inf != null) {
				cachedVersionName = inf.versionName;
				return cachedVersionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return cachedVersionName;
	}

	private static String getImei(Context mContext) {
		String imei;
		try {
			TelephonyManager tm = ((TelephonyManager) mContext
					.getApplicationContext().getSystemService(
							Context.TELEPHONY_SERVICE));
			// Null or a SecurityException both yield "".
			imei = tm.getDeviceId();
			if (imei == null)
				imei = "";
		} catch (SecurityException e) {
			imei = "";
			e.printStackTrace();
		}
		return imei;
	}

	/**
	 * The cache is set only when non-empty, so an empty result is looked up again next time.
	 */
	public static List<String> simSerialNumbers = null;

	/**
	 * 获取sim卡序列号
	 */
	public static List<String> getSimSerialNumbers(Context mContext) {
		if (simSerialNumbers != null && !simSerialNumbers.isEmpty()) {
			return simSerialNumbers;
		}

		// This local shadows the static cache; the cache is updated explicitly through
		// DeviceInfo.simSerialNumbers.
		List<String> simSerialNumbers = new ArrayList<>();
		TelephonyManager tm = (TelephonyManager) mContext
				.getApplicationContext().getSystemService(
						Context.TELEPHONY_SERVICE);

		try {
			// 获取双卡手机卡槽数量
			int slotNumber = 1;
			// getPhoneCount exists from API 23; earlier devices are treated as single-slot.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				slotNumber = tm.getPhoneCount();
			}

			// 如果手机双卡都有卡
			if (slotNumber > 1) {
				// These methods are looked up by reflection; any exception here is swallowed and
				// control falls through to the single-SIM query below.
				Method mainCardHasIccCard = tm.getClass().getDeclaredMethod(
						"hasIccCard", Integer.class);
				boolean mainCardHasIccCarselfd = (boolean) mainCardHasIccCard
						.invoke(tm, 0);

				Method viceCardHasIccCard = tm.getClass().getDeclaredMethod(
						"hasIccCard", Integer.class);
				boolean viceCardHasIccCarselfd = (boolean) viceCardHasIccCard
						.invoke(tm, 1);

				// If either slot has no card, the default-SIM query below is used instead.
				if (mainCardHasIccCarselfd && viceCardHasIccCarselfd) {

					Method getSubId = tm.getClass().getDeclaredMethod(
							"getSubId", Integer.class);
					// getSubId is invoked with a null receiver, i.e. as a static method; the first
					// element of each returned array is used as the subscription id.
					int[] main_sub_serial = (int[]) getSubId.invoke(null, 0);
					int[] vice_sub_serial = (int[]) getSubId.invoke(null, 1);

					Method mbtn = tm.getClass().getDeclaredMethod(
							"getSimSerialNumber", Integer.class);
					String main_iccid = (String) mbtn.invoke(tm,
							main_sub_serial[0]);
					String vice_iccid = (String) mbtn.invoke(tm,
							vice_sub_serial[0]);

					if (!TextUtils.isEmpty(main_iccid)) {
						simSerialNumbers.add(main_iccid);
					}
					if (!TextUtils.isEmpty(vice_iccid)) {
						simSerialNumbers.add(vice_iccid);
					}

					if (!simSerialNumbers.isEmpty()) {
						DeviceInfo.simSerialNumbers = simSerialNumbers;
					}

					return simSerialNumbers;
				}
			}
		} catch (Exception e) {
		}

		try {
			// Only a SecurityException is caught here; other runtime exceptions reach the caller.
			String simSerialNumber = ((TelephonyManager) mContext
					.getApplicationContext().getSystemService(
							Context.TELEPHONY_SERVICE)).getSimSerialNumber();
			if (!TextUtils.isEmpty(simSerialNumber)) {
				simSerialNumbers.add(simSerialNumber);
			}
			if (!simSerialNumbers.isEmpty()) {
				DeviceInfo.simSerialNumbers = simSerialNumbers;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		return simSerialNumbers;
	}

	public static String getDeviceUniqueId(final Context mContext) {
		// IMEI first, then the value stored by AppPrefs; this string names the device id file.
		String deviceId = getImei(mContext);

		if (TextUtils.isEmpty(deviceId)) {
			deviceId = AppPrefs.getImei(mContext);
		}

		return deviceId;
	}

	/**
	 * Returns the lower-case MAC address of the wlan0 or eth0 interface, or
	 * null if it cannot be read.
	 */
	private static String getInterfaceMacAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intF = en.nextElement();
				// The first wlan0 or eth0 match decides the result; if its hardware address is
				// empty, null is returned without checking the other name.
				if ("wlan0".equals(intF.getName())
						|| "eth0".equals(intF.getName())) {
					byte[] address = intF.getHardwareAddress();
					if (address == null || address.length == 0) {
						return null;
					}
					StringBuilder buf = new StringBuilder();
					for (byte b : address) {
						// Each byte becomes two hex digits plus a colon, e.g. 0x0A,0x1B gives
						// "0A:1B:"; the trailing colon is then dropped and the text lowercased to
						// "0a:1b".
						buf.append(String.format("%02X:", b));
					}
					if (buf.length() > 0) {
						buf.deleteCharAt(buf.length() - 1);
					}
					return buf.toString()
							.toLowerCase(Locale.getDefault());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String readFirstLine(String filename) {
		FileReader fstream = null;
		BufferedReader in = null;
		String firstLine = null;

		// Returns null on any failure; an empty file also gives null from readLine.
		try {
			fstream = new FileReader(filename);
			if (fstream == null)
				return firstLine;

			in = new BufferedReader(fstream, 1024);
			firstLine = in.readLine();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (fstream != null)
				try {
					fstream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			if (in != null)
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

		return firstLine;
	}

	private static String getMacFromSysFiles() {
		try {
			String[] files = new String[] { "/sys/class/net/wlan0/address",
					"/sys/class/net/eth0/address",
					"/sys/devices/virtual/net/wlan0/address" };

			// Paths are tried in order and the first non-null line is returned, even an empty one.
			for (int i = 0; i < files.length; i++) {
				String s = null;
				try {
					s = readFirstLine(files[i]);
					if (s != null) {
						return s;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private static String getWifiMacAddress(Context context) {
		String macAddress = "";
		try {
			WifiManager wm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wi = wm.getConnectionInfo();
			// Returns "" if the lookup throws; getMacAddress itself may return null.
			macAddress = wi.getMacAddress();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return macAddress;

	}

	public static String getMacAddress2(Context context) {
		// Below API 23 WifiManager is used; on 23 the interface scan falls back to sysfs; above 23
		// it falls back to WifiManager.
		if (android.os.Build.VERSION.SDK_INT < 23) {
			return getWifiMacAddress(context);
		} else if (android.os.Build.VERSION.SDK_INT == 23) {
			String macAddress = getInterfaceMacAddress();
			if (TextUtils.isEmpty(macAddress)) {
				macAddress = getMacFromSysFiles();
			}
			return macAddress;
		} else {
			String macAddress = getInterfaceMacAddress();
			if (TextUtils.isEmpty(macAddress)) {
				macAddress = getWifiMacAddress(context);
			}
			return macAddress;
		}
	}

	public static String getEmptyValue(Context context) {
		// Ignores the context.
		return "";
	}

	public static String stripChinaCountryCode(String phoneNumber) {
		// Removes a single leading "+86", e.g. "+86123" gives "123"; null or empty input is
		// returned unchanged.
		try {
			String prefix = "+86";
			if (!TextUtils.isEmpty(phoneNumber)
					&& phoneNumber.startsWith(prefix)) {
				phoneNumber = phoneNumber.substring(prefix.length());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phoneNumber;
	}

	/**
	 * The SIM's own number as the telephony service reports it; "" when unknown or not permitted.
	 */
	public static String getPhoneNumber(Context mContext) {
		String number;
		try {
			TelephonyManager tm = ((TelephonyManager) mContext
					.getApplicationContext().getSystemService(
							Context.TELEPHONY_SERVICE));
			number = tm.getLine1Number();
			if (number == null)
				number = "";
		} catch (SecurityException e) {
			number = "";
		}
		return number;
	}

	public static String getImsi(Context mContext) {
		String imsi;
		try {
			TelephonyManager tm = ((TelephonyManager) mContext
					.getApplicationContext().getSystemService(
							Context.TELEPHONY_SERVICE));
			imsi = tm.getSubscriberId();
			if (imsi == null)
				imsi = "";
		} catch (SecurityException e) {
			imsi = "";
			e.printStackTrace();
		}
		return imsi;
	}

	public static boolean isChinaMobileImsi(final String imsi) {
		// Null or empty input is false; otherwise only the three prefixes below match.
		if (TextUtils.isEmpty(imsi)) {
			return false;
		}

		if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
			return true;
		}
		return false;
	}

	public static String getStoredValue() {
		// Returns the static AdManager.clientChannel field.
		return AdManager.clientChannel;
	}

	/**
	 * A null cursor is ignored and close errors are only printed; context is unused.
	 */
	public static void closeCursor(Cursor cursor, Context context) {
		try {
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 品牌
	 */
	public static String getBrand() {
		// Build constants, read without any permission check.
		return android.os.Build.BRAND;
	}

	/**
	 * 型号
	 */
	public static String getModel() {
		return android.os.Build.MODEL;
	}

}
