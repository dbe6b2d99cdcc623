/*
 * Runs AudioRecorder inside Robolectric and checks its audio focus calls through
 * ShadowAudioManager and its output path against FileUtil's audio message location.
 */
package com.cmcc.cmrcs.android.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import androidx.core.util.Pair;

import com.cmcc.cmrcs.android.ui.utils.concurrent.ListenableFuture;
import com.ixvono.common.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.concurrent.ExecutionException;

/**
 * Voice message recording: recording holds transient audio focus and writes an AMR file among the audio message
 * files; stopping gives that file back (on the main thread) and lets the focus go.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    @Test
    public void aRecordingHoldsFocusAndEndsInAnAudioMessageFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        AudioRecorder recorder = new AudioRecorder(app);

        recorder.startRecording();
        // The shadow keeps the last focus request, so the one made by startRecording can be read
        // back.
        ShadowAudioManager.AudioFocusRequest focus = audio.getLastAudioFocusRequest();
        assertNotNull(focus);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, focus.durationHint);

        // A one-element array lets the anonymous listener hand its result back to the test.
        final Pair<String, Long>[] result = new Pair[1];
        ListenableFuture<Pair<String, Long>> future = recorder.stopRecording();
        future.addListener(new ListenableFuture.Listener<Pair<String, Long>>() {
            @Override
            public void onSuccess(Pair<String, Long> r) {
                result[0] = r;
            }

            @Override
            public void onFailure(ExecutionException e) {
            }
        });
        // The result is delivered on the main thread, so the main looper is idled every 20 ms for
        // up to 10 s until it arrives.
        long deadline = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("the recording's file comes back", result[0]);
        // The expected directory comes from a path built for a sample name, with everything from
        // the last slash cut off; a path like a/b/x.amr gives a/b.
        String expectedDir = FileUtil.createMessageFilePath("x.amr", FileUtil.LocalPath.TYPE_AUDIO);
        expectedDir = expectedDir.substring(0, expectedDir.lastIndexOf('/'));
        // The actual path is used as the failure message, so a wrong location shows up directly.
        assertTrue(result[0].first, result[0].first.startsWith(expectedDir) && result[0].first.endsWith(".amr"));
        // Stopping must abandon focus with the same listener that requested it.
        assertEquals(focus.listener, audio.getLastAbandonedAudioFocusListener());
    }
}
