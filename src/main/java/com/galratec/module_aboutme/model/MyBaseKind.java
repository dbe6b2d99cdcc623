/*
 * Plain type/value pair with no validation; both fields stay null until set.
 */
package com.galratec.module_aboutme.model;

import java.io.Serializable;

/**
 * One typed value of my profile (a phone number with its type, e.g. "Local").
 * Kept in the serialized profile cache, so it is Serializable.
 */
public class MyBaseKind implements Serializable {
    /**
     * Kept fixed so that cached profiles stay readable; changing it makes Java serialization
     * reject existing cache files.
     */
    private static final long serialVersionUID = 1L;

    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
