/*
 * Holds the SDK's fixed version and build numbers, a message prefix and the intent action names
 * used for feedback and log posting.
 */
package com.chinaMobile.agent;

public class SdkConstants
{
  public static final String emptyString = "";
  public static final int buildNumber = 106;

  public static final String sdkVersion = "3.7.0";
  public static final String protocolVersion = "3.1.4";
  public static final String smsPrefix = "sms_";

  /**
   * The action names share one prefix followed by their purpose; being protected, they are visible
   * only within this package and to subclasses.
   */
  protected static final String feedbackAction = "mmsdk:feedback";
  protected static final String postEventLogAction = "mmsdk:posteventlog";
  protected static final String postActLogAction = "mmsdk:postactlog";
  protected static final String postErrLogAction = "mmsdk:posterrlog";
  protected static final String postSysLogAction = "mmsdk:postsyslog";
}
