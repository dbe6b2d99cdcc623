/*
 * Starts a payment and relays its result URL back into the app via broadcasts. receiveData stores
 * the order data as XML in a static field, registers one receiver for two actions, and announces
 * an "active" state with the package name. StartPay lazily creates an IPOSBinder and passes it the
 * order session, request code 622890 and a handler. The handler turns replies carrying that code
 * into a result-URL broadcast marked "inactive". The handler reads gcontext, which only
 * receiveData sets, so receiveData must run before a result arrives.
 */
package com.melvalor.cmpayplugin;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.brinofen.ipos2.util.Global;
import com.melvalor.ucutils.IPOSBinder;

public class PayInterface {

	public static final String UCMOBILE_RESULTURL_INTENT = "com.melvalor.cmpayplugin.resultURL";
	public static final String UCMOBILE_PLUGINAPP_INTENT = "com.melvalor.cmpayplugin.ActivityState";
	public static final String EXTEND_USE_TEST_URL = "extend_UseTestUrl";
	public static String XMLdata;
	public static Context gcontext;

	private static PayInterface payInterface = null;

	/**
	 * Creates the instance on first call and returns the same one afterwards, so the binder and
	 * handler persist between StartPay calls.
	 */
	public static PayInterface getPayInterface() {
		if (payInterface == null) {
			payInterface = new PayInterface();
		}
		return payInterface;
	}

	private static boolean gRegisterReceiver = false;
	private static void registerReceiverIfNecessarily(Context context)
	{
		// The static flag limits registration to once per process; both actions share one
		// receiver.
		if (! gRegisterReceiver)
		{
			IntentFilter filter = new IntentFilter(UCMOBILE_RESULTURL_INTENT);
			IntentFilter filter1 = new IntentFilter(UCMOBILE_PLUGINAPP_INTENT);

			new PayResultReceiver();
			PayResultReceiver payResultReceiver = new PayResultReceiver();
			// On API 33 and above the receiver is registered as not exported, so only broadcasts
			// from within the app reach it.
			if (Build.VERSION.SDK_INT >= 33) {
				context.registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
				context.registerReceiver(payResultReceiver, filter1, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(payResultReceiver, filter);
				context.registerReceiver(payResultReceiver, filter1);
			}
			gRegisterReceiver = true;
		}
	}
	
	/**
	 * Parses the Build.VERSION.SDK string; returns 0 if it is not a number.
	 */
	public static int getAndroidVersion(Context context, String data)
	{
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK).intValue();
			int versionInt = Build.VERSION.SDK_INT;
		}catch(NumberFormatException e) {
			Global.debug(e.toString());
		}
		
		return version;
	}

	/**
	 * Returns -1 for null input, otherwise 0.
	 */
	public static int receiveData(Context context, String cardInfo) {
		if (null == cardInfo) {
			return -1;
		}
		
		gcontext = context;
		registerReceiverIfNecessarily(context);
		
		Global.debug(context);
		Global.debug(cardInfo);

		String[] datas = null;
		if (cardInfo.contains("OrderSession=")) {
			// For example, "OrderSession=abc" splits into ["OrderSession", "abc"] and XMLdata
			// becomes "<ORDERSESSION>abc</ORDERSESSION>"; only the second piece is kept.
			datas = cardInfo.split("=");
			String card1 = datas[1];
			XMLdata = "<ORDERSESSION>" + card1 + "</ORDERSESSION>";
		} else {
			XMLdata = cardInfo;
		}
		Global.debug(XMLdata);		
		
		String packageName = context.getPackageName();
		Global.debug(packageName);
		if (packageName == null) {
			return 0;
		}
		Intent intent = new Intent(UCMOBILE_PLUGINAPP_INTENT);
		intent.putExtra("ActivityState", "active");
		intent.putExtra("PackageName", packageName);
		context.sendBroadcast(intent);

		return 0;
	}

	private IPOSBinder iPOSBinder = null;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				String strRet = (String) msg.obj;
				Global.debug("Acmebrowser\u6253\u5f00\u76f8\u5e94\u7f51\u9875==" + strRet);

				switch (msg.what) {
				case 622890:
					if (!strRet.contains("URL:")) {
						if (strRet.contains("INFO:"))
							Global.debug("\u9519\u8bef\uff1a" + strRet);
						break;
					}
					int startIdx = strRet.indexOf("http:");
					String url = strRet.substring(startIdx,
							strRet.length() - 1);
					Global.debug(url);
					Intent intent = new Intent(UCMOBILE_RESULTURL_INTENT);
					intent.putExtra("ResultURL", url);
					intent.putExtra("ActivityState", "inactive");
					intent.putExtra("PackageName", gcontext.getPackageName());
					// Restricts delivery to this app's own package.
					intent.setPackage(gcontext.getPackageName());
					gcontext.sendBroadcast(intent);
					break;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	public void StartPay(Context ctx, String orderSession)
			throws RemoteException {
		Global.debug("Acmepay::::::Start to Pay ");


		if (null == iPOSBinder) {
			iPOSBinder = new IPOSBinder(ctx);
		}
		// The request code must match the case label in the handler for the reply to be processed.
		iPOSBinder.bindAndPay(orderSession, 622890, handler);
	}

}
