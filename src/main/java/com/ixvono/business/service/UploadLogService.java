/*
 * Sends the log files to the log server from a background thread. The static start methods put a
 * file name or a day count, the number, the error code, the type and the config flag into Intent
 * extras. onStartCommand hands those extras to upload on a new thread and stops itself when that
 * start's work ends. upload turns the day count into a cutoff time, lets zip pick and compress the
 * files in memory, then posts the archive with the extras as headers and returns the HTTP code.
 * The starters and upload share only the extra keys, so both sides must use the same ones.
 */
package com.ixvono.business.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads the app's log files for support: the engine's log folder (external storage, Bots/log), the
 * files of the last {@code daysOffset} days zipped and posted to the log server (preference
 * "logUploadServiceAddres") with the user's number, the log type and the sign-in error code. Runs as a
 * started service (devices before API 22; UploadLogJobService otherwise uses {@link #upload}).
 */
public class UploadLogService extends Service {

    /**
     * Key of the stored server address; a missing or empty value makes upload fall back to
     * DEFAULT_ADDRESS.
     */
    public static final String PREF_ADDRESS = "logUploadServiceAddres";
    public static final String DEFAULT_ADDRESS = "https://log.rcs.example/log/upload";
    /**
     * Extra keys read back in upload; when EXTRA_FILE is set, only that file is sent and
     * EXTRA_DAYS has no effect.
     */
    static final String EXTRA_PHONE = "phone";
    static final String EXTRA_FILE = "file";
    static final String EXTRA_DAYS = "days";
    static final String EXTRA_ERROR = "errorCode";
    static final String EXTRA_SERVICE_CONFIG = "serviceConfig";
    static final String EXTRA_TYPE = "logType";
    private static final String TAG = "UploadLogService";

    /** Uploads one exception log file. */
    public static void startUploadExceptionService(Context context, String fileName, String phone) {
        Intent intent = new Intent(context, UploadLogService.class);
        intent.putExtra(EXTRA_FILE, fileName);
        intent.putExtra(EXTRA_PHONE, phone);
        context.startService(intent);
    }

    public static void startUploadLoginLogService(Context context, String phone, int daysOffset, String errorCode,
                                                  boolean isServiceConfig, int logType) {
        Intent intent = new Intent(context, UploadLogService.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_DAYS, daysOffset);
        intent.putExtra(EXTRA_ERROR, errorCode);
        intent.putExtra(EXTRA_SERVICE_CONFIG, isServiceConfig);
        intent.putExtra(EXTRA_TYPE, logType);
        context.startService(intent);
    }

    /**
     * Defaults are service config false and log type 1, the same type upload assumes when the
     * extra is missing.
     */
    public static void startUploadLoginLogService(Context context, String phone, int daysOffset, String errorCode) {
        startUploadLoginLogService(context, phone, daysOffset, errorCode, false, 1);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // A null intent, or one without extras, gives an empty Bundle, so upload runs with its
        // defaults: no named file, one day of logs and empty headers.
        final Bundle extras = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
        // The upload does disk and network work, so it runs off the main thread; each start gets
        // its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(getApplicationContext(), extras);
                // stopSelf with this start's id stops the service only when no later start is
                // pending, so overlapping uploads are not cut short.
                stopSelf(startId);
            }
        }, TAG).start();
        // The system does not restart the service if the process is killed mid-upload.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The engine's log folder. */
    static File logDir() {
        return new File(Environment.getExternalStorageDirectory(), "Bots/log");
    }

    /**
     * Zips the chosen log files and posts them; returns the server's HTTP code, 0 when there is nothing to
     * send, -1 when the server can't be reached.
     */
    static int upload(Context context, Bundle extras) {
        String fileName = extras.getString(EXTRA_FILE);
        int days = extras.getInt(EXTRA_DAYS, 1);
        // Days below 1 count as 1, and 24L keeps the product in long arithmetic. For days = 3,
        // since = now - 259,200,000 ms; with int arithmetic the product would overflow from 25
        // days on.
        long since = System.currentTimeMillis() - Math.max(days, 1) * 24L * 3600 * 1000;
        byte[] zip;
        try {
            zip = zip(fileName, since);
        } catch (IOException e) {
            LogF.e(TAG, "zip: " + e.getMessage());
            return -1;
        }
        // null means no file matched, so nothing is posted, and 0 lets callers tell this apart
        // from a failure.
        if (zip == null) {
            return 0;
        }
        Object address = SharePreferenceUtils.getDBParam(context, PREF_ADDRESS, DEFAULT_ADDRESS);
        String url = TextUtils.isEmpty((String) address) ? DEFAULT_ADDRESS : (String) address;
        Request request = new Request.Builder().url(url)
                .header("X-Phone", String.valueOf(extras.getString(EXTRA_PHONE, "")))
                .header("X-Log-Type", String.valueOf(extras.getInt(EXTRA_TYPE, 1)))
                .header("X-Error-Code", String.valueOf(extras.getString(EXTRA_ERROR, "")))
                .header("X-Service-Config", String.valueOf(extras.getBoolean(EXTRA_SERVICE_CONFIG, false)))
                .post(RequestBody.create(MediaType.parse("application/zip"), zip)).build();
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
        // try-with-resources closes the response. Any HTTP status, errors included, is returned as
        // it is; only an IOException gives -1.
        try (Response response = client.newCall(request).execute()) {
            LogF.i(TAG, "log upload answered " + response.code());
            return response.code();
        } catch (IOException e) {
            LogF.e(TAG, "log upload failed: " + e.getMessage());
            return -1;
        }
    }

    /** The named file (an exception log), else the log folder's files changed since {@code since}; null if none. */
    private static byte[] zip(String fileName, long since) throws IOException {
        File[] files;
        if (!TextUtils.isEmpty(fileName)) {
            File f = new File(fileName);
            // Relative names are looked up inside the log folder; absolute paths are used as
            // given.
            if (!f.isAbsolute()) {
                f = new File(logDir(), fileName);
            }
            // A missing file or a directory gives an empty set and so a null result.
            files = f.isFile() ? new File[]{f} : new File[0];
        } else {
            // listFiles returns null when the folder is missing or can't be read; that case ends
            // as no files.
            File[] all = logDir().listFiles();
            java.util.List<File> recent = new java.util.ArrayList<>();
            if (all != null) {
                for (File f : all) {
                    // Only plain files directly in the folder that were modified at or after the
                    // cutoff are taken; subfolders are not searched.
                    if (f.isFile() && f.lastModified() >= since) {
                        recent.add(f);
                    }
                }
            }
            files = recent.toArray(new File[0]);
        }
        if (files.length == 0) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            byte[] buf = new byte[8192];
            for (File f : files) {
                // Entries carry only the file name, so the archive is flat with no folders.
                zip.putNextEntry(new ZipEntry(f.getName()));
                try (InputStream in = new FileInputStream(f)) {
                    int n;
                    // read returns -1 at end of file, which ends the copy.
                    while ((n = in.read(buf)) > 0) {
                        zip.write(buf, 0, n);
                    }
                }
                zip.closeEntry();
            }
        }
        // The bytes are taken only after the try block has closed the ZipOutputStream, because
        // closing writes the archive's central directory; read earlier, the archive would be
        // incomplete.
        return bytes.toByteArray();
    }
}
