/*
 * Callers subclass it, and PermissionUtil's request object calls it with the denied permissions.
 */
package com.ixvono.common.utils.permission;

/**
 * Callback with the permissions it concerns (the denied ones).
 */
public abstract class DeniedFunc {
    protected abstract void call(String[] permissions);
}
