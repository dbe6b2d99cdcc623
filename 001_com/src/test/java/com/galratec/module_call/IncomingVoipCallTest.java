package com.galratec.module_call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.galratec.module_call.dao.VoiceCallLogDao;
import com.galratec.module_call.listener.BusinessCallCbListener;
import com.ixvono.business.contact.model.ContactPandorasBox;
import com.ixvono.business.logic.BusinessGlobalLogic;
import com.ixvono.business.model.VoiceCallLog;
import com.ixvono.business.service.RcsService;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.zenrimex.cmcc.app.lemon.LemonEngine;
import com.zenrimex.cmcc.app.lemon.MtcCall;
import com.zentezo.strangecallssdk.data.RequestData;
import com.zentezo.strangecallssdk.db.LocalStrangerDatabase;
import com.zentezo.strangecallssdk.stub.StrangeCallsServerStandIn;
import com.zentezo.strangecallssdk.utils.StrangeCallsSdkSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IncomingVoipCallTest {

    private StrangeCallsServerStandIn mStrangeCalls;

    @After
    public void tearDown() {
        LemonEngine.reset();
        if (mStrangeCalls != null) {
            mStrangeCalls.stop();
            RequestData.serverUrl = null;
        }
        // the offline mark database keeps the first application's files folder: this test's is gone with it
        ReflectionHelpers.setStaticField(LocalStrangerDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalStrangerDatabase.class, "path", null);
    }

    /** A network call from the user's own number is refused at once: the engine ends it and no call screen rings. */
    @Test
    public void callFromTheUsersOwnNumberIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        SharePreferenceUtils.setDBParam("login_info", app, "login_account", "13800000000"); // as sign-in leaves it
        Robolectric.buildService(RcsService.class).create().get();
        BusinessGlobalLogic.getInstantce().initCallback();

        int sess = MtcCall.incomingCall("sip:+8613800000000@rcs.example", false);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(MtcCall.Mtc_SessGetName(sess));
        android.content.Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(started == null || started.getBooleanExtra(BusinessCallCbListener.TERMED, false));
    }

    /**
     * The stranger-number SDK, started by the first call's lookup, fetches the servers' marks by itself: the next
     * network call from a marked number rings with the caller's stranger-number box.
     */
    @Test
    public void markFromTheServersComesWithTheNextIncomingCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            port = s.getLocalPort();
        }
        mStrangeCalls = StrangeCallsServerStandIn.start(port);
        RequestData.serverUrl = mStrangeCalls.getBaseUrl();
        mStrangeCalls.putMark("13911114444", "骚扰电话", 88);
        Robolectric.buildService(RcsService.class).create().get();
        BusinessGlobalLogic.getInstantce().initCallback();

        long end = System.currentTimeMillis() + 10000;
        android.content.Intent first = ring(app, "13911115555", end);
        MtcCall.Mtc_SessTerm(first.getIntExtra(BusinessCallCbListener.SESS_ID, -1), 0);
        while (!"1".equals(new StrangeCallsSdkSetting(app).getString("offLine_version")) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        while (shadowOf(app).getNextStartedActivity() != null) { } // the first call's screen, closed
        ContactPandorasBox box = ring(app, "13911114444", end).getParcelableExtra("key_pandoras_box");
        assertEquals(ContactPandorasBox.BOX_TYPE_STRANGER_CALL, box.getType());
        assertEquals("13911114444", box.getNumber());
    }

    /** A network call from number comes in: the intent of the call screen it opens. */
    private static android.content.Intent ring(Application app, String number, long end) throws InterruptedException {
        MtcCall.incomingCall("sip:+86" + number + "@rcs.example", false);
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A network call comes in while a normal phone call is ringing: it is refused at once, no call screen opens,
     * and it is kept as a missed call of its kind.
     */
    @Test
    public void networkCallDuringAPhoneCallIsRefusedAndKeptAsMissed() {
        Application app = RuntimeEnvironment.getApplication();
        RcsService service = Robolectric.buildService(RcsService.class).create().get();
        BusinessGlobalLogic.getInstantce().initCallback(); // as RcsService once the engine has started
        TelephonyManager tm = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);

        MtcCall.incomingCall("sip:+8613911112222@rcs.example", true);
        shadowOf(Looper.getMainLooper()).idle();

        // no call screen opens for it: the engine's end of the refused session only sends a closing "termed"
        android.content.Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(started == null || started.getBooleanExtra(BusinessCallCbListener.TERMED, false));
        List<VoiceCallLog> missed = VoiceCallLogDao.getInstance(app).getAllMissedVoiceLog();
        assertEquals(1, missed.size());
        assertEquals("13911112222", missed.get(0).getNumber()); // stored as answered calls are: without "+86"
        assertEquals(VoiceCallLog.CALL_MANNER_VIDEO_CALL, missed.get(0).getCallManner());
    }
}
