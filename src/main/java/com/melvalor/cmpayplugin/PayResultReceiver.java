/*
 * Dispatches the two broadcasts registered by PayInterface. A result URL is passed to native code,
 * and an activity-state broadcast starts the payment with whatever order data PayInterface.XMLdata
 * holds at that moment; a RemoteException from StartPay is only printed.
 */
package com.melvalor.cmpayplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

public class PayResultReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		 
		if( PayInterface.UCMOBILE_RESULTURL_INTENT.equals(action) ){
			String strUrl = intent.getStringExtra("ResultURL");
			Log.v("browserplugin", "UPPayResultUrlReceiver::onReceive() " + strUrl);
			native_UCPayResultNotify(strUrl);

		} else if( PayInterface.UCMOBILE_PLUGINAPP_INTENT.equals(action)) {
	
			try {
				String orderSessionXml = PayInterface.XMLdata;
				PayInterface.getPayInterface().StartPay(context, orderSessionXml);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	private static native void native_UCPayResultNotify(String strUrl);
}
