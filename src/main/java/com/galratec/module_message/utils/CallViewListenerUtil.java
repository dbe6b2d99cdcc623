/*
 * Holds the one registered calling-view update listener in a lazily created, synchronized
 * singleton; setListener replaces any earlier listener.
 */
package com.galratec.module_message.utils;

import com.galratec.module_message.ui.listener.UpdateCallingViewListener;

public class CallViewListenerUtil {

	private static CallViewListenerUtil mInstance;

	public static synchronized CallViewListenerUtil getInstance() {
		if (mInstance == null) {
			mInstance = new CallViewListenerUtil();
		}
		return mInstance;
	}

	private UpdateCallingViewListener mListener;

	public void setListener(UpdateCallingViewListener mListener) {
		this.mListener = mListener;
	}

	public UpdateCallingViewListener getmListener() {
		return mListener;
	}
}
