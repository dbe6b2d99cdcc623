/*
 * Describes the department table for greenDAO. The nested Properties constants give each column's
 * ordinal, Java type and name, and the static createTable and dropTable methods run the matching
 * DDL on a Database. Instances take a DaoConfig, and optionally a DaoSession, and pass both to
 * RowDao. The table must exist, via createTable, before rows are used, and dropTable discards it
 * along with every row.
 */
package greenDao;

import android.content.ContentValues;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "department" (rows as ContentValues keyed by column name).
 */
public class DepartmentDao extends RowDao {

    /**
     * Must equal the quoted name in createTable and dropTable, which spell it out separately, so a
     * rename has to touch all three places.
     */
    public static final String TABLENAME = "department";

    /**
     * Properties of the table's columns, in column order.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * Ordinals run 0 to 24 without gaps, in the same order as the CREATE statement, and only
         * _id is the key. Ordinals 0 to 13 repeat the names and types of GroupMemberDao's first
         * fourteen columns.
         */
        public final static Property Id = new Property(0, long.class, "_id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "type");
        public final static Property Address = new Property(2, String.class, "address", false, "address");
        public final static Property AddressId = new Property(3, int.class, "address_id", false, "address_id");
        public final static Property ConversationId = new Property(4, String.class, "conversation_id", false, "conversation_id");
        public final static Property ContributionId = new Property(5, String.class, "contribution_id", false, "contribution_id");
        public final static Property SendAddress = new Property(6, String.class, "send_address", false, "send_address");
        public final static Property Person = new Property(7, String.class, "person", false, "person");
        /**
         * Date, Timestamp and NotifyDate are long because a value above 2147483647 would overflow
         * an int, while a SQLite INTEGER holds 64 bits.
         */
        public final static Property Date = new Property(8, long.class, "date", false, "date");
        public final static Property Timestamp = new Property(9, long.class, "timestamp", false, "timestamp");
        public final static Property NotifyDate = new Property(10, long.class, "notify_date", false, "notify_date");
        public final static Property PersonPinyin = new Property(11, String.class, "person_pinyin", false, "person_pinyin");
        public final static Property PersonLetter = new Property(12, String.class, "person_letter", false, "person_letter");
        public final static Property Identify = new Property(13, String.class, "identify", false, "identify");
        public final static Property DepartmentId = new Property(14, String.class, "department_id", false, "department_id");
        public final static Property Name = new Property(15, String.class, "name", false, "name");
        public final static Property Sort = new Property(16, String.class, "sort", false, "sort");
        public final static Property ParentId = new Property(17, String.class, "parent_id", false, "parent_id");
        public final static Property Depth = new Property(18, String.class, "depth", false, "depth");
        public final static Property EnterpriseId = new Property(19, String.class, "enterprise_id", false, "enterprise_id");
        public final static Property DepartmentOfUser = new Property(20, int.class, "department_of_user", false, "department_of_user");
        public final static Property HasCache = new Property(21, int.class, "has_cache", false, "has_cache");
        public final static Property DVersion = new Property(22, String.class, "d_version", false, "d_version");
        public final static Property CVersion = new Property(23, String.class, "c_version", false, "c_version");
        public final static Property ReqTime = new Property(24, String.class, "req_time", false, "req_time");
    }

    public DepartmentDao(DaoConfig config) {
        super(config);
    }

    public DepartmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space separates the clause from the quoted name. With false, creating a
        // table that already exists fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Quoting every identifier keeps names like type, date and timestamp read as columns.
        // AUTOINCREMENT stops SQLite from reusing the _id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"department\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"type\" INTEGER, \"address\" TEXT, \"address_id\" INTEGER, \"conversation_id\" TEXT, \"contribution_id\" TEXT, \"send_address\" TEXT, \"person\" TEXT, \"date\" INTEGER, \"timestamp\" INTEGER, \"notify_date\" INTEGER, \"person_pinyin\" TEXT, \"person_letter\" TEXT, \"identify\" TEXT, \"department_id\" TEXT, \"name\" TEXT, \"sort\" TEXT, \"parent_id\" TEXT, \"depth\" TEXT, \"enterprise_id\" TEXT, \"department_of_user\" INTEGER, \"has_cache\" INTEGER, \"d_version\" TEXT, \"c_version\" TEXT, \"req_time\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an error rather than a no-op.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"department\"");
    }
}
