/*
 * Serializable data for a share action: title, image URL, summary and author text, plus a list of
 * name, type and value parameters.
 */
package com.obvalin.onlinehall.mvp.web.share;

import java.io.Serializable;
import java.util.List;

public class ShareBean implements Serializable {

	private static final long serialVersionUID = -1919381234409113153L;
	/**
	 * 分享标题
	 */
	public String title;
	/**
	 * 分享图片
	 */
	public String imgURL;
	/**
	 * 分享内容
	 */
	public String summary;
	/**
	 * 版权信息
	 */
	public String author;
	/**
	 * 参数
	 */
	public List<Param> params;
	
	/**
	 * Param is an inner, not static, class. Each instance therefore keeps a reference to its
	 * enclosing ShareBean, and that ShareBean is serialized along with it.
	 */
	public class Param implements Serializable {

		private static final long serialVersionUID = 443899388181044451L;
		public String name;
		public String type;
		public String value;
	}
}
