package com.cmcc.cmrcs.android.ui.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.cmcc.sso.plugin.AuthHelperImpl;
import com.cmcc.sso.plugin.SsoServerStandIn;
import com.cmic.module_main.utils.LoginUtils;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.ixvono.common.utils.ApplicationUtils;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Signed in as a finished login leaves it, the RCS token coming from the sign-in stand-in. */
final class SignedIn {
    private SignedIn() {
    }

    static SsoServerStandIn as(Application app, String number) throws Exception {
        MainProxy.g.setModule(null);
        SharePreferenceUtils.setDBParam("login_info", app, "login_account", number);
        ApplicationUtils.setMobileByLogin(app, number);
        LoginUtils.getInstance().reset(false);
        LoginUtils.getInstance().setLoginOut(false);
        ReflectionHelpers.setStaticField(com.ixvono.core.cmccauth.AuthWrapper.class, "mAuthWrapper", null);
        // The server is started after the cached state is cleared, and it is returned still
        // running; the caller owns it.
        SsoServerStandIn sso = new SsoServerStandIn(0).start();
        app.getSharedPreferences(AuthHelperImpl.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AuthHelperImpl.KEY_SERVER_URL, sso.getBaseUrl()).commit();
        return sso;
    }

    /**
     * Checks up to 150 times, sleeping 50 ms and idling the main looper each round (about 7.5 s in
     * all), so callbacks posted to the main thread can run. It throws only if the condition is
     * still false after the last round.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
