/*
 * Wraps the native Mtc client's account setup and registration behind ILoginWrapper, through one
 * shared instance returned by getInstance. init stores the Context that login, relogin, dm and
 * getVersionCode later read, so it has to be called before them. dm opens the account, writes
 * terminal, call, conference, media and messaging settings, starts the client, applies the
 * database and saves the provision. cp submits a token to Mtc_Cp, and login or relogin send a
 * registration request with a flag picked from the network type. Public static timestamps record
 * when each stage began so other code can measure durations.
 */
package com.ixvono.core.juphoonwrapper.impl;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.chinaMobile.MobileAgent;
import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.cmic.module_base.R;
import com.zenrimex.cmcc.app.lemon.MtcCallDb;
import com.zenrimex.cmcc.app.lemon.MtcCli;
import com.zenrimex.cmcc.app.lemon.MtcCliCfg;
import com.zenrimex.cmcc.app.lemon.MtcCliDb;
import com.zenrimex.cmcc.app.lemon.MtcConfDb;
import com.zenrimex.cmcc.app.lemon.MtcCp;
import com.zenrimex.cmcc.app.lemon.MtcCpDb;
import com.zenrimex.cmcc.app.lemon.MtcImDb;
import com.zenrimex.cmcc.app.lemon.MtcMedia;
import com.zenrimex.cmcc.app.lemon.MtcNumber;
import com.zenrimex.cmcc.app.lemon.MtcProf;
import com.zenrimex.cmcc.app.lemon.MtcProfDb;
import com.zenrimex.cmcc.app.lemon.MtcProvDb;
import com.ixvono.business.logic.BusinessGlobalLogic;
import com.ixvono.business.logic.BusinessLoginLogic;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.juphoonwrapper.ILoginWrapper;

public class ZenrimexLoginWrapper implements ILoginWrapper {

	private static final String TAG = "ZenrimexLoginWrapper";
	private static final boolean DEBUG = true;
	private Context mContext;
	/**
	 * Created lazily on the first getInstance call and then shared, so the Context given to init
	 * is seen by every caller.
	 */
	private static ZenrimexLoginWrapper zenrimexLoginInterface;
	private Application application;
	/**
	 * DMStartTime and ZTEStartTime hold SystemClock.elapsedRealtime values, which are monotonic
	 * and include deep sleep; CMCCStartTime holds wall-clock milliseconds, so the two kinds must
	 * not be subtracted from each other.
	 */
	public static long DMStartTime;
	public static long ZTEStartTime;
	public static long CMCCStartTime;
	public static long CMCCElapseTime;
	public static long DMElapseTime;

	// 悠数据统计用的DM流程起止时间
	public static long DMStartTime_youshu;
	public static long DMEndTime_youshu;

	/**
	 * 单例
	 */
	public static ZenrimexLoginWrapper getInstance() {
		if (zenrimexLoginInterface == null) {
			zenrimexLoginInterface = new ZenrimexLoginWrapper();
		}
		return zenrimexLoginInterface;
	}

	@Override
	public void login(String userName, String password) {
		LogF.i("ZenrimexLoginWrapper", "发起注册");
		Log.d(TAG, String.format("login: %s", userName));

		int signResult = 0;

		// Needs mContext, so init must already have run.
		String netWorkType = AndroidUtil.getNetWorkType(mContext);
		//1. 判断当前手机的网络接入模式;
		if("WIFI".equals(netWorkType)) {
			LogF.i("ZenrimexLoginWrapper","login NetWorkType:" + "WIFI");
			// Only the exact string "WIFI" selects 256; any other type, including a null result,
			// takes the else branch and passes 0 as the first argument of Mtc_CliLogin.
			signResult = 256;
		} else {
			LogF.i("ZenrimexLoginWrapper","login NetWorkType:" + "PS");
			signResult = 0;
		}

		// Taken just before the native call, so a duration computed from it also covers the login
		// request itself.
		ZTEStartTime = SystemClock.elapsedRealtime(); 

		int ret = MtcCli.Mtc_CliLogin(signResult, null);
		// Only a zero return counts as a started request; every other value goes to the failure
		// branch.
		if(ret == 0) {
			LogF.e(TAG,"登录发起成功"+"login onCpOkLoginSip---ret:"+ret);
			// A successful start clears any error action left on BusinessLoginLogic by an earlier
			// attempt.
			BusinessLoginLogic.getInstence().setErrorAction(null);
		} else {
			LogF.e(TAG,"登录发起失败"+"login onCpOkLoginSip---ret:"+ret);
			// On failure the app is sent action 1001 with loginState 0 and loginStateCode -1
			// through sendMsgToApp.
			Bundle bundle = new Bundle();
			bundle.putInt("action", 1001);
			bundle.putInt("loginState", 0);
			bundle.putInt("loginStateCode", -1);
			BusinessGlobalLogic.getInstantce().sendMsgToApp(bundle);
		}

	}

	@Override
	public String getLoginedUser() {
		// Read from the native client database on each call; this class keeps no copy.
		return MtcCliDb.Mtc_CliDbGetUserName();
	}

	@Override
	public int getLoginState() {
		return MtcCli.Mtc_CliGetRegState();

	}

	@Override
	public void relogin() {
		// Uses the same WIFI-to-256 rule as login, but records no start time and sends no failure
		// message; the return code is only logged.
		int signResult=0;
        String netWorkType = AndroidUtil.getNetWorkType(mContext);

        //1. 判断当前手机的网络接入模式;
        if("WIFI".equals(netWorkType)){
        	signResult= 256;
        }else{
        	signResult= 0;
        }

        int ret = MtcCli.Mtc_CliRelogin(signResult, null);
        LogF.e(TAG,"relogin"+" Mtc_CliRelogin---ret:"+ret);
	}

	@Override
	public void logout() {
		MtcCli.Mtc_CliClose();
	}

	@Override
	public void init(Context context) {
		// Kept for later use by login, relogin, dm and getVersionCode.
		mContext = context;
	}

	@Override
	public void dm(String username, String password, String imei,
			String imsi, String token) {

		LogF.i(TAG, "发起DM");
		LogF.i(TAG, "----dm---"+" account:"+username+" imei:"+imei+" imsi:"+imsi);
		// The open result is only logged, so setup continues even when it is nonzero.
		int openResult = MtcCli.Mtc_CliOpen(username);
		LogF.i(TAG, "----open acount---"+" account:"+username+" openResult:"+openResult);
		// 5 * 1000 * 1000 gives 5,000,000 as the log file size limit.
		MtcCliCfg.Mtc_CliCfgSetLogFileSize(5 * 1000 * 1000);

		MtcProvDb.Mtc_ProvDbSetCliVendor("andFetion");
		// The versionName from getVersionCode, or "1.0.0" when the package lookup throws.
		MtcProvDb.Mtc_ProvDbSetCliVer(getVersionCode() + "");
		MtcProvDb.Mtc_ProvDbSetTmnlVendor(Build.MANUFACTURER);
		MtcProvDb.Mtc_ProvDbSetTmnlModel(Build.MODEL);
		// MtcNumber objects act as out-parameters that the Get calls fill in.
		MtcNumber audioKbpsHi = new MtcNumber();
		MtcNumber audioKbpsLo = new MtcNumber();
		MtcNumber videoKbpsHi = new MtcNumber();
		MtcNumber videoKbpsLo = new MtcNumber();
		MtcCallDb.Mtc_CallDbGetVideoArsParm(audioKbpsHi, audioKbpsLo, videoKbpsHi, videoKbpsLo);
		MtcNumber videoResolutionW = new MtcNumber();
		MtcNumber videoResolutionH = new MtcNumber();
		MtcCallDb.Mtc_CallDbGetVideoResolution(videoResolutionW, videoResolutionH);
		MtcNumber sesstmrInfoType = new MtcNumber();
		MtcNumber sesstmrInfoLen = new MtcNumber();
		MtcNumber sesstmrInfoMinLen = new MtcNumber();
		MtcNumber minTmrLen = new MtcNumber();
		MtcCallDb.Mtc_CallDbGetSessTmrInfo(sesstmrInfoType, sesstmrInfoLen, sesstmrInfoMinLen, minTmrLen);

		MtcCliCfg.Mtc_CliCfgSetCmccExtRegCap(12);
		MtcCliCfg.Mtc_CliCfgSetRegCap(7);
		MtcImDb.Mtc_ImDbSetAllowedSmsType(1);
		MtcImDb.Mtc_ImDbSetSupInactive(true);

		MtcCliCfg.Mtc_CliCfgSetCmccExtRegCap(13);
		MtcCliCfg.Mtc_CliCfgSetCmccExtRegCap(9);
		MtcCliCfg.Mtc_CliCfgSetCmccExtRegCap(10);
		
		MtcCliCfg.Mtc_CliCfgSetRegSrvType(6);
		MtcCliCfg.Mtc_CliCfgSetRegCap(21);
		MtcCliCfg.Mtc_CliCfgSetRegCap(20);
		MtcCliDb.Mtc_CliDbSetChatBotVer("#=1");
		// Defaults to true when no "message_receipt" value is stored.
		boolean status = (Boolean) SharePreferenceUtils.getDBParam(mContext, "message_receipt", true);
		LogF.d(TAG, "dm account = "+username+"status = "+status);
		// num is only used for logging; for example "+86123" becomes "123", while a username
		// without the prefix is kept unchanged.
		String num = username;
		if (username.startsWith("+86")){                         
		    num = username.substring(3);
		}
		LogF.d(TAG, "dm account = "+num +"  account = "+username);
		// All three delivery-report requests are on only when both conditions hold; if either is
		// false, all three are off. Both branches save the provision so the choice is stored.
		if (status && PhoneUtils.localNumIsCMCC()) {
			LogF.d(TAG, "isCMCCAccount and OPEN");
			/** 本机为移动号码且开启了消息回执时，才开启送达报告请求，否则一律关闭 **/
			MtcImDb.Mtc_ImDbSetSendDeliSuccReqEnable(true);
			MtcImDb.Mtc_ImDbSetSendDeliFailReqEnable(true);
			MtcImDb.Mtc_ImDbSetSendDeliFwdReqEnable(true);
			MtcProf.Mtc_ProfSaveProvision();
		}else{
			LogF.d(TAG, "isNotCMCCAccount and CLOSE");
			MtcImDb.Mtc_ImDbSetSendDeliSuccReqEnable(false);
			MtcImDb.Mtc_ImDbSetSendDeliFailReqEnable(false);
			MtcImDb.Mtc_ImDbSetSendDeliFwdReqEnable(false);
			MtcProf.Mtc_ProfSaveProvision();
		}

		// The client is started after the settings above are saved; the settings written after
		// this line are applied later by Mtc_CliDbApplyAll.
		int ret = MtcCli.Mtc_CliStart();
		LogF.e(TAG,"----MtcCli.Mtc_CliStart: ret="+ret);
		LogF.i(TAG, "----currentThread name="+Thread.currentThread().getName());

		MtcCliDb.Mtc_CliDbSetRegNoDigest(false);// 开启数字签名
		MtcProvDb.Mtc_ProvDbSetImei("");// IMEI
		MtcCpDb.Mtc_CpDbSetImsi("");// IMSI
		MtcProfDb.Mtc_ProfDbSetCpEnable(true);
		MtcCliDb.Mtc_CliDbSetLocalIp("0.0.0.0");

		MtcCliDb.Mtc_CliDbSetRoamType(1);

		MtcConfDb.Mtc_ConfDbSetMaxPartpCount(9);//最大参会人数
		MtcConfDb.Mtc_ConfDbSetMaxImageCount(8);
		MtcConfDb.Mtc_ConfDbSetConfAppId("34");
		MtcMedia.Mtc_MdmAnSetBitrateMode((short) (2 + 1));
		MtcMedia.Mtc_MdmAnSetSendBitrateMode((short) (2 + 1));

		// The DM server address comes from the R.string.url_dm resource.
		String dmurl = mContext.getString(R.string.url_dm);
		LogF.i(TAG , "  dmurl:"+dmurl);
		MtcCpDb.Mtc_CpDbSetSrvAddr(dmurl);

		MtcProvDb.Mtc_ProvDbSetTmnlType("APP");

		// An empty username skips setting the MSISDN and the auth password.
		if (!TextUtils.isEmpty(username)) {
			String msisdn = username;
			MtcCpDb.Mtc_CpDbSetMsisdn(msisdn);
			MtcCliDb.Mtc_CliDbSetAuthPass(password);
		}

		MtcCallDb.Mtc_CallDbSetMdmEnable(false);
		MtcCallDb.Mtc_CallDbSetResolutionControl(false);
		MtcCallDb.Mtc_CallDbSetVideoFecType(2);

		// Applies the database values set above, then saves the provision.
		MtcCliDb.Mtc_CliDbApplyAll();
		MtcProf.Mtc_ProfSaveProvision();

		MtcProvDb.Mtc_ProvDbSetChnnlId(MyApplication.getAppMetaData(MyApplication.getAppContext(), "MTA_CHANNEL"));

		//悠数据：记录DM流程开始时间
		CMCCStartTime = System.currentTimeMillis();
		// The DM start is recorded both as wall-clock time and as elapsedRealtime at the very end
		// of setup.
		DMStartTime_youshu = SystemClock.elapsedRealtime();
		// The analytics event is sent only when INCLUDE_YOUSHU is set.
		if (MyApplication.INCLUDE_YOUSHU) {
			MobileAgent.onEvent(MyApplication.getAppContext(),"DM_Initiate" );
		}
	}

	@Override

	public void cp(String token) {
		// A return of -1 is treated as failure and reported through onRcsCpCbCpFailed(0, -1); any
		// other id counts as success.
		int cpId = MtcCp.Mtc_Cp(2, token);
		LogF.i(TAG, "----MtcCp.Mtc_Cp: cpId="+cpId);
		if(cpId==-1){
			BusinessLoginLogic.getInstence().onRcsCpCbCpFailed(0,-1);
		}else {
			// Set only on success, so a failed cp leaves the previous DMStartTime in place.
			DMStartTime = SystemClock.elapsedRealtime();
			LogF.i(TAG, "DM发起成功");
		}
	}

	public String getVersionCode() {
		// Fallback that is returned when getPackageInfo or a later step throws.
		String s = "1.0.0";
		try {
			PackageManager packageManager = mContext.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);

			s = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

}
