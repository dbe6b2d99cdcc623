/*
 * Bootstraps the SDK. It builds a directory tree under a data root and publishes the paths in
 * static fields, loads the native libraries, looks up a license, and configures and starts the
 * native client. initSDKDirs must run before initSDK, because Mtc_CliInit is given
 * RCS_PROFILE_DIR. On every call, initSDK applies configuration and registers the client, CP and
 * ZMF callbacks. The message, call, capability and profile callbacks, module registration and
 * client init run only until one pass succeeds and sets mInited. The mContainMsg and mContainVoip
 * switches decide which callback groups are registered.
 */
package com.zenrimex.rcs.jrsdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zenrimex.cmcc.app.avatar.ZpandTimer;
import com.zenrimex.cmcc.app.lemon.MtcCli;
import com.zenrimex.cmcc.app.lemon.MtcCliCfg;
import com.zenrimex.cmcc.app.lemon.MtcCliHelper;
import com.zenrimex.cmcc.app.lemon.MtcModCmcc;
import com.zenrimex.cmcc.app.lemon.MtcProvDb;
import com.zenrimex.cmcc.app.zmf.ZmfAudio;
import com.zenrimex.cmcc.app.zmf.ZmfVideo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class MtcInternal {

    private static String TAG = MtcInternal.class.getSimpleName();

    /**
     * Static paths filled by initSDKDirs and initCacheDir; they stay null until those methods have
     * run.
     */
    public static String RCS_DATA_DIR;
    public static String RCS_PROFILE_DIR;
    public static String RCS_CACHE_DIR;
    public static String RCS_CERT_DIR;
    public static String RCS_ALL_LOG_DIR;
    public static String RCS_LOGIN_LOG_DIR;
    public static String RCS_CRASH_DIR;
    public static String RCS_RECORD_DIR;
    public static String RCS_TEMP_FILE_DIR;
    public static String RCS_DOWNLOAD_DIR;
    public static String RCS_THUMBNAIL_DIR;

    /**
     * Lazily created single instance returned by getInstance.
     */
    private static MtcInternal sInternal;

    static MtcInternal getInstance() {
        if (sInternal == null) {
            sInternal = new MtcInternal();
        }
        return sInternal;
    }

    /**
     * 语音开关
     */
    private boolean mContainVoip = true;

    /**
     * 消息开关
     */
    private boolean mContainMsg = true;


    /**
     * 初始化标志
     */
    private boolean mInited = false;

    /**
     * Creates productRoot under dataRoot with profiles/cert, log/login, log/crash, record,
     * download and temp/thumbnails below it. For example, "/sdcard" and "app" give RCS_DATA_DIR
     * "/sdcard/app" and RCS_THUMBNAIL_DIR "/sdcard/app/temp/thumbnails". An empty or null dataRoot
     * returns false and leaves all fields unchanged.
     */
    boolean initSDKDirs(String dataRoot, String productRoot) {
        if (TextUtils.isEmpty(dataRoot)) {
            return false;
        } else {
            RCS_DATA_DIR = dataRoot + "/" + productRoot;
            File dataFile = new File(RCS_DATA_DIR);
            dataFile.mkdirs();

            RCS_PROFILE_DIR = RCS_DATA_DIR + "/profiles";
            File profileFile = new File(RCS_PROFILE_DIR);
            profileFile.mkdirs();

            RCS_CERT_DIR = RCS_PROFILE_DIR + "/cert";
            File certFile = new File(RCS_CERT_DIR);
            certFile.mkdirs();

            RCS_ALL_LOG_DIR = RCS_DATA_DIR + "/log";
            File logFile = new File(RCS_ALL_LOG_DIR);
            logFile.mkdirs();

            RCS_LOGIN_LOG_DIR = RCS_ALL_LOG_DIR + "/login";
            File loginLogFile = new File(RCS_LOGIN_LOG_DIR);
            loginLogFile.mkdirs();

            RCS_CRASH_DIR = RCS_ALL_LOG_DIR + "/crash";
            File crashLogDir = new File(RCS_CRASH_DIR);
            crashLogDir.mkdirs();

            RCS_RECORD_DIR = RCS_DATA_DIR + "/record";
            File recordFile = new File(RCS_RECORD_DIR);
            recordFile.mkdirs();

            RCS_DOWNLOAD_DIR = RCS_DATA_DIR + "/download";
            File downloadFile = new File(RCS_DOWNLOAD_DIR);
            downloadFile.mkdirs();

            RCS_TEMP_FILE_DIR = RCS_DATA_DIR + "/temp";
            File tempFileFile = new File(RCS_TEMP_FILE_DIR);
            tempFileFile.mkdirs();

            RCS_THUMBNAIL_DIR = RCS_TEMP_FILE_DIR + "/thumbnails";
            File RCS_THUMBNAIL_FILE = new File(RCS_THUMBNAIL_DIR);
            // Only the thumbnail directory decides the result, since the other mkdirs results are
            // ignored. mkdirs returns false when the directory already exists, so the exists check
            // lets repeated calls still return true.
            if (RCS_THUMBNAIL_FILE.mkdirs()) {
                return true;
            }
            if(RCS_THUMBNAIL_FILE.exists()) {
                return true;
            }

        }

        return false;
    }


    /**
     * The path is stored even if creation fails; returns true when the directory exists or mkdirs
     * creates it.
     */
    boolean initCacheDir(String mCacheDir) {
        RCS_CACHE_DIR = mCacheDir;
        File file = new File(RCS_CACHE_DIR);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    /**
     * load library
     */
    boolean loadLibrary() {
        // Loads only on devices reporting armeabi-v7a as the primary or secondary ABI, in the
        // order breakpad, zvs, zmf, lemon. Any other ABI returns false with nothing loaded.
        if (Build.CPU_ABI.equals("armeabi-v7a") || Build.CPU_ABI2.equals("armeabi-v7a")) {
            System.loadLibrary("breakpad");
            System.loadLibrary("zvs");
            System.loadLibrary("zmf");
            System.loadLibrary("lemon");
        } else {
            return false;
        }
        return true;
    }

    boolean existsLicenseInAsset(JRClientParam.InitSDK param) {
        // look for the license in the asset folder
        AssetManager am = param.context.getAssets();
        try {
            // A missing asset throws IOException, which is printed, and the method returns false.
            InputStream is = am.open("license.sign");
            if (is != null) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    boolean existsLicenseInFiles(JRClientParam.InitSDK param) {
        // Looks for license.sign directly inside the app's internal files directory.
        String fieldDir = param.context.getFilesDir().getAbsolutePath();
        String licensePath = fieldDir + "/license.sign";
        File licenseFile = new File(licensePath);
        return licenseFile.exists();
    }

    boolean initSDK(Context context, String logDir, String profileDir, String licensePath, String tmnlType,
            String aesKey) {

        // File encryption is turned off on every call; an AES key is applied only when a non-empty
        // one is given.
        MtcCliCfg.Mtc_CliCfgSetFileEncrypt(false);

        if (!TextUtils.isEmpty(aesKey)) {
            Log.e("JRLog", "initSDK: aesKey set");
            MtcCliCfg.Mtc_CliCfgSetAesKey(aesKey);
        }

        // set the path of license
        MtcCliCfg.Mtc_CliCfgSetLicenseFileName(licensePath);

        // 设置日志路径
        MtcCliCfg.Mtc_CliCfgSetLogDir(logDir);
        // Login logs go to a Login subfolder of the given logDir.
        MtcCliCfg.Mtc_CliCfgSetLoginLogDir(logDir+"/Login");

        // zmf
        MtcCliCfg.Mtc_CliCfgSetContext(context);
        ZpandTimer.init(context, MtcUtils.getAppName(context));
        ZmfAudio.initialize(context);
        ZmfVideo.initialize(context);

        // Client callback
        MtcClientCallback.getInstance().init();
        MtcCpCallback.getInstance().init();
        MtcZmfCallback.getInstance().init();


        // Guards the one-time part of initialization, so that callbacks are not registered twice
        // once a pass has succeeded.
        if (!mInited) {
            if (mContainMsg) {
                MtcImCallback.getInstance().init(context);
                MtcImCmccCallback.getInstance().init(context);
                MtcGsCallback.getInstance().init();
                MtcImFHttpCallback.getInstance().init();
            }

            if (mContainVoip) {
                MtcCallCallback.getInstance().init(context);

            }

            // 能力交换
            MtcCapCallback.getInstance().init();


            MtcProfileCallback.getInstance().init();

            MtcCliHelper.initialize(context, MtcUtils.getAppName(context));

            // A nonzero result returns false with mInited still false, so the next initSDK call
            // repeats this whole block, including the callback registrations.
            if (0 != MtcModCmcc.Mtc_ModCmcc_Register()) {
                return false;
            }

            if (0 != MtcCli.Mtc_CliInit(RCS_PROFILE_DIR)) {
                return false;
            }

            //是否设置铃音静音
            if(MtcProvDb.Mtc_ProvDbGetRingMute()){
                MtcProvDb.Mtc_ProvDbSetRingMute(false);
            }

            if(!TextUtils.isEmpty(tmnlType)){
                Log.e("JRLog", "initSDK: tmnlType: " + tmnlType);
                MtcProvDb.Mtc_ProvDbSetTmnlType(tmnlType);
            }
            JRLog.printf(TAG+"INIT SUCCEED");
            // Set only after module registration and client init have both returned 0.
            mInited = true;
        }

        return true;
    }

}
