/*
 * Carries a banner stamp and the list of banner entries, each describing an ad's id, name, image,
 * link, position and display flags as strings. The list starts empty. Both toString methods print
 * every field in bracket form, and the outer one embeds each banner's string through the list's
 * own formatting.
 */
package com.obvalin.onlinehall.http.response.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IcmBannersResponse implements Serializable {
	public String adPosition_stamp;
	public List<BannersBean> icmAdPositions = new ArrayList<>();

	@Override
	public String toString() {
		return "IcmBannersResponse [adPosition_stamp=" + adPosition_stamp + ", icmAdPositions=" + icmAdPositions + "]";
	}

	public class BannersBean implements Serializable {
		public String ad_id;
		public String ad_name;
		public String ad_img;
		public String show_type;
		public String ad_url;
		public String ad_position;
		public String sign_type;

		@Override
		public String toString() {
			return "BannersBean [ad_id=" + ad_id + ", ad_name=" + ad_name + ", ad_img=" + ad_img + ", show_type="
					+ show_type + ", ad_url=" + ad_url + ", ad_position=" + ad_position + ", sign_type=" + sign_type
					+ "]";
		}
	}
}
