/*
 * Request parameters carrying a single int authstatus, which toString prints for logs.
 */
package com.obvalin.redpaper.bean.hbauth;

import com.obvalin.redpaper.bean.BaseReqBusiParams;

public class HbAuthParams extends BaseReqBusiParams {
	public int authstatus;

	@Override
	public String toString() {
		return "HbAuthParams{" +
				"authstatus=" + authstatus +
				'}';
	}
}
