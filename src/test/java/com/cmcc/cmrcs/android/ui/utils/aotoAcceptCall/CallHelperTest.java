/*
 * Checks CallHelper.isAutoRing for the service number, in its short form and with the +86 prefix.
 * It also checks longer numbers that merely end in it, another service number and an empty string,
 * then calls acceptCall once.
 */
package com.cmcc.cmrcs.android.ui.utils.aotoAcceptCall;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Auto-answer: calls from the 12560 service (short forms only) are answered for the user, through
 * the telecom service on this Android version.
 */
@RunWith(RobolectricTestRunner.class)
public class CallHelperTest {
    @Test
    public void onlyThe12560ServiceIsAnsweredAutomatically() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(CallHelper.isAutoRing(context, "12560"));
        assertTrue(CallHelper.isAutoRing(context, "+8612560"));
        // Ending in the service digits is not enough, so the match is not a suffix test.
        assertFalse(CallHelper.isAutoRing(context, "1380012560"));
        assertFalse(CallHelper.isAutoRing(context, "10086"));
        assertFalse(CallHelper.isAutoRing(context, ""));

        // No outcome is asserted; the call only has to return without throwing.
        CallHelper.getsInstance().acceptCall(context);
    }
}
