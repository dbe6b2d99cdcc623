/*
 * Singleton MediaRecorder wrapper that writes AMR files to a directory under the app's files dir.
 * Every public method is synchronized on the single instance and always answers through its
 * listener, never by return value. The fields track one recording at a time: the recorder, its
 * file, the paused flag, and the time accumulated across pause and resume. finishRecord keeps the
 * file. cancelRecord, destroy, a new start, or any failure deletes it.
 */
package com.galratec.module_enterprise.ui.util;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.cmcc.cmrcs.android.ui.App;
import com.ixvono.common.utils.LogF;

import java.io.File;

/**
 * The workbench pages' voice recorder: one AMR recording at a time into the app's files
 * (workbranch_record/), with pause and resume. Every call answers through its listener; a call
 * that does not fit the state (finish with nothing recording...) answers failed.
 */
public class RcsRecorder {

    private static final String TAG = "RcsRecorder";
    /**
     * Created lazily by getInstance, under the class lock.
     */
    private static RcsRecorder sInstance;

    private MediaRecorder mRecorder;
    private File mFile;
    private boolean mPaused;
    /** Recorded time before the current run, and the start of the current run. */
    private long mRecordedMillis;
    private long mRunStart;

    public interface OnRecorderStartedActionListener {
        void onActionSuccess(String absoluteFilePath);

        void onActionFailed();
    }

    public interface OnRecorderDoneListener {
        void onDone(String absoluteFilePath, long recordDurationInMillis);

        void onFailed();
    }

    public interface OnRecorderActionListener {
        void onActionSuccess();

        void onActionFailed();
    }

    public static synchronized RcsRecorder getInstance() {
        if (sInstance == null) {
            sInstance = new RcsRecorder();
        }
        return sInstance;
    }

    /** Starts a new recording; one still running is dropped first. */
    public synchronized void startRecord(OnRecorderStartedActionListener listener) {
        // Releases any earlier recording and deletes its file before starting a new one.
        release(true);
        File dir = new File(App.getAppContext().getFilesDir(), "workbranch_record");
        // Fails when the directory is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            listener.onActionFailed();
            return;
        }
        // The file name comes from the current time in milliseconds.
        mFile = new File(dir, "record_" + System.currentTimeMillis() + ".amr");
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            // MediaRecorder requires this order: source, format, encoder and output file, then
            // prepare, then start. Any exception lands in the catch.
            mRecorder.prepare();
            mRecorder.start();
            mPaused = false;
            mRecordedMillis = 0;
            mRunStart = SystemClock.elapsedRealtime();
            listener.onActionSuccess(mFile.getAbsolutePath());
        } catch (Exception e) {
            LogF.e(TAG, "startRecord failed: " + e);
            // Releases the half-set-up recorder and deletes the partial file.
            release(true);
            listener.onActionFailed();
        }
    }

    public synchronized void pauseRecord(OnRecorderActionListener listener) {
        if (mRecorder == null || mPaused) {
            listener.onActionFailed();
            return;
        }
        try {
            mRecorder.pause();
            // Adds the run that has just ended to the total. Pausing at elapsed time 7,000 ms
            // after a run that began at 2,000 ms adds 5,000.
            mRecordedMillis += SystemClock.elapsedRealtime() - mRunStart;
            mPaused = true;
            listener.onActionSuccess();
        } catch (Exception e) {
            listener.onActionFailed();
        }
    }

    public synchronized void resumeRecord(OnRecorderActionListener listener) {
        if (mRecorder == null || !mPaused) {
            listener.onActionFailed();
            return;
        }
        try {
            mRecorder.resume();
            // A new run starts now; the time spent paused is never counted.
            mRunStart = SystemClock.elapsedRealtime();
            mPaused = false;
            listener.onActionSuccess();
        } catch (Exception e) {
            listener.onActionFailed();
        }
    }

    /** Ends the recording and keeps the file. */
    public synchronized void finishRecord(OnRecorderDoneListener listener) {
        if (mRecorder == null) {
            listener.onFailed();
            return;
        }
        // Adds the current run unless paused. For example, 5,000 ms recorded before a pause, then
        // a resume, then a finish 3,000 ms later gives 8,000. A finish while paused gives 5,000.
        long duration = mRecordedMillis + (mPaused ? 0 : SystemClock.elapsedRealtime() - mRunStart);
        // Read before release, which nulls mFile.
        String path = mFile.getAbsolutePath();
        boolean stopped;
        try {
            mRecorder.stop();
            stopped = true;
        } catch (Exception e) {
            stopped = false;
        }
        // The file is kept only when stop succeeded. A failed stop deletes it and the listener
        // gets onFailed.
        release(!stopped);
        if (stopped) {
            listener.onDone(path, duration);
        } else {
            listener.onFailed();
        }
    }

    /** Ends the recording and deletes the file. */
    public synchronized void cancelRecord(OnRecorderActionListener listener) {
        if (mRecorder == null) {
            listener.onActionFailed();
            return;
        }
        release(true);
        listener.onActionSuccess();
    }

    public synchronized void destroy() {
        release(true);
    }

    /**
     * Releases the recorder if there is one, deletes the file when asked, and always clears mFile
     * and the paused flag. The time fields are reset only by startRecord.
     */
    private void release(boolean deleteFile) {
        if (mRecorder != null) {
            try {
                mRecorder.release();
            } catch (Exception ignored) {
                // already released by the system
            }
            mRecorder = null;
        }
        if (deleteFile && mFile != null) {
            mFile.delete();
        }
        mFile = null;
        mPaused = false;
    }
}
