/*
 * Holds only the activity_stamp string returned for an activity report.
 */
package com.obvalin.onlinehall.http.response.bean;

import java.io.Serializable;

public class ActivityReportResponse implements Serializable {
	public String activity_stamp;
}
