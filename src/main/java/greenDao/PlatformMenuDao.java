/*
 * Gives RowDao the PlatformMenu table's schema and column Properties. RowDao turns cursor rows
 * into ContentValues, and ContentValues into statement bindings, by Properties position.
 * createTable and dropTable are static and act on a Database directly.
 */
package greenDao;

import android.content.ContentValues;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PlatformMenu" (rows as ContentValues keyed by column name).
 */
public class PlatformMenuDao extends RowDao {

    public static final String TABLENAME = "PlatformMenu";

    /**
     * Properties of the table's columns, in column order.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "_id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "address");
        /**
         * The ContentValues key is "menuTimestamp", the camel-case column name, even though the
         * property name uses an underscore.
         */
        public final static Property MenuTimestamp = new Property(2, String.class, "menu_timestamp", false, "menuTimestamp");
        public final static Property MenuCommandid = new Property(3, String.class, "menu_commandid", false, "menu_commandid");
        public final static Property MenuTitle = new Property(4, String.class, "menu_title", false, "menu_title");
        /**
         * Declared int, but RowDao reads int columns with getLong, so this value comes back as a
         * Long in the ContentValues.
         */
        public final static Property MenuType = new Property(5, int.class, "menu_type", false, "menu_type");
        /**
         * A String column; RowDao reads it with getString and binds it with toString.
         */
        public final static Property ParentMenu = new Property(6, String.class, "parent_menu", false, "parent_menu");
    }

    public PlatformMenuDao(DaoConfig config) {
        super(config);
    }

    public PlatformMenuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IF NOT EXISTS is spliced in right after CREATE TABLE, the only place SQLite accepts it.
        db.execSQL("CREATE TABLE " + constraint + "\"PlatformMenu\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"address\" TEXT, \"menuTimestamp\" TEXT, \"menu_commandid\" TEXT, \"menu_title\" TEXT, \"menu_type\" INTEGER, \"menu_order\" INTEGER, \"menu_priority\" INTEGER, \"pa_uuid\" TEXT, \"parent_menu\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PlatformMenu\"");
    }
}
