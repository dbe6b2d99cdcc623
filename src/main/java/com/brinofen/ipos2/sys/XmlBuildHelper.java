/*
 * Builds signed XML request messages with ROOT holding HEAD, BODY and SIGNATURE. HEAD carries the
 * transaction code plus session, device and app values from IPOSApplication.STORE_BEAN and Global.
 * BODY starts with a serial number from IPOSApplication.getSerlno and then the caller's name and
 * value pairs. The signature is Global.getHmacSigned over the text through </BODY>. The three
 * builders differ in the mobile number source, extra caller head fields, the DEVICEID source and
 * element order.
 */
package com.brinofen.ipos2.sys;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.util.Global;
import com.brinofen.ipos2.util.RSACode;
import com.brinofen.ipos2.util.StringUtil;

public class XmlBuildHelper {
	
	/**
	 * The XML declaration starts every message and is part of the signed text.
	 */
	static final String head = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";

	/**
	 * Replaces the five XML special characters, e.g. a<b&c becomes a&lt;b&amp;c. Null stays null;
	 * the callers skip null values before calling.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	private static void printArray(String[] strs){
        if(null != strs){
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            for(int i = 0; i < strs.length; i++){
                sb.append(strs[i]).append(", ");
            }
            sb.append("]");

        }
    }
	
	/**
	 * Default builder. TXNCD appears twice in HEAD, first and after EXTERNALAPPNAME. SERLNO
	 * appears in both HEAD and BODY.
	 */
	public static String buildMessage(String requestKey, String[] bodyNames, String[] bodyValues){
        printArray(bodyNames);
        printArray(bodyValues);
		StringBuffer sb = new StringBuffer();
		sb.append(head);
		sb.append("<ROOT>");
		sb.append("<HEAD>");
		//添加TXNCD、VERSION、SESSIONID、ACCCNL
		sb.append("<TXNCD>");
		sb.append(requestKey);
		sb.append("</TXNCD>");
		
		sb.append("<MBL_OS>");
		sb.append(IPOSApplication.STORE_BEAN.MBL_OS);
		sb.append("</MBL_OS>");
		
		sb.append("<VERSION>");
		sb.append(IPOSApplication.STORE_BEAN.VERSION);
		sb.append("</VERSION>");
		
		sb.append("<SESSIONID>");
		// A null session id gives an empty SESSIONID element, so the element is always present.
		sb.append(IPOSApplication.STORE_BEAN.SESSION_ID != null ? IPOSApplication.STORE_BEAN.SESSION_ID : "" );
		sb.append("</SESSIONID>");
		
		sb.append("<ACCCNL>");
		sb.append("1");
		sb.append("</ACCCNL>");
		
		sb.append("<UA>");
		sb.append(Global.UA);
		sb.append("</UA>");
		
        sb.append("<EXTERNALAPPNAME>");
        sb.append(IPOSApplication.STORE_BEAN.orderBean.getAppName());
        sb.append("</EXTERNALAPPNAME>");
		
		sb.append("<TXNCD>");
		sb.append(requestKey);
		sb.append("</TXNCD>");
		
		sb.append("<MBLNO>");
		// The number is MobilePhone, else ICCIDMobilePhone, else empty.
		sb.append(IPOSApplication.STORE_BEAN.MobilePhone != null ? IPOSApplication.STORE_BEAN.MobilePhone : 
		    (IPOSApplication.STORE_BEAN.ICCIDMobilePhone != null ? IPOSApplication.STORE_BEAN.ICCIDMobilePhone : ""));
		sb.append("</MBLNO>");
		
		sb.append("<PLAT>");
		sb.append("3");
		sb.append("</PLAT>");
		
		//终端信息MCID
		sb.append("<MCID>");
		sb.append(Global.createMCID());
		sb.append("</MCID>");	 

		//移动终端ID
		sb.append("<DEVICEID>");
		// If IMEI is exactly the empty string, DEVICEID is the MD5 of Android_ID; otherwise it is
		// the MD5 of IMEI.
		sb.append("".equals(IPOSApplication.STORE_BEAN.IMEI) ? Md5.stringToMD5(IPOSApplication.STORE_BEAN.Android_ID) :
		    Md5.stringToMD5(IPOSApplication.STORE_BEAN.IMEI));
		sb.append("</DEVICEID>");
		
		//MAC地址
		sb.append("<MAC>");
        // Null MAC, IMSI or IMEI values leave the element empty rather than dropping it, so the
        // HEAD layout stays fixed.
        if(IPOSApplication.STORE_BEAN.MAC != null)
            sb.append(IPOSApplication.STORE_BEAN.MAC);
		sb.append("</MAC>");
		
		sb.append("<IMSI>");
        if(IPOSApplication.STORE_BEAN.IMSI != null)
            sb.append(IPOSApplication.STORE_BEAN.IMSI);
		sb.append("</IMSI>");
		
		sb.append("<IMEI>");
        if(IPOSApplication.STORE_BEAN.IMEI != null)
            sb.append(IPOSApplication.STORE_BEAN.IMEI);
		sb.append("</IMEI>");
		
		sb.append("<DEVID>");
		sb.append("IPOS001");
		sb.append("</DEVID>");
		
		// The serial is fetched once so HEAD and BODY carry the same value; if getSerlno returns
		// S1, both SERLNO elements hold S1.
		String serno = IPOSApplication.getSerlno();
		
		sb.append("<SERLNO>");
		sb.append(serno);
		sb.append("</SERLNO>");
		
		
		sb.append("</HEAD>");
		
		sb.append("<BODY>");
		sb.append("<SERLNO>");
		sb.append(serno);
		sb.append("</SERLNO>");
		// Names and values pair by index up to bodyNames.length, so bodyValues must be at least as
		// long. A null value drops the whole element, while an empty string gives an empty one.
		// Values are escaped; names are written as given. For example, names AMT and NOTE with
		// values 10 and null give only <AMT>10</AMT>.
		if(bodyNames != null && bodyValues != null) {
			for(int i = 0, size = bodyNames.length; i < size; i++) {
				if(bodyValues[i] == null) continue;
				sb.append("<" + bodyNames[i] + ">");
				sb.append(escapeXml(bodyValues[i]));
				sb.append("</" + bodyNames[i] + ">");
			}
		}
		sb.append("</BODY>");
        // 计算SIGNATURE
        String postP = sb.toString();
        // The signature is computed over a trimmed copy passed through StringUtil.replaceBlank,
        // while sb keeps the unprocessed text that is sent.
        postP = postP.trim();
        sb.append("<SIGNATURE>");
        // If signing throws, the exception is printed, SIGNATURE stays empty, and the message is
        // still returned.
        try {
            postP = StringUtil.replaceBlank(postP);
            String hStr = Global.getHmacSigned(postP);
            sb.append(hStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append("</SIGNATURE>");
		sb.append("</ROOT>");
		return sb.toString();
	}
	
	/**
	 * 
	 * @param requestKey
	 * @param bodyNames
	 * @param bodyValues
	 * @param mobile 自定义手机号
	 * @return
	 */
	public static String buildMessage(String requestKey, String[] bodyNames, String[] bodyValues, String mobile){
	    printArray(bodyNames);
        printArray(bodyValues);
		StringBuffer sb = new StringBuffer();
		sb.append(head);
		sb.append("<ROOT>");
		sb.append("<HEAD>");
		//添加TXNCD、VERSION、SESSIONID、ACCCNL
		sb.append("<TXNCD>");
		sb.append(requestKey);
		sb.append("</TXNCD>");
		
		sb.append("<MBL_OS>");
		sb.append(IPOSApplication.STORE_BEAN.MBL_OS);
		sb.append("</MBL_OS>");
		
        sb.append("<VERSION>");
        sb.append(IPOSApplication.STORE_BEAN.VERSION);
        sb.append("</VERSION>");
        
        sb.append("<SESSIONID>");
        sb.append(IPOSApplication.STORE_BEAN.SESSION_ID != null ? IPOSApplication.STORE_BEAN.SESSION_ID : "" );
        sb.append("</SESSIONID>");
        
        sb.append("<ACCCNL>");
        sb.append("1");
        sb.append("</ACCCNL>");
        
        sb.append("<UA>");
        sb.append(Global.UA);
        sb.append("</UA>");
		
		sb.append("<MBLNO>");
		// A non-empty mobile argument is escaped and used. Null or empty falls back to
		// MobilePhone, then ICCIDMobilePhone, then empty.
		if(mobile == null || mobile.length() <= 0) {
		    sb.append(IPOSApplication.STORE_BEAN.MobilePhone != null ? IPOSApplication.STORE_BEAN.MobilePhone : 
	            (IPOSApplication.STORE_BEAN.ICCIDMobilePhone != null ? IPOSApplication.STORE_BEAN.ICCIDMobilePhone : ""));
		}else {
		       sb.append(escapeXml(mobile));
		}
		sb.append("</MBLNO>");
		
		// Here EXTERNALAPPNAME follows MBLNO, TXNCD appears once, and HEAD has no SERLNO.
		sb.append("<EXTERNALAPPNAME>");
        sb.append(IPOSApplication.STORE_BEAN.orderBean.getAppName());
        sb.append("</EXTERNALAPPNAME>");
		
		sb.append("<PLAT>");
		sb.append("3");
		sb.append("</PLAT>");
		
		//终端信息MCID
		sb.append("<MCID>");
		sb.append(Global.createMCID());
		sb.append("</MCID>");	 

		//移动终端ID
		sb.append("<DEVICEID>");
		// DEVICEID comes from RSACode.getRSADeviceId of MAC instead of an MD5 hash, and stays
		// empty when MAC is null.
		if(IPOSApplication.STORE_BEAN.MAC != null)
    		sb.append(RSACode.getRSADeviceId(IPOSApplication.STORE_BEAN.MAC));
		sb.append("</DEVICEID>");
		
		//MAC地址
		sb.append("<MAC>");
        if(IPOSApplication.STORE_BEAN.MAC != null)
            sb.append(IPOSApplication.STORE_BEAN.MAC);
		sb.append("</MAC>");
		
		sb.append("<IMSI>");
        if(IPOSApplication.STORE_BEAN.IMSI != null)
            sb.append(IPOSApplication.STORE_BEAN.IMSI);
		sb.append("</IMSI>");
		
		sb.append("<IMEI>");
        if(IPOSApplication.STORE_BEAN.IMEI != null)
            sb.append(IPOSApplication.STORE_BEAN.IMEI);
		sb.append("</IMEI>");
		
		sb.append("<DEVID>");
		sb.append("IPOS001");
		sb.append("</DEVID>");
		
		sb.append("</HEAD>");
		
		sb.append("<BODY>");
		//流水号
		sb.append("<SERLNO>");
        // The serial is fetched only for BODY in this builder.
        sb.append(IPOSApplication.getSerlno());
		sb.append("</SERLNO>");

		if(bodyNames != null && bodyValues != null) {
			for(int i = 0, size = bodyNames.length; i < size; i++) {
				if(bodyValues[i] == null) continue;
				sb.append("<" + bodyNames[i] + ">");
				sb.append(escapeXml(bodyValues[i]));
				sb.append("</" + bodyNames[i] + ">");
			}
		}
		sb.append("</BODY>");
        // 计算SIGNATURE
        String postP = sb.toString();
        postP = postP.trim();
        sb.append("<SIGNATURE>");
        try {
            postP = StringUtil.replaceBlank(postP);
            // Same signing as the first builder: trimmed, passed through replaceBlank, and left
            // empty if signing throws.
            String hStr = Global.getHmacSigned(postP);
            sb.append(hStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append("</SIGNATURE>");
		sb.append("</ROOT>");
		return sb.toString();
	}
	
	/**
	 * 
	 * @param requestKey
	 * @param bodyNames
	 * @param bodyValues
	 * @param headNames
	 * @param headValues
	 * @return
	 */
	public static String buildMessageAndHead(String requestKey, String[] bodyNames, 
	        String[] bodyValues, String[] headNames, String[] headValues){
	    printArray(bodyNames);
        printArray(bodyValues);
		StringBuffer sb = new StringBuffer();
		sb.append(head);
		sb.append("<ROOT>");
		
		sb.append("<HEAD>");
		// Caller head pairs are written first in HEAD, before TXNCD, with the same rules as body
		// pairs: a null value is skipped, values are escaped, and headValues must be at least as
		// long as headNames. The fixed fields follow, so a caller name equal to a fixed one
		// produces two elements.
		if(headNames != null && headValues != null) {
            for(int i = 0, size = headNames.length; i < size; i++) {
                if(headValues[i] == null) continue;
                sb.append("<" + headNames[i] + ">");
                sb.append(escapeXml(headValues[i]));
                sb.append("</" + headNames[i] + ">");
            }
        }
		//添加TXNCD、VERSION、SESSIONID、ACCCNL
		sb.append("<TXNCD>");
		sb.append(requestKey);
		sb.append("</TXNCD>");
		
		// VERSION comes before MBL_OS here, the reverse of the other two builders.
		sb.append("<VERSION>");
		sb.append(IPOSApplication.STORE_BEAN.VERSION);
		sb.append("</VERSION>");
		
		sb.append("<MBL_OS>");
		sb.append(IPOSApplication.STORE_BEAN.MBL_OS);
		sb.append("</MBL_OS>");
	
		sb.append("<SESSIONID>");
		sb.append(IPOSApplication.STORE_BEAN.SESSION_ID != null ? IPOSApplication.STORE_BEAN.SESSION_ID : "" );
		sb.append("</SESSIONID>");
		
		sb.append("<ACCCNL>");
		sb.append("1");
		sb.append("</ACCCNL>");
		
		sb.append("<UA>");
		sb.append(Global.UA);
		sb.append("</UA>");
		
		
		sb.append("<MBLNO>");
		sb.append(IPOSApplication.STORE_BEAN.MobilePhone != null ? IPOSApplication.STORE_BEAN.MobilePhone : 
		    (IPOSApplication.STORE_BEAN.ICCIDMobilePhone != null ? IPOSApplication.STORE_BEAN.ICCIDMobilePhone : ""));
		
		sb.append("</MBLNO>");
		
		sb.append("<PLAT>");
		sb.append("3");
		sb.append("</PLAT>");
		
		
		sb.append("<MCID>");
		sb.append(Global.createMCID());
		sb.append("</MCID>");
	
		sb.append("<EXTERNALAPPNAME>");
        sb.append(IPOSApplication.STORE_BEAN.orderBean.getAppName());
        sb.append("</EXTERNALAPPNAME>");
		
	
		// As in the mobile-override builder, DEVICEID comes from the RSA device id of MAC.
		sb.append("<DEVICEID>");
		if(IPOSApplication.STORE_BEAN.MAC != null)
            sb.append(RSACode.getRSADeviceId(IPOSApplication.STORE_BEAN.MAC));
		sb.append("</DEVICEID>");
		
		//MAC地址
		sb.append("<MAC>");
        if(IPOSApplication.STORE_BEAN.MAC != null)
            sb.append(IPOSApplication.STORE_BEAN.MAC);
		sb.append("</MAC>");
		
		sb.append("<IMSI>");
        if(IPOSApplication.STORE_BEAN.IMSI != null)
            sb.append(IPOSApplication.STORE_BEAN.IMSI);
		sb.append("</IMSI>");
		
		sb.append("<IMEI>");
        if(IPOSApplication.STORE_BEAN.IMEI != null)
            sb.append(IPOSApplication.STORE_BEAN.IMEI);
		sb.append("</IMEI>");
		
		sb.append("<DEVID>");
		sb.append("IPOS001");
		sb.append("</DEVID>");
		
		sb.append("</HEAD>");

		sb.append("<BODY>");
		//流水号
		sb.append("<SERLNO>");
        sb.append(IPOSApplication.getSerlno());
		sb.append("</SERLNO>");
		
		
		
		// Body pairs follow the single SERLNO, with null values skipped and values escaped.
		if(bodyNames != null && bodyValues != null) {
			for(int i = 0, size = bodyNames.length; i < size; i++) {
				if(bodyValues[i] == null) continue;
				sb.append("<" + bodyNames[i] + ">");
				sb.append(escapeXml(bodyValues[i]));
				sb.append("</" + bodyNames[i] + ">");
			}
		}
		sb.append("</BODY>");
        // 计算SIGNATURE
        String postP = sb.toString();
        postP = postP.trim();
        sb.append("<SIGNATURE>");
        try {
            // The signed text again runs through </BODY> and includes the caller's head fields.
            postP = StringUtil.replaceBlank(postP);
            String hStr = Global.getHmacSigned(postP);
            sb.append(hStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append("</SIGNATURE>");
		sb.append("</ROOT>");
		return sb.toString();
	}
}
