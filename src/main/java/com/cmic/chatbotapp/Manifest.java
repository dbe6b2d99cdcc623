/*
 * Exposes two custom permission name strings, each prefixed with the application's package name.
 */
package com.cmic.chatbotapp;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.cmic.chatbotapp.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.cmic.chatbotapp.permission.PROCESS_PUSH_MSG";
  }
}
