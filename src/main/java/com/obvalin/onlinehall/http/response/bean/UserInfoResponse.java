/*
 * Wraps a single UserInfo holding user name, status, brand, province, response date and time, and
 * a welcome text. The outer toString embeds the inner one and prints null when userinfo is unset.
 */
package com.obvalin.onlinehall.http.response.bean;

import java.io.Serializable;

public class UserInfoResponse implements Serializable {

	public UserInfo userinfo;

	public class UserInfo implements Serializable {
		public String userName;
		public String userStatus;
		public String userBrand;
		public String province;
		public String respDate;
		public String respTime;
		public String welcome;

		@Override
		public String toString() {
			return "UserInfo [userName=" + userName + ", userStatus=" + userStatus + ", userBrand=" + userBrand
					+ ", province=" + province + ", respDate=" + respDate + ", respTime=" + respTime + ", welcome="
					+ welcome + "]";
		}
	}

	@Override
	public String toString() {
		return "UserInfoResponse [userinfo=" + userinfo + "]";
	}
}
