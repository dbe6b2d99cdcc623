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
import com.ixvono.common.utils.SharePreferenceUtils;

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
        app = RuntimeEnvironment.getApplication();
        server = LoginTestSupport.signInServer(app);
        LoginTestSupport.grantAll(app);
        activity = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
    }

    @Test
    public void declinedAgreementLogsNobodyIn() throws Exception {
        ((EditText) activity.findViewById(R.id.edt_phone_number)).setText("13800138001");
        ((EditText) activity.findViewById(R.id.edt_verify_sms)).setText("123456");
        activity.findViewById(R.id.btnLogin).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.tv_negative_button).performClick();
        LoginTestSupport.settle(300);
        assertFalse(agreement.isShowing());
        assertFalse((Boolean) SharePreferenceUtils.getDBParam("login_info", app, "has_read_service_agreement", false));
        assertEquals(0, MainProxy.g.getServiceInterface().getLoginState());
    }

    @Test
    public void linksOpenTheAgreementHelpAndLanguagePages() throws Exception {
        List<String> browser = LoginTestSupport.record(EnterPriseProxy.g, IEnterPriseUI.class, true);
        List<String> me = LoginTestSupport.record(AboutMeProxy.g, IAboutMeUI.class, true);

        activity.findViewById(R.id.agreement_tv).performClick();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertNotNull(agreement);
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());

        activity.findViewById(R.id.tv_help).performClick();
        activity.findViewById(R.id.privacy_text).performClick();
        assertEquals(2, browser.stream().filter("jumpToBrowser"::equals).count());

        activity.findViewById(R.id.tv_language).performClick();
        assertTrue(me.contains("goToChangeLanguageActivity"));
    }

    @Test
    public void codeRequestsStopAtTenANumberADay() throws Exception {
        String full = "13800138002";
        SharePreferenceUtils.setDBParam(app, "SMS-CODE-TIME-" + full, System.currentTimeMillis());
        SharePreferenceUtils.setDBParam(app, "SMS-CODE-COUNT-" + full, 10);
        ((EditText) activity.findViewById(R.id.edt_phone_number)).setText(full);
        activity.findViewById(R.id.get_sms).performClick();
        LoginTestSupport.settle(1000);
        assertEquals(app.getString(R.string.get_msg_code_fail), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSmsCode(full));

        String last = "13800138003";
        SharePreferenceUtils.setDBParam(app, "SMS-CODE-TIME-" + last, System.currentTimeMillis());
        SharePreferenceUtils.setDBParam(app, "SMS-CODE-COUNT-" + last, 9);
        ((EditText) activity.findViewById(R.id.edt_phone_number)).setText(last);
        activity.findViewById(R.id.get_sms).performClick();
        LoginTestSupport.settle(1000);
        assertNotNull(server.lastSmsCode(last));
        assertEquals(10, SharePreferenceUtils.getDBParam(app, "SMS-CODE-COUNT-" + last, 0));
    }
}
