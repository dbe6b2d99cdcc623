/*
 * Every style value is kept as text (for example, a size arrives as "14"), so callers must convert
 * it. With no setters, fields are set by reflection from the template JSON.
 */
package com.chinamobile.precall.entity;

/** Form of a text element of a show template (all as text): size px, font type, decoration, transparency %, align, colour. */
public class TextFormEntity {
    private String size;
    private String type;
    private String decoration;
    private String transparent;
    private String align;
    private String color;

    public String getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public String getDecoration() {
        return decoration;
    }

    public String getTransparent() {
        return transparent;
    }

    public String getAlign() {
        return align;
    }

    public String getColor() {
        return color;
    }
}
