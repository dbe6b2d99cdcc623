/*
 * Maps VoiceCallLog entities to and from the "VoiceCallLog" table for greenDAO, keyed by an
 * auto-incremented _id column. createTable and dropTable issue the schema statements. The two
 * bindValues overloads write all eleven fields into statement slots 1 to 11, and readKey and the
 * readEntity pair read them back from a cursor starting at a given offset. After an insert,
 * updateKeyAfterInsert stores the row id SQLite assigned on the entity and getKey later returns
 * it, so identity flows from the database back into the object. The Properties ordinals, CREATE
 * TABLE column order, bind slots and cursor offsets must stay aligned.
 */
package greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.ixvono.business.model.VoiceCallLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VoiceCallLog".
*/
@NBSInstrumented
public class VoiceCallLogDao extends AbstractDao<VoiceCallLog, Long> {

    public static final String TABLENAME = "VoiceCallLog";

    /**
     * Properties of entity VoiceCallLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key and maps to _id; its ordinal 0 makes it
         * bind slot 1 and the first cursor column.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property PhotoId = new Property(1, int.class, "photoId", false, "photo_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Number = new Property(3, String.class, "number", false, "number");
        public final static Property SubNumber = new Property(4, String.class, "subNumber", false, "sub_number");
        /**
         * Duration and date are long fields while the remaining numeric fields are int; all of
         * them are stored in INTEGER columns.
         */
        public final static Property Duration = new Property(5, long.class, "duration", false, "duration");
        public final static Property CallType = new Property(6, int.class, "callType", false, "calltype");
        public final static Property CallManner = new Property(7, int.class, "callManner", false, "callmanner");
        /**
         * isRead and isHide are kept as int rather than boolean, so the stored value is whatever
         * int the entity holds.
         */
        public final static Property IsRead = new Property(8, int.class, "isRead", false, "is_read");
        public final static Property Date = new Property(9, long.class, "date", false, "date");
        public final static Property IsHide = new Property(10, int.class, "isHide", false, "is_hide");
    }


    public VoiceCallLogDao(DaoConfig config) {
        super(config);
    }
    
    public VoiceCallLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns increasing row ids; name,
        // number and sub_number are the only nullable columns, and every other column is NOT NULL.
        String createVoiceTable = "CREATE TABLE " + constraint + "\"VoiceCallLog\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"photo_id\" INTEGER NOT NULL ," + // 1: photoId
                "\"name\" TEXT," + // 2: name
                "\"number\" TEXT," + // 3: number
                "\"sub_number\" TEXT," + // 4: subNumber
                "\"duration\" INTEGER NOT NULL ," + // 5: duration
                "\"calltype\" INTEGER NOT NULL ," + // 6: callType
                "\"callmanner\" INTEGER NOT NULL ," + // 7: callManner
                "\"is_read\" INTEGER NOT NULL ," + // 8: isRead
                "\"date\" INTEGER NOT NULL ," + // 9: date
                "\"is_hide\" INTEGER NOT NULL );"; // 10: isHide
        // Routes the statement through the instrumentation wrapper when db is an SQLiteDatabase,
        // and otherwise runs it on db directly.
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, createVoiceTable);
        } else {
            db.execSQL(createVoiceTable);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VoiceCallLog\"";
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        } else {
            db.execSQL(sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VoiceCallLog entity) {
        // Clearing is required because a null name, number or subNumber leaves its slot unbound;
        // otherwise the value bound for the previous entity, such as an old number in slot 4,
        // would be written again.
        stmt.clearBindings();
        // The id is bound unconditionally into slot 1, so whatever id the entity holds is written
        // to _id.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getPhotoId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(4, number);
        }
 
        String subNumber = entity.getSubNumber();
        if (subNumber != null) {
            stmt.bindString(5, subNumber);
        }
        // Slots 6 to 11 follow Properties ordinals 5 to 10; the int fields are widened to long by
        // bindLong.
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getCallType());
        stmt.bindLong(8, entity.getCallManner());
        stmt.bindLong(9, entity.getIsRead());
        stmt.bindLong(10, entity.getDate());
        stmt.bindLong(11, entity.getIsHide());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VoiceCallLog entity) {
        // Mirrors the DatabaseStatement overload slot for slot; a column change must be made in
        // both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getPhotoId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(4, number);
        }
 
        String subNumber = entity.getSubNumber();
        if (subNumber != null) {
            stmt.bindString(5, subNumber);
        }
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getCallType());
        stmt.bindLong(8, entity.getCallManner());
        stmt.bindLong(9, entity.getIsRead());
        stmt.bindLong(10, entity.getDate());
        stmt.bindLong(11, entity.getIsHide());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column, the first column at the given offset.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VoiceCallLog readEntity(Cursor cursor, int offset) {
        // With offset 0, columns 0 to 10 map to id through isHide in Properties order; only the
        // three text columns are checked with isNull, and the NOT NULL numeric columns are read
        // directly.
        VoiceCallLog entity = new VoiceCallLog( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // photoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // number
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subNumber
            cursor.getLong(offset + 5), // duration
            cursor.getInt(offset + 6), // callType
            cursor.getInt(offset + 7), // callManner
            cursor.getInt(offset + 8), // isRead
            cursor.getLong(offset + 9), // date
            cursor.getInt(offset + 10) // isHide
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VoiceCallLog entity, int offset) {
        // Overwrites every field of an existing entity, id included, using the same offsets as the
        // constructor form.
        entity.setId(cursor.getLong(offset + 0));
        entity.setPhotoId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDuration(cursor.getLong(offset + 5));
        entity.setCallType(cursor.getInt(offset + 6));
        entity.setCallManner(cursor.getInt(offset + 7));
        entity.setIsRead(cursor.getInt(offset + 8));
        entity.setDate(cursor.getLong(offset + 9));
        entity.setIsHide(cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VoiceCallLog entity, long rowId) {
        // Copies the row id SQLite assigned into the entity and returns it as the key; an insert
        // that gets rowId 42 leaves entity.getId() at 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VoiceCallLog entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VoiceCallLog entity) {
        // Any call throws UnsupportedOperationException, so this DAO gives no answer to whether an
        // entity has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports the entity as updateable, so updates are permitted for rows identified by their
        // _id key.
        return true;
    }
    
}
