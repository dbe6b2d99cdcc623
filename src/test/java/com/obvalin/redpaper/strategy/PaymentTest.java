/*
 * Pays through the wallet cashier: the red-packet stub is linked to a cashier billing server, so
 * the orders it creates exist at the cashier. Each test starts a payment through
 * SdkInitManager4Red or an SDK screen, checks the fields the stub recorded on the order request,
 * and then passes the started intent to CashierTestSupport.payAtCashier, which returns the order
 * text shown and leaves its transactions on billing. The cashier's unpaid answer drives the
 * failure path; calling PayBack.payResult with PAID afterwards drives the success path the host's
 * callbacks see.
 */
package com.obvalin.redpaper.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brinofen.ipos2.CashierTestSupport;
import com.brinofen.ipos2.server.CashierBillingServer;

import com.obvalin.red.R;
import com.obvalin.redpaper.RedPaperTestSupport;
import com.obvalin.redpaper.bean.Response4MerchantInfo;
import com.obvalin.redpaper.bean.callback.RFRedPaperCallBackBean;
import com.obvalin.redpaper.hebao.callback.PayBack;
import com.obvalin.redpaper.sdk.IPayCallback;
import com.obvalin.redpaper.stub.RedPaperServerStub;
import com.obvalin.redpaper.ui.RPPayingMerchantActivity;
import com.obvalin.redpaper.ui.self.Activity4SendCashRedPacketPer;
import com.obvalin.redpaper.utils.SdkInitManager4Red;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Payments (cash packets among them) through the wallet cashier, whose answer (the <RESULT> XML handed
 * to PayBack) decides; the cashier answers unpaid unless the test's own call says paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Its RESULT_MESSAGE is what the buy-flow test expects as the toast.
     */
    private static final String UNPAID = "<RESULT><RESULT_CODE>3001</RESULT_CODE><RESULT_MESSAGE>未支付</RESULT_MESSAGE></RESULT>";
    /**
     * Fed to PayBack for the success path; the success callback receives it as JSON beginning with
     * RESULT_CODE.
     */
    private static final String PAID = "<RESULT><RESULT_CODE>0000</RESULT_CODE><RESULT_MESSAGE>支付成功</RESULT_MESSAGE><ORDER>o1</ORDER></RESULT>";
    /** Init and login, login, pay: the order was found and the payment asked. */
    private static final java.util.List<String> PAID_AT_CASHIER = java.util.Arrays.asList("800000", "801200", "604002");
    private RedPaperServerStub server;
    private CashierBillingServer billing;
    private Activity app;
    /**
     * Records every callback in order, each ending in ';', so tests can check the last event with
     * endsWith or any event with contains.
     */
    private final StringBuilder events = new StringBuilder();
    private final IPayCallback payCallback = new IPayCallback() {
        @Override
        public void onPaidSuccess(String json) {
            events.append("paid ").append(json).append(';');
        }

        @Override
        public void onOrderTheEnd() {
            events.append("ordered;");
        }

        @Override
        public void onPaidFailed(String message) {
            events.append("failed ").append(message).append(';');
        }
    };

    @Before
    public void setUp() throws Exception {
        // the cashier's billing knows the orders the red-packet server makes
        billing = CashierTestSupport.startServer();
        // billing(billing) links the stub to the cashier's billing so orders the stub makes can be
        // paid there.
        server = RedPaperTestSupport.startServer().billing(billing);
        server.addAccount("token-a", "13800000001", 100);
        // The payer number given to payAtCashier later is this account's.
        assertNull(RedPaperTestSupport.login("token-a"));
        app = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        RedPaperTestSupport.finish(server);
        CashierTestSupport.stopServer(billing);
    }

    @Test
    public void aThirdPartyOrderGoesToTheCashierAndItsAnswerDecides() throws Exception {
        SdkInitManager4Red.getInstance().payForThirdPartyBusiness(app, 13, "order-77", "merchant-5", "extra", payCallback);
        // "ordered;" is appended once the order request returns and the cashier activity has been
        // started.
        RedPaperTestSupport.waitFor(() -> events.toString().contains("ordered;"));
        assertEquals("merchant-5", server.lastField("getHbTokenForMoneyImpl", "mercid"));
        assertEquals("order-77", server.lastField("getHbTokenForMoneyImpl", "ncOrderid"));
        assertEquals("8", server.lastField("getHbTokenForMoneyImpl", "restype"));
        // Takes the cashier intent the SDK started and runs it as the given number; the returned
        // text is what the cashier showed for the order.
        String order = CashierTestSupport.payAtCashier(billing, "13800000001", shadowOf(app).getNextStartedActivity());
        // billing knows the order the red-packet server made: the cashier shows it and pays, unpaid
        assertTrue(order, order.startsWith("流量充值") && order.matches("(?s).*订单号：\\w+.*"));
        // Exactly these three transactions, in this order, are expected for one order at the
        // cashier.
        assertEquals(PAID_AT_CASHIER, billing.getTransactions());
        // After the cashier's unpaid answer the last event must be this failure with its result
        // code.
        assertTrue(events.toString(), events.toString().endsWith("failed Paying failed, result_code = 4001;"));
        new PayBack().payResult(PAID);
        // contains, not endsWith: the earlier "ordered;" and "failed" events stay in the log ahead
        // of the success.
        assertTrue(events.toString(), events.toString().contains("paid {\"RESULT_CODE\":\"0000\""));
    }

    @Test
    public void anUnsupportedPayTypeFailsWithoutAnOrder() {
        SdkInitManager4Red.getInstance().payForThirdPartyBusiness(app, 7, "order-77", "merchant-5", "extra", payCallback);
        // Type 7 fails at once with nothing else logged, and the stub recorded no order request.
        assertEquals("failed Unsupport functionType;", events.toString());
        assertNull(server.lastField("getHbTokenForMoneyImpl", "mercid"));
    }

    @Test
    public void aScannedMerchantOpensThePayScreenWhoseOrderGoesToTheCashier() throws Exception {
        SdkInitManager4Red.getInstance().payingByScanQRCode(app, "M001", "OPR9", new SdkInitManager4Red.CallBack4InitFinish() {
            @Override
            public void onSuccess() {
                events.append("merchant;");
            }

            @Override
            public void onFailure(int retCode, String retMsg) {
                events.append("failure ").append(retCode).append(';');
            }
        });
        // The merchant lookup answers through the looper; the first event decides, and only
        // "merchant;" should appear.
        RedPaperTestSupport.waitFor(() -> events.length() > 0);
        assertEquals("merchant;", events.toString());
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The pay screen's intent carries the merchant info the stub returned, keyed by
        // "Extra_Merchant_Info".
        assertEquals("M001", ((Response4MerchantInfo) intent.getSerializableExtra("Extra_Merchant_Info")).resp_msg.mercid);

        RPPayingMerchantActivity pay = Robolectric.buildActivity(RPPayingMerchantActivity.class, intent).setup().get();
        ((EditText) pay.findViewById(R.id.edt_consum_amount)).setText("12.5");
        pay.findViewById(R.id.btn_next).performClick();
        RedPaperTestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // The operator number given to payingByScanQRCode reaches the order request as oprno.
        assertEquals("OPR9", server.lastField("getMercPayOrder", "oprno"));
        String order = CashierTestSupport.payAtCashier(billing, "13800000001", shadowOf(pay).getNextStartedActivity());
        assertTrue(order, order.matches("(?s).*订单号：\\w+.*"));
        assertEquals(PAID_AT_CASHIER, billing.getTransactions());
        // The cashier answers unpaid, so the pay screen shows its failure string as the latest
        // toast.
        assertEquals(pay.getString(R.string.red_sdk_paying_merchant_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnpaidCashPacketSendsNoChatMessageAndAPaidOneDoes() throws Exception {
        final RFRedPaperCallBackBean[] sent = new RFRedPaperCallBackBean[1];
        // The callback fires only once the cash packet is paid; it carries the chat message for
        // the host to send.
        SdkInitManager4Red.getInstance().sendPerRedPacket(app, "13800000002", RedPaperTestSupport.APP_ID,
                bean -> sent[0] = bean);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity4SendCashRedPacketPer screen = Robolectric.buildActivity(Activity4SendCashRedPacketPer.class, intent)
                .setup().get();
        ((EditText) screen.findViewById(R.id.red_packet_cash_edit)).setText("5");
        screen.findViewById(R.id.red_packet_send_btn).performClick();
        RedPaperTestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The send screen's order request names the receiver passed to sendPerRedPacket.
        assertEquals("13800000002", server.lastField("generateRedBagForMoney", "receivermsisdn"));

        String order = CashierTestSupport.payAtCashier(billing, "13800000001", shadowOf(screen).getNextStartedActivity());
        assertTrue(order, order.startsWith("红包支付") && order.matches("(?s).*订单号：\\w+.*"));
        assertEquals(PAID_AT_CASHIER, billing.getTransactions());
        // Still null after the unpaid answer: an unpaid packet hands the host no chat message.
        assertNull(sent[0]);
        assertEquals("账户余额不足，订单未支付", ShadowToast.getTextOfLatestToast());
        new PayBack().payResult(PAID);
        // PAID makes the SDK hand over the message, which names A as the sender.
        assertTrue(sent[0].getResp_msg().contains("<service_type>generateCashBag</service_type>"));
        assertEquals("13800000002", sent[0].getSendmsisdn());
    }

    @Test
    public void buyingFlowOrdersTheGearsWholePriceInCentsAndStaysOpenWhileUnpaid() throws Exception {
        // startRedPacket starts the wallet home, which is built from its intent; its buy-flow
        // button then starts Activity4BuyFlow.
        com.obvalin.redpaper.utils.SdkInitManager4Red.getInstance().startRedPacket(app, "13800000001");
        Intent home = shadowOf(app).getNextStartedActivity();
        com.obvalin.redpaper.ui.Activity4MainArea wallet =
                Robolectric.buildActivity(com.obvalin.redpaper.ui.Activity4MainArea.class, home).setup().get();
        wallet.findViewById(R.id.id_btn_buy_flow).performClick();
        Intent buyIntent = shadowOf(wallet).getNextStartedActivity();
        com.obvalin.redpaper.ui.Activity4BuyFlow buy =
                Robolectric.buildActivity(com.obvalin.redpaper.ui.Activity4BuyFlow.class, buyIntent).setup().get();
        buy.findViewById(R.id.id_redpaper_buy_flow).performClick();
        RedPaperTestSupport.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        // The stub recorded "500" as the order amount for the gear bought by this tap.
        assertEquals("500", server.lastField("getHbPayOrder", "amount"));

        // The toast carries UNPAID's RESULT_MESSAGE, and the buy screen is still open afterwards.
        new PayBack().payResult(UNPAID);
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertTrue(!buy.isFinishing());
    }
}
