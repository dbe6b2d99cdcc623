/*
 * Drives the cashier's SMS device authentication end to end under Robolectric, against a billing
 * server started for each test and seeded with one order. Each test opens the cashier for that
 * order with MOBILE as the user token. It then enters a password and accepts the authentication
 * prompt, which makes the app send an SMS that Robolectric's SmsManager shadow captures. The first
 * test hands that SMS to the server and follows the bind to the result screen and back to the
 * amount view. The second never hands it over, so the app offers the ID-card upload instead. setUp
 * must enable telephony and give the default SmsManager a subscription before the app sends
 * anything.
 */
package com.brinofen.ipos2.sys;

import static com.brinofen.ipos2.CashierTestSupport.waitFor;
import static com.brinofen.ipos2.CashierTestSupport.view;
import static com.brinofen.ipos2.CashierTestSupport.waitForConfirmDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;

import com.brinofen.ipos2.CashierTestSupport;
import com.brinofen.ipos2.EnterIposs;
import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.activity.AuthResultActivity;
import com.brinofen.ipos2.activity.FlashActivity;
import com.brinofen.ipos2.activity.IdCardUploadActivity;
import com.brinofen.ipos2.beans.OrderBean;
import com.brinofen.ipos2.server.CashierBillingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * A device not yet bound to the account must pass the SMS security authentication
 * (701001 operator numbers, the device SMS, 801243 result) before it may pay.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityAuthenticationTest {

	/**
	 * The phone number is used three ways: as the order's user token, as the store's phone, and as
	 * the sender when the SMS reaches the server; the first test also expects it back in
	 * authenticationPhone.
	 */
	private static final String MOBILE = "13912345678";
	private CashierBillingServer server;
	/**
	 * One host object is passed as both callback arguments of IPay in openCashier.
	 */
	private final CashierTestSupport.Host host = new CashierTestSupport.Host();

	@Before
	public void setUp() throws Exception {
		// A fresh server per test, stopped in tearDown, so orders and delivered SMS never carry
		// over between tests.
		server = CashierTestSupport.startServer();
		// The order number must match the one openCashier sets on the OrderBean, or the cashier
		// opens an order the server doesn't know.
		server.addOrder(null, "ORD20261214200", 800, "商城");
		// a phone that can send SMS
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		// Both the telephony feature and the messaging feature are switched on.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.telephony.messaging", true);
		// the default SMS manager sends through the first SIM (Robolectric has no SMS service to ask)
		ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
	}

	@After
	public void tearDown() {
		// The default SmsManager is one shared object, so its subscription field is set back here;
		// otherwise later tests in the same process would inherit subscription 1.
		ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", Integer.MAX_VALUE);
		CashierTestSupport.stopServer(server);
	}

	/** Logs in on an unbound device and accepts the authentication prompt; returns the SMS sent. */
	private ShadowSmsManager.TextSmsParams loginAndSendAuthSms(FlashActivity cashier) throws Exception {
		// Set before the login click because the authentication flow reads the store's phone once
		// login starts.
		IPOSApplication.STORE_BEAN.MobilePhone = MOBILE;
		((EditText) view(cashier, "flash_password")).setText("654321");
		view(cashier, "flash_ok_button").performClick();
		// The first confirm dialog after login is the authentication prompt; accepting it is what
		// triggers the SMS.
		Dialog prompt = waitForConfirmDialog(null);
		view(prompt, "dialog_message_ok_button").performClick();
		final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// The SMS is sent after the dialog click returns, so the shadow is polled until a message
		// appears.
		waitFor(() -> sms.getLastSentTextMessageParams() != null);
		return sms.getLastSentTextMessageParams();
	}

	private FlashActivity openCashier() throws Exception {
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		OrderBean order = new OrderBean();
		order.setCmpayOrderId("ORD20261214200");
		order.setOrderType("0");
		order.setUserToken(MOBILE);
		// IPay turns the order into the intent that starts FlashActivity; a plain set-up Activity
		// is enough as its caller.
		Intent intent = new EnterIposs().IPay(app, order, host, host);
		return Robolectric.buildActivity(FlashActivity.class, intent).setup().get();
	}

	@Test
	public void theDeviceSmsReachingTheServerBindsTheDeviceAndThePaymentGoesOn() throws Exception {
		final FlashActivity cashier = openCashier();
		ShadowSmsManager.TextSmsParams sent = loginAndSendAuthSms(cashier);
		IPOSApplication.Store s = IPOSApplication.STORE_BEAN;
		assertEquals(CashierBillingServer.AUTH_SMS_CMCC, sent.getDestinationAddress());
		// The body is VERSION, MAC, IMEI and IMSI from the store, each followed by a comma, so it
		// ends with a trailing comma.
		assertEquals(s.VERSION + "," + s.MAC + "," + s.IMEI + "," + s.IMSI + ",", sent.getText());

		// Only this delivery lets the server bind the device; without it the flow takes the path
		// of the second test.
		server.deliverSms(MOBILE, sent.getDestinationAddress(), sent.getText());
		final ShadowActivity shadow = shadowOf(cashier);
		// The result screen is started for a result, so the for-result queue is polled rather than
		// the plain started-activity queue.
		waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult result = shadow.getNextStartedActivityForResult();
		assertEquals(AuthResultActivity.class.getName(), result.intent.getComponent().getClassName());
		assertEquals(MOBILE, s.authenticationPhone);

		// -1 is Activity.RESULT_OK; returning it from the result screen is what lets the cashier
		// go on to show the amount.
		shadow.receiveResult(result.intent, -1, null);
		waitFor(() -> view(cashier, "flash_amount").getVisibility() == View.VISIBLE);
	}

	@Test
	public void withoutTheSmsTheUserIsSentToTheIdCardUpload() throws Exception {
		final FlashActivity cashier = openCashier();
		loginAndSendAuthSms(cashier);

		// The SMS never reaches the server, so after the send a second confirm dialog appears, and
		// accepting it leads to the upload screen.
		Dialog upload = waitForConfirmDialog(null);
		view(upload, "dialog_message_ok_button").performClick();

		Intent next = shadowOf(cashier).getNextStartedActivity();
		assertEquals(IdCardUploadActivity.class.getName(), next.getComponent().getClassName());
		// The upload screen is opened in real-name mode through the isRealName extra, which
		// defaults to false when it is absent.
		assertTrue(next.getBooleanExtra("isRealName", false));
		// The amount view stays GONE, showing that payment did not go on without authentication.
		assertEquals(View.GONE, view(cashier, "flash_amount").getVisibility());
	}
}
