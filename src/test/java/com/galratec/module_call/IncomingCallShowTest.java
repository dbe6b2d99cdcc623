/*
 * Drives the call module through ordinary phone-state broadcasts under Robolectric and watches
 * what it puts on screen. For a marked stranger's ringing number, that is an overlay window naming
 * the number. For an enterprise colleague, it is the hang-up card activity opened once the call
 * goes idle. Both tests poll the main looper against a ten-second wall-clock limit and search view
 * trees with shows. The call module proxy and the show manager's static instance are cleared
 * before each test, and signedIn swaps the main module so the signed-in number is fixed.
 */
package com.galratec.module_call;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zentezo.strangecallssdk.bean.MarkNumber;
import com.zentezo.strangecallssdk.db.dao.CacheMarkNumberDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallShowTest {

    /** The call module as the program loads it (by name, through CallProxy), not a fallback left by another test. */
    @Before
    public void loadCallModule() {
        // Clearing the module lets CallProxy load the call module by name again instead of keeping
        // whatever an earlier test set.
        com.fendarel.module.proxys.modulecall.CallProxy.g.setModule(null);
        // the show manager keeps the context it was first made with (an earlier test's application)
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.galratec.module_call.precall.manager.AndCallShowManager.class, "mManager", null);
    }

    /**
     * Depth-first search of a view tree that returns true at the first TextView whose text
     * contains text as a substring, so a longer text holding the number also matches; a view that
     * is neither a TextView nor a ViewGroup ends its branch with false.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A normal phone call rings from a number users marked as a stranger's: the phone-state broadcast reaches the
     * call module, which shows the number over the screen (overlay permission granted, show switch on).
     */
    @Test
    public void ringingStrangerNumberIsShownOverTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // These are the two gates the overlay needs: drawing over other apps, and reading the
        // phone state.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Seed the local mark cache with the ringing number so the lookup finds it there.
        MarkNumber mark = new MarkNumber();
        mark.number = "02088880000";
        mark.markContent = "快递";
        mark.markSource = "server";
        mark.markTotal = 9;
        mark.logo = "";
        new CacheMarkNumberDao(app).saveData(mark);

        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony state and the broadcast's extras both say ringing, so code that checks
        // either one sees the same call.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        Intent ringing = new Intent("android.intent.action.PHONE_STATE")
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "02088880000");
        app.sendBroadcast(ringing);

        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Poll for up to ten seconds: each pass advances the main looper 100 ms of its clock,
        // sleeps 10 ms of real time so other threads can progress, then checks every view added
        // through the WindowManager.
        long end = System.currentTimeMillis() + 10000;
        boolean shown = false;
        while (!shown && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
            // Robolectric's window manager shadow records the views added to it, and the overlay
            // is one of them.
            List<View> views = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
            for (View v : views) {
                shown |= shows(v, "02088880000");
            }
        }
        assertTrue("the incoming number is shown over the screen", shown);
    }

    /**
     * A colleague's normal phone call rings and ends: after it the hang-up card opens with the colleague's fields
     * the enterprise's display template ("01") names, in its order, looked up in the enterprise directory.
     */
    @Test
    public void hangUpCardShowsTheCallingColleague() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Directory with enterprise e1 and two members, plus display template "01" giving position
        // the value "2" and userName the value "1"; the card is expected to list name then
        // position, so the fields follow those numbers.
        com.ixvono.business.http.ErpServerStandIn erp = new com.ixvono.business.http.ErpServerStandIn(0).start()
                .addEnterprise("e1", "示例公司").addDepartment("e1", "d1", "", "销售部")
                .addMember("e1", "d1", "张伟", "13800000000", "经理")
                .addMember("e1", "d1", "王芳", "13900000002", "主管")
                .addDisplayContent("e1", "01", "position", "2").addDisplayContent("e1", "01", "userName", "1");
        try {
            // Point enterprise requests at the local server before anything reads the address.
            com.ixvono.common.utils.SharePreferenceUtils.setDBParam(app,
                    com.ixvono.business.util.ErpRequestUtils.PREF_ADDRESS, erp.getUrl());
            // The signed-in account is the first member, and the caller is the second.
            signedIn("13800000000");
            TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
            app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                    .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                    .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13900000002"));
            // Idle between the two broadcasts so the module handles the ringing state before the
            // idle one arrives.
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
            app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                    .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));

            // Drain started activities one at a time until the card appears, skipping any other
            // activity started along the way; the wait is bounded at ten seconds.
            Intent card = null;
            long end = System.currentTimeMillis() + 10000;
            while (card == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(10);
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && com.galratec.module_call.ui.activity.CustomCardDialogActivity.class.getName()
                        .equals(next.getComponent().getClassName())) {
                    card = next;
                }
            }
            assertTrue("the hang-up card opens", card != null);
            // key_info_list carries the values in template order: userName (1) first, then
            // position (2).
            org.junit.Assert.assertEquals(java.util.Arrays.asList("王芳", "主管"),
                    card.getStringArrayListExtra("key_info_list"));
            // Build the card from that intent to check the values actually reach its views.
            android.app.Activity shown = org.robolectric.Robolectric.buildActivity(
                    com.galratec.module_call.ui.activity.CustomCardDialogActivity.class, card).setup().get();
            assertTrue(shows(shown.getWindow().getDecorView(), "王芳") && shows(shown.getWindow().getDecorView(), "主管"));
        } finally {
            // Always stop the server and drop the replaced main module, so later tests get the
            // default one again.
            erp.stop();
            com.fendarel.module.proxys.modulemain.MainProxy.g.setModule(null);
        }
    }

    /** The signed-in user as the main module reports it after sign-in. */
    private static void signedIn(final String number) {
        // The proxy answers getLoginUserName with number and forwards every other call to the
        // default server, so only the signed-in name changes.
        final com.fendarel.module.proxys.modulemain.IMainServer base =
                new com.fendarel.module.proxys.modulemain.DefaultModule().getServiceInterface();
        final com.fendarel.module.proxys.modulemain.IMainServer server = (com.fendarel.module.proxys.modulemain.IMainServer)
                java.lang.reflect.Proxy.newProxyInstance(com.fendarel.module.proxys.modulemain.IMainServer.class.getClassLoader(),
                        new Class<?>[]{com.fendarel.module.proxys.modulemain.IMainServer.class},
                        (proxy, method, args) -> "getLoginUserName".equals(method.getName()) ? number : method.invoke(base, args));
        // Install the proxy as the main module's service; the calling test's finally block resets
        // it.
        com.fendarel.module.proxys.modulemain.MainProxy.g.setModule(new com.fendarel.module.proxys.modulemain.DefaultModule() {
            @Override
            public com.fendarel.module.proxys.modulemain.IMainServer getServiceInterface() {
                return server;
            }
        });
    }
}
