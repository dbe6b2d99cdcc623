/*
 * Share callback, passed through showShareView, that reports completion as an int.
 */
package com.obvalin.onlinehall.sdk.interfaces;

public interface OnShareComplete {
    void onShareComplete(int data);
}
