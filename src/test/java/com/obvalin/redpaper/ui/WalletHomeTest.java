package com.obvalin.redpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.obvalin.red.R;
import com.obvalin.redpaper.RedPaperTestSupport;
import com.obvalin.redpaper.stub.RedPaperServerStub;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.SdkInitManager4Red;
import com.obvalin.redpaper.views.refreshlayout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The wallet home, its received and sent packets, the flow details and the bill. */
@RunWith(RobolectricTestRunner.class)
public class WalletHomeTest {
    private RedPaperServerStub server;

    @Before
    public void setUp() throws Exception {
        server = RedPaperTestSupport.startServer();
        server.addAccount("token-a", "13800000001", 100);
        server.addAccount("token-b", "13800000002", 50);
    }

    @After
    public void tearDown() {
        RedPaperTestSupport.finish(server);
    }

    private Activity4MainArea openWallet(String user) {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        SdkInitManager4Red.getInstance().startRedPacket(me, user);
        Intent intent = shadowOf(me).getNextStartedActivity();
        assertEquals(Activity4MainArea.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Activity4MainArea.class, intent).setup().get();
    }

    private void send(int flow, String to) throws Exception {
        final JSONObject[] made = new JSONObject[1];
        DataManager.generateRedBag4OnePer(RuntimeEnvironment.getApplication(), "A", flow, "hi", to,
                response -> made[0] = response, null);
        RedPaperTestSupport.waitFor(() -> made[0] != null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theWalletShowsTheAvailableFlowAndTheSentPackets() throws Exception {
        assertNull(RedPaperTestSupport.login("token-a"));
        send(30, "13800000002");
        Activity4MainArea wallet = openWallet("13800000001");
        RedPaperTestSupport.waitFor(() -> "70M".equals(text(wallet, R.id.tv_flow_balance)));

        wallet.changeTab(1);
        RedPaperTestSupport.waitFor(() -> {
            ListView list = (ListView) wallet.findViewById(R.id.id_lv_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2;
        });
        ListView sentList = (ListView) wallet.findViewById(R.id.id_lv_list);
        assertEquals("-13", server.lastField("getFlowBillList", "purposes").replaceAll("[\\[\\] ]", ""));
        assertEquals(1, sentList.getAdapter().getCount() - sentList.getHeaderViewsCount());
    }

    @Test
    public void aReceivedPacketIsGrabbedFromTheListAndShowsInTheBill() throws Exception {
        assertNull(RedPaperTestSupport.login("token-a"));
        send(30, "13800000002");
        send(20, "13800000002");
        assertNull(RedPaperTestSupport.login("token-b"));
        Activity4MainArea wallet = openWallet("13800000002");
        RedPaperTestSupport.waitFor(() -> "50M".equals(text(wallet, R.id.tv_flow_balance)));
        RedPaperTestSupport.waitFor(() -> {
            ListView list = (ListView) wallet.findViewById(R.id.id_lv_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 3;
        });
        ListView received = (ListView) wallet.findViewById(R.id.id_lv_list);
        received.measure(0, 0);
        received.layout(0, 0, 480, 800);
        // both grabs within one second, so the two flows share their expiry time
        while (System.currentTimeMillis() % 1000 > 200) {
            Thread.sleep(10);
        }
        received.getAdapter().getView(1, null, received).findViewById(R.id.grab_redbag_lay).performClick();
        RedPaperTestSupport.waitFor(() -> server.flowOf("13800000002") > 50);
        received.getAdapter().getView(2, null, received).findViewById(R.id.grab_redbag_lay).performClick();
        RedPaperTestSupport.waitFor(() -> server.flowOf("13800000002") == 100);

        wallet.changeTab(2);
        RedPaperTestSupport.waitFor(() -> {
            ListView list = (ListView) wallet.findViewById(R.id.id_lv_flow_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2;
        });
        assertEquals("14", server.lastField("getFlowBillList", "purposes").replaceAll("[\\[\\] ]", ""));

        wallet.changeTab(3);
        RedPaperTestSupport.waitFor(() -> {
            ListView list = (ListView) wallet.findViewById(R.id.id_lv_flow_record_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() >= 1;
        });
        assertEquals("100", server.lastField("getFlowBillList", "purposes").replaceAll("[\\[\\] ]", ""));
    }

    @Test
    public void anUnreachableServerIsAskedOnceMoreThenTheBalanceShowsZero() throws Exception {
        assertNull(RedPaperTestSupport.login("token-a"));
        server.stop();
        Activity4MainArea wallet = openWallet("13800000001");
        RedPaperTestSupport.waitFor(() -> "0M".equals(text(wallet, R.id.tv_flow_balance)));
        assertTrue(DataManager.getRetrySize() == 0);
    }

    @Test
    public void theExitBroadcastClosesTheWallet() throws Exception {
        assertNull(RedPaperTestSupport.login("token-a"));
        Activity4MainArea wallet = openWallet("13800000001");
        wallet.sendBroadcast(new Intent(BaseActivity.EXIT_FLAG_ACTION).setPackage(wallet.getPackageName()));
        RedPaperTestSupport.waitFor(wallet::isFinishing);
    }

    @Test
    public void theCashTabsListTheCashPacketsSent() throws Exception {
        assertNull(RedPaperTestSupport.login("token-a"));
        final JSONObject[] made = new JSONObject[1];
        DataManager.generateCashRedBagOnePer(RuntimeEnvironment.getApplication(), "A", 8.8, "hi", "13800000002",
                response -> made[0] = response, null);
        RedPaperTestSupport.waitFor(() -> made[0] != null);
        Activity4MainArea wallet = openWallet("13800000001");
        wallet.findViewById(R.id.id_tv_cash).performClick();
        Intent intent = shadowOf(wallet).getNextStartedActivity();
        Activity4CashReceiveSend cash = Robolectric.buildActivity(Activity4CashReceiveSend.class, intent).setup().get();
        RedPaperTestSupport.waitFor(() -> server.lastField("getReceivedListForMoney", "pageindex") != null);

        cash.changeTab(1);
        RedPaperTestSupport.waitFor(() -> {
            ListView list = (ListView) cash.findViewById(R.id.id_lv_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2;
        });
        assertEquals("-13", server.lastField("getMoneyBillList", "purposes").replaceAll("[\\[\\] ]", ""));
    }

    @Test
    public void aBillPageAskedForWhileOfflineIsAskedForAgainOnceOnline() throws Exception {
        assertNull(RedPaperTestSupport.login("token-a"));
        for (int i = 0; i < 11; i++) {
            send(1, "13800000002");
        }
        Activity4MainArea wallet = openWallet("13800000001");
        wallet.changeTab(3);
        RedPaperTestSupport.waitFor(() -> {
            ListView list = (ListView) wallet.findViewById(R.id.id_lv_flow_record_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 10;
        });
        ListView bill = (ListView) wallet.findViewById(R.id.id_lv_flow_record_list);
        ConnectivityManager cm = (ConnectivityManager) wallet.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        bill.setSelection(9);
        RedPaperTestSupport.waitFor(() -> !bill.canScrollVertically(1));
        SmartRefreshLayout refresh = (SmartRefreshLayout) wallet.findViewById(R.id.id_stickynavlayout_innerscrollview);
        refresh.checkLoadMore();
        shadowOf(cm).setActiveNetworkInfo(online);
        refresh.checkLoadMore();
        RedPaperTestSupport.waitFor(() -> "2".equals(server.lastField("getFlowBillList", "pageindex")));
    }
}
