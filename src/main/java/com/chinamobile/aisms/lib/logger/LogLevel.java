/*
 * Logger prints only when its level is FULL; NONE drops every line.
 */
package com.chinamobile.aisms.lib.logger;

/**
 * How much the SDK logs: NONE (the default) prints nothing, FULL prints every call.
 */
public enum LogLevel {
    FULL,
    NONE
}
