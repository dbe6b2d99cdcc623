/*
 * Static helpers that check and request Android runtime permissions, plus probes that try the
 * guarded action itself (opening the camera, starting audio capture, querying or writing contacts)
 * to infer access. checkPermission combines the system grant check, the system's rationale flag
 * and a per-permission boolean that requestPermissions writes into the "rcs_sp" preferences.
 * Requests must therefore go through requestPermissions for a denial to be reported as
 * PERMISSION_DENIED_NO_SHOW. init stores a fallback context that checkPermissionStatus uses when
 * given null. Below API 23 the grant checks report granted.
 */
package com.ixvono.common.utils.permission;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.annimon.stream.Stream;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.ixvono.common.utils.LogF;

import java.lang.reflect.Field;

@SuppressLint("PrivateApi")
public class PermissionUtils {
    /**
     * Results of checkPermission: 1 granted; 2 denied, never recorded as requested, no rationale
     * suggested; 3 denied while the system suggests a rationale; 4 denied, recorded as requested,
     * no rationale suggested.
     */
    public static final int PERMISSION_HAD_PERMISSION = 1;
    public static final int PERMISSION_NO_REQUEST_PERMISSION = 2;
    public static final int PERMISSION_DENIED_NORMAL = 3;
    public static final int PERMISSION_DENIED_NO_SHOW = 4;

    public static final int PERMISSION_PRIORITY_CORE = 1024; // 核心
    public static final int PERMISSION_PRIORITY_IMPORTANT = 1025; // 重要
    public static final int PERMISSION_PRIORITY_NORMAL = 1026; // 普通

    /**
     * Fallback context set by init; checkPermissionStatus reads it only when passed null, so init
     * must run before such a call.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * 判断是否有可显示在系统上的windows弹窗权限.
     */
    public static boolean checkAlertWindowPermission(Context context) {
        // Below API 23 overlays need no runtime grant, so true is returned without asking
        // Settings.
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    /**
     * 去系统设置页面获取允许显示弹窗权限.
     */
    @TargetApi(23)
    public static void requestAlertWindowPermission(Context context, String packageName) {
        // Opens the system overlay-permission screen for the given package; the NEW_TASK flag lets
        // a non-Activity context start it.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 判断是否有此权限
     */
    public static boolean checkPermissionStatus(Context context, String permission) {
        // Starts true so that devices below API 23, where grants are made at install time, report
        // granted.
        boolean isOpen = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Context ctx;
            if (null != context) {
                ctx = context;
            } else {
                ctx = mContext;
            }
            int checkResult = ctx.checkSelfPermission(permission);

            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                isOpen = false;
            }
        }
        return isOpen;
    }


    /**
     * 结合系统建议和本地记录的请求状态，返回权限状态。
     */
    @SuppressLint("InlinedApi")
    public static int checkPermission(Activity activity, String permissionKey) {
        // Default covers the case of not granted while the system suggests showing a rationale.
        int permissionState = PERMISSION_DENIED_NORMAL;
        boolean isGrant = checkPermissionStatus(activity, permissionKey);
        if (!isGrant) {
            // True only if requestPermissions stored this key earlier.
            boolean isRequested = activity.getSharedPreferences("rcs_sp", Context.MODE_PRIVATE).getBoolean(permissionKey, false);
            boolean isSystemSuggest = shouldShowRequestPermissionRationale(activity, permissionKey);
            LogF.d("PermissionUtils", permissionKey + "系统是否建议做权限请求 =》" + isSystemSuggest);
            // Trace: not granted, no rationale, stored flag true gives DENIED_NO_SHOW (4); same
            // with flag false gives NO_REQUEST_PERMISSION (2).
            if (!isSystemSuggest) {
                permissionState = (isRequested ? PERMISSION_DENIED_NO_SHOW : PERMISSION_NO_REQUEST_PERMISSION);
            }
        } else {
            permissionState = PERMISSION_HAD_PERMISSION;
        }
        return permissionState;
    }

    /**
     * 请求权限
     */
    @SuppressLint("InlinedApi")
    public static void requestPermission(Activity act, String permission,
                                         int requstCode) {
        // Below API 23 nothing is requested or recorded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{permission};
            requestPermissions(act, permissions, requstCode);
        }
    }

    public static void requestPermissions(Activity act,
                                          String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SharedPreferences sp = act.getSharedPreferences("rcs_sp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Each permission is marked as requested before the dialog appears, so later
            // checkPermission calls can tell a never-asked permission from one already asked; each
            // apply writes asynchronously.
            for (int i = 0; i < permissions.length; i++) {
                editor.putBoolean(permissions[i], true).apply();
            }
            act.requestPermissions(permissions, requestCode);
        }
    }

    @SuppressLint("InlinedApi")
    public static boolean shouldShowRequestPermissionRationale(Activity act,
                                                               String key) {
        // Returning false below API 23 makes checkPermission treat any denial there as not
        // suggested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        return act.shouldShowRequestPermissionRationale(key);
    }

    /**
     * 魅族手机 读取联系人权限判断
     */
    public static boolean meizuReadAndDeleteContact() {
        boolean readAndDeleteContact = false;
        try {
            // Reads only the _id column; at least one row counts as read access, so an empty
            // contact list also yields false.
            Uri contactsUri = Uri.parse("content://com.android.contacts/contacts");
            ContentResolver resolver = MyApplication.getAppContext().getContentResolver();
            Cursor cursor = resolver.query(contactsUri, new String[]{"_id"}, null, null, null);
            if (cursor.moveToFirst()) {
                readAndDeleteContact = true;
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            // A thrown exception leaves the result false.
            e.printStackTrace();
        }
        return readAndDeleteContact;
    }

    /**
     * 魅族手机 写入联系人权限
     */
    public static boolean meizuCanWriteContact() {
        boolean canWriteContact = false;
        try {
            Uri rawContactUri = Uri.parse("content://com.android.contacts/raw_contacts");
            ContentResolver resolver = MyApplication.getAppContext().getContentResolver();
            ContentValues values = new ContentValues();
            // Inserts an empty raw contact to obtain its id; a failed insert throws here and falls
            // to the catch, giving false.
            long rawContactId = ContentUris.parseId(resolver.insert(rawContactUri, values));
            Uri dataUri = Uri.parse("content://com.android.contacts/data");
            // Reuses the same values object to add a name data row linked to the new raw contact.
            values.put(ContactsContract.Contacts.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Contacts.Data.MIMETYPE, "vnd.android.cursor.item/name");
            values.put("data2", "meizu");
            values.put("data1", "meizu");
            Uri insertDataUrl = resolver.insert(dataUri, values);
            if (insertDataUrl != null) {
                // Deletes the test raw contact again; true only when exactly one row is removed,
                // so write access is confirmed by a full insert and delete.
                Uri deleteUri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId);
                int rows = resolver.delete(deleteUri, null, null);
                if (rows == 1) {
                    canWriteContact = true;
                }
            }
        } catch (Exception e) {
            // 没有获取 写入联系人权限
            e.printStackTrace();
        }
        return canWriteContact;
    }

    /**
     * 判断是否为vivo X9机型
     */
    public static boolean isViVOX9() {
        boolean isViVoX9 = false;
        String model = Build.MODEL;
        // Compares the device model string case-insensitively.
        if ("vivo X9".equalsIgnoreCase(model)) {
            isViVoX9 = true;
        }
        return isViVoX9;
    }

    /**
     * 判断是否有相机权限
     */
    public static boolean isHasCameraPermission() {
        // Defaults to true so that a reflection failure after a successful open still reports
        // granted.
        boolean result = true;
        Camera mCamera = null;
        try {
            // open() throwing a RuntimeException is taken as denied; otherwise the private
            // mHasPermission flag is read by reflection, and finally releases the camera on every
            // path.
            mCamera = Camera.open();
            @SuppressLint("SoonBlockedPrivateApi")
            Field hasPermField = mCamera.getClass().getDeclaredField("mHasPermission");
            hasPermField.setAccessible(true);
            result = (Boolean) hasPermField.get(mCamera);
        } catch (RuntimeException e) {
            // 当禁止权限时候，调用open()就抛出异常
            result = false;
        } catch (Exception e) {
            result = true;
            Log.d("isHasCameraPermission", e.getMessage());
        } finally {
            if (mCamera != null) {
                mCamera.release();
            }
        }
        return result;
    }

    /**
     * 判断是否有录音权限
     */
    public static boolean isHasRecordPermission(Context context) {
        boolean granted = true;
        // Tries 44100 Hz stereo 16-bit capture from the microphone at the minimum buffer size; a
        // failed start or any state other than RECORDING counts as denied, and the recorder is
        // released on both branches.
        final int SAMPLE_RATE_IN_HZ = 44100;
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        //根据开始录音判断是否有录音权限
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            granted = false;
            audioRecord.release();
        } else {
            granted = true;
            audioRecord.stop();
            audioRecord.release();
        }
        return granted;
    }

    public static boolean hasAll(@NonNull Context context, String... permissions) {
        // Below API 23 everything counts as granted; with no permissions given, allMatch returns
        // true.
        if (Build.VERSION.SDK_INT < 23) return true;
        return Stream.of(permissions)
                .allMatch(permission -> ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }
}
