/*
 * Single-method target that disk adapters forward each log line to.
 */
package com.chinamobile.aisms.lib.logger;

/**
 * Formats one log line and writes it to its target.
 */
public interface FormatStrategy {
    void log(int priority, String tag, String message);
}
