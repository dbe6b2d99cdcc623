package com.obvalin.onlinehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fendarel.module.proxys.moduleonlinehall.IOnlinehallServer;
import com.obvalin.onlinehall.mvp.web.WebViewActivity;
import com.obvalin.onlinehall.sdk.SdkManager;
import com.obvalin.onlinehall.sdk.bean.ChatAward;
import com.obvalin.onlinehall.sdk.interfaces.OnShareComplete;
import com.obvalin.onlinehall.utils.AdJumpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The hall's web page: its activity by type, signed pages, and the JS bridge's share. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static WebView webView(Activity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void theWebActivityOfATypeIsLoadedAndItsVisitReported() throws Exception {
        OnlineHallTestSupport.RecordingHost host = OnlineHallTestSupport.startSdk(app, "tok-8", "13812340030");
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getInstance().startWebViewActivity(me, "13812340030", 2, "rcs");
        Intent started = shadowOf(me).getNextStartedActivity();
        final WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        OnlineHallTestSupport.waitFor("page", () -> shadowOf(webView(page)).getLastLoadedUrl() != null);
        assertEquals(OnlineHallTestSupport.server().siteUrl() + "activity2.html?channel=rcs", shadowOf(webView(page)).getLastLoadedUrl());
        OnlineHallTestSupport.waitFor("report",
                () -> OnlineHallTestSupport.server().receivedBusiCodes().contains("activityReport"));
        assertTrue(OnlineHallTestSupport.server().receivedBusiCodes().contains("login"));

        // the page's share: its data rewrites the URL, the host shares it and the result comes back
        ChatAward bridge = (ChatAward) shadowOf(webView(page)).getJavascriptInterface(WebViewActivity.JS_BRIDGE);
        bridge.setShareData("{\"title\":\"t\",\"summary\":\"s\",\"imgURL\":\"i\",\"params\":["
                + "{\"name\":\"channel\",\"type\":\"3\",\"value\":\"share\"},{\"name\":\"from\",\"type\":\"2\",\"value\":\"rcs\"}]}");
        bridge.toRCSShareView();
        assertEquals(1, host.shares.size());
        assertEquals(OnlineHallTestSupport.server().siteUrl() + "activity2.html?channel=share&from=rcs", host.shares.get(0)[0]);
        ((OnShareComplete) host.shares.get(0)[2]).onShareComplete(IOnlinehallServer.SUCCEED);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("window.onShareComplete && window.onShareComplete(" + IOnlinehallServer.SUCCEED + ")",
                shadowOf(webView(page)).getLastEvaluatedJavascript());

        // a number the server refuses for the activity list: its message shows
        SdkManager.getInstance().startWebViewActivity(me, "+8613812340030", 2, "rcs");
        Robolectric.buildActivity(WebViewActivity.class, shadowOf(me).getNextStartedActivity()).setup();
        OnlineHallTestSupport.waitFor("refusal", () -> "号码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSignedBannerPageGetsTheLoginParametersAndToken() throws Exception {
        OnlineHallTestSupport.RecordingHost host = OnlineHallTestSupport.startSdk(app, "tok-9", "13812340031");
        OnlineHallTestSupport.mePageQuery(app, host);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AdJumpUtil.jump("1", true, "活动", OnlineHallTestSupport.server().siteUrl() + "ad2.html", home);
        Intent started = shadowOf(home).getNextStartedActivity();
        final WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        OnlineHallTestSupport.waitFor("page", () -> shadowOf(webView(page)).getLastLoadedUrl() != null);
        assertEquals(OnlineHallTestSupport.server().siteUrl() + "ad2.html?mobile=13812340031&info=" + OnlineHallTestSupport.server().siteUrl() + "ad2.html&token=tok-9",
                shadowOf(webView(page)).getLastLoadedUrl());
    }

    @Test
    public void anUnsignedPageIsLoadedAsItIs() throws Exception {
        OnlineHallTestSupport.startSdk(app, "tok-9", "13812340031");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AdJumpUtil.jump("0", false, "活动", OnlineHallTestSupport.server().siteUrl() + "ad1.html", home);
        Intent started = shadowOf(home).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        assertEquals(OnlineHallTestSupport.server().siteUrl() + "ad1.html", shadowOf(webView(page)).getLastLoadedUrl());
    }
}
