/*
 * Plays call tones through one MediaPlayer held in a static field and guarded by the class lock.
 * Every start stops and releases the current player first, so at most one tone sounds at a time.
 * Looping tones run until stop; one-shot tones release themselves when they finish. isPlaying only
 * reports whether a player is held.
 */
package com.galratec.module_call.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * Tones of the call screen from the app's raw resources: the ringtone and ring-back loop, the accept and hang-up
 * sounds play once. One tone at a time; starting one stops the previous.
 */
public class MtcRing {
    private static MediaPlayer sPlayer;

    /** Plays rawRes once (accept, hang-up) or, for the ringtone, in a loop. */
    public static synchronized void startRing(Context context, int rawRes) {
        // Only the resource whose entry name is "ringtone_music_box" loops; every other resource
        // plays once with the ringtone usage.
        start(context, rawRes, isLoopTone(context, rawRes), AudioAttributes.USAGE_NOTIFICATION_RINGTONE);
    }

    /** Loops the ring-back tone rawRes while the callee's phone rings. */
    public static synchronized void startRingBack(Context context, int rawRes) {
        // The ring-back tone always loops and uses the signalling usage of voice communication.
        start(context, rawRes, true, AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING);
    }

    public static synchronized void stop() {
        if (sPlayer != null) {
            try {
                // stop throws IllegalStateException in some player states; it is swallowed so that
                // release and clearing the field still run.
                sPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            sPlayer.release();
            sPlayer = null;
        }
    }

    public static synchronized boolean isPlaying() {
        return sPlayer != null;
    }

    private static boolean isLoopTone(Context context, int rawRes) {
        try {
            // An unknown resource id makes the name lookup throw, and such a tone then plays once.
            return "ringtone_music_box".equals(context.getResources().getResourceEntryName(rawRes));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static void start(Context context, int rawRes, boolean loop, int usage) {
        stop();
        // The application context is passed so the player does not hold an activity. If create
        // returns null, nothing plays, because stop has already run.
        MediaPlayer player = MediaPlayer.create(context.getApplicationContext(), rawRes,
                new AudioAttributes.Builder().setUsage(usage).build(), 0);
        if (player == null) {
            return;
        }
        player.setLooping(loop);
        if (!loop) {
            // The listener takes the same lock and releases the player only if the field still
            // holds it, so a tone started in the meantime is never released by an older one.
            player.setOnCompletionListener(mp -> {
                synchronized (MtcRing.class) {
                    if (sPlayer == mp) {
                        sPlayer.release();
                        sPlayer = null;
                    }
                }
            });
        }
        // The field is set before start, so a stop call can always reach a player that is playing.
        sPlayer = player;
        player.start();
    }
}
