/*
 * Declares the native entry points behind the wrappers: constructors, destructors and field
 * accessors for MtcString, MtcNumber and MtcByteArray, plus the chatbot query and result
 * functions. Each field accessor takes the structure's address as a long together with the Java
 * wrapper object. No method has a Java body, so the native library must be loaded before any call,
 * or the JVM throws UnsatisfiedLinkError.
 */
package com.zenrimex.cmcc.app.lemon;

public class MtcImChatBotJNI {
	public final static native long new_MtcString();

	public final static native void delete_MtcString(long jarg1);

	public final static native void MtcString_value_set(long jarg1, MtcString jarg1_, String jarg2);

	public final static native String MtcString_value_get(long jarg1, MtcString jarg1_);

	public final static native long new_MtcNumber();

	public final static native void delete_MtcNumber(long jarg1);

	public final static native void MtcNumber_value_set(long jarg1, MtcNumber jarg1_, int jarg2);

	public final static native int MtcNumber_value_get(long jarg1, MtcNumber jarg1_);

	/**
	 * MtcByteArray.delete calls this only while its wrapper owns the memory, and then zeroes its
	 * address, so no structure is freed twice through one wrapper.
	 */
	public final static native void delete_MtcByteArray(long jarg1);

	/**
	 * jarg2 is a raw address, taken from SWIGTYPE_p_void.getCPtr.
	 */
	public final static native void MtcByteArray_data_set(long jarg1, MtcByteArray jarg1_, long jarg2);

	public final static native long MtcByteArray_data_get(long jarg1, MtcByteArray jarg1_);

	public final static native void MtcByteArray_size_set(long jarg1, MtcByteArray jarg1_, long jarg2);

	public final static native long MtcByteArray_size_get(long jarg1, MtcByteArray jarg1_);

	public final static native void MtcByteArray_value_set(long jarg1, MtcByteArray jarg1_, byte[] jarg2);

	public final static native byte[] MtcByteArray_value_get(long jarg1, MtcByteArray jarg1_);

	/**
	 * Returns the address of a newly allocated structure, which MtcByteArray's public constructor
	 * takes ownership of.
	 */
	public final static native long new_MtcByteArray();

	/**
	 * The numbered parameters follow the argument order of MtcImChatBot.Mtc_ImChatbotQryList.
	 */
	public final static native int Mtc_ImChatbotQryList(Object jarg1, String jarg2, String jarg3, int jarg4, int jarg5, String jarg6, double jarg7, double jarg8, boolean jarg9, String jarg10, String jarg11, String jarg12);

	public final static native int Mtc_ImChatbotQryListX(Object jarg1, String jarg2, String jarg3, int jarg4, int jarg5, String jarg6, MtcNumber jarg7);

	public final static native int Mtc_ImChatbotQryRecomList(Object jarg1, String jarg2, String jarg3);

	public final static native int Mtc_ImChatbotQrySpecList(Object jarg1, String jarg2);

	public final static native int Mtc_ImChatbotQryInfo(Object jarg1, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6);

	public final static native String Mtc_ImChatbotGetContent(int jarg1);

	public final static native int Mtc_ImChatbotGetContentType(int jarg1);

	public final static native int Mtc_ImChatbotGetListType(int jarg1);

	public final static native String Mtc_ImChatbotInfoGetEtag(int jarg1);

	public final static native int Mtc_ImChatbotGetReTryTime(int jarg1);

	public final static native Object Mtc_ImChatbotGetCookie(int jarg1);

	public final static native int Mtc_ImChatbotGetDirectNum(int jarg1);

	/**
	 * Like the two declarations after it, this takes the HTTP id first and the directive index
	 * second.
	 */
	public final static native int Mtc_ImChatbotGetDirectType(int jarg1, int jarg2);

	public final static native boolean Mtc_ImChatbotGetDirectDeltaPres(int jarg1, int jarg2);

	public final static native int Mtc_ImChatbotGetDirectSeconds(int jarg1, int jarg2);

}
