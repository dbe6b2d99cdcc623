/*
 * Text and screen-size helpers.
 */
package com.brinofen.ipos2.util;

import android.content.Context;

public class StringUtil {

	/** Drops spaces, tabs, carriage returns and line feeds (the signed text carries none). */
	public static String replaceBlank(String str) {
		if (str == null) {
			return null;
		}
		return str.replaceAll("\\s*|\t|\r|\n", "");
	}

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel; for example, 3 dip at density
		// 1.5 gives 5 px, not 4.
		return (int) (dipValue * scale + 0.5f);
	}
}
