/*
 * Maps the GroupMember table for greenDAO. Properties gives its nineteen columns with ordinals and
 * Java types, and createTable and dropTable run the DDL through a Database. The constructors
 * forward the DaoConfig and optional DaoSession to RowDao. Properties and the CREATE statement
 * keep the same column order, so a new column goes into both places with the next ordinal.
 */
package greenDao;

import android.content.ContentValues;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GroupMember" (rows as ContentValues keyed by column name).
 */
public class GroupMemberDao extends RowDao {

    public static final String TABLENAME = "GroupMember";

    /**
     * Properties of the table's columns, in column order.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 18 run without gaps. Ordinals 0 to 13 carry the same names and types as in
         * DepartmentDao, and only Id is the primary key.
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
         * Date, Timestamp and NotifyDate are long, which fits SQLite's 64-bit INTEGER beyond the
         * int range.
         */
        public final static Property Date = new Property(8, long.class, "date", false, "date");
        public final static Property Timestamp = new Property(9, long.class, "timestamp", false, "timestamp");
        public final static Property NotifyDate = new Property(10, long.class, "notify_date", false, "notify_date");
        public final static Property PersonPinyin = new Property(11, String.class, "person_pinyin", false, "person_pinyin");
        public final static Property PersonLetter = new Property(12, String.class, "person_letter", false, "person_letter");
        public final static Property Identify = new Property(13, String.class, "identify", false, "identify");
        /**
         * Status, BoxType, ExtType and Level are int fields on INTEGER columns, while GroupId is
         * TEXT.
         */
        public final static Property Status = new Property(14, int.class, "status", false, "status");
        public final static Property BoxType = new Property(15, int.class, "box_type", false, "box_type");
        public final static Property ExtType = new Property(16, int.class, "ext_type", false, "ext_type");
        public final static Property GroupId = new Property(17, String.class, "group_id", false, "group_id");
        public final static Property Level = new Property(18, int.class, "level", false, "level");
    }

    public GroupMemberDao(DaoConfig config) {
        super(config);
    }

    public GroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With false, CREATE fails if GroupMember already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Quoting keeps type, date and timestamp read as column names, and AUTOINCREMENT prevents
        // reuse of deleted _id values.
        db.execSQL("CREATE TABLE " + constraint + "\"GroupMember\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"type\" INTEGER, \"address\" TEXT, \"address_id\" INTEGER, \"conversation_id\" TEXT, \"contribution_id\" TEXT, \"send_address\" TEXT, \"person\" TEXT, \"date\" INTEGER, \"timestamp\" INTEGER, \"notify_date\" INTEGER, \"person_pinyin\" TEXT, \"person_letter\" TEXT, \"identify\" TEXT, \"status\" INTEGER, \"box_type\" INTEGER, \"ext_type\" INTEGER, \"group_id\" TEXT, \"level\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes every stored member row together with the table.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GroupMember\"");
    }
}
