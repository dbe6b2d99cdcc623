/*
 * Records voice audio through an RcsAudioRecorder while holding transient audio focus.
 * startRecording takes focus on the calling thread, then starts the recorder in a task on the
 * static executor. stopRecording gives focus back, stops the recorder in a later task and
 * completes the returned future on the main thread with the file path and its duration. The
 * recorder field is created lazily by the start task and cleared by the stop task, and mAudioFocus
 * is changed by the request, abandon and focus-change code.
 */
package com.cmcc.cmrcs.android.audio;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.cmcc.cmrcs.android.ui.utils.ServiceUtil;
import com.cmcc.cmrcs.android.ui.utils.ThreadUtil;
import com.cmcc.cmrcs.android.ui.utils.concurrent.ListenableFuture;
import com.cmcc.cmrcs.android.ui.utils.concurrent.SettableFuture;
import com.cmcc.cmrcs.android.ui.utils.message.RcsAudioRecorder;
import com.melnozo.utils.Util;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.LogF;

import java.util.concurrent.ExecutorService;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AudioRecorder {

  // constant
  private static final String TAG = AudioRecorder.class.getSimpleName();

  /**
   * Static, so every AudioRecorder instance posts its start and stop tasks to this one executor.
   */
  private static final ExecutorService executor = ThreadUtil.newDynamicSingleThreadedExecutor();

  private final Context context;

  /**
   * Null before the first start task runs and again after each stop task; isRecording and
   * getMaxAmplitude fall back to defaults while it is null.
   */
  private RcsAudioRecorder mRcsAudioRecorder;

  public AudioRecorder(@NonNull Context context) {
    this.context = context;
  }


  public void startRecording() {
    Log.i(TAG, "startRecording()");

    // Focus is requested before the start task is posted, so it is taken even if starting the
    // recorder later fails.
    requestRcsAudioFocus();

    executor.execute(() -> {
      try {
        if (mRcsAudioRecorder == null) {
          mRcsAudioRecorder = new RcsAudioRecorder();
        }
        mRcsAudioRecorder.startRecording(context);
      } catch (Exception e) {
        // Failures while creating or starting the recorder are printed and not rethrown, so the
        // caller is not told of them.
        e.printStackTrace();
      }
    });
  }

  @NonNull
  public ListenableFuture<Pair<String, Long>> stopRecording() {
    Log.i(TAG, "stopRecording()");

    // Focus is given up at once on the calling thread, before the queued task stops the recorder.
    abandonAudioFocus();

    final SettableFuture<Pair<String, Long>> future = new SettableFuture<>();
    executor.execute(() -> {
      if (mRcsAudioRecorder != null) {
        mRcsAudioRecorder.stopRecording();
        String path = mRcsAudioRecorder.getPath();
        // The duration is read by FileUtil.getDuring from the file at the recorder's path, after
        // the recorder has been stopped.
        long duration = FileUtil.getDuring(path);
        // Clearing the field makes the next startRecording build a fresh RcsAudioRecorder.
        mRcsAudioRecorder = null;
        // The future is completed inside Util.runOnMain rather than on the executor thread.
        sendToFuture(future, new Pair<>(path, duration));
      }
    });
    return future;
  }

  private <T> void sendToFuture(final SettableFuture<T> future, final Exception exception) {
    Util.runOnMain(() -> future.setException(exception));
  }

  private <T> void sendToFuture(final SettableFuture<T> future, final T result) {
    Util.runOnMain(() -> future.set(result));
  }

  /**
   * Set true only by a granted request or a gain event and false by abandonAudioFocus or a loss
   * event; it stops repeated requests and abandons.
   */
  private boolean mAudioFocus = false;

  /**
   * Asks for transient focus on the music stream only when none is marked as held; a refused
   * request is logged and leaves mAudioFocus false, so a later call tries again.
   */
  public void requestRcsAudioFocus() {
    AudioManager audioManager = ServiceUtil.getAudioManager(context);
    LogF.v(TAG, "requestAudioFocus mAudioFocus = " + mAudioFocus);
    if (!mAudioFocus) {
      int res = audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC,
              AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
      if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == res) {
        mAudioFocus = true;
      } else {
        LogF.e(TAG, "AudioManager request Audio Focus result = " + res);
      }
    }
  }

  /**
   * Makes the same request as requestRcsAudioFocus but logs through Log; the focus listener calls
   * this one on gain events.
   */
  public void requestAudioFocus() {
    AudioManager audioManager = ServiceUtil.getAudioManager(context);
    Log.v(TAG, "requestAudioFocus mAudioFocus = " + mAudioFocus);
    if (!mAudioFocus) {
      int res = audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC,
              AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
      if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == res) {
        mAudioFocus = true;
      } else {
        Log.e(TAG, "AudioManager request Audio Focus result = " + res);
      }
    }
  }

  /**
   * Releases focus only while it is marked as held, then clears the flag.
   */
  public void abandonAudioFocus() {
    AudioManager audioManager = ServiceUtil.getAudioManager(context);
    Log.v(TAG, "abandonAudioFocus mAudioFocus = " + mAudioFocus);
    if (mAudioFocus) {
      audioManager.abandonAudioFocus(afChangeListener);
      mAudioFocus = false;
    }
  }


  AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
    @Override
    public void onAudioFocusChange(int focusChange) {
      // Each loss event marks focus as not held and each gain event marks it as held; any other
      // value is only logged.
      switch (focusChange) {
        case AudioManager.AUDIOFOCUS_LOSS:
          LogF.i(TAG, "AudioFocusChange AUDIOFOCUS_LOSS");
          mAudioFocus = false;
          abandonAudioFocus();
          break;

        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
          LogF.i(TAG, "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT");
          mAudioFocus = false;
          abandonAudioFocus();
          break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
          LogF.i(TAG, "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
          mAudioFocus = false;
          abandonAudioFocus();
          break;
        case AudioManager.AUDIOFOCUS_GAIN:
          LogF.i(TAG, "AudioFocusChange AUDIOFOCUS_GAIN");
          mAudioFocus = true;
          requestAudioFocus();
          break;

        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
          LogF.i(TAG, "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT");
          mAudioFocus = true;
          requestAudioFocus();
          break;
        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
          LogF.i(TAG, "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
          mAudioFocus = true;
          requestAudioFocus();
          break;
        default:
          LogF.i(TAG, "AudioFocusChange focus = " + focusChange);
          break;
      }
    }
  };


  public boolean isRecording() {
    return mRcsAudioRecorder == null ? false : mRcsAudioRecorder.isRecording();
  }

  public int getMaxAmplitude() {
    return mRcsAudioRecorder == null ? 0 : mRcsAudioRecorder.getMaxAmplitude();
  }


}
