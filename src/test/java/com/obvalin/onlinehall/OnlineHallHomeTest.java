/*
 * Drives the hall's home screen under Robolectric against the stub server. Each test starts the
 * SDK with a recording host that has a token or none, has SdkManager fire the home intent from a
 * plain activity, and builds the home activity from that intent. The home then shows one of three
 * results, chosen from the server's answer: a LocalSDKFragment, a SkipH5Fragment, or the token
 * failure with no fragment at all. Answers arrive on other threads, so every check of the page
 * first goes through OnlineHallTestSupport.waitFor, which idles the main looper until the
 * condition holds.
 */
package com.obvalin.onlinehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.obvalin.onlinehall.mvp.home.activity.OnlineHallHomeActivity;
import com.obvalin.onlinehall.mvp.home.fragment.LocalSDKFragment;
import com.obvalin.onlinehall.mvp.home.fragment.SkipH5Fragment;
import com.obvalin.onlinehall.mvp.packagemargin.PackageMarginActivity;
import com.obvalin.onlinehall.mvp.recharge.activity.BillRechargeActivity;
import com.obvalin.onlinehall.sdk.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The online-hall home: login, balance and flow tiles, user info, and the tiles' screens. */
@RunWith(RobolectricTestRunner.class)
public class OnlineHallHomeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * SdkManager only fires an intent from the host, and Robolectric records it rather than
     * launching it. The helper therefore checks the intent's action and builds the home activity
     * from that same intent, which keeps the extras the SDK put in it.
     */
    private OnlineHallHomeActivity startHome() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SdkManager.getInstance().startOnlineHallHomeActivity(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(OnlineHallConstants.HOME_ACTIVITY_NAME, started.getAction());
        return Robolectric.buildActivity(OnlineHallHomeActivity.class, started).setup().get();
    }

    /**
     * Returns the first fragment the home has added, or null while none is added; null is also the
     * expected state in the failure case.
     */
    private static Fragment shown(OnlineHallHomeActivity home) {
        return home.getSupportFragmentManager().getFragments().isEmpty() ? null
                : home.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void homeShowsTheBalanceFlowAndUserFromTheServer() throws Exception {
        OnlineHallTestSupport.RecordingHost host = OnlineHallTestSupport.startSdk(app, "tok-2", "13912342048");
        final OnlineHallHomeActivity home = startHome();
        OnlineHallTestSupport.waitFor("home page", () -> shown(home) instanceof LocalSDKFragment);
        final LocalSDKFragment page = (LocalSDKFragment) shown(home);
        // The page exists before its data does, so the text views are read only after the user
        // name is non-empty; earlier reads could see empty text.
        OnlineHallTestSupport.waitFor("user info",
                () -> ((TextView) page.getView().findViewById(R.id.user_name)).getText().length() > 0);

        // 2048 fen; 10240 MB total - 480 used (048 * 10) = 9760 MB -> 9.53 GB
        assertEquals("20.48", ((TextView) page.getView().findViewById(R.id.homebalance)).getText().toString());
        assertEquals("9.53", ((TextView) page.getView().findViewById(R.id.homeflow)).getText().toString());
        assertEquals(app.getString(R.string.online_hall_str_flow_unit_g),
                ((TextView) page.getView().findViewById(R.id.homeflow_unit)).getText().toString());
        // The expected name and the phone 13912342048 share the digits 2048. The phone check uses
        // startsWith, so text after the formatted number does not fail it.
        assertEquals("用户2048", ((TextView) page.getView().findViewById(R.id.user_name)).getText().toString());
        assertTrue(((TextView) page.getView().findViewById(R.id.user_phone)).getText().toString().startsWith("139-1234-2048"));
        // The host records only the code of each buried point, so this check is by code alone. The
        // banner and menu requests are checked by the busi codes the stub received.
        assertTrue(host.buriedPoints.contains("000001"));
        assertTrue(OnlineHallTestSupport.server().receivedBusiCodes().contains("getIcmBanners"));
        assertTrue(OnlineHallTestSupport.server().receivedBusiCodes().contains("getIcmMenus"));

        // the tiles open their screens
        page.getView().findViewById(R.id.homebalance).performClick();
        // The balance tile's intent must name PackageMarginActivity and carry REMAIN_BALANCE under
        // FROM_WHERE. The recharge tile's intent is checked by class only.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PackageMarginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(OnlineHallConstants.REMAIN_BALANCE, next.getStringExtra(OnlineHallConstants.FROM_WHERE));
        page.getView().findViewById(R.id.chargeCall).performClick();
        assertEquals(BillRechargeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNoticeIsShownOnceAndReportedAsShown() throws Exception {
        OnlineHallTestSupport.startSdk(app, "tok-2", "13912340500");
        final OnlineHallHomeActivity home = startHome();
        OnlineHallTestSupport.waitFor("home page", () -> shown(home) instanceof LocalSDKFragment);
        // The notice is read from the latest dialog Robolectric recorded, so it must already be
        // shown once the home page is there. The 5.00 in the message matches the phone's last
        // digits, 0500, read the same way as 2048 above.
        android.app.AlertDialog notice = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(notice);
        assertEquals("您的话费余额为5.00元\n请及时充值",
                shadowOf(notice).getMessage().toString());
        // Pressing the positive button must lead to noticeDisplayCompleted reaching the stub. The
        // report goes out on another thread, so the received codes are polled.
        notice.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        OnlineHallTestSupport.waitFor("notice report",
                () -> OnlineHallTestSupport.server().receivedBusiCodes().contains("noticeDisplayCompleted"));
        // the saved login answer no longer holds the notice
        assertTrue(com.obvalin.onlinehall.utils.CacheStore.getInstance(app).getString("login_json", "")
                .contains("\"notice\":\"\""));
    }

    @Test
    public void aNumberTheServerSendsToH5GetsTheH5Page() throws Exception {
        OnlineHallTestSupport.startSdk(app, "tok-3", "13912340009");
        final OnlineHallHomeActivity home = startHome();
        // This number makes the home show the H5 page. Its arguments carry the page URL, the
        // method under the key mothod as spelled, and the serialized skip data.
        OnlineHallTestSupport.waitFor("h5 page", () -> shown(home) instanceof SkipH5Fragment);
        SkipH5Fragment page = (SkipH5Fragment) shown(home);
        assertEquals(OnlineHallTestSupport.server().siteUrl() + "home.html", page.getArguments().getString("h5_URL"));
        assertEquals("get", page.getArguments().getString("mothod"));
        assertNotNull(page.getArguments().getSerializable("skip_h5"));
        // the page is loaded with the server's parameters and the host's token
        final android.webkit.WebView web = (android.webkit.WebView) page.getView().findViewById(R.id.web_view_home);
        // The web view loads after the fragment is set up, so the test waits for a last loaded
        // URL. The expected URL adds mobile and info, both the phone here, and the host's token to
        // home.html.
        OnlineHallTestSupport.waitFor("h5 load", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(OnlineHallTestSupport.server().siteUrl() + "home.html?mobile=13912340009&info=13912340009&token=tok-3",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withoutAHostTokenTheHomeShowsTheFailure() throws Exception {
        // A null token makes the recording host answer getToken with onFailed("no token").
        OnlineHallTestSupport.startSdk(app, null, "13912340123");
        final OnlineHallHomeActivity home = startHome();
        // One idle of the main looper runs the failure without any network wait. Afterwards no
        // fragment is added, and the content root's second child shows the failure text.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shown(home));
        android.view.ViewGroup root = (android.view.ViewGroup)
                ((android.view.ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("no token", ((TextView) root.getChildAt(1)).getText().toString());
    }
}
