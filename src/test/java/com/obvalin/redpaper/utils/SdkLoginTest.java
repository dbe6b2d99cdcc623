/*
 * Covers token login against a local server: what UrlParamsUtils holds afterwards, how an empty
 * token and a stopped server fail, and how a request refused for its token is kept and sent again.
 * RedPaperTestSupport.login returns null on success and a failure text otherwise. DataManager's
 * retry list links a refused request to the next login, which resends it with the new token.
 */
package com.obvalin.redpaper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obvalin.redpaper.RedPaperTestSupport;
import com.obvalin.redpaper.listener.IRedPaperTokenInvalid;
import com.redpaper.volley.Response;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import com.obvalin.redpaper.stub.RedPaperServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Token login to the red-packet server. */
@RunWith(RobolectricTestRunner.class)
public class SdkLoginTest {
    private RedPaperServerStub server;

    @Before
    public void setUp() throws Exception {
        server = RedPaperTestSupport.startServer();
        server.addAccount("rcs-token-a", "13800000001", 300);
    }

    @After
    public void tearDown() {
        RedPaperTestSupport.finish(server);
    }

    @Test
    public void tokenLoginStoresTheUserAndTheSessionSettings() throws Exception {
        assertNull(RedPaperTestSupport.login("rcs-token-a"));
        assertEquals("13800000001", UrlParamsUtils.getMsisdn());
        assertEquals("rcs-token-a", UrlParamsUtils.getToken());
        assertFalse(UrlParamsUtils.getUrlString().isEmpty());
        // The session settings include a purchase stall whose gar is 100M for this login.
        assertEquals("100M", UrlParamsUtils.getmPurchaseStall().gar);
        assertEquals(RedPaperTestSupport.APP_ID, UrlParamsUtils.getAppId());
    }

    @Test
    public void anEmptyTokenFailsAtOnceAndAnUnreachableServerFailsTheLogin() throws Exception {
        // An empty token fails before any request is made, with the text given.
        assertEquals("-1 token is null!", RedPaperTestSupport.login(""));

        server.stop();
        String outcome = RedPaperTestSupport.login("rcs-token-a");
        // A stopped server fails the login with the -1 prefix and leaves nothing to retry.
        assertTrue(outcome, outcome.startsWith("-1 "));
        assertEquals(0, DataManager.getRetrySize());
    }

    @Test
    public void aRequestRefusedForItsTokenAsksTheHostForATokenAndIsSentAgainAfterTheNewLogin() throws Exception {
        assertNull(RedPaperTestSupport.login("rcs-token-a"));
        final int[] asked = new int[1];
        // Records the code the SDK passes when it asks the host for a new token; the other host
        // methods do nothing here.
        SdkInitManager4Red.getInstance().invalidTokenCallBack(new IRedPaperTokenInvalid() {
            @Override
            public void getRedPacketToken(int code) {
                asked[0] = code;
            }

            @Override
            public String getVersionCode(Context context) {
                return "1";
            }

            @Override
            public void rcsGoToRcsContacts(Context context) {
            }

            @Override
            public void rcsMultiCall(Context context) {
            }
        });
        // An unknown token makes the server refuse the next request. The refresh fields are
        // static, so they are set here rather than left as earlier tests left them.
        UrlParamsUtils.setToken("expired-token");
        UrlParamsUtils.setIsFirstRefToken(true);
        UrlParamsUtils.refreshTokenTime = 0;
        final List<Integer> codes = new ArrayList<Integer>();
        DataManager.getAvailableFlow(RuntimeEnvironment.getApplication(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                codes.add(response.optInt("code"));
            }
        }, null);
        RedPaperTestSupport.waitFor(() -> codes.size() == 1);
        // The refusal code 40004 reaches both the listener and the host, and the request waits in
        // the retry list.
        assertEquals(Integer.valueOf(40004), codes.get(0));
        assertEquals(40004, asked[0]);
        assertEquals(1, DataManager.getRetrySize());

        // The new login sends the waiting request again: the listener's second answer is 10000,
        // and the retry list is empty.
        assertNull(RedPaperTestSupport.login("rcs-token-a"));
        RedPaperTestSupport.waitFor(() -> codes.size() == 2);
        assertEquals(Integer.valueOf(10000), codes.get(1));
        assertEquals(0, DataManager.getRetrySize());
    }

    @Test
    public void aGroupPacketSentAgainAfterTheNewLoginReachesTheServerWithItsGroup() throws Exception {
        assertNull(RedPaperTestSupport.login("rcs-token-a"));
        // Here the expired token is set without touching the refresh fields, yet the group request
        // is still kept and resent after the login.
        UrlParamsUtils.setToken("expired-token");
        final List<Integer> codes = new ArrayList<Integer>();
        DataManager.generateRedBag4Group(RuntimeEnvironment.getApplication(), "A", "1", 10, "hi", "1", "1", "", "group-7",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        codes.add(response.optInt("code"));
                    }
                }, null);
        RedPaperTestSupport.waitFor(() -> codes.size() == 1);
        assertNull(RedPaperTestSupport.login("rcs-token-a"));
        RedPaperTestSupport.waitFor(() -> codes.size() == 2);
        assertEquals(Integer.valueOf(10000), codes.get(1));
        // The resent request keeps its group id.
        assertEquals("group-7", server.lastField("generateRedBag", "groupid"));
    }
}
