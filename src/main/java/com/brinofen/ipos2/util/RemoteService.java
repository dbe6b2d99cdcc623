/*
 * Bound Android service that takes payment requests from another app through the IRemoteService
 * binder. IPay gathers device details into the shared IPOSApplication.STORE_BEAN, parses the order
 * XML with OrderDataFromClientUtils, and checks it with ValidateUtil. It then either asks the
 * caller's callback to bring an activity of this app to the front, or queues a create-order
 * request with ProcessManager; the result of that request comes back in onDone. Results are handed
 * out through ResultManager. registerCallback must run before IPay for any activity to be started,
 * because the wake methods use only the last registered callback, iRemote.
 */
package com.brinofen.ipos2.util;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.brinofen.b2c.api.IRemoteService;
import com.brinofen.b2c.api.IRemoteServiceCallback;
import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.beans.OrderBean;
import com.brinofen.ipos2.beans.req.CreateOrderReqBean;
import com.brinofen.ipos2.beans.req.QueryOrderReqBean;
import com.brinofen.ipos2.beans.resp.CreateOrderRespbean;
import com.brinofen.ipos2.sys.ProcessListener;
import com.brinofen.ipos2.sys.ProcessManager;
import com.brinofen.ipos2.sys.ResponseBean;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;

public class RemoteService extends Service implements ProcessListener {
	private OrderBean orderBean;
	/**
	 * Holds the registered callbacks. onDestroy kills it.
	 */
	private final RemoteCallbackList<IRemoteServiceCallback> mCallbacks = new RemoteCallbackList<IRemoteServiceCallback>();
    IPOSApplication iposApplication =(IPOSApplication)getApplication();
	/**
	 * The most recently registered callback. Each registration replaces it, and any unregister
	 * call clears it, even one for a different callback.
	 */
	private IRemoteServiceCallback iRemote;

	/**
	 * Sets Global.context only if it is still unset, and stores this package's version name. If
	 * the package lookup fails, VERSION keeps its earlier value.
	 */
	@Override
	public void onCreate() {
		if (Global.context == null)
			Global.context = getApplicationContext();
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			IPOSApplication.STORE_BEAN.VERSION = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	String macAddress = null;

	/**
	 * Collects the SHA-1 of the IMSI, the SIM operator (empty when null), the IMEI and the MAC
	 * into STORE_BEAN. A null IMSI or IMEI leaves the earlier value in place. If the telephony
	 * service is missing, the method returns before the MAC is read.
	 */
	private void getWifiMacAddress() {
		TelephonyManager mTelephonyMgr = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);//获取TELEPHONY_SERVICE
		if(mTelephonyMgr==null){
			return;
		}
		
		String imsi=mTelephonyMgr.getSubscriberId();
		if(imsi!=null){
			try {
				IPOSApplication.STORE_BEAN.IMSI= RSAUtil.sha1(imsi);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String simOperator = mTelephonyMgr.getSimOperator();
		if (simOperator!=null) {
			IPOSApplication.STORE_BEAN.NET_OP=simOperator;
		}else{
			IPOSApplication.STORE_BEAN.NET_OP="";
		}

		
		String IMEI=mTelephonyMgr.getDeviceId();
		if(IMEI!=null){
			IPOSApplication.STORE_BEAN.IMEI=IMEI;
		}
		macAddress = getMac();
		IPOSApplication.STORE_BEAN.MAC=macAddress;
	}
	private final IRemoteService.Stub mBinder = new IRemoteService.Stub() {
		@Override
		public void registerCallback(IRemoteServiceCallback cb) {
			if (cb != null)
				mCallbacks.register(cb);
			iRemote = cb;
		}

		@Override
		public void unregisterCallback(IRemoteServiceCallback cb) {
			if (cb != null)
				mCallbacks.unregister(cb);
			iRemote = null;
		}

		@Override
		public String IPay(String xmlStr, String pk) throws RemoteException {
			getWifiMacAddress();
			IPOSApplication.STORE_BEAN.MBL_OS = getOS();
			Global.UA=getUA();
			
			// 通过订单数据 获得订单对像
			orderBean = new OrderDataFromClientUtils().parserOrderBean(xmlStr);
			
			//把orderBean保存到STORE_BEAN备用
			IPOSApplication.STORE_BEAN.orderBean = orderBean;
			
			Global.debug("订单="+IPOSApplication.STORE_BEAN.orderBean);

			ResultBean resultBean;
			String result;
			//检查订单是否符合条件
			String reSultMsg = ValidateUtil.checkOrderBean(orderBean);
			// checkOrderBean returns "ok" when the order passes. Any other text becomes the
			// message of result 6001.
			if(!"ok".equals(reSultMsg)){
				resultBean  = new ResultBean("6001", reSultMsg);
				ResultManager.getInstance().setResult(resultBean);
				result = ResultManager.getInstance().getResult();
			}else{
				if(orderBean != null){
					//添加手机信息
					if(orderBean.getUserToken() != null && ValidateUtil.checkMobilePhone(orderBean.getUserToken())){
						IPOSApplication.STORE_BEAN.ICCIDMobilePhone = orderBean.getUserToken();
						IPOSApplication.STORE_BEAN.SHMobilePhone = orderBean.getUserToken();
					}else{
						IPOSApplication.STORE_BEAN.ICCIDMobilePhone = null;
						IPOSApplication.STORE_BEAN.SHMobilePhone = null;
					}


					// The parser defaults the business type to "0", so only an explicit
					// BUSINESSTYPE tag with another value leads to the JFCLL web activity.
					if(orderBean.getBusinessType() != null && !orderBean.getBusinessType().equals("0")){
						
						wakeJFCLLActivity();
						
					}else{
						// 服务器已经创建订单 直接跳转
						if (orderBean.getCmpayOrderId() != null) {
							
							// STORE_BEAN.orderBean is the same object as orderBean, so this chain
							// rewrites the order type in place. Known types are kept, and any
							// other value, including null, becomes MERC. For example, an order
							// with no ORDTYP tag ends up as MERC.
							if(Global.CONSTANTS_ORDERTYPE_MERC.equals(orderBean.getOrderType())){
								IPOSApplication.STORE_BEAN.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_MERC);
							}else if(Global.CONSTANTS_ORDERTYPE_CMPAY.equals(orderBean.getOrderType())){
								IPOSApplication.STORE_BEAN.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_CMPAY);
							}else if(Global.CONSTANTS_ORDERTYPE_BILL.equals(orderBean.getOrderType())){
								IPOSApplication.STORE_BEAN.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_BILL);
							}else if(Global.CONSTANTS_ORDERTYPE_PAY.equals(orderBean.getOrderType())){
								IPOSApplication.STORE_BEAN.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_PAY);
							}else if(Global.CONSTANTS_ORDERTYPE_HEJUBAO.equals(orderBean.getOrderType())){
								IPOSApplication.STORE_BEAN.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_HEJUBAO);
							}else if(Global.CONSTANTS_ORDERTYPE_TICKETS.equals(orderBean.getOrderType())){
								IPOSApplication.STORE_BEAN.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_TICKETS);
							}else if(Global.CONSTANTS_ORDERTYPE_PAYBANK.equals(orderBean.getOrderType())){
								IPOSApplication.STORE_BEAN.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_PAYBANK);
							}else{
								IPOSApplication.STORE_BEAN.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_MERC);
							}
							IPOSApplication.STORE_BEAN.orderBean.setCmpayOrderId(orderBean.getCmpayOrderId());
							IPOSApplication.STORE_BEAN.orderBean.setOrderDate(orderBean.getOrderDate());
							IPOSApplication.STORE_BEAN.orderBean.setTxnAmt(orderBean.getTxnAmt());
							Global.debug("订单1="+IPOSApplication.STORE_BEAN.orderBean);
							wakeActivityByInvoked();
						}else if (orderBean.getOrderSessionId() != null){	
							
							// When only a session id is present, SWT and "I" are kept and every
							// other type becomes MERC.
							if(Global.CONSTANTS_ORDERTYPE_SWT.equals(orderBean.getOrderType())){
								IPOSApplication.STORE_BEAN.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_SWT);
							}else if("I".equals(orderBean.getOrderType())){
								IPOSApplication.STORE_BEAN.orderBean.setOrderType("I");
							}else{
								IPOSApplication.STORE_BEAN.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_MERC);
							}
							IPOSApplication.STORE_BEAN.orderBean.setOrderSessionId(orderBean.getOrderSessionId());
							Global.debug("订单2="+IPOSApplication.STORE_BEAN.orderBean);
							wakeActivityByInvoked();
						}else {
							
							// With neither a server order id nor a session id, the order is first
							// created on the server. onDone then handles the reply and wakes the
							// activity.
							IPOSApplication.STORE_BEAN.orderBean.setOrderType(orderBean.getOrderType());
							//下单
							ProcessManager.getInstance().addProcess(RemoteService.this,
									new CreateOrderReqBean(orderBean), RemoteService.this);
						}
					}
					// None of the routing branches sets a result, so this returns what
					// ResultManager already holds. The create-order outcome arrives later, in
					// onDone.
					result = ResultManager.getInstance().getResult();
				}else{
					resultBean  = new ResultBean("6001");
					ResultManager.getInstance().setResult(resultBean);
					result = ResultManager.getInstance().getResult();
				}
			}
			return result;
		}

		@Override
		public String ssoLogin(String pkgName, String sign, String version) throws RemoteException {
			getWifiMacAddress();

			//查询订单
			ProcessManager.getInstance().addProcess(RemoteService.this,
					new QueryOrderReqBean(orderBean.getOrderSessionId()), RemoteService.this);
			return null;
		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		// Binds only when the intent action equals the fully qualified name of IRemoteService. Any
		// other action gets null, so the bind fails.
		return IRemoteService.class.getName().equals(intent.getAction()) ? mBinder : null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		mCallbacks.kill();
		this.iRemote=null;
		Log.d(RemoteService.class.getName(), "onDestroy");
	}

	/**
	 * Tries three sources in order: the first line printed by cat for wlan0's address file, then
	 * eth0's address file in upper case and cut to 17 characters, then a fixed address. If eth0's
	 * text is shorter than 17 characters, substring throws, strMacAddr stays empty, and the fixed
	 * address is used.
	 */
	public String getMac() {
		String strMacAddr = "";
		// 先读取 wlan0 的地址
		try {
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			String line;
			while ((line = input.readLine()) != null) {
				if (line != null) {
					strMacAddr = line.trim();
					break;
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (strMacAddr == null || "".equals(strMacAddr)) {
			try {
				strMacAddr = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (strMacAddr == null || "".equals(strMacAddr)) {
			strMacAddr = "02:00:00:00:00:00";
		}
		return strMacAddr;
	}

	public static String loadFileAsString(String fileName) throws Exception {
		FileReader reader = new FileReader(fileName);
		String text = loadReaderAsString(reader);
		reader.close();
		return text;
	}

	/**
	 * Appends 4096-character chunks until read returns -1, the end of the stream.
	 */
	public static String loadReaderAsString(Reader reader) throws Exception {
		StringBuilder builder = new StringBuilder();
		char[] buffer = new char[4096];
		int readLength = reader.read(buffer);
		while (readLength >= 0) {
			builder.append(buffer, 0, readLength);
			readLength = reader.read(buffer);
		}
		return builder.toString();
	}

	/**
	 * Asks the caller, through its callback, to start FlashActivity in this package, passing this
	 * process's pid. Nothing happens if no callback is registered.
	 */
	private void wakeActivityByInvoked() {
		// 把本地应用唤醒到前台来
		int pid = android.os.Process.myPid();
		try {
			if(iRemote != null){
				iRemote.startActivity("com.brinofen.ipos2",  "com.brinofen.ipos2.activity.FlashActivity", pid, null);
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Same as wakeActivityByInvoked, but starts JFCLLWebActivity.
	 */
	private void wakeJFCLLActivity() {
		// 把本地应用唤醒到前台来
		int pid = android.os.Process.myPid();
		try {
			if(iRemote != null){
				iRemote.startActivity("com.brinofen.ipos2",  "com.brinofen.ipos2.activity.JFCLLWebActivity", pid, null);
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public boolean onDone(ResponseBean reponseBean) {
		ResultBean resultBean = null;

		boolean ret = true;
		//网络错误
		if(reponseBean.isNetError()){
			resultBean = new ResultBean("1002");
			ResultManager.getInstance().setResult(resultBean);
			// The process ends right after the result is set, so nothing later in this call runs.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		//下单
		else if("801400".equals(reponseBean.getRequestKey())){
			if(reponseBean.isOk()){
				CreateOrderRespbean crob = (CreateOrderRespbean) reponseBean;
				Global.debug("下订单:"+crob);
				IPOSApplication.STORE_BEAN.orderBean= new OrderBean();
				IPOSApplication.STORE_BEAN.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_MERC);
				IPOSApplication.STORE_BEAN.orderBean.setMerName(crob.getMerName());
				IPOSApplication.STORE_BEAN.orderBean.setOrderDate(crob.getOrderCreatedDate());
				IPOSApplication.STORE_BEAN.orderBean.setCmpayOrderId(crob.getOrderNo());
				Global.debug("订单3="+IPOSApplication.STORE_BEAN.orderBean);
				wakeActivityByInvoked();
			}else{
				if(reponseBean.getResponseMsg() != null){
					resultBean = new ResultBean("1001",reponseBean.getResponseMsg());
				}else{
					resultBean = new ResultBean("1001");
				}
				ResultManager.getInstance().setResult(resultBean);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}else{
			ret = false;
		}

		return ret;
	}

	private String getOS(){
		StringBuilder mBuffer = new StringBuilder();
		// For example, release "9" gives "Android_9".
		mBuffer.append("Android" + "_" + Build.VERSION.RELEASE);
		Global.debug(mBuffer.toString());
		return mBuffer.toString();
	
	}
	
	/**
	 * Also stores the Android ID in STORE_BEAN, using "" when it is null. The result has the form
	 * Android_<sdk>-<height>*<width>-<model>. Dashes in the model become underscores so that only
	 * the separators are dashes; SDK 28, a 1920 by 1080 display and model "AB-12" give
	 * "Android_28-1920*1080-AB_12".
	 */
	private String getUA(){
		String ANDROID_ID= Settings.System.getString(getContentResolver(), android.provider.Settings.System.ANDROID_ID);
		IPOSApplication.STORE_BEAN.Android_ID=ANDROID_ID==null?"":ANDROID_ID;
		int sdk=Build.VERSION.SDK_INT;
	   
		WindowManager wm=(WindowManager)this.getSystemService(WINDOW_SERVICE);
		Display display=wm.getDefaultDisplay();
		int h=display.getHeight();
		int w=display.getWidth();
		
		return "Android_" + sdk + "-"+h+"*"+w+"-"+Build.MODEL.replace('-', '_');
	}

}
