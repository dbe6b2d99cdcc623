/*
 * Handles a system share intent by opening the contact picker with the shared image or files and
 * then finishing the share activity. shareHandle runs a login check. When logged in, alreadyLogin
 * resolves the stream URIs to paths and passes one path to startShare or a list to sendFiles.
 * Otherwise unLogin closes the activity. keepShareHandle replays the static path through
 * startShare when the static unFinishShare flag is set, and files under the app's data directory
 * are ignored throughout.
 */
package com.ixvono.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.cmrcs.android.ui.utils.ThumbnailUtils;
import com.cmcc.cmrcs.android.ui.utils.YYFileUtils;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@NBSInstrumented
public class SystemFileShareUtils {
    public static final String TAG = "SystemFileShareUtils";
    /**
     * Same string as SystemFileShare.SYSTEM_FILE_PATHS, so receivers reading either constant get
     * the same list.
     */
    public static final String SYSTEM_FLIE_PATHS = "system_file_paths";

    private Activity activity;
    /**
     * Static, so this flag and path are shared by every instance; keepShareHandle reads both.
     */
    public static boolean unFinishShare = false;
    public static String path;

    public SystemFileShareUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 已经登陆
     */
    public void alreadyLogin() {
        Intent intent = activity.getIntent();
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        // The single-stream case uses the YYFileUtils resolver, not the local getRealPathFromURI.
        // The return stops the code from also reaching the multiple-send check.
        if (Intent.ACTION_SEND.equals(action)) {
            if (bundle.containsKey(Intent.EXTRA_STREAM)) {
                try {
                    Uri uri = (Uri) bundle.getParcelable(Intent.EXTRA_STREAM);
                    android.util.Log.d("MsgForwardPresenterImpl", "alreadyLogin: uri = " + uri.toString());
                    String extFilePath = YYFileUtils.getRealPathFromURI(activity, uri);
                    android.util.Log.d(TAG, "01alreadyLogin: uri = " + uri);
                    android.util.Log.d(TAG, "01alreadyLogin: extFilePath = " + extFilePath);
                    startShare(extFilePath);
                    return;
                } catch (Exception e) {
                    // After a failure here the action is still ACTION_SEND, so the multiple branch
                    // below does nothing and the activity stays open.
                    android.util.Log.e(getClass().getName(), e.toString());
                }
            } else if (bundle.containsKey(Intent.EXTRA_TEXT)) {    //文本信息
                // Text shares are left alone: nothing is sent and the activity is not finished.
                return;
            }
        }
        if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            try {
                ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                ArrayList<String> paths = new ArrayList<>();
                for (Uri uri : uris) {
                    // Private paths are dropped, while null paths, which are not treated as
                    // private, are kept in the list.
                    String extFilePath = getRealPathFromURI(activity, uri);
                    if (!isAppPrivatePath(extFilePath)) {
                        paths.add(extFilePath);
                    }
                }

                // The picker is started even if every path was dropped and the list is empty.
                sendFiles(paths);

            } catch (Exception e) {
                android.util.Log.e(getClass().getName(), e.toString());
            }
        }
    }

    /**
     * 未登陆
     */
    public void unLogin() {
        Intent intent = activity.getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            // Only send actions close the activity; any other action leaves it open.
            finish();
        }
    }

    public void shareHandle() {
        boolean isLogin = MainProxy.g.getServiceInterface().isLogined();
        if (isLogin) {
            alreadyLogin();
        } else {
            unLogin();
        }
    }

    /**
     * 登陆后分享的处理
     */
    public void keepShareHandle() {
        if (unFinishShare) {
            startShare(path);
        }
    }

    public String getRealPathFromURI(Activity act, Uri contentUri) {
        String[] proj = { "_data" };
        // Asks the content provider for the "_data" column through managedQuery, which ties the
        // cursor to the activity's lifecycle.
        Cursor cursor = act.managedQuery(contentUri, proj, null, null, null);
        if (cursor == null) {
            // With no cursor, no "_data" column or no rows, the URI's own path component is
            // returned instead.
            return contentUri.getPath();
        } else {
            int column_index = cursor.getColumnIndex("_data");
            if (column_index < 0 || !cursor.moveToFirst()) {
                return contentUri.getPath();
            }
            return cursor.getString(column_index);
        }
    }

    private boolean isPhoto(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the image header, so no pixel memory is allocated; any recognised MIME type
        // counts as a photo, and a null or empty type sends the path as a generic file.
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(path, options);
        String type = options.outMimeType;
        if (!TextUtils.isEmpty(type)) {
            return true;
        } else
            return false;
    }

    private void sendImage(String extFilePath) {
        File file = new File(extFilePath);
        if (!file.exists()) {
            // A missing file only shows a toast and leaves the activity open.
            BaseToast.show(activity, activity.getString(R.string.toast_download_img));
        } else {
            // The thumbnail is created before the picker starts, and its path travels with the
            // image as MESSAGE_FILE_THUMB_PATH.
            String thumbPath = ThumbnailUtils.createThumb(file.getPath(), false);
            Intent i = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(activity, 2, 1);
            Bundle bundle = new Bundle();
            bundle.putInt("MESSAGE_TYPE", 18);
            bundle.putInt("MESSAGE_SYSTEM", 18);
            bundle.putString("MESSAGE_FILE_PATH", extFilePath);
            bundle.putString("MESSAGE_FILE_THUMB_PATH", thumbPath);
            i.putExtras(bundle);
            activity.startActivity(i);
            finish();
        }
    }

    private void sendFile(String extFilePath) {
        File file = new File(extFilePath);
        if (!file.exists()) {
            BaseToast.show(activity, activity.getString(R.string.toast_download_file));
        } else {
            Intent i = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(activity, 2, 1);
            Bundle bundle = new Bundle();
            bundle.putInt("MESSAGE_TYPE", 66);
            bundle.putInt("MESSAGE_SYSTEM", 66);
            bundle.putString("MESSAGE_FILE_PATH", extFilePath);
            // A generic file uses its own path as the thumbnail path.
            bundle.putString("MESSAGE_FILE_THUMB_PATH", extFilePath);
            i.putExtras(bundle);
            activity.startActivity(i);
            finish();
        }
    }

    private void startShare(String extFilePath) {
        // A private path returns silently without a toast and without finishing the activity.
        if (isAppPrivatePath(extFilePath)) {
            return;
        }
        boolean isPhoto = isPhoto(extFilePath);
        if (isPhoto) {
            sendImage(extFilePath);
        } else {
            sendFile(extFilePath);
        }
    }

    /**
     * Same rules as in SystemFileShare: null is not private, canonical comparison with a separator
     * suffix, and an IOException counts as private.
     */
    private boolean isAppPrivatePath(String filePath) {
        if (filePath == null) {
            return false;
        }
        try {
            String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Opens the contact picker with the same 2, 1 arguments used for single shares, then finishes.
     */
    private void sendFiles(ArrayList<String> paths) {
        final Intent i = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(activity, 2,
                1);
        Bundle b = new Bundle();
        b.putInt("MESSAGE_TYPE", 66);
        b.putInt("MESSAGE_SYSTEM", 66);
        b.putStringArrayList(SYSTEM_FLIE_PATHS, paths);
        i.putExtras(b);
        activity.startActivity(i);
        finish();
    }

    /**
     * 结束这个分享activity
     */
    private void finish() {
        // Every path that starts the picker calls this afterwards, so the share activity does not
        // stay behind it.
        activity.finish();
    }

}
