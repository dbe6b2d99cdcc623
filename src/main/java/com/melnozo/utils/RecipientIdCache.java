/*
 * A static, unbounded map from recipient id to number, filled from the canonical-addresses table.
 * getAddresses parses the ids, gathers those not cached, has load fetch them in one query, then
 * builds the answer from the map. init must run first, or nothing uncached can be loaded. The map
 * is locked only around its own reads and writes, not during the query.
 */
package com.melnozo.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The numbers behind the recipient ids of system SMS/MMS threads (the provider's canonical addresses), kept once
 * read.
 */
public class RecipientIdCache {
    private static final String TAG = "RecipientIdCache";
    private static final Uri CANONICAL_ADDRESSES = Uri.parse("content://mms-sms/canonical-addresses");
    private static Context sContext;
    private static final Map<Long, String> sCache = new HashMap<>();

    public static class Entry {
        public long id;
        public String number;

        public Entry(long id, String number) {
            this.id = id;
            this.number = number;
        }
    }

    public static void init(Context context) {
        // Keeps the application context, which outlives any activity passed in.
        sContext = context.getApplicationContext();
    }

    /** The entries of a space-separated list of recipient ids, in its order; unknown ids are left out. */
    public static List<Entry> getAddresses(String spaceSeparatedIds) {
        List<Entry> entries = new ArrayList<>();
        if (TextUtils.isEmpty(spaceSeparatedIds)) {
            return entries;
        }
        List<Long> missing = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        // Runs of blanks split the ids, so " 3  12 " gives 3 and 12. A part such as "x" is logged
        // and skipped.
        for (String part : spaceSeparatedIds.trim().split("\\s+")) {
            try {
                long id = Long.parseLong(part);
                ids.add(id);
                synchronized (sCache) {
                    if (!sCache.containsKey(id)) {
                        missing.add(id);
                    }
                }
            } catch (NumberFormatException e) {
                LogF.w(TAG, "bad recipient id " + part);
            }
        }
        // Ids missing from the table are never cached, so they are queried again on every call.
        if (!missing.isEmpty() && sContext != null) {
            load(missing);
        }
        synchronized (sCache) {
            for (Long id : ids) {
                String number = sCache.get(id);
                if (number != null) {
                    entries.add(new Entry(id, number));
                }
            }
        }
        return entries;
    }

    private static void load(List<Long> ids) {
        // Ids 12 and 7 give "_id IN (?,?)" with arguments "12" and "7". A duplicate id only adds a
        // repeated placeholder.
        StringBuilder where = new StringBuilder("_id IN (");
        String[] args = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids.get(i));
        }
        where.append(')');
        // try-with-resources closes the cursor. A query failure is logged and leaves the map as it
        // was.
        try (Cursor c = sContext.getContentResolver().query(CANONICAL_ADDRESSES, new String[]{"_id", "address"},
                where.toString(), args, null)) {
            if (c != null) {
                synchronized (sCache) {
                    while (c.moveToNext()) {
                        sCache.put(c.getLong(0), c.getString(1));
                    }
                }
            }
        } catch (Exception e) {
            LogF.e(TAG, "load recipients", e);
        }
    }
}
