package com.zentezo.strangecallssdk.data;

/**
 * Method names of the pim JSON-RPC interface.
 */
public class CDataInterfaceUrl {
    /** Register the device (endpoint). */
    public static final String USER_GENERAL = "user.general";
    /** List of useful numbers. */
    public static final String USEFUL_NUMBER = "number.useful";
    /** Register over HTTPS (HttpsProcess) rather than plain HTTP (HttpProcess). */
    public static boolean IS_HTTPS = true;
}
