/*
 * Drives muted, looping playback of one video file on a surface and keeps a SeekBar and two time
 * labels in step with it. start() registers this object as the seek bar and surface listener.
 * surfaceCreated then builds and prepares a fresh MediaPlayer from the path given to
 * setDataSource, and calls handleControl to begin playing. handleControl toggles between play and
 * pause and records the result in the shared state field; while playing, a worker loop polls the
 * player every 500 ms to move the seek bar. Surface loss or onDestroy releases the player and sets
 * it to null, so player calls depend on surfaceCreated having run again.
 */
package com.galratec.module_aboutme.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.RxAsyncHelper;
import com.cmcc.cmrcs.android.ui.App;
import com.galratec.module_aboutme.contract.FavoriteVideoContract;
import com.galratec.module_aboutme.ui.activity.FavoriteActivity;
import com.ixvono.common.utils.LogF;

import rx.functions.Func1;

/**
 * Serves as presenter, surface callback and seek bar listener at once, so all three roles share
 * mPlayer, state and the wake lock.
 */
public class FavoriteVideoPresenter implements FavoriteVideoContract.Presenter, SurfaceHolder.Callback,
        SeekBar.OnSeekBarChangeListener {
    private static final String TAG = FavoriteVideoPresenter.class.getSimpleName();
    FavoriteVideoContract.View mView;
    private FavoriteActivity mActivity;
    private String mPath;
    /**
     * Null until surfaceCreated builds it, and null again after surfaceDestroyed or onDestroy;
     * stop, onResume and the touch-tracking callbacks use it directly, so they must only run while
     * a surface exists.
     */
    private MediaPlayer mPlayer;
    private SeekBar mSeekbar;
    private SurfaceHolder mSurfaceHolder;
    private int currentPosition;
    private Handler mHandler;
    private int currentSystemVolume;
    private final Context mContext;

    /**
     * Shared between the UI-thread callbacks and the polling loop in refreshSeekBar, which keeps
     * running only while this is STATE_PLAYING.
     */
    private STATE state = STATE.STATE_IDLE;
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Started on a worker thread by handleControl. Each pass sleeps 500 ms, so progress moves at
     * most twice a second. The loop ends when the player is gone or state leaves PLAYING, or when
     * any exception occurs, such as the player being released mid-call. The time label is updated
     * through mSeekbar.post so that setCurrentTextView runs on the UI thread.
     */
    private Runnable refreshSeekBar = new Runnable() {
        @Override
        public void run() {
            while (true) {
                if ((mPlayer != null) && (state == STATE.STATE_PLAYING)) {
                    try {
                        Thread.sleep(500);
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            int position = mPlayer.getCurrentPosition();
                            mSeekbar.setProgress(position);
                            mSeekbar.post(setCurrentTextView);//复用同一个Runnable更新时间显示

                        }
                    } catch (Exception e) {
                        LogF.e(TAG, "refreshSeekBar Exception :" + e.getMessage());
                        return;
                    }
                } else {
                    break;
                }
            }
        }
    };

    /**
     * Description : 更新当前播放位置的时间显示
     */
    private Runnable setCurrentTextView = new Runnable() {
        @Override
        public void run() {
            // Stays 0 when the player is null or getCurrentPosition throws, so the label then
            // shows 00:00.
            int currentPositionTime = 0;
            if (mPlayer != null) {
                try {
                    currentPositionTime = mPlayer.getCurrentPosition();
                } catch (Exception e) {
                    LogF.d(TAG, e.getMessage());
                }
            }
            //毫秒转成 00:00的格式
            int seconds = currentPositionTime / 1000;
            // Example: 125000 ms gives 125 s, then (125 % 3600) / 60 = 2 and 125 % 60 = 5, shown
            // as 02:05; hours are dropped, so 3725 s also shows 02:05.
            mView.updateCurrentTextView(String.format("%02d:%02d", (seconds % (3600)) / 60, seconds % 60));
        }
    };

    /**
     * mActivity is set only when the context is a FavoriteActivity; changeVideoSize does nothing
     * without it.
     */
    public FavoriteVideoPresenter(FavoriteVideoContract.View view, Context context) {
        this.mView = view;
        this.mContext = context;
        if (mContext instanceof FavoriteActivity) {
            mActivity = (FavoriteActivity) mContext;
        }
    }

    /**
     * Must run before any playback method, because they read mSeekbar, and surfaceCreated is only
     * delivered once the callback is added here.
     */
    @Override
    public void start() {
        mSeekbar = mView.getSeekBar();
        mSurfaceHolder = mView.getSurfaceHolder();
        mSeekbar.setOnSeekBarChangeListener(this);
        mSurfaceHolder.addCallback(this);
    }

    /**
     * Pauses a playing player; otherwise starts it. Starting from IDLE or STOP first resets the
     * seek bar range and labels to the full duration, while resuming from PAUSE keeps the current
     * position. Does nothing when there is no player.
     */
    @Override
    public void handleControl() {
        LogF.d(TAG, "handleControl");

        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                releaseWakeLock();
                mPlayer.pause();
                state = STATE.STATE_PAUSE;
                //停止状态
                mView.setControlViewPlay(false);
            } else {
                if (state == STATE.STATE_IDLE || state == STATE.STATE_STOP) {
                    int videoLength = mPlayer.getDuration();
                    mSeekbar.setMax(videoLength);
                    int seconds = videoLength / 1000;
                    mView.updateEndPositionTextView(String.format("%02d:%02d", (seconds % (3600)) / 60,
                            seconds % 60));

                    mView.updateCurrentTextView(String.format("%02d:%02d", 0, 0));
                    mSeekbar.setProgress(0);
                }
                // The lock is taken before start and released on pause, surface loss or onDestroy.
                acquireWakeLock();
                mPlayer.start();
                // With looping on, playback never completes by itself, so state stays PLAYING and
                // the polling loop keeps running.
                mPlayer.setLooping(true);
                mHandler = new Handler();
                // Must be PLAYING before the loop below starts, or refreshSeekBar would exit on
                // its first check.
                state = STATE.STATE_PLAYING;

                //停止状态
                mView.setControlViewPlay(false);

                // The polling loop blocks its thread until state leaves PLAYING, so it runs off
                // the UI thread.
                new RxAsyncHelper<>("").runInThread(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        refreshSeekBar.run();
                        return null;
                    }
                }).subscribe();

                mView.setControlViewPlay(true);
            }

        }
    }

    /**
     * Stops and re-prepares a playing player so it can start again from the beginning. Setting
     * IDLE makes the next handleControl redo the duration setup. If the player was not playing,
     * only state and the UI are reset.
     */
    @Override
    public void stop() {
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
            try {
                mPlayer.prepare();
            } catch (Exception e) {
                LogF.d(TAG, e.getMessage());
            }
        }
        state = STATE.STATE_IDLE;
        mView.setControlViewPlay(false);
        int videoLength = mPlayer.getDuration();
        mSeekbar.setMax(videoLength);

        int seconds = videoLength / 1000;
        mView.updateEndPositionTextView(String.format("%02d:%02d", (seconds % (3600)) / 60,
                seconds % 60));

        mView.updateCurrentTextView(String.format("%02d:%02d", 0, 0));
        mSeekbar.setProgress(0);
    }

    @Override
    public void setDataSource(String mPath) {
        this.mPath = mPath;


    }

    @Override
    public void saveVideo(Bundle outState) {

    }

    /**
     * Stops a playing player, re-prepares it and hands over to handleControl. A missing player or
     * a failed prepare is only logged, and playback is left as it was.
     */
    @Override
    public void onResume() {
        try {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.prepare();
            handleControl();
        } catch (Exception e) {
            LogF.d(TAG, e.getMessage());
        }

    }

    @Override
    public void onDestroy() {
        if (mPlayer != null) {
            // Setting STOP before release makes the polling loop exit on its next check.
            state = STATE.STATE_STOP;
            mPlayer.release();
            mPlayer = null;
            releaseWakeLock();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Builds a new player every time the surface appears, first dropping any old one. It prepares
     * the player synchronously, shows the duration with 00:00 and calls handleControl to start
     * playback. Any failure along the way is only logged.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }

        try {
            mPlayer = new MediaPlayer();

            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //开启静音
            mPlayer.setVolume(0, 0);
            // Uses the holder saved in start(), not the holder argument.
            mPlayer.setDisplay(mSurfaceHolder);
            mPlayer.setDataSource(mContext, Uri.parse(mPath));
            // Blocks until the file is ready, so getDuration below returns a real length.
            mPlayer.prepare();
            // Every size report from the player resizes the view to fit the screen.
            mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    changeVideoSize();
                }
            });
            int videoLength = mPlayer.getDuration();
            mSeekbar.setMax(videoLength);

            int seconds = videoLength / 1000;
            mView.updateEndPositionTextView(String.format("%02d:%02d", (seconds % (3600)) / 60,
                    seconds % 60));
            mView.updateCurrentTextView(String.format("%02d:%02d", 0, 0));
            mSeekbar.setProgress(0);

            handleControl();
        } catch (Exception e) {
            LogF.d(TAG, e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                state = STATE.STATE_PLAYING;
                releaseWakeLock();
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mPlayer != null) {
            int predictDuration = mPlayer.getCurrentPosition();
            if ((Math.abs(progress - predictDuration) > seekBar.getMax() / 10) || progress >= seekBar.getMax()) {
                mPlayer.seekTo(progress);
                currentPosition = progress;
                int seconds = currentPosition / 1000;
                mView.updateCurrentTextView(String.format("%02d:%02d", (seconds % (3600)) / 60,
                        seconds % 60));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (state == STATE.STATE_PLAYING) {
            mPlayer.seekTo(seekBar.getProgress());
            mPlayer.start();
        }
    }

    /**
     * Each state carries an int code from 0 to 3, returned by getState.
     */
    public enum STATE {
        STATE_IDLE(0), STATE_PLAYING(1), STATE_PAUSE(2), STATE_STOP(3);

        private int state;
        STATE(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * Creates and acquires at most one screen-bright lock; a call while one is held does nothing,
     * which keeps acquires and releases paired.
     */
    private void acquireWakeLock(){
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) App.getAppContext().getSystemService(Context.POWER_SERVICE);

            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "PostLocationService");
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * Does nothing when no lock is held; clearing the field lets the next acquireWakeLock create a
     * new lock.
     */
    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }


    /**
     * Description : 获取音量
     */
    public int getCurrentSystemVolume() {
        // Reads the music stream volume on every call and caches it in currentSystemVolume.
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        currentSystemVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC); //获取系统音量
        LogF.d(TAG, "SystemVolume:" + currentSystemVolume);
        return currentSystemVolume;
    }

    /**
     * 根据视频尺寸和屏幕大小调整视频显示区域
     */
    public void changeVideoSize() {
        // Fits the video to the screen, then caps its height at the screen height minus the value
        // dip2px returns for 123. Small videos are scaled up as well, because the ratio can be
        // below 1. Example in portrait: a 2160x1080 video on a 1080x2160 screen gives wRatio 2.0
        // and hRatio 0.5, so the ratio is 2 and the view becomes 1080x540.
        if (mActivity != null) {
            int videoWidth = mPlayer.getVideoWidth();
            int videoHeight = mPlayer.getVideoHeight();
            //获取windows窗口大小
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            int mSurfaceViewWidth = dm.widthPixels;
            int mSurfaceViewHeight = dm.heightPixels;

            int maxSurface = mSurfaceViewHeight - (int) AndroidUtil.dip2px(mActivity, 123.0F);

            //如果video的宽或者高超出了当前屏幕的大小，则要进行缩放
            float wRatio;
            float hRatio;

            //竖屏
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // In landscape the ratios compare the video width with heightPixels and the video
                // height with widthPixels.
                wRatio = (float) videoWidth / (float) mSurfaceViewWidth;
                hRatio = (float) videoHeight / (float) mSurfaceViewHeight;
            } else {
                //横屏
                wRatio = (float) videoWidth / (float) mSurfaceViewHeight;
                hRatio = (float) videoHeight / (float) mSurfaceViewWidth;
            }

            //选择大的一个进行缩放
            float ratio = Math.max(wRatio, hRatio);

            videoWidth = (int) Math.ceil((float) videoWidth / ratio);
            videoHeight = (int) Math.ceil((float) videoHeight / ratio);

            // Shrinks both sides by the same factor to keep the aspect ratio; for example,
            // 1080x1920 with maxSurface 1800 becomes ceil(1012.5) = 1013 by 1800.
            if (videoHeight > maxSurface) {
                videoWidth = (int) Math.ceil((float) videoWidth * maxSurface / videoHeight);
                videoHeight = maxSurface;
            }


            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(videoWidth, videoHeight);
            //设置video布局，这里是垂直居中显示
            layoutParams.gravity = Gravity.CENTER_VERTICAL;

            // The view applies the size; this presenter never touches the SurfaceView itself.
            mView.updateSurfaceView(layoutParams);
        }

    }

}
