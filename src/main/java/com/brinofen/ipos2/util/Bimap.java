/*
 * Turns image bytes into a Bitmap; null or empty bytes give null, as do bytes that BitmapFactory
 * cannot decode.
 */
package com.brinofen.ipos2.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Bank logos arrive as image bytes. */
public class Bimap {

	public Bitmap byte2Bitmap(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
