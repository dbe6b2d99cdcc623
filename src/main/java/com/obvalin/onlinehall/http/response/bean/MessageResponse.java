/*
 * Carries a message stamp and a list of messages, each with id, title, status, display flags,
 * content, link, image, and effective and expiry times, all kept as strings. The list starts
 * empty.
 */
package com.obvalin.onlinehall.http.response.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageResponse implements Serializable {
	public String message_stamp;
	public List<IcmMessage> icmMessages = new ArrayList<IcmMessage>();

	public class IcmMessage implements Serializable {
		public String msg_id;
		public String msg_title;
		public String msg_status;
		public String show_type;
		public String sign_type;
		public String msg_content;
		public String msg_url;
		public String msg_img;
		public String msg_effectivetime;
		public String msg_expiretime;
	}
}
