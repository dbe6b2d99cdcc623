/*
 * Implements greenDAO's AbstractDao for ContentValues rows, driven entirely by the subclass's
 * Properties list. Reads take property i from cursor column offset+i and pick the getter from its
 * declared type. Writes bind property i to slot i+1 according to the value's runtime type. The key
 * lives under "_id" as a Long.
 */
package greenDao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * A DAO whose rows are ContentValues keyed by column name, with the columns its Properties declare
 * (column 0 is the "_id" key). The tables that have no entity class of their own use it.
 */
public abstract class RowDao extends AbstractDao<ContentValues, Long> {

    public RowDao(DaoConfig config) {
        super(config);
    }

    public RowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public ContentValues readEntity(Cursor cursor, int offset) {
        ContentValues entity = new ContentValues();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public void readEntity(Cursor cursor, ContentValues entity, int offset) {
        // Clearing first means a reused ContentValues keeps no keys from an earlier row.
        entity.clear();
        Property[] properties = getProperties();
        for (int i = 0; i < properties.length; i++) {
            Property p = properties[i];
            // Property i reads column offset+i, so with offset 0 the third property reads column
            // 2. The query's column order must therefore follow the Properties order.
            int index = offset + i;
            if (cursor.isNull(index)) {
                // NULL becomes an explicit null entry, so every property's key is present.
                entity.putNull(p.columnName);
            } else if (p.type == long.class || p.type == int.class || p.type == short.class) {
                // int and short are widened to Long; for example, an int column holding 3 yields
                // 3L.
                entity.put(p.columnName, cursor.getLong(index));
            } else if (p.type == boolean.class) {
                entity.put(p.columnName, cursor.getLong(index) != 0);
            } else if (p.type == double.class || p.type == float.class) {
                entity.put(p.columnName, cursor.getDouble(index));
            } else if (p.type == byte[].class) {
                entity.put(p.columnName, cursor.getBlob(index));
            } else {
                entity.put(p.columnName, cursor.getString(index));
            }
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContentValues entity) {
        // Clearing leaves every slot NULL, so a value skipped below binds as NULL.
        stmt.clearBindings();
        Property[] properties = getProperties();
        for (int i = 0; i < properties.length; i++) {
            Object v = entity.get(properties[i].columnName);
            if (v == null) {
                continue;
            }
            // Boolean is not a Number, so it gets its own branch: true binds 1, false binds 0.
            if (v instanceof Boolean) {
                stmt.bindLong(i + 1, ((Boolean) v) ? 1L : 0L);
            } else if (v instanceof Double || v instanceof Float) {
                stmt.bindDouble(i + 1, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                stmt.bindLong(i + 1, ((Number) v).longValue());
            } else if (v instanceof byte[]) {
                stmt.bindBlob(i + 1, (byte[]) v);
            } else {
                stmt.bindString(i + 1, v.toString());
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContentValues entity) {
        // Applies the same binding rules as the DatabaseStatement overload, for the
        // SQLiteStatement path.
        stmt.clearBindings();
        Property[] properties = getProperties();
        for (int i = 0; i < properties.length; i++) {
            Object v = entity.get(properties[i].columnName);
            if (v == null) {
                continue;
            }
            if (v instanceof Boolean) {
                stmt.bindLong(i + 1, ((Boolean) v) ? 1L : 0L);
            } else if (v instanceof Double || v instanceof Float) {
                stmt.bindDouble(i + 1, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                stmt.bindLong(i + 1, ((Number) v).longValue());
            } else if (v instanceof byte[]) {
                stmt.bindBlob(i + 1, (byte[]) v);
            } else {
                stmt.bindString(i + 1, v.toString());
            }
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(ContentValues entity, long rowId) {
        // Writes SQLite's new row id into the entity, so an insert that returns 42 leaves "_id" =
        // 42L for later updates or deletes by key.
        entity.put("_id", rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContentValues entity) {
        return entity == null ? null : entity.getAsLong("_id");
    }

    @Override
    public boolean hasKey(ContentValues entity) {
        // True only when "_id" is present and converts to a Long.
        return entity != null && entity.getAsLong("_id") != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update rows in place by key.
        return true;
    }
}
