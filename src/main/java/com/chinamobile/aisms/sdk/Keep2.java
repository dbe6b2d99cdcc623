package com.chinamobile.aisms.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an SDK type whose name and members must stay as they are (the host calls them by name).
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface Keep2 {
}
