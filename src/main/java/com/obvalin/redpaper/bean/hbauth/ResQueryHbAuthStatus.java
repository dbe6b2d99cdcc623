/*
 * Response to an auth status query: resp_msg wraps an HbAuthStatus whose authstatus is 0 for not
 * verified, 1 for verified but not authorised, and 2 for verified and authorised.
 */
package com.obvalin.redpaper.bean.hbauth;

import com.obvalin.redpaper.bean.BaseResponseBean;

public class ResQueryHbAuthStatus extends BaseResponseBean {
	public HbAuthStatus resp_msg;
	@Override
	public String toString() {
		return "ResQueryHbAuthStatus{" +
				"resp_msg=" + resp_msg +
				'}';
	}
	/**
	 * A non-static inner class, so an instance can only be made through an enclosing
	 * ResQueryHbAuthStatus.
	 */
	public class HbAuthStatus{
		// 状态 0:未实名；1：已实名，未授权；2：已实名，已授权
		public int authstatus;

		@Override
		public String toString() {
			return "HbAuthStatus{" +
					"authstatus=" + authstatus +
					'}';
		}
	}
}
