/*
 * Describes the six-column "ConvFlag" table to greenDAO: Properties holds the ordinals and names,
 * createTable and dropTable run its DDL, and the constructors only forward to RowDao. DaoSession
 * builds the instance that belongs to a session.
 */
package greenDao;

import android.content.ContentValues;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ConvFlag": per conversation address, when it was pinned (top_date), silenced (slient_date),
 * its notice date and its missed-call notice (0 = not set). Rows as ContentValues keyed by column name.
 */
public class ConvFlagDao extends RowDao {

    public static final String TABLENAME = "ConvFlag";

    /**
     * Properties of the table's columns, in column order.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "_id", true, "_id");
        /**
         * The SQL declares this column UNIQUE, so a second insert for the same address fails under
         * SQLite's default conflict handling. Rows whose address is NULL do not clash with one
         * another.
         */
        public final static Property Address = new Property(1, String.class, "address", false, "address");
        public final static Property TopDate = new Property(2, long.class, "top_date", false, "top_date");
        public final static Property SlientDate = new Property(3, long.class, "slient_date", false, "slient_date");
        public final static Property NotifyDate = new Property(4, long.class, "notify_date", false, "notify_date");
        public final static Property NoAnswerCallNotifyDate = new Property(5, long.class, "no_answer_call_notify_date", false, "no_answer_call_notify_date");
    }

    public ConvFlagDao(DaoConfig config) {
        super(config);
    }

    public ConvFlagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DEFAULT 0 applies when an insert leaves a column out. For example, an insert that
        // supplies only address gets 0 in top_date, slient_date, notify_date and
        // no_answer_call_notify_date.
        db.execSQL("CREATE TABLE " + constraint + "\"ConvFlag\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"address\" TEXT UNIQUE, \"top_date\" INTEGER DEFAULT 0, \"slient_date\" INTEGER DEFAULT 0, \"notify_date\" INTEGER DEFAULT 0, \"no_answer_call_notify_date\" INTEGER DEFAULT 0);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ConvFlag\"");
    }
}
