/*
 * Sets up the GroupInvite table for greenDAO. Properties describes five of its columns, and the
 * static createTable and dropTable methods run its DDL on a Database. RowDao receives the config
 * and optional session from the constructors, and createTable has to run before rows are used.
 */
package greenDao;

import android.content.ContentValues;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GroupInvite" (rows as ContentValues keyed by column name).
 */
public class GroupInviteDao extends RowDao {

    public static final String TABLENAME = "GroupInvite";

    /**
     * Properties of the table's columns, in column order.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 number only these five properties. The CREATE statement also adds
         * group_id, identify, title and further columns not listed here, and orders the columns
         * differently.
         */
        public final static Property Id = new Property(0, long.class, "_id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "address");
        public final static Property Date = new Property(2, long.class, "date", false, "date");
        public final static Property Type = new Property(3, int.class, "type", false, "type");
        public final static Property Body = new Property(4, String.class, "body", false, "body");
    }

    public GroupInviteDao(DaoConfig config) {
        super(config);
    }

    public GroupInviteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // group_type, status and seen default to 0, so an insert that omits them stores 0. Other
        // omitted columns stay NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GroupInvite\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"address\" TEXT, \"group_id\" TEXT, \"identify\" TEXT, \"title\" TEXT, \"body\" TEXT, \"icon_path\" TEXT, \"send_address\" TEXT, \"group_type\" INTEGER DEFAULT 0, \"type\" INTEGER, \"status\" INTEGER DEFAULT 0, \"seen\" INTEGER DEFAULT 0, \"date\" INTEGER, \"timestamp\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GroupInvite\"");
    }
}
