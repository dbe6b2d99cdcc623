/*
 * Callers subclass it, and PermissionUtil's request object calls it once every asked permission is
 * held.
 */
package com.ixvono.common.utils.permission;

/**
 * Callback with no arguments (all permissions granted).
 */
public abstract class Func {
    protected abstract void call();
}
