package com.brinofen.ipos2.activity;

import static com.brinofen.ipos2.CashierTestSupport.view;
import static com.brinofen.ipos2.CashierTestSupport.waitFor;
import static com.brinofen.ipos2.CashierTestSupport.waitForConfirmDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinofen.ipos2.CashierTestSupport;
import com.brinofen.ipos2.EnterIposs;
import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.beans.OrderBean;
import com.brinofen.ipos2.server.CashierBillingServer;
import com.brinofen.ipos2.util.ResultManager;
import com.brinofen.ipos2.util.Resource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/**
 * Paying by merchant order through EnterIposs.IPay, the cashier self-update offered at login and
 * the session time-out.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

	static final String MOBILE = "13912345678";
	private CashierBillingServer server;
	private final CashierTestSupport.Host host = new CashierTestSupport.Host();

	@Before
	public void setUp() throws Exception {
		server = CashierTestSupport.startServer();
		server.addOrder(null, "ORD20261214100", 3000, "商城");
	}

	@After
	public void tearDown() {
		CashierTestSupport.stopServer(server);
	}

	private FlashActivity openCashier(OrderBean order) throws Exception {
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		Intent intent = new EnterIposs().IPay(app, order, host, host);
		assertEquals(FlashActivity.class.getName(), intent.getComponent().getClassName());
		FlashActivity cashier = Robolectric.buildActivity(FlashActivity.class, intent).setup().get();
		IPOSApplication.Store s = IPOSApplication.STORE_BEAN;
		server.deliverSms(MOBILE, CashierBillingServer.AUTH_SMS_CMCC, s.VERSION + "," + s.MAC + "," + s.IMEI + "," + s.IMSI + ",");
		return cashier;
	}

	private OrderBean merchantOrder() {
		OrderBean order = new OrderBean();
		order.setCmpayOrderId("ORD20261214100");
		order.setOrderType("0");
		order.setUserToken(MOBILE);
		order.setTxnAmt("3000");
		return order;
	}

	private void login(final FlashActivity cashier) {
		IPOSApplication.STORE_BEAN.MobilePhone = MOBILE;
		((EditText) view(cashier, "flash_password")).setText("654321");
		view(cashier, "flash_ok_button").performClick();
	}

	@Test
	public void aMerchantOrderIsShownLoggedInAndEndsUnpaid() throws Exception {
		final FlashActivity cashier = openCashier(merchantOrder());
		String text = ((TextView) view(cashier, "flash_order_info")).getText().toString();
		assertTrue(text, text.contains("ORD20261214100") && text.contains("30.00元"));

		login(cashier);
		waitFor(() -> view(cashier, "flash_amount").getVisibility() == View.VISIBLE);
		view(cashier, "flash_ok_button").performClick();
		waitFor(() -> host.result != null);

		assertTrue(host.result, host.result.contains("<RESULT_CODE>4001</RESULT_CODE>"));
		assertEquals(Arrays.asList("800000", "801200", "801500"), server.getTransactions());
	}

	@Test
	public void payingFromTheAccountAsksForTheOrderAmountFromTheBalance() throws Exception {
		final FlashActivity cashier = openCashier(merchantOrder());
		login(cashier);
		waitFor(() -> view(cashier, "flash_amount").getVisibility() == View.VISIBLE);
		view(cashier, "flash_ok_button").performClick();
		waitFor(() -> host.result != null);

		assertEquals("3000", server.getLastRequest("801500").get("USEBAL"));
	}

	@Test
	public void aRefusedLoginShowsTheServersReasonAndForgetsThePassword() throws Exception {
		OrderBean unknown = merchantOrder();
		unknown.setCmpayOrderId("ORD-NOT-ON-SERVER");
		final FlashActivity cashier = openCashier(unknown);
		login(cashier);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(Resource.getIdByName(cashier, "dialog_message_content")) != null
				&& "订单不存在".equals(((TextView) view(ShadowDialog.getLatestDialog(), "dialog_message_content")).getText().toString()));

		assertNull(IPOSApplication.STORE_BEAN.usePayPsw);
		assertEquals(View.GONE, view(cashier, "flash_amount").getVisibility());
		assertEquals(Arrays.asList("800000"), server.getTransactions());
	}

	@Test
	public void anOrderWithoutAnyNumberIsRefusedWith6001() throws Exception {
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		OrderBean order = new OrderBean();
		order.setTxnAmt("12.5");

		assertNull(new EnterIposs().IPay(app, order, host, host));
		assertTrue(ResultManager.getInstance().getResult().contains("<RESULT_CODE>6001</RESULT_CODE>"));
	}

	@Test
	public void aLapsedSessionEndsTheCashierWithTheTimeOutResult() throws Exception {
		final FlashActivity cashier = openCashier(merchantOrder());
		login(cashier);
		waitFor(() -> view(cashier, "flash_amount").getVisibility() == View.VISIBLE);
		server.expireSessions();

		view(cashier, "flash_ok_button").performClick();
		waitFor(cashier::isFinishing);

		assertTrue(ResultManager.getInstance().getResult().contains("<RESULT_CODE>2001</RESULT_CODE>"));
	}

	@Test
	public void aNewVersionIsDownloadedIntoTheCacheAndMayBePostponed() throws Exception {
		byte[] apk = new byte[5000];
		Arrays.fill(apk, (byte) 7);
		server.setLatestVersion("9.0.0", apk, false);
		final FlashActivity cashier = openCashier(merchantOrder());
		login(cashier);
		Dialog offer = waitForConfirmDialog(null);
		view(offer, "dialog_message_ok_button").performClick();

		Dialog install = waitForConfirmDialog(offer);
		assertEquals(apk.length, new File(cashier.getCacheDir(), "ipos.apk").length());
		// "cancel: install next time" goes on to the payment
		view(install, "dialog_message_cancel_button").performClick();
		waitFor(() -> view(cashier, "flash_amount").getVisibility() == View.VISIBLE);
	}

	@Test
	public void aNewVersionWhosePackageIsMissingEndsTheDownloadAsFailed() throws Exception {
		server.setLatestVersion("9.0.0", null, false);
		final FlashActivity cashier = openCashier(merchantOrder());
		login(cashier);
		view(waitForConfirmDialog(null), "dialog_message_ok_button").performClick();

		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(Resource.getIdByName(cashier, "dialog_message_content")) != null
				&& "升级失败".equals(((TextView) view(ShadowDialog.getLatestDialog(), "dialog_message_content")).getText().toString()));
	}

	@Test
	public void aForcedUpdateThatIsDeclinedEndsWith3001() throws Exception {
		server.setLatestVersion("9.0.0", new byte[10], true);
		final FlashActivity cashier = openCashier(merchantOrder());
		login(cashier);
		view(waitForConfirmDialog(null), "dialog_message_cancel_button").performClick();
		waitFor(() -> host.result != null);
		assertTrue(host.result, host.result.contains("<RESULT_CODE>3001</RESULT_CODE>"));
	}
}
