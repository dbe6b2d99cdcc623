package com.ixvono.common.utils.permission;

/**
 * Callback with the permissions it concerns (the denied ones).
 */
public abstract class Func4 {
    protected abstract void call(String[] permissions);
}
