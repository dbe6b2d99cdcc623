/*
 * Generic envelope for backend replies: a RespInfo status block, a RespData wrapper whose nested
 * RespMsg carries the typed Body payload, and a Sign block. The type parameter passes from
 * ServerResponse through RespData into RespMsg.body. Each toString embeds the toString of the
 * parts it holds, so one call prints the whole reply.
 */
package com.obvalin.onlinehall.http.response;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 与后台交互统一返回对象
 *
 */
public class 	ServerResponse<Body> implements Serializable {

	public RespInfo respInfo;

	public RespData<Body> respData;

	public Sign sign;

	@Override
	public String toString() {
		return "ServerResponse{" +
				"respData=" + respData +
				", respInfo=" + respInfo +
				", sign=" + sign +
				'}';
	}

	/**
	 * This is a non-static inner class, so each instance needs an enclosing ServerResponse. Its
	 * own Body parameter shadows the outer one, but the respData field binds it to the same type.
	 */
	public class RespData<Body> {
		public String resp_key;
		public RespMsg<Body> resp_msg;

		@Override
		public String toString() {
			return "RespData{" +
					"resp_key='" + resp_key + '\'' +
					", resp_msg=" + resp_msg +
					'}';
		}

		public class RespMsg<Body> {
			public Body body;

			@Override
			public String toString() {
				return "RespMsg{" +
						"body=" + body +
						'}';
			}
		}
	}

	@Keep
	public class RespInfo {
		public String code;
		public String message;
		public String transactionId;

		/**
		 * Both codes are strings, so comparing them with RespInfo.code must use equals rather than
		 * ==.
		 */
		public static final String SUCCESS = "10000";
		public static final String FAIL = "90000";

		@Override
		public String toString() {
			return "RespInfo{" +
					"code='" + code + '\'' +
					", message='" + message + '\'' +
					", transactionId='" + transactionId + '\'' +
					'}';
		}
	}

	public class Sign {
		public boolean isSigned = false;
		public String sign;

		@Override
		public String toString() {
			return "Sign{" +
					"isSigned=" + isSigned +
					", sign='" + sign + '\'' +
					'}';
		}
	}
}
