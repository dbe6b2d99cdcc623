/*
 * Copies a Matrix's nine values into an array and picks out the scale and translation, for zoom
 * checks and log lines.
 */
package com.galratec.module_message.image;

import android.graphics.Matrix;

import java.util.Locale;

/**
 * Reading a scale/translate matrix: its scale and a readable form for logs.
 */
public final class MatrixUtils {

    private MatrixUtils() {
    }

    /** The X scale of the matrix (the views scale both axes alike). */
    public static float getMatrixScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // For a matrix with rotation or skew, this entry is not the scale alone.
        return values[Matrix.MSCALE_X];
    }

    public static String getMatrixInfo(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // Locale.ROOT keeps the decimal point a dot on every device. For example, after
        // postScale(2, 2, 100, 50) on the identity matrix this reads scale=(2.000, 2.000)
        // translate=(-100.0, -50.0).
        return String.format(Locale.ROOT, "scale=(%.3f, %.3f) translate=(%.1f, %.1f)",
                values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y], values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }
}
