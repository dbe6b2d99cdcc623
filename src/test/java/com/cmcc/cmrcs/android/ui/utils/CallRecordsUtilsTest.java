/*
 * Tests calling from app screens. Screen is an empty BaseActivity subclass, so utilities that need
 * an app activity have one. screen() grants every permission the manifest requests, plus the call
 * and phone-state permissions, before building that activity. signedIn swaps the main module for a
 * proxy that reports login state 2 and the user ME, and tearDown clears the module so other tests
 * do not see a signed-in user. The tests cover a normal SIM call, a multiparty call from a contact
 * page that depends on remaining minutes, and a multi-video call routed through an in-process RCS
 * service.
 */
package com.cmcc.cmrcs.android.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmic.module_base.R;
import com.fendarel.constvalue.ContactModuleConst;
import com.fendarel.module.proxys.modulemain.DefaultModule;
import com.fendarel.module.proxys.modulemain.IMainServer;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.galratec.module_call.logic.BusinessCallLogic;
import com.galratec.module_contact.activitys.ContactDetailActivity;
import com.galratec.module_call.ui.activity.MultiVideoActivity;
import com.galratec.module_call.ui.multipartycall.MultipartyCallActivity;
import com.ixvono.business.service.RcsService;
import com.ixvono.common.utils.SharePreferenceUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * A normal (SIM) call from a screen of the app: with the phone permissions it dials the number;
 * an empty number or one with * or # is refused with a hint. Multiparty voice and video calls.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRecordsUtilsTest {
    /**
     * ME is both the login user that signedIn reports and the prefix of the minutes preference key
     * used below.
     */
    private static final String ME = "13800000000";

    /**
     * The empty overrides only satisfy BaseActivity, because the tests need no views on this
     * screen.
     */
    public static class Screen extends BaseActivity {
        @Override
        protected void findViews() {
        }

        @Override
        protected void init() {
        }

        @Override
        public void onClick(android.view.View v) {
        }
    }

    private static Screen screen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the permissions the package declares so that all of them can be granted before any
        // screen checks them at start-up.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    /** The main module reporting a finished sign-in (login state 2). */
    private static void signedIn() {
        // The default module's interface is captured once, and the proxy forwards every other call
        // to it.
        final IMainServer base = new DefaultModule().getServiceInterface();
        MainProxy.g.setModule(new DefaultModule() {
            @Override
            public IMainServer getServiceInterface() {
                // Each getServiceInterface call builds a new dynamic proxy. The proxy answers
                // getLoginState with 2 and getLoginUserName with ME, and passes every other method
                // to base by reflection.
                return (IMainServer) Proxy.newProxyInstance(IMainServer.class.getClassLoader(), new Class<?>[]{IMainServer.class},
                        (p, m, a) -> "getLoginState".equals(m.getName()) ? 2
                                : "getLoginUserName".equals(m.getName()) ? ME : m.invoke(base, a));
            }
        });
    }

    @After
    public void tearDown() {
        MainProxy.g.setModule(null);
    }

    @Test
    public void aNormalCallDialsTheNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screen screen = screen();

        // A number containing * or # returns false and shows the error toast, and no call is
        // started.
        assertFalse(CallRecordsUtils.normalCall(screen, "*#06#"));
        assertEquals(app.getString(R.string.normal_call_num_err), ShadowToast.getTextOfLatestToast());

        assertTrue(CallRecordsUtils.normalCall(screen, "10086"));
        // Idles the looper so any posted start of the call activity runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertNotNull(call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number becomes a tel: URI under ACTION_CALL, which places the call directly and
        // relies on the CALL_PHONE permission granted in screen().
        assertEquals("tel:10086", call.getDataString());
    }

    /**
     * A multiparty call from a contact's page: without call minutes only a tip; with minutes the first-use
     * tip, then the conference screen with the contact's number.
     */
    @Test
    public void aMultipartyCallFromAContactWantsMinutesThenOpensTheConference() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // screen() is called here only for its permission grants; the returned activity is not
        // used.
        screen();
        signedIn();
        Intent show = new Intent(app, ContactDetailActivity.class)
                .putExtra(ContactModuleConst.CONTACT_NUMBER, "13900000001").putExtra(ContactModuleConst.CONTACT_NAME, "甲");
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, show).setup().get();
        View call = detail.findViewById(com.galratec.module_contact.R.id.btn_andfetion_call);

        // With no minutes stored, the tap shows only the duration tip and starts nothing.
        call.performClick();
        assertEquals(app.getString(com.galratec.module_contact.R.string.contact_detail_duration_tip),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The minutes key is the login number followed by "multi_call_duration_left". A positive
        // value lets the call go ahead.
        SharePreferenceUtils.setParam(app, ME + "multi_call_duration_left", 30);
        call.performClick();
        // The positive button of the first-use tip continues on to the conference screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MultipartyCallActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Arrays.asList("13900000001"), open.getStringArrayListExtra("multiparty_participant_numbers"));
    }

    /** A multi-party video call (enterprise page, contact selector) goes as action 239 to the RCS service, which opens the video screen. */
    @Test
    public void aMultiVideoCallGoesThroughTheServiceToTheVideoScreen() throws Exception {
        // Both singletons are reset so that the IPC helper binds anew to the service registered
        // below and the call logic is rebuilt.
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
        ReflectionHelpers.setStaticField(BusinessCallLogic.class, "sCallLogic", null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        RcsService service = Robolectric.buildService(RcsService.class).create().get();
        // Robolectric hands this in-process service's binder to any bind aimed at the IPC helper's
        // service component, so messages pass through the real service without a separate process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app.getPackageName(), IPCUtils.SERVICE_CLASS),
                service.onBind(new Intent("com.cmic.chatbotapp.business.service.RcsService")));
        Screen screen = screen();
        signedIn();

        CallRecordsUtils.multiVideoCall(screen, new ArrayList<>(Arrays.asList("13900000011", "13900000012")));
        shadowOf(Looper.getMainLooper()).idle();
        // The video screen is started by the service, so it is read from the service's shadow and
        // not from the screen's.
        Intent open = shadowOf(service).getNextStartedActivity();
        assertEquals(MultiVideoActivity.class.getName(), open.getComponent().getClassName());
        // Both selected numbers reach the video screen in the "number" list.
        assertEquals(2, open.getParcelableArrayListExtra("number").size());
    }
}
