/*
 * Wraps one MediaRecorder at a time. startRecording builds and starts it on a new timestamped
 * path, stopRecording stops and releases it, and getMaxAmplitude reads its level while recording.
 * Start and stop are synchronized against each other, while the getters read the fields without
 * the lock.
 */
package com.cmcc.cmrcs.android.ui.utils.message;

import android.content.Context;
import android.media.MediaRecorder;

import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice message from the microphone to an AMR file among the app's audio message files.
 */
public class RcsAudioRecorder {
    private static final String TAG = "RcsAudioRecorder";
    private MediaRecorder mRecorder;
    private String mPath;
    private boolean mRecording;

    public synchronized void startRecording(Context context) throws IOException {
        // A second start while recording is ignored and the current file is kept.
        if (mRecording) {
            return;
        }
        mPath = FileUtil.createMessageFilePath("voice_" + System.currentTimeMillis() + ".amr", FileUtil.LocalPath.TYPE_AUDIO);
        FileUtil.createParentDir(new File(mPath));
        mRecorder = new MediaRecorder();
        // MediaRecorder needs the source, then the output format, then the encoder and output
        // file, all before prepare and start; in another order these calls throw
        // IllegalStateException.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(mPath);
        // If prepare or start throws, the exception propagates with mRecording still false but
        // mRecorder set, so stopRecording skips stop and still releases it.
        mRecorder.prepare();
        mRecorder.start();
        mRecording = true;
    }

    public synchronized void stopRecording() {
        if (mRecorder == null) {
            return;
        }
        try {
            if (mRecording) {
                mRecorder.stop();
            }
        } catch (RuntimeException e) {
            // stopped right after starting: no audio was taken
            LogF.e(TAG, "stopRecording", e);
        } finally {
            // Release runs in finally, so the recorder is freed even when stop throws.
            mRecorder.release();
            mRecorder = null;
            mRecording = false;
        }
    }

    /**
     * Path of the latest recording. It is kept after stop and is null before the first start.
     */
    public String getPath() {
        return mPath;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public int getMaxAmplitude() {
        // mRecorder is read once into a local, so a concurrent stopRecording that nulls the field
        // between the check and the call cannot cause a null dereference here.
        MediaRecorder recorder = mRecorder;
        return recorder != null && mRecording ? recorder.getMaxAmplitude() : 0;
    }
}
