package com.cmcc.cmrcs.android.ui.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cmcc.sso.plugin.SsoServerStandIn;
import com.cmic.module_main.utils.LoginUtils;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.shared.UrlMappingStandInServer;

/**
 * URL mapping: a page address is sent (AES) to the mapping server with the login number; the mapped address
 * comes back with the user's token, or the page with the token and number headers the server names.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertUrlUtilTest {
    private final UrlMappingStandInServer server = new UrlMappingStandInServer();
    private SsoServerStandIn sso;
    /**
     * Only slot 0 is cleared between requests. Slot 1 is written only on success, so it is read
     * only after a success.
     */
    private final Object[] result = new Object[2];
    private final ConvertUrlUtil.ConvertUrlCallBack callBack = new ConvertUrlUtil.ConvertUrlCallBack() {
        @Override
        public void convertSucess(String url, Map<String, String> extraHeaders) {
            result[0] = url;
            result[1] = extraHeaders;
        }

        @Override
        public void convertFail() {
            result[0] = "failed";
        }
    };

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        sso = SignedIn.as(app, "13800138000");
        SharePreferenceUtils.setDBParam(app, "url_convertUrl", server.start(0));
    }

    @After
    public void tearDown() {
        server.stop();
        sso.stop();
        LoginUtils.getInstance().reset(true);
    }

    @Test
    public void aMappedPageOpensWithTheTokenAndAnUnmappedOneFails() throws Exception {
        // A rule that carries a mapped address makes the server return that address. A rule that
        // carries header names instead, as in the second case, keeps the page and asks for those
        // headers.
        server.rule("hall.example", "10", "https://hall.example/sso/entry?from=app", null, null);
        new ConvertUrlUtil().requestConvertUrl("https://hall.example/offers", callBack);
        SignedIn.await(() -> result[0] != null);
        String url = (String) result[0];
        // The server received the login number without a country prefix.
        assertEquals("13800138000", server.lastPhone());
        // The mapped address already has a query string, so the token is appended as another
        // parameter, "&token=".
        assertEquals(true, url.startsWith("https://hall.example/sso/entry?from=app&token="));

        server.rule("mall.example", "11", null, "X-Token", "X-Phone");
        result[0] = null;
        new ConvertUrlUtil().requestConvertUrl("https://mall.example/cart", callBack);
        SignedIn.await(() -> result[0] != null);
        assertEquals("https://mall.example/cart", result[0]);
        Map<?, ?> headers = (Map<?, ?>) result[1];
        // The number header carries the login number as a tel: URI with the +86 prefix.
        assertEquals("tel:+8613800138000", headers.get("X-Phone"));
        // The token header uses the "UA token=" form that the XCAP test also sends.
        assertEquals(true, ((String) headers.get("X-Token")).startsWith("UA token="));

        result[0] = null;
        // No rule matches this host, so the callback gets convertFail.
        new ConvertUrlUtil().requestConvertUrl("https://other.example/", callBack);
        SignedIn.await(() -> result[0] != null);
        assertEquals("failed", result[0]);
    }
}
