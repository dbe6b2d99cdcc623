/*
 * Robolectric tests that run the mail core's login, message list, read, contact and
 * registered-name requests against a local HTTPS server whose accounts and messages the test sets
 * up. setUp points the default HTTPS socket factory at the server and stores its URLs in the
 * "mail_core" preferences after MailCoreMgr is initialised; tearDown restores the factory and
 * stops the server. Requests finish asynchronously, so listeners and the Collect observer fill
 * lists that waitFor polls while idling the main looper. The main test logs in first, and
 * callsWithoutASessionFail shows a list request failing without a login.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import core.helper.Account;
import core.helper.net.VolleyConnectManager;
import core.httpmail.control.HttpMMessageBean;
import core.httpmail.control.ListMessagesControl;
import core.httpmail.control.MessageContentControl;
import core.httpmail.control.Result;
import core.httpmail.request.GetRegisterMailNameRequest;
import core.httpmail.request.GetRegisterMailNameRequestListener;
import core.httpmail.request.LoginRequest;
import core.httpmail.request.LoginRequestListener;

@RunWith(RobolectricTestRunner.class)
public class MailCoreTest {
    private MailServerStandIn server;
    private Application app;
    /**
     * The default factory is process-wide, so it is saved here and restored in tearDown for later
     * tests.
     */
    private SSLSocketFactory previousFactory;

    @Before
    public void setUp() throws Exception {
        server = new MailServerStandIn(0).start();
        previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // This is set before any request is made, so HTTPS connections the mail core opens with
        // the default factory use the server's client SSL context.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext().getSocketFactory());
        app = RuntimeEnvironment.getApplication();
        MailCoreMgr.getInstance().init(app);
        // commit() writes synchronously, so both URLs are stored before the first request.
        app.getSharedPreferences("mail_core", Context.MODE_PRIVATE).edit()
                .putString("mail_server_url", server.getHttpUrl())
                .putString("mail_addr_server_url", server.getAddrUrl()).commit();
        // The mobile number given here is what the login response must return as "mobileNumber".
        server.addAccount("li@corp.example", "secret", "13800138000");
    }

    @After
    public void tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
        server.stop();
    }

    /**
     * Polls at most 200 times, 25 ms apart (about 5 s), idling the main looper so posted callbacks
     * run. It stops at count items, and the exact-size assert fails both on a timeout and on
     * surplus results.
     */
    private static void waitFor(List<?> results, int count) throws InterruptedException {
        for (int i = 0; i < 200 && results.size() < count; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, results.size());
    }

    /**
     * Records every Result a control passes to its observers, in arrival order; an argument of
     * another type fails the cast inside the callback.
     */
    private static class Collect implements Observer {
        final List<Result> results = new ArrayList<>();

        @Override
        public void update(Observable o, Object arg) {
            results.add((Result) arg);
        }
    }

    @Test
    public void loginThenListReadAndLookUpTheRegisteredName() throws Exception {
        final Account account = new Account("li@corp.example", "secret");
        // deliver returns the message id, used below both as the only listed uid and as the
        // message to read.
        String mid = server.deliver("li@corp.example", "wang@corp.example", "周报", "本周完成了邮件模块的联调");

        final List<HashMap<String, String>> logins = new ArrayList<>();
        VolleyConnectManager.addRequest(new LoginRequest(app, account, new LoginRequestListener() {
            @Override
            public void onLoginResponse(HashMap<String, String> sidAndCookie) {
                logins.add(sidAndCookie);
            }

            // Errors are not recorded, so a failed login shows up only as waitFor timing out on an
            // empty list.
            @Override
            public void onLoginErrorResponse(VolleyError error) {
            }

            @Override
            public void onLoginSpNeedVerifyCode() {
            }
        }, "0"));
        waitFor(logins, 1);
        assertEquals("13800138000", logins.get(0).get("mobileNumber"));
        // The sid returned by the login must equal the one LibCommon.buildHttpSid builds for the
        // account afterwards.
        assertEquals(logins.get(0).get("sid"), LibCommon.buildHttpSid(app, "li@corp.example"));

        Collect list = new Collect();
        ListMessagesControl listControl = new ListMessagesControl(app, account);
        listControl.addObserver(list);
        HashSet<String> uids = new HashSet<>();
        uids.add(mid);
        listControl.request("mbox:listMessages", uids);
        waitFor(list.results, 1);
        HttpMMessageBean[] beans = (HttpMMessageBean[]) list.results.get(0).getData();
        assertEquals("周报", beans[0].getSubject());
        // The freshly delivered message reports read flag 0; this is checked before the read
        // request below.
        assertEquals(0, beans[0].getFlags().getRead());

        Collect content = new Collect();
        MessageContentControl contentControl = new MessageContentControl(app, account);
        contentControl.addObserver(content);
        contentControl.request("mbox:readMessage", "1", mid);
        waitFor(content.results, 1);
        HttpMMessageBean read = (HttpMMessageBean) content.results.get(0).getData();
        assertEquals(mid, read.getMid());
        assertEquals("本周完成了邮件模块的联调", read.getContent());

        Collect book = new Collect();
        core.httpmail.control.PersonalDetailControl bookControl = new core.httpmail.control.PersonalDetailControl(app, account);
        bookControl.addObserver(book);
        bookControl.request("QueryContactsAndGroup", "1");
        waitFor(book.results, 1);
        assertTrue(book.results.get(0).isSuc());

        final List<String> names = new ArrayList<>();
        VolleyConnectManager.addRequest(new GetRegisterMailNameRequest(app, account, new GetRegisterMailNameRequestListener() {
            @Override
            public void onGetRegisterMailNameResponse(Account a, String registerMailName) {
                names.add(registerMailName);
            }

            // Records a marker instead of a name, so the wait ends at once and the name assertion
            // fails visibly rather than timing out.
            @Override
            public void onSessionValid() {
                names.add("invalid");
            }
        }));
        waitFor(names, 1);
        assertEquals("li@corp.example", names.get(0));
    }

    @Test
    public void wrongPasswordAsksForANewOne() throws Exception {
        Account account = new Account("li@corp.example", "wrong");
        // No listener is passed; the rejected password is detected only through the broadcast
        // checked below.
        VolleyConnectManager.addRequest(new LoginRequest(app, account, null, "0"));
        Intent sent = null;
        // This uses the same polling as waitFor, but each round scans every broadcast sent so far
        // and keeps the last one whose action is PASSWORD_CHANGE_ACTION.
        for (int i = 0; i < 200 && sent == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            for (Intent it : Shadows.shadowOf(app).getBroadcastIntents()) {
                if (LibCommon.PASSWORD_CHANGE_ACTION.equals(it.getAction())) sent = it;
            }
        }
        assertNotNull(sent);
        assertEquals("li@corp.example", sent.getStringExtra("account"));
    }

    @Test
    public void callsWithoutASessionFail() throws Exception {
        Collect list = new Collect();
        ListMessagesControl control = new ListMessagesControl(app, new Account("li@corp.example", "secret"));
        control.addObserver(list);
        // No login runs here, so the account has no session; the control must still notify its
        // observer with a failed Result, or waitFor times out.
        control.request("mbox:listMessages", new HashSet<String>());
        waitFor(list.results, 1);
        assertTrue(!list.results.get(0).isSuc());
    }
}
