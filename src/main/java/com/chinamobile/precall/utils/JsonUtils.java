/*
 * Fills a bean by reflection. It walks from the bean's class up through its superclasses, stopping
 * before Object, and copies each same-named field whose JSON value is present.
 */
package com.chinamobile.precall.utils;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Fills a bean's fields from a JSON object of the same names. */
public class JsonUtils {
    /** Sets each field of bean that json names (text, numbers, booleans); returns bean. Bad JSON leaves it as it was. */
    public static Object toJavaBean(Object bean, String json) {
        if (bean == null || json == null) {
            return bean;
        }
        try {
            // Invalid JSON fails here, before any field is touched, so the bean comes back
            // unchanged.
            JSONObject o = new JSONObject(json);
            // Superclass fields are included, so a subclass bean also gets its inherited fields
            // set.
            for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    // Static fields, absent keys and JSON nulls are skipped, so those fields keep
                    // their earlier values.
                    if (Modifier.isStatic(f.getModifiers()) || !o.has(f.getName()) || o.isNull(f.getName())) {
                        continue;
                    }
                    // Needed because the entity fields are private.
                    f.setAccessible(true);
                    Class<?> t = f.getType();
                    String k = f.getName();
                    if (t == String.class) {
                        // optString turns a number into text, so 5 becomes "5". optInt reads "12"
                        // as 12 and gives 0 for text it cannot convert.
                        f.set(bean, o.optString(k));
                    } else if (t == int.class || t == Integer.class) {
                        f.set(bean, o.optInt(k));
                    } else if (t == long.class || t == Long.class) {
                        f.set(bean, o.optLong(k));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(bean, o.optBoolean(k));
                    } else if (t == double.class || t == Double.class) {
                        f.set(bean, o.optDouble(k));
                    } else if (t == float.class || t == Float.class) {
                        // Any other type, such as a nested object or list, is left unset.
                        f.set(bean, (float) o.optDouble(k));
                    }
                }
            }
        } catch (Exception e) {
            // the bean keeps the values it had
        }
        return bean;
    }
}
