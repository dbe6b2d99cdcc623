/*
 * Maps DisplayContentInfo objects to a DISPLAY_CONTENT_INFO table keyed by the text column
 * enterpriseId, which also holds an optional templateVersion and a required isDefault flag.
 * DaoMaster calls the static DDL methods. greenDAO's base DAO calls the bind and read methods, and
 * identifies rows by enterpriseId through getKey and readKey. The columns keep the order
 * enterpriseId, templateVersion, isDefault across Properties, the SQL, bind indexes 1 to 3 and
 * cursor offsets 0 to 2.
 */
package greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.ixvono.business.model.DisplayContentInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DISPLAY_CONTENT_INFO".
*/
@NBSInstrumented
public class DisplayContentInfoDao extends AbstractDao<DisplayContentInfo, String> {

    public static final String TABLENAME = "DISPLAY_CONTENT_INFO";

    /**
     * Properties of entity DisplayContentInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks enterpriseId as the primary key, which gives this DAO its String key
         * type.
         */
        public final static Property EnterpriseId = new Property(0, String.class, "enterpriseId", true, "enterpriseId");
        public final static Property TemplateVersion = new Property(1, String.class, "templateVersion", false, "templateVersion");
        public final static Property IsDefault = new Property(2, boolean.class, "isDefault", false, "isDefault");
    }


    public DisplayContentInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DisplayContentInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key column is text and NOT NULL, so inserting a second row with an existing
        // enterpriseId breaks the primary key, and a row without an enterpriseId is refused.
        String sql = "CREATE TABLE " + constraint + "\"DISPLAY_CONTENT_INFO\" (" + //
                "\"enterpriseId\" TEXT PRIMARY KEY NOT NULL ," + // 0: enterpriseId
                "\"templateVersion\" TEXT," + // 1: templateVersion
                "\"isDefault\" INTEGER NOT NULL );"; // 2: isDefault
        // Routing matches the other DAOs: a SQLiteDatabase instance goes through the
        // instrumentation wrapper, and any other Database runs the SQL directly.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISPLAY_CONTENT_INFO\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DisplayContentInfo entity) {
        stmt.clearBindings();
 
        String enterpriseId = entity.getEnterpriseId();
        // A null enterpriseId leaves index 1 unbound, so it is written as NULL, which the NOT NULL
        // key column rejects on insert.
        if (enterpriseId != null) {
            stmt.bindString(1, enterpriseId);
        }
 
        String templateVersion = entity.getTemplateVersion();
        if (templateVersion != null) {
            stmt.bindString(2, templateVersion);
        }
        // The boolean is stored as 1 or 0 and is bound on every call, because the column is NOT
        // NULL; for example, isDefault true binds 1L.
        stmt.bindLong(3, entity.getIsDefault() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DisplayContentInfo entity) {
        stmt.clearBindings();
 
        String enterpriseId = entity.getEnterpriseId();
        if (enterpriseId != null) {
            stmt.bindString(1, enterpriseId);
        }
 
        String templateVersion = entity.getTemplateVersion();
        if (templateVersion != null) {
            stmt.bindString(2, templateVersion);
        }
        stmt.bindLong(3, entity.getIsDefault() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DisplayContentInfo readEntity(Cursor cursor, int offset) {
        // isDefault is read back as getShort != 0, so a stored 1 gives true, and any other
        // non-zero value also gives true.
        DisplayContentInfo entity = new DisplayContentInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // enterpriseId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // templateVersion
            cursor.getShort(offset + 2) != 0 // isDefault
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DisplayContentInfo entity, int offset) {
        entity.setEnterpriseId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTemplateVersion(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsDefault(cursor.getShort(offset + 2) != 0);
     }
    
    /**
     * The key is the entity's own enterpriseId rather than the SQLite rowid, so the rowId from the
     * insert is ignored.
     */
    @Override
    protected final String updateKeyAfterInsert(DisplayContentInfo entity, long rowId) {
        return entity.getEnterpriseId();
    }
    
    /**
     * Returns null for a null entity, while hasKey below needs a non-null entity.
     */
    @Override
    public String getKey(DisplayContentInfo entity) {
        return entity != null ? entity.getEnterpriseId() : null;
    }

    @Override
    public boolean hasKey(DisplayContentInfo entity) {
        return entity.getEnterpriseId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
