/*
 * Serializable holder of four public string fields, with a toString that prints each of them for
 * logging.
 */
package com.obvalin.redpaper.browser.bean;

import java.io.Serializable;

public class JSCardDataBean implements Serializable{

    private static final long serialVersionUID = 1L;

	public String token;

	public String mobile;

	public String time;

	public String busiparams;

	@Override
	public String toString() {
		return "JSCardDataBean [token=" + token + ", mobile=" + mobile + ", time=" + time + ", busiparams=" + busiparams + "]";
	}

}
