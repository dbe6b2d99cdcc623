/*
 * Describes the Enterprise table for greenDAO. Properties names its six columns with ordinals and
 * Java types, and createTable and dropTable issue the DDL through a Database. The constructors
 * pass the DaoConfig and optional DaoSession to RowDao. createTable must run before rows are
 * stored, and dropTable removes them all.
 */
package greenDao;

import android.content.ContentValues;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Enterprise" (rows as ContentValues keyed by column name).
 */
public class EnterpriseDao extends RowDao {

    public static final String TABLENAME = "Enterprise";

    /**
     * Properties of the table's columns, in column order.
     */
    public static class Properties {
        /**
         * Id is the only long property and the primary key. The other five are String columns
         * stored as TEXT, in the same order as the CREATE statement.
         */
        public final static Property Id = new Property(0, long.class, "_id", true, "_id");
        public final static Property EnterpriseId = new Property(1, String.class, "enterprise_id", false, "enterprise_id");
        public final static Property EnterprisePath = new Property(2, String.class, "enterprise_path", false, "enterprise_path");
        public final static Property GroupFlag = new Property(3, String.class, "group_flag", false, "group_flag");
        public final static Property GroupName = new Property(4, String.class, "group_name", false, "group_name");
        public final static Property Name = new Property(5, String.class, "name", false, "name");
    }

    public EnterpriseDao(DaoConfig config) {
        super(config);
    }

    public EnterpriseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // When ifNotExists is true, the IF NOT EXISTS clause lets this run against a database that
        // already holds the table without failing.
        db.execSQL("CREATE TABLE " + constraint + "\"Enterprise\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"enterprise_id\" TEXT, \"enterprise_path\" TEXT, \"group_flag\" TEXT, \"group_name\" TEXT, \"name\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite reports an error if the table is absent.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Enterprise\"");
    }
}
