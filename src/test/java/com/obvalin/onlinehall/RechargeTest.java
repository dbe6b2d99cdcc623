/*
 * Walks the recharge screens through the SDK's own entry points against the stub server: the
 * prepaid-card and wallet tabs of BillRechargeActivity, FlowRechargeActivity, and the order list
 * and detail. Each test starts the SDK, runs mePageQuery so the hall is logged in, and builds the
 * screen from the intent SdkManager fires. Buttons are pressed through click, which moves the
 * clock two seconds first. Card recharges are judged by the stub's balance and the toasts; wallet
 * and data recharges are judged by what the recording host gets in rechargeForBusiness, whose
 * listener the test then answers itself.
 */
package com.obvalin.onlinehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.obvalin.onlinehall.mvp.recharge.activity.BillRechargeActivity;
import com.obvalin.onlinehall.mvp.recharge.activity.FlowRechargeActivity;
import com.obvalin.onlinehall.mvp.recharge.activity.RechargeOrderDetailActivity;
import com.obvalin.onlinehall.mvp.recharge.activity.RechargeOrderListActivity;
import com.obvalin.onlinehall.mvp.recharge.activity.WalletBillRechargeResultActivity;
import com.obvalin.onlinehall.mvp.recharge.fragment.CardBillRechargeFragment;
import com.obvalin.onlinehall.mvp.recharge.model.RechargeReusltIntent;
import com.obvalin.onlinehall.sdk.SdkManager;
import com.obvalin.onlinehall.sdk.interfaces.IRechargeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Prepaid-card, wallet and data recharges, and the order list. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * As on the home screen, the intent is only recorded, so its action is checked and the
     * activity is built from it.
     */
    private BillRechargeActivity startBillRecharge() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SdkManager.getInstance().startChargeCallByCardPayActivity(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(OnlineHallConstants.BILL_RECHARGE_ACTIVITY_NAME, started.getAction());
        return Robolectric.buildActivity(BillRechargeActivity.class, started).setup().get();
    }

    /**
     * The layout is reached by position. The content's first child is the root, whose first child
     * holds the tabs; index 1 is the card tab that cardTab presses.
     */
    private static View tab(BillRechargeActivity activity, int index) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((ViewGroup) root.getChildAt(0)).getChildAt(index);
    }

    private static void click(View button) {
        // Each press is two seconds later on the shadow clock than the one before. Repeated
        // presses of the same button in one test are therefore spaced out on the clock the app
        // reads through SystemClock.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        button.performClick();
    }


    private CardBillRechargeFragment cardTab(BillRechargeActivity activity) {
        tab(activity, 1).performClick();
        // getShownFragment is read right after the tab click, so the cast holds only if the tab
        // switch happens synchronously.
        return (CardBillRechargeFragment) activity.getShownFragment();
    }

    @Test
    public void aPrepaidCardRechargesTheNumberOnlyWhenValidAndOnce() throws Exception {
        OnlineHallTestSupport.RecordingHost host = OnlineHallTestSupport.startSdk(app, "tok-4", "13812345678");
        OnlineHallTestSupport.mePageQuery(app, host);
        // The stub's balance for the recharged number is read before and after each attempt; only
        // the first use of the card, once it is valid, may change it.
        long before = OnlineHallTestSupport.server().balanceOf("13712340000");
        BillRechargeActivity activity = startBillRecharge();
        CardBillRechargeFragment card = cardTab(activity);
        View page = card.getView();
        ((EditText) page.findViewById(R.id.id_edt_phone)).setText("13712340000");
        ((EditText) page.findViewById(R.id.id_edt_password)).setText("050123456789012345");
        // billing knows no such card until the test makes it valid
        click(page.findViewById(R.id.id_btn_charge));
        OnlineHallTestSupport.waitFor("not valid", () -> "充值失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, OnlineHallTestSupport.server().balanceOf("13712340000"));

        OnlineHallTestSupport.server().markCardValid("050123456789012345");
        // The reset matters because the later refusal shows the same text as this first failure.
        // Without it, the wait for the refusal would pass at once on the old toast.
        ShadowToast.reset();
        click(page.findViewById(R.id.id_btn_charge));
        OnlineHallTestSupport.waitFor("card pay", () -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        // A valid card adds 5000 to the stub's balance of the number typed in, not of the
        // logged-in number 13812345678.
        assertEquals(before + 5000, OnlineHallTestSupport.server().balanceOf("13712340000"));

        // the same card again is refused by the server
        ShadowToast.reset();
        click(page.findViewById(R.id.id_btn_charge));
        OnlineHallTestSupport.waitFor("refusal", () -> "充值失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 5000, OnlineHallTestSupport.server().balanceOf("13712340000"));
    }

    @Test
    public void aShortCardPasswordOrAnotherOperatorsNumberSendsNothing() throws Exception {
        OnlineHallTestSupport.RecordingHost host = OnlineHallTestSupport.startSdk(app, "tok-4", "13812345678");
        OnlineHallTestSupport.mePageQuery(app, host);
        BillRechargeActivity activity = startBillRecharge();
        View page = cardTab(activity).getView();
        // The busi code count taken before the clicks is compared at the end; neither refused
        // input may send a request.
        int requests = OnlineHallTestSupport.server().receivedBusiCodes().size();
        ((EditText) page.findViewById(R.id.id_edt_phone)).setText("13712340000");
        ((EditText) page.findViewById(R.id.id_edt_password)).setText("05012345678901234");
        // This password has 17 characters, one fewer than the card used elsewhere, and it is
        // refused locally with a toast.
        click(page.findViewById(R.id.id_btn_charge));
        assertEquals("请输入正确的充值卡密码", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.id_edt_phone)).setText("13012340000");
        ((EditText) page.findViewById(R.id.id_edt_password)).setText("050123456789012345");
        // A number starting 130 is refused as another operator's number; only the start of the
        // toast is checked.
        click(page.findViewById(R.id.id_btn_charge));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("仅支持为"));
        // The pause and the idle give any request that was sent time to reach the stub before the
        // count is compared.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(requests, OnlineHallTestSupport.server().receivedBusiCodes().size());
    }

    /** The order goes to the server; the payment goes to the host, whose billing answers unpaid. */
    @Test
    public void aWalletRechargeOrdersAndIsPaidThroughTheHost() throws Exception {
        OnlineHallTestSupport.RecordingHost host = OnlineHallTestSupport.startSdk(app, "tok-5", "13812345678");
        OnlineHallTestSupport.mePageQuery(app, host);
        final BillRechargeActivity activity = startBillRecharge();
        // The fragment shown on start, before any tab click, is the page with the gear grid and
        // the amount field.
        final View page = activity.getShownFragment().getView();
        OnlineHallTestSupport.waitFor("gears",
                () -> ((GridView) page.findViewById(R.id.id_ohgridview)).getAdapter() != null);
        // six gears from the server and "other amount"
        assertEquals(7, ((GridView) page.findViewById(R.id.id_ohgridview)).getAdapter().getCount());
        ((EditText) page.findViewById(R.id.id_edt_phone)).setText("13712340001");
        ((EditText) page.findViewById(R.id.id_edt_amount)).setText("50");
        click(page.findViewById(R.id.id_btn_charge));
        // The payment reaches the host through rechargeForBusiness only after the order step, so
        // the test waits for the recorded call.
        OnlineHallTestSupport.waitFor("payment", () -> !host.recharges.isEmpty());

        Object[] payment = host.recharges.get(0);
        // Index 0 is the price the host was asked to charge, expected to be 12. Index 1 was
        // recorded from the receiveMsisdn argument and holds the order id, which starts with RO.
        assertEquals(12, payment[0]);
        String orderId = (String) payment[1];
        assertTrue(orderId.startsWith("RO"));

        ((IRechargeListener) payment[2]).onFailed("unpaid");
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(WalletBillRechargeResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(((RechargeReusltIntent) result.getSerializableExtra(WalletBillRechargeResultActivity.EXTRA_RESULT)).isSuccess());

        // the unpaid order is in the order list, and opens its detail
        final RechargeOrderListActivity list = Robolectric.buildActivity(RechargeOrderListActivity.class,
                new Intent(app, RechargeOrderListActivity.class).putExtra(RechargeOrderListActivity.EXTRA_TYPE, 1))
                .setup().get();
        // The list loads from the stub, so the wait reads the adapter until it has at least one
        // group. The content's first child is the ExpandableListView itself.
        OnlineHallTestSupport.waitFor("order list", () -> {
            android.widget.ExpandableListView lv = (android.widget.ExpandableListView)
                    ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
            return lv.getExpandableListAdapter().getGroupCount() > 0;
        });
        android.widget.ExpandableListView lv = (android.widget.ExpandableListView)
                ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking flat position 1 must open the detail of the order just made, with its id under
        // EXTRA_ORDER_ID.
        lv.performItemClick(null, 1, 0);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(orderId, detail.getStringExtra(RechargeOrderDetailActivity.EXTRA_ORDER_ID));
        final RechargeOrderDetailActivity detailActivity =
                Robolectric.buildActivity(RechargeOrderDetailActivity.class, detail).setup().get();
        // The detail text is filled after its own request. It must show the recharged number and
        // the entered amount 50 as 50.00.
        OnlineHallTestSupport.waitFor("detail", () -> ((TextView) ((ViewGroup) detailActivity
                .findViewById(android.R.id.content)).getChildAt(0)).getText().toString().contains("13712340001"));
        assertTrue(((TextView) ((ViewGroup) detailActivity.findViewById(android.R.id.content)).getChildAt(0))
                .getText().toString().contains("50.00"));
    }

    @Test
    public void aDataRechargeOrdersTheChosenGear() throws Exception {
        OnlineHallTestSupport.RecordingHost host = OnlineHallTestSupport.startSdk(app, "tok-6", "13812345678");
        OnlineHallTestSupport.mePageQuery(app, host);
        android.app.Activity starter = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SdkManager.getInstance().startFlowRechargeActivity(starter);
        Intent started = shadowOf(starter).getNextStartedActivity();
        assertEquals(OnlineHallConstants.FLOW_RECHARGE_ACTIVITY_NAME, started.getAction());
        final FlowRechargeActivity activity = Robolectric.buildActivity(FlowRechargeActivity.class, started).setup().get();
        // The flow screen is read by position: child 0 is the number field, child 1 the gear grid,
        // child 2 the order button.
        final ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        final GridView grid = (GridView) root.getChildAt(1);
        OnlineHallTestSupport.waitFor("gears", () -> grid.getAdapter() != null);
        // Four gears come from the stub. The click at position 2 picks the third, and the order
        // must reach the host with price 12 and an id starting with RO, as the wallet order did.
        assertEquals(4, grid.getAdapter().getCount());
        ((EditText) root.getChildAt(0)).setText("13712340002");
        grid.performItemClick(null, 2, 2);
        root.getChildAt(2).performClick();
        OnlineHallTestSupport.waitFor("payment", () -> !host.recharges.isEmpty());
        assertEquals(12, host.recharges.get(0)[0]);
        assertTrue(((String) host.recharges.get(0)[1]).startsWith("RO"));
    }
}
