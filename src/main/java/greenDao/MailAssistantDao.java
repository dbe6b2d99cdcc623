/*
 * Describes the ten-column MailAssistant table to greenDAO and creates or drops it with raw SQL.
 * Unlike most tables in this package, read and seen are boolean properties, so the schema stores
 * them as INTEGER columns. The Properties ordinals run 0 to 9 in the same order as the CREATE
 * column list.
 */
package greenDao;

import android.content.ContentValues;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MailAssistant" (rows as ContentValues keyed by column name).
 */
public class MailAssistantDao extends RowDao {

    /**
     * Matches the quoted table name in the SQL below, which does not read this constant; a rename
     * must change all three.
     */
    public static final String TABLENAME = "MailAssistant";

    /**
     * Properties of the table's columns, in column order.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "_id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "address");
        public final static Property FromAddress = new Property(2, String.class, "from_address", false, "from_address");
        public final static Property FromNumber = new Property(3, String.class, "from_number", false, "from_number");
        public final static Property MsgId = new Property(4, String.class, "msg_id", false, "msg_id");
        /**
         * SQLite has no boolean storage class, so this and Seen are declared INTEGER columns in
         * the CREATE statement.
         */
        public final static Property Read = new Property(5, boolean.class, "read", false, "read");
        public final static Property Seen = new Property(6, boolean.class, "seen", false, "seen");
        public final static Property Status = new Property(7, int.class, "status", false, "status");
        public final static Property Timestamp = new Property(8, long.class, "timestamp", false, "timestamp");
        public final static Property Type = new Property(9, int.class, "type", false, "type");
    }

    public MailAssistantDao(DaoConfig config) {
        super(config);
    }

    public MailAssistantDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column list gives ten entries, one per Properties entry, in ordinal order from _id
        // to type.
        db.execSQL("CREATE TABLE " + constraint + "\"MailAssistant\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"address\" TEXT, \"from_address\" TEXT, \"from_number\" TEXT, \"msg_id\" TEXT, \"read\" INTEGER, \"seen\" INTEGER, \"status\" INTEGER, \"timestamp\" INTEGER, \"type\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MailAssistant\"");
    }
}
