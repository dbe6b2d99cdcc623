/*
 * Describes the VNetEmplpyee table for greenDAO: twelve columns for a person's name, phones,
 * email, position, enterprise and department, each named by a Properties constant, plus
 * createTable and dropTable for the matching SQLite DDL. Apart from the long key, every column is
 * a String over TEXT, the ids included, and rows themselves are handled by RowDao.
 */
package greenDao;

import android.content.ContentValues;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VNetEmplpyee" (rows as ContentValues keyed by column name).
 */
public class VNetEmplpyeeDao extends RowDao {

    /**
     * Must match the literal table name inside createTable and dropTable; all three change
     * together.
     */
    public static final String TABLENAME = "VNetEmplpyee";

    /**
     * Properties of the table's columns, in column order.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 11 follow the CREATE TABLE column order. Id is the key over _id, declared
         * INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite issues rising ids and never reuses one.
         */
        public final static Property Id = new Property(0, long.class, "_id", true, "_id");
        /**
         * The Java name CacheType differs from its column, type; queries built from this Property
         * use the column name type.
         */
        public final static Property CacheType = new Property(1, String.class, "type", false, "type");
        public final static Property DepartmentName = new Property(2, String.class, "department_name", false, "department_name");
        public final static Property DepartmentType = new Property(3, String.class, "department_type", false, "department_type");
        public final static Property Email = new Property(4, String.class, "email", false, "email");
        public final static Property EnterpriseId = new Property(5, String.class, "enterprise_id", false, "enterprise_id");
        public final static Property EnterpriseName = new Property(6, String.class, "enterprise_name", false, "enterprise_name");
        public final static Property Mobile = new Property(7, String.class, "mobile", false, "mobile");
        public final static Property Name = new Property(8, String.class, "name", false, "name");
        /**
         * otherPhone is the one mixed-case column here; SQLite matches column names without regard
         * to case.
         */
        public final static Property OtherPhone = new Property(9, String.class, "otherPhone", false, "otherPhone");
        public final static Property Position = new Property(10, String.class, "position", false, "position");
        public final static Property UserType = new Property(11, String.class, "user_type", false, "user_type");
    }

    public VNetEmplpyeeDao(DaoConfig config) {
        super(config);
    }

    public VNetEmplpyeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is NOT NULL, so every field except _id may be left null on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"VNetEmplpyee\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"type\" TEXT, \"department_name\" TEXT, \"department_type\" TEXT, \"email\" TEXT, \"enterprise_id\" TEXT, \"enterprise_name\" TEXT, \"mobile\" TEXT, \"name\" TEXT, \"otherPhone\" TEXT, \"position\" TEXT, \"user_type\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VNetEmplpyee\"");
    }
}
