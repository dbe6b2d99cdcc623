/*
 * Drives PublicAccountUtil's search and follow against RcsPublicAccountFactory, where each test
 * adds the accounts it needs, and collects every reply Message posted to a main-looper Handler.
 * Replies arrive as posted messages, so each test idles the main looper before reading mMessages.
 * tearDown resets the factory so accounts do not carry into the next test.
 */
package com.galvenor.rcspublicaccountapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galvenor.rcspublicaccountapi.bean.PublicList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Public-account search and follow against the platform SDK's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountUtilTest {

    private final List<Message> mMessages = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a Message once handleMessage returns, so a copy from
            // Message.obtain is stored instead of the original.
            mMessages.add(Message.obtain(msg));
        }
    };

    @org.junit.After
    public void tearDown() {
        RcsPublicAccountFactory.reset();
    }

    @Test
    public void search_emptyKeywordFailsAtOnce_keywordAnswersTheFoundList() {
        RcsPublicAccountFactory.addAccount("pa-bank", "bank of the city", "bills", 1);
        RcsPublicAccountFactory.addAccount("pa-news", "morning news", "headlines", 1);
        // Both searches are issued before the looper runs, so mMessages holds the replies in
        // order: the empty keyword's SEARCH_FAIL first, then the keyword's list.
        PublicAccountUtil.getInstance().getPublicList("", 0, 20, 1, mHandler);
        PublicAccountUtil.getInstance().getPublicList("bank", 0, 20, 1, mHandler);
        ShadowLooper.idleMainLooper();

        assertEquals(2, mMessages.size());
        assertEquals(PublicAccountUtil.SEARCH_FAIL, mMessages.get(0).what);
        assertEquals(PublicAccountUtil.SEARCH_SUCCESS, mMessages.get(1).what);
        List<PublicList> found = (List<PublicList>) mMessages.get(1).obj;
        assertEquals(1, found.size());
        // Only the account whose name contains "bank" matches; the news account added above is
        // left out of the list.
        assertEquals("pa-bank", found.get(0).getPa_uuid());
    }

    @Test
    public void follow_anAccountThePlatformDoesNotHoldFails() {
        // No account was added for this test, so the platform holds none and the follow is
        // answered with SUBSCRIBE_FAIL. The first argument is passed as null.
        PublicAccountUtil.getInstance().addSubscribe(null, "pa-1", mHandler);
        ShadowLooper.idleMainLooper();

        assertEquals(1, mMessages.size());
        assertEquals(PublicAccountUtil.SUBSCRIBE_FAIL, mMessages.get(0).what);
    }
}
