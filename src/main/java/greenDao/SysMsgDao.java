/*
 * Describes the SysMsg table for greenDAO: each Properties constant names one of its fifteen
 * columns with a Java type and ordinal, and createTable and dropTable issue the matching SQLite
 * DDL. The constructors only pass their configuration to RowDao, so reading and writing rows
 * happens there, and this class supplies the schema.
 */
package greenDao;

import android.content.ContentValues;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SysMsg" (rows as ContentValues keyed by column name).
 */
public class SysMsgDao extends RowDao {

    /**
     * Must match the quoted table name that createTable and dropTable write out literally, so a
     * rename has to change all three.
     */
    public static final String TABLENAME = "SysMsg";

    /**
     * Properties of the table's columns, in column order.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 14 in the order of the CREATE TABLE column list, so keep both
         * lists in step. Id is the only key, a long over _id declared INTEGER PRIMARY KEY
         * AUTOINCREMENT, so SQLite gives each new row a larger id and never reuses one after a
         * delete.
         */
        public final static Property Id = new Property(0, long.class, "_id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "address");
        public final static Property Body = new Property(2, String.class, "body", false, "body");
        public final static Property BoxType = new Property(3, int.class, "box_type", false, "box_type");
        public final static Property Date = new Property(4, long.class, "date", false, "date");
        public final static Property GroupId = new Property(5, String.class, "group_id", false, "group_id");
        public final static Property GroupType = new Property(6, int.class, "group_type", false, "group_type");
        public final static Property Identify = new Property(7, String.class, "identify", false, "identify");
        /**
         * Seen is a boolean on the Java side but lands in an INTEGER column, since SQLite has no
         * boolean type.
         */
        public final static Property Seen = new Property(8, boolean.class, "seen", false, "seen");
        public final static Property SendAddress = new Property(9, String.class, "send_address", false, "send_address");
        public final static Property Status = new Property(10, int.class, "status", false, "status");
        public final static Property Timestamp = new Property(11, long.class, "timestamp", false, "timestamp");
        public final static Property Title = new Property(12, String.class, "title", false, "title");
        public final static Property Type = new Property(13, int.class, "type", false, "type");
        public final static Property IconPath = new Property(14, String.class, "icon_path", false, "icon_path");
    }

    public SysMsgDao(DaoConfig config) {
        super(config);
    }

    public SysMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, a repeat call on a file that already has SysMsg leaves the table and its rows
        // alone; with false, SQLite raises an error when the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SysMsg\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"address\" TEXT, \"body\" TEXT, \"box_type\" INTEGER, \"date\" INTEGER, \"group_id\" TEXT, \"group_type\" INTEGER, \"identify\" TEXT, \"seen\" INTEGER, \"send_address\" TEXT, \"status\" INTEGER, \"timestamp\" INTEGER, \"title\" TEXT, \"type\" INTEGER, \"icon_path\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SysMsg\"");
    }
}
