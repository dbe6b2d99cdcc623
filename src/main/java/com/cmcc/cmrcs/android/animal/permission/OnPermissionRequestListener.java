/*
 * A single-method callback contract; each call carries one whole request in its task.
 */
package com.cmcc.cmrcs.android.animal.permission;

/**
 * Told of each permission request put to PermissionManager (the screen that asks the user).
 */
public interface OnPermissionRequestListener {
    void onPermissionRequest(PermissionTask task);
}
