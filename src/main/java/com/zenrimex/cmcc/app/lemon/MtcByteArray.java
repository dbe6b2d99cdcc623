/*
 * Wraps a native byte-array structure reached through its address in swigCPtr. Each getter and
 * setter forwards that address to a native call. The public constructor allocates the structure
 * and marks this wrapper as its owner, so delete, whether called directly or from finalize, frees
 * it only once and then zeroes the address.
 */
package com.zenrimex.cmcc.app.lemon;

public class MtcByteArray {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected MtcByteArray(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(MtcByteArray obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				MtcImChatBotJNI.delete_MtcByteArray(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setData(SWIGTYPE_p_void value) {
		MtcImChatBotJNI.MtcByteArray_data_set(swigCPtr, this, SWIGTYPE_p_void.getCPtr(value));
	}

	public SWIGTYPE_p_void getData() {
		long cPtr = MtcImChatBotJNI.MtcByteArray_data_get(swigCPtr, this);
		// A zero address becomes null. A wrapper returned here does not own the memory, so
		// deleting it leaves the structure's data alone.
		return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
	}

	public void setSize(long value) {
		MtcImChatBotJNI.MtcByteArray_size_set(swigCPtr, this, value);
	}

	public long getSize() {
		return MtcImChatBotJNI.MtcByteArray_size_get(swigCPtr, this);
	}

	public void setValue(byte[] value) {
		MtcImChatBotJNI.MtcByteArray_value_set(swigCPtr, this, value);
	}

	public byte[] getValue() {
		return MtcImChatBotJNI.MtcByteArray_value_get(swigCPtr, this);
	}

	public MtcByteArray() {
		this(MtcImChatBotJNI.new_MtcByteArray(), true);
	}

}
