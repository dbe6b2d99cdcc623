/*
 * Receives login and registration callbacks from the client layer through one lazily created
 * shared instance, and most callbacks only write log lines. Registration state changes and
 * authentication indications go to the BusinessLoginLogic instance fetched in the constructor.
 * Login duration is measured across two calls: mtcCliCbBeforeLogin stores a start stamp in a
 * public static field, and mtcCliCbRegStatChanged later stores the time elapsed since then. The
 * before-login callback must therefore run first for that duration to mean anything.
 */
package com.ixvono.business.listener;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.chinaMobile.MobileAgent;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.zenrimex.cmcc.app.lemon.MtcCliDb;
import com.zenrimex.cmcc.app.lemon.MtcUtil;
import com.ixvono.business.logic.BusinessLoginLogic;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexLoginWrapper;
import com.ixvono.core.listener.LoginCallbackListener;

/**
 * 实现登录的监听
 */
public class BusinessLoginCbListener implements LoginCallbackListener{
	private static final String TAG = "BusinessLoginCbListener";
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static BusinessLoginCbListener mBusinessLoginCbListener = null;
	private BusinessLoginLogic mBusinessLoginLogic;
	public static long LoginStartTime_youshu;
	/**
	 * Holds a duration rather than a timestamp: if the start stamp was 1000 and the state change
	 * arrives at 3500, this becomes 2500 ms.
	 */
	public static long LoginEndTime_youshu;
	private BusinessLoginCbListener() {
		mBusinessLoginLogic = BusinessLoginLogic.getInstence();
	}

    /**
     * The method is synchronized, so two threads calling it first at the same time still get a
     * single instance.
     */
    public synchronized static BusinessLoginCbListener getInstance() {
    	if (null == mBusinessLoginCbListener) {
    		mBusinessLoginCbListener = new BusinessLoginCbListener();
    	}
    	return mBusinessLoginCbListener;
    }
    
    @Override
    public void mtcCliCbRegOk() {
        LogF.e(TAG, "mtcCliCbRegOk");
        MtcUtil.Mtc_AnyLogDbgStr(TAG, "mtcCliCbRegOk");
    }

    @Override
    public void mtcCliCbRegFailed(int dwStatCode) {
        LogF.e(TAG, "mtcCliCbRegFailed---dwStatCode:" + dwStatCode);
        MtcUtil.Mtc_AnyLogDbgStr(TAG, "mtcCliCbRegFailed");
    }

    @Override
    public void mtcCliCbServLoginOk() {
        LogF.e(TAG, "mtcCliCbServLoginOk");
        
        //登录中兴服务器的耗时统计
        long ZTEMistiming = SystemClock.elapsedRealtime() -ZenrimexLoginWrapper.ZTEStartTime;
        // Only meaningful if the wrapper's start stamp was also taken from
        // SystemClock.elapsedRealtime.
        LogF.d(TAG, "登录中兴服务器耗时:" + ZTEMistiming +" ms");
        MtcUtil.Mtc_AnyLogDbgStr(TAG, "mtcCliCbServLoginOk登录中兴服务器耗时:" + ZTEMistiming +" ms");
        
        // The group HTTP server address is written to the client database again on every
        // successful server login.
        MtcCliDb.Mtc_CliDbSetGrpHttpServAddr("ndm.messaging.example");
    }

	@Override
	public void mtcCliCbLclLoginOk() {
		LogF.e(TAG, "mtcCliCbLclLoginOk");

		MtcUtil.Mtc_AnyLogDbgStr(TAG, "mtcCliCbLclLoginOk");
	}

	@Override
	public void mtcCliCbLoginFailed(int dwStatCode) {
		LogF.e(TAG, "mtcCliCbLoginFailed dwStatCode: " + dwStatCode);
	}

	@Override
	public void mtcCliCbRefreshOk(boolean bActive, boolean bChanged) {
		LogF.e(TAG, "mtcCliCbRefreshOk:  bActive: " + bActive + " bChanged:" + bChanged);
	}

	@Override
	public void mtcCliCbRefreshFailed(boolean bActive, int dwStatCode) {
		LogF.e(TAG, "mtcCliCbRefreshFailed:  bActive: " + bActive + " dwStatCode:" + dwStatCode);
	}

	@Override
	public void mtcCliCbLclLogout() {
		LogF.e(TAG, "mtcCliCbLclLogout");
	}

	@Override
	public void mtcCliCbServLogout(boolean bActive, int dwStatCode, int dwExpires) {
		LogF.i(TAG, "mtcCliCbServLogout  bActive: " + bActive + " dwStatCode: " + dwStatCode + " dwExpires: " + dwExpires);
	}

	@Override
	public void mtcCliCbRegStatChanged(int iRegStat, int dwStatCode) {
		LogF.i(TAG, "mtcCliCbRegStatChanged  iRegStat:" + iRegStat + " dwStatCode:" + dwStatCode);
		// Recomputed on every state change, so it keeps the time measured at the latest change,
		// not the first one.
		LoginEndTime_youshu = SystemClock.elapsedRealtime() - LoginStartTime_youshu;
		// This is the only callback whose registration state and status code are passed on to the
		// business logic.
		mBusinessLoginLogic.onRcsCliCbRegStatChanged(iRegStat, dwStatCode);
	}
	
	@Override
	public void mtcCliCbBeforeLogin() {
		LogF.i(TAG, "mtcCliCbBeforeLogin before login");
		LoginStartTime_youshu = SystemClock.elapsedRealtime();  //获取开机到当前所经过的时钟时间(毫秒)
		// The analytics event is sent only when the application flag enables it; the start stamp
		// above is always recorded.
		if (MyApplication.INCLUDE_YOUSHU) {
			MobileAgent.onEvent(MyApplication.getAppContext(), "login_Initiate");
		}
	}
	
	@Override
	public void mtcCliCbAuthInd(int iAuthType, int iRegId, String pcNonce) {
		LogF.e(TAG, "mtcCliCbAuthInd iAuthType: " + iAuthType + "---iRegId: " + iRegId +"---pcRand:" + pcNonce +"---pcAutn:" + pcNonce);
		
		// Every authentication indication is treated as an invalid password, whatever the auth
		// type or id.
		mBusinessLoginLogic.onRcsPasswordInvalid();
	}
	
	/**
	 * The action 1001 bundle goes to the app and is also stored as the pending error action.
	 */
	private void notifyLoginStateToApp(int iRegStat, int dwStatCode) {
		Bundle b = new Bundle();
		b.putInt("action", 1001);
		b.putInt("loginState", iRegStat);
		b.putInt("loginStateCode", dwStatCode);
		
		mBusinessLoginLogic.sendMsgToApp(b);
		BusinessLoginLogic.getInstence().setErrorAction(b);
	}
	
	/**
	 * Only the action code is sent here, with no state or status code.
	 */
	private void notifyPasswordInvalid(){
		Bundle bundle = new Bundle();
		bundle.putInt("action", 9);
		
		mBusinessLoginLogic.sendMsgToApp(bundle);
		BusinessLoginLogic.getInstence().setErrorAction(bundle);
	}
	
	/**
	 * 发送一个广播
	 * @param intent
	 */
	private void sendBroadcast(Intent intent) {
		mBusinessLoginLogic.sendBroadcast(intent);
	}
}
