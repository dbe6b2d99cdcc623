package com.melvalor.cmpayplugin;

import static com.brinofen.ipos2.CashierTestSupport.view;
import static com.brinofen.ipos2.CashierTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.brinofen.b2c.api.IRemoteService;
import com.brinofen.ipos2.CashierTestSupport;
import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.activity.FlashActivity;
import com.brinofen.ipos2.server.CashierBillingServer;
import com.brinofen.ipos2.util.RemoteService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The browser pay plugin hands an order session to the cashier through the pay service
 * (PayInterface, PayResultReceiver, IPOSBinder).
 */
@RunWith(RobolectricTestRunner.class)
public class PayInterfaceTest {

	private CashierBillingServer server;

	@Before
	public void setUp() throws Exception {
		server = CashierTestSupport.startServer();
	}

	@After
	public void tearDown() {
		CashierTestSupport.stopServer(server);
	}

	@Test
	public void theOrderSessionOfThePageOpensTheCashierThroughThePayService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent(IRemoteService.class.getName());
		RemoteService service = Robolectric.buildService(RemoteService.class, bind).create().get();
		ShadowApplication shadowApp = shadowOf(app);
		shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, RemoteService.class), service.onBind(bind));

		assertEquals(0, PayInterface.receiveData(app, "OrderSession=SESSION-88"));
		assertEquals("<ORDERSESSION>SESSION-88</ORDERSESSION>", PayInterface.XMLdata);
		// the plugin's result and activity-state broadcasts are its own: no other app may send them
		int registered = 0;
		for (ShadowApplication.Wrapper w : shadowApp.getRegisteredReceivers()) {
			if (w.intentFilter.hasAction(PayInterface.UCMOBILE_RESULTURL_INTENT)
					|| w.intentFilter.hasAction(PayInterface.UCMOBILE_PLUGINAPP_INTENT)) {
				assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
				registered++;
			}
		}
		assertEquals(2, registered);
		waitFor(() -> shadowApp.peekNextStartedActivity() != null);

		Intent started = shadowApp.getNextStartedActivity();
		assertEquals(FlashActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(app.getPackageName(), started.getComponent().getPackageName());
		assertEquals("SESSION-88", IPOSApplication.STORE_BEAN.orderBean.getOrderSessionId());

		FlashActivity cashier = Robolectric.buildActivity(FlashActivity.class, started).setup().get();
		view(cashier, "flash_cancel_button").performClick();
		waitFor(() -> shadowApp.getUnboundServiceConnections().size() == 1);
		assertTrue(cashier.isFinishing());
	}

	@Test
	public void nothingIsStartedWithoutAnOrder() {
		assertEquals(-1, PayInterface.receiveData(RuntimeEnvironment.getApplication(), null));
	}
}
