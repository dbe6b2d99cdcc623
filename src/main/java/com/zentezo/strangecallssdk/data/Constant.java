/*
 * Global SDK settings: fixed version strings sent with requests, and two public static switches
 * that the host can change while running.
 */
package com.zentezo.strangecallssdk.data;

/**
 * SDK constants.
 */
public class Constant {
    /** SDK version sent with every request. */
    public static final String VERSION = "1.0.7";
    /** JSON-RPC protocol version of the pim interface. */
    public static final String JSONRPC = "2.0";
    public static boolean IS_DEBUG = false;
    /** Use the second open-api host (openapi1). */
    public static boolean IS_PLUS_ONE = false;
}
