/*
 * Exercises the AIDL pay service the way a client app would. The service is created with
 * Robolectric and bound with the IRemoteService action. A registered callback records the class
 * name of each screen the service asks the client to start. IPay blocks until the cashier has an
 * answer, so every test calls it on a worker thread that stores the returned XML, or the exception
 * text, in result while the test thread polls. The tests cover a cancel from the cashier, an
 * amount that fails the format check, and an order session.
 */
package com.brinofen.ipos2.util;

import static com.brinofen.ipos2.CashierTestSupport.view;
import static com.brinofen.ipos2.CashierTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.brinofen.b2c.api.IRemoteService;
import com.brinofen.b2c.api.IRemoteServiceCallback;
import com.brinofen.ipos2.CashierTestSupport;
import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.activity.FlashActivity;
import com.brinofen.ipos2.server.CashierBillingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The AIDL pay service other apps bind (RemoteService, IRemoteService). */
@RunWith(RobolectricTestRunner.class)
public class RemoteServiceTest {

	private CashierBillingServer server;
	private IRemoteService remote;
	/**
	 * Written from the binder callback while the test thread polls it, hence a copy-on-write list.
	 */
	private final List<String> screensAsked = new CopyOnWriteArrayList<String>();
	/**
	 * volatile so the test thread's polling sees the value the worker thread writes.
	 */
	private volatile String result;

	@Before
	public void setUp() throws Exception {
		server = CashierTestSupport.startServer();
		Intent bind = new Intent(IRemoteService.class.getName());
		RemoteService service = Robolectric.buildService(RemoteService.class, bind).create().get();
		// Binding with any action other than the IRemoteService name yields no binder.
		assertNull(service.onBind(new Intent("another.action")));
		remote = IRemoteService.Stub.asInterface(service.onBind(bind));
		remote.registerCallback(new IRemoteServiceCallback.Stub() {
			@Override
			public void startActivity(String packageName, String className, int pid, Bundle extras) {
				screensAsked.add(className);
			}
		});
	}

	@After
	public void tearDown() {
		CashierTestSupport.stopServer(server);
	}

	private void payInBackground(final String orderXml) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Blocks until the cashier produces a result, which is why it runs off the
					// test thread.
					result = remote.IPay(orderXml, null);
				} catch (Exception e) {
					// The exception becomes text so the waitFor on result still ends and the
					// assertion message shows what went wrong.
					result = e.toString();
				}
			}
		}).start();
	}

	@Test
	public void anOrderOfAnotherAppIsCreatedOnTheServerAndTheCashierAnswersTheApp() throws Exception {
		// TXNAMT is given as a whole number, 2500, and the server order is expected to carry
		// exactly that amount.
		payInBackground("<ORDER><PARTNER>888009941110002</PARTNER><ORDNO>M-5</ORDNO><TXNAMT>2500</TXNAMT></ORDER>");
		waitFor(() -> !screensAsked.isEmpty());

		assertEquals(FlashActivity.class.getName(), screensAsked.get(0));
		// The service leaves the order it created in the shared store bean, so its number is read
		// from there.
		String orderNo = IPOSApplication.STORE_BEAN.orderBean.getCmpayOrderId();
		assertEquals(2500, server.getOrder(orderNo).amount);

		// the app brings the cashier forward; the user gives up
		FlashActivity cashier = Robolectric.buildActivity(FlashActivity.class).setup().get();
		view(cashier, "flash_cancel_button").performClick();
		waitFor(() -> result != null);

		// result is passed as the assertion message so a failure prints the whole XML answer.
		assertTrue(result, result.contains("<RESULT_CODE>2001</RESULT_CODE>"));
		assertTrue(cashier.isFinishing());
	}

	@Test
	public void anOrderThatFailsTheCheckIsAnsweredAtOnce() throws Exception {
		// The same order with TXNAMT "25.00": the decimal form fails the check, so IPay answers
		// with code 6001 and no screen is asked for.
		payInBackground("<ORDER><PARTNER>888009941110002</PARTNER><ORDNO>M-6</ORDNO><TXNAMT>25.00</TXNAMT></ORDER>");
		waitFor(() -> result != null);

		assertTrue(result, result.contains("<RESULT_CODE>6001</RESULT_CODE>"));
		assertTrue(result, result.contains("订单金额格式错误"));
		assertTrue(screensAsked.isEmpty());
		// No transaction reaches the server, so the order was rejected before any server call.
		assertTrue(server.getTransactions().isEmpty());
	}

	@Test
	public void anOrderSessionOpensTheCashierWithoutCreatingAnOrder() throws Exception {
		payInBackground("<ORDERSESSION>SESSION-77</ORDERSESSION>");
		waitFor(() -> !screensAsked.isEmpty());

		assertEquals("SESSION-77", IPOSApplication.STORE_BEAN.orderBean.getOrderSessionId());
		assertTrue(server.getTransactions().isEmpty());
		// No cashier screen is built here, so a give-up result is set directly; this ends the
		// blocked IPay and lets the worker thread finish.
		ResultManager.getInstance().setResult(new ResultBean(ResultBean.RESULT_GIVE_UP));
		waitFor(() -> result != null);
	}
}
