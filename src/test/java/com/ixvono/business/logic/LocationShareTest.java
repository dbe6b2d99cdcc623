/*
 * Tests location sharing through action 183 against a reset engine. setUp binds a fresh service,
 * registers only the location callbacks, which are fed to BusinessGeoLocationCbListener over
 * BusinessGlobalLogic, and then signs in. The test sends one share and reads back two Message rows
 * for the peer: the shared location, found by type 258, and the peer's share, found by type 257.
 */
package com.ixvono.business.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.ixvono.business.service.RcsService;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexGlobalWrapper;
import com.ixvono.core.listener.BusinessGeoLocationCbListener;
import com.zenrimex.cmcc.app.lemon.LemonEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Location sharing (action 183): the shared location is stored and marked sent; the peer's share arrives as a location message. */
@RunWith(RobolectricTestRunner.class)
public class LocationShareTest {

    private static final String PEER = "13900000001";
    /**
     * Proxy over the binder bound in setUp; each test gets its own.
     */
    private IBusinessService mService;

    @Before
    public void setUp() {
        // The engine is reset before binding, so this test's service starts from a fresh engine.
        LemonEngine.reset();
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
        ReflectionHelpers.setStaticField(UIObserverManager.class, "sInstance", null);
        IBinder binder = RcsServiceTestSupport.bind(RuntimeEnvironment.getApplication());
        mService = IBusinessService.Stub.asInterface(binder);
        // The engine as RcsService leaves it once it has started: location callbacks registered, user signed in.
        ZenrimexGlobalWrapper.getInstance().initLocationCallback(
                BusinessGeoLocationCbListener.getInstance(BusinessGlobalLogic.getInstantce()));
        // Signing in is the last step, after the location callbacks are in place.
        RcsServiceTestSupport.signIn();
    }

    @After
    public void tearDown() {
        LemonEngine.reset();
    }

    @Test
    public void sharedLocationIsSentAndThePeersShareArrives() throws Exception {
        SendServiceMsg share = new SendServiceMsg();
        share.action = 183;
        // A USER_ID of -1 marks a new message, as in RcsMessagingTest's text helper.
        share.bundle.putInt("USER_ID", -1);
        share.bundle.putString("PARTICIPANT_URI", PEER);
        // Coordinates, radius and label use the service's key spellings, which begin with
        // GELOCATION.
        share.bundle.putDouble("GELOCATION_DLATITUDE", 39.9);
        share.bundle.putDouble("GELOCATION_DLONGITUDE", 116.4);
        share.bundle.putFloat("GELOCATION_FRADIUS", 1000f);
        share.bundle.putString("GELOCATION_PCLABEL", "Tiananmen");
        share.bundle.putString("GELOCATION_PCFREETEXT", "Tiananmen");
        mService.send(share);
        // Five idles without sleeping: the test expects both the sent share and the peer's share
        // to be stored by then.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        Cursor sent = RuntimeEnvironment.getApplication().getContentResolver().query(Conversations.Message.CONTENT_URI,
                new String[]{"status", "body"}, "address=? AND type=258", new String[]{PEER}, null);
        assertNotNull(sent);
        assertTrue(sent.moveToFirst());
        // The shared location's row, of type 258, must be marked sent (2), and its body must
        // contain the label.
        assertEquals(2, sent.getInt(0));
        assertTrue(sent.getString(1).contains("Tiananmen"));
        sent.close();

        Cursor received = RuntimeEnvironment.getApplication().getContentResolver().query(Conversations.Message.CONTENT_URI,
                new String[]{"status", "body"}, "address=? AND type=257", new String[]{PEER}, null);
        assertNotNull(received);
        assertTrue(received.moveToFirst());
        assertEquals(2, received.getInt(0));
        // The peer's share, of type 257, arrives marked 2, with a body that starts with the
        // longitude that was sent, 116.4.
        assertTrue(received.getString(1).startsWith("116.4"));
        received.close();
    }
}
