/*
 * Holds x and y offsets, zero by default, and a source rectangle.
 */
package com.galratec.module_message.image;

import android.graphics.Rect;

/**
 * 渲染后的图片数据
 */

public class HDImage {
    int x = 0;
    int y = 0;
    Rect mSrcRect;
}
