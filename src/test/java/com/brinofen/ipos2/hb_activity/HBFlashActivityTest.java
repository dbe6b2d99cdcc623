/*
 * Opens HBFlashActivity through EnterIposs.getPayIntent with an HBOrderBean whose function type
 * picks the business. It runs against a local CashierBillingServer holding one order of 1250
 * hundredths, tied to a session and an order number. After the device is bound by SMS, loginAndPay
 * enters a six-digit password, waits for the amount, clicks OK again and waits for the host's
 * result. Tests check the result code, the function type echoed in the result, and the third
 * request, which differs between red packet and recharge.
 */
package com.brinofen.ipos2.hb_activity;

import static com.brinofen.ipos2.CashierTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinofen.ipos2.CashierTestSupport;
import com.brinofen.ipos2.EnterIposs;
import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.beans.HBOrderBean;
import com.brinofen.ipos2.server.CashierBillingServer;
import com.brinofen.ipos2.util.Global;
import com.brinofen.ipos2.util.Resource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The wallet cashier as PayLauncher opens it (EnterIposs.getPayIntent). */
@RunWith(RobolectricTestRunner.class)
public class HBFlashActivityTest {

	private static final String MOBILE = "13800138000";
	private CashierBillingServer server;
	private final CashierTestSupport.Host host = new CashierTestSupport.Host();

	@Before
	public void setUp() throws Exception {
		server = CashierTestSupport.startServer();
		// The session id and the order number here must equal the ones openCashier puts on the
		// order, or the server finds no order.
		server.addOrder("SESSION-RP-1", "ORD20261214001", 1250, "红包");
	}

	@After
	public void tearDown() {
		CashierTestSupport.stopServer(server);
	}

	private HBFlashActivity openCashier(Global.FunctionType type) {
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		HBOrderBean order = new HBOrderBean();
		order.setOrderSessionId("SESSION-RP-1");
		order.setOrderNo("ORD20261214001");
		order.setMercid("888009941110001");
		order.setMobilePhone(MOBILE);
		order.setFunctionType(type);
		order.setAppName("红包");
		Intent intent = new EnterIposs().getPayIntent(app, order, host, host);
		assertEquals(HBFlashActivity.class.getName(), intent.getComponent().getClassName());
		// A payment launch carries isFromResetPwd as "0".
		assertEquals("0", intent.getStringExtra("isFromResetPwd"));
		return Robolectric.buildActivity(HBFlashActivity.class, intent).setup().get();
	}

	/** The operator's gateway relays this device's security SMS, so the device is bound. */
	private void bindDevice() {
		IPOSApplication.Store s = IPOSApplication.STORE_BEAN;
		// deliverSms returns true once the server accepts the SMS; otherwise the device stays
		// unbound and login would fail.
		assertTrue(server.deliverSms(MOBILE, CashierBillingServer.AUTH_SMS_CMCC,
				s.VERSION + "," + s.MAC + "," + s.IMEI + "," + s.IMSI + ","));
	}

	/**
	 * Local lookup by resource name for activities only; the resource type is cast to whatever
	 * view type the caller expects.
	 */
	private <T extends View> T view(Activity a, String name) {
		return a.findViewById(Resource.getIdByName(a, name));
	}

	private void loginAndPay(final HBFlashActivity cashier) throws Exception {
		((EditText) view(cashier, "flash_password")).setText("123456");
		view(cashier, "flash_ok_button").performClick();
		waitFor(() -> view(cashier, "flash_amount").getVisibility() == View.VISIBLE);
		// 1250 hundredths is shown as 12.50.
		assertEquals("订单金额：12.50元", ((TextView) view(cashier, "flash_amount")).getText().toString());
		view(cashier, "flash_ok_button").performClick();
		// The cashier ends by reporting to the host, so the test waits for that result rather than
		// for a view.
		waitFor(() -> host.result != null);
	}

	@Test
	public void redPacketPayShowsTheOrderLogsInWithThePasswordAndEndsUnpaid() throws Exception {
		HBFlashActivity cashier = openCashier(Global.FunctionType.redPacket);
		bindDevice();
		String order = ((TextView) view(cashier, "flash_order_info")).getText().toString();
		assertTrue(order, order.contains("红包支付") && order.contains("ORD20261214001"));

		loginAndPay(cashier);

		assertTrue(host.result, host.result.contains("<RESULT_CODE>4001</RESULT_CODE>"));
		assertTrue(host.result, host.result.contains("<FUNCTIONTYPE>redPacket</FUNCTIONTYPE>"));
		assertEquals(Arrays.asList("800000", "801200", "604002"), server.getTransactions());
		// The server's order stays unpaid, because this flow never completes a payment.
		assertFalse(server.getOrder("ORD20261214001").isPaid());
		assertTrue(cashier.isFinishing());
	}

	@Test
	public void aRechargeReachesTheCashierAndEndsUnpaid() throws Exception {
		HBFlashActivity cashier = openCashier(Global.FunctionType.recharge);
		bindDevice();
		String order = ((TextView) view(cashier, "flash_order_info")).getText().toString();
		assertTrue(order, order.startsWith("账户充值"));

		loginAndPay(cashier);

		assertTrue(host.result, host.result.contains("<RESULT_CODE>4001</RESULT_CODE>"));
		assertTrue(host.result, host.result.contains("<RESULT_MESSAGE>充值未完成</RESULT_MESSAGE>"));
		assertEquals(Arrays.asList("800000", "801200", "602002"), server.getTransactions());
	}

	@Test
	public void anOrderATestMarkedPaidEndsPaid() throws Exception {
		HBFlashActivity cashier = openCashier(Global.FunctionType.payOrder);
		bindDevice();
		// The order is marked paid before login, so the same flow ends with 0000 instead of 4001.
		server.markPaid("ORD20261214001");

		loginAndPay(cashier);

		assertTrue(host.result, host.result.contains("<RESULT_CODE>0000</RESULT_CODE>"));
	}

	@Test
	public void aPasswordThatIsNotSixDigitsIsNeverSent() throws Exception {
		HBFlashActivity cashier = openCashier(Global.FunctionType.redPacket);
		((EditText) view(cashier, "flash_password")).setText("12a");
		view(cashier, "flash_ok_button").performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);

		assertEquals("请输入6位数字支付密码", ShadowToast.getTextOfLatestToast());
		assertTrue(server.getTransactions().isEmpty());
	}

	@Test
	public void aFunctionTheCashierDoesNotCarryEndsAtOnceWithNoFunctionSupport() throws Exception {
		// withdrawCash is not carried, so the cashier reports 7001 at once, without binding or
		// login.
		openCashier(Global.FunctionType.withdrawCash);
		waitFor(() -> host.result != null);
		assertTrue(host.result, host.result.contains("<RESULT_CODE>7001</RESULT_CODE>"));
	}
}
