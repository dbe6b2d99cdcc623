/*
 * Runs a one-to-one file round trip over MSRP through an RcsService bound by
 * RcsServiceTestSupport, with LemonEngine reset around each test. The test sends a file to PEER,
 * idles the main looper once and reads two rows for that peer: type 18 must have status 2, and
 * type 17 must have status 2 and the file's base name. It then fetches that row by its _id and the
 * transfer id kept in ext_short_url. Finally it checks that the stored copy equals the sent bytes.
 */
package com.ixvono.business.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.IBinder;
import android.os.Looper;

import com.ixvono.business.service.RcsServiceTestSupport;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.ixvono.business.aidl.IBusinessService;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.provider.Conversations;
import com.zenrimex.cmcc.app.lemon.LemonEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/**
 * A file sent one-to-one over MSRP as the chat screen sends it (action 151): the sent row becomes sent, the
 * engine stand-in offers the file back from the peer, and fetching that offer (action 157, as the chat screen's
 * download does) stores the file and marks the received row done.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransferMsrpTest {

    private static final String PEER = "13900000002";
    private IBusinessService mService;

    @Before
    public void setUp() {
        LemonEngine.reset();
        // Cleared so IPCUtils and UIObserverManager are rebuilt around this test's application
        // before the service is bound.
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
        ReflectionHelpers.setStaticField(UIObserverManager.class, "sInstance", null);
        IBinder binder = RcsServiceTestSupport.bind(RuntimeEnvironment.getApplication());
        mService = IBusinessService.Stub.asInterface(binder);
        RcsServiceTestSupport.signInWithMessages();
    }

    @After
    public void tearDown() {
        LemonEngine.reset();
    }

    /**
     * Returns the first row of the given type for PEER and fails the test when there is none.
     * Columns _id, status, ext_short_url, file name and file path are read by index 0 to 4, and
     * the caller closes the cursor.
     */
    private Cursor row(String type) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Conversations.Message.CONTENT_URI,
                new String[]{"_id", "status", "ext_short_url", "ext_file_name", "ext_file_path"},
                "address=? AND type=?", new String[]{PEER, type}, null);
        assertTrue(c.moveToFirst());
        return c;
    }

    @Test
    public void fileSentOneToOneIsMarkedSentAndTheOfferedCopyIsFetched() throws Exception {
        byte[] bytes = "picture bytes".getBytes("UTF-8");
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        Files.write(photo.toPath(), bytes);
        SendServiceMsg send = new SendServiceMsg();
        send.action = 151;
        send.bundle.putInt("DATABASE_ID", -1);
        send.bundle.putInt("CHAT_TYPE", 0);
        send.bundle.putString("FILE_ADDRESS", PEER);
        send.bundle.putString("FILE_TYPE", "image/jpeg");
        send.bundle.putString("FILE_NAME", photo.getAbsolutePath());
        mService.send(send);
        // A single idle with no polling, so the send, the offered copy and both row updates must
        // all finish within the work this idle runs.
        shadowOf(Looper.getMainLooper()).idle();

        Cursor sent = row("18");
        assertEquals(2, sent.getInt(1));
        sent.close();
        Cursor offer = row("17");
        assertEquals(2, offer.getInt(1));
        assertEquals("photo.jpg", offer.getString(3));
        int id = offer.getInt(0);
        // The ext_short_url column holds the transfer id that the fetch below passes as
        // FILE_TRANSFER_ID.
        String transId = offer.getString(2);
        offer.close();

        SendServiceMsg fetch = new SendServiceMsg();
        fetch.action = 157;
        fetch.bundle.putInt("DATABASE_ID", id);
        fetch.bundle.putInt("CHAT_TYPE", 0);
        fetch.bundle.putString("FILE_ADDRESS", PEER);
        fetch.bundle.putString("FILE_NAME", "photo.jpg");
        // MESSAGE_TYPE 17 matches the type of the row being fetched.
        fetch.bundle.putInt("MESSAGE_TYPE", 17);
        fetch.bundle.putString("FILE_TRANSFER_ID", transId);
        mService.send(fetch);
        shadowOf(Looper.getMainLooper()).idle();

        // The same row is read again: after the fetch its path column must point at a stored copy
        // whose bytes equal those sent.
        Cursor got = row("17");
        assertEquals(2, got.getInt(1));
        assertArrayEquals(bytes, Files.readAllBytes(new File(got.getString(4)).toPath()));
        got.close();
    }
}
