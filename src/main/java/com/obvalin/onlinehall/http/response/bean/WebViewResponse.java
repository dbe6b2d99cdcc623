/*
 * Carries an activity stamp and a list of activity entries, each with id, name, URL, image, status
 * and display flags as strings plus an integer type. The type reads 0 when unset. The list starts
 * empty.
 */
package com.obvalin.onlinehall.http.response.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebViewResponse implements Serializable {
	public String activity_stamp;
	public List<WebViewsBean> icmActivityInfos = new ArrayList<>();

	/**
	 * The printed labels IcmActivitysResponse and icmActivitys differ from this class and field
	 * name, so searches through logged output must use those labels.
	 */
	@Override
	public String toString() {
		return "IcmActivitysResponse [activity_stamp=" + activity_stamp + ", icmActivitys=" + icmActivityInfos
				+ "]";
	}

	public class WebViewsBean implements Serializable {
		public String activity_id;
		public String activity_name;
		public String activity_url;
		public String show_type;
		public String sign_type;
		public String activity_img;
		public String activity_status;
		public int activity_type; // 活动类型

		@Override
		public String toString() {
			return "WebViewsBean [activity_id=" + activity_id + ", activity_img=" + activity_img + ", activity_name="
					+ activity_name + ", activity_type="+ activity_type+", activity_status="
					+ activity_status + ", activity_url=" + activity_url + ", show_type=" + show_type + ", sign_type="
					+ sign_type + "]";
		}
	}

}
