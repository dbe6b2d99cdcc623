/*
 * Describes the "Conv" table to greenDAO. The nested Properties class gives each of its 28 columns
 * a Java type, an ordinal and an SQL name, and the static createTable and dropTable methods run
 * the matching SQLite statements on a Database passed in. The class keeps no state of its own:
 * both constructors only hand a DaoConfig, and optionally the owning DaoSession, to RowDao.
 * DaoSession builds one instance per session from a cloned config, and createTable must have run
 * on the database before any row can be read or written through it.
 */
package greenDao;

import android.content.ContentValues;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Conv" (rows as ContentValues keyed by column name).
 */
public class ConvDao extends RowDao {

    /**
     * Must match the table name inside the SQL of createTable and dropTable, because those strings
     * write "Conv" out themselves instead of reading this constant.
     */
    public static final String TABLENAME = "Conv";

    /**
     * Properties of the table's columns, in column order.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal and must match its position in the CREATE
         * TABLE list, 0 to 27 here. Only "_id" is flagged as primary key, and the last argument is
         * the column name used in SQL.
         */
        public final static Property Id = new Property(0, long.class, "_id", true, "_id");
        public final static Property DraftMsg = new Property(1, String.class, "draft_msg", false, "draft_msg");
        public final static Property Type = new Property(2, int.class, "type", false, "type");
        public final static Property Address = new Property(3, String.class, "address", false, "address");
        public final static Property AddressId = new Property(4, int.class, "address_id", false, "address_id");
        public final static Property ConversationId = new Property(5, String.class, "conversation_id", false, "conversation_id");
        public final static Property ContributionId = new Property(6, String.class, "contribution_id", false, "contribution_id");
        public final static Property SendAddress = new Property(7, String.class, "send_address", false, "send_address");
        public final static Property Person = new Property(8, String.class, "person", false, "person");
        /**
         * The long and int columns are stored as SQLite INTEGER and the String ones as TEXT. None
         * is declared NOT NULL, so a stored row can hold NULL in any of them.
         */
        public final static Property Date = new Property(9, long.class, "date", false, "date");
        public final static Property Timestamp = new Property(10, long.class, "timestamp", false, "timestamp");
        public final static Property NotifyDate = new Property(11, long.class, "notify_date", false, "notify_date");
        public final static Property PersonPinyin = new Property(12, String.class, "person_pinyin", false, "person_pinyin");
        public final static Property PersonLetter = new Property(13, String.class, "person_letter", false, "person_letter");
        public final static Property Identify = new Property(14, String.class, "identify", false, "identify");
        public final static Property AddrExtFlag = new Property(15, int.class, "addr_ext_flag", false, "addr_ext_flag");
        public final static Property MsgId = new Property(16, String.class, "msg_id", false, "msg_id");
        public final static Property IconPath = new Property(17, String.class, "icon_path", false, "icon_path");
        public final static Property Body = new Property(18, String.class, "body", false, "body");
        public final static Property UnreadCount = new Property(19, int.class, "unread_count", false, "unread_count");
        public final static Property Status = new Property(20, int.class, "status", false, "status");
        public final static Property BoxType = new Property(21, int.class, "box_type", false, "box_type");
        public final static Property Read = new Property(22, int.class, "read", false, "read");
        public final static Property SnippetCs = new Property(23, int.class, "snippet_cs", false, "snippet_cs");
        public final static Property Hiddle = new Property(24, int.class, "hiddle", false, "hiddle");
        public final static Property ThreadId = new Property(25, String.class, "thread_id", false, "thread_id");
        public final static Property ThreadIdExt = new Property(26, String.class, "thread_id_ext", false, "thread_id_ext");
        public final static Property UpdateTime = new Property(27, long.class, "update_time", false, "update_time");
    }

    public ConvDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession uses this form and passes itself; the one-argument form above builds the DAO with
     * no session.
     */
    public ConvDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space lets the fragment sit straight after "CREATE TABLE ". When the flag
        // is false it is empty, and SQLite raises an error if "Conv" already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite give out _id values that only grow and are not reused after
        // deletes. The 28 columns are listed in the order of the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"Conv\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"draft_msg\" TEXT, \"type\" INTEGER, \"address\" TEXT, \"address_id\" INTEGER, \"conversation_id\" TEXT, \"contribution_id\" TEXT, \"send_address\" TEXT, \"person\" TEXT, \"date\" INTEGER, \"timestamp\" INTEGER, \"notify_date\" INTEGER, \"person_pinyin\" TEXT, \"person_letter\" TEXT, \"identify\" TEXT, \"addr_ext_flag\" INTEGER, \"msg_id\" TEXT, \"icon_path\" TEXT, \"body\" TEXT, \"unread_count\" INTEGER, \"status\" INTEGER, \"box_type\" INTEGER, \"read\" INTEGER, \"snippet_cs\" INTEGER, \"hiddle\" INTEGER, \"thread_id\" TEXT, \"thread_id_ext\" TEXT, \"update_time\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that is absent makes SQLite raise an error. In
        // either case every row of "Conv" is lost.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Conv\"");
    }
}
