/*
 * Wraps RSAUtil.sha1 for a MAC address.
 */
package com.brinofen.ipos2.util;

/**
 * Device id sent as DEVICEID by the messages that carry their own mobile number: the SHA-1 of the
 * MAC address; empty when there is none.
 */
public class RSACode {

	public static String getRSADeviceId(String mac) {
		if (mac == null || mac.length() == 0) {
			return "";
		}
		try {
			// Upper-casing first makes "aa:bb" and "AA:BB" hash to the same id.
			return RSAUtil.sha1(mac.toUpperCase());
		} catch (Exception e) {
			Global.error(e);
			return "";
		}
	}
}
