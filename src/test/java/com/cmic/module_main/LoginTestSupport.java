/*
 * Shared fixtures for the login tests: granted permissions, a SIM, the sign-in server, the
 * service's reports and module recorders. Two pieces of state live for the whole JVM.
 * sSignInServer is created once and reused. RESTORE collects the undo actions for proxies that
 * record replaced. Tests call cleanUp first and last, call signInServer before building activities
 * so the SDK reads the server URL, and call record before the code under test runs. settle and
 * waitFor advance real threads and Robolectric's paused main looper together.
 */
package com.cmic.module_main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import android.content.Intent;

import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.sso.plugin.AuthHelperImpl;
import com.cmcc.sso.plugin.SsoServerStandIn;
import com.fendarel.module.base.Module;
import com.fendarel.module.proxys.modulemessage.IMessageUI;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import org.robolectric.shadows.ShadowSubscriptionManager;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The device a login test runs on: the permissions granted at the prompt, a SIM, the sign-in server. */
final class LoginTestSupport {

    private LoginTestSupport() {
    }

    static void grantAll(Application app) throws Exception {
        // Grants exactly the permissions the app's manifest requests, read through
        // GET_PERMISSIONS.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** One SIM in slot 0 with the given IMSI (46000... is the home operator) and number, the default data card. */
    static void insertSim(Application app, String imsi, String number) {
        // Subscription id 1 ties together the SubscriptionManager entry, the default data
        // subscription and the telephony manager.
        int subId = 1;
        SubscriptionManager sm = (SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        shadowOf(sm).setActiveSubscriptionInfos(ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder()
                .setId(subId).setSimSlotIndex(0).setNumber(number).buildSubscriptionInfo());
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(subId);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId(imsi);
        // The operator is the IMSI's first five digits, so "460001234567890" gives "46000".
        shadowOf(tm).setSimOperator(imsi.substring(0, 5));
        shadowOf(tm).setLine1Number(number);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // Lookups made for subscription 1 get this same shadowed manager, so they read the same
        // IMSI, operator and number.
        shadowOf(tm).setTelephonyManagerForSubscriptionId(subId, tm);
    }

    /**
     * Created on first use and reused by every later test; nothing here stops it.
     */
    private static SsoServerStandIn sSignInServer;

    /**
     * The sign-in server stand-in on a free port, one for the test run (the sign-in SDK keeps its
     * helper across tests), the app's sign-in setting pointed at it.
     */
    static synchronized SsoServerStandIn signInServer(Application app) throws Exception {
        if (sSignInServer == null) {
            sSignInServer = new SsoServerStandIn(0).start();
        }
        // commit writes synchronously, so the URL is stored before the helper below reads it.
        app.getSharedPreferences(AuthHelperImpl.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AuthHelperImpl.KEY_SERVER_URL, sSignInServer.getBaseUrl()).commit();
        // the SDK's helper outlives a test's application: bound again to this one, as at start-up
        new com.cmcc.sso.sdk.auth.AuthnHelper(app);
        return sSignInServer;
    }

    /** Lets worker threads answer and the main looper run what they post, for about ms milliseconds. */
    static void settle(long ms) throws InterruptedException {
        // Each step sleeps 100 ms of real time for worker threads, then runs 100 ms of the main
        // looper. The count rounds up, so ms=250 runs three steps, about 300 ms.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Settles until the condition holds or about ms milliseconds have passed; gives the condition. */
    static boolean waitFor(java.util.function.BooleanSupplier condition, long ms) throws InterruptedException {
        // The condition is checked before every step, so a condition already true returns at once;
        // the final check reports the result after a timeout.
        for (long t = 0; t < ms && !condition.getAsBoolean(); t += 100) {
            settle(100);
        }
        return condition.getAsBoolean();
    }

    /**
     * The RCS service's login report to the app (BusinessLoginLogic.notifyLoginStateToApp), which the
     * engine gives once it has registered: action 1001 with the login state. (The engine stand-in
     * does not yet register under Robolectric: RcsService's SDK init fails, see requests/core.md.)
     */
    static void reportLoginState(int state) throws InterruptedException {
        Intent report = new Intent(UIObserverManager.ACTION_UI_OBSERVER);
        report.putExtra("action", 1001);
        report.putExtra("loginState", state);
        report.putExtra("loginStateCode", 200);
        report(report);
    }

    /** The service's logout report (BusinessLoginLogic.notifyAppLogout), the session's cache cleared. */
    static void reportLogout() throws InterruptedException {
        Intent report = new Intent(UIObserverManager.ACTION_UI_OBSERVER);
        report.putExtra("action", 7);
        report.putExtra("CLEAN_CACHE", true);
        report(report);
    }

    private static void report(Intent report) throws InterruptedException {
        // as the observer manager's receiver hands it on (the receiver stays with the first test's application)
        UIObserverManager.getInstance().dispatch(report);
        // Lets the listeners' follow-up work run before the caller asserts.
        settle(300);
    }

    /**
     * Undo actions added by record, one per replaced proxy.
     */
    private static final List<Runnable> RESTORE = new ArrayList<>();

    /**
     * After a test: every proxy a recorder replaced gets its module back, and the login util (a
     * process-wide singleton, like the proxies) forgets the test's login.
     */
    static void cleanUp() {
        // Runs newest first: if a proxy was recorded twice, the later restore gives back the first
        // recorder, and the earlier one then gives back the original module.
        for (int i = RESTORE.size() - 1; i >= 0; i--) {
            RESTORE.get(i).run();
        }
        RESTORE.clear();
        com.cmic.module_main.utils.LoginUtils.getInstance().reset(false);
    }

    /** The message module's screens replaced by a recorder; the names of the calls made on them. */
    static List<String> recordMessageScreens() {
        return record(MessageProxy.g, IMessageUI.class, true);
    }

    /**
     * Sets into the proxy a module whose screen (ui) or service side only notes the calls made on it,
     * the other side staying the proxy's present module; hands back the list of method names, in order.
     */
    @SuppressWarnings("unchecked")
    static <UI, S> List<String> record(final com.fendarel.module.base.Proxy<UI, S> proxy, Class<?> type, final boolean ui) {
        // Synchronized because the recorded calls may come from worker threads while the test
        // reads the list.
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        final Object recorder = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (p, method, args) -> {
                    calls.add(method.getName());
                    Class<?> r = method.getReturnType();
                    // A primitive return type gets a non-null default, false for boolean and 0
                    // otherwise; all other calls return null.
                    if (r == boolean.class) return false;
                    if (r.isPrimitive() && r != void.class) return 0;
                    return null;
                });
        // The module is captured before it is replaced, so both the restore action and the side
        // that is not recorded use it.
        final Module<UI, S> previous = proxy.getProxy();
        RESTORE.add(() -> proxy.setModule(previous));
        proxy.setModule(new Module<UI, S>() {
            @Override public String getName() { return "recording"; }
            @Override public int getVersion() { return 0; }
            // ui picks which side records; the other side keeps delegating to the previous module.
            @Override public UI getUiInterface() { return ui ? (UI) recorder : previous.getUiInterface(); }
            @Override public S getServiceInterface() { return ui ? previous.getServiceInterface() : (S) recorder; }
        });
        return calls;
    }
}
