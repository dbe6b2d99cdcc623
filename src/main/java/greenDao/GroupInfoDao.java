/*
 * Maps the GroupInfo table for greenDAO. Properties gives its fourteen columns with ordinals and
 * Java types, and the static createTable and dropTable methods run the DDL on a Database. The
 * constructors forward the config and optional session to RowDao. Properties and the CREATE
 * statement list the columns in the same order and must be edited together.
 */
package greenDao;

import android.content.ContentValues;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GroupInfo" (rows as ContentValues keyed by column name).
 */
public class GroupInfoDao extends RowDao {

    public static final String TABLENAME = "GroupInfo";

    /**
     * Properties of the table's columns, in column order.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 13 follow the CREATE column order, and Id is the only primary key. The
         * column name commond_id is spelled the same way in the SQL.
         */
        public final static Property Id = new Property(0, long.class, "_id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "address");
        public final static Property CommondId = new Property(2, String.class, "commond_id", false, "commond_id");
        /**
         * Date and Timestamp are long so they can hold values past the int range, which SQLite's
         * 64-bit INTEGER stores.
         */
        public final static Property Date = new Property(3, long.class, "date", false, "date");
        public final static Property EnterpriseId = new Property(4, String.class, "enterprise_id", false, "enterprise_id");
        public final static Property Identify = new Property(5, String.class, "identify", false, "identify");
        /**
         * Jointheway, MemberCount, Status, Type and Version are int fields backed by INTEGER
         * columns.
         */
        public final static Property Jointheway = new Property(6, int.class, "jointheway", false, "jointheway");
        public final static Property MemberCount = new Property(7, int.class, "member_count", false, "member_count");
        public final static Property Owner = new Property(8, String.class, "owner", false, "owner");
        public final static Property Person = new Property(9, String.class, "person", false, "person");
        public final static Property Status = new Property(10, int.class, "status", false, "status");
        public final static Property Timestamp = new Property(11, long.class, "timestamp", false, "timestamp");
        public final static Property Type = new Property(12, int.class, "type", false, "type");
        public final static Property Version = new Property(13, int.class, "version", false, "version");
    }

    public GroupInfoDao(DaoConfig config) {
        super(config);
    }

    public GroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the clause apart from the quoted table name.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GroupInfo\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"address\" TEXT, \"commond_id\" TEXT, \"date\" INTEGER, \"enterprise_id\" TEXT, \"identify\" TEXT, \"jointheway\" INTEGER, \"member_count\" INTEGER, \"owner\" TEXT, \"person\" TEXT, \"status\" INTEGER, \"timestamp\" INTEGER, \"type\" INTEGER, \"version\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes SQLite report an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GroupInfo\"");
    }
}
