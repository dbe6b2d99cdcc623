/*
 * Maps the table named EnterpriseCache for greenDAO. Properties gives its six columns with
 * ordinals and types, and createTable and dropTable run the matching DDL on a Database. RowDao
 * receives the config and optional session from the constructors.
 */
package greenDao;

import android.content.ContentValues;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EnterpriseCache" (rows as ContentValues keyed by column name).
 */
public class EnterpriseCacheModelDao extends RowDao {

    /**
     * This differs from the class name, so SQL written by hand must use this constant rather than
     * EnterpriseCacheModel.
     */
    public static final String TABLENAME = "EnterpriseCache";

    /**
     * Properties of the table's columns, in column order.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "_id", true, "_id");
        public final static Property EnterpriseId = new Property(1, String.class, "enterprise_id", false, "enterprise_id");
        public final static Property EntrVersion = new Property(2, String.class, "entr_version", false, "entr_version");
        public final static Property EntrFilePath = new Property(3, String.class, "entr_file_path", false, "entr_file_path");
        /**
         * SQLite has no boolean type, so parse_finish is declared INTEGER in createTable while the
         * property keeps boolean.class.
         */
        public final static Property ParseFinish = new Property(4, boolean.class, "parse_finish", false, "parse_finish");
        public final static Property Type = new Property(5, String.class, "type", false, "type");
    }

    public EnterpriseCacheModelDao(DaoConfig config) {
        super(config);
    }

    public EnterpriseCacheModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order matches ordinals 0 to 5, and AUTOINCREMENT keeps deleted _id values from
        // being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"EnterpriseCache\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"enterprise_id\" TEXT, \"entr_version\" TEXT, \"entr_file_path\" TEXT, \"parse_finish\" INTEGER, \"type\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EnterpriseCache\"");
    }
}
