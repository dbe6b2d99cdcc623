/*
 * Covers the hall screens opened from the home tiles. Each test signs in with its own number
 * through loggedIn and opens one activity with Robolectric. It waits until the asynchronous load
 * sets that screen's adapter, then checks counts, displayed text and the raw responses cached in
 * CacheStore. Views are found by their position under the content root, so these tests depend on
 * the layouts' child order. Amounts follow the number's last digits, as the existing comments show
 * for 0025 and 0027.
 */
package com.obvalin.onlinehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvalin.onlinehall.mvp.bill.BillDescActivity;
import com.obvalin.onlinehall.mvp.message.OnlineHallMessageActivity;
import com.obvalin.onlinehall.mvp.packagemargin.PackageMarginActivity;
import com.obvalin.onlinehall.mvp.scheduledservice.ScheduleServiceActivity;
import com.obvalin.onlinehall.sdk.SdkManager;
import com.obvalin.onlinehall.utils.CacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The screens the home tiles open: bills, package margin / balance, subscribed services, messages. */
@RunWith(RobolectricTestRunner.class)
public class HallScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts the SDK for the number with token "tok-7", then runs the me-page query through the
     * returned RecordingHost before any screen is opened.
     */
    private void loggedIn(String phone) throws Exception {
        OnlineHallTestSupport.RecordingHost host = OnlineHallTestSupport.startSdk(app, "tok-7", phone);
        OnlineHallTestSupport.mePageQuery(app, host);
    }

    /**
     * The first child of android.R.id.content is the inflated layout root. Callers then index its
     * children, so a change to the layout order breaks their casts.
     */
    private static ViewGroup root(android.app.Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void billHistoryShowsTheMonthsAndTheNewestMonthsCharges() throws Exception {
        loggedIn("13812340025");
        final BillDescActivity activity = Robolectric.buildActivity(BillDescActivity.class).setup().get();
        final GridView months = (GridView) root(activity).getChildAt(1);
        OnlineHallTestSupport.waitFor("bills", () -> months.getAdapter() != null);
        // Three months of history, one grid cell each.
        assertEquals(3, months.getAdapter().getCount());
        ExpandableListAdapter charges = ((ExpandableListView) root(activity).getChildAt(2)).getExpandableListAdapter();
        // the month's total and its two charges; the call charge opens onto its detail
        assertEquals(3, charges.getGroupCount());
        // Group 2 is the call charge, whose single child is its detail.
        assertEquals(1, charges.getChildrenCount(2));
        // this month: 58.00 package + (25 * 10) fen calls = 60.50
        assertTrue(((TextView) root(activity).getChildAt(0)).getText().toString().contains("60.50"));
        // The raw bill response is cached under "bill_desc".
        assertTrue(CacheStore.getInstance(app).getString("bill_desc", "").contains("historyBillInfo"));
    }

    @Test
    public void theFlowTileOpensTheDataResource() throws Exception {
        loggedIn("13812340026");
        // FROM_WHERE set to REMAIN_FLOW makes the margin screen open with the data group expanded.
        Intent intent = new Intent(app, PackageMarginActivity.class)
                .putExtra(OnlineHallConstants.FROM_WHERE, OnlineHallConstants.REMAIN_FLOW);
        final PackageMarginActivity activity = Robolectric.buildActivity(PackageMarginActivity.class, intent).setup().get();
        final ExpandableListView list = (ExpandableListView) root(activity).getChildAt(1);
        OnlineHallTestSupport.waitFor("margin", () -> list.getExpandableListAdapter() != null);
        // call, SMS and data; the data resource (third) is open on its plan
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertTrue(list.isGroupExpanded(2));
        assertEquals(false, list.isGroupExpanded(0));
        // The raw margin response is cached under "package_margin".
        assertTrue(CacheStore.getInstance(app).getString("package_margin", "").contains("resourcesReMain"));
    }

    @Test
    public void theBalanceDetailFromTheMePageShowsTheBalance() throws Exception {
        loggedIn("13812340027");
        android.app.Activity me = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Starts the margin screen by the PACKAGE_MARGIN_ACTIVITY_NAME action. That same intent is
        // reused below so the activity sees its extras.
        SdkManager.getInstance().startBalanceDetailActivity(me);
        Intent started = shadowOf(me).getNextStartedActivity();
        assertEquals(OnlineHallConstants.PACKAGE_MARGIN_ACTIVITY_NAME, started.getAction());
        final PackageMarginActivity activity = Robolectric.buildActivity(PackageMarginActivity.class, started).setup().get();
        // 0027 gives a balance of 0.27, the same last-digits rule as the me page.
        OnlineHallTestSupport.waitFor("balance",
                () -> ((TextView) root(activity).getChildAt(0)).getText().toString().contains("0.27"));
        assertEquals(3, ((ExpandableListView) root(activity).getChildAt(1)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void subscribedServicesGetOnePagePerType() throws Exception {
        loggedIn("13812340028");
        final ScheduleServiceActivity activity = Robolectric.buildActivity(ScheduleServiceActivity.class).setup().get();
        final ViewPager pager = (ViewPager) root(activity).getChildAt(0);
        OnlineHallTestSupport.waitFor("services", () -> pager.getAdapter() != null);
        // Four subscribed-service types, one pager page each. The first page's title is compared
        // verbatim.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("套餐类", pager.getAdapter().getPageTitle(0));
    }

    @Test
    public void messagesListTheNumbersRechargeOrders() throws Exception {
        loggedIn("13812340029");
        // an order of the number, as the recharge presenter sends it
        com.obvalin.onlinehall.http.request.body.RechargeOrderBodyBean body =
                new com.obvalin.onlinehall.http.request.body.RechargeOrderBodyBean();
        // Fills the body's common fields from the signed-in state before the recharge-specific
        // fields are set.
        com.obvalin.onlinehall.http.request.CreateBusinessBean.createBusinessBean(app, body);
        body.rechargeType = "1";
        body.mobileNo = "13812340029";
        body.resourceAmount = "2000";
        com.obvalin.onlinehall.http.request.bean.recharge.RechargeOrderBean order =
                new com.obvalin.onlinehall.http.request.bean.recharge.RechargeOrderBean(body);
        // Builds the request body sent to generateRechargeOrder.
        order.setRequestBean();
        final java.util.concurrent.atomic.AtomicReference<Object> created = new java.util.concurrent.atomic.AtomicReference<>();
        com.obvalin.onlinehall.http.datasource.RechargeDatasource.getInstance(app).generateRechargeOrder(order.getRequestBody(),
                new com.obvalin.onlinehall.sdk.interfaces.ISource.LoadDataCallback<
                        com.obvalin.onlinehall.http.response.bean.recharge.RechargeOrderResponse>() {
                    @Override
                    public void onResponse(com.obvalin.onlinehall.http.response.bean.recharge.RechargeOrderResponse data) {
                        // On success the new order id is kept and later matched in a message
                        // title. A failure stores its message instead, so the wait ends either
                        // way.
                        created.set(data.rechargeOrderId);
                    }

                    @Override
                    public void onFailue(String result) {
                        created.set(result);
                    }
                });
        OnlineHallTestSupport.waitFor("order", () -> created.get() != null);
        final OnlineHallMessageActivity activity = Robolectric.buildActivity(OnlineHallMessageActivity.class).setup().get();
        // The message list is the content view's direct child, not nested under a layout root as
        // on the other screens.
        final ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        OnlineHallTestSupport.waitFor("messages", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // Exactly one message, whose title contains the order id created above.
        assertTrue(((com.obvalin.onlinehall.http.response.bean.MessageResponse.IcmMessage) list.getAdapter().getItem(0))
                .msg_title.contains((String) created.get()));
    }
}
