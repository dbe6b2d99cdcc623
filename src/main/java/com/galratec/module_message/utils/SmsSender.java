/*
 * Builds a klinker Transaction for each send. sendSms wraps plain text in one Message. sendMms
 * reads each picture or video from disk, attaches its bytes with a MIME type from mimeOf, and
 * sends them all as one message with system sending turned on. Both methods return silently on an
 * empty address or empty content, and both pass NO_THREAD_ID rather than a known conversation
 * thread.
 */
package com.galratec.module_message.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.cmcc.cmrcs.android.ui.model.MediaItem;
import com.ixvono.common.utils.LogF;
import com.klinker.android.send_message.Message;
import com.klinker.android.send_message.Settings;
import com.klinker.android.send_message.Transaction;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

/**
 * Sends SMS and MMS through the phone (the klinker smsmms library files the message in the
 * system SMS/MMS store and hands it to the radio).
 */
public final class SmsSender {

    private static final String TAG = "SmsSender";

    private SmsSender() {
    }

    public static void sendSms(Context context, String address, String text) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(text)) {
            return;
        }
        Transaction transaction = new Transaction(context, new Settings());
        transaction.sendNewMessage(new Message(text, address), Transaction.NO_THREAD_ID);
    }

    /**
     * One MMS carrying the given pictures and videos.
     */
    public static void sendMms(Context context, String address, List<MediaItem> items) {
        if (TextUtils.isEmpty(address) || items == null || items.isEmpty()) {
            return;
        }
        Settings settings = new Settings();
        settings.setUseSystemSending(true);
        Message message = new Message("", address);
        for (MediaItem item : items) {
            String path = item.getLocalPath();
            // Items without a path, or whose file is missing, are skipped, so one bad item does
            // not stop the rest.
            if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
                continue;
            }
            try {
                // The whole file is held in memory, so a large video costs its full size in heap
                // before it is sent.
                byte[] bytes = Files.readAllBytes(new File(path).toPath());
                // The fallback applies only when the file name gives no known type: a video falls
                // back to video/mp4, anything else to image/jpeg.
                message.addMedia(bytes, mimeOf(path, item.getMediaType() == MediaItem.MEDIA_TYPE_VIDEO ? "video/mp4" : "image/jpeg"),
                        new File(path).getName());
            } catch (IOException e) {
                LogF.e(TAG, "cannot read " + path + ": " + e.getMessage());
            }
        }
        new Transaction(context, settings).sendNewMessage(message, Transaction.NO_THREAD_ID);
    }

    /** The MIME type a file's name implies, or fallback. */
    static String mimeOf(String path, String fallback) {
        // Uri.fromFile escapes characters such as spaces, which getFileExtensionFromUrl would not
        // accept; for example, /sdcard/a b.JPG yields JPG, which is lowered to jpg and maps to
        // image/jpeg.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        String mime = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        return TextUtils.isEmpty(mime) ? fallback : mime;
    }
}
