/*
 * Opens the SDK's browser activity on a page the stub serves and calls its JS bridge object
 * directly, as the page's script would. Native replies to the page are loaded as javascript: URLs,
 * so the tests read them back from the WebView's last loaded URL. The cases cover handing the page
 * the user, setting the title bar, opening the contact selectors, routing the back key to a
 * registered script and closing the page.
 */
package com.obvalin.redpaper.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendarel.constvalue.ContactModuleConst;
import com.galratec.module_contact.activitys.ContactSelectorActivity;
import com.obvalin.red.R;
import com.obvalin.redpaper.RedPaperTestSupport;
import com.obvalin.redpaper.stub.RedPaperServerStub;
import com.obvalin.redpaper.ui.RPBrowserActivity;
import com.obvalin.redpaper.ui.self.control.RedPaperControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An H5 page and its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class BrowserBridgeTest {
    private RedPaperServerStub server;
    private RPBrowserActivity browser;
    private RPJSInterface bridge;

    @Before
    public void setUp() throws Exception {
        server = RedPaperTestSupport.startServer();
        server.addAccount("token-a", "13800000001", 0);
        // The login must succeed, because the user info the page asks for later carries this
        // account's number and token.
        assertNull(RedPaperTestSupport.login("token-a"));
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        RPBrowserActivity.getInstance(app, server.getRequestUrl() + "/h5/tickets.html", "卡券", true);
        // getInstance starts the browser from the plain activity; its intent is captured and then
        // built into a real RPBrowserActivity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        browser = Robolectric.buildActivity(RPBrowserActivity.class, intent).setup().get();
        // The object registered under JS_NAME is the bridge; calling it here takes the place of
        // page script.
        bridge = (RPJSInterface) shadowOf((WebView) browser.findViewById(R.id.rp_browser_webview))
                .getJavascriptInterface(RPBrowserActivity.JS_NAME);
    }

    @After
    public void tearDown() {
        RedPaperTestSupport.finish(server);
    }

    /**
     * Both the page load and every native reply go through loadUrl, so this URL shows the most
     * recent of them.
     */
    private String lastUrl() {
        return shadowOf((WebView) browser.findViewById(R.id.rp_browser_webview)).getLastLoadedUrl();
    }

    @Test
    public void thePageGetsTheUserAndSetsTheNavigationBar() throws Exception {
        assertTrue(lastUrl().endsWith("/h5/tickets.html"));
        // "script" names the page function the reply calls; the reply comes through the looper,
        // hence the waitFor.
        bridge.jsToNative("{\"action\":\"jsGetNativeUserInfo\",\"script\":\"onUser\"}");
        RedPaperTestSupport.waitFor(() -> lastUrl().startsWith("javascript:onUser("));
        assertTrue(lastUrl(), lastUrl().contains("13800000001") && lastUrl().contains("token-a"));

        bridge.jsToNative("{\"action\":\"setNavigationBar\",\"data\":{\"title\":{\"text\":\"我的卡券\"}}}");
        RedPaperTestSupport.waitFor(() -> "我的卡券".equals(
                ((TextView) browser.findViewById(R.id.tv_actionbar_title)).getText().toString()));
    }

    @Test
    public void toContactsAndMultiCallOpenTheContactSelectors() throws Exception {
        // the host's side of the SDK, as the program sets it up after the sign-in
        RedPaperControl.getInstance().initRedPaper(browser);
        bridge.toRcsContactsController();
        // getNextStartedActivity removes the intent, so the second check below sees the multi-call
        // intent and not this one.
        Intent contacts = shadowOf(browser).getNextStartedActivity();
        assertEquals(ContactSelectorActivity.class.getName(), contacts.getComponent().getClassName());

        bridge.toRcsMultiCallContactSelector();
        Intent multiCall = shadowOf(browser).getNextStartedActivity();
        assertEquals(ContactSelectorActivity.class.getName(), multiCall.getComponent().getClassName());
        // -1 is the default, so a missing SOURCE extra fails this check.
        assertEquals(ContactModuleConst.ContactSelectorSource.SOURCE_MULTI_CALL, multiCall.getIntExtra("SOURCE", -1));
    }

    @Test
    public void theBackKeyGoesToTheScriptThePageRegisteredAndClosingFinishes() throws Exception {
        bridge.jsToNative("{\"action\":\"android_regHardwareBackListener\",\"script\":\"onBack\"}");
        // Registration goes through the looper, so the test waits until the bridge holds the
        // script name.
        RedPaperTestSupport.waitFor(() -> "onBack".equals(bridge.getJsRegHardwareBackListenerCallBack()));
        browser.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // Checked without waiting: the back key's call to the registered script happens inside
        // onKeyDown.
        assertTrue(lastUrl(), lastUrl().startsWith("javascript:onBack("));

        bridge.jsToNative("{\"action\":\"onBrowserClose\"}");
        // Closing runs on the looper, so the test waits for isFinishing before asserting it.
        RedPaperTestSupport.waitFor(browser::isFinishing);
        assertEquals(true, browser.isFinishing());
    }
}
