/*
 * An immutable pair, fixed in the constructor, of the requested permissions and the action to run
 * after they are granted.
 */
package com.cmcc.cmrcs.android.animal.permission;

/**
 * A pending permission request: the permissions and what to run once they are granted.
 */
public class PermissionTask {
    private final String[] permissions;
    private final Runnable onGranted;

    public PermissionTask(String[] permissions, Runnable onGranted) {
        this.permissions = permissions;
        this.onGranted = onGranted;
    }

    /**
     * Returns the array as it was given, not a copy, so a caller that changes it changes the task.
     */
    public String[] getPermissions() {
        return permissions;
    }

    public Runnable getOnGranted() {
        return onGranted;
    }
}
