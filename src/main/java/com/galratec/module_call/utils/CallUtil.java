/*
 * Static helpers for the call screens that share no state. They look up contact names, ask
 * ActivityManager whether a screen or the process is in front, and write missed-call rows through
 * the call-log DAO. They also log the analytics events, and load, merge and save the doodle
 * snapshot bitmaps in the app's files folder. No method needs another one called first.
 */
package com.galratec.module_call.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.galratec.module_call.dao.VoiceCallLogDao;
import com.ixvono.business.model.VoiceCallLog;
import com.ixvono.common.utils.LogF;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Helpers of the call screens: names of numbers, whether a call screen is in front, missed-call records, the
 * doodle snapshot files, and the call analytics events.
 */
public class CallUtil {
    private static final String TAG = "CallUtil";

    public static String getBase64(String text) {
        // UTF-8 bytes are encoded with NO_WRAP, so the result is one line with no line breaks,
        // e.g. "abc" gives "YWJj".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Shows the contact name of number, else the number (masked when isHide is 1). */
    public static void setDisplayedName(TextView view, String number, int isHide) {
        if (view == null) {
            return;
        }
        // A contact name always wins; the masked form is used only when no name is found and
        // isHide is exactly 1, and any other value shows the raw number.
        String name = lookupName(view.getContext(), number);
        if (!TextUtils.isEmpty(name)) {
            view.setText(name);
        } else if (isHide == 1) {
            view.setText(NumberUtils.toHideAsStar(number));
        } else {
            view.setText(number);
        }
    }

    private static String lookupName(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        Cursor c = null;
        try {
            // PhoneLookup's filter URI matches by phone number rather than by exact text, and only
            // the first row's display name is read.
            c = context.getContentResolver().query(
                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (RuntimeException e) {
            // Any runtime failure of the query yields null, so the caller falls back to showing
            // the number.
            return null; // no contacts permission
        } finally {
            // The cursor is closed in finally on every path, including the early returns and the
            // catch.
            if (c != null) {
                c.close();
            }
        }
    }

    /** Whether className is the activity on top of the app's task. */
    @SuppressWarnings("deprecation")
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single most recent task is requested, and its top activity is compared below.
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // The comparison uses the full class name, so className must be fully qualified to ever
        // match.
        return top != null && className.equals(top.getClassName());
    }

    /** Whether the app's process is not in the foreground. */
    public static boolean isBackground(Context context) {
        if (context == null) {
            // A missing context, service or process list all count as background.
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // The app's process is found by its name equalling the package name, so other
            // processes of the app are not considered.
            if (p.processName.equals(context.getPackageName())) {
                // Any importance other than IMPORTANCE_FOREGROUND counts as background, including
                // a process that is only visible.
                return p.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // If the app's process is absent from the list, it also counts as background.
        return true;
    }

    /** Records a call that was rejected before it reached the user ("miss_video_call" or "miss_voice_call"). */
    public static void insertMissingCallLog(String number, String kind) {
        number = NumberUtils.getNumForStore(number); // stored as answered calls are: without "+86"
        VoiceCallLog log = new VoiceCallLog();
        log.setNumber(number);
        log.setName(number);
        log.setCallType(VoiceCallLog.CALL_TYPE_MISSED);
        // Any kind other than "miss_video_call", including null, is stored as a voice call.
        log.setCallManner("miss_video_call".equals(kind) ? VoiceCallLog.CALL_MANNER_VIDEO_CALL
                : VoiceCallLog.CALL_VOICE_MANNER_CALL);
        // Missed rows start unread with zero duration, stamped with the current time.
        log.setIsRead(0);
        log.setDuration(0);
        log.setDate(System.currentTimeMillis());
        // The insert runs on the caller's thread, unlike CallLogInfoUtil, which queues it on its
        // writer thread.
        VoiceCallLogDao.getInstance(MyApplication.getAppContext()).insert(log);
    }

    /** Analytics: a VoIP call was accepted. */
    public static void acceptIpCallSensorsBuryPoint(String callType, String source, String side, int count) {
        // Both analytics methods only write a log line with their arguments.
        LogF.i(TAG, "acceptIpCall type=" + callType + " source=" + source + " side=" + side + " count=" + count);
    }

    /** Analytics: a call ended. */
    public static void callRecordSensorsBuryPoint(String mode, String reason, int duration, int count, boolean success) {
        LogF.i(TAG, "callRecord mode=" + mode + " reason=" + reason + " duration=" + duration + " count=" + count
                + " success=" + success);
    }

    /** Folder for doodle snapshots (created when missing). */
    public static String createBitmapPath() {
        Context context = MyApplication.getAppContext();
        // The external app folder is used when available, otherwise the internal files folder.
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "doodle");
        // The path is returned whether or not mkdirs created the folder; mkdirs also returns false
        // when the folder already exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The image at path scaled to at most width × height, null when it can't be read. */
    public static Bitmap getImageThumbnail(String path, int width, int height) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first decode reads only the image's size, so no pixels are allocated.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        // A missing or undecodable file leaves the size at zero or below, and the method returns
        // null.
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // The sample doubles while the halved image still covers the target on both sides, e.g.
        // 4000×3000 to 500×500: 2 gives 2000×1500 and 4 gives 1000×750, but 8 gives 500×375, whose
        // height is too small, so the sample stays 4. A width or height of zero or below skips
        // sampling.
        while (width > 0 && height > 0
                && o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        Bitmap b = BitmapFactory.decodeFile(path, o);
        // The sampled bitmap is then stretched to exactly width × height, so the result takes the
        // requested aspect ratio; with a width or height of zero or below the full decoded image
        // is returned unscaled.
        return b == null || width <= 0 || height <= 0 ? b : Bitmap.createScaledBitmap(b, width, height, true);
    }

    /** Writes bitmap as a PNG file dir/name. */
    public static void writeBitmap(String dir, String name, Bitmap bitmap) throws Exception {
        File d = new File(dir);
        // The folder is created first, and FileOutputStream overwrites any existing file of that
        // name.
        d.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(d, name));
        try {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // The stream is closed even when compress throws, and the exception still reaches the
            // caller.
            out.close();
        }
    }

    /** fg drawn over bg (scaled to bg's size); fg alone when there is no bg. */
    public static Bitmap mergeThumbnailBitmap(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return foreground;
        }
        // The copy is mutable ARGB_8888, so the canvas can draw on it while neither input bitmap
        // is changed.
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        if (foreground != null) {
            Canvas canvas = new Canvas(out);
            // The foreground is stretched to the background's size and drawn at the origin,
            // covering it completely; its transparent pixels let the background show through.
            canvas.drawBitmap(Bitmap.createScaledBitmap(foreground, out.getWidth(), out.getHeight(), true), 0, 0, null);
        }
        return out;
    }
}
