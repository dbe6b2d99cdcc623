/*
 * Static helpers that request code reads: request time, device and network facts, version info and
 * a field encryption pair. keyOf accepts only the 32-hex-character form that formatTime produces,
 * so encrypting and decrypting both need a key made that way. Every lookup that can throw catches
 * the failure and returns "" or 0, so a request can still be built when one fact is missing.
 */
package com.obvalin.redpaper.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Device facts and the request-field scheme shared with the red-packet server:
 * formatTime(seed) derives a key (hex of the first 16 bytes of SHA-256(seed)); formatUrlString(key, text)
 * is AES-128/CBC/PKCS5 with a random IV, sent as Base64(IV + cipher text); formatSrc(key, text)
 * reverses it ("" when it cannot).
 */
public class SystemUtils {
    private static final String TAG = "RPSDK_SystemUtils";

    public static String getRquestTime() {
        // 17 digits from year to milliseconds. A new SimpleDateFormat is made per call because the
        // class is not thread-safe.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    public static String formatTime(String seed) {
        try {
            // String.valueOf makes a null seed hash the text "null" instead of throwing.
            byte[] d = MessageDigest.getInstance("SHA-256").digest(String.valueOf(seed).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // Each of the 16 bytes becomes two lowercase hex digits, giving the 32-character key
            // that keyOf needs.
            for (int i = 0; i < 16; i++) {
                sb.append(String.format("%02x", d[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads 32 hex characters back into 16 bytes; a shorter key throws, and the callers catch it.
     */
    private static SecretKeySpec keyOf(String hexKey) {
        byte[] k = new byte[16];
        for (int i = 0; i < 16; i++) {
            k[i] = (byte) Integer.parseInt(hexKey.substring(2 * i, 2 * i + 2), 16);
        }
        return new SecretKeySpec(k, "AES");
    }

    public static String formatUrlString(String key, String plain) {
        try {
            byte[] iv = new byte[16];
            // A fresh random IV on each call means the same text and key give different output
            // each time. The IV is placed in front of the cipher text.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new IvParameterSpec(iv));
            byte[] c = cipher.doFinal(String.valueOf(plain).getBytes(StandardCharsets.UTF_8));
            // Worked size: 5 UTF-8 bytes pad to one 16-byte block, so out is 16 + 16 = 32 bytes
            // and the Base64 text is 44 characters.
            byte[] out = new byte[iv.length + c.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(c, 0, out, iv.length, c.length);
            return java.util.Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            LogF.e(TAG, "formatUrlString " + e);
            return plain;
        }
    }

    public static String formatSrc(String key, String src) {
        try {
            // The first 16 bytes are the IV that formatUrlString wrote and the rest is the cipher
            // text. Input shorter than 16 bytes, bad Base64 or a wrong key throws and gives "".
            byte[] in = java.util.Base64.getDecoder().decode(src);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogF.e(TAG, "formatSrc " + e);
            return "";
        }
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    public static String getManufacturerName() {
        return Build.MANUFACTURER;
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Gives 0 when the package lookup fails.
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName can be null, so it is mapped to "".
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLocalMacAddress() {
        try {
            // Returns the first interface with a non-empty hardware address, as lowercase hex
            // pairs joined by colons; for example, bytes 0x0A and 0x1B start "0a:1b". If no
            // interface has one, the result is "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogF.e(TAG, "getLocalMacAddress " + e);
        }
        return "";
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getImsi(Context context) {
        try {
            // A missing phone-state permission throws and is caught, giving "", as does a null id.
            String imsi = telephony(context).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMEICode(Context context) {
        try {
            String imei = telephony(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Not guarded here; the SSID and BSSID readers catch any failure.
        return wifi.getConnectionInfo();
    }

    public static String getWifiSSID(Context context) {
        try {
            String ssid = getWifiInfo(context).getSSID();
            return ssid == null ? "" : ssid;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getWifiMacAddress(Context context) {
        try {
            // Returns the BSSID of the connected network, not this device's own address.
            String mac = getWifiInfo(context).getBSSID();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOSV() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces and their addresses are walked in system order, and the first IPv4
                // address that is not loopback wins. With several networks up, any one of them may
                // be returned.
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogF.e(TAG, "getPhoneIpAddress " + e);
        }
        return "";
    }

    /** Phone maker (mm) for the request's client info. */
    public static String getMM() {
        // A null or empty maker gives "", so this field is never null.
        return TextUtils.isEmpty(Build.MANUFACTURER) ? "" : Build.MANUFACTURER;
    }

    /** Phone model (mb) for the request's client info. */
    public static String getMB() {
        return TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL;
    }

    public static boolean isPad(Context context) {
        // Masks the size bits of screenLayout; both LARGE and XLARGE count as a pad.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
