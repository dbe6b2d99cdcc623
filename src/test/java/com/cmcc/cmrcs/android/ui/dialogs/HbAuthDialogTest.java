/*
 * Checks HbAuthDialog, a web-page dialog for wallet authorisation, against a RedPaperServerStub.
 * Before each test the dialog singleton is cleared, the server starts with one account, and that
 * account's token is signed in. The dialog is shown for a fresh activity, and the page's
 * WebViewClient is fed redirect URLs directly. FROM_AUTH=2 reports denial at once; FROM_AUTH=1
 * reports success only after the wallet side answers, so the test waits. A phone link is handled
 * with no callback, and the server is shut down after each test.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.cmcc.cmrcs.android.ui.callback.HbAuthCallback;
import com.cmic.module_base.R;
import com.obvalin.redpaper.RedPaperTestSupport;
import com.obvalin.redpaper.stub.RedPaperServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Wallet authorisation page: it opens the wallet's authorisation address; the page's answer
 * (FROM_AUTH=1 grant, 2 not now) is passed to the wallet SDK and the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class HbAuthDialogTest {
    private RedPaperServerStub server;
    /**
     * Callbacks append here in order, so the assertions check both which callbacks fired and that
     * each fired once.
     */
    private final StringBuilder events = new StringBuilder();
    private final HbAuthCallback callback = new HbAuthCallback() {
        @Override
        public void onGrantedAuthSuccess() {
            events.append("granted;");
        }

        @Override
        public void onGrantedAuthFailed() {
            events.append("failed;");
        }

        @Override
        public void onDeniedAuth() {
            events.append("denied;");
        }
    };

    @Before
    public void setUp() throws Exception {
        // the dialog is a singleton: one made by an earlier test belongs to that test's activity
        ReflectionHelpers.setStaticField(HbAuthDialog.class, "instance", null);
        server = RedPaperTestSupport.startServer();
        // The account whose token the login below signs in with.
        server.addAccount("token-a", "13800000001", 0);
        // The test requires login to return null before it goes on.
        assertNull(RedPaperTestSupport.login("token-a"));
    }

    @After
    public void tearDown() {
        RedPaperTestSupport.finish(server);
    }

    @Test
    public void theUsersGrantOnThePageAuthorisesTheWallet() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HbAuthDialog dialog = HbAuthDialog.getInstance(activity);
        dialog.setHbAuthCallback(callback);
        dialog.show();
        WebView web = dialog.findViewById(R.id.webviewex);
        // The page loaded on show must begin with the wallet's authorisation address and an MBL_NO
        // parameter. The parameter's value is not checked.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.cmpay.com/user/intoFetionAuthorize.xhtml?MBL_NO="));

        // Calling the client's shouldOverrideUrlLoading directly acts as the page redirecting; the
        // denial is reported at once.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.cmpay.com/back?FROM_AUTH=2");
        assertEquals("denied;", events.toString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.cmpay.com/back?FROM_AUTH=1");
        // Success is reported only after the wallet side answers, so the test waits for it instead
        // of asserting right away.
        RedPaperTestSupport.waitFor(() -> events.toString().endsWith("granted;"));
    }

    @Test
    public void aPhoneLinkOnThePageIsNoAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HbAuthDialog dialog = HbAuthDialog.getInstance(activity);
        dialog.setHbAuthCallback(callback);
        dialog.show();
        WebView web = dialog.findViewById(R.id.webviewex);

        // true means the dialog handles the tel: link itself and the WebView does not load it. No
        // answer callback fires.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals("", events.toString());
    }
}
