/*
 * Declares one no-argument callback, AudioComplete, that returns nothing.
 */
package com.cmcc.cmrcs.android.ui.interfaces;

/**
 * Told when an audio playback ends.
 */
public interface AudioListener {
    void AudioComplete();
}
