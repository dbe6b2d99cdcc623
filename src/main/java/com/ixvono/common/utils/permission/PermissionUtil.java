/*
 * Wraps the AndroidX permission calls for either an Activity or a Fragment host. with() fixes the
 * host, request() builds an object that collects optional callbacks, and ask() asks the system
 * only for the permissions not yet held and stores the request code. The host must forward its own
 * onRequestPermissionsResult to that same object. The object then filters by the stored code,
 * sorts the answers into granted, denied and always denied, and calls whichever callbacks were
 * set.
 */
package com.ixvono.common.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests as a chain:
 * PermissionUtil.with(activity).request(perms...).onAllGranted(f).onAnyDenied(f4).onHasAlwaysDenied(f4)
 * .onResult(f2).ask(requestCode); the host passes its onRequestPermissionsResult to the request object.
 * Permissions already granted call onAllGranted at once.
 */
public class PermissionUtil {
    private final Activity mActivity;
    private final Fragment mFragment;

    private PermissionUtil(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static PermissionUtil with(Activity activity) {
        return new PermissionUtil(activity, null);
    }

    public static PermissionUtil with(Fragment fragment) {
        return new PermissionUtil(null, fragment);
    }

    private Context context() {
        // The Activity wins when both could apply. A Fragment that is not attached gives null, and
        // has() then reports every permission as missing.
        return mActivity != null ? mActivity : mFragment.getContext();
    }

    public boolean has(String permission) {
        Context context = context();
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public PermissionRequestObject request(String... permissions) {
        return new PermissionRequestObject(permissions);
    }

    /**
     * Not static, so it reaches the host fields and has() of the PermissionUtil that created it. A
     * second ask on the same object replaces the stored request code.
     */
    public class PermissionRequestObject {
        private final String[] mPermissions;
        private Func mGranted;
        private DeniedFunc mAnyDenied;
        private DeniedFunc mAlwaysDenied;
        private ResultFunc mResult;
        private int mRequestCode;

        PermissionRequestObject(String[] permissions) {
            mPermissions = permissions;
        }

        public PermissionRequestObject onAllGranted(Func func) {
            mGranted = func;
            return this;
        }

        public PermissionRequestObject onAnyDenied(DeniedFunc func) {
            mAnyDenied = func;
            return this;
        }

        public PermissionRequestObject onHasAlwaysDenied(DeniedFunc func) {
            mAlwaysDenied = func;
            return this;
        }

        public PermissionRequestObject onResult(ResultFunc func) {
            mResult = func;
            return this;
        }

        public PermissionRequestObject ask(int requestCode) {
            // Kept for onRequestPermissionsResult, which ignores answers carrying any other code.
            mRequestCode = requestCode;
            List<String> missing = new ArrayList<>();
            for (String p : mPermissions) {
                if (!has(p)) {
                    missing.add(p);
                }
            }
            // When nothing is missing, no system dialog appears: onAllGranted runs synchronously
            // inside ask, and onResult is never called.
            if (missing.isEmpty()) {
                if (mGranted != null) {
                    mGranted.call();
                }
                return this;
            }
            // Only missing permissions are asked for: requesting CAMERA and RECORD_AUDIO with
            // CAMERA already granted sends just RECORD_AUDIO.
            String[] ask = missing.toArray(new String[0]);
            if (mActivity != null) {
                ActivityCompat.requestPermissions(mActivity, ask, requestCode);
            } else {
                mFragment.requestPermissions(ask, requestCode);
            }
            return this;
        }

        /** Hands the system's answer to the callbacks; other request codes are ignored. */
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != mRequestCode) {
                return;
            }
            if (mResult != null) {
                // onResult sees the raw arrays before any sorting, and it runs even when
                // everything was granted.
                mResult.call(permissions, grantResults);
            }
            List<String> denied = new ArrayList<>();
            List<String> alwaysDenied = new ArrayList<>();
            // An empty result array means the request was interrupted. Every asked permission is
            // then checked again, and any not held counts as denied but never as always denied.
            if (grantResults.length == 0) {
                for (String p : mPermissions) {
                    if (!has(p)) {
                        denied.add(p);
                    }
                }
            }
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                    // A denial with no rationale to show is treated as always denied, so that
                    // permission goes to both denied callbacks.
                    if (!shouldShowRationale(permissions[i])) {
                        alwaysDenied.add(permissions[i]);
                    }
                }
            }
            // When all are granted, onAllGranted runs and neither denied callback does.
            if (denied.isEmpty()) {
                if (mGranted != null) {
                    mGranted.call();
                }
                return;
            }
            // onAnyDenied always runs before onHasAlwaysDenied. For example, CAMERA denied with a
            // rationale and LOCATION denied without one gives onAnyDenied([CAMERA, LOCATION]) and
            // then onHasAlwaysDenied([LOCATION]).
            if (mAnyDenied != null) {
                mAnyDenied.call(denied.toArray(new String[0]));
            }
            if (!alwaysDenied.isEmpty() && mAlwaysDenied != null) {
                mAlwaysDenied.call(alwaysDenied.toArray(new String[0]));
            }
        }

        private boolean shouldShowRationale(String permission) {
            if (mActivity != null) {
                return ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
            }
            // The rationale is asked of the same host that made the request in ask.
            return mFragment.shouldShowRequestPermissionRationale(permission);
        }
    }
}
