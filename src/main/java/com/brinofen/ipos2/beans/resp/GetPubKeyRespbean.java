/*
 * Holds two strings, publicKey and pkSign, on top of ResponseBean. The class neither parses the
 * key nor relates pkSign to it; both are returned exactly as set.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class GetPubKeyRespbean extends ResponseBean {
	private static final long serialVersionUID = 1L;

	private String pkSign;

	public String getPkSign() {
		return pkSign;
	}

	public void setPkSign(String value) {
		this.pkSign = value;
	}

	private String publicKey;

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String value) {
		this.publicKey = value;
	}
}
