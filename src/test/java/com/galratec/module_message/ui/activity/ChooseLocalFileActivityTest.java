/*
 * Tests sending files from the chat. The tests open MessageDetailActivity for PEER, tap the attach
 * button and then the file or gallery entry, and feed the started activity's result back to the
 * chat by hand. What the chat sends is read from the mPending list of the IPCUtils singleton,
 * which is cleared before each result, so its last entry is the send under test. The Documents
 * provider serves two same-named content uris with different content, to show that neither
 * overwrites the other.
 */
package com.galratec.module_message.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.galratec.module_message.R;
import com.galratec.module_message.utils.MessageActivityHelper;
import com.ixvono.business.aidl.SendServiceMsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

/** The chat's file attachment picks a document through the system picker and sends it to the conversation. */
@RunWith(RobolectricTestRunner.class)
public class ChooseLocalFileActivityTest {
    /**
     * The chat peer's number; openChat opens the chat with it, and the sent file's FILE_ADDRESS
     * must equal it.
     */
    private static final String PEER = "13900000013";

    @Before
    public void setUp() {
        // Clears the IPCUtils singleton, so each test gets a fresh instance and a fresh mPending
        // list.
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
    }

    @Test
    public void pickedDocumentIsSentToTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File doc = new File(app.getFilesDir(), "plan.pdf");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            // The content is only a PDF header, enough to give the file a body.
            out.write("%PDF-1.4".getBytes("UTF-8"));
        }
        MessageDetailActivity chat = openChat(app);
        // The attach button opens the board, and the file entry on it starts
        // ChooseLocalFileActivity for a result.
        chat.findViewById(R.id.ib_attach).performClick();
        chat.findViewById(R.id.attach_file).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ChooseLocalFileActivity.class.getName(), choose.intent.getComponent().getClassName());

        ChooseLocalFileActivity chooser = Robolectric.buildActivity(ChooseLocalFileActivity.class, choose.intent).setup().get();
        // The chooser starts the system picker as soon as it is set up, with ACTION_GET_CONTENT.
        ShadowActivity.IntentForResult system = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, system.intent.getAction());
        // The picker's answer is a file uri for the document written above.
        shadowOf(chooser).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));

        List<SendServiceMsg> pending = ReflectionHelpers.getField(IPCUtils.getInstance(), "mPending");
        // Cleared only now, so the last entry after the result below can only be this send.
        pending.clear();
        // The chooser's result code and intent are relayed to the chat as the answer to its
        // request.
        shadowOf(chat).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        SendServiceMsg sent = pending.get(pending.size() - 1);
        assertEquals(PEER, sent.bundle.getString("FILE_ADDRESS"));
        // For a file uri, FILE_NAME carries the file's own path unchanged.
        assertEquals(doc.getPath(), sent.bundle.getString("FILE_NAME"));
    }

    /** Two picked documents of the same name (a content uri without a path) stay two files, each under its name. */
    @Test
    public void documentsOfOneNameKeepTheirOwnContent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the Documents provider under the authority used by the content uris below.
        Robolectric.setupContentProvider(Documents.class, "docs.example");
        MessageDetailActivity chat = openChat(app);
        List<SendServiceMsg> pending = ReflectionHelpers.getField(IPCUtils.getInstance(), "mPending");
        String[] sent = new String[2];
        for (int i = 0; i < 2; i++) {
            // Writes cache files doc0 and doc1, which the provider serves by the last path segment
            // of each uri.
            try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "doc" + i))) {
                out.write(("version " + i).getBytes("UTF-8"));
            }
            // Resets the double-click guard, or the second round's taps could come too soon after
            // the first round's and be dropped.
            com.cmcc.cmrcs.android.ui.utils.NoDoubleClickUtils.initLastClickTime();
            chat.findViewById(R.id.ib_attach).performClick();
            chat.findViewById(R.id.attach_file).performClick();
            ShadowActivity.IntentForResult choose = shadowOf(chat).getNextStartedActivityForResult();
            pending.clear();
            // The chooser is skipped here: a content uri is handed straight to the chat as the
            // pick.
            shadowOf(chat).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs.example/doc" + i)));
            shadowOf(Looper.getMainLooper()).idle();
            sent[i] = pending.get(pending.size() - 1).bundle.getString("FILE_NAME");
        }
        // Both uris report the display name plan.pdf, so the first file keeps that name, and the
        // content check shows the second did not overwrite it.
        assertEquals("plan.pdf", new File(sent[0]).getName());
        assertEquals("version 0", new String(java.nio.file.Files.readAllBytes(new File(sent[0]).toPath()), "UTF-8"));
        assertEquals("version 1", new String(java.nio.file.Files.readAllBytes(new File(sent[1]).toPath()), "UTF-8"));
    }

    /** A document app's files: each named plan.pdf, with no file path of its own. */
    public static class Documents extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            // Only a projection whose first column is DISPLAY_NAME gets plan.pdf; any other first
            // column gets null, so the uri yields no file path.
            c.addRow(new Object[]{android.provider.OpenableColumns.DISPLAY_NAME.equals(projection[0]) ? "plan.pdf" : null});
            return c;
        }
        @Override public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()),
                    android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return "application/pdf"; }
        @Override public Uri insert(Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** The chat's gallery given up without a pick leaves the chat as it was (no picture-edit answer is read from it). */
    @Test
    public void cancelledGalleryLeavesTheChat() {
        Application app = RuntimeEnvironment.getApplication();
        MessageDetailActivity chat = openChat(app);
        chat.findViewById(R.id.ib_attach).performClick();
        com.cmcc.cmrcs.android.ui.utils.NoDoubleClickUtils.initLastClickTime(); // a tap of an earlier test is no double tap
        chat.findViewById(R.id.attach_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());

        // A cancel comes with no data intent, so the chat must cope with null.
        shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chat.isFinishing());
    }

    /** The chat with PEER, opened with the permissions it asks for granted. */
    private static MessageDetailActivity openChat(Application app) {
        // Grants the SMS, storage, contacts and phone-state permissions, so the chat opens without
        // asking for any of them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(MessageDetailActivity.class, new Intent(app, MessageDetailActivity.class)
                .putExtras(MessageActivityHelper.getMessageEditBundle(app, PEER, "Zhao", new HashMap<String, Object>()))).setup().get();
    }
}
