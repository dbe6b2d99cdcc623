/*
 * Takes effect only on a Gson built with this strategy, which then asks shouldSkipField for every
 * field and drops those annotated SkipSerialize.
 */
package com.ixvono.business.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Leaves the fields marked @SkipSerialize out of Gson's JSON.
 */
public class SkipExclusionStrategy implements ExclusionStrategy {

    /**
     * Runtime retention is needed because Gson reads the annotation by reflection at run time.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface SkipSerialize {
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(SkipSerialize.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        // No class is skipped as a whole; only annotated fields are.
        return false;
    }
}
