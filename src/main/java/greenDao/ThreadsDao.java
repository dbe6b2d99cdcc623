/*
 * Maps Threads entities to and from the "Threads" table for greenDAO, a table with no primary key
 * column. createTable and dropTable issue the schema statements. The two bindValues overloads
 * write an entity's five fields into statement slots 1 to 5 in Properties order, and the
 * readEntity pair reads them back from a cursor starting at a given column offset. The Properties
 * ordinals, the CREATE TABLE column order, the bind slots and the cursor offsets must all stay
 * aligned. Because the key type is Void, every key hook returns null or false, so no identity is
 * ever derived from an entity.
 */
package greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.ixvono.business.model.Threads;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Threads".
*/
@NBSInstrumented
public class ThreadsDao extends AbstractDao<Threads, Void> {

    public static final String TABLENAME = "Threads";

    /**
     * Properties of entity Threads.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table and the cursor, one less than its
         * bind slot; none of these properties is flagged as a primary key.
         */
        public final static Property Address = new Property(0, String.class, "address", false, "address");
        public final static Property ThreadId = new Property(1, String.class, "threadId", false, "thread_id");
        public final static Property ConvId = new Property(2, String.class, "convId", false, "conversation_id");
        public final static Property Type = new Property(3, int.class, "type", false, "type");
        public final static Property AddressFlag = new Property(4, int.class, "addressFlag", false, "addr_ext_flag");
    }


    public ThreadsDao(DaoConfig config) {
        super(config);
    }
    
    public ThreadsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // address is NOT NULL UNIQUE, so writing a second row with an address already stored
        // violates the constraint; type and addr_ext_flag are NOT NULL, while thread_id and
        // conversation_id may hold NULL.
        String createThreadTable = "CREATE TABLE " + constraint + "\"Threads\" (" + //
                "\"address\" TEXT NOT NULL UNIQUE ," + // 0: address
                "\"thread_id\" TEXT," + // 1: threadId
                "\"conversation_id\" TEXT," + // 2: convId
                "\"type\" INTEGER NOT NULL ," + // 3: type
                "\"addr_ext_flag\" INTEGER NOT NULL );"; // 4: addressFlag
        // Sends the statement through the instrumentation wrapper when db is an SQLiteDatabase,
        // and otherwise runs it on db directly; both paths execute the same SQL.
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, createThreadTable);
        } else {
            db.execSQL(createThreadTable);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Threads\"";
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        } else {
            db.execSQL(sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Threads entity) {
        // Clearing first is needed because null strings are skipped rather than bound: if one
        // entity bound threadId "t1" and the next has a null threadId, slot 2 would otherwise
        // still hold "t1".
        stmt.clearBindings();
 
        // Address is bound without a null check, so callers must supply a non-null address,
        // matching the NOT NULL column.
        stmt.bindString(1, entity.getAddress());
 
        String threadId = entity.getThreadId();
        if (threadId != null) {
            stmt.bindString(2, threadId);
        }
 
        String convId = entity.getConvId();
        if (convId != null) {
            stmt.bindString(3, convId);
        }
        // The int values are widened to long by bindLong; slots 4 and 5 hold type and addressFlag.
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getAddressFlag());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Threads entity) {
        // Same slot layout as the DatabaseStatement overload; both must change together when a
        // column is added or reordered.
        stmt.clearBindings();
 
        // Android's SQLiteStatement.bindString throws IllegalArgumentException for a null value,
        // so an entity without an address fails here before reaching SQLite.
        stmt.bindString(1, entity.getAddress());
 
        String threadId = entity.getThreadId();
        if (threadId != null) {
            stmt.bindString(2, threadId);
        }
 
        String convId = entity.getConvId();
        if (convId != null) {
            stmt.bindString(3, convId);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getAddressFlag());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is no key to read from the cursor.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Threads readEntity(Cursor cursor, int offset) {
        // Column positions are offset-relative: with offset 3, address is read from column 3 and
        // addressFlag from column 7. Only the two nullable text columns are checked with isNull,
        // so a missing thread or conversation id comes back as null.
        Threads entity = new Threads( //
            cursor.getString(offset + 0), // address
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // threadId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // convId
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4) // addressFlag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Threads entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor-based
        // readEntity above.
        entity.setAddress(cursor.getString(offset + 0));
        entity.setThreadId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConvId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setAddressFlag(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(Threads entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Threads entity) {
        // With no key column, an entity carries no key value for lookups or identity tracking.
        return null;
    }

    @Override
    public boolean hasKey(Threads entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
