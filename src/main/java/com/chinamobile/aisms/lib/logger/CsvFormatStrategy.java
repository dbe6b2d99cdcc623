/*
 * Formats each log call as one comma-separated row and appends it to a per-day file under logPath,
 * creating the directory on first use. log opens, writes and closes the file for every call while
 * holding the instance lock. fileName and format are the hooks a subclass overrides to change the
 * file and the row. Instances come only from the Builder, which just carries the path.
 */
package com.chinamobile.aisms.lib.logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each log line as a CSV row (time,level,tag,message) to logs_&lt;day&gt;.csv in the log path.
 */
public class CsvFormatStrategy implements FormatStrategy {
    /**
     * Indexed by Android log priorities, from Log.VERBOSE at 2 to Log.ASSERT at 7, so slots 0 and
     * 1 are blank; priority 6 gives ERROR.
     */
    private static final String[] LEVELS = {"", "", "VERBOSE", "DEBUG", "INFO", "WARN", "ERROR", "ASSERT"};
    protected final String logPath;

    protected CsvFormatStrategy(String logPath) {
        this.logPath = logPath;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The date is taken at each call, so lines written after midnight go to the next day's file.
     */
    protected String fileName() {
        return "logs_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".csv";
    }

    protected String format(int priority, String tag, String message) {
        String time = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // A priority out of range is written as its number, so 9 becomes "9"; priorities 0 and 1
        // give an empty level.
        String level = priority >= 0 && priority < LEVELS.length ? LEVELS[priority] : String.valueOf(priority);
        // Newlines become " <br> " so one log line stays one CSV row; a null message writes an
        // empty field.
        return time + "," + level + "," + tag + "," + (message == null ? "" : message.replace("\n", " <br> ")) + "\n";
    }

    @Override
    public synchronized void log(int priority, String tag, String message) {
        File dir = new File(logPath);
        // If the directory is missing and can't be created, the line is dropped without notice.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The file is opened in append mode and closed after every row; an IOException loses only
        // that row.
        try (FileWriter writer = new FileWriter(new File(dir, fileName()), true)) {
            writer.write(format(priority, tag, message));
        } catch (IOException ignored) {
        }
    }

    public static class Builder {
        String logPath;

        public Builder logPath(String logPath) {
            this.logPath = logPath;
            return this;
        }

        public CsvFormatStrategy build() {
            return new CsvFormatStrategy(logPath);
        }
    }
}
