/*
 * Wraps one private int code under a fixed serial version; in this class, only toString exposes
 * it.
 */
package com.obvalin.onlinehall.http.response.bean;

import java.io.Serializable;

public class NoticeShowedResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;

	@Override
	public String toString() {
		return "noticeShowedResponse[code=" + code + "]";
	}
}
