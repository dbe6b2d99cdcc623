/*
 * Shared setup for the red-packet tests: startServer must run before login, because it points
 * UrlParamsUtils.requestUrl at the new stub and resets the SDK's static retry, dialog-time and
 * can-use state that an earlier test may have changed. login drives the SDK's token refresh and
 * blocks on its callback through waitFor, and finish undoes startServer in tearDown.
 */
package com.obvalin.redpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.obvalin.redpaper.stub.RedPaperServerStub;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.SdkInitManager4Red;
import com.obvalin.redpaper.utils.UrlParamsUtils;

import java.util.concurrent.Callable;

/**
 * Starts the red-packet server stand-in, points the SDK's request URL at it and logs the SDK in as a
 * user, as RedPaperControl does after the RCS login.
 */
public final class RedPaperTestSupport {
    /**
     * Passed as the app id both to login and to the tests' grab and send calls.
     */
    public static final String APP_ID = "YOUR_REDPAPER_FEATURE_CODE";

    private RedPaperTestSupport() {
    }

    public static RedPaperServerStub startServer() throws Exception {
        // Port 0 is handed to the stub, which then serves on whatever port its start chooses;
        // getRequestUrl reports it.
        return startServer(0);
    }

    /** On the port given (the app's setting rp_server_url names DEFAULT_PORT). */
    public static RedPaperServerStub startServer(int port) throws Exception {
        // the red-packet screens report to the analytics agent; its store outlives a test, so it is
        // kept out of these tests (finish turns it back on)
        com.chinaMobile.agent.MobileAgent.enabled = false;
        RedPaperServerStub server = new RedPaperServerStub();
        server.start(port);
        UrlParamsUtils.requestUrl = server.getRequestUrl();
        // These statics survive between tests; the grab tests also reset showDialogTime themselves
        // before calling a second time.
        DataManager.clearRetryMap();
        UrlParamsUtils.showDialogTime = 0;
        UrlParamsUtils.setIsRedCanUse(0);
        return server;
    }

    public static void finish(RedPaperServerStub server) {
        server.stop();
        com.chinaMobile.agent.MobileAgent.enabled = true;
    }

    /** Logs the SDK in with the token; returns the login's outcome (null: success, else "code msg"). */
    public static String login(String token) throws Exception {
        // outcome stays null on success, so a null return means logged in; a failure with retCode
        // 5 and retMsg "x" returns "5 x".
        final String[] outcome = new String[1];
        final boolean[] done = new boolean[1];
        Application app = RuntimeEnvironment.getApplication();
        SdkInitManager4Red.getInstance().refreshTokenOperation(app, token, APP_ID,
                SdkInitManager4Red.Authorize_WAY.UA, new SdkInitManager4Red.CallBack4InitFinish() {
                    @Override
                    public void onSuccess() {
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(int retCode, String retMsg) {
                        outcome[0] = retCode + " " + retMsg;
                        done[0] = true;
                    }
                });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        return outcome[0];
    }

    /** Runs the main looper (where Volley delivers) until the condition holds, at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round idles the main looper, checks the condition and then sleeps 10 ms so
        // background work can progress.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // One final check after the deadline, so a condition that turned true during the last
        // sleep still passes; otherwise the test fails with "timed out".
        assertTrue("timed out", condition.call());
    }
}
