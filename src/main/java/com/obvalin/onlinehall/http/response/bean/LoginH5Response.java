/*
 * Holds a bossInfo block that names a method and keeps an ordered list of key and value ParamInfo
 * pairs. bossInfo starts null, while paramInfos starts empty.
 */
package com.obvalin.onlinehall.http.response.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginH5Response implements Serializable {

	public BossInfo bossInfo;

	public class BossInfo implements Serializable{
		public String method;
		public List<ParamInfo> paramInfos = new ArrayList<>();

		public class ParamInfo implements Serializable{
			public String param_key;
			public String param_value;
		}
	}
}
