package com.zentezo.strangecallssdk.https;

import android.content.Context;
import android.text.TextUtils;

import com.zentezo.strangecallssdk.data.RequestData;
import com.zentezo.strangecallssdk.utils.StrangeCallsSdkSetting;
import com.zentezo.strangecallssdk.utils.StrangeLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Plain HTTP access of the SDK: JSON posts and the download of the offline mark databases.
 */
public class HttpProcess {
    private static final String TAG = "HttpProcess";
    private static final int TIMEOUT_MS = 15000;

    public String HttpURL(String url, String body) throws IOException {
        return post(url, body, "application/json; charset=utf-8", TIMEOUT_MS);
    }

    /**
     * Downloads the zip at url and, when its SHA-1 is sha1 (hex), unpacks it into destDir. The database files it
     * holds become the offline category databases (setting "download_db_path", ';'-separated) and version becomes
     * the cache version (setting "new_version"). Returns false and keeps the old settings when the download fails,
     * its SHA-1 differs or the unpacking fails.
     */
    public boolean downloadAndUnzip(Context context, String url, String version, String sha1, String destDir) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            conn = open(url, TIMEOUT_MS);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                StrangeLog.e(TAG, "download failed: " + code);
                return false;
            }
            File dir = new File(destDir);
            String root = dir.getCanonicalPath() + File.separator;
            List<String> dbFiles = new ArrayList<String>();
            byte[] zip = read(conn.getInputStream());
            if (!sha1Hex(zip).equalsIgnoreCase(sha1)) {
                return false;
            }
            ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(zip));
            try {
                ZipEntry entry;
                byte[] buf = new byte[8192];
                while ((entry = zin.getNextEntry()) != null) {
                    File out = new File(dir, entry.getName());
                    if (!out.getCanonicalPath().startsWith(root)) {
                        continue; // an entry leaving destDir is not unpacked
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    File parent = out.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    OutputStream os = new FileOutputStream(out);
                    try {
                        int n;
                        while ((n = zin.read(buf)) > 0) {
                            os.write(buf, 0, n);
                        }
                    } finally {
                        os.close();
                    }
                    if (out.getName().endsWith(".db")) {
                        dbFiles.add(out.getAbsolutePath());
                    }
                }
            } finally {
                zin.close();
            }
            StrangeCallsSdkSetting setting = new StrangeCallsSdkSetting(context);
            setting.putString("download_db_path", TextUtils.join(";", dbFiles));
            setting.putString("new_version", version == null ? "" : version);
            return true;
        } catch (IOException e) {
            StrangeLog.e(TAG, "download failed: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static String post(String url, String body, String contentType, int timeoutMs) throws IOException {
        HttpURLConnection conn = open(url, timeoutMs);
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            byte[] data = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            OutputStream os = conn.getOutputStream();
            try {
                os.write(data);
            } finally {
                os.close();
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            return new String(read(conn.getInputStream()), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The 40-digit lower-case hex SHA-1 of data. */
    private static String sha1Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder(40);
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static HttpURLConnection open(String url, int timeoutMs) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(RequestData.route(url)).openConnection();
        conn.setConnectTimeout(timeoutMs);
        conn.setReadTimeout(timeoutMs);
        return conn;
    }
}
