/*
 * Runs calls end to end through the real dialer helpers, RcsService and call screens, while the
 * engine classes MtcCli, MtcCall and MtcConf drive sign-in, sessions and conferences through their
 * callbacks. signedInService sets up a SIM, points one-key sign-in at a local sign-in server,
 * binds the service and waits for registration. dialAndConnect then places a call and waits for
 * the screen's call timer. Tests read session and conference state back from the engine classes
 * and check notifications, records and views. Every test ends the calls it starts, and shared
 * singletons are cleared before and after each test.
 */
package com.galratec.module_call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.cmcc.cmrcs.android.cap.ChinasoftInterface;
import com.cmcc.cmrcs.android.cap.CheckOpeningIxvoNoUtil;
import com.cmcc.cmrcs.android.cap.RcsCapQueryUtil;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.cmrcs.android.ui.utils.CallRecordsUtils;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.cmcc.sso.plugin.AuthHelperImpl;
import com.cmcc.sso.plugin.SsoServerStandIn;
import com.fendarel.module.proxys.modulecall.CallProxy;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.galratec.module_call.dao.VoiceCallLogDao;
import com.galratec.module_call.listener.BusinessCallCbListener;
import com.galratec.module_call.logic.BusinessCallLogic;
import com.galratec.module_call.model.MultiVideoItemEntry;
import com.galratec.module_call.presenter.VoiceCallPresenter;
import com.galratec.module_call.ui.activity.CallRecordsListActivity;
import com.galratec.module_call.ui.activity.CallTypeSelectActivity;
import com.galratec.module_call.ui.activity.MultiVideoActivity;
import com.galratec.module_call.ui.activity.SmartMergeCallActivity;
import com.galratec.module_call.ui.activity.SmartMergeCallTranslucentActivity;
import com.galratec.module_call.ui.doodle.JCDoodle;
import com.galratec.module_call.ui.doodle.JCDoodleAction;
import com.galratec.module_call.ui.doodle.doodle.DoodleLayout;
import com.ixvono.business.aidl.IBusinessService;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.listener.BusinessLoginCbListener;
import com.ixvono.business.logic.BusinessGlobalLogic;
import com.ixvono.business.logic.BusinessLoginLogic;
import com.ixvono.business.logic.BusinessQueryRcsCapLogic;
import com.ixvono.business.model.VoiceCallLog;
import com.ixvono.business.logic.common.BusinessLogicManager;
import com.ixvono.business.service.RcsService;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.business.service.RcsServiceAIDLManager;
import com.zenrimex.cmcc.app.lemon.LemonEngine;
import com.zenrimex.cmcc.app.lemon.MtcCall;
import com.zenrimex.cmcc.app.lemon.MtcCli;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * One-to-one calls (and a multi-party video call) end to end: the dialer's call helper, the RCS service, the call
 * screen and the engine stand-in, which answers the capability query and connects and ends calls through its callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.zenrimex.cmcc.app.lemon"}) // the engine's natives (sign-in's MtcNumber) as no-ops
public class ConnectedCallTest {
    // The number dialed in the one-to-one tests. The engine names its session with +86 in front,
    // while records are filed under the number without it.
    private static final String NUMBER = "13912345678";
    // Started by signedInService and stopped in tearDown; it stays null when a test never signs
    // in.
    private SsoServerStandIn mSso;
    // The UI login state saved before a test overrides it; tearDown writes it back only when it
    // was saved.
    private Integer mUiLoginState;

    /**
     * Singletons of an earlier test hold that test's application, service, sign-in and call state: start from none
     * (and leave none: later test classes of this sandbox sign in afresh).
     */
    @Before
    public void setUp() {
        // Each of these classes keeps its singleton in a static sInstance field. Nulling it means
        // the next use creates a new instance tied to this test's application.
        for (Class<?> c : new Class<?>[]{IPCUtils.class, ChinasoftInterface.class, UIObserverManager.class,
                BusinessQueryRcsCapLogic.class, CheckOpeningIxvoNoUtil.class, BusinessLogicManager.class}) {
            ReflectionHelpers.setStaticField(c, "sInstance", null);
        }
        // The remaining singletons sit under other field names, so each is cleared by its own
        // name.
        ReflectionHelpers.setStaticField(RcsCapQueryUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(BusinessCallLogic.class, "sCallLogic", null);
        ReflectionHelpers.setStaticField(BusinessLoginLogic.class, "loginLogic", null);
        ReflectionHelpers.setStaticField(BusinessLoginCbListener.class, "mBusinessLoginCbListener", null);
        ReflectionHelpers.setStaticField(AuthWrapper.class, "mAuthWrapper", null);
        CallProxy.g.setModule(null);
        // Clears the service manager's calling flag, which an earlier test's call may have left
        // set.
        RcsServiceAIDLManager.getInstance().setCalling(false);
        // Resets the engine classes' shared state, so that no session, conference or registration
        // carries over.
        LemonEngine.reset();
    }

    @After
    public void tearDown() {
        // Written straight to the field, the same way onNetwork overrides it.
        if (mUiLoginState != null) {
            ReflectionHelpers.setField(com.cmic.module_main.utils.LoginUtils.getInstance(), "mLoginState", mUiLoginState);
        }
        if (mSso != null) {
            mSso.stop();
        }
        // The clearing runs last, after the login state is restored and the server is stopped.
        setUp();
    }

    // Unlike idleUntil in the records tests, this fails with an AssertionError after 15 s. Each
    // round advances the main looper's clock by 500 ms, so a step delayed by 7 s comes due after
    // 14 rounds, long before the wall-clock limit.
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Thread.sleep(10);
        }
    }

    /**
     * The RCS service as the program leaves it once started (engine callbacks registered) and signed in as the UI
     * asks for it (action 6: one-key auth with the SIM against the sign-in stand-in, provisioning, registration).
     */
    private RcsService signedInService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        // The sign-in server starts first so its base URL can be stored under AuthHelperImpl's
        // server key. commit writes the value synchronously, so it is in place before the service
        // reads it.
        mSso = new SsoServerStandIn(0).start();
        app.getSharedPreferences(AuthHelperImpl.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AuthHelperImpl.KEY_SERVER_URL, mSso.getBaseUrl()).commit();
        // One active SIM: subscription 1 in slot 0, made the default data subscription. Its
        // TelephonyManager returns the subscriber id, operator and line number that the SIM-based
        // sign-in reads.
        SubscriptionInfo sim = ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder()
                .setId(1).setSimSlotIndex(0).setNumber("13800000000").buildSubscriptionInfo();
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(sim);
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setTelephonyManagerForSubscriptionId(1, tm);
        shadowOf(tm).setSubscriberId("460001234567890");
        shadowOf(tm).setSimOperator("46000");
        shadowOf(tm).setLine1Number("13800000000");
        // The contact module is initialised before the service is created.
        ContactProxy.g.getUiInterface().initContactUIModule(app);
        RcsService service = Robolectric.buildService(RcsService.class).create().get();
        // The binder is also registered for IPCUtils' service class, so a bindService call from
        // the UI receives this same service instead of starting another one.
        IBinder binder = service.onBind(new Intent("com.cmic.chatbotapp.business.service.RcsService"));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), IPCUtils.SERVICE_CLASS), binder);
        // what RcsService does once ZenrimexSdkInitWrapper.init has opened the engine (Mtc_CliInit) and returned true;
        // here init stops earlier, at the licence registration that stays refused
        MtcCli.Mtc_CliInit("profiles");
        // Registers the engine callbacks only after the engine is opened, the same order
        // RcsService follows after init.
        BusinessGlobalLogic.getInstantce().initCallback();
        SendServiceMsg login = new SendServiceMsg();
        login.action = 6;
        // The sign-in request travels through the AIDL interface, as it would from the UI.
        IBusinessService.Stub.asInterface(binder).send(login);
        // Waits until the engine reports registration state 2 before any call is placed.
        await(() -> MtcCli.Mtc_CliGetRegState() == 2);
        return service;
    }

    /**
     * Dials from the dialer as the program does (call helper, action 217 to the RCS service, call screen); the
     * screen's capability query goes through the service to the engine, which answers "RCS user" and connects
     * the call through its callbacks. Returns the call screen once it shows the running call time.
     */
    private SmartMergeCallActivity dialAndConnect(boolean video) throws Exception {
        RcsService service = signedInService();
        CallRecordsListActivity dialer = Robolectric.buildActivity(CallRecordsListActivity.class).setup().get();
        // The helper returns true when it hands the call on; the video flag decides which call
        // screen follows.
        assertTrue(CallRecordsUtils.voiceCallWithoutCheckLoginState(dialer, NUMBER, video, "张三"));
        shadowOf(Looper.getMainLooper()).idle();
        // The call screen is started from the service, so its intent is read from the service's
        // shadow and not from the dialer's.
        Intent screen = shadowOf(service).getNextStartedActivity();
        // Voice calls open the translucent subclass, so the expected class depends on video.
        Class<? extends SmartMergeCallActivity> cls = video ? SmartMergeCallActivity.class
                : SmartMergeCallTranslucentActivity.class;
        assertEquals(cls.getName(), screen.getComponent().getClassName());
        SmartMergeCallActivity call = Robolectric.buildActivity(cls, screen).setup().get();
        // ring-back, the capability answer after 7 s, then the engine's outgoing/alerted/talking callbacks
        await(() -> call.getChronometer().getVisibility() == View.VISIBLE);
        // The hint text is empty once the call is running.
        assertEquals("", call.getHintText());
        return call;
    }

    /**
     * A connected voice call: the engine holds the session; the home key leaves it in a notification; hang-up
     * ends it in the engine, removes the notification and keeps the record.
     */
    @Test
    public void dialedVoiceCallConnectsAndHangUpEndsIt() throws Exception {
        SmartMergeCallActivity call = dialAndConnect(false);
        // The presenter's private session id ties the screen to the engine session that the checks
        // below read.
        int sess = ReflectionHelpers.getField(call.getPresenter(), "mCurSessId");
        assertEquals("+86" + NUMBER, MtcCall.Mtc_SessGetName(sess));
        // the home key leaves the call in a notification that goes back to the call screen
        call.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.NotificationManager nm = call.getSystemService(android.app.NotificationManager.class);
        // The notification is looked up by the presenter's fixed id; its content intent reopens
        // the screen's own class.
        android.app.Notification n = shadowOf(nm).getNotification(VoiceCallPresenter.HOME_KEY_NOTIFICATION_ID);
        assertEquals(call.getClass().getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // findButton returns null when no button matches, so a missing button fails here with a
        // NullPointerException.
        findButton(call.getWindow().getDecorView(), "挂断").performClick();
        await(call::isFinishing);
        // A null name means the engine no longer holds the session.
        assertEquals(null, MtcCall.Mtc_SessGetName(sess));
        assertEquals(null, shadowOf(nm).getNotification(VoiceCallPresenter.HOME_KEY_NOTIFICATION_ID));
        VoiceCallLogDao dao = VoiceCallLogDao.getInstance(RuntimeEnvironment.getApplication());
        // The record is written asynchronously, so the store is polled for it under the number
        // without the +86 prefix.
        await(() -> !dao.getAllVoiceLogByNum(NUMBER).isEmpty());
        assertEquals(VoiceCallLog.CALL_TYPE_OUTGOING, dao.getAllVoiceLogByNum(NUMBER).get(0).getCallType());
        assertEquals(VoiceCallLog.CALL_VOICE_MANNER_CALL, dao.getAllVoiceLogByNum(NUMBER).get(0).getCallManner());
    }

    /** While a call is on, the message tab shows the in-call bar with the call's time; hang-up hides it. */
    @Test
    public void messageTabShowsTheCallWhileItIsOn() throws Exception {
        // A plain FragmentActivity hosts the message module's conversation list fragment, obtained
        // through MessageProxy. commitNow attaches it before the call starts.
        androidx.fragment.app.FragmentActivity home = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, com.fendarel.module.proxys.modulemessage.MessageProxy.g
                .getUiInterface().getFragment(com.fendarel.constvalue.MessageModuleConst.FragmentType.CONVY_LIST_FRAGMENT, null)).commitNow();
        SmartMergeCallActivity call = dialAndConnect(false);
        View bar = home.findViewById(com.galratec.module_message.R.id.calling_layout);
        assertTrue(bar.isShown());
        assertEquals("通话中", ((android.widget.TextView) home.findViewById(com.galratec.module_message.R.id.calling_text)).getText().toString());
        // Equal chronometer bases mean the bar counts from the same start as the call screen.
        assertEquals(call.getChronometer().getBase(), ((android.widget.Chronometer) home.findViewById(com.galratec.module_message.R.id.calling_time)).getBase());
        findButton(call.getWindow().getDecorView(), "挂断").performClick();
        // The bar hides asynchronously after hang-up, so its visibility is awaited.
        await(() -> !bar.isShown());
    }

    /**
     * A network call comes in (no other call, phone idle): the engine's incoming callback opens the call screen
     * ringing for the caller; answering connects it through the engine; hang-up ends it and keeps the record.
     */
    @Test
    public void incomingCallOpensTheScreenAndIsAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signedInService();
        // The engine raises an incoming session from a SIP URI; its callback, not the test, starts
        // the call screen.
        int sess = MtcCall.incomingCall("sip:+8613911113333@ims.rcs.example", false);
        // Peeking leaves the start in place while waiting, so it can be taken once on the next
        // line.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartMergeCallTranslucentActivity.class.getName(), screen.getComponent().getClassName());
        // The session id arrives in the intent under BusinessCallCbListener.SESS_ID; -1 is only
        // the default for a missing extra.
        assertEquals(sess, screen.getIntExtra(BusinessCallCbListener.SESS_ID, -1));
        SmartMergeCallActivity call = Robolectric.buildActivity(SmartMergeCallTranslucentActivity.class, screen).setup().get();
        assertTrue(call.isIncomingBarShown());

        findButton(call.getWindow().getDecorView(), "接听").performClick();
        // Both conditions together mean the answered call is talking: the timer is showing and no
        // hint remains.
        await(() -> call.getChronometer().getVisibility() == View.VISIBLE && "".equals(call.getHintText()));
        findButton(call.getWindow().getDecorView(), "挂断").performClick();
        await(call::isFinishing);
        assertEquals(null, MtcCall.Mtc_SessGetName(sess));
        VoiceCallLogDao dao = VoiceCallLogDao.getInstance(app);
        await(() -> !dao.getAllVoiceLogByNum("13911113333").isEmpty());
        // The incoming record is filed under the bare number, without the +86 prefix and the SIP
        // parts of the caller's URI.
        assertEquals(VoiceCallLog.CALL_TYPE_INCOMING, dao.getAllVoiceLogByNum("13911113333").get(0).getCallType());
    }

    /**
     * A multi-party video call goes to the engine, whose members answer (one joins, one refuses) on their tiles;
     * hang-up ends it in the engine, and the calls screen lists its record, whose redial opens the call again.
     */
    @Test
    public void multiVideoCallFollowsItsMembersAndIsRedialedFromItsRecord() throws Exception {
        RcsService service = signedInService();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Saved so tearDown can restore it after the forced signed-in state.
        mUiLoginState = com.cmic.module_main.utils.LoginUtils.getInstance().getLoginState();
        com.cmic.module_main.utils.LoginUtils.getInstance().setLoginState(2);
        // The second invitee is set to refuse before dialing; the other one answers, as its
        // connected tile shows below.
        com.zenrimex.cmcc.app.lemon.MtcConf.answers("13900000012", com.zenrimex.cmcc.app.lemon.MtcConf.PTPT_REFUSED);
        CallRecordsListActivity dialer = Robolectric.buildActivity(CallRecordsListActivity.class).setup().get();
        // A mutable list of the two numbers is passed as the members.
        CallRecordsUtils.multiVideoCall(dialer, new java.util.ArrayList<>(java.util.Arrays.asList("13900000011", "13900000012")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent screen = shadowOf(service).getNextStartedActivity();
        MultiVideoActivity call = Robolectric.buildActivity(MultiVideoActivity.class, screen).setup().get();
        View tiles = call.getWindow().getDecorView();
        // The refusal text appears on the tiles once the engine's callback for the refusing member
        // has run.
        await(() -> com.galratec.module_message.ShownText.hasText(tiles, "对方拒绝了多方视频通话"));
        // Entry 1 of the screen's list is the member who answered.
        assertEquals(MultiVideoItemEntry.MEMBER_CALL_STATE_CONNECTED, call.getEntries().get(1).getmCallState());
        int conf = ReflectionHelpers.getField(call, "mConfId");
        // The engine conference still counts both invitees as members.
        assertEquals(2, com.zenrimex.cmcc.app.lemon.MtcConf.members(conf).size());

        findButton(tiles, "挂断").performClick();
        // The screen finishes at once on hang-up, and the engine drops the conference, so members
        // returns null.
        assertTrue(call.isFinishing());
        assertEquals(null, com.zenrimex.cmcc.app.lemon.MtcConf.members(conf));
        CallRecordsListActivity records = Robolectric.buildActivity(CallRecordsListActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = records.findViewById(com.galratec.module_call.R.id.rvCallRecords);
        // A new records screen lists the call that just ended; row 1 is its record and shows it as
        // a multi-party video call.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertTrue(com.galratec.module_message.ShownText.hasText(list.getChildAt(1), "多方视频"));
        list.getChildAt(1).performClick();
        // The redial first shows the data-use popup; its continue button places the call.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.cmic.module_base.R.id.continue_call).performClick(); // the data notice
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MultiVideoActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * On mobile data, redialling a video call record of the calls screen first shows the data-use notice with its
     * rate marked; "continue call" places the video call, which connects.
     */
    @Test
    public void videoRedialOnMobileDataShowsTheDataNoticeAndConnects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RcsService service = signedInService();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Cellular transport is what makes the redial show the data notice; onNetwork also forces
        // the UI login state.
        onNetwork(app, android.net.NetworkCapabilities.TRANSPORT_CELLULAR);
        VoiceCallLog log = new VoiceCallLog();
        log.setNumber(NUMBER);
        log.setName("张三");
        log.setCallType(VoiceCallLog.CALL_TYPE_OUTGOING);
        // A video record, so its redial places a video call.
        log.setCallManner(VoiceCallLog.CALL_MANNER_VIDEO_CALL);
        log.setDate(System.currentTimeMillis());
        VoiceCallLogDao.getInstance(app).insert(log);

        CallRecordsListActivity dialer = Robolectric.buildActivity(CallRecordsListActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = dialer.findViewById(com.galratec.module_call.R.id.rvCallRecords);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        android.widget.PopupWindow notice = shadowOf(app).getLatestPopupWindow();
        assertTrue(notice.isShowing());
        android.widget.TextView text = notice.getContentView().findViewById(com.cmic.module_base.R.id.pop_window_content);
        assertEquals(app.getString(com.cmic.module_base.R.string.s_liuliang_cost_tips), text.getText().toString());
        // Exactly one foreground colour span marks the rate inside the notice text.
        assertEquals(1, ((android.text.Spanned) text.getText()).getSpans(0, text.length(),
                android.text.style.ForegroundColorSpan.class).length);

        notice.getContentView().findViewById(com.cmic.module_base.R.id.continue_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent screen = shadowOf(service).getNextStartedActivity();
        // Video calls open SmartMergeCallActivity itself, not the translucent subclass.
        assertEquals(SmartMergeCallActivity.class.getName(), screen.getComponent().getClassName());
        SmartMergeCallActivity call = Robolectric.buildActivity(SmartMergeCallActivity.class, screen).setup().get();
        await(() -> call.getChronometer().getVisibility() == View.VISIBLE);
        // Ends the call through the presenter, and the wait confirms that the screen closes.
        call.getPresenter().declineCall();
        await(call::isFinishing);
    }

    /**
     * On mobile data, a number dialled on the calls screen's dial pad by the way chosen on the call-type chooser (a
     * network voice call) first shows the data-use notice; "continue call" places the call, which connects.
     */
    @Test
    public void dialPadCallChosenOnTheChooserShowsTheDataNoticeAndConnects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RcsService service = signedInService();
        onNetwork(app, android.net.NetworkCapabilities.TRANSPORT_CELLULAR);
        // Types the number, taps voice call and picks network voice call on the chooser.
        voiceCallChosenOnTheChooser(app);

        android.widget.PopupWindow notice = shadowOf(app).getLatestPopupWindow();
        assertTrue(notice.isShowing());
        android.widget.TextView text = notice.getContentView().findViewById(com.cmic.module_base.R.id.pop_window_content);
        // The voice call notice uses a different text from the video redial's notice.
        assertEquals(app.getString(com.cmic.module_base.R.string.popwindow_for_10G_call_consume), text.getText().toString());
        notice.getContentView().findViewById(com.cmic.module_base.R.id.continue_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent screen = shadowOf(service).getNextStartedActivity();
        assertEquals(SmartMergeCallTranslucentActivity.class.getName(), screen.getComponent().getClassName());
        SmartMergeCallActivity call = Robolectric.buildActivity(SmartMergeCallTranslucentActivity.class, screen).setup().get();
        await(() -> call.getChronometer().getVisibility() == View.VISIBLE);
        // shown counts only visible TextViews, so the mobile data label must actually be on
        // screen.
        assertTrue(shown(call.getWindow().getDecorView(), app.getString(com.galratec.module_call.R.string.using_mobile_data)));
        call.getPresenter().declineCall();
        await(call::isFinishing);
    }

    /** A call connected on Wi-Fi does not say it is using mobile data. */
    @Test
    public void callConnectedOnWifiShowsNoMobileDataLabel() throws Exception {
        onNetwork(RuntimeEnvironment.getApplication(), android.net.NetworkCapabilities.TRANSPORT_WIFI);
        SmartMergeCallActivity call = dialAndConnect(false);
        // The same check negated: no visible TextView shows the mobile data label.
        assertTrue(!shown(call.getWindow().getDecorView(), call.getString(com.galratec.module_call.R.string.using_mobile_data)));
    }

    /** On Wi-Fi a network voice call chosen on the chooser is placed at once, with no data-use notice. */
    @Test
    public void chooserCallOnWifiIsPlacedAtOnce() throws Exception {
        RcsService service = signedInService();
        onNetwork(RuntimeEnvironment.getApplication(), android.net.NetworkCapabilities.TRANSPORT_WIFI);
        voiceCallChosenOnTheChooser(RuntimeEnvironment.getApplication());
        // On Wi-Fi the chooser's result starts the call screen directly, with no popup in between.
        Intent screen = shadowOf(service).getNextStartedActivity();
        assertEquals(SmartMergeCallTranslucentActivity.class.getName(), screen.getComponent().getClassName());
    }

    /** The number typed on the calls screen's dial pad, called by the chooser's network voice call. */
    private static void voiceCallChosenOnTheChooser(Application app) {
        // Asking each time makes the voice call tap open the chooser for a result.
        com.fendarel.constvalue.CallTypeSettingUtil.saveSelectStatus(com.fendarel.constvalue.CallTypeSettingUtil.CALL_ALWAYS_ASK);
        CallRecordsListActivity dialer = Robolectric.buildActivity(CallRecordsListActivity.class).setup().get();
        dialer.findViewById(com.galratec.module_call.R.id.ll_t9_keyboard).performClick();
        com.galratec.module_call.ui.view.T9Keyboard pad = dialer.findViewById(com.galratec.module_call.R.id.t9Keyboard);
        pad.getT9InputView().setText(NUMBER);
        pad.findViewById(com.galratec.module_call.R.id.ivVoiceCall).performClick();

        // The chooser's intent is used both to build the chooser and to match the result handed
        // back.
        Intent asked = shadowOf(dialer).getNextStartedActivityForResult().intent;
        CallTypeSelectActivity chooser = Robolectric.buildActivity(CallTypeSelectActivity.class, asked).setup().get();
        findButton(chooser.getWindow().getDecorView(), app.getString(com.galratec.module_call.R.string.net_voice_call)).performClick();
        // The chooser's result is passed back by hand, because Robolectric does not route results
        // between the two activities.
        shadowOf(dialer).receiveResult(asked, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A connected video call shows the video layout with the peer's video and the local preview. */
    @Test
    public void dialedVideoCallConnectsWithVideo() throws Exception {
        SmartMergeCallActivity call = dialAndConnect(true);
        assertEquals(SmartMergeCallActivity.MAIN_VIEW_VIDEO, call.getMainViewMode());
        // The main view has three children in video mode, against one in voice mode.
        assertEquals(3, call.getMainView().getChildCount());
        call.getPresenter().declineCall();
        await(call::isFinishing);
    }

    /** A connected voice call switches to video and back through the engine; the call time runs on. */
    @Test
    public void connectedCallSwitchesToVideoAndBack() throws Exception {
        SmartMergeCallActivity call = dialAndConnect(false);
        int sess = ReflectionHelpers.getField(call.getPresenter(), "mCurSessId");
        // The timer base is kept to show that switching media does not restart the call time.
        long base = call.getChronometer().getBase();
        View root = call.getWindow().getDecorView();
        findButton(root, "切到视频").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The switch reaches the engine session, not just the layout.
        assertTrue(MtcCall.Mtc_SessHasVideo(sess));
        assertEquals(SmartMergeCallActivity.MAIN_VIEW_VIDEO, call.getMainViewMode());
        assertEquals(3, call.getMainView().getChildCount());

        findButton(root, "切到语音").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!MtcCall.Mtc_SessHasVideo(sess));
        assertEquals(SmartMergeCallActivity.MAIN_VIEW_VOICE, call.getMainViewMode());
        assertEquals(1, call.getMainView().getChildCount());
        assertEquals(base, call.getChronometer().getBase());
        call.getPresenter().declineCall();
        await(call::isFinishing);
    }

    /** The peer of a connected voice call asks to switch to video: accepting it answers the engine and shows video. */
    @Test
    public void peersVideoRequestIsAcceptedThroughTheEngine() throws Exception {
        SmartMergeCallActivity call = dialAndConnect(false);
        int sess = ReflectionHelpers.getField(call.getPresenter(), "mCurSessId");
        // The engine raises the peer's request to add video, and the screen answers it with a
        // dialog.
        MtcCall.peerAddVideo(sess);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        // Pressing OK accepts the request; the engine session then has video.
        asked.findViewById(com.galratec.module_call.R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MtcCall.Mtc_SessHasVideo(sess));
        assertEquals(SmartMergeCallActivity.MAIN_VIEW_VIDEO, call.getMainViewMode());
        call.getPresenter().declineCall();
        await(call::isFinishing);
    }

    /**
     * The shared whiteboard over a connected call: opened from the call screen (the peer is told), a stroke drawn
     * on it goes to the peer through the engine, the peer's stroke is drawn on it, and the peer's exit closes it.
     */
    @Test
    public void whiteboardOverAConnectedCallSendsAndDrawsStrokes() throws Exception {
        SmartMergeCallActivity call = dialAndConnect(true);
        int sess = ReflectionHelpers.getField(call.getPresenter(), "mCurSessId");
        findButton(call.getWindow().getDecorView(), "共享白板").performClick();
        assertEquals(View.VISIBLE, call.getDoodleLayer().getVisibility());
        DoodleLayout board = (DoodleLayout) call.getDoodleLayer().getChildAt(0);
        View surface = board.getChildAt(0);
        // A down event at (10,20) and an up event 16 ms later at (30,40) make one stroke on the
        // drawing surface.
        long t = android.os.SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, 30f, 40f, 0));

        // A JCDoodle with an empty callback is used only to parse and build wire strings.
        JCDoodle wire = JCDoodle.create(a -> { });
        List<String> sent = MtcCall.sentInfo(sess);
        // Two info messages were sent: the show message when the board opened, then the stroke.
        assertEquals(2, sent.size());
        assertEquals(JCDoodleAction.TYPE_SHOW, wire.doodleActionFromString(sent.get(0)).getActionType());
        JCDoodleAction stroke = wire.doodleActionFromString(sent.get(1));
        assertEquals(JCDoodleAction.TYPE_DRAW, stroke.getActionType());
        // The stroke's second point holds the up event's y value, 40.0, as a string at index 2.
        assertEquals("40.0", stroke.getIntervalPointList().get(1).get(2));

        // Feeding the stroke back as the peer's adds a second stroke, so the count is 2: the local
        // one and the peer's.
        MtcCall.peerInfo(sess, sent.get(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, board.getStrokeCount());
        // An exit action from the peer hides the doodle layer.
        MtcCall.peerInfo(sess, wire.stringFromDoodleAction(new JCDoodleAction.Builder(JCDoodleAction.TYPE_EXIT).build()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, call.getDoodleLayer().getVisibility());
        call.getPresenter().declineCall();
        await(call::isFinishing);
    }

    /**
     * The active network is a mobile data or Wi-Fi one, and the UI sees the user signed in (LoginUtils after action 1001 with
     * state 2: its observer is on the UI observer manager of the test that first made it).
     */
    private void onNetwork(Application app, int transport) {
        // Saved before the override, for tearDown to restore.
        mUiLoginState = com.cmic.module_main.utils.LoginUtils.getInstance().getLoginState();
        ReflectionHelpers.setField(com.cmic.module_main.utils.LoginUtils.getInstance(), "mLoginState", 2);
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        // The capabilities are attached to the current active network, so code that reads that
        // network sees the chosen transport.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    // Requires a whole-text match on a shown view, so hidden labels do not count.
    private static boolean shown(View v, String text) {
        if (v instanceof android.widget.TextView && v.isShown() && text.contentEquals(((android.widget.TextView) v).getText())) {
            return true;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (shown(((android.view.ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    // Returns the first Button, depth first, whose whole text equals text, or null when none
    // matches.
    private static android.widget.Button findButton(View v, String text) {
        if (v instanceof android.widget.Button && text.contentEquals(((android.widget.Button) v).getText())) {
            return (android.widget.Button) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.Button b = findButton(((android.view.ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
