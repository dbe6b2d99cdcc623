/*
 * Holds four strings from an SMS verify-code result, each set and read on its own. Getters such as
 * getmBnkJrnNo keep the lowercase m after get, so JavaBeans names the properties mBnkJrnNo and so
 * on, matching the fields.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class GetSMSVerifyCodeResultKJResp extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String mBnkJrnNo;

	public String getmBnkJrnNo() {
		return mBnkJrnNo;
	}

	public void setmBnkJrnNo(String value) {
		this.mBnkJrnNo = value;
	}

	/**
	 * The value arrives and stays a string; turning it into a number is left to callers, which
	 * must handle null or non-digit text.
	 */
	private String mChkFalTimes;

	public String getmChkFalTimes() {
		return mChkFalTimes;
	}

	public void setmChkFalTimes(String value) {
		this.mChkFalTimes = value;
	}

	private String mVerifyDesc;

	public String getmVerifyDesc() {
		return mVerifyDesc;
	}

	public void setmVerifyDesc(String value) {
		this.mVerifyDesc = value;
	}

	private String mVerifyFlag;

	public String getmVerifyFlag() {
		return mVerifyFlag;
	}

	public void setmVerifyFlag(String value) {
		this.mVerifyFlag = value;
	}
}
