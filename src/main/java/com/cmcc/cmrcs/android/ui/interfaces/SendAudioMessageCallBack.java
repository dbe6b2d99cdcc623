/*
 * Passes the file path as a String and the length as a long, and returns nothing.
 */
package com.cmcc.cmrcs.android.ui.interfaces;

/**
 * Told of a voice recording made for a web page (the recorded file and its length).
 */
public interface SendAudioMessageCallBack {
    void onSendAudioMessage(String path, long duration);
}
