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
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmic.module_base.R;
import com.fendarel.module.proxys.modulemain.DefaultModule;
import com.fendarel.module.proxys.modulemain.IMainServer;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.galratec.module_call.logic.BusinessCallLogic;
import com.galratec.module_call.ui.activity.MultiVideoActivity;
import com.galratec.module_call.ui.multipartycall.MultipartyCallActivity;
import com.ixvono.business.service.RcsService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * A normal (SIM) call from a screen of the app: with the phone permissions it dials the number;
 * an empty number or one with * or # is refused with a hint. A multiparty call opens the conference screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRecordsUtilsTest {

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
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    /** The main module reporting a finished sign-in (login state 2). */
    private static void signedIn() {
        final IMainServer base = new DefaultModule().getServiceInterface();
        MainProxy.g.setModule(new DefaultModule() {
            @Override
            public IMainServer getServiceInterface() {
                return (IMainServer) Proxy.newProxyInstance(IMainServer.class.getClassLoader(), new Class<?>[]{IMainServer.class},
                        (p, m, a) -> "getLoginState".equals(m.getName()) ? 2 : m.invoke(base, a));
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

        assertFalse(CallRecordsUtils.normalCall(screen, "*#06#"));
        assertEquals(app.getString(R.string.normal_call_num_err), ShadowToast.getTextOfLatestToast());

        assertTrue(CallRecordsUtils.normalCall(screen, "10086"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertNotNull(call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    /** A multiparty call (as a chatbot card or the contact selector starts it) opens the conference screen once signed in. */
    @Test
    public void aMultipartyCallOpensTheConferenceScreenWithTheNumbers() throws Exception {
        Screen screen = screen();
        ArrayList<String> numbers = new ArrayList<>(Arrays.asList("13900000001", "13900000002"));
        CallRecordsUtils.multipartyCall(screen, "甲,乙", numbers, 0);
        assertNull(shadowOf(screen).getNextStartedActivity()); // not signed in: only a hint

        signedIn();
        CallRecordsUtils.multipartyCall(screen, "甲,乙", numbers, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(MultipartyCallActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(numbers, open.getStringArrayListExtra("multiparty_participant_numbers"));
        assertEquals("甲,乙", open.getStringExtra("multiparty_participant_names"));
    }

    /** A multi-party video call (enterprise page, contact selector) goes as action 239 to the RCS service, which opens the video screen. */
    @Test
    public void aMultiVideoCallGoesThroughTheServiceToTheVideoScreen() throws Exception {
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
        ReflectionHelpers.setStaticField(BusinessCallLogic.class, "sCallLogic", null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        RcsService service = Robolectric.buildService(RcsService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app.getPackageName(), IPCUtils.SERVICE_CLASS),
                service.onBind(new Intent("com.cmic.chatbotapp.business.service.RcsService")));
        Screen screen = screen();
        signedIn();

        CallRecordsUtils.multiVideoCall(screen, new ArrayList<>(Arrays.asList("13900000011", "13900000012")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(service).getNextStartedActivity();
        assertEquals(MultiVideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getParcelableArrayListExtra("number").size());
    }
}
