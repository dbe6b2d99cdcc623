/*
 * Stores plain Java objects in SQLite by reflection, with one shared store per application
 * context. Tables are never made in the helper's onCreate. Instead, ensureTable creates each
 * entity's table on first use, adds columns for fields added since, and remembers the class so
 * later calls skip the check. Saves turn fields into ContentValues and replace rows by primary
 * key, while queries read matching rows back into new instances made with the no-argument
 * constructor. Public methods are synchronized per store and wrap failures in DbException.
 */
package com.chinamobile.precall.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chinamobile.precall.common.db.annotation.Id;
import com.chinamobile.precall.common.db.exception.DbException;
import com.chinamobile.precall.common.db.sqlite.Selector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Small object store of the precall SDK on SQLite: one table per entity class (its simple name), one column per
 * field of a plain type (text, numbers, booleans), keyed by the field marked {@link Id}. Fields of other types are not
 * stored.
 */
public class DbUtils {
    public static final String DB_NAME = "precall.db";
    private static final int DB_VERSION = 1;
    private static final Map<Context, DbUtils> INSTANCES = new HashMap<Context, DbUtils>();

    private final SQLiteOpenHelper helper;
    /**
     * Classes already checked by ensureTable in this store; each class is checked once per store.
     */
    private final Set<Class<?>> checkedTables = new HashSet<Class<?>>();

    private DbUtils(Context context, String name) {
        helper = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                name, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The store of the SDK's database file (one per application). */
    public static synchronized DbUtils createWithDbNameVersion(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Keyed by application context, so every caller within one app shares the helper and the
        // checked-table set.
        DbUtils db = INSTANCES.get(app);
        if (db == null) {
            db = new DbUtils(app, DB_NAME);
            INSTANCES.put(app, db);
        }
        return db;
    }

    /** Inserts entity, or replaces the row with the same id. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ensureTable(db, entity.getClass());
            // CONFLICT_REPLACE deletes any row with the same primary key and inserts the new one,
            // so every column takes the entity's current values, nulls included.
            db.insertWithOnConflict(table(entity.getClass()), null, toValues(entity), SQLiteDatabase.CONFLICT_REPLACE);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // The transaction wraps all the saves: if any save throws, endTransaction runs without
        // setTransactionSuccessful and the whole batch is rolled back. The nested saveOrUpdate
        // calls get the same open database from the helper.
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The first entity the selector matches, null when none. */
    public synchronized Object findFirst(Selector selector) throws DbException {
        // Limit "1" makes SQLite return at most one row.
        List<Object> all = query(selector, "1");
        return all.isEmpty() ? null : all.get(0);
    }

    public synchronized List<Object> findAll(Selector selector) throws DbException {
        return query(selector, null);
    }

    private List<Object> query(Selector selector, String limit) throws DbException {
        List<Object> result = new ArrayList<Object>();
        Class<?> type = selector.getEntityType();
        Cursor c = null;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ensureTable(db, type);
            // A null where reads the whole table, and a null limit means no limit.
            c = db.query(table(type), null, selector.getWhere(), selector.getArgs(), null, null, null, limit);
            List<Field> fields = fields(type);
            // Entities need a no-argument constructor, which may be private. Rows are filled field
            // by field, and a NULL or missing column leaves the value the constructor set.
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                Object entity = ctor.newInstance();
                for (Field f : fields) {
                    int idx = c.getColumnIndex(f.getName());
                    if (idx >= 0 && !c.isNull(idx)) {
                        f.set(entity, read(c, idx, f.getType()));
                    }
                }
                result.add(entity);
            }
            return result;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private void ensureTable(SQLiteDatabase db, Class<?> type) {
        if (checkedTables.contains(type)) {
            return;
        }
        List<Field> fields = fields(type);
        // idField throws when there is no key field, so such a class can be neither stored nor
        // queried.
        Field id = idField(type, fields);
        // Example: a class with String phone marked @Id and int count gives CREATE TABLE IF NOT
        // EXISTS "Name" ("phone" TEXT PRIMARY KEY,"count" INTEGER), with columns in the order
        // fields() lists them.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(type)).append("\" (");
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            if (i > 0) {
                sql.append(',');
            }
            sql.append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
            if (f == id) {
                sql.append(" PRIMARY KEY");
            }
        }
        sql.append(')');
        db.execSQL(sql.toString());
        // CREATE TABLE IF NOT EXISTS leaves an older table unchanged. Its columns are therefore
        // listed and each field lacking one is added, with existing rows getting NULL there.
        Set<String> existing = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(\"" + table(type) + "\")", null);
        try {
            while (c.moveToNext()) {
                existing.add(c.getString(c.getColumnIndex("name")));
            }
        } finally {
            c.close();
        }
        for (Field f : fields) {
            if (!existing.contains(f.getName())) {
                db.execSQL("ALTER TABLE \"" + table(type) + "\" ADD COLUMN \"" + f.getName() + "\" " + sqlType(f.getType()));
            }
        }
        // The class is marked only after both steps succeed, so a failed check is retried on the
        // next call.
        checkedTables.add(type);
    }

    private static String table(Class<?> type) {
        // The simple name is the table name, so two entity classes with one simple name in
        // different packages share a table.
        return type.getSimpleName();
    }

    private static Field idField(Class<?> type, List<Field> fields) {
        // A field marked @Id wins; otherwise a field named "id" or "_id" is the key.
        for (Field f : fields) {
            if (f.isAnnotationPresent(Id.class)) {
                return f;
            }
        }
        for (Field f : fields) {
            if ("id".equals(f.getName()) || "_id".equals(f.getName())) {
                return f;
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no id field");
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<Field>();
        // Walks from the class up toward Object, so inherited fields become columns too, subclass
        // fields listed first.
        for (Class<?> t = type; t != null && t != Object.class; t = t.getSuperclass()) {
            for (Field f : t.getDeclaredFields()) {
                int m = f.getModifiers();
                // Skips static, transient and synthetic fields, and any type sqlType does not map,
                // such as char, byte or objects other than String and boxed numbers.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    /**
     * A null result marks an unsupported type. fields() filters on it, so every stored field has
     * one of these three SQL types.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class
                || t == Boolean.class || t == short.class || t == Short.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static ContentValues toValues(Object entity) {
        ContentValues cv = new ContentValues();
        for (Field f : fields(entity.getClass())) {
            Object v;
            try {
                v = f.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            String k = f.getName();
            if (v == null) {
                cv.putNull(k);
            } else if (v instanceof String) {
                cv.put(k, (String) v);
            } else if (v instanceof Boolean) {
                // Booleans become 1 or 0; read turns any nonzero value back into true.
                cv.put(k, ((Boolean) v) ? 1 : 0);
            } else if (v instanceof Double || v instanceof Float) {
                cv.put(k, ((Number) v).doubleValue());
            } else {
                // Only Integer, Long or Short values reach this branch, and each is stored as a
                // long.
                cv.put(k, ((Number) v).longValue());
            }
        }
        return cv;
    }

    private static Object read(Cursor c, int idx, Class<?> t) {
        if (t == String.class) {
            return c.getString(idx);
        }
        if (t == int.class || t == Integer.class) {
            return c.getInt(idx);
        }
        if (t == long.class || t == Long.class) {
            return c.getLong(idx);
        }
        if (t == short.class || t == Short.class) {
            return c.getShort(idx);
        }
        if (t == boolean.class || t == Boolean.class) {
            return c.getInt(idx) != 0;
        }
        if (t == float.class || t == Float.class) {
            return c.getFloat(idx);
        }
        // Only double and Double reach this line, since fields() admits no other type.
        return c.getDouble(idx);
    }
}
