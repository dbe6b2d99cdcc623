/*
 * Checks that the cashier fills its SMS-code field from the inbox when paying with a newly added
 * card. A test inbox provider backed by an in-memory SQLite table is registered under the "sms"
 * authority. receiveSms inserts rows dated relative to now and notifies observers, which is what
 * drives the cashier's SmsObserver. The test first passes device authentication by delivering the
 * expected SMS to the server itself, then logs in and acts out the return from the card screen. It
 * then feeds two messages that must be ignored and one whose code must be read.
 */
package com.brinofen.ipos2.util;

import static com.brinofen.ipos2.CashierTestSupport.view;
import static com.brinofen.ipos2.CashierTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.brinofen.ipos2.CashierTestSupport;
import com.brinofen.ipos2.EnterIposs;
import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.activity.FlashActivity;
import com.brinofen.ipos2.beans.OrderBean;
import com.brinofen.ipos2.server.CashierBillingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Paying with a newly added card, the bank's SMS code is read from the inbox into the
 * code field (SmsObserver): only from the banks' numbers and only from the last ten seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsAutoReadTest {

	/** The phone's SMS inbox. */
	public static class SmsInbox extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider; the test reaches the table only through
		 * the content resolver.
		 */
		static SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null path gives an in-memory database, made anew on each onCreate, so each test
			// starts with an empty inbox.
			db = SQLiteDatabase.create(null);
			// date holds epoch milliseconds, as receiveSms writes it.
			db.execSQL("create table sms (body text, address text, person text, read integer, date integer)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Projection, selection and sort order are passed through unchanged, so the app's own
			// filter on sender and date is what picks the rows.
			return db.query("sms", projection, selection, args, null, null, sortOrder);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			db.insert("sms", null, values);
			// The notification is what wakes the app's observer; an insert without it would go
			// unseen.
			getContext().getContentResolver().notifyChange(uri, null);
			return uri;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private CashierBillingServer server;
	private final CashierTestSupport.Host host = new CashierTestSupport.Host();

	@Before
	public void setUp() throws Exception {
		server = CashierTestSupport.startServer();
		server.addOrder(null, "ORD20261214500", 900, "商城");
		// The registration needs the same authority as Global.SMS_INBOX, the URI receiveSms
		// inserts into, so the app's observer and this test share one inbox.
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
	}

	@After
	public void tearDown() {
		CashierTestSupport.stopServer(server);
	}

	private void receiveSms(String from, String body, long ageMillis) {
		ContentValues sms = new ContentValues();
		sms.put("address", from);
		sms.put("body", body);
		sms.put("read", 0);
		// The row is dated ageMillis before now; for example 60000 makes a message one minute old,
		// outside the ten-second window.
		sms.put("date", System.currentTimeMillis() - ageMillis);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Global.SMS_INBOX, sms);
	}

	@Test
	public void theBanksCodeIsFilledInAndOtherMessagesAreIgnored() throws Exception {
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		OrderBean order = new OrderBean();
		order.setCmpayOrderId("ORD20261214500");
		order.setOrderType("0");
		Intent intent = new EnterIposs().IPay(app, order, host, host);
		ActivityController<FlashActivity> controller = Robolectric.buildActivity(FlashActivity.class, intent).setup();
		final FlashActivity cashier = controller.get();
		IPOSApplication.Store s = IPOSApplication.STORE_BEAN;
		s.MobilePhone = "13912345678";
		// Delivering the device SMS to the server before the login click means the device is
		// already bound, so login goes straight on to the pay type.
		server.deliverSms(s.MobilePhone, CashierBillingServer.AUTH_SMS_CMCC, s.VERSION + "," + s.MAC + "," + s.IMEI + "," + s.IMSI + ",");
		((EditText) view(cashier, "flash_password")).setText("654321");
		view(cashier, "flash_ok_button").performClick();
		// The pay-type view showing marks a completed login.
		waitFor(() -> view(cashier, "flash_paytype").getVisibility() == View.VISIBLE);

		// back from adding a card
		s.isBindCard = true;
		controller.pause().resume();
		final EditText code = view(cashier, "flash_smscode");
		assertEquals(View.VISIBLE, code.getVisibility());

		// A sender that isn't a bank number with a fresh message, then a bank number with a
		// message one minute old: neither may fill the field.
		receiveSms("10690000", "您的验证码为111111", 0);
		receiveSms("95528", "验证码222222，一分钟前", 60000);
		// Idling the main looper delivers any pending observer work before the empty field is
		// checked.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("", code.getText().toString());

		receiveSms("95528", "您正在添加银行卡，验证码382916，请勿泄露", 0);
		// A fresh message from the bank number: the six-digit code is taken out of the surrounding
		// text into the field.
		waitFor(() -> "382916".equals(code.getText().toString()));
	}
}
