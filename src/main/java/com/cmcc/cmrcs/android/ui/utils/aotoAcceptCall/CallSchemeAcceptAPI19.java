/*
 * Dispatches a key-down and then a key-up for KEYCODE_HEADSETHOOK through AudioManager, which
 * together form one headset button press. A missing audio service is reported as
 * IllegalStateException.
 */
package com.cmcc.cmrcs.android.ui.utils.aotoAcceptCall;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * Answers by pressing the headset hook key through the audio service (Android 4.4 to 7.x).
 */
public class CallSchemeAcceptAPI19 implements ICallSchemeAccept {
    @Override
    public void acceptCall(Context context) throws Exception {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            throw new IllegalStateException("no audio service");
        }
        audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
    }
}
