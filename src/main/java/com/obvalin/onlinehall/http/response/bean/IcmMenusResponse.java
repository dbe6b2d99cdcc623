/*
 * Carries a menu stamp and the list of menu entries, each with id, name, icon, URL, position, code
 * and display flags kept as strings. The list starts empty, and MenusBean is a non-static inner
 * class. Both toString methods print every field in bracket form, and the outer one embeds each
 * entry through the list's own formatting.
 */
package com.obvalin.onlinehall.http.response.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IcmMenusResponse implements Serializable {
	public String menu_stamp;
	public List<MenusBean> icmMenus = new ArrayList<>();

	@Override
	public String toString() {
		return "IcmMenusResponse [menu_stamp=" + menu_stamp + ", icmMenus=" + icmMenus + "]";
	}

	public class MenusBean implements Serializable {
		public String menu_id;
		public String menu_name;
		public String menu_icon;
		public String show_type;
		public String sign_type;
		public String menu_url;
		public String menu_position;
		public String menu_code;

		@Override
		public String toString() {
			return "MenusBean [menu_id=" + menu_id + ", menu_name=" + menu_name + ", menu_icon=" + menu_icon
					+ ", show_type=" + show_type + ", sign_type=" + sign_type + ", menu_url=" + menu_url
					+ ", menu_position=" + menu_position + ", menu_code=" + menu_code + "]";
		}
	}
}
