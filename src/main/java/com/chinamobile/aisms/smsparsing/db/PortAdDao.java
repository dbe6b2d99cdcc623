/*
 * Keeps one comma-separated advertisement id string per port key in table PortWithAdvertisement,
 * and serves each port's advertisements as a priority-sorted list. Reads in getAdIds go through
 * adCache, which is keyed by port and created on the first getAdIds call. Until then, invalidate
 * and the eviction in saveAll do nothing. On a cache miss, the stored id string is resolved
 * through AdvertisementDao and sorted by sortByPriority before it is cached. saveAll and
 * deletePorts write the table and evict the ports they touch, so the next read reloads from the
 * database. Failures in saveAll, getAdIds, hasPort and deletePorts are printed and swallowed
 * rather than thrown.
 */
package com.chinamobile.aisms.smsparsing.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chinamobile.aisms.netconfig.TemplateDbHelper;
import com.chinamobile.aisms.lib.logger.Logger;
import com.chinamobile.aisms.smsparsing.entity.Advertisement;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class PortAdDao implements BaseColumns {

    /**
     * Lazily created singleton. getInstance checks it twice, once without the class lock and once
     * inside it, so only the first caller's Context is used to open the database.
     */
    private static PortAdDao instance = null;
    private SQLiteDatabase database = null;
    /**
     * Per-port cache of resolved advertisement lists. An empty list is cached when the port has no
     * row or its ids resolve to null, so later lookups for that port skip the query.
     */
    private ConcurrentHashMap<String, List<Advertisement>> adCache;

    private PortAdDao(Context context) {
        this.database = TemplateDbHelper.obtainDatabase(context);
    }

    public static PortAdDao getInstance(Context context) {
        if (instance == null) {
            synchronized (PortAdDao.class) {
                if (instance == null) {
                    instance = new PortAdDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * 保存一批数据
     * @param array [{portRange:adIdArray}...]
     */
    public void saveAll(@NonNull JSONArray array) {
        // The whole batch runs in one transaction: if any row throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row written so far.
        database.beginTransaction();
        try {
            // One compiled statement is reused for all rows, rebinding both parameters each time;
            // with REPLACE, a row that conflicts on a unique constraint overwrites the old one.
            SQLiteStatement statement = database.compileStatement("replace into" +
                    " PortWithAdvertisement(port,adIdArray) values (?,?)");
            for (int i = 0; i < array.length(); i++) {
                JSONObject port2ad = array.optJSONObject(i);
                if(port2ad != null) {
                    Iterator<String> iterator = port2ad.keys();
                    // Only one key of each object is read, whichever the iterator yields first;
                    // extra keys are ignored and empty objects write nothing.
                    if(iterator.hasNext()) {
                        //单条 map:{portRange:adIdArray}
                        String portRange = iterator.next();
                        String adIdArray = port2ad.optString(portRange);
                        bindValue(statement,1, portRange);
                        bindValue(statement,2, adIdArray);
                        // Evicting the port makes a later getAdIds reload it; if the transaction
                        // is rolled back, that reload simply reads the old row.
                        if (adCache != null) {
                            adCache.remove(portRange);
                        }
                        statement.executeInsert();
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * SQLiteStatement.bindString rejects null, so a missing value is stored as an empty string
     * instead.
     */
    private void bindValue(SQLiteStatement statement, int index, String value) {
        statement.bindString(index, value == null ? "" : value);
    }

    /**
     * A cache hit is returned directly; otherwise the first matching row's adIdArray is resolved,
     * sorted and cached. Null is returned when the id string is empty, when resolution yields
     * null, when the port has no row, or on an error. In the no-row and null-result cases an empty
     * list is cached, so a later call for that port returns that empty list instead of null.
     */
    public List<Advertisement> getAdIds(Context context, String port) {
        if(adCache == null) {
            adCache = new ConcurrentHashMap<>();
        }
        List<Advertisement> adIds = adCache.get(port);
        if(adIds == null) {
            Cursor cursor = null;
            try {
                cursor = database.query("PortWithAdvertisement",
                        new String[]{"adIdArray"},
                        "port =?",
                        new String[]{port},
                        null,
                        null,
                        null);
                if(cursor != null && cursor.getCount() > 0) {
                    // Only the first row is read, even if several rows share the port.
                    if (cursor.moveToNext()) {
                        String adIdArray = cursor.getString(cursor.getColumnIndex("adIdArray"));
                        // An empty id string caches nothing, so every later call for this port
                        // queries the table again.
                        if (!TextUtils.isEmpty(adIdArray)) {
                            List<Advertisement> advertisements = AdvertisementDao
                                    .getInstance(context).getAdvertisementsByIds(adIdArray);
                            // A one-element list needs no sorting; sortByPriority reorders the
                            // list in place.
                            if (advertisements != null && advertisements.size() > 1) {
                                advertisements = sortByPriority(advertisements);
                            }
                            if(advertisements != null) {
                                adCache.put(port, advertisements);
                            } else {
                                adCache.put(port, new ArrayList<Advertisement>(0));
                            }

                            return advertisements;
                        }
                    }
                } else {
                    adCache.put(port, new ArrayList<Advertisement>(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            return adIds;
        }

        return null;
    }

    public void invalidate(String port) {
        if (adCache != null) {
            adCache.remove(port);
        }
    }

    /**
     * Sorts the given list in place and returns the same instance. A priority that does not parse
     * as an integer, including null, counts as 0. For two ads with material type "1", one with
     * priority "x" therefore sorts after one with "3".
     */
    private List<Advertisement> sortByPriority(List<Advertisement> advertisements) {
        Collections.sort(advertisements, new Comparator<Advertisement>() {
            @Override
            public int compare(Advertisement o1, Advertisement o2) {
                int priority1 = 0;
                int priority2 = 0;
                try {
                    priority1 = Integer.valueOf(o1.priority);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    priority2 = Integer.valueOf(o2.priority);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                boolean preferred1 = o1.adMaterielType.equals("1");
                boolean preferred2 = o2.adMaterielType.equals("1");
                // Ads with material type "1" come before all others. When both ads have material
                // type "1", higher priority comes first: priorities 5 and 2 order as 5, 2. When
                // neither has it, the order is ascending: 2, 5.
                if (preferred1 != preferred2) {
                    return preferred1 ? -1 : 1;
                }
                if (preferred1 && preferred2) {
                    if (priority1 < priority2) {
                        return 1;
                    } else if (priority1 > priority2) {
                        return -1;
                    } else {
                        return 0;
                    }
                } else {
                    if (priority1 < priority2) {
                        return -1;
                    } else if (priority1 > priority2) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }
        });
        return advertisements;
    }

    /**
     * True when at least one row has this port; a query failure yields false.
     */
    public boolean hasPort(String port) {
        Cursor cursor = null;
        try {
              cursor = database.query("PortWithAdvertisement",
                        new String[]{"port"},
                        "port =?",
                        new String[]{port},
                        null,
                        null,
                        null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Deletes the rows for every port named in the comma-separated ports text and evicts those
     * ports from the cache. Nothing is deleted unless the lookup finds at least one matching row.
     * Quoted and blank entries are handled by splitPorts.
     */
    public void deletePorts(Context context, String ports) {
        Cursor cursor = null;
        try {
            String[] portArgs = splitPorts(ports);
            if (portArgs.length == 0) {
                return;
            }
            // Builds one placeholder per port so each value is bound rather than spliced into the
            // SQL, e.g. three ports give "port in (?,?,?)".
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < portArgs.length; i++) {
                if (i > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
            }
            String portSelection = "port in (" + placeholders + ")";
            cursor = database.query("PortWithAdvertisement",
                    new String[]{"adIdArray"},
                    portSelection,
                    portArgs,
                    null,
                    null,
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                    // collect the advertisement ids linked to these ports
                    Set<String> deletes = new HashSet<>();
                    while (cursor.moveToNext()) {
                       String adIdArray = cursor.getString(cursor.getColumnIndex("adIdArray"));
                       String[] split = adIdArray.split(",");
                        if (split.length > 0) {
                            for (String adId : split) {
                                deletes.add(adId);
                            }
                        }
                    }
                    StringBuilder idsBuilder = new StringBuilder();
                    Iterator<String> iterator = deletes.iterator();
                    while (iterator.hasNext()) {
                        idsBuilder.append("'").append(iterator.next()).append("'");
                        if (iterator.hasNext()) {
                            idsBuilder.append(",");
                        }
                    }
                // Rows are removed with the same selection and arguments used for the lookup, so
                // only the queried ports are deleted.
                int delete = database.delete("PortWithAdvertisement",
                        portSelection,
                        portArgs);
                // Cache entries are dropped per port so a later getAdIds reloads from the table.
                for (String portArg : portArgs) {
                    invalidate(portArg);
                }
                // Logs the requested ports text and the number of deleted rows.
                Logger.e("\u5220\u9664\u7aef\u53e3\u5173\u8054AD\u7684\u7aef\u53e3\u8303\u56f4\uff1a"+ports + "; \u5220\u9664\u7684\u6570\u91cf: " + delete);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Splits on commas, trims each part and strips one pair of matching single or double quotes
     * around it; parts left empty are dropped. Example: " '1065', \"955\" ,, '' " gives ["1065",
     * "955"], and a null input gives an empty array.
     */
    private static String[] splitPorts(String ports) {
        List<String> result = new ArrayList<>();
        if (ports != null) {
            for (String part : ports.split(",")) {
                String value = part.trim();
                // A value such as "'1065\"" has mismatched quotes and is kept unchanged.
                if (value.length() >= 2
                        && ((value.charAt(0) == '\'' && value.charAt(value.length() - 1) == '\'')
                        || (value.charAt(0) == '"' && value.charAt(value.length() - 1) == '"'))) {
                    value = value.substring(1, value.length() - 1);
                }
                if (!value.isEmpty()) {
                    result.add(value);
                }
            }
        }
        return result.toArray(new String[0]);
    }
}
