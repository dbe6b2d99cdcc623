/*
 * Declares the callbacks only; the order and the thread in which they arrive are set by whatever
 * code calls them.
 */
package com.cmcc.cmrcs.android.ui.utils.media.record;

/**
 * Steps of a video recording by MVideoRecorder: camera ready (or not), recording started, each
 * second recorded, finished with its file and length, failed to stop, or out of time.
 */
public interface MVideoRecordListener {
    void onRecordPre();

    void onRecordPreError(Exception e);

    void onRecordStart();

    /** recordTime in seconds. */
    void onRecording(int recordTime);

    void onRecordFinish(String recordFilePath, int recordTime);

    void onRecordStopError();

    void onRecordTimeOut();
}
