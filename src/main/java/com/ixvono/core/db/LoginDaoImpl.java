/*
 * Stores login-related settings as key/value rows in one "login" table with the columns login_key
 * and login_value, and rebuilds bean objects from those rows. Each insert method reads every row,
 * deletes the rows whose keys it manages, and then inserts one new row per bean field. After a
 * successful write, each managed key therefore has one row. Each query method reads all rows and
 * copies the values of the keys it knows into a new bean. The SIM and DM writes run inside one
 * transaction, while the app-bean write runs without one. The user name and the other login flags
 * are not stored in this table.
 */
package com.ixvono.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.cmccauth.bean.AuthSimInfo;
import com.ixvono.core.db.bean.DMAdressBean;
import com.ixvono.core.db.bean.TableAppBean;
import com.fendarel.module.proxys.modulemain.MainProxy;

/**
 * Singleton implementation of LoginDao. Its database calls go through the NBSSQLiteInstrumentation
 * wrappers whenever the database is a non-null SQLiteDatabase. Every public method is synchronized
 * on the single shared instance, so two read-delete-insert sequences from this class never
 * interleave.
 */
@NBSInstrumented
public class LoginDaoImpl implements LoginDao {
    public static final String APP_TAG = "Table_App";
    private static final String TAG = "LoginDaoImpl";
    /**
     * Log tag for the SIM, app-bean and DM write logs, kept separate from TAG.
     */
    private final String SIM_TAG = "SIMINFO";
    private final String DM_TAG = "dm_info";

    /**
     * Private, so the only instance is the one created inside Nested.
     */
    private LoginDaoImpl() {
    }

    /**
     * Holder class. The JVM initializes Nested, and so creates the instance, only on the first
     * getInstance call. Class initialization runs once and is thread-safe, so no explicit locking
     * is needed here.
     */
    private static class Nested {
        static LoginDao instance = new LoginDaoImpl();
    }

    /**
     * Returns the same object on every call. As a result, all callers share one monitor for the
     * synchronized methods below.
     */
    public static LoginDao getInstance() {
        return Nested.instance;
    }

    /**
     * Does not read the login table. The name comes from getLoginUserName on the service interface
     * reached through MainProxy, and context is not used. Synchronization only orders this call
     * against the class's other methods.
     */
    @Override
    public synchronized String queryLoginUser(Context context) {
        LogF.i(TAG, ">>>>>>>>>>>>>>>>>queryLoginUser   start");
        return MainProxy.g.getServiceInterface().getLoginUserName();
    }

    /**
     * Only logs the number. No state is written, so this call does not change what queryLoginUser
     * returns.
     */
    @Override
    public synchronized void insertLoginUser(Context context, String number) {
        LogF.i(TAG, ">>>>>>>>>>>>>>>>>>>>>insertLoginUser   start..number:" + number);
    }

    /**
     * Returns a fixed empty string and reads no storage. insertLoginPassword writes nothing that
     * could be read back here.
     */
    @Override
    public synchronized String queryLoginPassword(Context context) {
        LogF.e(TAG, ">>>>>>>>>>>>>>>>queryLoginPassword");
        return "";
    }

    /**
     * Logs only. The password argument is neither stored nor included in the log line.
     */
    @Override
    public synchronized void insertLoginPassword(Context context, String password) {
        LogF.e(TAG, ">>>>>>>>>>>>>>>>insertLoginPassword....start");
    }

    /**
     * Logs only. The state value is neither stored nor checked.
     */
    @Override
    public synchronized void insertLoginState(Context context, int state) {
        LogF.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>insertLoginState....start");
    }

    /**
     * Empty body, so isFirstLogin is discarded.
     */
    @Override
    public synchronized void insertLoginIsFirst(Context context, boolean isFirstLogin) {
    }

    /**
     * Returns false whatever insertLoginIsFirst was given.
     */
    @Override
    public synchronized boolean queryLoginIsFirst(Context context) {
        return false;
    }

    /**
     * Empty body, so isCMCC is discarded.
     */
    @Override
    public synchronized void insertLoginIsCMCC(Context context, boolean isCMCC) {
    }

    /**
     * Returns false whatever insertLoginIsCMCC was given.
     */
    @Override
    public synchronized boolean queryLoginIsCMCC(Context context) {
        return false;
    }

    /**
     * Rebuilds an AuthSimInfo from the ten keys that insertSimInfo writes. A key with no row
     * leaves that bean field at its constructor default. If anything throws, the result is null.
     */
    @Override
    public synchronized AuthSimInfo querySimInfo(Context context) {
        LogF.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>querySimInfo....start");
        AuthSimInfo simInfo;
        // Opens the database through the DBHelper instance for this context. This method only
        // reads.
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = null;
        // Queries table "login" with no selection, grouping or order, so every row comes back.
        // That includes rows written by insertAppBean and insertDMInfo, which the key checks below
        // skip. The wrapper call takes the same arguments as the direct query call.
        try {
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.query("login", null, null, null, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(database, "login", null, null, null, null, null, null);
            }
            // getCount is called before the loop's null check, so a null cursor throws here and
            // the method returns null from the catch.
            LogF.e(SIM_TAG, "  querySimInfo  cursor.count:" + cursor.getCount());
            // The bean is created only after the query has succeeded. Its fields keep their
            // defaults for any key that has no row.
            simInfo = new AuthSimInfo();
            // Rows arrive in no specified order. If a key occurs more than once, the last row read
            // wins, because each match simply calls the setter again.
            while (null != cursor && cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex("login_key"));
                String value = cursor.getString(cursor.getColumnIndex("login_value"));
                // Numeric keys go through Integer.parseInt. An int stored by insertSimInfo, for
                // example 2, reads back through getString as "2" and parses to 2. A null or
                // non-numeric value throws NumberFormatException, and the whole method then
                // returns null rather than a partly filled bean.
                if ("sim_count".equals(key)) {
                    simInfo.setSimCount(Integer.parseInt(value));
                }
                if ("sdk_version".equals(key)) {
                    simInfo.setSdkVersion(Integer.parseInt(value));
                }
                if ("default_data_sim_id".equals(key)) {
                    simInfo.setDefaultDataSimId(Integer.parseInt(value));
                }
                if ("sim_id_1".equals(key)) {
                    simInfo.setSimId1(Integer.parseInt(value));
                }
                if ("sim_id_2".equals(key)) {
                    simInfo.setSimId2(Integer.parseInt(value));
                }
                // Operator and IMSI values are kept as raw strings and never parsed, so a null
                // stored for them comes back as null without an error.
                if ("operator_1".equals(key)) {
                    simInfo.setOperator1(value);
                }
                if ("operator_2".equals(key)) {
                    simInfo.setOperator2(value);
                }
                if ("imsi_1".equals(key)) {
                    simInfo.setImsi1(value);
                }
                if ("imsi_2".equals(key)) {
                    simInfo.setImsi2(value);
                }
                // The key login_sim_id feeds setCrrentLoginSimId. The key string is the only link
                // to insertSimInfo, so both methods must change together.
                if ("login_sim_id".equals(key)) {
                    simInfo.setCrrentLoginSimId(Integer.parseInt(value));
                }

                // Runs once per row, including rows with unrelated keys, so the bean is logged
                // once for every row in the table.
                LogF.e(TAG, "  DB SIM CARD  info:" + simInfo.toString());
            }
        } catch (Exception e) {
            LogF.e(SIM_TAG, " querySimInfo..message:" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            LogF.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>querySimInfo....end");
        }
        return simInfo;
    }

    /**
     * Replaces the ten SIM keys with the values in info. Existing rows for those keys are deleted,
     * then one row per field is inserted. Repeated calls therefore leave one row per key rather
     * than accumulating duplicates.
     */
    @Override
    public synchronized AuthSimInfo insertSimInfo(Context context, AuthSimInfo info) {
        LogF.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>insertSimInfo....start");
        //db insert
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        // info.toString() runs before the try block and before beginTransaction. A null info
        // therefore throws straight to the caller, and no transaction is left open.
        LogF.e(SIM_TAG, "  insert()  info:" + info.toString());
        // The transaction wraps every delete and insert below. Either all ten keys are replaced,
        // or, when something throws, the catch ends the transaction without marking it successful,
        // which rolls all of the changes back.
        database.beginTransaction();
        Cursor cursor = null;
        try {
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.query("login", null, null, null, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(database, "login", null, null, null, null, null, null);
            }
            LogF.i(SIM_TAG, "  insertSimInfo  cursor.count:" + cursor.getCount());
            // Deletes are driven by the keys actually present. The first matching row deletes
            // every row with that key, so any later duplicate of the same key finds nothing left
            // to delete. Keys that are missing from the table cause no delete and are simply
            // inserted afterwards.
            while (null != cursor && cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex("login_key"));
                // The value is read and discarded. Only the key decides what is deleted.
                cursor.getString(cursor.getColumnIndex("login_value"));
                if ("sim_count".equals(key)) {
                    // Same dispatch as in the query: the wrapper is used for a non-null
                    // SQLiteDatabase, and the bound argument limits the delete to the one key.
                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete("login", "login_key=?", new String[]{"sim_count"});
                    } else {
                        NBSSQLiteInstrumentation.delete(database, "login", "login_key=?", new String[]{"sim_count"});
                    }


                }
                if ("sdk_version".equals(key)) {
                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete("login", "login_key=?", new String[]{"sdk_version"});
                    } else {
                        NBSSQLiteInstrumentation.delete(database, "login", "login_key=?", new String[]{"sdk_version"});
                    }


                }
                if ("default_data_sim_id".equals(key)) {
                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete("login", "login_key=?", new String[]{"default_data_sim_id"});
                    } else {
                        NBSSQLiteInstrumentation.delete(database, "login", "login_key=?", new String[]{"default_data_sim_id"});
                    }


                }
                if ("sim_id_1".equals(key)) {
                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete("login", "login_key=?", new String[]{"sim_id_1"});
                    } else {
                        NBSSQLiteInstrumentation.delete(database, "login", "login_key=?", new String[]{"sim_id_1"});
                    }


                }
                if ("sim_id_2".equals(key)) {
                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete("login", "login_key=?", new String[]{"sim_id_2"});
                    } else {
                        NBSSQLiteInstrumentation.delete(database, "login", "login_key=?", new String[]{"sim_id_2"});
                    }


                }
                if ("operator_1".equals(key)) {
                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete("login", "login_key=?", new String[]{"operator_1"});
                    } else {
                        NBSSQLiteInstrumentation.delete(database, "login", "login_key=?", new String[]{"operator_1"});
                    }


                }
                if ("operator_2".equals(key)) {
                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete("login", "login_key=?", new String[]{"operator_2"});
                    } else {
                        NBSSQLiteInstrumentation.delete(database, "login", "login_key=?", new String[]{"operator_2"});
                    }


                }
                if ("imsi_1".equals(key)) {
                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete("login", "login_key=?", new String[]{"imsi_1"});
                    } else {
                        NBSSQLiteInstrumentation.delete(database, "login", "login_key=?", new String[]{"imsi_1"});
                    }


                }
                if ("imsi_2".equals(key)) {
                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete("login", "login_key=?", new String[]{"imsi_2"});
                    } else {
                        NBSSQLiteInstrumentation.delete(database, "login", "login_key=?", new String[]{"imsi_2"});
                    }


                }
                if ("login_sim_id".equals(key)) {
                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete("login", "login_key=?", new String[]{"login_sim_id"});
                    } else {
                        NBSSQLiteInstrumentation.delete(database, "login", "login_key=?", new String[]{"login_sim_id"});
                    }


                }

            }

            // Inserts start only after the delete loop has finished, so the key checks above never
            // match the new rows. Each row gets its own ContentValues holding exactly one
            // login_key and one login_value.
            ContentValues values = new ContentValues();
            values.put("login_key", "sim_count");
            // Integer fields are stored as numbers. querySimInfo reads them back with getString
            // and Integer.parseInt, so these keys must always hold values that print as decimal
            // integers.
            values.put("login_value", info.getSimCount());
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("login", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "login", null, values);
            }


            values = new ContentValues();
            values.put("login_key", "sdk_version");
            values.put("login_value", info.getSdkVersion());
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("login", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "login", null, values);
            }


            values = new ContentValues();
            values.put("login_key", "default_data_sim_id");
            values.put("login_value", info.getDefaultDataSimId());
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("login", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "login", null, values);
            }


            values = new ContentValues();
            values.put("login_key", "sim_id_1");
            values.put("login_value", info.getSimId1());
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("login", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "login", null, values);
            }


            values = new ContentValues();
            values.put("login_key", "sim_id_2");
            values.put("login_value", info.getSimId2());
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("login", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "login", null, values);
            }


            // Operator and IMSI fields are strings and may be stored as null. querySimInfo hands
            // them back unchanged.
            values = new ContentValues();
            values.put("login_key", "operator_1");
            values.put("login_value", info.getOperator1());
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("login", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "login", null, values);
            }


            values = new ContentValues();
            values.put("login_key", "operator_2");
            values.put("login_value", info.getOperator2());
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("login", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "login", null, values);
            }


            values = new ContentValues();
            values.put("login_key", "imsi_1");
            values.put("login_value", info.getImsi1());
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("login", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "login", null, values);
            }


            values = new ContentValues();
            values.put("login_key", "imsi_2");
            values.put("login_value", info.getImsi2());
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("login", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "login", null, values);
            }


            // The current login SIM id is stored under login_sim_id, the key that querySimInfo
            // maps back to setCrrentLoginSimId.
            values = new ContentValues();
            values.put("login_key", "login_sim_id");
            values.put("login_value", info.getCrrentLoginSimId());
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("login", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "login", null, values);
            }

            // Marking the transaction successful before endTransaction commits all deletes and
            // inserts together. The database is closed after the commit.
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        } catch (Exception e) {
            // Ending without setTransactionSuccessful rolls back every delete and insert, so the
            // previous SIM rows stay in place. The inTransaction check avoids a second
            // endTransaction when the exception came after the commit, for example from close.
            if (database.inTransaction()) {
                database.endTransaction();
            }
            e.printStackTrace();
            LogF.e(SIM_TAG, "   e.message:" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            LogF.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>insertSimInfo....end");
        }
        return null;
    }

    /**
     * Copies the is_start_double and is_start_single rows into a new TableAppBean as raw strings
     * and ignores every other key. Returns null if the query or a cursor read throws.
     */
    @Override
    public synchronized TableAppBean queryAppBean(Context context) {
        LogF.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>queryAppBean....start");
        TableAppBean app;
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = null;
        try {
            //select * from tablename
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.query("login", null, null, null, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(database, "login", null, null, null, null, null, null);
            }
            // No value is parsed, so a malformed value cannot make this method return null. A
            // missing key leaves that bean field at its default.
            app = new TableAppBean();
            // If a key repeats, the last row read overwrites the earlier ones.
            while (null != cursor && cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex("login_key"));
                String value = cursor.getString(cursor.getColumnIndex("login_value"));
                if ("is_start_double".equals(key)) {
                    app.setIsStartDouble(value);
                }
                if ("is_start_single".equals(key)) {
                    app.setIsStartSingle(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            LogF.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>queryAppBean....end");
        }
        return app;
    }

    /**
     * Replaces the two app keys the same way insertSimInfo replaces the SIM keys, but without a
     * transaction. Each delete and insert commits on its own, so an exception partway through
     * leaves in place whatever steps had already run. Errors are only logged.
     */
    @Override
    public synchronized void insertAppBean(Context context, TableAppBean app) {
        LogF.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>insertAppBean....start");
        //db insert
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        // app.toString() runs before the try block, so a null app throws to the caller before
        // anything is touched.
        LogF.e(SIM_TAG, "  insertAppBean()  bean:" + app.toString());
        Cursor cursor = null;
        try {
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.query("login", null, null, null, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(database, "login", null, null, null, null, null, null);
            }
            LogF.e(SIM_TAG, "  insertAppBean  cursor.count:" + cursor.getCount());
            // Every row is visited. Each matching key deletes all rows with that key, and later
            // duplicates delete nothing further.
            while (null != cursor && cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex("login_key"));
                cursor.getString(cursor.getColumnIndex("login_value"));
                if ("is_start_double".equals(key)) {
                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete("login", "login_key=?", new String[]{"is_start_double"});
                    } else {
                        NBSSQLiteInstrumentation.delete(database, "login", "login_key=?", new String[]{"is_start_double"});
                    }
                }
                if ("is_start_single".equals(key)) {

                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete("login", "login_key=?", new String[]{"is_start_single"});
                    } else {
                        NBSSQLiteInstrumentation.delete(database, "login", "login_key=?", new String[]{"is_start_single"});
                    }
                }

            }

            // Both values are stored as the bean's own strings, which is the form queryAppBean
            // copies back without parsing.
            ContentValues values = new ContentValues();
            values.put("login_key", "is_start_double");
            values.put("login_value", app.getIsStartDouble());
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("login", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "login", null, values);
            }
            values = new ContentValues();
            values.put("login_key", "is_start_single");
            values.put("login_value", app.getIsStartSingle());
            // The platform insert returns the new row id, or -1 on error. Only this second
            // insert's result is logged; the first insert's result is not checked.
            long ret = -1;
            if (!(database instanceof SQLiteDatabase)) {
                ret = database.insert("login", null, values);
            } else {
                ret = NBSSQLiteInstrumentation.insert(database, "login", null, values);
            }
            LogF.e(SIM_TAG, "    insertAppBean insert ret:" + ret);
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so the caller cannot tell whether both rows
            // were written.
            e.printStackTrace();
            LogF.e(SIM_TAG, "   e.message:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            LogF.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>insertAppBean....end");
        }

    }

    /**
     * Replaces the ten DM keys with dm's values inside one transaction, using the same
     * delete-then-insert order as insertSimInfo.
     */
    @Override
    public synchronized void insertDMInfo(Context context, DMAdressBean dm) {
        LogF.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>insertDMInfo....start");
        //db insert
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        // dm.toString() runs before beginTransaction, so a null dm throws to the caller with no
        // transaction open.
        LogF.e(SIM_TAG, "  insertDMInfo()  bean:" + dm.toString());
        // Either all ten DM keys are replaced or, through the rollback in the catch, none are.
        database.beginTransaction();
        Cursor cursor = null;
        try {
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.query("login", null, null, null, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(database, "login", null, null, null, null, null, null);
            }
            LogF.e(TAG, "  insertDMInfo  cursor.count:" + cursor.getCount());
            while (null != cursor && cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex("login_key"));
                cursor.getString(cursor.getColumnIndex("login_value"));
                // An else-if chain, so each row matches at most one branch. Keys outside this set,
                // such as the SIM and app keys in the same table, are never deleted here.
                if ("dm_profileServiceAddres".equals(key)) {
                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete("login", "login_key=?", new String[]{"dm_profileServiceAddres"});
                    } else {
                        NBSSQLiteInstrumentation.delete(database, "login", "login_key=?", new String[]{"dm_profileServiceAddres"});
                    }

                } else if ("dm_profileServicePort".equals(key)) {

                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete("login", "login_key=?", new String[]{"dm_profileServicePort"});
                    } else {
                        NBSSQLiteInstrumentation.delete(database, "login", "login_key=?", new String[]{"dm_profileServicePort"});
                    }
                } else if ("dm_paServiceAddres".equals(key)) {
                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete("login", "login_key=?", new String[]{"dm_paServiceAddres"});
                    } else {
                        NBSSQLiteInstrumentation.delete(database, "login", "login_key=?", new String[]{"dm_paServiceAddres"});
                    }
                } else if ("dm_paServicePort".equals(key)) {
                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete("login", "login_key=?", new String[]{"dm_paServicePort"});
                    } else {
                        NBSSQLiteInstrumentation.delete(database, "login", "login_key=?", new String[]{"dm_paServicePort"});
                    }

                } else if ("dm_qrcardHost".equals(key)) {
                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete("login", "login_key=?", new String[]{"dm_qrcardHost"});
                    } else {
                        NBSSQLiteInstrumentation.delete(database, "login", "login_key=?", new String[]{"dm_qrcardHost"});
                    }
                } else if ("dm_qrcardPort".equals(key)) {
                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete("login", "login_key=?", new String[]{"dm_qrcardPort"});
                    } else {
                        NBSSQLiteInstrumentation.delete(database, "login", "login_key=?", new String[]{"dm_qrcardPort"});
                    }
                } else if ("dm_onlineAddrServiceAddres".equals(key)) {

                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete("login", "login_key=?", new String[]{"dm_onlineAddrServiceAddres"});
                    } else {
                        NBSSQLiteInstrumentation.delete(database, "login", "login_key=?", new String[]{"dm_onlineAddrServiceAddres"});
                    }
                } else if ("dm_enricheCalldServiceAddres".equals(key)) {

                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete("login", "login_key=?", new String[]{"dm_enricheCalldServiceAddres"});
                    } else {
                        NBSSQLiteInstrumentation.delete(database, "login", "login_key=?", new String[]{"dm_enricheCalldServiceAddres"});
                    }
                } else if ("dm_iapServiceAddres".equals(key)) {

                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete("login", "login_key=?", new String[]{"dm_iapServiceAddres"});
                    } else {
                        NBSSQLiteInstrumentation.delete(database, "login", "login_key=?", new String[]{"dm_iapServiceAddres"});
                    }
                } else if ("dm_userMangerServAddr".equals(key)) {

                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete("login", "login_key=?", new String[]{"dm_userMangerServAddr"});
                    } else {
                        NBSSQLiteInstrumentation.delete(database, "login", "login_key=?", new String[]{"dm_userMangerServAddr"});
                    }
                }

            }

            // These key strings must match queryDMInfo's exactly, including their spelling. A key
            // written here but not listed there is stored and never read back.
            ContentValues values = new ContentValues();
            values.put("login_key", "dm_profileServiceAddres");
            values.put("login_value", dm.getProfileServiceAddres());
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("login", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "login", null, values);
            }

            values = new ContentValues();
            values.put("login_key", "dm_profileServicePort");
            // queryDMInfo parses ports with Integer.parseInt, so a stored port must read back as a
            // decimal string. For example, 8080 reads back as "8080".
            values.put("login_value", dm.getProfileServicePort());
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("login", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "login", null, values);
            }

            values = new ContentValues();
            values.put("login_key", "dm_paServiceAddres");
            values.put("login_value", dm.getPaServiceAddres());
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("login", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "login", null, values);
            }

            values = new ContentValues();
            values.put("login_key", "dm_paServicePort");
            values.put("login_value", dm.getPaServicePort());
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("login", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "login", null, values);
            }

            values = new ContentValues();
            values.put("login_key", "dm_qrcardHost");
            values.put("login_value", dm.getQrcardHost());
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("login", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "login", null, values);
            }

            values = new ContentValues();
            values.put("login_key", "dm_qrcardPort");
            values.put("login_value", dm.getQrcardPort());
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("login", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "login", null, values);
            }

            values = new ContentValues();
            values.put("login_key", "dm_onlineAddrServiceAddres");
            values.put("login_value", dm.getOnlineAddrServiceAddres());
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("login", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "login", null, values);
            }

            values = new ContentValues();
            values.put("login_key", "dm_enricheCalldServiceAddres");
            values.put("login_value", dm.getEnricheCalldServiceAddres());
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("login", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "login", null, values);
            }

            values = new ContentValues();
            values.put("login_key", "dm_iapServiceAddres");
            values.put("login_value", dm.getIapServiceAddres());
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("login", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "login", null, values);
            }

            values = new ContentValues();
            // The key is spelled dm_userMangerServAddr, the getter is getUserManagerServAdr and
            // queryDMInfo's setter is setUserManagerServAddr. Only the key string links the write
            // to the read.
            values.put("login_key", "dm_userMangerServAddr");
            values.put("login_value", dm.getUserManagerServAdr());
            if (!(database instanceof SQLiteDatabase)) {
                database.insert("login", null, values);
            } else {
                NBSSQLiteInstrumentation.insert(database, "login", null, values);
            }


            // Commits the deletes and inserts together, then closes the database.
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        } catch (Exception e) {
            // Rolls back the deletes and inserts, so the previous DM rows survive. The
            // inTransaction check avoids ending the transaction twice if close was what threw.
            if (database.inTransaction()) {
                database.endTransaction();
            }
            e.printStackTrace();
            LogF.e(TAG, "   e.message:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            LogF.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>insertDMInfo....end");
        }

    }

    /**
     * Rebuilds a DMAdressBean from the ten DM keys. Any exception, including a port value that
     * Integer.parseInt rejects, yields null instead of a partial bean.
     */
    @Override
    public synchronized DMAdressBean queryDMInfo(Context context) {
        LogF.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>queryDMInfo....start");
        DMAdressBean dmBean;
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = null;
        try {
            //select * from tablename
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.query("login", null, null, null, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(database, "login", null, null, null, null, null, null);
            }
            // Created after the query succeeds, so any key without a row keeps the bean's default.
            dmBean = new DMAdressBean();
            // A row's key matches at most one branch. If a key repeats, the last row read wins.
            while (null != cursor && cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex("login_key"));
                String value = cursor.getString(cursor.getColumnIndex("login_value"));
                if ("dm_profileServiceAddres".equals(key)) {
                    dmBean.setProfileServiceAddres(value);
                } else if ("dm_profileServicePort".equals(key)) {
                    // For example, a stored 443 reads back as "443" and parses to 443. A null or
                    // empty value throws NumberFormatException, and the method returns null.
                    dmBean.setProfileServicePort(Integer.parseInt(value));
                } else if ("dm_paServiceAddres".equals(key)) {
                    dmBean.setPaServiceAddres(value);
                } else if ("dm_paServicePort".equals(key)) {
                    dmBean.setPaServicePort(Integer.parseInt(value));
                } else if ("dm_qrcardHost".equals(key)) {
                    dmBean.setQrcardHost(value);
                } else if ("dm_qrcardPort".equals(key)) {
                    dmBean.setQrcardPort(Integer.parseInt(value));
                } else if ("dm_onlineAddrServiceAddres".equals(key)) {
                    dmBean.setOnlineAddrServiceAddres(value);
                } else if ("dm_enricheCalldServiceAddres".equals(key)) {
                    dmBean.setEnricheCalldServiceAddres(value);
                } else if ("dm_iapServiceAddres".equals(key)) {
                    dmBean.setIapServiceAddres(value);
                } else if ("dm_userMangerServAddr".equals(key)) {
                    // The key's spelling differs from the setter's name. It must stay identical to
                    // the string used in insertDMInfo.
                    dmBean.setUserManagerServAddr(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The cursor is closed on every path, including when the catch returns null.
            if (cursor != null) {
                cursor.close();
            }
            LogF.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>queryDMInfo....end");
        }
        return dmBean;
    }
}
