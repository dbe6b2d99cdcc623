/*
 * Lazily created, process-wide writer for one file in the app's private files directory. Each
 * write appends one timestamped line and closes the file again.
 */
package com.chinamobile.aisms.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends the BI upload debug lines to files/aisms_bi_debug.log.
 */
public class LogWriter {
    /**
     * Created once in getInstance; later calls ignore the context they pass.
     */
    private static LogWriter instance;
    private final File file;

    private LogWriter(Context context) {
        // The application context is used only to find the directory, so no activity is held.
        file = new File(context.getApplicationContext().getFilesDir(), "aisms_bi_debug.log");
    }

    public static synchronized LogWriter getInstance(Context context) {
        if (instance == null) {
            instance = new LogWriter(context);
        }
        return instance;
    }

    public synchronized void write(String line) {
        // Both methods are synchronized, so lines from different threads don't interleave; an
        // IOException drops the line.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + line + "\n");
        } catch (IOException ignored) {
        }
    }
}
