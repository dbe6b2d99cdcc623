/*
 * Manages one SQLite file, message_template.db at schema version 18, through a single
 * SQLiteOpenHelper shared by the whole process. A file with no schema runs onCreate, which creates
 * every table and index in one pass; an older file runs onUpgrade, whose steps are gated by
 * oldVersion so each earlier version gets only the tables and columns it lacks; a newer file runs
 * onDowngrade, which drops every table and calls onCreate. The create* helpers return CREATE TABLE
 * IF NOT EXISTS text shared by the create and upgrade paths, so each table layout is written once.
 * Callers reach the database through obtainDatabase or getInstance.
 */
package com.chinamobile.aisms.netconfig;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * SQLiteOpenHelper calls onCreate, onUpgrade or onDowngrade on the first getWritableDatabase,
 * choosing by the version stored in the file against the one passed to the constructor.
 */
@NBSInstrumented
public final class TemplateDbHelper extends SQLiteOpenHelper{

    // 在整个机器的生命周期中，只有一个TemplateDbHelper对象
    private static TemplateDbHelper instance;

    /**
     * Builds the helper lazily; synchronized so two threads cannot each create one. Only the first
     * caller's context is used, and any later context is ignored.
     */
    public static synchronized TemplateDbHelper getInstance(Context context) {
        if (null == instance) {
            instance = new TemplateDbHelper(context);
        }
        return instance;
    }

    // 在整个机器的生命周期中，只有一个SQLiteDatabase对象
    private static SQLiteDatabase writableDb;

    /**
     * Fixes the file name and version 18; raising that number makes existing installs run
     * onUpgrade, so each increase needs a matching oldVersion step there, and a lower number on an
     * existing file sends it to onDowngrade.
     */
    private TemplateDbHelper(Context context) {
        super(context, "message_template.db", null, 18);
    }

    /**
     * Runs once for a file with no schema, inside the transaction SQLiteOpenHelper opens, and
     * again from onDowngrade after every table is dropped; IF NOT EXISTS on each statement keeps
     * it from failing on a table that is still present.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String templateDbSql = createTemplateDbSql();


        // db is declared as SQLiteDatabase, so for any non-null db this instanceof test holds and
        // the statement runs through NBSSQLiteInstrumentation.execSQL; the same two-branch pattern
        // wraps every statement in this class.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(templateDbSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, templateDbSql);
        }

        String reportmsgDbSql = createReportmsgSql();


        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(reportmsgDbSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, reportmsgDbSql);
        }

        String viewJsonSql = createViewJsonSql();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(viewJsonSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, viewJsonSql);
        }

        String uploadMsgDbSql = createUploadMsgSql();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(uploadMsgDbSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, uploadMsgDbSql);
        }

        String uploadTemplateDbSql = createUploadTemplateSql();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(uploadTemplateDbSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, uploadTemplateDbSql);
        }

        String NetConfigDb = createNetConfigSql();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(NetConfigDb);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, NetConfigDb);
        }

        String SmsSignDb = createSmsSignSql();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(SmsSignDb);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, SmsSignDb);
        }

        String UploadPortMenuAdDb = createUploadPortMenuSql();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(UploadPortMenuAdDb);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, UploadPortMenuAdDb);
        }

        String UploadMpDb = createUploadMpSql();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(UploadMpDb);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, UploadMpDb);
        }

        String advertisementSql = createAdvertisementSql();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(advertisementSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, advertisementSql);
        }

        String portWithAdvertisementSql = createPortWithAdvertisementSql();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(portWithAdvertisementSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, portWithAdvertisementSql);
        }

        String uploadAdvertisementSql = createUploadAdvertisementSql();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(uploadAdvertisementSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, uploadAdvertisementSql);
        }

        // The indexes come after the tables they cover, because CREATE INDEX on a table that does
        // not exist fails.
        String sql = "create index if not exists ia on UploadMsgDb(msgId)";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }

        String sqlIndex = "create index if not exists ia on UploadAdvertisement(port)";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sqlIndex);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sqlIndex);
        }

        String sqlIndexPort = "create index if not exists ia on UploadMpDb(port)";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sqlIndexPort);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sqlIndexPort);
        }


        // InitPortDb and Sms2TemplateDb are created last here, and onUpgrade adds them in its
        // version 18 and 17 steps, so both paths end with these two tables.
        String initPortDbSql = createInitPortSql();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(initPortDbSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, initPortDbSql);
        }

        String sms2TemplateDbSql = createSms2TemplateSql();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sms2TemplateDbSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sms2TemplateDbSql);
        }
    }

    /**
     * port is the primary key, so a second row for the same port violates the key instead of
     * adding a duplicate.
     */
    private String createUploadAdvertisementSql() {
        String uploadAdvertisementSql = "CREATE TABLE IF NOT EXISTS UploadAdvertisement " +
                "(port TEXT PRIMARY KEY," +
                "time TEXT," +
                "deleteStatus TEXT" +
                ");";

        return uploadAdvertisementSql;
    }

    private String createPortWithAdvertisementSql() {
        // Holds one adIdArray text value per port, with port as the primary key.
        String portWithAdvertisementSql = "CREATE TABLE IF NOT EXISTS PortWithAdvertisement (" +
                "port TEXT PRIMARY KEY," +
                "adIdArray TEXT" +
                ");";

        return portWithAdvertisementSql;
    }

    private String createAdvertisementSql() {
        // Every column is TEXT, including priority, activeTime and expiresTime, so SQLite compares
        // them as strings unless a query casts them.
        String advertisementSql = "CREATE TABLE IF NOT EXISTS Advertisement (" +
                "adId TEXT PRIMARY KEY," +
                "adStatus TEXT ," +
                "adName TEXT ," +
                "adMaterielName TEXT ," +
                "adMaterielUrl TEXT ," +
                "adMaterielType TEXT ," +
                "adMaterielLogo TEXT ," +
                "adMaterielInfo TEXT ," +
                "adMaterielOpenStyle TEXT ," +
                "adMaterielPackageName TEXT ," +
                "adMaterielDownloadLink TEXT ," +
                "adMaterielAdParams TEXT ," +
                "priority TEXT ," +
                "activeTime TEXT ," +
                "expiresTime TEXT ," +
                "keyWords TEXT" +
                ");";

        return advertisementSql;
    }

    /**
     * Applies each step whose gate the stored version falls below, in ascending order, inside the
     * transaction SQLiteOpenHelper opens. From version 14, for example: the type column is
     * checked, templateSource is added, the three advertisement tables are created and AD,
     * DefinedAd and Condition dropped, the indexes are built, then Sms2TemplateDb and InitPortDb
     * are created. Each step uses IF NOT EXISTS, IF EXISTS or hasColumn, so it does not fail on a
     * table or column already present.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // With newVersion at 18 this holds on every upgrade, so the type column is checked each
        // time and hasColumn keeps the ALTER from running twice.
        if (newVersion > 1) {
            addTypeColumn(db);
        }

        if (oldVersion < 4) {
            String viewJsonSql = createViewJsonSql();
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(viewJsonSql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, viewJsonSql);
            }
        }

        if (oldVersion < 5) {
            String uploadMsgDbSql = createUploadMsgSql();
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(uploadMsgDbSql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, uploadMsgDbSql);
            }
        }


        // ALTER TABLE ADD fails when the column already exists, hence the hasColumn check; this
        // step expects TemplateDb to exist, since it does not create it.
        if (oldVersion < 7) {
            if (!hasColumn(db, "TemplateDb", "style")) {
                String sql = "ALTER TABLE TemplateDb ADD style TEXT";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            }
        }

        if (oldVersion < 9) {
            String s = createUploadTemplateSql();
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(s);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, s);
            }
        }

        //他的操作和上面同理
        if (oldVersion < 10) {
            String s = createNetConfigSql();
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(s);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, s);
            }
        }

        //他的操作和上面同理
        if (oldVersion < 11) {
            String s = createSmsSignSql();
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(s);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, s);
            }
        }

        if (oldVersion < 12) {
            String s = createUploadPortMenuSql();
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(s);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, s);
            }
        }

        //他的操作和上面同理
        if (oldVersion < 13) {
            String s = createUploadMpSql();
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(s);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, s);
            }
        }

        // Adds templateSource with default 0, matching the column createTemplateDbSql declares for
        // new installs.
        if (oldVersion <= 14) {
            addTemplateSourceColumn(db);
        }


        if (oldVersion < 15) {
            String advertisementSql = createAdvertisementSql();
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(advertisementSql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, advertisementSql);
            }

            String portWithAdvertisementSql = createPortWithAdvertisementSql();
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(portWithAdvertisementSql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, portWithAdvertisementSql);
            }

            String uploadAdvertisementSql = createUploadAdvertisementSql();
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(uploadAdvertisementSql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, uploadAdvertisementSql);
            }


            // The old advertisement tables are dropped only after their replacements exist; their
            // rows are not copied into the new tables.
            dropTable(db, "AD");
            dropTable(db, "DefinedAd");
            dropTable(db, "Condition");
        }

        // Builds the same three indexes onCreate builds, so a file upgraded from before version 16
        // ends with the same index statements run.
        if (oldVersion < 16) {
            String sql = "create index if not exists ia on UploadMsgDb(msgId)";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }

            String sqlIndex = "create index if not exists ia on UploadAdvertisement(port)";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sqlIndex);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sqlIndex);
            }

            String sqlIndexPort = "create index if not exists ia on UploadMpDb(port)";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sqlIndexPort);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sqlIndexPort);
            }
        }

        // Brings Sms2TemplateDb to files older than version 17; IF NOT EXISTS keeps it from
        // failing if the table is already there.
        if (oldVersion < 17) {
            String sms2TemplateDbSql = createSms2TemplateSql();
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sms2TemplateDbSql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sms2TemplateDbSql);
            }
        }

        // The last step, matching version 18 from the constructor; a further version needs its own
        // block after this one.
        if (oldVersion < 18) {
            String initPortDbSql = createInitPortSql();
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(initPortDbSql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, initPortDbSql);
            }
        }

    }


    /**
     * Reached when the stored version is above 18: every table name this class uses, including the
     * legacy AD, DefinedAd and Condition, is dropped and onCreate rebuilds the current set, so
     * every stored row is lost.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db, "TemplateDb");
        dropTable(db, "ReportmsgDb");
        dropTable(db, "AD");
        dropTable(db, "DefinedAd");
        dropTable(db, "Condition");
        dropTable(db, "viewjson");
        dropTable(db, "UploadMsgDb");
        dropTable(db, "UploadTemplateDb");
        dropTable(db, "NetConfig");
        dropTable(db, "SmsSign");
        dropTable(db, "UploadPortMenuAdDb");
        dropTable(db, "UploadMpDb");
        dropTable(db, "Advertisement");
        dropTable(db, "PortWithAdvertisement");
        dropTable(db, "UploadAdvertisement");
        dropTable(db, "InitPortDb");
        dropTable(db, "Sms2TemplateDb");

        onCreate(db);
    }

    /**
     * IF EXISTS lets the drop pass when the table is absent, which onDowngrade and the version 15
     * upgrade step depend on.
     */
    private void dropTable(SQLiteDatabase db, String table1) {
        String dropSql = "DROP TABLE IF EXISTS " + table1;
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(dropSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, dropSql);
        }
    }

    /**
     * Declares the current TemplateDb layout for new installs; type, style and templateSource
     * appear here directly, while onUpgrade adds them to older files by ALTER TABLE, so a new
     * column has to be added in both places.
     */
    private String createTemplateDbSql() {
        String TemplateDbSql = "CREATE TABLE IF NOT EXISTS TemplateDb ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id TEXT NOT NULL,"
                + "name TEXT NOT NULL,"
                + "port TEXT NOT NULL,"
                + "fristword TEXT ,"
                + "lastword TEXT ,"
                + "example TEXT,"
                + "templateContent TEXT NOT NULL,"
                + "latestOperateTime TEXT NOT NULL,"
                + "extend1 TEXT NOT NULL,"
                + "extend2 TEXT NOT NULL,"
                + "keyvaluejson TEXT NOT NULL,"
                + "matchtime TEXT NOT NULL,"
                + "yellowId TEXT,"
                + "adId TEXT,"
                + "yellowPageId TEXT,"
                + "type TEXT NOT NULL,"
                + "style TEXT ,"
                + "templateSource TEXT DEFAULT 0" +
                ");";

        return TemplateDbSql;
    }

    private String createReportmsgSql() {
        String ReportmsgDbSql = "CREATE TABLE IF NOT EXISTS ReportmsgDb ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "port TEXT NOT NULL,"
                + "msgContent TEXT NOT NULL);";

        return ReportmsgDbSql;
    }

    private String createViewJsonSql() {
        String viewJsonSql = "CREATE TABLE IF NOT EXISTS viewjson ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "viewJsonId TEXT NOT NULL,"
                + "viewJsonData TEXT NOT NULL);";

        return viewJsonSql;
    }


    /**
     * UploadMsgDb has no primary key, so the same msgId can appear in several rows;
     * UploadTemplateDb and UploadMpDb below are built the same way.
     */
    private String createUploadMsgSql() {
        String sql = "CREATE TABLE IF NOT EXISTS UploadMsgDb ("
                + "msgId INTEGER,"
                + "time INTEGER);";
        return sql;
    }

    private String createUploadTemplateSql() {
        String sql = "CREATE TABLE IF NOT EXISTS UploadTemplateDb ("
                + "templateId TEXT NOT NULL,"
                + "time INTEGER);";
        return sql;
    }

    /**
     * _id autoincrements, and every other column may be null, so a row can be inserted with any
     * subset of the fields.
     */
    private String createNetConfigSql() {
        String sql = "CREATE TABLE IF NOT EXISTS NetConfig ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "configNumber TEXT ,"
                + "status TEXT ,"
                + "name TEXT ,"
                + "paramName TEXT ,"
                + "paramContent TEXT);";
        return sql;
    }

    private String createSmsSignSql() {
        String sql = "CREATE TABLE IF NOT EXISTS SmsSign ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "port TEXT ,"
                + "name TEXT );";
        return sql;
    }

    /**
     * No key here either, so the same port and link pair can be stored more than once, each row
     * with its own count.
     */
    private String createUploadPortMenuSql() {
        String sql = "CREATE TABLE IF NOT EXISTS UploadPortMenuAdDb ("
                + "port TEXT,"
                + "link TEXT, "
                + "count INTEGER);";
        return sql;
    }

    private String createUploadMpSql() {
        String sql = "CREATE TABLE IF NOT EXISTS UploadMpDb ("
                + "port TEXT,"
                + "time INTEGER);";
        return sql;
    }

    /**
     * Returns writableDb when it holds a database, otherwise asks the singleton helper, whose
     * getWritableDatabase opens the file and runs any create, upgrade or downgrade first; it is
     * static synchronized like getInstance, so both lock the same class and cannot interleave.
     */
    public static synchronized SQLiteDatabase obtainDatabase(Context context) {
        return (null != writableDb) ? writableDb : getInstance(context).getWritableDatabase();
    }

    /**
     * SQLite fills the new column with the default for rows already present, so older templates
     * get type "1".
     */
    private void addTypeColumn(SQLiteDatabase db) {
        if (!hasColumn(db, "TemplateDb", "type")) {
            String sql = "ALTER TABLE TemplateDb ADD type TEXT DEFAULT 1";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        }
    }

    private void addTemplateSourceColumn(SQLiteDatabase db) {
        if (!hasColumn(db, "TemplateDb", "templateSource")) {
            String sql = "ALTER TABLE TemplateDb ADD templateSource TEXT DEFAULT 0";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        }
    }

    /**
     * Reads the column set by querying at most one row (limit "1"), so an empty table still
     * reports its columns, and getColumnIndex gives -1 for an absent column. Any exception, such
     * as a missing table, is printed and yields false, and the cursor is closed in every case.
     */
    private boolean hasColumn(SQLiteDatabase db, String table, String column) {
        boolean ret = false;

        Cursor cursor = null;
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query(table, null, null, null, null, null, null, "1");
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, table, null, null, null, null, null, null, "1");
            }
            if (null != cursor) {
                ret = -1 != cursor.getColumnIndex(column);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Holds a port and a reqTime per row with no key, so nothing stops the same port from
     * appearing twice.
     */
    private String createInitPortSql() {
        String TemplateDbSql = "CREATE TABLE IF NOT EXISTS InitPortDb ("
                + "port TEXT,"
                + "reqTime TEXT);";

        return TemplateDbSql;
    }

    /**
     * Links a msgId to a templateId with a templateTime; _id is the only key, so one msgId may
     * appear in several rows.
     */
    private String createSms2TemplateSql() {
        String TemplateDbSql = "CREATE TABLE IF NOT EXISTS Sms2TemplateDb ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msgId TEXT,"
                + "templateId TEXT,"
                + "templateTime TEXT );";

        return TemplateDbSql;
    }
}
