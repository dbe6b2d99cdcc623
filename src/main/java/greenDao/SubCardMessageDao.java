/*
 * Describes the SubCardMessage table, 24 columns made of a message plus many ext_* fields, for
 * RowDao to read and write as ContentValues keyed by column name. Each Property's name equals its
 * column name, and the CREATE TABLE lists the columns in ordinal order. So cursor column offset+i
 * and statement slot i+1 both line up with property i.
 */
package greenDao;

import android.content.ContentValues;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SubCardMessage" (rows as ContentValues keyed by column name).
 */
public class SubCardMessageDao extends RowDao {

    public static final String TABLENAME = "SubCardMessage";

    /**
     * Properties of the table's columns, in column order.
     */
    public static class Properties {
        /**
         * Only this column is generated by SQLite; every other one stays NULL unless the
         * ContentValues holds a non-null value for it.
         */
        public final static Property Id = new Property(0, long.class, "_id", true, "_id");
        /**
         * msg_id is TEXT, separate from the integer _id key.
         */
        public final static Property MsgId = new Property(1, String.class, "msg_id", false, "msg_id");
        public final static Property Address = new Property(2, String.class, "address", false, "address");
        public final static Property Body = new Property(3, String.class, "body", false, "body");
        public final static Property Status = new Property(4, int.class, "status", false, "status");
        public final static Property ExtUrl = new Property(5, String.class, "ext_url", false, "ext_url");
        public final static Property ExtShortUrl = new Property(6, String.class, "ext_short_url", false, "ext_short_url");
        public final static Property ExtTitle = new Property(7, String.class, "ext_title", false, "ext_title");
        public final static Property ExtFileName = new Property(8, String.class, "ext_file_name", false, "ext_file_name");
        public final static Property ExtFilePath = new Property(9, String.class, "ext_file_path", false, "ext_file_path");
        public final static Property ExtThumbPath = new Property(10, String.class, "ext_thumb_path", false, "ext_thumb_path");
        public final static Property ExtSizeDescript = new Property(11, String.class, "ext_size_descript", false, "ext_size_descript");
        /**
         * ext_file_size and ext_down_size are long INTEGER columns, read back as Long.
         */
        public final static Property ExtFileSize = new Property(12, long.class, "ext_file_size", false, "ext_file_size");
        public final static Property ExtDownSize = new Property(13, long.class, "ext_down_size", false, "ext_down_size");
        public final static Property ExtFileType = new Property(14, String.class, "ext_file_type", false, "ext_file_type");
        public final static Property ExtFileUrl = new Property(15, String.class, "ext_file_url", false, "ext_file_url");
        public final static Property ExtThumbUrl = new Property(16, String.class, "ext_thumb_url", false, "ext_thumb_url");
        public final static Property ExtThumbStatus = new Property(17, int.class, "ext_thumb_status", false, "ext_thumb_status");
        /**
         * ext_thumb_size is int while ext_file_size is long, yet RowDao returns both as Long.
         */
        public final static Property ExtThumbSize = new Property(18, int.class, "ext_thumb_size", false, "ext_thumb_size");
        /**
         * The ext_thum_type name is used as it stands, both as the key and as the column.
         */
        public final static Property ExtThumType = new Property(19, String.class, "ext_thum_type", false, "ext_thum_type");
        public final static Property ExtStatus = new Property(20, int.class, "ext_status", false, "ext_status");
        /**
         * An int column; a value put as an Integer, Short or Long binds the same way through
         * longValue().
         */
        public final static Property SubCardIndex = new Property(21, int.class, "sub_card_index", false, "sub_card_index");
        /**
         * int, not boolean, so reads give a Long; a Boolean put here still binds as 1 or 0.
         */
        public final static Property ExtSpam = new Property(22, int.class, "ext_spam", false, "ext_spam");
        public final static Property Type = new Property(23, int.class, "type", false, "type");
    }

    public SubCardMessageDao(DaoConfig config) {
        super(config);
    }

    public SubCardMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER columns take the long and int properties and TEXT columns take the String ones,
        // matching RowDao's read branches.
        db.execSQL("CREATE TABLE " + constraint + "\"SubCardMessage\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"msg_id\" TEXT, \"address\" TEXT, \"body\" TEXT, \"status\" INTEGER, \"ext_url\" TEXT, \"ext_short_url\" TEXT, \"ext_title\" TEXT, \"ext_file_name\" TEXT, \"ext_file_path\" TEXT, \"ext_thumb_path\" TEXT, \"ext_size_descript\" TEXT, \"ext_file_size\" INTEGER, \"ext_down_size\" INTEGER, \"ext_file_type\" TEXT, \"ext_file_url\" TEXT, \"ext_thumb_url\" TEXT, \"ext_thumb_status\" INTEGER, \"ext_thumb_size\" INTEGER, \"ext_thum_type\" TEXT, \"ext_status\" INTEGER, \"sub_card_index\" INTEGER, \"ext_spam\" INTEGER, \"type\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes all stored rows along with the table; with ifExists false, a missing
        // table makes execSQL throw.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SubCardMessage\"");
    }
}
