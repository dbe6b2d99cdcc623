/*
 * Checks three rules of the hall, each in isolation. CardPayPresenterImpl keeps recharge history
 * in CacheStore under "historyItems". BalanceAndFlow.getRemainUnitFlow converts a flow amount and
 * unit code into display text. ChatAward.setShareData rewrites the share URL and passes it to
 * ShareCallback.shareContent. Only the history test starts the SDK, because it needs CacheStore.
 * The other two work on plain objects.
 */
package com.obvalin.onlinehall;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.obvalin.onlinehall.mvp.recharge.fragment.payment.CardPayContract;
import com.obvalin.onlinehall.mvp.recharge.fragment.payment.CardPayPresenterImpl;
import com.obvalin.onlinehall.mvp.web.share.ShareCallback;
import com.obvalin.onlinehall.sdk.bean.BalanceAndFlow;
import com.obvalin.onlinehall.sdk.bean.ChatAward;
import com.obvalin.onlinehall.utils.CacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Rules the online hall rests on: recharge history, flow units, share-URL rewriting. */
@RunWith(RobolectricTestRunner.class)
public class HallRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void rechargeHistoryKeepsTheLastThreeNumbersNewestFirst() throws Exception {
        OnlineHallTestSupport.startSdk(app, "tok", "13800000000");
        CacheStore store = CacheStore.getInstance(app);
        // A minimal view: only getContext and getResources return anything, since the test calls
        // just the history methods on the presenter.
        CardPayPresenterImpl presenter = new CardPayPresenterImpl(new CardPayContract.CardBillView() {
            @Override
            public void onCardPaySuccess(com.obvalin.onlinehall.http.response.ServerResponse.RespInfo respInfo) {
            }

            @Override
            public void onCardPayFailure(String msg) {
            }

            @Override
            public android.content.Context getContext() {
                return app;
            }

            @Override
            public android.content.res.Resources getResources() {
                return app.getResources();
            }

            @Override
            public void setPresenter(CardPayContract.CardBillPresenter presenter) {
            }
        });
        // nothing is saved before the history was read
        presenter.saveHistory(store, "13800000001");
        assertEquals("", store.getString("historyItems", ""));

        presenter.getHistoryList(store);
        presenter.saveHistory(store, "13800000001");
        presenter.saveHistory(store, "13800000002");
        presenter.saveHistory(store, "13800000003");
        // Saving 1, 2 and 3 gives 3-2-1. Saving 2 again moves it to the front without a duplicate,
        // giving 2-3-1 joined with "-".
        presenter.saveHistory(store, "13800000002");
        assertEquals("13800000002-13800000003-13800000001", store.getString("historyItems", ""));
        presenter.saveHistory(store, "13800000004");
        // With three entries already stored, 4 goes in front and the oldest (1) is dropped.
        // getHistoryList returns the stored entries split back into a list.
        assertEquals(Arrays.asList("13800000004", "13800000002", "13800000003"), presenter.getHistoryList(store));
    }

    @Test
    public void flowIsShownInTheLargestFittingUnit() {
        BalanceAndFlow flow = new BalanceAndFlow();
        flow.setRemainFlow("2097152");
        // With unit "03" the value is in KB. 2097152 / 1024 / 1024 = 2 gives "2G", and 1536 / 1024
        // = 1.5 gives "1.5M".
        flow.setRemainUnit("03");
        assertEquals("2G", flow.getRemainUnitFlow());
        flow.setRemainFlow("1536");
        assertEquals("1.5M", flow.getRemainUnitFlow());
        flow.setRemainFlow("1024");
        flow.setRemainUnit("04");
        // With "04", exactly 1024 stays "1024M" rather than becoming "1G".
        assertEquals("1024M", flow.getRemainUnitFlow());
        flow.setRemainUnit("05");
        // With "05" the same 1024 is shown with a G suffix.
        assertEquals("1024G", flow.getRemainUnitFlow());
        flow.setRemainFlow(null);
        // A null amount gives the "--" placeholder with the KB suffix.
        assertEquals("--KB", flow.getRemainUnitFlow());
    }

    @Test
    public void shareDataRewritesTheUrlInOrder() {
        final String[] shared = new String[1];
        // Only the URL handed to shareContent is captured. The other callbacks stay empty, and the
        // first constructor argument is null.
        ChatAward award = new ChatAward(null, new ShareCallback() {
            @Override
            public void shareContent(String url, String summary, String imgURL, String fileName) {
                shared[0] = url;
            }

            @Override
            public void onShareSuccess() {
            }

            @Override
            public void onShareCancel() {
            }

            @Override
            public void onShareStateChanged(int state) {
            }
        });
        // no URL yet: nothing happens
        award.setShareData("{\"params\":[]}");
        assertEquals(null, shared[0]);

        award.setShareUrl("http://h/a?x=1&y=2&z=3");
        award.setShareData("{\"params\":[{\"name\":\"y\",\"type\":\"4\"},{\"name\":\"uri\",\"type\":\"1\",\"value\":\"http://s/b\"},"
                + "{\"name\":\"x\",\"type\":\"4\"}]}");
        assertEquals("http://s/b?z=3", shared[0]);
        // "y=" is first found inside "xy=1": that pair is not the one named
        award.setShareUrl("http://h/a?xy=1&y=2");
        // Type 3 sets the named value: y=2 becomes y=9, and xy=1 is left alone.
        award.setShareData("{\"params\":[{\"name\":\"y\",\"type\":\"3\",\"value\":\"9\"}]}");
        assertEquals("http://h/a?xy=1&y=9", shared[0]);
        award.setShareData("{\"params\":[{\"name\":\"y\",\"type\":\"4\"}]}");
        // Removing y also drops its & separator, so only ?xy=1 remains.
        assertEquals("http://h/a?xy=1", shared[0]);
    }
}
