/*
 * Builds request 801205, which sets a security question and answer. The request is checked with
 * the payment password stored in IPOSApplication.STORE_BEAN.usePayPsw, encrypted into a value and
 * key pair. HBSetPwdQusParser reads the reply.
 */
package com.brinofen.ipos2.beans.req;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.parser.HBSetPwdQusParser;
import com.brinofen.ipos2.sys.RequestBean;
import com.brinofen.ipos2.sys.TextMessageParser;
import com.brinofen.ipos2.sys.XmlBuildHelper;

public class HBSetPwdQusReq extends RequestBean {
	private String QUES1;
	private String ANS1;
	private String PAYPSWD;
	private String PAYKEY;

	public String getQUES1() {
		return QUES1;
	}

	public void setQUES1(String qUES1) {
		QUES1 = qUES1;
	}

	public String getANS1() {
		return ANS1;
	}

	public void setANS1(String aNS1) {
		ANS1 = aNS1;
	}

	public String getPAYPSWD() {
		return PAYPSWD;
	}

	public void setPAYPSWD(String pAYPSWD) {
		PAYPSWD = pAYPSWD;
	}

	public String getPAYKEY() {
		return PAYKEY;
	}

	public void setPAYKEY(String pAYKEY) {
		PAYKEY = pAYKEY;
	}

	@Override
	public String getRequestKey() {
		return "801205";
	}

	@Override
	public String getRequestStr() {
		// The password sent always comes from STORE_BEAN.usePayPsw, so STORE_BEAN must be set.
		// Index 0 of the result fills PAYPSWD and index 1 fills PAYKEY.
		String[] pks = IPOSApplication
				.encryptPayPwd(IPOSApplication.STORE_BEAN.usePayPsw);
		// The key is written as a literal here, so it must be kept equal to the value
		// getRequestKey returns.
		return XmlBuildHelper.buildMessage("801205", new String[] {
				"QUES1", "ANS1", "PAYPSWD", "PAYKEY" }, new String[] { QUES1,
				ANS1, pks[0], pks[1] });
	}

	@Override
	public TextMessageParser getMessageParser() {
		return new HBSetPwdQusParser();
	}

}
