/*
 * Caches media-platform entries in a local SQLite table, mediaplatformTable, and answers lookups
 * against it. One instance, obtained through getInstance, opens the writable database once through
 * the inner DatabaseHelper. That helper creates the table and its port index, and migrates or
 * rebuilds them when the schema version changes. Every method shares that single db handle.
 * Writers delete all rows for the incoming ports and insert the new rows in one transaction, so
 * each port's entries are replaced as a set. The model and name/logo readers return only rows
 * whose status is "1" and adjust app entry names using the installed packages, while
 * getModifyTimeArray and getModifyTimes report per-port modifyTime values as JSON.
 */
package com.chinamobile.aisms.mp.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

import com.chinamobile.aisms.util.SmsHelper;
import com.chinamobile.aisms.lib.logger.Logger;
import com.chinamobile.aisms.sdk.MpModel;
import com.chinamobile.aisms.sdk.MpNameLogo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @description 本地缓存数据库
 */
public class MediaPlatformDatabase {

    /**
     * Shared handle opened once in the constructor; every query and write goes through it, and no
     * method here opens or closes the database itself.
     */
    private SQLiteDatabase db;
    /**
     * Application context taken from getInstance; the readers use it to reach the PackageManager
     * when they adjust app entry names.
     */
    private Context context;

    /**
     * Lazily created singleton, guarded by the synchronized getInstance.
     */
    private static MediaPlatformDatabase mediaPlatformDatabase = null;

    /**
     * Private so instances come only from getInstance; getWritableDatabase creates or upgrades the
     * database file here, so the first getInstance call does that work on the calling thread.
     */
    private MediaPlatformDatabase(Context context) {
        this.context = context;
        DatabaseHelper dbHelper = new DatabaseHelper(this.context);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Stores the application context so the cached instance does not keep the caller's own context
     * alive; later calls ignore their argument and return the first instance.
     */
    public synchronized static MediaPlatformDatabase getInstance(Context context) {
        if (mediaPlatformDatabase == null) {
            mediaPlatformDatabase = new MediaPlatformDatabase(
                    context.getApplicationContext());
        }
        return mediaPlatformDatabase;
    }

    /**
     * Maps each port to its display name and logo from active rows, grouped by port so each port
     * yields one entry; if the query throws, the map built so far is returned.
     */
    public HashMap<String, MpNameLogo> loadPortNameLogos() {
        Cursor cursor = null;
        HashMap<String, MpNameLogo> nameLogoMap = new HashMap<String, MpNameLogo>();
        try {
            cursor = db.query("mediaplatformTable", new String[]{"port", "port_name", "logo"}, "status = ?", new String[]{"1"}, "port", null, null);
            while (cursor.moveToNext()) {
                String portIndex = cursor.getString(cursor.getColumnIndex("port"));
                String nameIndex = cursor.getString(cursor.getColumnIndex("port_name"));
                String logoIndex = cursor.getString(cursor.getColumnIndex("logo"));
                MpNameLogo nameLogo = new MpNameLogo(nameIndex, logoIndex);
                nameLogoMap.put(portIndex, nameLogo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return nameLogoMap;
    }

    /**
     * 根据端口号列表删除几条
     */
    public void deleteByPorts(List<MpModel> models) {
        // Builds a single DELETE … WHERE port IN (…) statement from the models' ports and does
        // nothing for a null or empty list; errors are printed and swallowed, so a caller inside a
        // transaction goes on to its inserts even if the delete failed.
        if (models != null && models.size() > 0) {
            try {
                StringBuilder b = new StringBuilder();
                // Holds the previous port so a run of equal adjacent ports is listed once; for
                // example, ports A, A, B, A produce 'A','B','A', which IN still treats as the set
                // {A, B}.
                String last = "";
                for (MpModel model : models) {
                    String port = model.getPort();
                    if (!last.equals(port)) {
                        // sqlEscapeString wraps the value in single quotes and doubles any inner
                        // quote, so each port is embedded as a SQL string literal.
                        b.append(DatabaseUtils.sqlEscapeString(String.valueOf(port))).append(",");
                    }
                    last = port;
                }
                // The substring drops the trailing comma; if every port equals the empty string,
                // nothing was appended, substring throws, and the catch skips the delete.
                String sql = "delete from mediaplatformTable where port in (" + b.substring(0, b.length() - 1) + ")";
                // 按端口批量删除
                db.execSQL(sql);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Replaces the rows for the models' ports in one transaction: deleteByPorts runs first, then
     * one row is inserted per model through ContentValues, where a null getter value is stored as
     * SQL NULL. A null list passes deleteByPorts but throws in the loop; the catch then leaves the
     * transaction unmarked, so endTransaction rolls everything back.
     */
    public void insertModels(ArrayList<MpModel> models) {
        db.beginTransaction();

        try {
            // Runs inside this transaction, so the delete and the inserts commit or roll back
            // together.
            deleteByPorts(models);
            for (MpModel model : models) {
                ContentValues values = new ContentValues();
                values.put("port", model.getPort());
                values.put("name", model.getName());
                values.put("url", model.getUrl());
                values.put("type", model.getType());
                values.put("row", model.getRow());
                values.put("line", model.getLine());
                values.put("number", model.getNumber());
                values.put("port_name", model.getPortName());
                values.put("class_name", model.getClassName());
                values.put("url_type", model.getUrlType());
                values.put("title", model.getTitle());
                values.put("last_page", model.getLastPage());
                values.put("status", model.getStatus());
                values.put("logo", model.getLogo());
                values.put("packageName", model.getPackageName());
                values.put("downLoadLink", model.getDownLoadLink());
                values.put("adParams", model.getAdParams());
                values.put("modifyTime", model.getModifyTime());
                values.put("yellowPageInfo", model.getYellowPageInfo());
                // insert returns -1 instead of throwing when a row fails, so that model is skipped
                // while the rest still commit.
                db.insert("mediaplatformTable", null, values);
            }
            // Reached only when every model was handled; without it, endTransaction would undo
            // both the delete and the inserts.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 批量插入
     */
    public void bulkInsertModels(List<MpModel> models) {
        // Same replace-by-port flow as insertModels, but the INSERT is compiled once and rebound
        // for each model instead of building a ContentValues per row.
        db.beginTransaction();
        try {
            deleteByPorts(models);
            // The 19 placeholders follow this column list; the bind indexes below must match its
            // order, for example index 5 is row and 19 is yellowPageInfo.
            SQLiteStatement stat = db.compileStatement("insert into mediaplatformTable" +
                    "(port,name,url,type,row,line,number,port_name,class_name,url_type,title," +
                    "last_page,status,logo,packageName,downLoadLink,adParams,modifyTime,yellowPageInfo) " +
                    "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            for (MpModel model : models) {
                bindString(stat, 1, model.getPort());
                bindString(stat, 2, model.getName());
                bindString(stat, 3, model.getUrl());
                bindString(stat, 4, model.getType());
                // row and line are bound as integers; every other column is bound as text through
                // bindString.
                stat.bindLong(5, model.getRow());
                stat.bindLong(6, model.getLine());
                bindString(stat, 7, model.getNumber());
                bindString(stat, 8, model.getPortName());
                bindString(stat, 9, model.getClassName());
                bindString(stat, 10, model.getUrlType());
                bindString(stat, 11, model.getTitle());
                bindString(stat, 12, model.getLastPage());
                bindString(stat, 13, model.getStatus());
                bindString(stat, 14, model.getLogo());
                bindString(stat, 15, model.getPackageName());
                bindString(stat, 16, model.getDownLoadLink());
                bindString(stat, 17, model.getAdParams());
                bindString(stat, 18, model.getModifyTime());
                bindString(stat, 19, model.getYellowPageInfo());
                // All 19 indexes are rebound before each executeInsert, so no value carries over
                // from the previous model.
                stat.executeInsert();
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * SQLiteStatement.bindString rejects null, so a null field is stored here as an empty string,
     * whereas insertModels stores NULL for the same field.
     */
    private void bindString(SQLiteStatement stmt, int index, String value) {
        stmt.bindString(index, value == null ? "" : value);
    }

    /**
     * Returns active rows whose port_name equals pName, but only those of the first port in sort
     * order, as MpModel objects with app names adjusted. The read runs inside a transaction that
     * is marked successful only when rows were found.
     */
    public ArrayList<MpModel> getModelsByPortName(String pName) {
        ArrayList<MpModel> models = new ArrayList<MpModel>();
        db.beginTransaction();
        Cursor portCursor = null;
        try {
            int nameIndex;
            int typeIndex;
            int urlIndex;
            int rowIndex;
            int lineIndex;
            int numberIndex;
            int portNameIndex;
            int classNameIndex;
            int urlTypeIndex;
            int titleIndex;
            int lastPageIndex;
            int statusIndex;
            int logoIndex;
            int pkgNameIndex;
            int dllIndex;
            int adParamsIndex;
            int portIndex;
            int modifyTimeIndex;
            int yellowPageInfoIndex;
            // Ordering by port keeps each port's rows together, which lets the loop stop at the
            // first change of port.
            portCursor = db.query("mediaplatformTable", new String[]{"name", "type", "url", "row", "line", "number", "port_name",
                            "class_name", "url_type", "title", "last_page", "status", "logo", "packageName", "downLoadLink", "adParams", "port", "modifyTime", "yellowPageInfo"},
                    "port_name = ? and status = ?", new String[]{pName, "1"}, null, null, "port");
            if (portCursor != null && portCursor.getCount() > 0) {
                portIndex = portCursor.getColumnIndex("port");
                nameIndex = portCursor.getColumnIndex("name");
                typeIndex = portCursor.getColumnIndex("type");
                urlIndex = portCursor.getColumnIndex("url");
                rowIndex = portCursor.getColumnIndex("row");
                lineIndex = portCursor.getColumnIndex("line");
                numberIndex = portCursor.getColumnIndex("number");
                portNameIndex = portCursor.getColumnIndex("port_name");
                classNameIndex = portCursor.getColumnIndex("class_name");
                urlTypeIndex = portCursor.getColumnIndex("url_type");
                titleIndex = portCursor.getColumnIndex("title");
                lastPageIndex = portCursor.getColumnIndex("last_page");
                statusIndex = portCursor.getColumnIndex("status");
                logoIndex = portCursor.getColumnIndex("logo");
                pkgNameIndex = portCursor.getColumnIndex("packageName");
                dllIndex = portCursor.getColumnIndex("downLoadLink");
                adParamsIndex = portCursor.getColumnIndex("adParams");
                modifyTimeIndex = portCursor.getColumnIndex("modifyTime");
                yellowPageInfoIndex = portCursor.getColumnIndex("yellowPageInfo");
                // Null until the first row is handled; after that, any row with a different port
                // ends the loop, so ports later in the sort order are never returned.
                String lastPort = null;
                while (portCursor.moveToNext()) {
                    String mediaPlatformCode = portCursor.getString(portIndex);
                    if (lastPort != null) {
                        if (!mediaPlatformCode.equals(lastPort)) {
                            break;
                        }
                    }
                    String name = portCursor.getString(nameIndex);
                    String type = portCursor.getString(typeIndex);
                    String url = portCursor.getString(urlIndex);
                    int row = portCursor.getInt(rowIndex);
                    int line = portCursor.getInt(lineIndex);
                    // Rows whose row and line both equal Integer.MIN_VALUE are not returned, but
                    // lastPort is still set, so such a row still fixes which port the loop reads.
                    if (row == Integer.MIN_VALUE && row == line) {
                        lastPort = mediaPlatformCode;
                        continue;
                    }
                    String number = portCursor.getString(numberIndex);
                    String portName = portCursor.getString(portNameIndex);
                    String className = portCursor.getString(classNameIndex);
                    String urlType = portCursor.getString(urlTypeIndex);
                    String title = portCursor.getString(titleIndex);
                    String lastPage = portCursor.getString(lastPageIndex);
                    String status = portCursor.getString(statusIndex);
                    String logo = portCursor.getString(logoIndex);
                    String pkgName = portCursor.getString(pkgNameIndex);
                    String dllLink = portCursor.getString(dllIndex);
                    String adParams = portCursor.getString(adParamsIndex);
                    String modifyTime = portCursor.getString(modifyTimeIndex);
                    String yellowPageInfo = portCursor.getString(yellowPageInfoIndex);

                    MpModel model = new MpModel();
                    model.setPort(mediaPlatformCode);
                    model.setName(name);
                    model.setUrl(url);
                    model.setLine(line);
                    model.setRow(row);
                    model.setType(type);
                    model.setNumber(number);
                    model.setPortName(portName);
                    model.setClassName(className);
                    model.setUrlType(urlType);
                    model.setTitle(title);
                    model.setLastPage(lastPage);
                    model.setStatus(status);
                    model.setLogo(logo);
                    model.setPackageName(pkgName);
                    model.setDownLoadLink(dllLink);
                    model.setAdParams(adParams);
                    model.setModifyTime(modifyTime);
                    model.setYellowPageInfo(yellowPageInfo);
                    // For app entries, an empty package name adds the 下载 prefix; an installed
                    // package without a URL adds 打开; a package that is not installed keeps the
                    // name when a URL exists and adds 下载 when none does.
                    if (model.isApp()) {
                        if (!TextUtils.isEmpty(model.getPackageName())) {
                            // 判断应用是否已安装（是否可以启动）
                            if (context.getPackageManager().getLaunchIntentForPackage(model.getPackageName()) != null) {
                                // 已安装且有URL时保持原名称，无URL时显示打开
                                if (!TextUtils.isEmpty(url)) {
                                    // Asks for activities that handle ACTION_VIEW on the parsed
                                    // URL; isDebarred is true when none match.
                                    List<ResolveInfo> resolveInfos = context.getPackageManager()
                                            .queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0);
                                    boolean isDebarred = resolveInfos.isEmpty();
                                    if (isDebarred) {
                                        model.setName("" + model.getName());
                                    } else {
                                        model.setName(model.getName());
                                    }
                                } else {
                                    model.setName("打开" + model.getName());
                                }
                            } else {
                                model.setName((!TextUtils.isEmpty(url) ? "" : "下载") + model.getName());
                            }
                        } else {
                            model.setName("下载" + model.getName());
                        }
                    }
                    models.add(model);
                    // Recorded after each added model so the next row can be compared against this
                    // port.
                    lastPort = mediaPlatformCode;
                }
                // Skipped when the cursor was empty; the transaction covers only reads, so ending
                // it unmarked changes no data.
                db.setTransactionSuccessful();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs on every path, including exceptions, and ends the transaction before the cursor
            // is closed.
            db.endTransaction();
            if (portCursor != null) {
                portCursor.close();
            }
        }
        // Empty when nothing matched or the query failed; if a later row throws, the models built
        // so far are returned.
        return models;
    }


    /**
     * 根据端口查询详细的信息
     */
    public ArrayList<MpModel> getModelsByPort(String port) {
        // Returns every active row stored for exactly this port, ordered by row, with the same
        // placeholder skip and app-name rules as getModelsByPortName. The port column is not
        // selected, so each model's port is set from the argument.
        ArrayList<MpModel> models = new ArrayList<MpModel>();
        db.beginTransaction();
        Cursor portCursor = null;
        try {
            int nameIndex;
            int typeIndex;
            int urlIndex;
            int rowIndex;
            int lineIndex;
            int numberIndex;
            int portNameIndex;
            int classNameIndex;
            int urlTypeIndex;
            int titleIndex;
            int lastPageIndex;
            int statusIndex;
            int logoIndex;
            int pkgNameIndex;
            int dllIndex;
            int adParamsIndex;
            int modifyTimeIndex;
            int yellowPageInfoIndex;
            // Ordering by row returns entries in their row position; the order of rows sharing a
            // row value is left to SQLite.
            portCursor = db.query("mediaplatformTable", new String[]{"name", "type", "url", "row", "line", "number", "port_name",
                            "class_name", "url_type", "title", "last_page", "status", "logo", "packageName",
                            "downLoadLink", "adParams", "modifyTime", "yellowPageInfo"},
                    "port = ? and status = ?", new String[]{port, "1"}, null, null, "row");
            if (portCursor != null && portCursor.getCount() > 0) {
                nameIndex = portCursor.getColumnIndex("name");
                typeIndex = portCursor.getColumnIndex("type");
                urlIndex = portCursor.getColumnIndex("url");
                rowIndex = portCursor.getColumnIndex("row");
                lineIndex = portCursor.getColumnIndex("line");
                numberIndex = portCursor.getColumnIndex("number");
                portNameIndex = portCursor.getColumnIndex("port_name");
                classNameIndex = portCursor.getColumnIndex("class_name");
                urlTypeIndex = portCursor.getColumnIndex("url_type");
                titleIndex = portCursor.getColumnIndex("title");
                lastPageIndex = portCursor.getColumnIndex("last_page");
                statusIndex = portCursor.getColumnIndex("status");
                logoIndex = portCursor.getColumnIndex("logo");
                pkgNameIndex = portCursor.getColumnIndex("packageName");
                dllIndex = portCursor.getColumnIndex("downLoadLink");
                adParamsIndex = portCursor.getColumnIndex("adParams");
                modifyTimeIndex = portCursor.getColumnIndex("modifyTime");
                yellowPageInfoIndex = portCursor.getColumnIndex("yellowPageInfo");
                while (portCursor.moveToNext()) {
                    String name = portCursor.getString(nameIndex);
                    String type = portCursor.getString(typeIndex);
                    String url = portCursor.getString(urlIndex);
                    int row = portCursor.getInt(rowIndex);
                    int line = portCursor.getInt(lineIndex);
                    // Same Integer.MIN_VALUE placeholder skip; no port tracking is needed because
                    // the query already matches a single port.
                    if (row == Integer.MIN_VALUE && row == line) {
                        continue;
                    }
                    String number = portCursor.getString(numberIndex);
                    String portName = portCursor.getString(portNameIndex);
                    String className = portCursor.getString(classNameIndex);
                    String urlType = portCursor.getString(urlTypeIndex);
                    String title = portCursor.getString(titleIndex);
                    String lastPage = portCursor.getString(lastPageIndex);
                    String status = portCursor.getString(statusIndex);
                    String logo = portCursor.getString(logoIndex);
                    String pkgName = portCursor.getString(pkgNameIndex);
                    String dllLink = portCursor.getString(dllIndex);
                    String adParams = portCursor.getString(adParamsIndex);
                    String modifyTime = portCursor.getString(modifyTimeIndex);
                    String yellowPageInfo = portCursor.getString(yellowPageInfoIndex);

                    MpModel model = new MpModel();
                    model.setPort(port);
                    model.setName(name);
                    model.setUrl(url);
                    model.setLine(line);
                    model.setRow(row);
                    model.setType(type);
                    model.setNumber(number);
                    model.setPortName(portName);
                    model.setClassName(className);
                    model.setUrlType(urlType);
                    model.setTitle(title);
                    model.setLastPage(lastPage);
                    model.setStatus(status);
                    model.setLogo(logo);
                    model.setPackageName(pkgName);
                    model.setDownLoadLink(dllLink);
                    model.setAdParams(adParams);
                    model.setModifyTime(modifyTime);
                    model.setYellowPageInfo(yellowPageInfo);
                    // Same name rules as getModelsByPortName, applied to each returned entry.
                    if (model.isApp()) {
                        // 是应用
                        if (!TextUtils.isEmpty(model.getPackageName())) {
                            // 判断应用是否已安装（是否可以启动）
                            if (context.getPackageManager().getLaunchIntentForPackage(model.getPackageName()) != null) {
                                // 已安装且有URL时保持原名称，无URL时显示打开
                                if (!TextUtils.isEmpty(url)) {
                                    List<ResolveInfo> resolveInfos = context.getPackageManager()
                                            .queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0);
                                    boolean isDebarred = resolveInfos.isEmpty();
                                    if (isDebarred) {
                                        model.setName("" + model.getName());
                                    } else {
                                        model.setName(model.getName());
                                    }
                                } else {
                                    model.setName("打开" + model.getName());
                                }
                            } else {
                                model.setName((!TextUtils.isEmpty(url) ? "" : "下载") + model.getName());
                            }
                        } else {
                            model.setName("下载" + model.getName());
                        }
                    }
                    models.add(model);
                }
                // Skipped when no rows matched; as above, only reads run in this transaction.
                db.setTransactionSuccessful();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
            if (portCursor != null) {
                portCursor.close();
            }
        }
        return models;
    }

    /**
     * 获取对象数组的modifyTimeArray
     */
    public JSONObject[] getModifyTimeArray(boolean isFirstLoad) {
        // Splits per-port modifyTime values into JSON objects of at most 500 ports each, all rows
        // regardless of status. When isFirstLoad is true, every value is 0 instead of the stored
        // time. Returns null when the table is empty or the query fails.
        JSONObject[] modifyTimeArray = null;
        Cursor cursor = null;
        try {
            // Grouping by port gives one cursor row per distinct port, so count below is the
            // number of ports.
            cursor = db.query("mediaplatformTable", new String[]{"port", "modifyTime"}, null, null, "port", null, null);
            // Batch size; only tables with more than this many ports are split into several
            // objects.
            int fuckLength = 500;
            if (cursor != null && cursor.getCount() > 0) {
                int portIndex = cursor.getColumnIndex("port");
                int modifyTimeIndex = cursor.getColumnIndex("modifyTime");
                int count = cursor.getCount();
                if (count > fuckLength) {
                    // 注意这里的数组长度要+1
                    modifyTimeArray = new JSONObject[(count / fuckLength) + (count % fuckLength == 0 ? 0 : 1)];
                    // Holds the starting offset of each full batch; for 1234 ports, this is {0,
                    // 500}.
                    int[] idArray = new int[count / fuckLength];
                    int childCount = 0;
                    for (int i = 0; i < idArray.length; i++) {
                        idArray[i] = i * fuckLength;
                        modifyTimeArray[i] = new JSONObject();

                        // The cursor keeps its position across batches and childCount counts rows
                        // over all of them, so batch i stops once childCount reaches i*500+500.
                        while (cursor.moveToNext()) {
                            // Keys go through SmsHelper.removeCarrierPrefix; if two stored ports
                            // give the same key, the later put replaces the earlier value within
                            // that batch.
                            String port = SmsHelper.removeCarrierPrefix(cursor.getString(portIndex));
                            if (isFirstLoad) {
                                modifyTimeArray[i].put(port, 0);
                            } else {
                                // modifyTime is declared TEXT; getLong converts the stored text to
                                // a number.
                                long modifyTime = cursor.getLong(modifyTimeIndex);
                                modifyTimeArray[i].put(port, modifyTime);
                            }
                            childCount++;
                            if (childCount == idArray[i] + fuckLength) {
                                break;
                            }
                        }
                    }
                    // The cursor is already past the rows of the full batches, so this loop puts
                    // exactly the remaining count % 500 ports into the last element.
                    int rest = count % fuckLength;
                    if (rest != 0) {
                        // 取剩余多少
                        modifyTimeArray[modifyTimeArray.length - 1] = new JSONObject();
                        while (cursor.moveToNext()) {
                            String port = SmsHelper.removeCarrierPrefix(cursor.getString(portIndex));
                            if (isFirstLoad) {
                                modifyTimeArray[modifyTimeArray.length - 1].put(port, 0);
                            } else {
                                long modifyTime = cursor.getLong(modifyTimeIndex);
                                modifyTimeArray[modifyTimeArray.length - 1].put(port, modifyTime);
                            }
                        }
                    }
                } else {
                    // With 500 or fewer ports, including exactly 500, all of them go into one
                    // object.
                    modifyTimeArray = new JSONObject[1];
                    modifyTimeArray[0] = new JSONObject();
                    while (cursor.moveToNext()) {
                        String port = SmsHelper.removeCarrierPrefix(cursor.getString(portIndex));
                        if (isFirstLoad) {
                            modifyTimeArray[0].put(port, 0);
                        } else {
                            long modifyTime = cursor.getLong(modifyTimeIndex);
                            modifyTimeArray[0].put(port, modifyTime);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A failure midway leaves later elements of the array null.
        return modifyTimeArray;
    }

    /**
     * 根据端口查询最后更新时间
     *
     * @param external 为true时不查询数据库，更新时间均记为0
     */
    public JSONObject getModifyTimes(List<String> ports, boolean external) {
        // Builds one JSON object that maps each requested port, after removeCarrierPrefix, to its
        // stored modifyTime, or to 0 when no row exists or external is true. Each port is queried
        // separately; an error for one port is printed and the loop moves on to the next.
        Cursor cursor = null;
        JSONObject objects = new JSONObject();
        for (String port : ports) {
            try {
                port = SmsHelper.removeCarrierPrefix(port);
                if (external) {
                    objects.put(port, 0);
                } else {
                    // Ordering by row with a limit of 1 returns at most one row; status is not
                    // filtered, and the lookup uses the stripped port value.
                    cursor = db.query("mediaplatformTable", new String[]{"modifyTime", "port"}, "port = ?", new String[]{port}, "port", null, "row", "1");
                    if (cursor.moveToNext()) {
                        objects.put(port, cursor.getLong(cursor.getColumnIndex("modifyTime")));
                    } else {
                        objects.put(port, 0);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The same cursor variable is reused for every port; closing it here releases each
                // query before the next port is read.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return objects;
    }

    /**
     * 根据端口号获取应用服务和logo对象
     */
    public MpNameLogo getNameLogo(String port) {
        // Returns the name and logo of the active entry with the lowest row value for the port, or
        // null when none exists or the query fails.
        Cursor cursor = null;
        try {
            cursor = db.query("mediaplatformTable", new String[]{"port_name", "logo"}, "port = ? and status = ?", new String[]{port, "1"}, null, null, "row", "1");
            if (cursor.moveToNext()) {
                String portName = cursor.getString(cursor.getColumnIndex("port_name"));
                String logoUrl = cursor.getString(cursor.getColumnIndex("logo"));
                MpNameLogo nameLogo = new MpNameLogo(portName, logoUrl);
                return nameLogo;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 查询该端口是否存在多条记录
     */
    public boolean hasDuplicatePortName(String portName) {
        Cursor cursor = null;
        try {
            // The argument is matched against the port column, and status is not filtered. The
            // limit of 2 caps the count, so the result is true once the port has two or more rows.
            cursor = db.query("mediaplatformTable", new String[]{"port_name"}, "port = ?", new String[]{portName}, null, null, "row", "2");
            if (cursor != null) {
                return cursor.getCount() > 1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Also false when the query throws.
        return false;
    }

    /**
     * Creates and versions mediaplatform.db; the one-argument constructor fixes the schema version
     * that drives onCreate, onUpgrade and onDowngrade.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            // Raising this version runs onUpgrade on existing databases; lowering it runs
            // onDowngrade, which discards all rows.
            this(context, "mediaplatform.db", null, 9);
        }

        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                              int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id is the only key and port is not unique, so a port can have several rows; the
            // readers separate them by row and line.
            String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS [mediaplatformTable] (" +
                    "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "[port] TEXT," +
                    "[name] TEXT," +
                    "[type] TEXT," +
                    "[row] INTEGER," +
                    "[line] INTEGER," +
                    "[url] TEXT," +
                    "[number] TEXT," +
                    "[port_name] TEXT," +
                    "[class_name] TEXT," +
                    "[url_type] TEXT," +
                    "[title] TEXT," +
                    "[status] TEXT," +
                    "[last_page] TEXT," +
                    "[logo] TEXT," +
                    "[packageName] TEXT," +
                    "[downLoadLink] TEXT," +
                    "[adParams] TEXT," +
                    "[modifyTime] TEXT," +
                    "[yellowPageInfo] TEXT)";
            // 执行创建表的SQL语句
            db.execSQL(CREATE_TABLE);
            // 执行创建索引的SQL语句
            db.execSQL("create index if not exists ia on mediaplatformTable(port)");
        }

        /**
         * With a newVersion of 5 or higher, the table is kept: any of the five later columns that
         * are absent are added, and the port index is ensured. Columns outside those five must
         * already exist. A lower newVersion drops and recreates the table, which loses every
         * cached row. With the default version 9, the first branch is taken.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (newVersion >= 5) {
                // 版本5以上，做新增字段迁移
                addColumnIfMissing(db, "packageName");
                addColumnIfMissing(db, "downLoadLink");
                addColumnIfMissing(db, "adParams");
                addColumnIfMissing(db, "modifyTime");
                addColumnIfMissing(db, "yellowPageInfo");
                // 执行创建索引的SQL语句
                db.execSQL("create index if not exists ia on mediaplatformTable(port)");
            } else {
                db.execSQL("DROP TABLE IF EXISTS mediaplatformTable");   //如果存在就删除表
                onCreate(db);  //再创建表
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any downgrade discards all rows and recreates the table with the full current column
            // set.
            db.execSQL("DROP TABLE IF EXISTS mediaplatformTable");   //如果存在就删除表
            onCreate(db);  //再创建表
        }

        /**
         * The column name is concatenated into the ALTER statement, so only the fixed names from
         * onUpgrade go through here. If hasColumn wrongly reports false for an existing column,
         * the ALTER throws and the exception leaves onUpgrade.
         */
        private void addColumnIfMissing(SQLiteDatabase db, String columnName) {
            if (!hasColumn(db, "mediaplatformTable", columnName)) {
                Logger.e("mediaplatformTable数据库升级增加属性：" + columnName);
                db.execSQL("ALTER TABLE mediaplatformTable ADD " + columnName + " TEXT");
            }
        }

        /**
         * 判断表是否存在某字段
         */
        private boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
            Cursor cursor = null;
            try {
                // Selects every column with a limit of 1; the cursor's column names come from the
                // table schema, so the check also works on an empty table.
                cursor = db.query(tableName, null, null, null, null, null, null, "1");
                if (cursor != null) {
                    return cursor.getColumnIndex(columnName) != -1;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            // Reached when the query threw, so a failed check reads as a missing column.
            return false;
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            // Only delegates to SQLiteOpenHelper; nothing else is set up when the database opens.
            super.onOpen(db);
        }
    }
}
