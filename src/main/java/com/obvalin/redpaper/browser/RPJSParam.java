/*
 * One parsed page message: the action name, untyped JSON data that each action reads its own way,
 * and the callback script name.
 */
package com.obvalin.redpaper.browser;

import com.google.gson.JsonElement;

/**
 * js 传递参数bean
 */
public class RPJSParam {
	/** action */
	public String action;
	/** data 传递数据  */
	public JsonElement data;
	/** script 脚本  */
	public String script;

	@Override
	public String toString() {
		return "RPJSParam [action=" + action + ", data=" + data + ", script="
				+ script + "]";
	}
}
