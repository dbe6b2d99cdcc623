/*
 * Builds password-change request 801203. The constructor seeds the old payment password from
 * IPOSApplication.STORE_BEAN.usePayPsw, and the caller sets the new one. getRequestStr encrypts
 * each password that is non-null into a value and key pair. HBSetPwdParser reads the reply.
 */
package com.brinofen.ipos2.beans.req;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.parser.HBSetPwdParser;
import com.brinofen.ipos2.sys.RequestBean;
import com.brinofen.ipos2.sys.TextMessageParser;
import com.brinofen.ipos2.sys.XmlBuildHelper;

public class HBSetPwdReq extends RequestBean {
	private String SERLNO;
	private String PSWTYP;
	private String MSGPSW;
	private String OPAYPW;
	private String OPAYKEY;
	private String NPAYPW;
	private String NPAYKEY;
	private String OSVRPW;
	private String NSVRPW;

	public String getSERLNO() {
		return SERLNO;
	}

	public void setSERLNO(String sERLNO) {
		SERLNO = sERLNO;
	}

	public String getPSWTYP() {
		return PSWTYP;
	}

	public void setPSWTYP(String pSWTYP) {
		PSWTYP = pSWTYP;
	}

	public String getMSGPSW() {
		return MSGPSW;
	}

	public void setMSGPSW(String mSGPSW) {
		MSGPSW = mSGPSW;
	}

	public String getOPAYPW() {
		return OPAYPW;
	}

	public void setOPAYPW(String oPAYPW) {
		OPAYPW = oPAYPW;
	}

	public String getOPAYKEY() {
		return OPAYKEY;
	}

	public void setOPAYKEY(String oPAYKEY) {
		OPAYKEY = oPAYKEY;
	}

	public String getNPAYPW() {
		return NPAYPW;
	}

	public void setNPAYPW(String nPAYPW) {
		NPAYPW = nPAYPW;
	}

	public String getNPAYKEY() {
		return NPAYKEY;
	}

	public void setNPAYKEY(String nPAYKEY) {
		NPAYKEY = nPAYKEY;
	}

	public String getOSVRPW() {
		return OSVRPW;
	}

	public void setOSVRPW(String oSVRPW) {
		OSVRPW = oSVRPW;
	}

	public String getNSVRPW() {
		return NSVRPW;
	}

	public void setNSVRPW(String nSVRPW) {
		NSVRPW = nSVRPW;
	}

	@Override
	public String getRequestKey() {
		return "801203";
	}

	@Override
	public String getRequestStr() {
		// All four locals stay null when their password is null, and the matching tags are then
		// sent as null.
		String newpks = null, newpks1 = null, oldpks = null, oldpks1 = null;
		// Example: after setNPAYPW("abc") and setOPAYPW(null), NPAYPW and NPAYKEY carry the
		// encrypted pair of "abc", while OPAYPW and OPAYKEY are null.
		if (NPAYPW != null) {
			String[] pks = IPOSApplication.encryptPayPwd(NPAYPW);
			newpks = pks[0];
			newpks1 = pks[1];
		}
		if (OPAYPW != null) {
			String[] pks1 = IPOSApplication.encryptPayPwd(OPAYPW);
			oldpks = pks1[0];
			oldpks1 = pks1[1];
		}
		// The PSWTYP tag always carries the literal "P". MSGPSW, OSVRPW and NSVRPW are sent
		// exactly as set, with no encryption. The key literal must match getRequestKey.
		return XmlBuildHelper.buildMessage("801203", new String[] {
				"PSWTYP", "MSGPSW", "OPAYPW", "OPAYKEY", "NPAYPW", "NPAYKEY",
				"OSVRPW", "NSVRPW" }, new String[] { "P", MSGPSW, oldpks,
				oldpks1, newpks, newpks1, OSVRPW, NSVRPW });
	}

	public HBSetPwdReq() {
		// STORE_BEAN must exist when the bean is constructed. A later setOPAYPW call overrides
		// this seed, and setting it to null drops the old-password pair from the message.
		this.OPAYPW = IPOSApplication.STORE_BEAN.usePayPsw;
	}

	@Override
	public TextMessageParser getMessageParser() {
		return new HBSetPwdParser();
	}

}
