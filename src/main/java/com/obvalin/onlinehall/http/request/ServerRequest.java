/*
 * Defines the JSON envelope a request is serialized to. pubInfo carries client metadata set when
 * the envelope is created, and request carries the server version, the interface code and the
 * typed business parameters. Both nested classes are inner, non-static classes, so each is created
 * through its enclosing ServerRequest, as the field initializers do.
 */
package com.obvalin.onlinehall.http.request;

import android.os.Build;

import androidx.annotation.Keep;

import com.obvalin.onlinehall.utils.TimeUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.UUID;

@NBSInstrumented
public class ServerRequest<BusiParams> {

	public static final String SERVER_VERSION1 = "v1.0";
	public static final String SERVER_VERSION2 = "v2.0";
	public static final String SERVER_VERSION2_5 = "v2.5";
	public static final String SERVER_VERSION3 = "v3.0";

	public PubInfo pubInfo = new PubInfo();
	public Request<BusiParams> request = new Request<BusiParams>();

	public String toJsonString() {
		Gson gson = new Gson();
		return !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this);
	}

	@Keep
	public class PubInfo {

		/**
		 * The UUID and timestamp are taken once, when PubInfo is constructed, so sending the same
		 * ServerRequest again repeats the same transaction id.
		 */
		public String transactionId = UUID.randomUUID().toString(); // 前置流水号，每次请求都唯一
		public String transactionTime = TimeUtils.currentTime(); // 前置交易时间，系统当前时间
		public String appId = "YOUR_APP_ID";
		public String clientOs = "Android";
		public String clientVer = "201901111604"; // 客户端版本号
		public String phoneModel = Build.MODEL; // 手机型号，例如 MI 4LTE
		public String osversion;
		public String clientIP;

		public PubInfo() {
		}
	}

	@Keep
	public class Request<BusiParams> {
		public String serverVer = SERVER_VERSION3; // 默认一律使用v3.0版本
		public String busiCode; // 中心协议接口编码
		public BusiParams busiParams;
	}

}
