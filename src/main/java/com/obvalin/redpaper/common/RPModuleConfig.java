/*
 * Holds the prefix that log tags in this module put before their class names.
 */
package com.obvalin.redpaper.common;

public class RPModuleConfig {
    /**
     * 默认LOG的TAG前缀
     */
    public static final String RPLogDefault = "RPSDK_";

}
