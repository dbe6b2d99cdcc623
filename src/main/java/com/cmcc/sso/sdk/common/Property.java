/*
 * Process-wide mutable flag; it holds "SYSTEM" until reassigned.
 */
package com.cmcc.sso.sdk.common;

/**
 * Build flavour of the sign-in SDK: "SYSTEM" (plugin jar only, no native part), "NO_RES"
 * (no screens: security-code features refused).
 */
public class Property {
    public static String TAG = "SYSTEM";
}
