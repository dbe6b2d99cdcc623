/*
 * Takes a logged-in FlashActivity through choosing a new quick-pay card. Robolectric does not
 * start activities on its own, so each step reads the started intent from the shadow and builds
 * the next activity with it. The pay-type view starts MinimumChangePaymentActivity for a result,
 * and that result is fed back by hand. The cashier then starts the bank list, and a chosen bank
 * starts the card form. The final check is that the order on the shared store carries the bank
 * code and the masked card number.
 */
package com.brinofen.ipos2.activity;

import static com.brinofen.ipos2.CashierTestSupport.view;
import static com.brinofen.ipos2.CashierTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brinofen.ipos2.CashierTestSupport;
import com.brinofen.ipos2.EnterIposs;
import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.beans.OrderBean;
import com.brinofen.ipos2.server.CashierBillingServer;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The payment choices of the cashier's pay step: account or a new quick-pay card, chosen from the
 * server's banks (801220) and checked by the card parameters (801570).
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentChoiceTest {

	private static final String MOBILE = "13912345678";
	private CashierBillingServer server;
	private final CashierTestSupport.Host host = new CashierTestSupport.Host();

	@Before
	public void setUp() throws Exception {
		server = CashierTestSupport.startServer();
		// 4200 hundredths is 42.00, more than the account balance of 0, so the account cannot pay
		// this order.
		server.addOrder(null, "ORD20261214400", 4200, "商城");
	}

	@After
	public void tearDown() {
		CashierTestSupport.stopServer(server);
	}

	/**
	 * Same launch and login as the FlashActivity tests, but it waits for the pay-type view, which
	 * shows only after login.
	 */
	private FlashActivity loggedInCashier() throws Exception {
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		OrderBean order = new OrderBean();
		order.setCmpayOrderId("ORD20261214400");
		order.setOrderType("0");
		order.setUserToken(MOBILE);
		Intent intent = new EnterIposs().IPay(app, order, host, host);
		final FlashActivity cashier = Robolectric.buildActivity(FlashActivity.class, intent).setup().get();
		IPOSApplication.Store s = IPOSApplication.STORE_BEAN;
		server.deliverSms(MOBILE, CashierBillingServer.AUTH_SMS_CMCC, s.VERSION + "," + s.MAC + "," + s.IMEI + "," + s.IMSI + ",");
		s.MobilePhone = MOBILE;
		((EditText) view(cashier, "flash_password")).setText("654321");
		view(cashier, "flash_ok_button").performClick();
		waitFor(() -> view(cashier, "flash_paytype").getVisibility() == View.VISIBLE);
		return cashier;
	}

	@Test
	public void aNewCardOfAServerBankIsCheckedAndBecomesTheOrdersCard() throws Exception {
		FlashActivity cashier = loggedInCashier();
		view(cashier, "flash_paytype").performClick();
		// The chooser is started for a result, so its intent comes from the for-result list; the
		// same intent is used below to deliver the result back.
		ShadowActivity.IntentForResult choose = shadowOf(cashier).getNextStartedActivityForResult();
		assertEquals(MinimumChangePaymentActivity.class.getName(), choose.intent.getComponent().getClassName());

		MinimumChangePaymentActivity choices = Robolectric.buildActivity(MinimumChangePaymentActivity.class, choose.intent).setup().get();
		assertEquals(2, choices.getPayTypes().size());
		// the account (balance 0) cannot pay 42.00; "add a card" is the last row
		assertEquals(Global.CONSTANTS_MINIMUM_PAYTYPE_ACCOUNT, choices.getPayTypes().get(0).getPayType());
		ListView rows = view(choices, "change_payment_list");
		shadowOf(rows).populateItems();
		// The click goes to the row's named inner layout, not to the row view itself.
		rows.getChildAt(1).findViewById(com.brinofen.ipos2.util.Resource.getIdByName(choices, "relativieLayoutPaymentItem")).performClick();
		assertTrue(choices.isFinishing());
		// Feeds back the chooser's result with the success code, as Android would on finish; this
		// is what makes the cashier start the bank list.
		shadowOf(cashier).receiveResult(choose.intent, BaseActivity.ACTIVITYFORRESULT_RESULT_SUCCESS,
				shadowOf(choices).getResultIntent());

		Intent bankListIntent = shadowOf(cashier).getNextStartedActivity();
		assertEquals(KJShowAddBankListActivity.class.getName(), bankListIntent.getComponent().getClassName());
		final KJShowAddBankListActivity bankList = Robolectric.buildActivity(KJShowAddBankListActivity.class, bankListIntent).setup().get();
		// The banks arrive from the server after the activity starts, so the test waits for all
		// four before reading rows.
		waitFor(() -> bankList.getBanks().size() == 4);
		ListView banks = view(bankList, "showbanklist_list");
		shadowOf(banks).populateItems();
		View icbcDebit = banks.getChildAt(0);
		assertEquals("工商银行", ((TextView) icbcDebit.findViewById(com.brinofen.ipos2.util.Resource.getIdByName(bankList, "textViewshowbanknamme"))).getText().toString());
		icbcDebit.findViewById(com.brinofen.ipos2.util.Resource.getIdByName(bankList, "showbanknamme_ll")).performClick();

		Intent addCardIntent = shadowOf(bankList).getNextStartedActivity();
		final KJAddBankCardActivity addCard = Robolectric.buildActivity(KJAddBankCardActivity.class, addCardIntent).setup().get();
		// Six provinces, the same count ProvinceCityTest reads from the asset file.
		assertEquals(6, addCard.getProvinceSpinner().getAdapter().getCount());
		((EditText) view(addCard, "addcard_cardno")).setText("6222020200112233445");
		view(addCard, "addcard_next_button").performClick();
		waitFor(addCard::isFinishing);

		assertEquals("ICBC", IPOSApplication.STORE_BEAN.orderBean.getBnkno());
		assertEquals("6222****3445", IPOSApplication.STORE_BEAN.orderBean.getBnkcardno());
	}

	@Test
	public void aCardNumberOfTheWrongLengthIsNotSent() throws Exception {
		loggedInCashier();
		// Counted after login, so the comparison below sees only requests caused by the card form.
		int sent = server.getTransactions().size();
		Intent intent = new Intent();
		// The bank is passed directly as the intent extra, skipping the list.
		com.brinofen.ipos2.adapter.vo.AddShowBankListItemVo bank = new com.brinofen.ipos2.adapter.vo.AddShowBankListItemVo();
		bank.setPayBankName("招商银行");
		bank.setPayCardType("0");
		intent.putExtra("AddShowBankListItemVo", bank);
		KJAddBankCardActivity addCard = Robolectric.buildActivity(KJAddBankCardActivity.class, intent).setup().get();
		((EditText) view(addCard, "addcard_cardno")).setText("62220202");
		view(addCard, "addcard_next_button").performClick();
		// Runs pending main-thread work, so any request the click queued would already be counted.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		assertEquals(sent, server.getTransactions().size());
		assertTrue(!addCard.isFinishing());
	}
}
