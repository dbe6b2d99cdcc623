/*
 * Sends request beans through the ProcessManager singleton to a local CashierBillingServer. Each
 * answer comes back on the listener and is put on a blocking queue, which the test thread then
 * polls. A request bean supplies its key, its XML text and its parser. The answer is parsed into
 * the response bean of that key, or comes back flagged as a net error or parser error. The last
 * test builds a message directly with XmlBuildHelper to check its head and body fields.
 */
package com.brinofen.ipos2.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brinofen.ipos2.CashierTestSupport;
import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.beans.OrderBean;
import com.brinofen.ipos2.beans.req.CreateOrderReqBean;
import com.brinofen.ipos2.beans.req.QueryOrderReqBean;
import com.brinofen.ipos2.beans.resp.CreateOrderRespbean;
import com.brinofen.ipos2.beans.resp.QueryOrderRespbean;
import com.brinofen.ipos2.server.CashierBillingServer;
import com.brinofen.ipos2.util.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The cashier's XML transactions (ProcessManager, TextMessageProcess, NetworkManager, parsers). */
@RunWith(RobolectricTestRunner.class)
public class ProcessManagerTest {

	private CashierBillingServer server;
	/**
	 * Each send takes exactly one answer before the next send, so the queue never holds more than
	 * one item.
	 */
	private final BlockingQueue<ResponseBean> answers = new ArrayBlockingQueue<ResponseBean>(4);
	private final ProcessListener listener = new ProcessListener() {
		@Override
		public boolean onDone(ResponseBean responseBean) {
			// add rather than offer: a full queue would throw on the callback thread instead of
			// silently dropping an answer.
			answers.add(responseBean);
			return true;
		}
	};

	@Before
	public void setUp() throws Exception {
		server = CashierTestSupport.startServer();
		IPOSApplication.STORE_BEAN.orderBean = new OrderBean();
		IPOSApplication.STORE_BEAN.VERSION = "4.7.3.1.5";
	}

	@After
	public void tearDown() {
		CashierTestSupport.stopServer(server);
	}

	private ResponseBean send(RequestBean request) throws InterruptedException {
		ProcessManager.getInstance().addProcess(RuntimeEnvironment.getApplication(), request, listener);
		// Waits up to 20 seconds; a time-out gives null and fails with "no answer" instead of
		// hanging the test.
		ResponseBean answer = answers.poll(20, TimeUnit.SECONDS);
		assertTrue("no answer", answer != null);
		return answer;
	}

	@Test
	public void aTransactionIsSentSignedAndItsReplyParsedIntoTheBeanOfItsKey() throws Exception {
		server.addOrder("SESSION-9", "ORD9", 990, "书店");

		ResponseBean answer = send(new QueryOrderReqBean("SESSION-9"));

		// The reply's key picks the parser, so this answer can be cast to QueryOrderRespbean.
		assertEquals("703010", answer.getRequestKey());
		assertTrue(answer.isOk());
		QueryOrderRespbean order = (QueryOrderRespbean) answer;
		assertEquals("ORD9", order.getOrderNo());
		// The amount comes back as the string "990", not converted.
		assertEquals("990", order.getOrderAmt());
		assertEquals("书店", order.getMerName());
	}

	@Test
	public void theCashierLoadedBeforeTheAppsContextSendsToTheServerTheSettingNames() throws Exception {
		// the cashier's address class was loaded before the app's context was known: it holds its
		// built-in address; the app's setting ipos_base_url names this stand-in's default port
		Address.BASE_URL = ReflectionHelpers.getStaticField(Address.class, "builtInUrl");
		Global.context = RuntimeEnvironment.getApplication();
		// Only this second server, on DEFAULT_PORT, holds SESSION-11, so a matching answer shows
		// the request went to the address named by the setting.
		CashierBillingServer named = CashierBillingServer.start(CashierBillingServer.DEFAULT_PORT);
		try {
			named.addOrder("SESSION-11", "ORD11", 1100, "书店");
			QueryOrderRespbean order = (QueryOrderRespbean) send(new QueryOrderReqBean("SESSION-11"));
			assertEquals("ORD11", order.getOrderNo());
		} finally {
			// Stopped in finally so a failing assertion does not leave the port bound for later
			// tests.
			named.stop();
		}
	}

	@Test
	public void aLongReplyComesGzippedAndIsReadAsWell() throws Exception {
		StringBuilder name = new StringBuilder();
		// 300 characters make the reply long enough to come back gzipped.
		for (int i = 0; i < 300; i++) name.append('店');
		server.addOrder("SESSION-10", "ORD10", 100, name.toString());

		QueryOrderRespbean order = (QueryOrderRespbean) send(new QueryOrderReqBean("SESSION-10"));

		assertEquals(name.toString(), order.getMerName());
	}

	@Test
	public void anOrderFromAnotherAppIsCreatedAndAnUnknownOneRefused() throws Exception {
		OrderBean order = new OrderBean();
		order.setMerId("888009941110001");
		order.setMercOrderNo("M-1");
		order.setTxnAmt("1999");
		CreateOrderRespbean created = (CreateOrderRespbean) send(new CreateOrderReqBean(order));
		assertTrue(created.isOk());
		// The amount string "1999" reaches the server's order as the number 1999.
		assertEquals(1999, server.getOrder(created.getOrderNo()).amount);

		ResponseBean unknown = send(new QueryOrderReqBean("NO-SUCH-SESSION"));
		// An unknown session is answered with the server's NO_ORDER code and its message, not with
		// a transport error.
		assertEquals(CashierBillingServer.NO_ORDER, unknown.getResponseCode());
		assertEquals("订单不存在", unknown.getResponseMsg());
	}

	@Test
	public void transportAndParserFailuresReachTheListenerAsTheirOwnCodes() throws Exception {
		// a key that no server group knows has no URL
		ResponseBean noUrl = send(new RequestBean() {
			@Override
			public String getRequestKey() {
				return "999999";
			}

			@Override
			public String getRequestStr() {
				return XmlBuildHelper.buildMessage(getRequestKey(), null, null);
			}

			@Override
			public TextMessageParser getMessageParser() {
				return null;
			}
		});
		assertTrue(noUrl.isNetError());

		// a reply that the parser cannot read
		ResponseBean unreadable = send(new QueryOrderReqBean("SESSION-X") {
			@Override
			public TextMessageParser getMessageParser() {
				return new TextMessageParser() {
					@Override
					public ResponseBean parser(String response) {
						return null;
					}
				};
			}
		});
		assertTrue(unreadable.isParserError());
		assertEquals("703010", unreadable.getRequestKey());

		// With the server stopped the connection fails, which is also reported as a net error.
		server.stop();
		assertTrue(send(new QueryOrderReqBean("SESSION-9")).isNetError());
	}

	@Test
	public void everyMessageCarriesTheDeviceAndASerialNumberInHeadAndBody() {
		// With the IMEI empty, the device id becomes the MD5 of Android_ID.
		IPOSApplication.STORE_BEAN.IMEI = "";
		IPOSApplication.STORE_BEAN.Android_ID = "android-id";
		// A null value drops its tag entirely, and the other value has < and & escaped.
		String message = XmlBuildHelper.buildMessage("703010", new String[] { "ORDERSESSION", "SKIPPED" },
				new String[] { "a<b&c", null });
		assertTrue(message, message.contains("<DEVICEID>" + Md5.stringToMD5("android-id") + "</DEVICEID>"));
		assertTrue(message, message.contains("<ORDERSESSION>a&lt;b&amp;c</ORDERSESSION>"));
		assertTrue(message, !message.contains("SKIPPED"));
		// The serial is cut from the first SERLNO, in the head; the body must open with the same
		// number.
		String serial = message.substring(message.indexOf("<SERLNO>") + 8, message.indexOf("</SERLNO>"));
		assertTrue(message, message.contains("<BODY><SERLNO>" + serial + "</SERLNO>"));
		assertEquals(Global.UA, message.substring(message.indexOf("<UA>") + 4, message.indexOf("</UA>")));
	}
}
