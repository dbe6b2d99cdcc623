/*
 * Makes every request as a plain HttpURLConnection GET through get, which sends the token in an
 * Authorization header and returns the body only for HTTP 200. The user's own code takes three
 * steps: getTwoDimensionCode fetches the base64 text, and base64code2img checks it and writes it
 * to the fixed path from getTwoDimensionPath. getLocal2dCodeNoQuery and isTwodimensionCodeExist
 * read that file later without asking the server. The network methods block, so they belong off
 * the main thread.
 */
package com.galvenor.fetion.zixing.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.cmcc.cmrcs.android.ui.App;
import com.galratec.module_message.R;
import com.ixvono.common.utils.LogF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The user's own QR code ("my QR code") from the QR server (setting url_qrcode_address), kept as
 * a picture in the app's files; and what a scanned QR code's URL points at, fetched with the
 * operator token.
 */
public final class QueryQRCodeUtil {

    private static final String TAG = "QueryQRCodeUtil";
    private static final int TIMEOUT_MS = 15000;

    private QueryQRCodeUtil() {
    }

    /** Where the user's QR code picture is kept. */
    public static String getTwoDimensionPath() {
        // The file lives under the app's private files directory; base64code2img creates the
        // qrcode folder when it is missing.
        return new File(new File(App.getAppContext().getFilesDir(), "qrcode"), "my_qrcode.png").getPath();
    }

    public static boolean isTwodimensionCodeExist(Context context) {
        File file = new File(getTwoDimensionPath());
        // An empty file counts as absent, so a write that stopped before any bytes does not pass
        // as a code.
        return file.isFile() && file.length() > 0;
    }

    /**
     * Asks the QR server for the user's QR code: the answer is the picture in base64, or "error"
     * (the token was refused); null when the server cannot be reached.
     */
    public static String getTwoDimensionCode(Context context, String token) {
        String base = context.getString(R.string.url_qrcode_address);
        try {
            // The token goes URL-encoded in the query and raw in the header; a null token becomes
            // an empty query value and sends no header.
            return get(base + "/qrcode/my?token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8"), token);
        } catch (IOException e) {
            LogF.e(TAG, "getTwoDimensionCode: " + e.getMessage());
            // get also returns null for any answer other than 200, so callers see null in that
            // case too.
            return null;
        }
    }

    /** Writes the base64 picture to path; false when it is not a picture. */
    public static boolean base64code2img(Context context, String base64, String path) {
        if (TextUtils.isEmpty(base64) || TextUtils.isEmpty(path)) {
            return false;
        }
        byte[] bytes;
        try {
            // trim drops surrounding whitespace; Base64.DEFAULT also accepts line breaks inside
            // the text, and malformed text throws, which gives false.
            bytes = Base64.decode(base64.trim(), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return false;
        }
        // Nothing is written unless the bytes decode as a picture, so an answer such as error
        // never replaces a good file on disk.
        if (BitmapFactory.decodeByteArray(bytes, 0, bytes.length) == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            LogF.e(TAG, "base64code2img: " + e.getMessage());
            return false;
        }
    }

    /** The kept QR code picture, or null. */
    public static Bitmap getLocal2dCodeNoQuery(Context context) {
        return isTwodimensionCodeExist(context) ? BitmapFactory.decodeFile(getTwoDimensionPath()) : null;
    }

    /** What url answers (a scanned code's target, e.g. a vCard), asked with the token; null on failure. */
    public static String getRemoteData(Context context, String url, String token) {
        try {
            return get(url, token);
        } catch (IOException e) {
            LogF.e(TAG, "getRemoteData: " + e.getMessage());
            return null;
        }
    }

    private static String get(String url, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (!TextUtils.isEmpty(token)) {
            connection.setRequestProperty("Authorization", "UA token=\"" + token + "\"");
        }
        try {
            // Any other status, such as 401 or 500, yields null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the server declares.
                return new String(body.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on every exit, including when getResponseCode throws because the server cannot
            // be reached.
            connection.disconnect();
        }
    }
}
