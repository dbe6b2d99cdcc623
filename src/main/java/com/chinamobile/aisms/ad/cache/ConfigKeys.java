/*
 * Holds process-wide mutable static settings: an encryption flag that starts true, and a model key
 * that starts equal to MOBILE_MODEL.
 */
package com.chinamobile.aisms.ad.cache;

/**
 * Upload settings: whether SMS text sent for matching is encrypted, and the JSON key of the phone model.
 */
public class ConfigKeys {
    /** Encrypt the SMS text uploaded for template matching. */
    public static boolean enabled = true;
    public static final String MOBILE_MODEL = "mobileModel";
    public static String mobileModelKey = MOBILE_MODEL;
}
