/*
 * Exposes chatbot queries and accessors for their HTTP results as static methods. Each method
 * passes its arguments unchanged to the native function of the same name in MtcImChatBotJNI and
 * returns that function's result. The query methods take a cookie object and a token and return an
 * int. The accessors read results by an int HTTP id: the content and its type, the list type, an
 * etag, a retry time, a cookie, and a list of directives read by index.
 */
package com.zenrimex.cmcc.app.lemon;

public class MtcImChatBot implements MtcImChatBotConstants {
	public static int Mtc_ImChatbotQryList(Object zCookie, String pcToken, String pcQ, int iStart, int iNum, String pcPl, double iLat, double iLon, boolean bGeoSupt, String pcHo, String pcMsisdn, String pcBotVer) {
		return MtcImChatBotJNI.Mtc_ImChatbotQryList(zCookie, pcToken, pcQ, iStart, iNum, pcPl, iLat, iLon, bGeoSupt, pcHo, pcMsisdn, pcBotVer);
	}

	/**
	 * Here iNum comes before iStart, the reverse of Mtc_ImChatbotQryList, so a caller switching
	 * between the two must swap those arguments.
	 */
	public static int Mtc_ImChatbotQryListX(Object zCookie, String pcToken, String pcQ, int iNum, int iStart, String pcHl, MtcNumber piHttpId) {
		return MtcImChatBotJNI.Mtc_ImChatbotQryListX(zCookie, pcToken, pcQ, iNum, iStart, pcHl, piHttpId);
	}

	public static int Mtc_ImChatbotQryRecomList(Object zCookie, String pcToken, String pcHo) {
		return MtcImChatBotJNI.Mtc_ImChatbotQryRecomList(zCookie, pcToken, pcHo);
	}

	public static int Mtc_ImChatbotQrySpecList(Object zCookie, String pcToken) {
		return MtcImChatBotJNI.Mtc_ImChatbotQrySpecList(zCookie, pcToken);
	}

	public static int Mtc_ImChatbotQryInfo(Object zCookie, String pcToken, String pcEtag, String pcChatBotId, String pcHl, String pcHo) {
		return MtcImChatBotJNI.Mtc_ImChatbotQryInfo(zCookie, pcToken, pcEtag, pcChatBotId, pcHl, pcHo);
	}

	public static String Mtc_ImChatbotGetContent(int iHttpId) {
		return MtcImChatBotJNI.Mtc_ImChatbotGetContent(iHttpId);
	}

	public static int Mtc_ImChatbotGetContentType(int iHttpId) {
		return MtcImChatBotJNI.Mtc_ImChatbotGetContentType(iHttpId);
	}

	public static int Mtc_ImChatbotGetListType(int iHttpId) {
		return MtcImChatBotJNI.Mtc_ImChatbotGetListType(iHttpId);
	}

	public static String Mtc_ImChatbotInfoGetEtag(int iHttpId) {
		return MtcImChatBotJNI.Mtc_ImChatbotInfoGetEtag(iHttpId);
	}

	public static int Mtc_ImChatbotGetReTryTime(int iHttpId) {
		return MtcImChatBotJNI.Mtc_ImChatbotGetReTryTime(iHttpId);
	}

	public static Object Mtc_ImChatbotGetCookie(int iHttpId) {
		return MtcImChatBotJNI.Mtc_ImChatbotGetCookie(iHttpId);
	}

	/**
	 * Gives a count for the directive list. The three getters below each read one directive,
	 * chosen by iIndex.
	 */
	public static int Mtc_ImChatbotGetDirectNum(int iHttpId) {
		return MtcImChatBotJNI.Mtc_ImChatbotGetDirectNum(iHttpId);
	}

	public static int Mtc_ImChatbotGetDirectType(int iHttpId, int iIndex) {
		return MtcImChatBotJNI.Mtc_ImChatbotGetDirectType(iHttpId, iIndex);
	}

	public static boolean Mtc_ImChatbotGetDirectDeltaPres(int iHttpId, int iIndex) {
		return MtcImChatBotJNI.Mtc_ImChatbotGetDirectDeltaPres(iHttpId, iIndex);
	}

	public static int Mtc_ImChatbotGetDirectSeconds(int iHttpId, int iIndex) {
		return MtcImChatBotJNI.Mtc_ImChatbotGetDirectSeconds(iHttpId, iIndex);
	}

}
