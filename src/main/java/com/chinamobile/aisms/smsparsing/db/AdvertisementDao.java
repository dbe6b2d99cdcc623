/*
 * Stores advertisement records received as JSON in the Advertisement table and reads them back as
 * Advertisement objects. saveAdvertisements flattens each object, including its nested material
 * object and its keyword group arrays, into one sixteen-column row, and writes a whole batch in
 * one transaction. getAdvertisementsByIds loads the rows for a comma-separated id list, rebuilds
 * the keyword groups from their stored text and turns the priority of type "1" ads negative.
 * filterActiveAds can then drop ads whose time window does not contain the current moment, editing
 * the caller's list in place. One lazily created instance shares its database handle and date
 * formatter with every caller.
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
import com.chinamobile.aisms.smsparsing.entity.Advertisement;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton DAO over the Advertisement table of the database obtained from TemplateDbHelper.
 */
@NBSInstrumented
public class AdvertisementDao implements BaseColumns {
    /**
     * Set once in the constructor and used by every query and write of the single instance.
     */
    private SQLiteDatabase database;
    private static AdvertisementDao instance = null;
    /**
     * SimpleDateFormat keeps mutable parse state. isInValidPeriod uses this shared instance and is
     * only reached through the synchronized filterActiveAds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Lazy creation. Only the Context from the first call is used to open the database.
     */
    public static AdvertisementDao getInstance(Context context) {
        // The check outside the lock avoids locking once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (AdvertisementDao.class) {
                if (instance == null) {
                    instance = new AdvertisementDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to create one.
     */
    private AdvertisementDao(Context context) {
        this.database = TemplateDbHelper.obtainDatabase(context);
    }

    /**
     * 增/改 广告
     */
    public void saveAdvertisements(@NonNull JSONArray array) {
        // One transaction per call. Either every row of the array is written or, if an exception
        // escapes the loop, none are.
        database.beginTransaction();
        try {
            // REPLACE makes a row that breaks a unique constraint overwrite the stored row instead
            // of failing. A saved ad therefore gets updated in place rather than duplicated.
            String sql = "replace into Advertisement(adId," +
                    "adStatus," +
                    "adName," +
                    "adMaterielName," +
                    "adMaterielUrl," +
                    "adMaterielType," +
                    "adMaterielLogo," +
                    "adMaterielInfo," +
                    "adMaterielOpenStyle," +
                    "adMaterielPackageName," +
                    "adMaterielDownloadLink," +
                    "adMaterielAdParams," +
                    "priority," +
                    "activeTime," +
                    "expiresTime," +
                    "keyWords) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // Compiled once and rebound on every pass. All 16 parameters are rebound each time, so
            // no value from a previous element carries over.
            SQLiteStatement statement = database.compileStatement(sql);

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                // Elements that are not JSON objects are skipped.
                if (object == null) continue;

                // optString returns "" for an absent key and turns numbers into their text, so a
                // priority of 5 is stored as "5".
                String adId = object.optString("adId");
                String adStatus = object.optString("adStatus");
                String adName = object.optString("adName");
                String adMaterielName = null;
                String adMaterielUrl = null;
                String adMaterielType = null;
                String adMaterielLogo = null;
                String adMaterielInfo = null;
                String adMaterielOpenStyle = null;
                String adMaterielPackageName = null;
                String adMaterielDownloadLink = null;
                String adMaterielAdParams = null;
                // Without "adMateriel", columns 4 to 12 are stored as empty strings. optString
                // also gives "" for absent keys.
                JSONObject adMateriel = object.optJSONObject("adMateriel");
                if (adMateriel != null) {
                    adMaterielName = adMateriel.optString("name");
                    adMaterielUrl = adMateriel.optString("url");
                    adMaterielType = adMateriel.optString("type");
                    adMaterielLogo = adMateriel.optString("logo");
                    adMaterielInfo = adMateriel.optString("info");
                    adMaterielOpenStyle = adMateriel.optString("openStyle");
                    adMaterielPackageName = adMateriel.optString("packageName");
                    adMaterielDownloadLink = adMateriel.optString("downLoadLink");
                    adMaterielAdParams = adMateriel.optString("adParams");
                }
                // Priority and both times are kept as text. They are parsed only when read back,
                // by getAdvertisementsByIds and isInValidPeriod.
                String priority = object.optString("priority");
                String activeTime = object.optString("activeTime");
                String expiresTime = object.optString("expiresTime");
                bindNullableString(statement, 1, adId);
                bindNullableString(statement, 2, adStatus);
                bindNullableString(statement, 3, adName);
                bindNullableString(statement, 4, adMaterielName);
                bindNullableString(statement, 5, adMaterielUrl);
                bindNullableString(statement, 6, adMaterielType);
                bindNullableString(statement, 7, adMaterielLogo);
                bindNullableString(statement, 8, adMaterielInfo);
                bindNullableString(statement, 9, adMaterielOpenStyle);
                bindNullableString(statement, 10, adMaterielPackageName);
                bindNullableString(statement, 11, adMaterielDownloadLink);
                bindNullableString(statement, 12, adMaterielAdParams);
                bindNullableString(statement, 13, priority);
                bindNullableString(statement, 14, activeTime);
                bindNullableString(statement, 15, expiresTime);

                //关键词组
                StringBuilder result = new StringBuilder();
                // Each group's keywords are written with a trailing ",", and each group ends with
                // "@". For example, [["a","b"],["c"]] becomes "a,b,@c,@".
                JSONArray adKey = object.optJSONArray("adKey");
                JSONArray keyWords;
                if (adKey != null) {
                    for (int j = 0; j < adKey.length(); j++) {
                        // Each element of adKey has to be an array itself. Otherwise keyWords is
                        // null, the next line throws, and the catch below abandons the whole
                        // batch.
                        keyWords = adKey.optJSONArray(j);

                        for (int k = 0; k < keyWords.length(); k++) {
                            result.append(keyWords.optString(k)).append(",");
                        }
                        result.append("@");
                    }
                }
                // When there is no adKey the column gets "", which the reader treats as having no
                // keywords.
                bindNullableString(statement, 16, result.toString());
                statement.executeInsert();

            }
            // Reached only when every element was handled without an exception. Without it,
            // endTransaction rolls the batch back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Commits if the transaction was marked successful and rolls back otherwise. It runs
            // even after an exception.
            database.endTransaction();
        }

    }

    /**
     * Null is stored as "", so this path never writes SQL NULL.
     */
    private void bindNullableString(SQLiteStatement statement, int index, String value) {
        // The empty string takes the place of null. This keeps every column of a saved row
        // non-null when it is read back.
        value = value == null ? "" : value;
        statement.bindString(index, value);
    }

    /**
     * 过滤出来生效的广告
     */
    public synchronized List<Advertisement> filterActiveAds(@NonNull List<Advertisement>
            ads) {
        // The iterator is needed to remove entries while looping. Removing through the list itself
        // would end the loop with ConcurrentModificationException.
        Iterator<Advertisement> iterator = ads.iterator();
        //过滤无效的数据
        Advertisement ad;
        while (iterator.hasNext()) {
            ad = iterator.next();
            boolean inValidPeriod = isInValidPeriod(ad.activeTime, ad.expiresTime);
            if (!inValidPeriod) {
                try {
                    // A fixed-size or read-only list throws UnsupportedOperationException here.
                    // The error is logged and the ad stays in the list.
                    iterator.remove();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns the same list object it was given, now without the expired or not-yet-active
        // ads.
        return ads;
    }

    /**
     * Returns true when either time is empty or cannot be parsed. Otherwise the current time must
     * fall strictly after activeTime and strictly before expiresTime.
     */
    private boolean isInValidPeriod(String activeTime, String expiresTime) {
        boolean result = true;
        if (!TextUtils.isEmpty(activeTime) && !TextUtils.isEmpty(expiresTime)) {
            try {
                // expiresTime is parsed first. If either parse fails, result keeps its initial
                // true and the ad counts as active.
                Date finshTime = (dateFormat.parse(expiresTime));
                Date startTime = (dateFormat.parse(activeTime));
                Date currentTime = new Date(System.currentTimeMillis());
                // Despite its name, this is true while now is still before expiry.
                boolean finished = currentTime.before(finshTime);
                boolean active = currentTime.after(startTime);

                // Both bounds must hold. An ad whose activeTime equals the current moment exactly
                // is not yet active.
                result = finished && active;

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @param adIds 广告id组，多个以","分隔
     */
    public List<Advertisement> getAdvertisementsByIds(@NonNull String adIds
    ) {
        List<Advertisement> ads = null;
        Cursor cursor = null;
        // "3,7,9" gives three ids. The loop builds "?,?,?", so the where clause reads "adId in
        // (?,?,?)" and each id binds to its own placeholder. An empty adIds gives one placeholder
        // that matches only an adId of "".
        String[] param = adIds.split(",");
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < param.length; i++) {
            value.append("?");
            if (i != param.length - 1) {
                value.append(",");
            }
        }
        try {
            cursor = NBSSQLiteInstrumentation.query(
                    this.database,                        // The database to query
                    "Advertisement",                // The table to query
                    null,                         // The columns to return
                    "adId in (" + value.toString() + ")",                         // The columns for the where clause
                    param,                         // The values for the where clause
                    null,                         // don't group the rows
                    null,                         // don't filter by row groups
                    null,                         // The sort order
                    null
            );
            // When no row matches, ads stays null, so callers get null instead of an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                // Sized to the row count, so the list never has to grow.
                ads = new ArrayList<Advertisement>(cursor.getCount());
                while (cursor.moveToNext()) {
                    String startTime = cursor.getString(cursor.getColumnIndex("activeTime"));
                    String finishTime = cursor.getString(cursor.getColumnIndex("expiresTime"));

                    Advertisement ad = new Advertisement();
                    ad.adId = cursor.getString(cursor.getColumnIndex("adId"));
                    ad.adStatus = cursor.getString(cursor.getColumnIndex("adStatus"));
                    ad.adName = cursor.getString(cursor.getColumnIndex("adName"));
                    ad.adMaterielName = cursor.getString(cursor.getColumnIndex("adMaterielName"));
                    ad.adMaterielUrl = cursor.getString(cursor.getColumnIndex("adMaterielUrl"));
                    ad.adMaterielType = cursor.getString(cursor.getColumnIndex("adMaterielType"));
                    ad.adMaterielLogo = cursor.getString(cursor.getColumnIndex("adMaterielLogo"));
                    ad.adMaterielInfo = cursor.getString(cursor.getColumnIndex("adMaterielInfo"));
                    ad.adMaterielOpenStyle = cursor.getString(cursor.getColumnIndex("adMaterielOpenStyle"));
                    ad.adMaterielPackageName = cursor.getString(cursor.getColumnIndex("adMaterielPackageName"));
                    ad.adMaterielDownloadLink = cursor.getString(cursor.getColumnIndex("adMaterielDownloadLink"));
                    ad.adMaterielAdParams = cursor.getString(cursor.getColumnIndex("adMaterielAdParams"));
                    ad.priority = cursor.getString(cursor.getColumnIndex("priority"));
                    // The time strings are copied unparsed. filterActiveAds is what interprets
                    // them.
                    ad.activeTime = startTime;
                    ad.expiresTime = finishTime;
                    String keyWords = cursor.getString(cursor.getColumnIndex("keyWords"));
                    if (!TextUtils.isEmpty(keyWords)) {
                        // Reverses the saved format. "a,b,@c,@" split on ",@" gives "a,b" and "c",
                        // because split drops the trailing empty string. Each piece is then split
                        // on "," into one group.
                        String[] k = keyWords.split(",@");
                        // An empty group can't be recovered. [[],["c"]] was saved as "@c,@", which
                        // splits into one group holding "@c".
                        ad.keyWords = new String[k.length][];
                        for (int i = 0; i < k.length; i++) {
                            String[] item = k[i].split(",");
                            ad.keyWords[i] = new String[item.length];
                            // Copies the split pieces into a fresh array of the same length for
                            // this group.
                            System.arraycopy(item, 0, ad.keyWords[i], 0, item.length);
                        }

                    }
                    //类型为1时，优先级转换为负数
                    if (ad.adMaterielType.equals("1")) {
                        try {
                            // For priority "5" this gives -1 - 5 = -6, and "0" gives -1, so every
                            // type 1 ad ends up below zero.
                            ad.priority = String.valueOf(-1 - Integer.parseInt(ad.priority));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            // A priority that is not an integer, such as "", becomes "-100"
                            // instead.
                            ad.priority = "-100";
                        }
                    }
                    ads.add(ad);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed on every path, including after an exception in the row loop.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null when no rows matched or the query itself failed. After a failure partway through
        // the rows, it holds the ads built before the failure.
        return ads;
    }

}
