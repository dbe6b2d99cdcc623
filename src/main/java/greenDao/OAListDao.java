/*
 * Maps the OAList table for greenDAO and provides static helpers that create and drop it. Of its
 * ten columns, most are TEXT, and timestamp and type are the only non-key INTEGER columns.
 * Property ordinals 0 to 9 follow the column order of the CREATE statement.
 */
package greenDao;

import android.content.ContentValues;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "OAList" (rows as ContentValues keyed by column name).
 */
public class OAListDao extends RowDao {

    public static final String TABLENAME = "OAList";

    /**
     * Properties of the table's columns, in column order.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "_id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "address");
        public final static Property Intro = new Property(2, String.class, "intro", false, "intro");
        public final static Property Logo = new Property(3, String.class, "logo", false, "logo");
        public final static Property Name = new Property(4, String.class, "name", false, "name");
        public final static Property Person = new Property(5, String.class, "person", false, "person");
        public final static Property SendAddress = new Property(6, String.class, "send_address", false, "send_address");
        /**
         * A long property; with ordinal 7 it must stay eighth in the CREATE list.
         */
        public final static Property Timestamp = new Property(7, long.class, "timestamp", false, "timestamp");
        public final static Property Type = new Property(8, int.class, "type", false, "type");
        /**
         * Version is a String and so a TEXT column; SQL comparisons on it are textual, so "10"
         * sorts before "9".
         */
        public final static Property Version = new Property(9, String.class, "version", false, "version");
    }

    public OAListDao(DaoConfig config) {
        super(config);
    }

    public OAListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Each column type follows the property's Java type: String gives TEXT, and long and int
        // give INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"OAList\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"address\" TEXT, \"intro\" TEXT, \"logo\" TEXT, \"name\" TEXT, \"person\" TEXT, \"send_address\" TEXT, \"timestamp\" INTEGER, \"type\" INTEGER, \"version\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this fails if OAList was never created.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OAList\"");
    }
}
