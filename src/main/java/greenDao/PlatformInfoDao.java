/*
 * Gives the PlatformInfo table a DAO over ContentValues. RowDao does all the row work in
 * Properties order; this class adds only the table name, the column list and static schema helpers
 * that run on a raw Database.
 */
package greenDao;

import android.content.ContentValues;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PlatformInfo" (rows as ContentValues keyed by column name).
 */
public class PlatformInfoDao extends RowDao {

    public static final String TABLENAME = "PlatformInfo";

    /**
     * Properties of the table's columns, in column order.
     */
    public static class Properties {
        /**
         * The "_id" key column. RowDao reads it as a Long, and after an insert it writes SQLite's
         * new row id back under this key.
         */
        public final static Property Id = new Property(0, long.class, "_id", true, "_id");
        public final static Property Accounttype = new Property(1, int.class, "accounttype", false, "accounttype");
        /**
         * The property name and the column name differ here: the ContentValues key that RowDao
         * reads and writes is "activeStatus", not "active_status".
         */
        public final static Property ActiveStatus = new Property(2, int.class, "active_status", false, "activeStatus");
        public final static Property Address = new Property(3, String.class, "address", false, "address");
        public final static Property Date = new Property(4, long.class, "date", false, "date");
        /**
         * Likewise, the ContentValues key is "idtype", the last constructor argument.
         */
        public final static Property IdType = new Property(5, int.class, "id_type", false, "idtype");
        public final static Property Logo = new Property(6, String.class, "logo", false, "logo");
        public final static Property Name = new Property(7, String.class, "name", false, "name");
        public final static Property PaUuid = new Property(8, String.class, "pa_uuid", false, "pa_uuid");
        public final static Property Recommendlevel = new Property(9, int.class, "recommendlevel", false, "recommendlevel");
        public final static Property SubscribeStatus = new Property(10, int.class, "subscribe_status", false, "subscribeStatus");
        /**
         * Stored as TEXT and read back with getString, so this time value stays a string, unlike
         * the INTEGER date column.
         */
        public final static Property UpdateTime = new Property(11, String.class, "update_time", false, "update_time");
        public final static Property Updatetimestamp = new Property(12, String.class, "updatetimestamp", false, "updatetimestamp");
    }

    public PlatformInfoDao(DaoConfig config) {
        super(config);
    }

    public PlatformInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ever-increasing _id values and never reuse ones
        // freed by deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"PlatformInfo\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"accounttype\" INTEGER, \"activeStatus\" INTEGER, \"acceptStatus\" INTEGER, \"address\" TEXT, \"date\" INTEGER, \"idtype\" INTEGER, \"logo\" TEXT, \"name\" TEXT, \"pa_uuid\" TEXT, \"recommendlevel\" INTEGER, \"subscribeStatus\" INTEGER, \"body\" TEXT, \"company\" TEXT, \"company_id\" TEXT, \"account\" TEXT, \"update_time\" TEXT, \"updatetimestamp\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the table is dropped; to get it back, createTable must be called afterwards.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PlatformInfo\"");
    }
}
