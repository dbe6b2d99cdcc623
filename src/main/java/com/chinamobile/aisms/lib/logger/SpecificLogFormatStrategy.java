/*
 * Reuses CsvFormatStrategy's log, which creates the directory and appends under a lock, and swaps
 * only the two hooks: a different per-day file name and a plain line without the level. Its
 * Builder overrides logPath with a narrower return type, so chained calls still reach this class's
 * build.
 */
package com.chinamobile.aisms.lib.logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Disk strategy for the debug mode's "saveSpecificLog": plain "time tag: message" lines in specific_&lt;day&gt;.log.
 */
public class SpecificLogFormatStrategy extends CsvFormatStrategy {

    /**
     * Private, so instances come only from this class's Builder.
     */
    private SpecificLogFormatStrategy(String logPath) {
        super(logPath);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    protected String fileName() {
        return "specific_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log";
    }

    @Override
    protected String format(int priority, String tag, String message) {
        // Only the time of day is written, because the day is already in the file name.
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
        // The priority is ignored here, and a null message prints as "null" through string
        // concatenation.
        return time + " " + tag + ": " + message + "\n";
    }

    public static class Builder extends CsvFormatStrategy.Builder {
        @Override
        public Builder logPath(String logPath) {
            super.logPath(logPath);
            return this;
        }

        @Override
        public SpecificLogFormatStrategy build() {
            return new SpecificLogFormatStrategy(logPath);
        }
    }
}
