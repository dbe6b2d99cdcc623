package com.galratec.module_aboutme.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;

import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.sso.plugin.AuthHelperImpl;
import com.cmcc.sso.plugin.SsoServerStandIn;
import com.cmic.module_main.utils.LoginUtils;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.model.MyProfileModel;
import com.galratec.module_aboutme.utils.MyProfileUtils;
import com.ixvono.business.http.XcapServerStandIn;
import com.ixvono.business.logic.BusinessPersonalProfileLogic;
import com.ixvono.common.utils.ApplicationUtils;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Editing my profile: the changed name is written to the profile server and, once it answers, kept locally. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileSaveTest {

    /**
     * The logged-in number; it is also part of the path under which the profile server holds the
     * card, read back in the first test.
     */
    private static final String NUMBER = "13800000000";
    private Application app;
    private XcapServerStandIn profiles;
    private SsoServerStandIn sso;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the app's pages open only with the permissions the launcher asks for
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        // Port 0 lets the system choose a free port; the host and port actually bound are read
        // back and stored as the profile service address.
        profiles = new XcapServerStandIn(0).start();
        SharePreferenceUtils.setDBParam(app, "profileServiceAddres", "http://" + profiles.getHostAndPort());
        // Clearing the singleton makes the profile logic be created anew, so no instance built by
        // an earlier test with another address is reused.
        ReflectionHelpers.setStaticField(BusinessPersonalProfileLogic.class, "sInstance", null);
        // signed in, as a finished login leaves it
        MainProxy.g.setModule(null);
        SharePreferenceUtils.setDBParam("login_info", app, "login_account", NUMBER);
        ApplicationUtils.setMobileByLogin(app, NUMBER);
        // These two calls put the login helper into its signed-in state for this test; tearDown
        // undoes it with reset(true).
        LoginUtils.getInstance().reset(false);
        LoginUtils.getInstance().setLoginOut(false);
        // the RCS token comes from the sign-in stand-in; no token cached by an earlier test
        SharePreferenceUtils.setParam(MyApplication.getAppContext(), "profile_token", "");
        // The auth wrapper's static instance is cleared by reflection so no wrapper created by an
        // earlier test is reused for the token request.
        java.lang.reflect.Field auth = com.ixvono.core.cmccauth.AuthWrapper.class.getDeclaredField("mAuthWrapper");
        auth.setAccessible(true);
        auth.set(null, null);
        sso = new SsoServerStandIn(0).start();
        // commit writes synchronously, so the sign-in server URL is stored before the page is
        // built.
        app.getSharedPreferences(AuthHelperImpl.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AuthHelperImpl.KEY_SERVER_URL, sso.getBaseUrl()).commit();
        // The cache holds a given name and a company but no family name: the second test relies on
        // the given name showing alone, the first on the company surviving the save.
        MyProfileModel cached = new MyProfileModel();
        cached.setGivenName("梅梅");
        cached.setCompany("Example Co");
        MyProfileUtils.saveToLocal(app, cached);
    }

    @After
    public void tearDown() {
        profiles.stop();
        sso.stop();
        LoginUtils.getInstance().reset(true);
    }

    @Test
    public void changedNameIsSavedToTheServerAndLocally() throws Exception {
        UserProfileEditActivity page = Robolectric.buildActivity(UserProfileEditActivity.class).setup().get();
        // the page asks for a token when it starts
        await(() -> !TextUtils.isEmpty((String) SharePreferenceUtils.getParam(MyApplication.getAppContext(), "profile_token", "")));
        ((EditText) page.findViewById(R.id.edit_contact_name)).setText("李雷");
        page.findViewById(R.id.proflie_save).performClick();

        // The local copy is written only once the server has answered, so waiting on it also waits
        // for the upload; the server card, under the path built from NUMBER, must then hold both
        // the new name and the untouched company.
        await(() -> "李雷".equals(MyProfileUtils.readDataFromLocal(app).getGivenName()));
        String card = profiles.document("/org.openmobilealliance.cab-pcc/users/tel:+86" + NUMBER + "/index");
        assertTrue(card, card != null && card.contains("李雷") && card.contains("Example Co"));
    }

    @Test
    public void clearedNameIsRefused() throws Exception {
        UserProfileEditActivity page = Robolectric.buildActivity(UserProfileEditActivity.class).setup().get();
        await(() -> !TextUtils.isEmpty((String) SharePreferenceUtils.getParam(MyApplication.getAppContext(), "profile_token", "")));
        EditText name = page.findViewById(R.id.edit_contact_name);
        // only the given name is cached: it shows alone
        assertEquals("梅梅", name.getText().toString());
        name.setText("");
        page.findViewById(R.id.proflie_save).performClick();
        // Idling the main looper runs whatever the click posted, so the refusal toast exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.name_invalid), ShadowToast.getTextOfLatestToast());
        // The cache still holds the seeded given name, so nothing was saved.
        assertEquals("梅梅", MyProfileUtils.readDataFromLocal(app).getGivenName());
    }

    /** A name the server gave longer than the 40 the page allows can still be shortened from its start. */
    @Test
    public void overLongNameCanBeShortenedFromItsStart() throws Exception {
        // Starts from the profile seeded by setUp and replaces only the given name with 42
        // characters (26 capitals plus 16 lower-case letters), two over the page's limit of 40.
        MyProfileModel cached = MyProfileUtils.readDataFromLocal(app);
        cached.setGivenName("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnop");
        MyProfileUtils.saveToLocal(app, cached);
        UserProfileEditActivity page = Robolectric.buildActivity(UserProfileEditActivity.class).setup().get();
        await(() -> !TextUtils.isEmpty((String) SharePreferenceUtils.getParam(MyApplication.getAppContext(), "profile_token", "")));
        EditText name = page.findViewById(R.id.edit_contact_name);

        // Deleting the first character leaves 41 characters, still over the limit; the assertion
        // checks the edit is kept as typed rather than refused or cut further.
        name.getText().delete(0, 1);

        assertEquals("BCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnop", name.getText().toString());
    }

    /**
     * Polls up to 150 times, 100 ms apart (about 15 seconds in all), running pending main-looper
     * tasks after each sleep so results posted from background work are delivered; the final
     * assertion fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, done.getAsBoolean());
    }
}
