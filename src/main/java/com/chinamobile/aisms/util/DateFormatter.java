package com.chinamobile.aisms.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A simple convenience wrapper around SimpleDateFormat
 * 
 */
public class DateFormatter {

	public static String formatDate(Date date) {
		return formatDate(date, null);
	}

	/**
	 * A null date returns null. A null or empty pattern falls back to the default below, using the
	 * default locale and time zone.
	 */
	public static String formatDate(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		if (pattern == null || pattern.length() == 0) {
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		// formats and returns the input Date as a String
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}
}
