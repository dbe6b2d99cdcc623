/*
 * Describes and manages the ChatBotInfo table: 16 columns starting with an autoincrementing _id.
 * Each Property carries the column's ordinal, Java type and name, and createTable lists the
 * columns in that same order with long and int as INTEGER and String as TEXT. The two constructors
 * forward to RowDao, and the static createTable and dropTable work on whatever Database they are
 * given.
 */
package greenDao;

import android.content.ContentValues;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ChatBotInfo" (rows as ContentValues keyed by column name).
 */
public class ChatBotInfoDao extends RowDao {

    public static final String TABLENAME = "ChatBotInfo";

    /**
     * Properties of the table's columns, in column order.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary key. As INTEGER PRIMARY KEY AUTOINCREMENT, it takes a
         * fresh, ever-increasing value from SQLite on insert.
         */
        public final static Property Id = new Property(0, long.class, "_id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "type");
        public final static Property SmsNum = new Property(2, String.class, "sms_num", false, "sms_num");
        public final static Property Address = new Property(3, String.class, "address", false, "address");
        /**
         * An int, so it is stored and compared as a number: 10 sorts after 9, unlike a TEXT
         * column.
         */
        public final static Property Version = new Property(4, int.class, "version", false, "version");
        public final static Property Etag = new Property(5, String.class, "etag", false, "etag");
        public final static Property Email = new Property(6, String.class, "email", false, "email");
        public final static Property Provider = new Property(7, String.class, "provider", false, "provider");
        public final static Property IconUrl = new Property(8, String.class, "icon_url", false, "icon_url");
        public final static Property Person = new Property(9, String.class, "person", false, "person");
        /**
         * State, Active and Verified are int columns stored as INTEGER; nothing in this class
         * limits the values they may hold.
         */
        public final static Property State = new Property(10, int.class, "state", false, "state");
        public final static Property Active = new Property(11, int.class, "active", false, "active");
        /**
         * long, so values above the int range are kept whole.
         */
        public final static Property UpdateTime = new Property(12, long.class, "update_time", false, "update_time");
        public final static Property Description = new Property(13, String.class, "description", false, "description");
        public final static Property ServerType = new Property(14, String.class, "server_type", false, "server_type");
        public final static Property Verified = new Property(15, int.class, "verified", false, "verified");
    }

    public ChatBotInfoDao(DaoConfig config) {
        super(config);
    }

    public ChatBotInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order matches ordinals 0 to 15 in Properties. For example, createTable(db, true)
        // sends CREATE TABLE IF NOT EXISTS "ChatBotInfo" (...), which does nothing on an existing
        // table; with false, the call fails there.
        db.execSQL("CREATE TABLE " + constraint + "\"ChatBotInfo\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"type\" INTEGER, \"sms_num\" TEXT, \"address\" TEXT, \"version\" INTEGER, \"etag\" TEXT, \"email\" TEXT, \"provider\" TEXT, \"icon_url\" TEXT, \"person\" TEXT, \"state\" INTEGER, \"active\" INTEGER, \"update_time\" INTEGER, \"description\" TEXT, \"server_type\" TEXT, \"verified\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Deletes the table and all its rows; with ifExists false, a missing table makes execSQL
        // fail.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ChatBotInfo\"");
    }
}
