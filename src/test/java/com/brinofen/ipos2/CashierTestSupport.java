/*
 * Gives the cashier tests a shared harness: startServer clears the cashier's static state and
 * points Address.BASE_URL at a fresh CashierBillingServer, payAtCashier drives HBFlashActivity
 * through a full payment, and stopServer undoes the global changes. waitFor is how the tests let
 * time pass, pumping the Robolectric main looper while worker threads answer, and Host receives
 * the result the cashier reports.
 */
package com.brinofen.ipos2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.brinofen.ipos2.hb_activity.HBFlashActivity;
import com.brinofen.ipos2.interf.PayCallback;
import com.brinofen.ipos2.interf.PayResultCallback;
import com.brinofen.ipos2.server.CashierBillingServer;
import com.brinofen.ipos2.sys.Address;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Global;
import com.brinofen.ipos2.util.Resource;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Shared set-up of the cashier tests: the billing stand-in and the cashier's static state. */
public final class CashierTestSupport {

	private CashierTestSupport() {
	}

	/**
	 * Set by startServer and restored by stopServer; because it is static, only one server may run
	 * at a time, or a second startServer would overwrite it.
	 */
	private static Thread.UncaughtExceptionHandler hostHandler;

	/** Starts the stand-in on a free port and points the cashier's server address at it. */
	public static CashierBillingServer startServer() throws Exception {
		// Taken before anything else runs, so the handler saved is the JVM's own and not one a
		// cashier screen installed.
		hostHandler = Thread.getDefaultUncaughtExceptionHandler();
		resetCashier();
		CashierBillingServer server = CashierBillingServer.start(0);
		// A static field, so requests the cashier builds after this go to the new server; call
		// this before building any activity.
		Address.BASE_URL = server.getBaseUrl();
		return server;
	}

	/** Stops the stand-in and gives the JVM back the crash handler the cashier screens replaced. */
	public static void stopServer(CashierBillingServer server) {
		server.stop();
		Thread.setDefaultUncaughtExceptionHandler(hostHandler);
	}

	/**
	 * Static fields outlive a single test in the same JVM; this gives each test a fresh Store, no
	 * callbacks, no remembered activities and a null Global.CMCC.
	 */
	public static void resetCashier() {
		Application app = RuntimeEnvironment.getApplication();
		Global.context = app;
		IPOSApplication.STORE_BEAN = new IPOSApplication.Store();
		IPOSApplication.payCall = null;
		IPOSApplication.payResultCall = null;
		BaseActivity.getActivityList().clear();
		Global.CMCC = null;
	}

	/** Runs the main looper until the condition holds (the cashier's requests run on worker threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is 60000 ms, or 60 s; each round runs the pending main-thread tasks, then
		// sleeps 20 ms so worker threads can progress.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One more idle after the condition holds runs whatever the last step posted, so the views
		// are settled on return.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static <T extends View> T view(Activity a, String name) {
		return a.findViewById(Resource.getIdByName(a, name));
	}

	public static <T extends View> T view(Dialog d, String name) {
		return d.findViewById(Resource.getIdByName(d.getContext(), name));
	}

	/** The latest dialog once it is a shown confirm dialog (progress dialogs come and go). */
	public static Dialog waitForConfirmDialog(final Dialog notThis) throws Exception {
		// Skips notThis and any dialog without the cancel button, so an earlier confirm dialog or
		// a progress dialog does not count.
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d != notThis && d.isShowing()
					&& d.findViewById(Resource.getIdByName(d.getContext(), "dialog_message_cancel_button")) != null;
		});
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The user pays at the wallet cashier the intent opens: it shows the order, takes the payment
	 * password (this device bound by its security SMS from the mobile) and ends with billing's answer.
	 * Returns the order shown and, on its last line, its amount.
	 */
	public static String payAtCashier(CashierBillingServer billing, String mobile, Intent intent) throws Exception {
		assertEquals(HBFlashActivity.class.getName(), intent.getComponent().getClassName());
		final HBFlashActivity cashier = Robolectric.buildActivity(HBFlashActivity.class, intent).setup().get();
		IPOSApplication.Store s = IPOSApplication.STORE_BEAN;
		// The SMS text is VERSION,MAC,IMEI,IMSI with a trailing comma, read from the current
		// Store, and the server must accept it.
		assertTrue(billing.deliverSms(mobile, CashierBillingServer.AUTH_SMS_CMCC,
				s.VERSION + "," + s.MAC + "," + s.IMEI + "," + s.IMSI + ","));
		((EditText) view(cashier, "flash_password")).setText("123456");
		view(cashier, "flash_ok_button").performClick();
		// The amount becoming visible shows that the order has loaded; the second click then
		// confirms the payment.
		waitFor(() -> view(cashier, "flash_amount").getVisibility() == View.VISIBLE);
		String order = ((TextView) view(cashier, "flash_order_info")).getText() + "\n"
				+ ((TextView) view(cashier, "flash_amount")).getText();
		view(cashier, "flash_ok_button").performClick();
		waitFor(cashier::isFinishing);
		return order;
	}

	/** The app's side of the cashier: its debug switch and where the result XML arrives. */
	public static class Host implements PayCallback, PayResultCallback {
		/**
		 * volatile, so a value that payResult writes on another thread is seen by the test thread
		 * reading it.
		 */
		public volatile String result;

		@Override
		public boolean getDEBUGFLAG() {
			return false;
		}

		@Override
		public void setLog(String log) {
		}

		@Override
		public void payResult(String result) {
			this.result = result;
		}
	}
}
