/*
 * Tests the stranger-call lookup and its server sync. The first case fills the cache and user mark
 * tables through their DAOs and queries StrangeCallsManager, which prefers the user's own mark
 * over a cached one. The second starts a local server on a free port and points
 * RequestData.serverUrl at it. It then registers the device, fetches the useful numbers and runs
 * the update check and the cache update. tearDown clears the static server URL so later tests do
 * not reach a stopped server.
 */
package com.zentezo.strangecallssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zentezo.strangecallssdk.bean.MarkNumber;
import com.zentezo.strangecallssdk.bean.UpdateCacheBean;
import com.zentezo.strangecallssdk.bean.UsefulNumberBean;
import com.zentezo.strangecallssdk.controller.CheckNeedUpdateController;
import com.zentezo.strangecallssdk.controller.RegisterController;
import com.zentezo.strangecallssdk.controller.UsefulNumberController;
import com.zentezo.strangecallssdk.data.RequestData;
import com.zentezo.strangecallssdk.db.LocalStrangerDatabase;
import com.zentezo.strangecallssdk.db.dao.CacheMarkNumberDao;
import com.zentezo.strangecallssdk.db.dao.MarkNumberDao;
import com.zentezo.strangecallssdk.stub.StrangeCallsServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StrangeCallsTest {
    /**
     * Only the second test sets this; otherwise it stays null, hence the check in tearDown.
     */
    private StrangeCallsServerStandIn server;

    @After
    public void tearDown() {
        RequestData.serverUrl = null;
        if (server != null) {
            server.stop();
        }
        // the update wrote the offline mark database into this test's files folder: the next test has its own
        ReflectionHelpers.setStaticField(LocalStrangerDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalStrangerDatabase.class, "path", null);
    }

    /**
     * Builds a mark with fixed status and time; only the number, content, source and total vary
     * between cases.
     */
    private static MarkNumber mark(String number, String content, String source, int total) {
        MarkNumber m = new MarkNumber();
        m.number = number;
        m.markContent = content;
        m.markSource = source;
        m.markTotal = total;
        m.logo = "";
        m.markStatus = "1";
        m.mark_time = "2026-12-01";
        return m;
    }

    /** The stranger box of the contacts: the user's own mark comes first, then the cache of server marks. */
    @Test
    public void userMarkWinsOverTheCacheAndAnUnknownNumberHasNoMark() {
        Context context = RuntimeEnvironment.getApplication();
        new CacheMarkNumberDao(context).saveData(mark("13800000001", "快递", "server", 12));
        new CacheMarkNumberDao(context).saveData(mark("13800000002", "广告推销", "server", 30));
        // The same number also gets the user's own mark, with the client source.
        new MarkNumberDao(context).saveData(mark("13800000001", "同事", MarkNumber.SOURCE_CLIENT, 1));

        // The number is given with a country prefix, spaces and dashes and still matches the
        // stored plain number; the user mark wins and is typed USER_MARK.
        MarkNumber own = StrangeCallsManager.getInstance().QueryNumberFromLocal("+86 138-0000-0001", false);
        assertEquals("同事", own.markContent);
        assertEquals(MarkNumber.USER_MARK, own.type);

        // Only the cache holds this number, so its content and count come back typed LOCAL_MARK.
        MarkNumber cached = StrangeCallsManager.getInstance().QueryNumberFromLocal("13800000002", false);
        assertEquals("广告推销", cached.markContent);
        assertEquals(30, cached.markTotal);
        assertEquals(MarkNumber.LOCAL_MARK, cached.type);

        // no offline database and no downloaded category database: nothing known
        assertNull(StrangeCallsManager.getInstance().QueryNumberFromLocal("13800000009", false));
    }

    /** Device registration, the useful-number list and the cache update against the SDK's servers. */
    @Test
    public void registersFetchesUsefulNumbersAndUpdatesTheMarkCache() throws Exception {
        int port;
        // Binding to port 0 picks a free port, which is released when the socket closes and then
        // handed to the server.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = StrangeCallsServerStandIn.start(port);
        RequestData.serverUrl = server.getBaseUrl();
        Context context = RuntimeEnvironment.getApplication();

        // Registration succeeds and leaves the server holding one device.
        assertTrue(new RegisterController(context).registerGeneral());
        assertEquals(1, server.devices.size());

        server.addUsefulNumber("运营商客服", "10086", "运营商");
        List<UsefulNumberBean> useful = new UsefulNumberController(context).getUsefulNumber();
        assertEquals(1, useful.size());
        assertEquals("10086", useful.get(0).number);

        // With no marks published there is nothing to update; one new mark makes the check true.
        assertFalse(new CheckNeedUpdateController(context).checkNeedUpdate());
        server.putMark("13900000003", "骚扰电话", 88);
        assertTrue(new CheckNeedUpdateController(context).checkNeedUpdate());
        // The update returns version 1 with the single mark, typed NET_MARK.
        UpdateCacheBean update = new CheckNeedUpdateController(context).startUpdateLocalData();
        assertNotNull(update);
        assertEquals("1", update.version_id);
        assertEquals(1, update.mList.size());
        assertEquals("骚扰电话", update.mList.get(0).markContent);
        assertEquals(MarkNumber.NET_MARK, update.mList.get(0).type);
        // no offline database published: nothing to download
        assertFalse(new CheckNeedUpdateController(context).getNewCacheAndDownload(context));
    }
}
