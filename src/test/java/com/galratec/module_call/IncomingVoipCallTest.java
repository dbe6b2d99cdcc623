/*
 * Feeds network calls into the engine through MtcCall.incomingCall and checks how the app
 * responds. Calls from the user's own number, or during a ringing phone call, are refused, and the
 * latter is also kept as missed. Other calls ring with the caller's mark, or with a directory name
 * and company. ring waits for the started call-screen intent; refusedScreen builds that screen,
 * reads its visible texts in tree order and presses the refuse button; cached waits for the
 * directory cache. Each test starts RcsService and calls initCallback before any call arrives, and
 * tearDown resets the engine, the mark server and the offline mark database's static state.
 */
package com.galratec.module_call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galratec.module_call.dao.VoiceCallLogDao;
import com.galratec.module_call.listener.BusinessCallCbListener;
import com.cmic.module_main.ui.activity.HomeActivity;
import com.cmic.module_main.utils.LoginUtils;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.ixvono.business.contact.model.ContactPandorasBox;
import com.ixvono.business.http.ErpServerStandIn;
import com.ixvono.business.logic.BusinessGlobalLogic;
import com.ixvono.business.model.VoiceCallLog;
import com.ixvono.business.service.RcsService;
import com.ixvono.business.util.EmployeeUtils;
import com.ixvono.business.util.ErpRequestUtils;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IncomingVoipCallTest {

    /**
     * Only the mark test starts this server; tearDown stops it when set and clears the URL it
     * installed.
     */
    private StrangeCallsServerStandIn mStrangeCalls;

    @After
    public void tearDown() {
        // Reset the engine so sessions from one test do not carry into the next.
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
        // The stored account is 13800000000 while the call below comes from sip:+8613800000000;
        // the test expects both to be recognised as the same number.
        SharePreferenceUtils.setDBParam("login_info", app, "login_account", "13800000000"); // as sign-in leaves it
        // The service and callbacks are set up before any call arrives.
        Robolectric.buildService(RcsService.class).create().get();
        BusinessGlobalLogic.getInstantce().initCallback();

        int sess = MtcCall.incomingCall("sip:+8613800000000@rcs.example", false);
        shadowOf(Looper.getMainLooper()).idle();

        // A null name for the session is taken as the engine having ended it.
        assertNull(MtcCall.Mtc_SessGetName(sess));
        android.content.Intent started = shadowOf(app).getNextStartedActivity();
        // Either no activity started, or the one that did is the closing intent flagged TERMED.
        assertTrue(started == null || started.getBooleanExtra(BusinessCallCbListener.TERMED, false));
    }

    /**
     * The stranger-number SDK, started by the first call's lookup, fetches the servers' marks by itself: the next
     * network calls from a marked number, voice and video, ring with the caller's mark on the call screen.
     */
    @Test
    public void markFromTheServersComesWithTheNextIncomingCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Find a free port by opening and closing a socket on port 0, then start the mark server
        // on that port.
        int port;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            port = s.getLocalPort();
        }
        mStrangeCalls = StrangeCallsServerStandIn.start(port);
        RequestData.serverUrl = mStrangeCalls.getBaseUrl();
        // Only 13911114444 is marked (with count 57); 13911115555 has no mark, and its call only
        // serves to start the SDK.
        mStrangeCalls.putMark("13911114444", "快递外卖", 57);
        Robolectric.buildService(RcsService.class).create().get();
        BusinessGlobalLogic.getInstantce().initCallback();

        // One deadline, ten seconds from here, bounds all the waits in this test together, not
        // each wait separately.
        long end = System.currentTimeMillis() + 10000;
        android.content.Intent first = ring(app, "13911115555", end);
        // End the first call by the session id carried in its screen intent; the default is -1 if
        // the extra is absent.
        MtcCall.Mtc_SessTerm(first.getIntExtra(BusinessCallCbListener.SESS_ID, -1), 0);
        // Wait until the SDK's stored offLine_version reads "1", or until the shared deadline
        // passes.
        while (!"1".equals(new StrangeCallsSdkSetting(app).getString("offLine_version")) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Drain every queued started activity so the next ring sees only the new call's screen.
        while (shadowOf(app).getNextStartedActivity() != null) { } // the first call's screen, closed
        android.content.Intent voice = ring(app, "13911114444", end);
        // The box carries the number without the +86 prefix, while the screen shows it with the
        // prefix.
        ContactPandorasBox box = voice.getParcelableExtra("key_pandoras_box");
        assertEquals(ContactPandorasBox.BOX_TYPE_STRANGER_CALL, box.getType());
        assertEquals("13911114444", box.getNumber());
        // Texts in view-tree order: number, mark, call kind, then the refuse and answer buttons.
        assertEquals(Arrays.asList("+8613911114444", "快递外卖", "邀请你进行语音通话", "拒绝", "接听"), refusedScreen(voice));
        // Same number with the video flag set; only the call-kind text differs.
        android.content.Intent video = ring(app, "13911114444", true, end);
        assertEquals(Arrays.asList("+8613911114444", "快递外卖", "邀请你进行视频通话", "拒绝", "接听"), refusedScreen(video));
    }

    /**
     * Colleagues from the enterprise directory ring by name with the company: those the home screen's number cache
     * holds at once, one who joined since from the second call on (the first looks them up); a number with no
     * mark rings as the number alone.
     */
    @Test
    public void enterpriseContactRingsWithNameAndCompanyAndUnmarkedNumberWithNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Directory with enterprise e1 and two members; the first member is the signed-in account.
        ErpServerStandIn erp = new ErpServerStandIn(0).start().addEnterprise("e1", "示例公司")
                .addDepartment("e1", "d1", "", "销售部").addMember("e1", "d1", "张伟", "13800000000", "经理")
                .addMember("e1", "d1", "王芳", "13900000002", "主管");
        try {
            SharePreferenceUtils.setDBParam(app, ErpRequestUtils.PREF_ADDRESS, erp.getUrl());
            SharePreferenceUtils.setDBParam("login_info", app, "login_account", "13800000000"); // as sign-in leaves it
            LoginUtils.getInstance().setLoginOut(false);
            // Grant every permission the manifest requests, as if each prompt had been accepted.
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions); // granted at the prompts
            // Open the home screen as after sign-in; cached below waits for the directory number
            // cache to hold the caller.
            Robolectric.buildActivity(HomeActivity.class, MainProxy.g.getUiInterface().getHomeActivityIntent(app)).setup();
            Robolectric.buildService(RcsService.class).create().get();
            BusinessGlobalLogic.getInstantce().initCallback();
            long end = System.currentTimeMillis() + 10000;
            cached(app, "13900000002", end);

            assertEquals(Arrays.asList("王芳", "示例公司", "邀请你进行语音通话", "拒绝", "接听"),
                    refusedScreen(ring(app, "13900000002", end)));
            // This member is added on the server after the cache has filled, so its first call is
            // refused without checking the texts.
            erp.addMember("e1", "d1", "李明", "13900000003", "");
            refusedScreen(ring(app, "13900000003", end));
            // The first call started the lookup; wait for the number to reach the cache before
            // ringing again.
            cached(app, "13900000003", end);
            assertEquals(Arrays.asList("李明", "示例公司", "邀请你进行语音通话", "拒绝", "接听"),
                    refusedScreen(ring(app, "13900000003", end)));
            // This number is in neither the directory nor the marks, so there is no second line
            // and only four texts.
            assertEquals(Arrays.asList("+8613911116666", "邀请你进行语音通话", "拒绝", "接听"),
                    refusedScreen(ring(app, "13911116666", end)));
        } finally {
            erp.stop();
            LoginUtils.getInstance().reset(true); // signed out again, as later tests expect
        }
    }

    /** Waits until the directory's number cache holds number. */
    private static void cached(Application app, String number, long end) throws InterruptedException {
        // Poll until the name lookup stops returning null or end passes; on timeout it returns
        // quietly, and the asserts that follow then fail.
        while (EmployeeUtils.getEmployeeName(app, number) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The texts the call screen opened by screen shows while it rings; the call is then refused on it. */
    private static List<String> refusedScreen(android.content.Intent screen) throws Exception {
        // Build whichever activity the intent names, so one helper serves both voice and video
        // screens.
        Class<? extends Activity> cls = Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class);
        Activity call = Robolectric.buildActivity(cls, screen).setup().get();
        List<String> texts = new ArrayList<>();
        shownTexts(call.getWindow().getDecorView(), texts);
        // Only touchable Buttons labelled with the refuse text are clicked; the texts were read
        // beforehand, so the click does not change the returned list.
        for (View v : call.getWindow().getDecorView().getTouchables()) {
            if (v instanceof Button && "拒绝".contentEquals(((Button) v).getText())) {
                v.performClick();
            }
        }
        // Let the refusal finish before the next call rings.
        shadowOf(Looper.getMainLooper()).idle();
        return texts;
    }

    private static void shownTexts(View v, List<String> texts) {
        // Collect only text views that are shown and non-empty, parent before children, so the
        // list follows the layout tree's order.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            shownTexts(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    /** A network call from number comes in: the intent of the call screen it opens. */
    private static android.content.Intent ring(Application app, String number, long end) throws InterruptedException {
        return ring(app, number, false, end);
    }

    private static android.content.Intent ring(Application app, String number, boolean video, long end) throws InterruptedException {
        MtcCall.incomingCall("sip:+86" + number + "@rcs.example", video);
        // peek leaves the intent queued while waiting; getNextStartedActivity then removes it, or
        // returns null if nothing started before end.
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
        // The phone state already says ringing when the network video call arrives.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);

        MtcCall.incomingCall("sip:+8613911112222@rcs.example", true);
        shadowOf(Looper.getMainLooper()).idle();

        // no call screen opens for it: the engine's end of the refused session only sends a closing "termed"
        android.content.Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(started == null || started.getBooleanExtra(BusinessCallCbListener.TERMED, false));
        // The refused call must be the only missed entry, stored without +86 and marked as a video
        // call.
        List<VoiceCallLog> missed = VoiceCallLogDao.getInstance(app).getAllMissedVoiceLog();
        assertEquals(1, missed.size());
        assertEquals("13911112222", missed.get(0).getNumber()); // stored as answered calls are: without "+86"
        assertEquals(VoiceCallLog.CALL_MANNER_VIDEO_CALL, missed.get(0).getCallManner());
    }
}
