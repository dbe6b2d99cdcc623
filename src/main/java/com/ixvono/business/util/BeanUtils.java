/*
 * Copies values between @Column-annotated model fields and database rows by reflection. getCache
 * gathers a class's own @Column fields once per class name. fillBean walks that list, reads each
 * column as text through a ColumnIndex that maps column names to cursor positions, and converts
 * the text to the field's type. The two fillContentValues methods walk the same list the other way
 * to build ContentValues. Both caches are static maps keyed by class name and shared by every
 * caller.
 */
package com.ixvono.business.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.ixvono.business.db.orm.annotation.Column;
import com.ixvono.business.model.BaseModel;
import com.ixvono.common.utils.LogF;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 工具类
 */
public class BeanUtils {

	private final static String TAG = "BeanUtils";
	// 按类名缓存带@Column注解的字段
    private static HashMap<String, LinkedList<Field>> cache = new HashMap<String, LinkedList<Field>>(24);
	/**
	 * Each entry is built from the first cursor passed to getIndex for a class and is reused for
	 * later cursors of that class.
	 */
	private static HashMap<String, ColumnIndex> cacheCursorIndex = new HashMap<String, ColumnIndex>(24);
	
	public static LinkedList<Field> getCache(Class<?> clzz) {
		
		final String key = clzz.getName();
		LinkedList<Field> fieldList = cache.get(key);
		if (fieldList == null) {
        	synchronized (cache) {
        		if (fieldList == null) {
					ArrayList<String> coloumsName = new ArrayList<String>();
            		LogF.w(TAG, "fill cache :" + key);
	    			//fill cache
            		fieldList = new LinkedList<Field>();
            		if (null != clzz) {
	        			for (Field f : clzz.getDeclaredFields()) {
	        				if (f.isAnnotationPresent(Column.class) && !coloumsName.contains(f.getName())) {
								fieldList.add(f);
								coloumsName.add(f.getName());
	        				}
	        			}
            		}
            		cache.put(key, fieldList);
        		}
        	}
        }
		return fieldList;
	}

	/**
	 * Only the first call for a class reads the cursor's columns; later calls return that stored
	 * map whatever cursor they pass.
	 */
	public static ColumnIndex getIndex(Class<?> clzz, Cursor cursor) {

		final String key = clzz.getName();
		ColumnIndex index = cacheCursorIndex.get(key);
		if (index == null) {
			synchronized (cacheCursorIndex) {
				if (index == null) {
					LogF.w(TAG, "fill cache :" + key);
					index = new ColumnIndex(cursor);
					cacheCursorIndex.put(key, index);
				}
			}
		}
		return index;
	}
	
	/**
	 * 填充一个Bean的Value
	 */
	public static <T> T fillBean(ColumnIndex index, Cursor cursor, T retVal) {

		// Returns null without touching the bean when the bean is missing or the cursor is null or
		// closed.
		if (retVal == null || cursor == null || cursor.isClosed()) {
			LogF.e(TAG, "BeanUtils.fillBean (cursor not valid)!!");
			return null;
		}
		
		final LinkedList<Field> fieldList = BeanUtils.getCache(retVal.getClass());
		// An index built here serves this call only and is not put into cacheCursorIndex.
		if (null == index) {
			index = new ColumnIndex(cursor);
		}
		if (index.isValid()) {
			for (Field f : fieldList) {
				try {
					f.setAccessible(true);
					Column col = (Column) f.getAnnotation(Column.class);
					// If the cursor closes part way through, the remaining fields are skipped and
					// the fields already set keep their values.
					if (null == col || null == cursor || cursor.isClosed() || !index.isValid()) {
						break;
					}
					String val = index.getValue(cursor, col.name());
					Class<?> fType = f.getType();
					// A null String value becomes "", and an empty value for an int or a non-_id
					// long becomes -1; for example, a NULL int column sets the field to -1.
					if (fType == String.class) {
						if (val == null) {
							val = "";
						}
						f.set(retVal, val);
					} else if (fType == int.class) {
						if (TextUtils.isEmpty(val)) {
							val = "-1";
						}
						f.setInt(retVal, Integer.valueOf(val));
					} else if (!col.name().equals("_id") && fType == long.class) {
						if (TextUtils.isEmpty(val)) {
							val = "-1";
						}
						f.setLong(retVal, Long.valueOf(val));
					} else if (col.name().equals("_id")) {
						if (TextUtils.isEmpty(val)) {
							val = "-1";
						}
						if (-1 != Long.valueOf(val)) {
							f.setLong(retVal, Long.valueOf(val));
						}
					}
				} catch (Exception e) {
					LogF.e(TAG, e.getMessage());
				}
			}
		} else {
			LogF.e(TAG, "BeanUtils.fillBean (cursor not valid)!!");
			retVal = null;
		}
		return retVal;
	}
	
	/**
	 * A null class, or a no-argument constructor that fails, yields null; the result is cast
	 * unchecked to the caller's type.
	 */
	public static <T> T fillBean(ColumnIndex index, Cursor cursor, Class<?> clzz) {
		
		Object bean = null;
		if (clzz != null) {
			try {
				bean = clzz.newInstance();
			} catch (Exception e) {
				LogF.e(TAG, e.getMessage());
			}
			bean = fillBean(index, cursor, bean);
		}
		return (T) bean;
	}
	
	/**
	 * Leaves out every field that holds its unset marker, so the column is absent from the values:
	 * null or empty strings, and int or long fields at -1. Booleans are always written.
	 */
	public static ContentValues fillContentValues(BaseModel bean) {

		if (bean == null) {
			return null;
		}
		final LinkedList<Field> fieldList = BeanUtils.getCache(bean.getClass());
		ContentValues values = new ContentValues();
		for (Field f : fieldList) {
			try {
				f.setAccessible(true);
				Column col = (Column) f.getAnnotation(Column.class);
				if (col == null) {
					continue;
				}
				Class<?> fType = f.getType();
				Object objVal = f.get(bean);
				if (String.class == fType) {
					String val = (String) objVal;
					//默认字号16不写入数据库
					if (col.name().equals("text_size")) {
						if (!"16".equals(val) && !TextUtils.isEmpty(val)) {
							values.put(col.name(), val);
						}
					} else if ((val != null) && !"".equals(val)) {
						values.put(col.name(), val);
					}
				} else if (int.class == fType) {
					int val = (Integer) objVal;
					if (-1 != val) {
						values.put(col.name(), val);
					}
				} else if (long.class == fType) {
					long val = (Long) objVal;
					if (-1 != val) {
						values.put(col.name(), val);
					}
				} else if (boolean.class == fType) {
					boolean val = (Boolean) objVal;
					values.put(col.name(), val);
				}
			} catch (Exception e) {
				LogF.e(TAG, e.getMessage());
			}
		}
		// Removed after the loop, so this method never writes top_date.
		values.remove("top_date");
		return values;
	}
	
	/**
	 * Unlike fillContentValues, ints and longs are written even at -1, except a long _id of -1.
	 * Empty strings are still skipped, and boolean fields are not written.
	 */
	public static ContentValues fillContentValuesForInsert(BaseModel bean) {

		if (bean == null) {
			return null;
		}
		final LinkedList<Field> fieldList = BeanUtils.getCache(bean.getClass());
		ContentValues values = new ContentValues();
		for (Field f : fieldList) {
			try {
				f.setAccessible(true);
				Column col = (Column) f.getAnnotation(Column.class);
				if (col == null) {
					continue;
				}
				Class<?> fType = f.getType();
				Object objVal = f.get(bean);
				if (String.class == fType) {
					String val = (String) objVal;
					if ((val != null) && !"".equals(val)) {
						values.put(col.name(), val);
					}
				} else if (int.class == fType) {
					int val = (Integer) objVal;
					values.put(col.name(), val);
				} else if (long.class == fType) {
					long val = (Long) objVal;
					if (col.name().equals("_id") && -1 == val) {
						continue;
					} else {
						values.put(col.name(), val);
					}
				}
			} catch (Exception e) {
				LogF.e(TAG, e.getMessage());
			}
		}
		return values;
	}
	
	/**
	 * isValid turns true only after every column of the cursor has been mapped.
	 */
	public final static class ColumnIndex {
		
		private boolean isValid = false;
		private HashMap<String, Integer> indexMap;
		
		public ColumnIndex(Cursor cursor) {
			if (cursor == null || cursor.isClosed()) {
				return;
			}
			final int count = cursor.getColumnCount();
			if (indexMap == null) {
				indexMap = new HashMap<String, Integer>();
			}
			for (int i = 0; i < count; i++) {
				if (cursor == null || cursor.isClosed()) {
					isValid = false;
					return;
				}
				indexMap.put(cursor.getColumnName(i), i);
			}
			isValid = true;
		}
		
		/**
		 * Returns null for an unknown name or for a null or closed cursor. A null or closed cursor
		 * also clears isValid for good, so every later call on this instance returns null,
		 * including calls on the instance cached by getIndex.
		 */
		public String getValue(Cursor c, String cName) {
			String s = null;
			try {
				if (c == null || c.isClosed()) {
					isValid = false;
				}
				if (isValid) {
					Integer index = indexMap.get(cName);
					if (index == null || index < 0) {
						return s;
					}
					if (c == null || c.isClosed()) {
						isValid = false;
					} else {
						s = c.getString(index);
					}
				}
			} catch (Exception e) {
				LogF.e(TAG, e.getMessage());
			}
			return s;
		}
		
		public boolean isValid() {
			return isValid;
		}
	}
}
