/*
 * Wraps one FormatStrategy and forwards every log call to it unchanged; Logger calls each adapter
 * it holds once per line.
 */
package com.chinamobile.aisms.lib.logger;

/**
 * Log adapter that hands every line to a disk format strategy.
 */
public class DiskLogAdapter {
    private final FormatStrategy formatStrategy;

    public DiskLogAdapter(FormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }
}
