/*
 * Singleton MediaPlayer wrapper that plays one sound at a time. Every play first ends the previous
 * sound, and that sound's progress listener gets onFinished. Playback starts asynchronously once
 * the player is prepared. Progress reports are then posted on the main thread about every 500 ms
 * while playing. Callbacks from a player that a later play has replaced are recognised by
 * comparing it with mPlayer, and they do nothing.
 */
package com.galratec.module_enterprise.ui.util;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cmcc.cmrcs.android.ui.App;
import com.ixvono.common.utils.LogF;

/**
 * The workbench pages' audio player: one sound at a time (a new play stops the old one), with
 * pause, resume, seek and stop. While playing it reports the position about every 500 ms and
 * onFinished at the end (or when stopped).
 */
public class RcsWorkBranchAudioPlayer {

    private static final String TAG = "RcsWorkBranchAudioPlayer";
    private static final long PROGRESS_INTERVAL = 500;
    private static RcsWorkBranchAudioPlayer sInstance;

    /**
     * Uses the main looper, so progress callbacks always run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private OnProgressChangedListener mProgressListener;

    public interface OnActionListener {
        void onActionSuccess();

        void onActionFailed();
    }

    public interface OnProgressChangedListener {
        void onChanged(long currentPosition, long duration);

        void onFinished();
    }

    /**
     * Reports the position, then reposts itself only while playing. pause removes it, and resume
     * and onPrepared post it again.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mProgressListener != null) {
                try {
                    mProgressListener.onChanged(mPlayer.getCurrentPosition(), mPlayer.getDuration());
                } catch (IllegalStateException ignored) {
                    // released meanwhile
                }
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mHandler.postDelayed(this, PROGRESS_INTERVAL);
                }
            }
        }
    };

    public static synchronized RcsWorkBranchAudioPlayer getInstance() {
        if (sInstance == null) {
            sInstance = new RcsWorkBranchAudioPlayer();
        }
        return sInstance;
    }

    public void play(String url, OnActionListener listener, OnProgressChangedListener progressListener) {
        play(Uri.parse(url), listener, progressListener);
    }

    public synchronized void play(Uri uri, final OnActionListener listener, OnProgressChangedListener progressListener) {
        // Ends the previous sound, which tells the previous progress listener onFinished, before
        // the new listener is stored.
        finishCurrent();
        mProgressListener = progressListener;
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        try {
            player.setDataSource(App.getAppContext(), uri);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Only the current player ends playback; a replaced player's completion is
                    // ignored.
                    if (mPlayer == mp) {
                        finishCurrent();
                    }
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mPlayer != mp) {
                        return;
                    }
                    // prepareAsync returns at once, so playback and success are reported from here
                    // rather than from play.
                    mp.start();
                    listener.onActionSuccess();
                    mHandler.post(mProgressTask);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogF.e(TAG, "play error " + what + "/" + extra);
                    // Only the current player is released, and release does not call onFinished.
                    // The action listener hears of the failure either way. Returning true marks
                    // the error as handled.
                    if (mPlayer == mp) {
                        release();
                    }
                    listener.onActionFailed();
                    return true;
                }
            });
            // Preparation runs in the background; its result arrives in onPrepared or onError.
            player.prepareAsync();
        } catch (Exception e) {
            LogF.e(TAG, "play failed: " + e);
            release();
            listener.onActionFailed();
        }
    }

    public synchronized void pause(OnActionListener listener) {
        // Fails whenever nothing is playing, which includes a player that is still preparing.
        if (mPlayer == null || !mPlayer.isPlaying()) {
            listener.onActionFailed();
            return;
        }
        mPlayer.pause();
        mHandler.removeCallbacks(mProgressTask);
        listener.onActionSuccess();
    }

    public synchronized void resume(OnActionListener listener) {
        // Fails when nothing is loaded or the sound is already playing.
        if (mPlayer == null || mPlayer.isPlaying()) {
            listener.onActionFailed();
            return;
        }
        try {
            mPlayer.start();
            mHandler.post(mProgressTask);
            listener.onActionSuccess();
        } catch (IllegalStateException e) {
            listener.onActionFailed();
        }
    }

    /** Moves to position (ms). */
    public synchronized void seekTo(int position, OnActionListener listener) {
        if (mPlayer == null) {
            listener.onActionFailed();
            return;
        }
        try {
            // position is in milliseconds.
            mPlayer.seekTo(position);
            listener.onActionSuccess();
        } catch (IllegalStateException e) {
            listener.onActionFailed();
        }
    }

    public synchronized void stop(OnActionListener listener) {
        if (mPlayer == null) {
            listener.onActionFailed();
            return;
        }
        // The progress listener gets onFinished, then the action listener gets success.
        finishCurrent();
        listener.onActionSuccess();
    }

    public synchronized void destroy() {
        // The listener is cleared first, so destroy never calls onFinished.
        mProgressListener = null;
        release();
    }

    private void finishCurrent() {
        // The listener is taken and cleared before release. onFinished fires only if a player
        // existed, and at most once per sound.
        OnProgressChangedListener l = mProgressListener;
        mProgressListener = null;
        boolean had = mPlayer != null;
        release();
        if (had && l != null) {
            l.onFinished();
        }
    }

    private void release() {
        // Callbacks are removed first, so no progress report is queued after the player is gone.
        mHandler.removeCallbacks(mProgressTask);
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (Exception ignored) {
                // already released
            }
            mPlayer = null;
        }
    }
}
