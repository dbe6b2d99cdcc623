/*
 * Exercises GroupQrUtil.QrResultRequest against a local GroupQrServerStandIn bound to the port in
 * url_group_qr_address. startServer records whether the bind succeeded. If another process holds
 * the port, the test is skipped by assumption and stopServer leaves that process's server alone.
 * The login account is stored before the requests, and ask turns each asynchronous answer into a
 * return value.
 */
package com.galvenor.fetion.zixing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cmic.module_base.R;
import com.galvenor.stub.GroupQrServerStandIn;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.BindException;
import java.net.URI;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class GroupQrUtilTest {

    private GroupQrServerStandIn server;
    /**
     * True only when this test bound the port itself, which is the only case in which stopServer
     * stops the server.
     */
    private boolean ownServer;

    @Before
    public void startServer() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // The port is taken from the configured group QR URL, so requests built from that URL
        // reach this server.
        int port = URI.create(context.getString(R.string.url_group_qr_address)).getPort();
        try {
            server = new GroupQrServerStandIn().start(port);
            ownServer = true;
        } catch (BindException e) {
            ownServer = false;
        }
        // Account 13912345678 is the tel: member later given to g-43, which is what makes that
        // request answer with identity 1.
        SharePreferenceUtils.setDBParam("login_info", context, "login_account", "13912345678");
    }

    @After
    public void stopServer() {
        if (ownServer) {
            server.stop();
        }
    }

    /**
     * Returns the status code as a string and the body, using "" when the body is null; on failure
     * both entries stay null. The latch makes the test thread wait up to 10 s, and a missing
     * callback fails the assertTrue.
     */
    private static String[] ask(Context context, String token, String path) throws InterruptedException {
        final String[] answer = new String[2];
        final CountDownLatch done = new CountDownLatch(1);
        GroupQrUtil.QrResultRequest(context, token, path, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                answer[0] = String.valueOf(response.code());
                answer[1] = response.body() == null ? "" : response.body().string();
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return answer;
    }

    /**
     * A scanned group QR code asks the group server who the user is to the group: not yet a
     * member (identity 2, the join page), a member (identity 1, the chat); a dismissed group is
     * gone (410) and a missing token is refused (403).
     */
    @Test
    public void groupServerTellsWhereAScannedCodeLeads() throws Exception {
        // Skips the test rather than failing it when another process already holds the port.
        org.junit.Assume.assumeTrue("the stand-in on the setting's port is someone else's", ownServer);
        Context context = RuntimeEnvironment.getApplication();
        // g-42's only member is a different number, so the signed-in account is a stranger to it.
        server.addGroup("g-42", "conv-42", "Hiking club", "tel:13800000000");
        String path = "/public-group/global/g-42/index.xml";

        String[] stranger = ask(context, "tok", path);
        assertEquals("200", stranger[0]);
        assertTrue(stranger[1].contains("<identity>2</identity>"));
        assertTrue(stranger[1].contains("<subject>Hiking club</subject>"));

        // The group "Family" lists the signed-in number as a member.
        server.addGroup("g-43", "conv-43", "Family", "tel:13912345678");
        assertTrue(ask(context, "tok", "/public-group/global/g-43/index.xml")[1].contains("<identity>1</identity>"));

        server.dismiss("g-42");
        assertEquals("410", ask(context, "tok", path)[0]);
        assertEquals("403", ask(context, "", path)[0]);
    }
}
