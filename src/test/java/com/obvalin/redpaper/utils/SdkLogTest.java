/*
 * Checks that LogF forwards to a logger the host sets through setLogListener, and that LogF.DEBUG
 * gates it. The host logger writes each call as level, tag and message into one string and returns
 * 1, so the expected output can be compared in a single assertion.
 */
package com.obvalin.redpaper.utils;

import static org.junit.Assert.assertEquals;

import com.obvalin.redpaper.listener.ILog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's log goes to the host's logger, as the debug switch allows. */
@RunWith(RobolectricTestRunner.class)
public class SdkLogTest {
    private final StringBuilder lines = new StringBuilder();
    private final ILog host = new ILog() {
        // Every level funnels into this method; the throwable level adds the cause's message after
        // a space.
        private int log(String level, String tag, String msg) {
            lines.append(level).append(' ').append(tag).append(' ').append(msg).append(';');
            return 1;
        }

        @Override
        public int v(String tag, String msg) {
            return log("V", tag, msg);
        }

        @Override
        public int d(String tag, String msg) {
            return log("D", tag, msg);
        }

        @Override
        public int i(String tag, String msg) {
            return log("I", tag, msg);
        }

        @Override
        public int w(String tag, String msg) {
            return log("W", tag, msg);
        }

        @Override
        public int e(String tag, String msg) {
            return log("E", tag, msg);
        }

        @Override
        public int throwable(String tag, String msg, Throwable tr) {
            return log("T", tag, msg + " " + tr.getMessage());
        }
    };

    /**
     * DEBUG and the listener are static, so both are reset for the tests that run next.
     */
    @After
    public void tearDown() {
        LogF.DEBUG = true;
        SdkInitManager4Red.getInstance().setLogListener(null);
    }

    @Test
    public void sdkLinesReachTheHostLoggerAndOnlyVerboseOnesPassWhenDebugIsOff() {
        SdkInitManager4Red.getInstance().setLogListener(host);
        // A null message reaches the host as the text null.
        LogF.d("RPSDK", null);
        LogF.e("RPSDK", "boom", new IllegalStateException("cause"));
        assertEquals("D RPSDK null;T RPSDK boom cause;", lines.toString());

        lines.setLength(0);
        LogF.DEBUG = false;
        // With DEBUG off, d and e return 0 and nothing reaches the host, while v still passes.
        assertEquals(0, LogF.d("RPSDK", "hidden"));
        assertEquals(0, LogF.e("RPSDK", "hidden"));
        LogF.v("RPSDK", "shown");
        assertEquals("V RPSDK shown;", lines.toString());
    }
}
