/*
 * Sets up and tears down what the enterprise tests share: start and stop form a pair that every
 * test class calls in @Before and @After, and await is their way of waiting for asynchronous work.
 * start must run before any page or service is used, because it writes the server address and the
 * signed-in state those read. await advances the paused main looper in steps and stops as soon as
 * the condition holds, with a limit of 10 seconds.
 */
package com.galratec.module_enterprise;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.galratec.module_enterprise.bean.EnterpriseServerSetting;
import com.galratec.module_enterprise.stub.OaServerStandIn;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.cmic.module_main.utils.LoginUtils;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the OA server stand-in on a free port, points the app's setting at it and signs a user in. */
public final class OaServerSupport {

    /**
     * The number start signs in, which tests also pass to addTeam as an owner or member.
     */
    public static final String PHONE = "13800138000";

    private OaServerSupport() {
    }

    public static OaServerStandIn start(Application app) throws IOException {
        // Port 0 lets the operating system choose the port; baseUrl then reports the actual
        // address stored under EnterpriseServerSetting.KEY.
        OaServerStandIn server = OaServerStandIn.start(0);
        SharePreferenceUtils.setDBParam(app, EnterpriseServerSetting.KEY, server.baseUrl());
        // signed in, as a finished login leaves it (account under login_info, logged-out flag cleared)
        MainProxy.g.setModule(null);
        SharePreferenceUtils.setDBParam("login_info", app, "login_account", PHONE);
        LoginUtils.getInstance().reset(false);
        LoginUtils.getInstance().setLoginOut(false);
        try {
            // Grants every permission the app's manifest requests, read from the package info, so
            // tests need not list them one by one.
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    public static void stop(OaServerStandIn server) {
        server.stop();
        // reset(true) signs the user out, so the next test starts from no login.
        LoginUtils.getInstance().reset(true);
    }

    /** Runs the main looper (the requests are signed and sent from it, pages post their work) until the condition holds. */
    public static void await(String what, BooleanSupplier condition) {
        // The deadline is 10 000 ms after the call.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // idleFor moves the paused main-looper clock ahead 50 ms and runs every task that
            // falls due, delayed ones included, so a task posted 4 s ahead runs after about 80
            // rounds. The 20 ms real sleep that follows gives background HTTP threads time to
            // answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}
