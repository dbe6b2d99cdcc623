package com.cmic.chatbotapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cmic.chatbotapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gwad01900121";
  public static final int VERSION_CODE = 9999;
  public static final String VERSION_NAME = "1.0.0";

  public static final boolean LOG_SHOW_HIGH_PRIORITY = true;
  public static final boolean LOG_DEBUG = false;
}
