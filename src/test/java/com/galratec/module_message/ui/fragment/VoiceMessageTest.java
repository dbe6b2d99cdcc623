/*
 * Drives the message detail screen through one voice recording. Permissions are granted and the
 * RCS service is bound and signed in before the activity is built. The test then opens the voice
 * board, holds its button past the one-second minimum, fills the recorder's output file and
 * releases. Finally it polls the message provider until a voice row carrying a transfer id
 * appears. setUp clears the IPCUtils and UIObserverManager singletons and resets LemonEngine
 * before each run, and tearDown resets the engine again.
 */
package com.galratec.module_message.ui.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixvono.business.service.RcsServiceTestSupport;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.galratec.module_message.R;
import com.galratec.module_message.compoments.VoiceBoard;
import com.galratec.module_message.ui.activity.MessageDetailActivity;
import com.galratec.module_message.utils.MessageActivityHelper;
import com.ixvono.business.provider.Conversations;
import com.zenrimex.cmcc.app.lemon.LemonEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/** Holding the voice button records, releasing it sends the recording through the service to the engine. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest {
    private static final String PEER = "13900000003";

    @Before
    public void setUp() {
        // Setting sInstance to null drops any instance kept by an earlier test in the same JVM, so
        // this test does not share observers or pending IPC state with it.
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
        ReflectionHelpers.setStaticField(UIObserverManager.class, "sInstance", null);
        LemonEngine.reset();
    }

    @After
    public void tearDown() {
        LemonEngine.reset();
    }

    @Test
    public void heldVoiceButtonRecordsAndReleaseSendsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        // Binding and signing in come before the activity is built, so the detail screen starts
        // against a service that is already signed in.
        RcsServiceTestSupport.bind(app);
        RcsServiceTestSupport.signInWithMessages();

        Intent intent = new Intent(app, MessageDetailActivity.class)
                .putExtras(MessageActivityHelper.getMessageEditBundle(app, PEER, "Han Meimei", new HashMap<String, Object>()));
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        // Clicking the compose bar's audio button is what adds the VoiceBoard. findBoard then
        // searches for it from the decor view, because the board is not looked up by an id.
        activity.findViewById(R.id.ib_audio).performClick();
        VoiceBoard board = findBoard(activity.getWindow().getDecorView());
        assertNotNull(board);
        // This ib_audio is the board's own hold button, not the view clicked above. Calling
        // board.findViewById restricts the search to the board's subtree.
        View hold = board.findViewById(R.id.ib_audio);
        long t = SystemClock.uptimeMillis();
        // The down and up events share downTime t. That pairs them as one gesture, while the real
        // sleep below supplies the elapsed hold.
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1100); // the board measures the hold in wall-clock time; 1 s or less is "too short"
        // Robolectric's MediaRecorder writes nothing: the microphone's output is put where the recorder writes
        Object recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(activity.getAttachFragment(), "audioRecorder"), "mRcsAudioRecorder");
        // getPath is read from the nested mRcsAudioRecorder, so the bytes land exactly where the
        // recorder was set to write. The try-with-resources closes the file before the release.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream((String) ReflectionHelpers.callInstanceMethod(recorder, "getPath"))) {
            // A short header makes the file exist and be non-empty before the send reads it.
            out.write("#!AMR\n".getBytes("US-ASCII"));
        }
        // The up event at t + 1500 ends the hold after the real 1.1 s sleep, which is what
        // triggers the send.
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 10, 10, 0));

        String path = null;
        String transfer = null;
        // Runs at most 50 passes of about 50 ms each. Every pass runs pending main-looper work,
        // then queries for a type "34" row addressed to PEER, and the loop stops as soon as
        // ext_short_url is non-null.
        for (int i = 0; i < 50 && transfer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            Cursor c = app.getContentResolver().query(Conversations.Message.CONTENT_URI, new String[]{"ext_file_path", "ext_size_descript", "ext_short_url"},
                    "address=? AND type=?", new String[]{PEER, "34"}, null);
            if (c != null && c.moveToFirst()) {
                path = c.getString(0);
                transfer = c.getString(2);
                assertTrue(Integer.parseInt(c.getString(1)) >= 1); // the hold's length in whole seconds
            }
            // The cursor is closed on every pass, whether or not a row matched.
            if (c != null) {
                c.close();
            }
        }
        // the service stored the voice message and the engine's file transfer took the recording (its transfer id)
        assertTrue(path, path != null && path.endsWith(".amr"));
        assertNotNull(transfer);
    }

    /**
     * Depth-first search that returns the first VoiceBoard in child order, or null when the
     * subtree holds none. The caller's assertNotNull turns that null into a failure.
     */
    private static VoiceBoard findBoard(View v) {
        if (v instanceof VoiceBoard) {
            return (VoiceBoard) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                VoiceBoard b = findBoard(g.getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}

