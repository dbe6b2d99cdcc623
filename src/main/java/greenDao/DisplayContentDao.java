/*
 * Maps DisplayContent objects to rows of a DISPLAY_CONTENT table that has eight nullable text
 * columns and no primary key. DaoMaster calls the static DDL methods when tables are built or
 * dropped. greenDAO's base DAO calls the instance methods: it binds an entity's fields into
 * prepared statements and rebuilds entities from query cursors. Column order is the contract
 * shared by Properties, the CREATE statement, the bind indexes and the cursor offsets: property
 * ordinal n is bind index n + 1 and cursor column offset + n.
 */
package greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.ixvono.business.model.DisplayContent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DISPLAY_CONTENT".
*/
@NBSInstrumented
public class DisplayContentDao extends AbstractDao<DisplayContent, Void> {

    public static final String TABLENAME = "DISPLAY_CONTENT";

    /**
     * Properties of entity DisplayContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * Every property here has the flag false, which is why the key type is Void.
         */
        public final static Property EnterpriseId = new Property(0, String.class, "enterpriseId", false, "enterpriseId");
        public final static Property TemplateType = new Property(1, String.class, "templateType", false, "templateType");
        public final static Property ParamName = new Property(2, String.class, "paramName", false, "paramName");
        public final static Property ParamIndex = new Property(3, String.class, "paramIndex", false, "paramIndex");
        public final static Property ShowName = new Property(4, String.class, "showName", false, "showName");
        public final static Property ShowSort = new Property(5, String.class, "showSort", false, "showSort");
        public final static Property Dispaly = new Property(6, String.class, "dispaly", false, "dispaly");
        public final static Property DataType = new Property(7, String.class, "dataType", false, "dataType");
    }


    public DisplayContentDao(DaoConfig config) {
        super(config);
    }
    
    public DisplayContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With no key column and no constraint, identical rows can be inserted any number of
        // times, and each one is stored.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"DISPLAY_CONTENT\" (" + //
                "\"enterpriseId\" TEXT," + // 0: enterpriseId
                "\"templateType\" TEXT," + // 1: templateType
                "\"paramName\" TEXT," + // 2: paramName
                "\"paramIndex\" TEXT," + // 3: paramIndex
                "\"showName\" TEXT," + // 4: showName
                "\"showSort\" TEXT," + // 5: showSort
                "\"dispaly\" TEXT," + // 6: dispaly
                "\"dataType\" TEXT);"; // 7: dataType
        // A Database that is itself an Android SQLiteDatabase goes through the instrumentation
        // wrapper; any other Database, including the StandardDatabase wrapper, runs the statement
        // directly. Casting through Object lets the type test compile, since Database is an
        // interface unrelated to the final SQLiteDatabase class.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Uses the same routing as createTable; with ifExists false, dropping a table that does
        // not exist raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISPLAY_CONTENT\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DisplayContent entity) {
        // Clearing first matters because null fields are skipped, not bound: without it a reused
        // statement would keep the previous entity's value in that slot. After clearing, an
        // unbound slot is written as NULL; for example, a null showName leaves index 5 unbound and
        // the row gets NULL in showName.
        stmt.clearBindings();
 
        String enterpriseId = entity.getEnterpriseId();
        if (enterpriseId != null) {
            stmt.bindString(1, enterpriseId);
        }
 
        String templateType = entity.getTemplateType();
        if (templateType != null) {
            stmt.bindString(2, templateType);
        }
 
        String paramName = entity.getParamName();
        if (paramName != null) {
            stmt.bindString(3, paramName);
        }
 
        String paramIndex = entity.getParamIndex();
        if (paramIndex != null) {
            stmt.bindString(4, paramIndex);
        }
 
        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(5, showName);
        }
 
        String showSort = entity.getShowSort();
        if (showSort != null) {
            stmt.bindString(6, showSort);
        }
 
        String dispaly = entity.getDispaly();
        if (dispaly != null) {
            stmt.bindString(7, dispaly);
        }
 
        String dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindString(8, dataType);
        }
    }

    /**
     * Holds the same bindings for the raw Android statement type. The two overloads must be kept
     * identical, or the stored row would depend on which statement path was used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DisplayContent entity) {
        stmt.clearBindings();
 
        String enterpriseId = entity.getEnterpriseId();
        if (enterpriseId != null) {
            stmt.bindString(1, enterpriseId);
        }
 
        String templateType = entity.getTemplateType();
        if (templateType != null) {
            stmt.bindString(2, templateType);
        }
 
        String paramName = entity.getParamName();
        if (paramName != null) {
            stmt.bindString(3, paramName);
        }
 
        String paramIndex = entity.getParamIndex();
        if (paramIndex != null) {
            stmt.bindString(4, paramIndex);
        }
 
        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(5, showName);
        }
 
        String showSort = entity.getShowSort();
        if (showSort != null) {
            stmt.bindString(6, showSort);
        }
 
        String dispaly = entity.getDispaly();
        if (dispaly != null) {
            stmt.bindString(7, dispaly);
        }
 
        String dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindString(8, dataType);
        }
    }

    /**
     * There is no key column, so every row reads back with a null key.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public DisplayContent readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor: 0 for a plain select,
        // higher when columns of another table come first. The isNull checks turn SQL NULL into
        // Java null instead of reading it as a string.
        DisplayContent entity = new DisplayContent( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // enterpriseId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // templateType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // paramName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // paramIndex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // showName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // showSort
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // dispaly
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // dataType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DisplayContent entity, int offset) {
        // Refills an existing object in place, using the same column order as the constructor call
        // above.
        entity.setEnterpriseId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTemplateType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParamName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParamIndex(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShowName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShowSort(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDispaly(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDataType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /**
     * The table has no key to take from rowId, so the SQLite rowid assigned on insert is
     * discarded.
     */
    @Override
    protected final Void updateKeyAfterInsert(DisplayContent entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(DisplayContent entity) {
        return null;
    }

    /**
     * Every entity reports no key, so greenDAO cannot find a row again by key or cache the entity
     * under one.
     */
    @Override
    public boolean hasKey(DisplayContent entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
