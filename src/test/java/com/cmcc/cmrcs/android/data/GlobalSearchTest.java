/*
 * Checks that global search finds a recent conversation from a lower-case part of its stored
 * person name, and finds a function entry by the app's own string for it. The test registers the
 * SMS and conversation providers and clears the logged-out flag. It then initialises the MMS
 * utilities, inserts one conversation row and runs both searches on fresh GlobalSearch instances.
 */
package com.cmcc.cmrcs.android.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;

import com.cmcc.cmrcs.android.ui.utils.SmsConvCacheTest;
import com.cmic.module_base.R;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.model.OAList;
import com.ixvono.business.provider.Conversations;
import com.melnozo.utils.MmsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Global search: recent conversations (the app's and the phone's SMS threads) whose name holds the
 * key, and the app's function entries ("my computer") named by it.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {
    @Test
    public void recentConversationsAndFunctionsAreFoundByName() {
        // Both SMS authorities are served by the same test provider class, so the search's queries
        // over the phone's SMS threads resolve to a provider in the test.
        Robolectric.setupContentProvider(SmsConvCacheTest.Telephony.class, "mms-sms");
        Robolectric.setupContentProvider(SmsConvCacheTest.Telephony.class, "sms");
        Robolectric.setupContentProvider(Conversations.class, Conversations.AUTHORITY);
        // Clears the logged-out flag before anything is searched.
        com.cmic.module_main.utils.LoginUtils.getInstance().setLoginOut(false);
        Application app = RuntimeEnvironment.getApplication();
        MmsUtils.init(app);
        ContentValues conv = new ContentValues();
        conv.put("address", "13900000007");
        conv.put("person", "Han Meimei");
        conv.put("box_type", 8);
        conv.put("date", System.currentTimeMillis());
        // The only conversation in the store, so exactly one match is expected below.
        app.getContentResolver().insert(Conversations.Conversation.CONTENT_URI, conv);

        // The key matches only part of the stored name and differs from it in case.
        List<Conversation> found = new GlobalSearch().searchLatelyConvs(app, "meimei");
        assertEquals(1, found.size());
        assertEquals("13900000007", found.get(0).getAddress());

        // The key is read from the app's string resource, so the test follows whichever locale
        // resources are active.
        List<OAList> functions = new GlobalSearch().searchFunction(app, app.getString(R.string.my_computer));
        assertEquals(1, functions.size());
        assertEquals("@pc", functions.get(0).getAddress());
    }
}
