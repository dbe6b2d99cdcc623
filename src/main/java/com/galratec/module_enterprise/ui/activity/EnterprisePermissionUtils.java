/*
 * Tracks runtime permission requests by number. Each request gets the next code and stores its
 * listener under that code. The matching result reports either all granted or some denied, then
 * removes the listener.
 */
package com.galratec.module_enterprise.ui.activity;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class EnterprisePermissionUtils {
    private final ArrayMap<Integer, BaseActivity.OnPermissionResultListener> mOnPermissionResultListenerArrayMap = new ArrayMap<>();
    private int mPermissionRequestCode = 0;

    EnterprisePermissionUtils() {
    }

    public void requestPermissionWithoutCheckSelf(Activity activity, BaseActivity.OnPermissionResultListener listener, String[] permissions) {
        // Incremented before use, so the first request code is 1 and each later call supersedes
        // the previous one.
        mPermissionRequestCode++;
        mOnPermissionResultListenerArrayMap.put(mPermissionRequestCode, listener);
        ActivityCompat.requestPermissions(activity, permissions, mPermissionRequestCode);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the most recent code is handled; a result for an earlier code, or a result with
        // empty arrays, is ignored.
        if (requestCode != mPermissionRequestCode || permissions.length <= 0 || grantResults.length <= 0) {
            return;
        }
        boolean all = true;
        for (int grantResult : grantResults) {
            // One denial is enough to report onAnyDenied, which receives the full requested array
            // rather than only the denied permissions.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                all = false;
                break;
            }
        }
        BaseActivity.OnPermissionResultListener listener = mOnPermissionResultListenerArrayMap.get(mPermissionRequestCode);
        if (listener != null) {
            if (!all) {
                listener.onAnyDenied(permissions);
            } else {
                listener.onAllGranted();
            }
            mOnPermissionResultListenerArrayMap.remove(mPermissionRequestCode);
        }
    }
}
