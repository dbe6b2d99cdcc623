/*
 * Holds a region decode request: the rect, the image path and a sample size from the matrix scale,
 * 1 when scale exceeds 0.8, otherwise 2.
 */
package com.galratec.module_message.image;

import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * 图片区域解码配置
 */
public class DecodeOption {
    Rect rect;
    String path;
    int size=2;

    public DecodeOption(Rect rect, Matrix matrix, String path) {

        float scale = MatrixUtils.getMatrixScale(matrix);
        if (scale > 0.8) {
            size = 1;
        } else if (scale > 0.5) {
            size = 2;
        } else {
            size = 2;
        }

        this.rect = rect;
        this.path = path;

    }


    @Override
    public String toString() {
        return "D[" + rect + "," + size + path + "]";
    }
}
