/*
 * Asks a server whether a newer build of the app exists, caches the reply, reports the result by
 * local broadcast, and later shows the update dialog and starts the download. checkVersionUpdate
 * posts an XML description of the client and parses the XML reply into mInfo. It stores the reply
 * in the "versionUpgrade" preferences and sends CHECK_SUCCESS or CHECK_FAIL. showUpdateDialog and
 * downloadNewVersion read mInfo from the same singleton and fall back to the cached preferences
 * when its fields are empty. The static helpers at the end only read and write red-dot flags in
 * the "config" preferences file.
 */
package com.cmcc.cmrcs.android.ui.utils.version;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.dialogs.CommomDialog;
import com.cmcc.cmrcs.android.ui.dialogs.VersionUpdateDialog;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.ixvono.common.sysetem.MetYouActivityManager;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import rx.functions.Func1;

/**
 * 版本更新工具类
 * 
 */
public class VersionUpdate {
	// 检查更新结果-有新版本
	public static final int CHECK_HAS_NEWVERSION = 0;
	// 检查更新结果-已经是最新版本
	public static final int CHECK_NO_NEWVERSION = 1;
	// 检查更新结果-强制更新
	public static final int CHECK_FORCE_UPDATE = 2;

	/**
	 * Values for the `from` argument, sent back unchanged in the broadcast extra KEY_FROM.
	 * FROM_DOWNLOAD_DIRECT makes showUpdateDialog skip the dialog, and FROM_HOME makes the
	 * negative button remember the offered version.
	 */
	public static final String FROM_HOME = "from_home";
	public static final String FROM_ABOUT = "from_about";
	public static final String FROM_DOWNLOAD_DIRECT= "from_download_direct";

	/**
	 * Boolean keys in the "config" file behind the red-dot helpers; the two _HINT keys are only
	 * read here, by getSettingVersionStatusHintToSP.
	 */
	public static final String SP_KEY_HAS_NEW_VERSION_SETTING = "setting_has_new_version";
	public static final String SP_KEY_HAS_NEW_VERSION_ABOUT_ME = "about_me_has_new_version";
	public static final String SP_KEY_HAS_NEW_VERSION_CHECK_UPDATE = "check_update_has_new_version";
	public static final String SP_KEY_HAS_NEW_VERSION_SETTING_HINT = "setting_has_new_version_1";
	public static final String SP_KEY_HAS_NEW_VERSION_ABOUT_ME_HINT = "about_me_has_new_version_1";
	public static final String VERSION_GROUP = "version_group";

	private static final String TAG = "VersionUpdate";
	/**
	 * These names serve twice: as the element names matched in the server's XML reply and as keys
	 * for the cached reply in SP_FILE_NAME.
	 */
	public static final String HIGHEST = "highest";
	public static final String COMPATIBLE = "compatible";
	public static final String DESCRIPTION = "desc";
	public static final String INSTALL_URL = "install-uri";
	public static final String APK_ICON_URL = "apk-icon-uri";
	public static final String NOTICE_ICON_URL = "notice-icon-uri";
	public static final String PACKAGE_SIZE = "packet-size";
	public static final String IS_LAST_VERSION = "is-last-version";
	public static final String VERSION_NAME = "version-name";
	public static final String FORCE = "force";
	private static final String DOWNLOADID = "DownLoadID";
	/**
	 * Cache of the last reply that offered a newer version; checkVersionUpdate clears it before
	 * every network request.
	 */
	public static final String SP_FILE_NAME = "versionUpgrade";
	public static final String DOWNLOAD_PATH = File.separator + "andFetion"
			+ File.separator + "update";
	private static final String SP_CONFIG_FILE_NAME = "config";
	public static final String NOT_SHOW_RED_DOT_VERSION = "not_show_red_dot_version";
	/**
	 * Holds NOT_SHOW_DIALOG_VERSION, the highest version the user put off from the home entry,
	 * compared in shouldShowDialog.
	 */
	public static final String SP_FILE_SHOW_NAME = "not_show_dialog_red_dot";
	public static final String NOT_SHOW_DIALOG_VERSION = "not_show_dialog_version";
	public static final String KEY_FROM = "from";

	/**
	 * Last path segment of the install URL, or "v" plus the version name when that segment is
	 * empty; passed to UpdateService as the file name.
	 */
	private String mDownloadFileName = "";
	/**
	 * Keeps checks from overlapping: set on the calling thread, cleared at the end of the worker
	 * body.
	 */
	private boolean sIsChecking;

	private static final String DEBUG_URL = "http://203.0.113.1:8761/feixin_versionManager/download/liveupdate";//不用
	/**
	 * Default check endpoint, used when the DB parameter "url_scVersionUpdate" is not set.
	 */
	private static final String URL = "http://203.0.113.2:8080/feixin_versionManager/download/liveupdate";
	private static VersionUpdate sVersionUpdate = null;

	private long mDownloadId;
	/**
	 * Replaced by a fresh object on every check and null until the first one, so every reader
	 * tests it for null before use.
	 */
	private UpdateInfo mInfo;
	private ProgressDialog mProgressDialog;

	private VersionUpdate() {

	}

	/**
	 * Lazy singleton with double-checked locking; all callers share mInfo, sIsChecking and
	 * mProgressDialog through this one instance.
	 */
	public static VersionUpdate getInstance() {

		if (sVersionUpdate == null) {
			synchronized (VersionUpdate.class) {
				if (sVersionUpdate == null) {
					sVersionUpdate = new VersionUpdate();
				}
			}
		}
		return sVersionUpdate;
	}

	/**
	 * 判断是否需要更新
	 *
	 * @param context
	 */
	private boolean needToUpdate(Context context) {
		// Reports true only when the server's highest version code parses as a non-negative number
		// above the installed code. Example: installed 120 and highest "125" gives true. A highest
		// of "" or "abc" leaves -1 and gives false.
		boolean needToUpdate = false;
		if (null != mInfo) {
			int versionCode = getVersionCode(context);
			Long hightest = -1L;
			try {
				hightest = Long.parseLong(mInfo.highest);
			} catch (NumberFormatException e) {
				Log.d(TAG, "NumberFormatException hightest=" + mInfo.highest);
				Log.d(TAG, e.toString());
			}
			if (hightest >= 0 && versionCode < hightest) {
				LogF.i(TAG,"--------当前不是最新版本");
				needToUpdate = true;
			}else{
				LogF.i(TAG,"--------已经是最新版本");
			}
		}
		return needToUpdate;
	}

	/**
	 * 下载最新版本
	 *
	 * @param context
	 */
	private void downloadNewVersion(Context context) {
		// Works even without a fresh check, because each value comes from mInfo first and from the
		// cached preferences second.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SP_FILE_NAME, Context.MODE_PRIVATE);
		String url;
		if (null != mInfo && !TextUtils.isEmpty(mInfo.installUri)) {
			url = mInfo.installUri;
		} else {
			url = sharedPreferences.getString(INSTALL_URL, "");
		}

		Log.d(TAG, "downloadNewVersion() url : #" + url +"#");
		// The URL is trimmed before testing, and the "http" prefix test also accepts "https" URLs;
		// anything else shows the failure toast and starts nothing.
		url = url.trim();
		if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
			BaseToast.makeText(context,
					context.getString(com.cmic.module_base.R.string.new_version_download_defail), Toast.LENGTH_SHORT).show();
			return;
		}
		String[] strArray = url.split("/");
		mDownloadFileName = "";
		if (strArray.length > 0) {
			mDownloadFileName = strArray[strArray.length - 1];
		}
		if (TextUtils.isEmpty(mDownloadFileName)) {
			String versionName;
			if (null != mInfo && !TextUtils.isEmpty(mInfo.versionName)) {
				versionName = mInfo.versionName;
			} else {
				versionName = sharedPreferences.getString(VERSION_NAME, "");
			}
			// Example: a versionName of "6.2" gives the file name "v6.2".
			mDownloadFileName = "v" + versionName;
		}

		// Catching Exception also covers a null mInfo or a missing size, so in either case the
		// service receives -1 for an unknown size.
		Long pakcageSize = null;
		try {
			pakcageSize = Long.parseLong(mInfo.pakcageSize);
		}catch (Exception e) {
			e.printStackTrace();
		}
		UpdateService.startUpdateService(context, url, mDownloadFileName, pakcageSize != null ? pakcageSize : -1);
	}

	/**
	 * 检测新版本入口，结果广播标志：0-有新版本，1-已经是最新版本，2-强制更新
	 *
	 * @param context
	 * @param from
	 */
	public void checkVersionUpdate(final Context context, final String from) {

		// Every outcome is reported as a broadcast rather than a return value; the SIM, login and
		// network failures are broadcast at once on the calling thread.
		final SharedPreferences sharedPreferences = context
				.getSharedPreferences(SP_FILE_NAME,
						Context.MODE_PRIVATE);

		String loginNumber = getLoginNumber(context);
		Log.d(TAG, "login number : " + loginNumber);
		// 检测sim卡状态
		if(!isSimCardReady(context) || TextUtils.isEmpty(loginNumber)){
			onCheckFail(context, null, from);
			return;
		}
		// 检测网络状态
		if (!AndroidUtil.isNetworkConnected(context)) {
			Log.d(TAG, "network not connected");
			onCheckFail(context, null, from);
			return;
		}

		// A second call while a check is running returns silently and sends no broadcast of its
		// own.
		if (sIsChecking) {
			return;
		}
		sIsChecking = true;

		//清除历史的固定存储位置SP文件信息
		sharedPreferences.edit().clear().commit();

		// The function body does blocking network I/O and parsing, and it is handed to
		// RxAsyncHelper.runInThread; its return value is not used.
		new RxAsyncHelper<String>("")
				.runInThread(new Func1<String, String>() {

					@Override
					public String call(String s) {
						mInfo = new UpdateInfo();

						final String url = (String)SharePreferenceUtils.getDBParam(context,"url_scVersionUpdate",
								URL);
						Log.d(TAG,"url from sharepreference = "+url);
						Log.d(TAG, "url = " + url);
						String currentVerName = getVersionName(context);
						int currentVersionCode = getVersionCode(context);
						// 进行联网检测
						String phone = Build.MODEL;// 手机型号
						String phoneSystem = Build.VERSION.RELEASE;// 手机系统版本
						String softSystem = "Android" + phoneSystem;// 手机系统名称

						// 获取登录用户名
						String loginNumber = getLoginNumber(context);
						// The stored login number is normalised by NumberUtils.getNumForStore
						// before it goes into the request.
						loginNumber = NumberUtils.getNumForStore(loginNumber);


						// Example body: <config><client type="Android13" version="120" model
						// ="Pixel"/><user mobile="..."/></config>, where version is the installed
						// version code.
						StringBuffer body = new StringBuffer();
						body.append("<config>");
						body.append("<client");
						body.append(" type=\"" + softSystem + "\"");
						body.append(" version=\"" + currentVersionCode + "\"");
						body.append(" model =\"" + phone + "\"");
						body.append("/>");
						body.append("<user mobile=\"" + loginNumber + "\"");
						body.append("/>");
						body.append("</config>");

						HttpURLConnection connection = null;
						try {
							// The connection is wrapped by the instrumentation agent; only a
							// 5-second connect timeout is set here.
							connection = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url).openConnection());
							connection.setConnectTimeout(5 * 1000);
							connection.setRequestMethod("POST");
							connection.setDoOutput(true);
							connection.setRequestProperty("Accept", "*/*");
							connection.setRequestProperty("Content-Type",
									"text/xml");
							connection.setRequestProperty("Charset", "UTF-8");
							connection.setRequestProperty("Accept-Language", "en");
							connection.setRequestProperty("Content-Length", ""
									+ body.toString().getBytes().length);
							connection.getOutputStream().write(
									body.toString().getBytes("UTF-8"));
							connection.connect();
							Log.d(TAG, "request url = " + url);
							Log.d(TAG, "request body = " + body.toString());
							Log.d(TAG,
									"response code = "
											+ connection.getResponseCode());
							// Only HTTP 200 gets parsed; any other code ends in the failure
							// broadcast.
							if (connection.getResponseCode() == 200) {
								InputStream is = connection.getInputStream();
								if (is != null) {
									Log.d(TAG, "conn.getInputStream() is ok");
									// 进行解析
									mInfo.highest = mInfo.compatible = "";
									XmlPullParser parser = XmlPullParserFactory
											.newInstance().newPullParser();
									parser.setInput(is, "UTF-8");
									int eventType = parser.getEventType();
									// Pull loop: at each start tag, a known name reads its element
									// text with nextText and other tags are skipped. Matching is
									// by name alone, so nesting depth does not matter and a
									// repeated tag keeps its last value.
									while (eventType != XmlPullParser.END_DOCUMENT) {
										// 元素名称
										String tagName = parser.getName();
										switch (eventType) {
											case XmlPullParser.START_TAG:
												if (HIGHEST.equals(tagName)) {
													mInfo.highest = parser
															.nextText();
													Log.i(TAG,
															"mHighest is "
																	+ mInfo.highest);
												} else if (COMPATIBLE
														.equals(tagName)) {
													mInfo.compatible = parser
															.nextText();
													Log.i(TAG,
															"mCompatible is "
																	+ mInfo.compatible);
												} else if (DESCRIPTION
														.equals(tagName)) {
													mInfo.desc = parser.nextText();
													Log.i(TAG, "mDesc is "
															+ mInfo.desc);
												} else if (INSTALL_URL
														.equals(tagName)) {
													mInfo.installUri = parser
															.nextText();
													Log.i(TAG,
															"mInstallUri is "
																	+ mInfo.installUri);
												} else if (APK_ICON_URL
														.equals(tagName)) {
													mInfo.apkIconUri = parser
															.nextText();
													Log.i(TAG,
															"mApkIconUri is "
																	+ mInfo.apkIconUri);
												} else if (NOTICE_ICON_URL
														.equals(tagName)) {
													mInfo.noticeIconUri = parser
															.nextText();
												} else if (PACKAGE_SIZE
														.equals(tagName)) {
													mInfo.pakcageSize = parser
															.nextText();
													Log.i(TAG,
															"mPakcageSize is "
																	+ mInfo.pakcageSize);
												} else if (VERSION_NAME
														.equals(tagName)) {
													mInfo.versionName = parser
															.nextText();
													Log.i(TAG,
															"versionName is "
																	+ mInfo.versionName);
												} else if (FORCE.equals(tagName)) {
													mInfo.force = parser
															.nextText();
													Log.i(TAG,
															"is force"
																	+ mInfo.force);
												}
												break;
											case XmlPullParser.END_TAG:
												break;
											default:
												break;
										}
										eventType = parser.next();
									}
									Long hightest = -1L;
									try {
										hightest = Long.parseLong(mInfo.highest);
									} catch (NumberFormatException e) {
										LogF.i(TAG, "NumberFormatException hightest="
												+ mInfo.highest);
										LogF.i(TAG, e.toString());
									}
									// Same rule as needToUpdate: the full reply is cached only
									// when it offers a newer code; otherwise only
									// IS_LAST_VERSION=true is written.
									if (hightest >= 0
											&& currentVersionCode < hightest) {
										Log.d(TAG,"--------当前不是最新版本");
										sharedPreferences
												.edit()
												.putString(HIGHEST,
														mInfo.highest)
												.putString(COMPATIBLE,
														mInfo.compatible)
												.putString(DESCRIPTION,
														mInfo.desc)
												.putString(INSTALL_URL,
														mInfo.installUri)
												.putString(APK_ICON_URL,
														mInfo.apkIconUri)
												.putString(NOTICE_ICON_URL,
														mInfo.noticeIconUri)
												.putString(PACKAGE_SIZE,
														mInfo.pakcageSize)
												.putString(VERSION_NAME,
														mInfo.versionName)
												.putBoolean(IS_LAST_VERSION,
														false)
												.putString(FORCE, mInfo.force)
												.commit();
									} else {
										sharedPreferences.edit()
												.putBoolean(IS_LAST_VERSION,
														true).commit();
										Log.d(TAG,"--------已经是最新版本");
									}
									// 当前版本小于服务器最高版本
									if (needToUpdate(context)) {
										// 需要更新则发送检查成功广播
										Intent intent = new Intent(
												"com.cmcc.cmrcs.android.action.CHECK_SUCCESS");
										// The intent flags carry the result code: 2 when force is
										// exactly "1", 0 for an optional update, and 1 below for
										// no update, matching the CHECK_ constants.
										if (mInfo.force != null
												&& mInfo.force.equals("1")) {
											intent.setFlags(2);
										}else{
											intent.setFlags(0);
										}
										Bundle bundle = new Bundle();
										bundle.putString(KEY_FROM, from);
										// Example: installed name "6.1.0" and highest "125" give
										// the group "6.1.0_125".
										String newVersionGroup = currentVerName + "_" + mInfo.highest;
										bundle.putString(VERSION_GROUP,newVersionGroup );
										intent.putExtras(bundle);
										LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
									} else {
										// 不需要更新
										Intent intent = new Intent(
												"com.cmcc.cmrcs.android.action.CHECK_SUCCESS");
										intent.setFlags(1);
										Bundle bundle = new Bundle();
										bundle.putString(KEY_FROM, from);
										intent.putExtras(bundle);
										LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
									}
								}else{
									Log.d(TAG, "conn.getInputStream() = null");
									onCheckFail(context, null, from);
								}
							}else{
								onCheckFail(context, null, from);
							}
						} catch (MalformedURLException e) {
							Log.d(TAG, e.getMessage());
							onCheckFail(context, e, from);
						} catch (SocketTimeoutException e) {
							Log.e(TAG,
									"VersionUpdateUitl checkVersionUpdate SocketTimeoutException "
											+ e);
							onCheckFail(context, e, from);
						} catch (IOException e) {
							Log.d(TAG, e.getMessage());
							onCheckFail(context, e, from);
						} catch (XmlPullParserException e) {
							Log.d(TAG, e.getMessage());
							onCheckFail(context, e, from);
						}finally {
							if(connection != null) {
								connection.disconnect();
							}
						}
						// Reached after success and after every caught exception, which lets the
						// next call run a new check.
						sIsChecking = false;
						return null;
					}
				})
				.subscribe();
	}

	/**
	 * 检查版本失败
	 * @param context
	 * @param e
	 */
	private void onCheckFail(Context context, Exception e, String from) {
		// Only `from` goes into the intent; the exception argument is not used.
		Intent intent = new Intent("com.cmcc.cmrcs.android.action.CHECK_FAIL");
		Bundle bundle = new Bundle();
		bundle.putString(KEY_FROM, from);
		intent.putExtras(bundle);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 获取当前版本
	 *
	 * @param context
	 * @return
	 */
	private String getVersionName(Context context) {
		// Stays "1" if the package lookup fails.
		String verName = "1";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			verName = info.versionName;
			Log.d(TAG, "current version name is " + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}

	/**
	 * 获取当前版本code
	 *
	 * @param context
	 * @return
	 */
	private int getVersionCode(Context context) {
		// Stays 1 if the package lookup fails, which makes almost any server version look newer.
		int versionCode = 1;
		Log.d(TAG, "getVersionCode");
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			versionCode = info.versionCode;
			Log.d(TAG, "current version code is " + info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取当前登录账号信息
	 *
	 * @param xxContext
	 * @return
	 */
	private String getLoginNumber(Context xxContext) {
		// Reads "login_account" from the "login_info" parameter store and returns "" when it is
		// absent, which checkVersionUpdate treats as not logged in.
		String loginNumber = (String) SharePreferenceUtils.getDBParam("login_info", xxContext,
				"login_account", "");
		return loginNumber;
	}

	private boolean isSimCardReady(Context context){
		TelephonyManager tm = (TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE);
		// Any SIM state other than READY, including absent or locked, counts as not ready.
		return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * 发现新版本，显示弹出框，提示用户更新
	 */
	public void showUpdateDialog(final Context context, final String from, final boolean isForce) {
		// The direct-download entry skips the dialog and starts downloading with whatever mInfo or
		// the cache holds.
		if(from.equals(FROM_DOWNLOAD_DIRECT)){
			downloadNewVersion(context);
			LogF.d(TAG,"from browser ,so download");
			return;
		}
		final SharedPreferences sharedPreferences = context.getSharedPreferences(
				SP_FILE_NAME, Context.MODE_PRIVATE);
		String verName;
		if (null != mInfo && !TextUtils.isEmpty(mInfo.versionName)) {
			verName = mInfo.versionName;
		} else {
			verName = sharedPreferences.getString(VERSION_NAME, "");
		}
		
		// The negative button reads "later" for an optional update and "exit" for a forced one.
		String remindLater = "以后再说";
		// 强制升级则取消按钮为退出
		if (isForce) {
			remindLater = "退出";
		}
		// 弹框描述
		String desc = "";
		if (null != mInfo) {
			desc = mInfo.desc;
		}
		// No dialog is shown over an Activity that is finishing or destroyed; a non-Activity
		// context skips this test.
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
				return;
			}
		}
		VersionUpdateDialog tipsDialog = new VersionUpdateDialog(
				context, verName, desc);
		// A forced dialog cannot be dismissed with back or an outside touch, so the only ways out
		// are update or exit.
		if (isForce) {
			tipsDialog.setCancelable(false);
		}
		tipsDialog.setPositiveName("立即更新");
		tipsDialog.setNegativeName(remindLater);
		tipsDialog.setOnPositiveClickListener(new CommomDialog.OnClickListener() {

			@Override
			public void onClick() {
				// For a forced update, a non-cancelable spinner stays on screen while
				// UpdateService downloads; it is kept in mProgressDialog.
				if (isForce) {
					mProgressDialog = new ProgressDialog(context);
					mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setMessage(context.getString(com.cmic.module_base.R.string.fource_download_hint));
					mProgressDialog.show();
				}
				downloadNewVersion(context);
			}

		});

		tipsDialog.setOnNegativeClickListener(new CommomDialog.OnClickListener() {

			@Override
			public void onClick() {
				// 如果是强制升级则杀掉进程
				if (isForce) {
					MetYouActivityManager.getInstance().killSelfProcess();
				} else if (FROM_HOME.equals(from)){
					String highest = null != mInfo ? mInfo.highest : context.getSharedPreferences(
							SP_FILE_NAME, Context.MODE_PRIVATE).getString(HIGHEST, "");
					SharedPreferences sharedPreferences = context.getSharedPreferences(
							SP_FILE_SHOW_NAME, Context.MODE_PRIVATE);
					sharedPreferences.edit().putString(NOT_SHOW_DIALOG_VERSION, highest).commit();
				}
			}
		});
		tipsDialog.show();
	}

	/**
	 * 获取是否需要显示升级弹框标志
	 * @param context
	 * @return
	 */
	public boolean shouldShowDialog(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SP_FILE_SHOW_NAME, Context.MODE_PRIVATE);
		// The default "0" means nothing has been put off yet. Returns false when there is no
		// parsed highest. Example: "125" was put off, so a new highest of "125" gives false and
		// "126" gives true.
		String lastVision = sharedPreferences.getString(NOT_SHOW_DIALOG_VERSION, "0");
		if (null != mInfo && !TextUtils.isEmpty(mInfo.highest)) {
			return lastVision.compareTo(mInfo.highest) != 0;
		}
		return false;
	}

	/**
	 * Raw text of the reply elements, still unparsed; a field stays null when its element is
	 * missing.
	 */
	public class UpdateInfo {
		public String highest;
		public String compatible;
		public String desc;
		public String installUri;
		public String apkIconUri;
		public String noticeIconUri;
		public String pakcageSize;
		public String versionName;
		public String force;// 1:强制更新

	}


	/**
	 * Stores the group string from the CHECK_SUCCESS extra in the "config" file;
	 * getVersionGroupToSP returns "" when none is stored.
	 */
	public static void updateVersionGroupToSP(String versionGroup){

		MyApplication.getAppContext()
				.getSharedPreferences(SP_CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit()
				.putString(VersionUpdate.VERSION_GROUP, versionGroup)
				.commit();
	}

	public static String getVersionGroupToSP(){

		return MyApplication.getAppContext()
				.getSharedPreferences(SP_CONFIG_FILE_NAME, Context.MODE_PRIVATE)
				.getString(VersionUpdate.VERSION_GROUP, "");
	}

	/**
	 * 更新头像红点控制SP文件记录
	 * @param show
	 */
	public static void updateVersionStatusToSP(boolean show){

		// true sets the settings, about-me and check-update flags plus the tab red-dot parameter;
		// false clears only the check-update flag and leaves the other two as they were.
		SharedPreferences.Editor mEditor = MyApplication.getAppContext()
				.getSharedPreferences(SP_CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit();

		if(show) {
			mEditor.putBoolean(VersionUpdate.SP_KEY_HAS_NEW_VERSION_SETTING, show);
			mEditor.putBoolean(VersionUpdate.SP_KEY_HAS_NEW_VERSION_ABOUT_ME, show);
		}
		mEditor.putBoolean(VersionUpdate.SP_KEY_HAS_NEW_VERSION_CHECK_UPDATE, show).commit();

		LogF.i(TAG, "update meFragment red dot from version update,show:" + show);
		if (show){
			SharePreferenceUtils.setParam(MyApplication.getAppContext(), "key_red_dot_tab_new_show", true);
		}
	}


	/**
	 * 清除设置项红点控制版本改变SP文件记录
	 */
	public static void clearSettingVersionStatusHintToSP(){

		MyApplication.getAppContext()
				.getSharedPreferences(SP_CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(VersionUpdate.SP_KEY_HAS_NEW_VERSION_SETTING, false)
				.commit();
	}

	public static boolean getSettingVersionStatusHintToSP(){

		// Defaults to true when the hint key has never been written.
		boolean status = MyApplication.getAppContext()
				.getSharedPreferences(SP_CONFIG_FILE_NAME, Context.MODE_PRIVATE)
				.getBoolean(VersionUpdate.SP_KEY_HAS_NEW_VERSION_SETTING_HINT, true);

		return status;
	}

	/**
	 * 更新设置项红点控制版本SP文件记录
	 * @param show
	 */
	public static void updateSettingVersionStatusToSP(boolean show){

		MyApplication.getAppContext()
				.getSharedPreferences(SP_CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(VersionUpdate.SP_KEY_HAS_NEW_VERSION_SETTING, show)
				.commit();
	}

	/**
	 * 获取设置项红点控制版本SP文件记录
	 */

	public static boolean getSettingVersionStatusToSP(){

		// Defaults to false, so no red dot shows before any update has been recorded.
		boolean status = MyApplication.getAppContext()
				.getSharedPreferences(SP_CONFIG_FILE_NAME, Context.MODE_PRIVATE)
				.getBoolean(VersionUpdate.SP_KEY_HAS_NEW_VERSION_SETTING, false);

		return status;
	}

	/**
	 * 更新头像红点控制版本SP文件记录
	 * @param show
	 */
	public static void updateAboutMeVersionStatusToSP(boolean show){

		MyApplication.getAppContext()
				.getSharedPreferences(SP_CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(VersionUpdate.SP_KEY_HAS_NEW_VERSION_ABOUT_ME, show)
				.commit();
	}


	/**
	 * Does nothing, and its getter below always returns false.
	 */
	public static void clearAboutMeVersionStatusHintToSP(){
	}

	public static boolean getAboutMeVersionStatusHintToSP(){
		return false;
	}

	/**
	 * 获取头像版本控制版本SP文件记录
	 */

	public static boolean getAboutMeVersionStatusToSP(){

		boolean status = MyApplication.getAppContext()
				.getSharedPreferences(SP_CONFIG_FILE_NAME, Context.MODE_PRIVATE)
				.getBoolean(VersionUpdate.SP_KEY_HAS_NEW_VERSION_ABOUT_ME, false);

		return status;
	}

	/**
	 *  更新手动检测更新红点控制版本SP文件记录
	 * @param show
	 */
	public static void updateCheckUpdateVersionStatusToSP(boolean show){

		MyApplication.getAppContext()
				.getSharedPreferences(SP_CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(VersionUpdate.SP_KEY_HAS_NEW_VERSION_CHECK_UPDATE, show)
				.commit();
	}

	/**
	 * 获取手动检测更新红点控制版本SP文件记录
	 */

	public static boolean getCheckUpdateVersionStatusToSP(){

		// Reads the same flag that updateVersionStatusToSP always writes, so it reflects the
		// latest call of either setter.
		boolean status = MyApplication.getAppContext()
				.getSharedPreferences(SP_CONFIG_FILE_NAME, Context.MODE_PRIVATE)
				.getBoolean(VersionUpdate.SP_KEY_HAS_NEW_VERSION_CHECK_UPDATE, false);

		return status;
	}

}
