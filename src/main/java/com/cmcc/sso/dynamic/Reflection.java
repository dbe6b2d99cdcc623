/*
 * Reads or writes a field by name through reflection, first making it accessible.
 */
package com.cmcc.sso.dynamic;

import java.lang.reflect.Field;

/** Reads and writes a (private) field declared by a given class. */
public class Reflection {
    public static Object getField(Object obj, Class<?> cls, String name) throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField searches only cls itself, not its superclasses; for a static field, obj
        // may be null.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(obj);
    }

    public static void setField(Object obj, Class<?> cls, String name, Object value) throws NoSuchFieldException, IllegalAccessException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(obj, value);
    }
}
