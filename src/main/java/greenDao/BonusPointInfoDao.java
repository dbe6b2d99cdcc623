/*
 * Describes and manages the PointInfo table: three columns keyed by a text task_version, with no
 * numeric id. createTable and dropTable issue the SQL for it, and the constructors forward to
 * RowDao.
 */
package greenDao;

import android.content.ContentValues;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PointInfo" (rows as ContentValues keyed by column name).
 */
public class BonusPointInfoDao extends RowDao {

    /**
     * The value is PointInfo, not the class name, and createTable and dropTable repeat that
     * literal.
     */
    public static final String TABLENAME = "PointInfo";

    /**
     * Properties of the table's columns, in column order.
     */
    public static class Properties {
        /**
         * The primary key is TEXT, so it is not an alias for SQLite's rowid. SQLite keeps a
         * separate unique index for it and rejects a second row with the same task_version.
         */
        public final static Property TaskVersion = new Property(0, String.class, "task_version", true, "task_version");
        public final static Property TaskOpenState = new Property(1, int.class, "task_open_state", false, "task_open_state");
        /**
         * long, so a 64-bit task_date fits in its INTEGER column.
         */
        public final static Property TaskDate = new Property(2, long.class, "task_date", false, "task_date");
    }

    public BonusPointInfoDao(DaoConfig config) {
        super(config);
    }

    public BonusPointInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PointInfo\" (\"task_version\" TEXT PRIMARY KEY, \"task_open_state\" INTEGER, \"task_date\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PointInfo\"");
    }
}
