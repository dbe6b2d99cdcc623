/*
 * Reads the active network from ConnectivityManager for the availability, connection and Wi-Fi
 * checks. Each check answers false when there is no service or no active network. getIpAddress
 * first asks WifiManager on Wi-Fi, then scans the network interfaces, and turns every failure into
 * an empty string.
 */
package com.chinamobile.aisms.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state checks for the SDK's background requests.
 */
public class NetworkUtils {

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or no network is active, which callers treat as
        // offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // isAvailable can be true before a connection is up; isNetworkConnected is the stricter
        // check.
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The device's IPv4 address: the Wi-Fi one on Wi-Fi, else the first non-loopback interface address; "" if none. */
    public static String getIpAddress(Context context) {
        try {
            if (isWifi(context)) {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wm == null ? null : wm.getConnectionInfo();
                // A zero address means Wi-Fi has no IP yet, so the interface scan below is used
                // instead.
                if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
                    int ip = wifiInfo.getIpAddress();
                    // The int holds the address lowest byte first, so 0x0101A8C0 prints as
                    // 192.168.1.1.
                    return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
                }
            }
            // Takes the first IPv4 non-loopback address in enumeration order. A null interface
            // list throws, is caught, and gives "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
