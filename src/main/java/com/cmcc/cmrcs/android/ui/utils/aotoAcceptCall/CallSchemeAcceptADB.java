/*
 * Runs the input tool as a child process with the headset-hook key code and blocks until it exits;
 * the exit status is not read.
 */
package com.cmcc.cmrcs.android.ui.utils.aotoAcceptCall;

import android.content.Context;

/**
 * Answers by injecting the headset hook key with the shell's input command (before Android 4.4).
 */
public class CallSchemeAcceptADB implements ICallSchemeAccept {
    @Override
    public void acceptCall(Context context) throws Exception {
        Process process = Runtime.getRuntime().exec(new String[]{"input", "keyevent",
                String.valueOf(android.view.KeyEvent.KEYCODE_HEADSETHOOK)});
        process.waitFor();
    }
}
