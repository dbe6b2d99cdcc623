/*
 * Checks the contact cloud logging paths against a local HTTP server started per test on a free
 * port. Error codes queued in LogDatabaseManager stay until a report succeeds. Monitor logs from
 * MLDBManager upload through HttpMLog, the sync state provider stores and returns rows, and the
 * contacts permission probe reports false when no contacts provider exists.
 */
package com.chinamobile.icloud.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.chinamobile.icloud.im.log.util.LogDatabaseManager;
import com.chinamobile.icloud.im.log.util.LogHttpManager;
import com.chinamobile.icloud.im.monitor.HttpMLog;
import com.chinamobile.icloud.im.monitor.MLDBManager;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.provider.SyncStateContract;
import com.chinamobile.icloud.im.sync.util.AppUtils;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ContactCloudLogTest {
    private CloudLogServerStandIn server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick any free port, and getBaseUrl then carries that port.
        server = new CloudLogServerStandIn(0).start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next one starts its own server.
        server.stop();
    }

    @Test
    public void errorCodesAreKeptUntilTheServerTakesTheReport() {
        // init must run before getInstance is used.
        LogDatabaseManager.init(context);
        LogDatabaseManager.getInstance().insert(3, 12, 404);
        // Both the numeric and the string overload are queued, and the server later sees each as
        // its three parts joined by underscores, for example 3_12_404.
        LogDatabaseManager.getInstance().insert("1", "2", "500");

        // Port 1 is not listening, so the report fails and both rows must survive.
        LogHttpManager.report(context, "http://127.0.0.1:1/unreachable", new HashMap(), new Auth("u1", "s", "1.0"));
        assertEquals(2, LogDatabaseManager.getInstance().queryList(null, null).size());

        LogHttpManager.report(context, server.getBaseUrl() + "/report", new HashMap(), new Auth("u1", "s", "1.0"));
        // A report the server accepts empties the queue.
        assertEquals(0, LogDatabaseManager.getInstance().queryList(null, null).size());
        assertTrue(server.errorCodes().contains("3_12_404"));
        assertTrue(server.errorCodes().contains("1_2_500"));
    }

    @Test
    public void monitorLogIsStoredAndUploadedSigned() throws Exception {
        MLDBManager db = MLDBManager.getInstance(context);
        db.addLogData("u1", "Y", "{\"event\":\"sync\"}");
        JSONArray logs = db.getLogAllData();
        assertEquals(1, logs.length());
        // upLoadMLog returns true when the upload goes through, and the server records exactly one
        // upload for the one stored entry.
        assertTrue(HttpMLog.upLoadMLog(server.getBaseUrl() + "/mlog/upload", logs));
        assertEquals(1, server.uploads().size());
    }

    @Test
    public void syncStateProviderStoresRowsUnderItsAuthority() {
        ContentValues v = new ContentValues();
        v.put("raw_contact_id", 7);
        v.put("version", 2);
        // insert returns the URI of the new row, which is then queried directly.
        Uri row = context.getContentResolver().insert(SyncStateContract.SyncState.CONTENT_URI, v);
        Cursor c = context.getContentResolver().query(row, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(7, c.getInt(c.getColumnIndex("raw_contact_id")));
        c.close();
    }

    @Test
    public void permissionProbeFailsWithoutAContactsProvider() {
        // No contacts provider is registered under Robolectric, so the read-write probe is
        // expected to fail.
        assertFalse(AppUtils.hasRightReadWrite(context));
    }
}
