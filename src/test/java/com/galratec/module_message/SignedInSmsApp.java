/*
 * A JUnit rule that, before each test, grants the SMS, storage, contacts and phone-state
 * permissions, makes the app's own package the default SMS package, and clears the sign-out flag
 * held by LoginUtils. After the test it writes back the flag it found, so no test leaves its
 * sign-in state to the next.
 */
package com.galratec.module_message;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.cmic.module_main.utils.LoginUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;

/** The app as the message screens need it in a test: SMS permissions granted, the default SMS app (its gate lets them through), signed in; the sign-out state is restored afterwards. */
public final class SignedInSmsApp extends ExternalResource {
    /**
     * The sign-out flag as before() found it, kept so after() can put it back.
     */
    private boolean mWasLoggedOut;

    @Override
    protected void before() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        // Read before the flag is cleared; read after setLoginOut(false), it would always hand
        // false back to after().
        mWasLoggedOut = LoginUtils.getInstance().getLoginOutState();
        LoginUtils.getInstance().setLoginOut(false);
    }

    @Override
    protected void after() {
        LoginUtils.getInstance().setLoginOut(mWasLoggedOut);
    }
}
