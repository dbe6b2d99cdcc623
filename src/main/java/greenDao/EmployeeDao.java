/*
 * Maps the Employee table for greenDAO. Properties lists its fifteen columns with ordinals and
 * Java types, and createTable and dropTable issue the DDL on a Database. The constructors hand the
 * DaoConfig and optional DaoSession to RowDao, and the table has to be created before any row is
 * stored.
 */
package greenDao;

import android.content.ContentValues;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Employee" (rows as ContentValues keyed by column name).
 */
public class EmployeeDao extends RowDao {

    /**
     * Written with a capital E here and in the SQL strings; SQLite matches table names without
     * regard to case.
     */
    public static final String TABLENAME = "Employee";

    /**
     * Properties of the table's columns, in column order.
     */
    public static class Properties {
        /**
         * Id is typed int here, while the other DAOs use long. The property's range therefore
         * stops at 2147483647, although the INTEGER column holds 64 bits.
         */
        public final static Property Id = new Property(0, int.class, "_id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "address");
        public final static Property AreaCode = new Property(2, String.class, "area_code", false, "area_code");
        public final static Property Birthday = new Property(3, String.class, "birthday", false, "birthday");
        public final static Property ContactId = new Property(4, String.class, "contact_id", false, "contact_id");
        public final static Property Departments = new Property(5, String.class, "departments", false, "departments");
        public final static Property Email = new Property(6, String.class, "email", false, "email");
        public final static Property EnterpriseId = new Property(7, String.class, "enterprise_id", false, "enterprise_id");
        public final static Property EnterpriseName = new Property(8, String.class, "enterprise_name", false, "enterprise_name");
        public final static Property EuserId = new Property(9, String.class, "euser_id", false, "euser_id");
        /**
         * MemberGroupId and MemberLevel are the only int fields besides Id; every other column is
         * TEXT.
         */
        public final static Property MemberGroupId = new Property(10, int.class, "member_group_id", false, "member_group_id");
        public final static Property MemberLevel = new Property(11, int.class, "member_level", false, "member_level");
        public final static Property Name = new Property(12, String.class, "name", false, "name");
        public final static Property Position = new Property(13, String.class, "position", false, "position");
        public final static Property RegMobile = new Property(14, String.class, "reg_mobile", false, "reg_mobile");
    }

    public EmployeeDao(DaoConfig config) {
        super(config);
    }

    public EmployeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order matches ordinals 0 to 14 above. AUTOINCREMENT keeps SQLite from reusing the
        // _id of a deleted employee row.
        db.execSQL("CREATE TABLE " + constraint + "\"Employee\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"address\" TEXT, \"area_code\" TEXT, \"birthday\" TEXT, \"contact_id\" TEXT, \"departments\" TEXT, \"email\" TEXT, \"enterprise_id\" TEXT, \"enterprise_name\" TEXT, \"euser_id\" TEXT, \"member_group_id\" INTEGER, \"member_level\" INTEGER, \"name\" TEXT, \"position\" TEXT, \"reg_mobile\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing false makes SQLite raise an error if the table is absent.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Employee\"");
    }
}
