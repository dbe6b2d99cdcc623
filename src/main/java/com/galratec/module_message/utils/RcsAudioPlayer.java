/*
 * Keeps one process-wide player through a lazily made singleton, so every screen that plays voice
 * messages shares it. play always calls release first, so at most one MediaPlayer is alive and
 * mPlayingPath names the clip it plays. The completion callback clears both before telling the
 * listener. isPlaying checks the path and the playback state together, which lets a caller ask
 * whether its own clip is the one sounding.
 */
package com.galratec.module_message.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.cmcc.cmrcs.android.ui.interfaces.AudioListener;
import com.ixvono.common.utils.LogF;

import java.io.IOException;

/**
 * Plays voice messages, one at a time: starting another stops the one playing; the listener hears
 * when a voice message has played to its end.
 */
public class RcsAudioPlayer {

    private static final String TAG = "RcsAudioPlayer";
    private static RcsAudioPlayer sInstance;

    private MediaPlayer mPlayer;
    private String mPlayingPath;

    private RcsAudioPlayer() {
    }

    /**
     * Synchronized so two first calls from different threads cannot each build an instance.
     */
    public static synchronized RcsAudioPlayer getInstence(Context context) {
        if (sInstance == null) {
            sInstance = new RcsAudioPlayer();
        }
        return sInstance;
    }

    /** Plays filePath from its start; false when it cannot be played. */
    public synchronized boolean play(String filePath, final AudioListener listener) {
        // Stops the current clip first, so a failed start below still leaves nothing playing.
        release();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.setOnCompletionListener(mp -> {
                release();
                if (listener != null) {
                    listener.AudioComplete();
                }
            });
            // prepare is synchronous, so this call blocks until the file is ready to play.
            player.prepare();
            player.start();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            LogF.e(TAG, "cannot play " + filePath + ": " + e.getMessage());
            player.release();
            return false;
        }
        // Stored only after start succeeded; on failure mPlayer stays null from the release above.
        mPlayer = player;
        mPlayingPath = filePath;
        return true;
    }

    public synchronized boolean isPlaying(String filePath) {
        return mPlayer != null && filePath != null && filePath.equals(mPlayingPath) && mPlayer.isPlaying();
    }

    /** Stops what plays and frees the player. */
    public synchronized void release() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                LogF.e(TAG, "stop: " + e.getMessage());
            }
            mPlayer.release();
            mPlayer = null;
        }
        mPlayingPath = null;
    }
}
