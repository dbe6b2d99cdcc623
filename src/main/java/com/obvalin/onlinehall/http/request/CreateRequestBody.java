/*
 * Turns a business request into the signed form map posted to the trans endpoint. A subclass
 * supplies the interface code and the parameter bean, and setRequestBean copies them into the
 * shared serverRequest. That call must come before getRequestBody, because getSign serializes
 * serverRequest to JSON as it stands at that moment. The JSON, the app id and a public key go to
 * ICMCCUtils2.createSignature, whose sign and req_key come back with the JSON as a three-item list
 * that getRequestBody maps to form fields.
 */
package com.obvalin.onlinehall.http.request;

import com.obvalin.onlinehall.utils.ICMCCUtils2;
import com.obvalin.onlinehall.utils.LogUtil2;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

@NBSInstrumented
public abstract class CreateRequestBody<BusiParams extends BusinessBean> {
	private final String TAG = "Online_Hall_CreateRequestBody";
	/**
	 * Each instance creates its own envelope, so the transaction id and time in pubInfo are fixed
	 * when the subclass object is constructed, not on each call.
	 */
	public ServerRequest<BusiParams> serverRequest = new ServerRequest<BusiParams>();

	public void setRequestBean() {
		serverRequest.request.busiParams = getBusiParams();
		serverRequest.request.busiCode = getBusiCode();
	}

	public Map<String, String> getRequestBody() {
		Map<String, String> bodyMap = new HashMap<String, String>();
		// The list is read by position: 0 is sign, 1 is req_key and 2 is req_msg. If signing
		// threw, the list is empty and these get calls throw IndexOutOfBoundsException.
		List<String> listSign = getSign();
		bodyMap.put("req_key", listSign.get(1));

		bodyMap.put("app_id", "YOUR_APP_ID");

		bodyMap.put("req_msg", listSign.get(2));

		bodyMap.put("sign", listSign.get(0));
		return bodyMap;
	}

	/**
	 * 获取参数，依次为 sign、req_key、req_msg（请求消息体json字符串）
	 */
	private List<String> getSign() {
		List<String> listSign = new ArrayList<String>();
		Gson gson = new Gson();
		String reqMsg = !(gson instanceof Gson) ? gson.toJson(serverRequest)
				: NBSGsonInstrumentation.toJson(gson, serverRequest);
		LogUtil2.log(TAG, "reqMsg length = " + reqMsg.length());

		try {
			Map<String, String> sign = ICMCCUtils2.createSignature("YOUR_APP_ID",
					"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCVmtEJ4DWvNuE0tZWz4gpbs05l6rpQYi1RU/YvAU6JnXS4xRpvZhLGUIsi9EFUTgDRPyVwpfkL7nhMzJmQ5ZscabaqH1IzsbCEEoO0PFe1OhLo6WWCdsTH1R4JbtCrDg8De0BUK+HSh7UyNd7i+0/3fK5+rC5iLoHpAFv/MEnBqwIDAQAB",
					ICMCCUtils2.method.POST, "/icm-apps/rest/v1/trans", reqMsg);
			// Only the sign and req_key entries of the returned map are used, and they are added
			// ahead of reqMsg to match the positions getRequestBody reads.
			String realSign = sign.get("sign");
			String req_key = sign.get("req_key");
			LogUtil2.log(TAG, "req_key = " + req_key);
			listSign.add(realSign);
			listSign.add(req_key);
			listSign.add(reqMsg);
		} catch (NoSuchAlgorithmException e) {
			LogUtil2.logException(TAG, "NoSuchAlgorithmException = ", e);
		} catch (InvalidKeySpecException e) {
			LogUtil2.logException(TAG, "InvalidKeySpecException = ", e);
		} catch (InvalidKeyException e) {
			LogUtil2.logException(TAG, "InvalidKeyException = ", e);
		} catch (NoSuchPaddingException e) {
			LogUtil2.logException(TAG, "NoSuchPaddingException = ", e);
		} catch (IllegalBlockSizeException e) {
			LogUtil2.logException(TAG, "IllegalBlockSizeException = ", e);
		} catch (BadPaddingException e) {
			LogUtil2.logException(TAG, "BadPaddingException = ", e);
		} catch (UnsupportedEncodingException e) {
			LogUtil2.logException(TAG, "UnsupportedEncodingException = ", e);
		}
		return listSign;
	}

	/**
	 * 特定api实现此方法获取接口编码
	 */
	public abstract String getBusiCode();

	/**
	 * 特定api实现此方法获取request
	 */
	public abstract BusiParams getBusiParams();

}
