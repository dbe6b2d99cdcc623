/*
 * Marks a field with the column name it maps to and an optional SQL type override. It applies to
 * fields only, and name must be given on every use.
 */
package com.ixvono.business.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the table column a model field is stored in (read by BeanUtils at run time, hence RUNTIME).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();

    /** The SQL type of the column where it is not the one its Java type gives. */
    String type() default "";
}
