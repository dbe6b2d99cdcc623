/*
 * Width and height arrive as text, so callers must parse them before use. Shape is a one-letter
 * code.
 */
package com.chinamobile.precall.entity;

/** Form of an image element of a show template: shape ("c" circle, "s" square, "t" rounded), width and height px. */
public class ImageFormEntity {
    private String shape;
    private String width;
    private String height;

    public String getShape() {
        return shape;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
