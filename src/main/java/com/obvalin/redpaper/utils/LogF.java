/*
 * Static logging facade that forwards messages to SdkLogUtils while DEBUG is on, plus helpers that
 * write log and crash text to external storage. writeToFile queues work on a background executor
 * that runs at most one task at a time. Each task builds a line from level, timestamp, process and
 * thread ids, tag and message. It then Base64-encodes and AES-encrypts the line and appends it to
 * an hourly file. AppOnCrash writes a stack trace to a crash file before the process exits.
 * writeStringToFile does the character copying for both paths.
 */
package com.obvalin.redpaper.utils;

import android.os.Environment;
import android.os.Process;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LogF {
    /**
     * When false, the two-argument d, i, w and e and the Throwable e return 0 without logging; v
     * and the Throwable d and w log regardless.
     */
    public static boolean DEBUG = true;

    public static int d(final String tag, final String msg) {
        // A null message is logged as the literal text "null".
        String tmsg = msg == null ? "null" : msg;

        return DEBUG ? SdkLogUtils.getInstance().d(tag, tmsg) : 0;
    }
    public static int v(final String tag, final String msg){

        // Not gated by DEBUG, and msg is passed on unchanged, including null.
        return SdkLogUtils.getInstance().v(tag, msg);
    }

    public static int i(final String tag, final String msg) {
        return DEBUG ? SdkLogUtils.getInstance().i(tag, msg) : 0;
    }

    public static int d(final String tag, final String msg, final Throwable tr) {
        String tmsg = msg == null ? "null" : msg;
        // Goes straight to android.util.Log, bypassing both SdkLogUtils and DEBUG.
        return Log.d(tag, tmsg, tr);
    }

    public static int w(final String tag, final String msg) {
        String tmsg = msg == null ? "null" : msg;
        return DEBUG ? SdkLogUtils.getInstance().w(tag, tmsg) : 0;
    }

    public static int w(String tag, String msg, Throwable tr) {
        msg = msg == null ? "null" : msg;
        return Log.w(tag, msg, tr);
    }

    public static int e(String tag, String msg) {
        msg = msg == null ? "null" : msg;
        return DEBUG ?  SdkLogUtils.getInstance().e(tag, msg) : 0;
    }

    public static int e(String tag, String msg, Throwable tr) {
        msg = msg == null ? "null" : msg;
        return DEBUG ?  SdkLogUtils.getInstance().throwableLogE(tag, msg, tr) : 0;
    }

    //************************************************************执行日志写入任务
    private static final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(
            0,
            1,
            5,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new PriorityThreadFactory("beside", Process.THREAD_PRIORITY_BACKGROUND),
            new RejectedExecutionHandler() {
                // With core size 0, max 1 and an unbounded queue, the pool keeps at most one
                // worker, runs tasks in submission order and lets the thread die after 5 idle
                // seconds.
                @Override
                public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
                    // The queue is unbounded, so rejection happens once the pool is shut down;
                    // cancelling the FutureTask means anything waiting on it sees cancellation
                    // instead of blocking.
                    if (runnable instanceof FutureTask) {
                        // 取消被拒绝的任务
                        ((FutureTask) runnable).cancel(true);
                    }
                }
            });

    public static void flush() {
        // Drops queued entries that have not started; a task already running still finishes.
        mExecutor.getQueue().clear();
    }

    public static void destroy() {
        if (!mExecutor.isShutdown()) {
            // shutdown lets queued writes finish, but later execute calls go to the rejection
            // handler.
            mExecutor.shutdown();
        }
    }

    private static void writeToFile(final String level, final String tag, final String msg, final Throwable tr) {
        mExecutor.execute(new FutureTask<Void>(new Callable<Void>() {

            @Override
            public Void call() {

                // "mounted" is the MEDIA_MOUNTED state; without mounted storage the entry is
                // dropped silently.
                if ("mounted".equals(Environment.getExternalStorageState())) {
                    StringBuffer logData = new StringBuffer();
                    logData.append(level)
                            .append(" ")
                            .append(new SimpleDateFormat(Format.LOG_MSG_DATE_FORMAT).format(new Date()))
                            .append(": ").append(Process.myPid())
                            .append(" ").append(Process.myTid()).append(" ")
                            .append(tag)
                            .append(" ")
                            .append(msg);
                    if (tr != null) {
                        // The stack trace goes on its own line after the message.
                        logData.append(System.getProperties().getProperty("line.separator")).append(Log.getStackTraceString(tr));
                    }
                    logData.append(System.getProperties().getProperty("line.separator"));
                    File sdroot = Environment.getExternalStorageDirectory();
                    File dirpath = new File(sdroot, LOG_DIR);
                    // 日志内容先Base64编码再AES加密
                    writeStringToFile(new File(dirpath, "log-" + new SimpleDateFormat(Format.LOG_FILE_NAME_DATE_FORMAT).format(new Date()) + ".log"),
                            AESUtils.encrypt("YOUR_LOG_AES_KEY", Base64.encodeToString(logData.toString().getBytes(), Base64.DEFAULT)) + "\r",
                            true);
                    // Each entry is appended as one encrypted string ended by "\r". The file name
                    // carries only date and hour, so all entries from the same hour share one
                    // file.
                    logData.setLength(0);
                }
                return null;
            }
        }) {});
    }

    /**
     * Both directories are relative to the external storage root.
     */
    private static final String LOG_DIR = "RCS/log/redPaper/logs";
    private static final String CRASH_DIR = "RCS/log/redPaper/crash";
    private static final String LEVEL_D = "D";
    private static final String LEVEL_W = "W";
    private static final String LEVEL_E = "E";

    /**
     * Callback pair for CrashHandler: onPreTerminate saves the trace, then onTerminate ends the
     * process.
     */
    public static class AppOnCrash implements CrashHandler.OnCrash {
        @Override
        public void onPreTerminate(Thread thread, Throwable e) {

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // get the set-card directory，you can create dir
                // by Environment.getExternalStoragePublicDirectory("folder_name");

                File logDir = new File(Environment.getExternalStorageDirectory(), CRASH_DIR);
                if (!logDir.exists()) {
                    // The result of mkdirs is ignored; writeStringToFile creates the parent
                    // directories again if needed.
                    logDir.mkdirs();
                }
                // Named by hour with LOG_FILE_NAME_DATE_FORMAT; because the write below does not
                // append, a later crash in the same hour replaces the earlier one.
                File log = new File(logDir, "crash-YiPaiTong-"
                        + new SimpleDateFormat(Format.LOG_FILE_NAME_DATE_FORMAT).format(new Date()) + ".log");
                StringWriter sw = new StringWriter();
                // Printing into a StringWriter captures the full trace, including causes, as one
                // string.
                e.printStackTrace(new PrintWriter(sw));
                String exceptionStr = sw.toString();
                if (log.exists() == false) {
                    try {
                        log.createNewFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                writeStringToFile(log, exceptionStr, false);
            }

        }

        @Override
        public void onTerminate(Thread thread, Throwable e) {
            // Exits with status 0 after the crash file has been written.
            System.exit(0);
        }
    }

    /**
     * SimpleDateFormat patterns; in this class only LOG_MSG_DATE_FORMAT and
     * LOG_FILE_NAME_DATE_FORMAT are used.
     */
    public static class Format {
        public static final String LOG_MSG_DATE_FORMAT = "MM-dd HH:mm:ss.SSS";

        public static final String LOG_FILE_NAME_DATE_FORMAT = "yyyyMMdd-HH";

        public static final String CRASH_FILE_NAME_DATE_FORMAT = "yyyyMMdd-HHmmss-SSS";

        public static final String YEAR_MOUTH_DAY_HOUR_MINUTE_SECOND = "yyyy-MM-dd HH:mm:ss";

        public static final String YEAR_MOUTH_DAY_HOUR_MINUTE_SECOND_MILLISECOND = "yyyy-MM-dd HH:mm:ss.SSS";

        public static final String REGISTER_DATE_FORMAT = "yyyy/MM/dd";

        public static final String TRACE_LOG_FORMAT = "yyyyMMddHHmmss";
    }

    /**
     * Creates missing parent directories and the file, then copies value through a 1024-char
     * buffer. It returns true only when every character was written; for example, 2500 chars go as
     * 1024, 1024 and 452, total 2500, so true. An IOException is printed and gives false.
     */
    private static boolean writeStringToFile(File file, String value, boolean append) {
        boolean ok = false;
        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }

                if (!file.exists()) {
                    file.createNewFile();
                }
            }
            int total = 0;
            if (file.exists()) {
                reader = new BufferedReader(new StringReader(value));
                writer = new BufferedWriter(new FileWriter(file, append));
                char[] buff = new char[1024];
                int len = 0;
                while ((len = reader.read(buff, 0, buff.length)) != -1) {
                    writer.write(buff, 0, len);
                    total += len;
                }
                writer.flush();
            }
            // If the file still does not exist, total stays 0, so only an empty value counts as
            // success.
            if (value.length() == total) {
                ok = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The writer is closed first, and its close flushes any remaining buffered
                // characters to the file.
                if (writer != null) {
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ok;
    }
}
