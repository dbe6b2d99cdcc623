/*
 * Callers subclass it, and the request object calls it with the raw arrays before sorting them.
 */
package com.ixvono.common.utils.permission;

/**
 * Callback with the asked permissions and their grant results.
 */
public abstract class ResultFunc {
    protected abstract void call(String[] permissions, int[] grantResults);
}
