/*
 * Exercises the incoming-call card feature end to end against a local precall server.
 * CallShowManager fetches a caller's card, stores it and shows it through the RingingCallView
 * overlay singleton, and MarkHttp uploads a mark that then appears on the next call. LogUtils
 * queues show logs and uploads them, and ShareDataProvider keeps rows for other apps.
 * Constant.setServer points the code at the local server before any request and is reset
 * afterwards. Network work runs off the test thread, so tests poll with await while draining the
 * main looper.
 */
package com.chinamobile.precall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.chinamobile.precall.common.Constant;
import com.chinamobile.precall.common.OnCallShowListener;
import com.chinamobile.precall.common.db.ShareDataProvider;
import com.chinamobile.precall.entity.InComingCallInfoEntity;
import com.chinamobile.precall.netReq.MarkHttp;
import com.chinamobile.precall.stub.PrecallServerStandIn;
import com.chinamobile.precall.view.RingingCallView;
import com.ixvono.common.utils.ApplicationUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PrecallTest {
    private static final String CALLER = "13912345678";
    private PrecallServerStandIn server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // A ServerSocket on port 0 reserves a free port and is closed at once, so the server can
        // be started on that known port.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = PrecallServerStandIn.start(port);
        // The server address is static, so it must be set before any request is made.
        Constant.setServer(server.getBaseUrl());
        context = RuntimeEnvironment.getApplication();
        // Stores the login mobile number that the call show code reads back later in these tests.
        ApplicationUtils.setMobileByLogin(context, "13800138000");
        // Without overlay permission the ringing card could not be shown over the screen.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        // The overlay view is a singleton, so it is dismissed and the main looper drained to keep
        // a showing card from leaking into the next test.
        RingingCallView.getInstance(context).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Restores the default address so later tests don't send to a stopped server.
        Constant.setServer(Constant.DEFAULT_SERVER);
        server.stop();
    }

    /**
     * Polls the condition every 20 ms for up to 10 s, idling the main looper each round so results
     * posted there get to run; it throws AssertionError on timeout.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Incoming call in voice mode: the caller's card comes from the server, is kept, and shows over the screen. */
    @Test
    public void incomingCallShowsTheCallersCardAndKeepsIt() throws Exception {
        server.putCard(CALLER, "示例公司", "客户经理");
        CallShowManager manager = CallShowManager.getInstance(context);
        // The switch is expected to be on by default.
        assertTrue(manager.getIncomeCallShowSwitch());

        manager.showVoiceIncomeCallView(CALLER, ApplicationUtils.getMobileByLogin(context));
        await(() -> RingingCallView.getInstance(context).isShowing());
        assertEquals("示例公司", RingingCallView.getInstance(context).getShownEntity().getEnterprise());
        // The fetched card is expected to be stored, so the database lookup returns its position
        // field.
        InComingCallInfoEntity kept = CallShowManager.getCallInfoEntityByDb2(context, CALLER);
        assertEquals("客户经理", kept.getPosition());

        manager.closeVoiceIncomeCallView();
        // Closing is finished on the main looper, so the looper is drained before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RingingCallView.getInstance(context).isShowing());
    }

    /** The per-account switch: off, nothing is shown and the kept card is not handed out. */
    @Test
    public void switchedOffTheShowStaysHidden() throws Exception {
        server.putCard(CALLER, "示例公司", "客户经理");
        CallShowManager manager = CallShowManager.getInstance(context);
        // The switch lives in the singleton and persists between tests, so the finally block turns
        // it back on for the others.
        manager.setIncomeCallShowSwitch(false);
        try {
            manager.showVoiceIncomeCallView(CALLER, "13800138000");
            // Nothing appears when the switch is off, so there is no condition to await; a fixed
            // pause gives any background work time to run first.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(RingingCallView.getInstance(context).isShowing());
            // With the switch off, the lookup is expected to give null.
            assertNull(CallShowManager.getCallInfoEntityByDb2(context, CALLER));
        } finally {
            manager.setIncomeCallShowSwitch(true);
        }
    }

    /** A stranger's number marked by users: the mark upload counts, and the next incoming call shows the mark. */
    @Test
    public void uploadedMarkShowsOnTheNextCall() throws Exception {
        final String[] result = new String[1];
        new MarkHttp(context, "02088886666", "骚扰电话", new OnCallShowListener() {
            @Override
            public void onSuccess(String r) {
                result[0] = "ok";
            }

            @Override
            public void onFail(String errorMessage) {
                result[0] = "fail " + errorMessage;
            }
        }).runThread();
        // runThread works off the test thread, so the callback result is awaited.
        await(() -> result[0] != null);
        assertEquals("ok", result[0]);

        CallShowManager.getInstance(context).showVoiceIncomeCallView("02088886666", "13800138000");
        await(() -> RingingCallView.getInstance(context).isShowing());
        InComingCallInfoEntity shown = RingingCallView.getInstance(context).getShownEntity();
        assertEquals("骚扰电话", shown.getMark());
        // A single mark upload is expected to make the mark count 1.
        assertEquals("1", shown.getMarkNum());
    }

    /** The show logs kept on the device are uploaded to the precall server and then removed. */
    @Test
    public void showLogsAreUploadedAndCleared() throws Exception {
        com.chinamobile.precall.utils.LogUtils.savePreCallData(context,
                com.chinamobile.precall.utils.LogUtils.getIncomingShow(CALLER, "1", "", "voice"));
        // A saved show log makes getUploadLog return a non-null value.
        assertNotNull(com.chinamobile.precall.utils.LogUtils.getUploadLog(context));

        com.chinamobile.precall.utils.LogUtils.upload(context);
        await(() -> {
            // The server adds requests from its own thread, so the loop iterates over a copy.
            for (org.json.JSONObject r : new java.util.ArrayList<>(server.received)) {
                if ("/precall/v1/uploadLog".equals(r.optString("path"))) {
                    return true;
                }
            }
            return false;
        });
        // After the upload the queued logs are expected to be cleared, so getUploadLog returns
        // null.
        await(() -> com.chinamobile.precall.utils.LogUtils.getUploadLog(context) == null);
    }

    /** Other apps share their SDK versions through the provider: insert, read back, typed URIs. */
    @Test
    public void shareDataProviderKeepsAppRows() {
        // Registers the provider under the authority used in the URIs below.
        Robolectric.setupContentProvider(ShareDataProvider.class, "com.chinamobile.precall.sharedataprovider1");
        ContentResolver resolver = context.getContentResolver();
        Uri list = Uri.parse("content://com.chinamobile.precall.sharedataprovider1/appinfo");
        ContentValues v = new ContentValues();
        v.put("_package", "com.example.other");
        v.put("_sdkversion", "1.4");
        Uri row = resolver.insert(list, v);
        assertNotNull(row);
        try (Cursor c = resolver.query(list, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("com.example.other", c.getString(c.getColumnIndexOrThrow("_package")));
        }
        // The list URI gives the directory MIME type, and the returned row URI gives the item
        // type.
        assertEquals("vnd.android.cursor.dir/vnd.chinamobile.appinfo", resolver.getType(list));
        assertEquals("vnd.android.cursor.item/vnd.chinamobile.appinfo", resolver.getType(row));
    }
}
