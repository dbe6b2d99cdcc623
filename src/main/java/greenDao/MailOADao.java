/*
 * Describes the MailOA table to greenDAO and provides static helpers that create or drop it. Of
 * its five columns, box_type is the only INTEGER column besides _id. The Properties ordinals
 * follow the column order of the CREATE statement, so a new column takes ordinal 5 and goes at the
 * end of that list.
 */
package greenDao;

import android.content.ContentValues;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MailOA" (rows as ContentValues keyed by column name).
 */
public class MailOADao extends RowDao {

    public static final String TABLENAME = "MailOA";

    /**
     * Properties of the table's columns, in column order.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "_id", true, "_id");
        public final static Property AccessNo = new Property(1, String.class, "access_no", false, "access_no");
        public final static Property Address = new Property(2, String.class, "address", false, "address");
        /**
         * Declared int and stored as INTEGER; the other non-key columns are TEXT.
         */
        public final static Property BoxType = new Property(3, int.class, "box_type", false, "box_type");
        public final static Property FromNumber = new Property(4, String.class, "from_number", false, "from_number");
    }

    public MailOADao(DaoConfig config) {
        super(config);
    }

    public MailOADao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MailOA\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"access_no\" TEXT, \"address\" TEXT, \"box_type\" INTEGER, \"from_number\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is no error; with false the statement fails when
        // MailOA is absent.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MailOA\"");
    }
}
