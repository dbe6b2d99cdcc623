/*
 * Checks how the contact accessor condenses the device call log, and how that condensed log ranks
 * dial-pad search results. setUp grants call-log reading and registers a provider holding three
 * fixed calls, two of them to the same number. loadCallLogs returns one entry per number and also
 * fills the static weightMap, which the second test relies on when two contacts match equally.
 */
package com.cmcc.cmrcs.android.data.contact.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.CallLog;

import com.cmcc.cmrcs.android.data.contact.util.SearchUtility;
import com.ixvono.business.contact.model.CallerInfoQuery;
import com.ixvono.business.contact.model.SimpleContact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallLogTest {
    /**
     * The columns the fixed provider returns; every row in setUp must give its values in this
     * order.
     */
    private static final String[] COLUMNS = {CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE,
            CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME, CallLog.Calls.CACHED_NUMBER_TYPE,
            CallLog.Calls.CACHED_NUMBER_LABEL};

    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Granted on the test application before any call log is loaded.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_CALL_LOG);
        // The device's call log, newest first (its default order).
        ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, new FixedRowsProvider(COLUMNS,
                new Object[]{3, "13700000003", 3000L, 60L, CallLog.Calls.OUTGOING_TYPE, null, 0, null},
                new Object[]{2, "13800000001", 2000L, 0L, CallLog.Calls.MISSED_TYPE, null, 0, null},
                new Object[]{1, "13700000003", 1000L, 0L, CallLog.Calls.MISSED_TYPE, null, 0, null}));
    }

    @Test
    public void loadsOneEntryPerNumberNewestFirstAndWeighsCallsOutgoingDouble() {
        // The repeated number collapses to one entry that keeps its newest row (date 3000,
        // outgoing) and a count of 2. Its weight is 3, consistent with the outgoing call counting
        // 2 and the missed call 1; the other number, with one missed call, weighs 1.
        ArrayList<CallerInfoQuery> logs = ContactAccessor.loadCallLogs(mApp, -1);

        assertEquals(2, logs.size());
        assertEquals("13700000003", logs.get(0).getNumber());
        assertEquals(3000L, logs.get(0).getDate());
        assertEquals(CallLog.Calls.OUTGOING_TYPE, logs.get(0).getCallType());
        assertEquals(2, logs.get(0).getCount());
        assertEquals("13800000001", logs.get(1).getNumber());
        assertEquals(2000L, logs.get(1).getDate());
        assertEquals(1, logs.get(1).getCount());
        assertEquals(CallLog.Calls.MISSED_TYPE, logs.get(1).getCallType());
        assertEquals(Integer.valueOf(3), ContactAccessor.weightMap.get("13700000003"));
        assertEquals(Integer.valueOf(1), ContactAccessor.weightMap.get("13800000001"));
    }

    @Test
    public void dialPadSearchRanksTheContactCalledMoreFirst() {
        ArrayList<SimpleContact> contacts = new ArrayList<>();
        contacts.add(contact("李敏", "13800000001"));
        contacts.add(contact("李明", "13700000003"));
        // Fills the weight map before searching: both contacts give the same key match, so only
        // their weights (3 against 1) can put the contact called more first.
        ContactAccessor.loadCallLogs(mApp, -1);

        // "56" are the keys of the initials "lm" of both names.
        List<SimpleContact> found = SearchUtility.searchT9StringInContacts("56", "", null, contacts);

        assertEquals(2, found.size());
        assertEquals("李明", found.get(0).getName());
        assertEquals("李敏", found.get(1).getName());
    }

    /**
     * Builds a bare contact with only a name and a number set.
     */
    private static SimpleContact contact(String name, String number) {
        SimpleContact c = new SimpleContact();
        c.setName(name);
        c.setNumber(number);
        return c;
    }
}
