/*
 * Tests what SmsLoginActivity does on its own page before any login completes. This covers
 * declining the agreement, the agreement, help and language links, the per-number daily SMS-code
 * limit, refusing a wrong code, and the saved language. setUp first undoes earlier recorders and
 * login state. It then sets robolectric.bindRealServices, points the sign-in SDK at the shared
 * SsoServerStandIn, grants permissions and builds a fresh activity, in that order, so the activity
 * starts against this test's setup. tearDown clears the property and cleans up again, so nothing
 * leaks into other tests.
 */
package com.cmic.module_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.cmcc.sso.plugin.SsoServerStandIn;
import com.cmic.module_main.ui.activity.AgreementActivity;
import com.cmic.module_main.ui.activity.SmsLoginActivity;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.moduleaboutme.IAboutMeUI;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.fendarel.module.proxys.moduleenterprise.IEnterPriseUI;
import com.galratec.module_main.R;
import com.galratec.module_message.ShownText;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The SMS login page: the agreement gate, its links (agreement, help, language) and the per-number code quota. */
@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {

    private Application app;
    private SsoServerStandIn server;
    private SmsLoginActivity activity;

    @Before
    public void setUp() throws Exception {
        LoginTestSupport.cleanUp();
        // Set before the activity is built so the services the page binds see it, and cleared in
        // tearDown so later test classes do not inherit it.
        System.setProperty("robolectric.bindRealServices", "true");
        app = RuntimeEnvironment.getApplication();
        server = LoginTestSupport.signInServer(app);
        LoginTestSupport.grantAll(app);
        activity = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.bindRealServices");
        LoginTestSupport.cleanUp();
    }

    @Test
    public void declinedAgreementLogsNobodyIn() throws Exception {
        ((EditText) activity.findViewById(R.id.edt_phone_number)).setText("13800138001");
        ((EditText) activity.findViewById(R.id.edt_verify_sms)).setText("123456");
        // Login without the agreement read must first bring up the agreement dialog.
        activity.findViewById(R.id.btnLogin).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        // The negative button declines the agreement.
        agreement.findViewById(R.id.tv_negative_button).performClick();
        LoginTestSupport.settle(300);
        assertFalse(agreement.isShowing());
        // After declining, the agreement flag in login_info stays false and the login state stays
        // 0.
        assertFalse((Boolean) SharePreferenceUtils.getDBParam("login_info", app, "has_read_service_agreement", false));
        assertEquals(0, MainProxy.g.getServiceInterface().getLoginState());
    }

    @Test
    public void linksOpenTheAgreementHelpAndLanguagePages() throws Exception {
        // The enterprise and about-me UIs are replaced by recorders, so the pages the links open
        // are only noted by method name; cleanUp puts the real modules back.
        List<String> browser = LoginTestSupport.record(EnterPriseProxy.g, IEnterPriseUI.class, true);
        List<String> me = LoginTestSupport.record(AboutMeProxy.g, IAboutMeUI.class, true);

        activity.findViewById(R.id.agreement_tv).performClick();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertNotNull(agreement);
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());

        activity.findViewById(R.id.tv_help).performClick();
        activity.findViewById(R.id.privacy_text).performClick();
        // Help and privacy both go through jumpToBrowser, so exactly two such calls are expected.
        assertEquals(2, browser.stream().filter("jumpToBrowser"::equals).count());

        activity.findViewById(R.id.tv_language).performClick();
        // The language link hands off to the about-me module's language page.
        assertTrue(me.contains("goToChangeLanguageActivity"));
    }

    @Test
    public void codeRequestsStopAtTenANumberADay() throws Exception {
        String full = "13800138002";
        // A timestamp of now puts the count inside today's window. A count of 10 is already at the
        // limit, so the request is refused with a toast and never reaches the server.
        SharePreferenceUtils.setDBParam(app, "SMS-CODE-TIME-" + full, System.currentTimeMillis());
        SharePreferenceUtils.setDBParam(app, "SMS-CODE-COUNT-" + full, 10);
        ((EditText) activity.findViewById(R.id.edt_phone_number)).setText(full);
        activity.findViewById(R.id.get_sms).performClick();
        LoginTestSupport.settle(1000);
        assertEquals(app.getString(R.string.get_msg_code_fail), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSmsCode(full));

        String last = "13800138003";
        SharePreferenceUtils.setDBParam(app, "SMS-CODE-TIME-" + last, System.currentTimeMillis());
        // A count of 9 leaves one request: it reaches the server, and the stored count becomes 10.
        SharePreferenceUtils.setDBParam(app, "SMS-CODE-COUNT-" + last, 9);
        ((EditText) activity.findViewById(R.id.edt_phone_number)).setText(last);
        activity.findViewById(R.id.get_sms).performClick();
        LoginTestSupport.settle(1000);
        assertNotNull(server.lastSmsCode(last));
        assertEquals(10, SharePreferenceUtils.getDBParam(app, "SMS-CODE-COUNT-" + last, 0));
    }

    @Test
    public void aWrongCodeIsRefusedOnThePage() throws Exception {
        // With the agreement marked as read, login goes straight to the confirmation dialog.
        SharePreferenceUtils.setDBParam("login_info", app, "has_read_service_agreement", true);
        ((EditText) activity.findViewById(R.id.edt_phone_number)).setText("13800138004");
        activity.findViewById(R.id.get_sms).performClick();
        LoginTestSupport.settle(1000);
        String code = server.lastSmsCode("13800138004");
        ((EditText) activity.findViewById(R.id.edt_verify_sms)).setText("000000".equals(code) ? "111111" : "000000");
        activity.findViewById(R.id.btnLogin).performClick();
        LoginTestSupport.settle(200);
        // btn_know confirms the "log in with this number?" dialog, which sends the login request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_know).performClick();
        LoginTestSupport.settle(1500);

        // The refusal shows the unified error text with the server's WRONG_CODE in parentheses.
        // The user stays logged out and the page stays open for another try.
        assertEquals(app.getString(R.string.unified_error_) + "(" + SsoServerStandIn.WRONG_CODE + ")",
                ShadowToast.getTextOfLatestToast());
        assertFalse(MainProxy.g.getServiceInterface().isLogined());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theChosenLanguageAppliesToTheScreensOpenedAfter() {
        // Choices 1, 2 and 3 give simplified Chinese, traditional Chinese and English. Each
        // activity built after a choice must pick it up in both its locale and its label text.
        com.fendarel.constvalue.LocalManageUtil.saveSelectLanguage(app, 1);
        SmsLoginActivity chinese = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        assertEquals(java.util.Locale.SIMPLIFIED_CHINESE, chinese.getResources().getConfiguration().getLocales().get(0));
        assertTrue(ShownText.hasText(chinese.findViewById(R.id.tv_language), "语言"));

        com.fendarel.constvalue.LocalManageUtil.saveSelectLanguage(app, 2);
        SmsLoginActivity traditional = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        assertTrue(ShownText.hasText(traditional.findViewById(R.id.tv_language), "語言"));

        com.fendarel.constvalue.LocalManageUtil.saveSelectLanguage(app, 3);
        SmsLoginActivity english = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        assertEquals(java.util.Locale.ENGLISH, english.getResources().getConfiguration().getLocales().get(0));
        assertTrue(ShownText.hasText(english.findViewById(R.id.tv_language), "Language"));
    }
}
