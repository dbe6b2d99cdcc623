/*
 * Performs one-time setup of the native Mtc SDK and records the outcome as a result code. The
 * public init calls the private init, which checks the CPU ABI and loads the native libraries and
 * the audio and video modules. It then creates the directories and sets the log path, installs the
 * license file, starts the timer, registers the module and initializes the client with the profile
 * folder. Each failing step stores its negative code in result and returns false at once; only a
 * full run sets RESULT_SUCCESS. hasInit reports a flag that this class only ever sets to true.
 */
package com.ixvono.core.juphoonwrapper.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.chinamobile.app.utils.CommonUtils;
import com.zenrimex.cmcc.app.avatar.ZpandTimer;
import com.zenrimex.cmcc.app.lemon.MtcCli;
import com.zenrimex.cmcc.app.lemon.MtcCliCfg;
import com.zenrimex.cmcc.app.lemon.MtcCliHelper;
import com.zenrimex.cmcc.app.lemon.MtcModCmcc;
import com.zenrimex.cmcc.app.lemon.MtcProvDb;
import com.zenrimex.cmcc.app.lemon.MtcUtil;
import com.zenrimex.cmcc.app.zmf.ZmfAudio;
import com.zenrimex.cmcc.app.zmf.ZmfVideo;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.juphoonwrapper.ISdkInitWrapper;
import com.ixvono.core.util.LoadZenrimexSoLib;

import java.io.File;

/**
 * 初始化mtc sdk 单例
 */

public class ZenrimexSdkInitWrapper implements ISdkInitWrapper{
	/**
	 * Private so that instances come only from getInstance.
	 */
	private ZenrimexSdkInitWrapper(){}
	private static final String TAG = "ZenrimexSdkInitWrapper";
	private static ZenrimexSdkInitWrapper zenrimexSdkInitWrapper;
	/**
	 * Result codes: 0 means not attempted, negative values mark the step that failed, and 901
	 * means success.
	 */
	public static final int RESULT_NONE = 0; // 初始化未进行

	public static final int RESULT_SDK_FLODER_CREATE_ERROR = -903; // 初始化过程中获取mtc数据文件夹出错

	public static final int RESULT_LICENSE_EXPIRED = -902; // license文件过期

	public static final int RESULT_CPU_NOT_SUPPORTED = -901; // CPU不支持


	public static final int RESULT_UNSATISFIED_LINK_ERROR = -904; // so库加载错误

	public static final int RESULT_INIT_ERROR = -905; // Mtc_CliInit失败

	public static final int RESULT_DOWNLOAD_LICENSE_ERROR = -906;

	public static final int RESULT_GET_DEVICEID_ERROR = -907;

	public static final int RESULT_SUCCESS = 901; // 成功
	/**
	 * result is overwritten by each attempt, while success only ever changes from false to true.
	 */
	private int result = RESULT_NONE;
	private boolean success = false;

	public static ZenrimexSdkInitWrapper getInstance(){
		if (zenrimexSdkInitWrapper == null){
			zenrimexSdkInitWrapper = new ZenrimexSdkInitWrapper();
		}
		return zenrimexSdkInitWrapper;

	}

	@Override
	public boolean init(Context context, String mainDirName) {
		LogF.i(TAG, "---mtcsdk正在初始化---");
		// Always passes true, so the license file is configured on every call through this path.
		boolean isSuccess = init(context,mainDirName,true);
		if (isSuccess){
			success = true;
		}
		LogF.i(TAG,"初始化菊风Sdk,isSuccess="+isSuccess);
		return isSuccess;

	}

	@Override
	public boolean hasInit() {
		return success;
	}

	public int getInitResult() {
		return result;
	}

	private boolean init(Context context, String mainDirName,
						 boolean isPublicVer) {
		// uptimeMillis excludes deep sleep; it is used only for the elapsed-time log lines.
		long start = SystemClock.uptimeMillis();
		LogF.i(TAG, "MtcSdk init state:" +result);

		// 这一步验证的是当前应用运行的手机，mtc是否支持使用（与手机版本和license无关）

		if (!Build.CPU_ABI.equals("armeabi-v7a")
				&& !Build.CPU_ABI2.equals("armeabi-v7a")) {
			// Reached only when neither ABI field is "armeabi-v7a"; for example CPU_ABI "x86" with
			// CPU_ABI2 "" fails here before any library is loaded.
			result = RESULT_CPU_NOT_SUPPORTED;
			LogF.e(TAG, "MtcSdk init load lib fail  sResult: " + result
					+ " RESULT_CPU_NOT_SUPPORTED:" + RESULT_CPU_NOT_SUPPORTED);
			return false;
		}
		// Only UnsatisfiedLinkError is caught; any other throwable from loading propagates to the
		// caller.
		try {
			LoadZenrimexSoLib.loadJuphoonso();
			ZmfAudio.initialize(context);
			ZmfVideo.initialize(context);
			LogF.e(TAG,"MtcDelegate init load lib ok");
		} catch (UnsatisfiedLinkError err) {
			result = RESULT_UNSATISFIED_LINK_ERROR;
			return false;
		}

		LogF.e(TAG,"MtcSdk->initialize SDK environment  expends time("+(SystemClock.uptimeMillis()-start)+")ms");

		String dataDir =  FileUtil.getDataDir(context);

		// A null data directory stops setup before any SDK directory is created.
		if (dataDir == null) {
			result = RESULT_SDK_FLODER_CREATE_ERROR;
			LogF.e(TAG,"MtcSdk init dataDir is null");
			return false;
		}
		// Log and SDK folders go under external storage/mainDirName, while profiles stay under the
		// internal data directory.
		FileUtil.initSDKDirs(context, Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +  mainDirName,mainDirName);
		LogF.e(TAG,"MtcSdk->FileUtil.initSDKDirs  expends time("+(SystemClock.uptimeMillis()-start)+")ms");

		// 获取mtc 内核文件夹地址
		String MTC_DATA_PATH = dataDir + "/" + mainDirName;
		// With mainDirName "app", profiles resolve to <dataDir>/app/profiles and logs resolve to
		// <external storage>/app/log.
		String MTC_PROFILE_PATH = MTC_DATA_PATH + "/profiles";
		String MTC_LOG_PATH =Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +mainDirName+"/log";

		LogF.e(TAG, "菊风Log输出路径--MTC_LOG_PATH:" + MTC_LOG_PATH);
		MtcCliCfg.Mtc_CliCfgSetLogDir(MTC_LOG_PATH);
		// The log directory and the context are set before the license, timer and module steps.
		MtcCliCfg.Mtc_CliCfgSetContext(context);

		if (isPublicVer) {
			configLicense(context,context.getFilesDir().getAbsolutePath());
		}

		//初始化定时器
		ZpandTimer.init(context, mainDirName);

		
		//注册CMCC模块 
		int iret = MtcModCmcc.Mtc_ModCmcc_Register();
        // Any nonzero registration return is recorded as RESULT_LICENSE_EXPIRED.
        if (iret != 0) {
            result = RESULT_LICENSE_EXPIRED;
            LogF.d(TAG, "Mtc_ModCmcc_Register Failed");
            MtcUtil.Mtc_AnyLogErrStr(TAG, "Mtc_ModCmcc_Register Failed");
            
            return false;
        }

		// 使用profile文件夹初始化客户端
		if (MtcCli.Mtc_CliInit(MTC_PROFILE_PATH) != 0) {
			// Set when Mtc_CliInit on the profile path returns nonzero; the helper below is then
			// never initialized.
			result = RESULT_INIT_ERROR;
			LogF.e(TAG,MTC_PROFILE_PATH + " MtcSdk init MtcCli.Mtc_CliInit(MTC_PROFILE_PATH) != MtcCommonConstants.ZOK");
			return false;
		}

		MtcCliHelper.initialize(context,mainDirName);
		LogF.e(TAG,"MtcSdk init MtcCliHelper.initialize time("+(SystemClock.uptimeMillis()-start)+")ms");

		// Ring mute is cleared only when it is currently on.
		if(MtcProvDb.Mtc_ProvDbGetRingMute()){
			MtcProvDb.Mtc_ProvDbSetRingMute(false);//来电铃声默认不静音
		}
		// Reached only after every step above has passed.
		result = RESULT_SUCCESS;
		return true;
	}

	private static void configLicense(Context context,String SDPath) {
		MtcCliCfg.Mtc_CliCfgSetContext(context);
		// The license lives in the app's internal files directory.
		String licenseFile = SDPath+"/license.sign";
		MtcCliCfg.Mtc_CliCfgSetLicenseFileName(licenseFile);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String appVersion = CommonUtils.getAppVersion(context);
		// The asset is copied when the stored "version" differs from the app version (it defaults
		// to "" on the first run) or when the file is missing. commit writes the new version
		// synchronously, so the next run skips the copy.
		if(!appVersion.equals(pref.getString("version", ""))||
				!new File(licenseFile).exists()) {
			CommonUtils.saveAssetFile(context,"license.sign",licenseFile);
			pref.edit().putString("version", appVersion).commit();
		}
	}
}
