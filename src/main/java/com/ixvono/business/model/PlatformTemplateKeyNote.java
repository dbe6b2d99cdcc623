/*
 * Holds a template key note: its name and a value text with its color, all read-only here.
 */
package com.ixvono.business.model;

public class PlatformTemplateKeyNote {
    private String mName;
    public String getName() { return mName; }
    private String mValue_color;
    public String getValue_color() { return mValue_color; }
    private String mValue_text;
    public String getValue_text() { return mValue_text; }
}
