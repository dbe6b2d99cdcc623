/*
 * Records analytics events and BI log lines for the SMS features and uploads them as JSON-RPC
 * requests. Events go straight to MobileAgent.onEvent through a single-thread executor, each after
 * a sleep. ReportRecord lines are appended by saveLog to numbered files, whose write index and
 * upload index live in AppPrefs. A Timer started by startTimer calls timerTask, which writes a
 * periodic active record and, when enough time has passed or finished files are waiting, calls
 * sendBigLog. sendBigLog posts the file at the upload index and, on a non-empty "result", deletes
 * it and advances the index. File reads, writes and the reset that follows an upload all
 * synchronize on the shared lockObject.
 */
package com.chinamobile.aisms.adaction;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.chinaMobile.agent.MobileAgent;
import com.chinamobile.aisms.core.AISMSManager;
import com.chinamobile.aisms.core.common.ReportRecord;
import com.chinamobile.aisms.netconfig2.NetConfig;
import com.chinamobile.aisms.netconfig.NetConfigDao;
import com.chinamobile.aisms.lib.logger.Logger;
import com.chinamobile.aisms.sdk.MessageData;
import com.chinamobile.aisms.smsparsing.SmsParseResult;
import com.chinamobile.aisms.smsparsing.entity.Template;
import com.chinamobile.aisms.util.CryptoUtil;
import com.chinamobile.aisms.util.DeviceInfo;
import com.chinamobile.aisms.util.SdkFileUtil;
import com.chinamobile.aisms.util.HttpUtil;
import com.chinamobile.aisms.util.LogWriter;
import com.chinamobile.aisms.util.SmsHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A lazily created singleton holds the timer; nearly all state is static, so every instance shares
 * the lists, maps and thresholds.
 */
@NBSInstrumented
public class BiLogManager {
    /**
     * Set once by getInstance using double-checked locking; volatile makes the published instance
     * visible to other threads.
     */
    private static volatile BiLogManager biLogDataManager = null;
    /**
     * One thread, so events queued by sendEvent and sendEventDelayed run one after another, and
     * each one's sleep also delays every event queued behind it.
     */
    private static ExecutorService sendExecutorService = Executors.newFixedThreadPool(1);
    /**
     * Every event name below ends with this suffix, so all names carry the SDK version tag from
     * PrefsStore.
     */
    private static final String appSuffix = PrefsStore.sdkVersionTag + "_mcontact_dxjx_hfxRCS_sdk_android";
    public static final String smsOkEvent = "SMS_ok_" + appSuffix;
    public static final String smsNotOkEvent = "SMS_not_ok_" + appSuffix;
    public static final String smsPermissionOkEvent = "SMS_permission_ok_" + appSuffix;
    public static final String smsPermissionNokEvent = "SMS_permission_nok_" + appSuffix;
    public static final String smsOkVerificationEvent = "SMS_ok_verification_" + appSuffix;
    public static final String mpOkEvent = "MP_ok_" + appSuffix;
    public static final String mpNotOkEvent = "MP_not_ok_" + appSuffix;
    public static final String mpNameOkEvent = "MP_NAME_ok_" + appSuffix;
    public static final String mpNameNotOkEvent = "MP_NAME_not_ok_" + appSuffix;
    public static final String mpClickEvent = "MP_click_" + appSuffix;
    public static final String mpOkMail139Event = "MP_ok" + appSuffix + "_Mail139";
    public static final String mpOkHeliuyanEvent = "MP_ok_" + appSuffix + "_Heliuyan";
    public static final String adOkEvent = "AD_ok_" + appSuffix;
    public static final String adNotOkEvent = "AD_not_ok_" + appSuffix;
    public static final String adClickEvent = "AD_click_" + appSuffix;
    public static final String cardClickEvent = "CARD_click_" + appSuffix;
    public static final String cardClickMail139Event = "CARD_click_" + appSuffix + "_Mail139";
    public static final String mpClickLowerEvent = "mp_click_" + appSuffix;
    public static final String mpShowOkEvent = "mp_show_ok_" + appSuffix;
    public static final String mpShowNotOkEvent = "mp_show_not_ok_" + appSuffix;
    public static final String adClickLowerEvent = "ad_click_" + appSuffix;
    public static final String adShowEvent = "ad_show_" + appSuffix;
    public static final String templateParseOkEvent = "template_parse_ok_" + appSuffix;
    public static final String templateParseNotOkEvent = "template_parse_not_ok_" + appSuffix;
    public static final String portParseOkEvent = "port_parse_ok_" + appSuffix;
    public static final String portParseNotOkEvent = "port_parse_not_ok_" + appSuffix;
    public static final String activeEvent = "active_" + appSuffix;
    /**
     * Starts from ServerConfig.testMode; the size and interval thresholds follow it only after
     * applyDebugConfig runs.
     */
    public static boolean debugMode = ServerConfig.testMode;
    /**
     * Eight hours in milliseconds (8*60*60*1000 = 28,800,000), which still fits in an int.
     */
    private static int UPLOAD_INTERVAL_DEFAULT = 8 * 60 * 60 * 1000;
    /**
     * Used as a time span: isNeedUpgradeBi compares the milliseconds since the last upload against
     * it.
     */
    private static int MAX_SIZE_SERVER = UPLOAD_INTERVAL_DEFAULT;
    /**
     * Minimum gap between active records written by timerTask, six hours by default.
     */
    public static int INTERVAL_ACTIVE = 6 * 60 * 60 * 1000;
    /**
     * Period of the upload timer, read only when startTimer schedules it.
     */
    public static int TIMERTASK_PERIOD = 2 * 60 * 60 * 1000;
    /**
     * Byte limit for one BI file; saveLog moves to the next file number once a file grows past it.
     */
    private static int MAX_SIZE = 100 * 1024;
    /**
     * Updated by timerTask each time the timer passes the isNeedBiServer gate.
     */
    public static long lastSendTime = 0;
    public static long INTERVAL_SEND_TIME = 9000L;
    /**
     * Lines built by saveLog that wait to be written; the list is cleared only after a successful
     * write, so lines from a failed write are written again with the next record.
     */
    private static List<String> logLists = new ArrayList<>();
    /**
     * Monitor shared by content, contentbi, reset, saveLog and sendBigLog, so that reading,
     * appending and deleting BI files never overlap.
     */
    private static final Boolean lockObject = false;
    private static long logFileSize = 0;
    /**
     * Two threads run saveLog, sendBigLog and sendBigBi work; the file steps among them still run
     * one at a time under lockObject.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(2);
    private static Map<String, Template> dataListMap = new HashMap<>();
    private static Map<String, String> appBagMap = new HashMap<>();
    /**
     * Starts true so the first sendBigLog scans the files directory; sendWifiBi sets it false once
     * a scan finds no "newBi" file, which stops later scans.
     */
    private static boolean wifiBi = true;
    /**
     * Filled by checkBuffer with the phone number while it is empty.
     */
    public static volatile StringBuffer biLogBuffer = new StringBuffer();
    /**
     * Guards a one-time query in sendEventDelayed; the config list is loaded once per process and
     * then reused.
     */
    private static boolean isHasCard = false;
    private static List<NetConfig> listHasCard = new ArrayList<>();
    /**
     * Maps a msgId to the yyyyMMddHHmmss time of its last template_parse report, so parseTemplate
     * can drop repeats; cleared wholesale after 120 entries.
     */
    private static Map<Long, String> mp = new HashMap<>();
    /**
     * Works like mp but is keyed by msgId joined with the ad id, for adShow.
     */
    private static Map<String, String> adCode = new HashMap<>();
    private String[] smsPermissions = {"android.permission.READ_SMS", "android.permission.RECEIVE_SMS"};

    /**
     * The fast path returns the instance without locking; the second null check inside the lock
     * stops two threads that both saw null from creating two instances.
     */
    public static BiLogManager getInstance() {
        if (biLogDataManager == null) {
            synchronized (BiLogManager.class) {
                if (biLogDataManager == null) {
                    biLogDataManager = new BiLogManager();
                }
            }
        }
        return biLogDataManager;
    }

    /**
     * Rewrites the thresholds for the current debugMode: test mode uses 10 KB files, a 3 minute
     * active gap, a 5 minute upload gap and a 10 second timer. Call it before startTimer, because
     * the timer period is read only when scheduling.
     */
    public static void applyDebugConfig() {
        if (debugMode) {
            MAX_SIZE = 10 * 1024;
            INTERVAL_ACTIVE = 3 * 60 * 1000;
            MAX_SIZE_SERVER = 5 * 60 * 1000;
            TIMERTASK_PERIOD = 10 * 1000;
        } else {
            MAX_SIZE = 100 * 1024;
            INTERVAL_ACTIVE = 6 * 60 * 60 * 1000;
            MAX_SIZE_SERVER = UPLOAD_INTERVAL_DEFAULT;
            TIMERTASK_PERIOD = 2 * 60 * 60 * 1000;
        }
    }

    /**
     * Puts the phone number into biLogBuffer once. The unlocked check skips the lock on the common
     * path, and the buffer is re-read under its own monitor so two callers cannot both append;
     * nothing is added when the number is empty.
     */
    private void checkBuffer(Context context) {
        String temp = biLogBuffer.toString();
        String mobile = AppPrefs.getPhoneNumber(context);
        if ((TextUtils.isEmpty(temp) && !TextUtils.isEmpty(mobile))) {
            synchronized (biLogBuffer) {
                temp = biLogBuffer.toString();
                if (TextUtils.isEmpty(temp)) {
                    biLogBuffer.append(mobile);
                }
            }
        }
    }

    /**
     * Queues one MobileAgent event. It returns without queuing when SMS features are disabled or
     * no application context is available.
     */
    public void sendEvent(final Context context, final String firstParam, final String secondParam) {
        String[] companys = {"mcontact_zndx_RCSsr_sdk_android", "mcontact_dxjx_htxl_sdk_android", "normal"};
        for (String company : companys) {
            if ("mcontact_dxjx_hfxRCS_sdk_android".equals(company)) {
                checkBuffer(context);
                break;
            }
        }
        if ("mcontact_dxjx_hfxRCS_sdk_android".equals("mcontact_zndx_samsung_sdk_android")) {
            return;
        }
        if (!AISMSManager.getInstance().isSmsEnabled()) {
            return;
        }
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        // The application context is captured instead of the caller's, so the queued task does not
        // keep an Activity alive while it waits.
        final Context appContext = context.getApplicationContext();
        sendExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (appContext != null) {
                    // Waits one second on the single sender thread, so events queued together
                    // reach MobileAgent at least a second apart; exceptions from onEvent are
                    // printed and the thread carries on.
                    SystemClock.sleep(1000);
                    try {
                        if (appContext != null) {
                            MobileAgent.onEvent(appContext, firstParam, secondParam);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Works like sendEvent, but the wait and an off switch come from the "2012" network config
     * entries: entry 0 equal to "0" drops the event, and entry 1 sets the wait.
     */
    public void sendEventDelayed(final Context context, final String firstParam, final String secondParam) {
        String[] companys = {"mcontact_zndx_RCSsr_sdk_android", "mcontact_dxjx_htxl_sdk_android", "normal"};
        for (String company : companys) {
            if ("mcontact_dxjx_hfxRCS_sdk_android".equals(company)) {
                checkBuffer(context);
                break;
            }
        }
        if ("mcontact_dxjx_hfxRCS_sdk_android".equals("mcontact_zndx_samsung_sdk_android")) {
            return;
        }
        if (!AISMSManager.getInstance().isSmsEnabled()) {
            return;
        }
        // Runs the database query only on the first call; later calls reuse listHasCard even if
        // the stored config changes.
        if (!isHasCard) {
            isHasCard = true;
            listHasCard = NetConfigDao.getInstance(context).queryConfigs("2012");
        }
        boolean hasShutDown = false;
        int interval = 1;
        // Both entries must be present; with fewer than two, the event is sent with the default
        // multiplier of 1.
        if (listHasCard.size() >= 2) {
            String value = listHasCard.get(0).paramContent;
            if (!TextUtils.isEmpty(value)) {
                if (value.equals("0")) {
                    hasShutDown = true;
                }
            }
            String time = listHasCard.get(1).paramContent;
            if (!TextUtils.isEmpty(time)) {
                try {
                    // A non-numeric value throws here, is printed, and leaves interval at 1.
                    interval = Integer.parseInt(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Caps the multiplier: "4" gives 4, but "15" falls back to 1 rather than 10.
                if (interval > 10) {
                    interval = 1;
                }
            }
        }
        if (hasShutDown) {
            return;
        }
        // Two seconds per unit: interval 4 gives an 8000 ms sleep before the event is sent.
        final long delay = 2000 * interval;
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        sendExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (appContext != null) {
                    SystemClock.sleep(delay);
                    try {
                        if (appContext != null) {
                            MobileAgent.onEvent(appContext, firstParam, secondParam);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * saveLog and the upload path both derive names here, so writer and reader agree only while
     * debugMode is unchanged. Index 3 gives BI3.log in the app files directory, or aaa_bi3.txt on
     * external storage in debug mode.
     */
    private String getBiFileName(Context context, int index) {
        return debugMode ? (SdkFileUtil.getExternalStoragePath() + "/aaa_bi" + index + ".txt")
                : context.getFilesDir() + "/BI" + index + ".log";
    }

    private String getDirInsideApk(Context context) {
        String fileList = "";
        fileList += context.getFilesDir();
        return fileList;
    }

    /**
     * Builds the device prefix for logs/upload: SDK version, an empty field, the app tag, app
     * version, phone number, device id, IMSI, Android release, brand and model, each followed by
     * "|". Removing "null" and "NULL" turns missing values into empty fields, and also strips
     * those letters from any value that contains them.
     */
    private String getUploadString(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(PrefsStore.sdkVersion).append("|").append("|")
                .append("mcontact_dxjx_hfxRCS_sdk_android").append("|")
                .append(DeviceInfo.getVersionName(context)).append("|")
                .append(AppPrefs.getPhoneNumber(context)).append("|")
                .append(DeviceInfo.getDeviceUniqueId(context)).append("|")
                .append(DeviceInfo.getImsi(context)).append("|")
                .append(Build.VERSION.RELEASE).append("|")
                .append(DeviceInfo.getBrand()).append("|")
                .append(DeviceInfo.getModel()).append("|").append("");
        String preStreams = sb.toString();
        preStreams = preStreams.replace("null", "");
        preStreams = preStreams.replace("NULL", "");
        return preStreams;
    }

    /**
     * Builds the same prefix as getUploadString but without the empty second field; used for
     * logs/send.
     */
    private String getUploadString2(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(PrefsStore.sdkVersion).append("|")
                .append("mcontact_dxjx_hfxRCS_sdk_android").append("|")
                .append(DeviceInfo.getVersionName(context)).append("|")
                .append(AppPrefs.getPhoneNumber(context)).append("|")
                .append(DeviceInfo.getDeviceUniqueId(context)).append("|")
                .append(DeviceInfo.getImsi(context)).append("|")
                .append(Build.VERSION.RELEASE).append("|")
                .append(DeviceInfo.getBrand()).append("|")
                .append(DeviceInfo.getModel()).append("|").append("");
        String preStream = sb.toString();
        preStream = preStream.replace("null", "");
        preStream = preStream.replace("NULL", "");
        return preStream;
    }

    /**
     * Reads the file at the current upload index and joins its lines with "^|&": lines "a" and "b"
     * become "a^|&b^|&", and cutting the last three characters gives "a^|&b". Returns null when
     * the file is missing or reading fails, and "" when it is empty; either makes sendStr skip the
     * request.
     */
    private String content(Context context) {
        try {
            synchronized (lockObject) {
                String fileStr = null;
                // A non-numeric stored index throws NumberFormatException out of this method.
                int biNumber = (Integer.parseInt(AppPrefs.getBiUploadNumber(context)));
                File file = new File(getBiFileName(context, biNumber));
                //判断文件是否存在
                if (file.exists()) {
                    BufferedReader br = null;
                    try {
                        StringBuilder sb = new StringBuilder();
                        String push = null;
                        br = new BufferedReader(new FileReader(file));
                        while ((push = br.readLine()) != null) {
                            sb.append(push).append("^|&");
                        }
                        if (sb.length() >= 3) {
                            sb.delete(sb.length() - 3, sb.length());
                        }
                        br.close();
                        fileStr = sb.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (br != null) {
                                br.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return fileStr;
            }
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Called after the server accepts an upload. The file is deleted before the upload index
     * advances, so a failed delete leaves the index alone and the same file is sent again.
     */
    private void reset(Context context) {
        synchronized (lockObject) {
            int biNumber = (Integer.parseInt(AppPrefs.getBiUploadNumber(context)));
            File file = new File(getBiFileName(context, biNumber));
            if (file.exists()) {
                if (file.delete()) {
                    AppPrefs.setBiUploadNumber(context, String.valueOf((++biNumber)));
                    AppPrefs.setLastUpgradeDate(context, System.currentTimeMillis());
                    AppPrefs.setLastWifiUpgradeDate(context, System.currentTimeMillis());
                    int biNumber2 = Integer.parseInt(AppPrefs.getBiNumber(context));
                    // Keeps the write index from falling behind the upload index: with both at 3,
                    // uploading BI3 moves the upload index to 4, and if the back band flag is "0"
                    // the write index is raised to 4 so new lines do not go to a file that will
                    // never be read.
                    if (biNumber2 < biNumber && AppPrefs.getBiBackBand(context).equals("0")) {
                        AppPrefs.setBiNumber(context, biNumber + "");
                    }
                }
            }
        }
    }

    /**
     * True while the upload index is behind the write index, meaning at least one finished file is
     * waiting; upload 2 and write 4 means files 2 and 3 are pending.
     */
    private boolean upgrade(Context context) {
        int biUploadNumber = (Integer.parseInt(AppPrefs.getBiUploadNumber(context)));
        int biNumber = Integer.valueOf(AppPrefs.getBiNumber(context));
        return biUploadNumber < biNumber;
    }

    /**
     * Wraps the pending file in a JSON-RPC 2.0 "logs/send" request with a random id sent as a
     * string; both the prefix and the joined lines go through CryptoUtil.encryptDefault. Returns
     * the HTTP body, or null when there is nothing to send.
     */
    private String sendStr(Context context) {
        String result = null;
        JSONObject jsonObject = null;
        int id;
        String contentStr = content(context);
        if (!TextUtils.isEmpty(contentStr)) {
            try {
                jsonObject = new JSONObject();
                jsonObject.put("jsonrpc", "2.0");
                jsonObject.put("method", "logs/send");
                id = new Random().nextInt();
                jsonObject.put("id", id + "");
                JSONObject strParams = new JSONObject();
                //前缀部分
                String pre = getUploadString2(context);
                strParams.put("pre", CryptoUtil.encryptDefault(pre));
                strParams.put("logData", CryptoUtil.encryptDefault(contentStr));
                jsonObject.put("params", strParams);
                // Debug mode also logs the plain prefix and lines, and adds the request length in
                // bytes to a counter in AppPrefs.
                if (debugMode) {
                    Log.d("smslog", "前缀部分：    " + pre + "    日志部分：     " + contentStr);
                    Log.d("smslog", "请求数据：    " + (!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject)));
                    int sendDataLength = (!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject)).getBytes().length;
                    Log.d("smslog", "长度：        " + sendDataLength);
                    AppPrefs.addRequestDataLength(context, Long.valueOf(sendDataLength));
                    Log.d("smslog", "请求的链接：  " + ServerConfig.logUrl);
                    LogWriter.getInstance(context).write("前缀部分：    " + pre + "    日志部分：    " + contentStr);
                    LogWriter.getInstance(context).write("请求数据：    " + (!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject)));
                    LogWriter.getInstance(context).write("请求的链接：  " + ServerConfig.logUrl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = HttpUtil.postJson(ServerConfig.logUrl, (!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject)));
        }
        return result;
    }

    /**
     * An upload is due when the last upload is older than MAX_SIZE_SERVER or finished files are
     * waiting, whichever comes first.
     */
    public boolean isNeedUpgrade(Context context) {
        return isNeedUpgradeBi(context) || upgrade(context);
    }

    private boolean isNeedUpgradeBi(Context context) {
        long lastTime = AppPrefs.getLastUpgradeDate(context);
        long currentTime = System.currentTimeMillis();
        boolean isNeed = isMindHas(lastTime, currentTime, MAX_SIZE_SERVER);
        Logger.i("isUploadNewStaticsLogNeeded--isNeed=" + isNeed);
        return isNeed;
    }

    /**
     * True when more than INTERVAL_ACTIVE milliseconds have passed since the last active record; a
     * stored time of 0 makes it true on first use.
     */
    public boolean isNeedInterval(Context context) {
        long lastTime = AppPrefs.getBiActiveLastTime(context);
        long currentTime = System.currentTimeMillis();
        boolean isNeed = isMindHas(lastTime, currentTime, INTERVAL_ACTIVE);
        Logger.i("isBiActiveWriteNeeded--isNeed=" + isNeed);
        return isNeed;
    }

    /**
     * Integer division means the quotient must reach 2: with time 9000, a gap of 17,999 ms gives 1
     * and returns false, while 18,000 ms gives 2 and returns true.
     */
    private boolean isMoreThan(long lastTime, long currentTime, long time) {
        if ((currentTime - lastTime) / time > 1) {
            return true;
        }
        return false;
    }

    /**
     * The comparison is strictly greater than, so a gap exactly equal to time returns false.
     */
    private boolean isMindHas(long lastTime, long currentTime, long time) {
        if (currentTime - lastTime > time) {
            return true;
        }
        return false;
    }

    /**
     * Synchronized so that two callers do not run the wifi scan and queue uploads at the same
     * moment; the network call itself runs later on executorService.
     */
    public synchronized void sendBigLog(final Context context) {
        if (!AISMSManager.getInstance().isSmsEnabled()) {
            return;
        }
        if (wifiBi) {
            sendWifiBi(context);
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                // Holding lockObject across the request and the reset keeps saveLog from appending
                // to the file between reading it and deleting it. content and reset take the same
                // monitor again, which Java allows for the thread that already holds it.
                synchronized (lockObject) {
                    String result = sendStr(context);
                    if (!TextUtils.isEmpty(result)) {
                        if (debugMode) {
                            Logger.d("smslog", "返回的结果：  " + result);
                            Logger.d("smslog", "返回的长度：  " + result.getBytes().length);
                            AppPrefs.addRequestDataLength(context, Long.valueOf(result.getBytes().length));
                            LogWriter.getInstance(context).write("返回的结果：  " + result);
                        }
                        JSONObject jb = null;
                        try {
                            // Any non-empty "result" counts as success; an empty body, a body
                            // without "result", or unparseable JSON leaves the file and indices
                            // for the next attempt.
                            jb = NBSJSONObjectInstrumentation.init(result);
                            String result1 = jb.optString("result");
                            if (!TextUtils.isEmpty(result1)) {
                                reset(context);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Appends one record to the current BI file on executorService; the timestamp is set here, at
     * write time, rather than when the record was created.
     */
    public void saveLog(final Context context, final ReportRecord log) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lockObject) {
                    if (context == null) {
                        return;
                    }
                    if (log == null) {
                        return;
                    }
                    SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date recordTime = new Date();
                    String timestamp = ft.format(recordTime);
                    log.setTimestamp(timestamp);
                    boolean parseResultPort = true;
                    if (log.getRecordId().equals("template_parse") || log.getRecordId().equals("port_parse")) {
                        parseResultPort = false;
                    }
                    logLists.add(log.buildPipeLine());
                    if (logLists.size() > 0 || parseResultPort) {
                        if (logLists.size() == 0) {
                            return;
                        }
                        StringBuilder biBuild = new StringBuilder();
                        for (int i = 0; i < logLists.size(); i++) {
                            biBuild.append(logLists.get(i)).append("\n");
                        }
                        // The write index is read fresh each time, so a raise made by reset is
                        // picked up by the next record.
                        int biNumber = (Integer.valueOf(AppPrefs.getBiNumber(context)));
                        String fileName = getBiFileName(context, biNumber);
                        File file = new File(fileName);
                        String newBiLog = biBuild.toString();
                        try {
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            // 当前文件过大时写入下一个编号的文件
                            if (file.length() > MAX_SIZE) {
                                biNumber = biNumber + 1;
                                AppPrefs.setBiNumber(context, String.valueOf(biNumber));
                                fileName = getBiFileName(context, biNumber);
                                file = new File(fileName);
                                if (!file.exists()) {
                                    file.createNewFile();
                                }
                            }
                            // Opened in append mode so earlier lines in the same file are kept.
                            FileOutputStream out = new FileOutputStream(file, true);
                            out.write(newBiLog.getBytes());
                            out.flush();
                            out.close();
                            logFileSize = file.length();
                            // Also checked after writing: a 99 KB file that gets 2 KB more ends at
                            // 101 KB, and the index is bumped now, so the next record starts the
                            // next file instead of adding to the oversized one.
                            if (logFileSize > MAX_SIZE) {
                                AppPrefs.setBiNumber(context, String.valueOf(biNumber + 1));
                            }
                            logLists.clear();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * With the 9000 ms setting this returns true only once at least 18 seconds have passed since
     * lastSendTime, because isMoreThan needs a quotient above 1.
     */
    public boolean isNeedBiServer() {
        boolean isOk = isMoreThan(lastSendTime, System.currentTimeMillis(), INTERVAL_SEND_TIME);
        return isOk;
    }

    /**
     * Runs on the caller's thread: lists the app files directory and hands every file whose name
     * contains "newBi" to sendBigBi, one upload task each.
     */
    private void sendWifiBi(final Context context) {
        File file = new File(getDirInsideApk(context));
        if (file.isDirectory()) {
            String[] filelist = file.list();
            boolean packageHasNewBi = false;
            for (int i = 0; i < filelist.length; i++) {
                String biPath = filelist[i];
                File f = new File(file.getPath(), biPath);
                if (f.getName().contains("newBi")) {
                    packageHasNewBi = true;
                    final File finalF = f;
                    sendBigBi(context, finalF);
                }
            }
            wifiBi = packageHasNewBi;
        }
    }

    /**
     * Uploads one file and deletes it only after a non-empty "result"; unlike sendBigLog it
     * touches no indices or timestamps, and a failed upload leaves the file for the next scan.
     */
    public void sendBigBi(final Context context, final File finalF) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                String result = sendStrBi(context, finalF);
                if (!TextUtils.isEmpty(result)) {
                    if (debugMode) {
                        Logger.d("smslog", "返回的结果：  " + result);
                        LogWriter.getInstance(context).write("返回的结果：  " + result);
                    }
                    JSONObject jb = null;
                    try {
                        jb = NBSJSONObjectInstrumentation.init(result);
                        String result1 = jb.optString("result");
                        if (!TextUtils.isEmpty(result1)) {
                            if (finalF.exists()) {
                                finalF.delete();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //发送的字符串
    private String sendStrBi(Context context, File finalF) {
        // Builds the same request shape as sendStr, but with method "logs/upload" and the prefix
        // from getUploadString.
        String result = null;
        JSONObject jsonObject = null;
        int id;
        String contentStr = contentbi(finalF);
        if (!TextUtils.isEmpty(contentStr)) {
            try {
                jsonObject = new JSONObject();
                jsonObject.put("jsonrpc", "2.0");
                jsonObject.put("method", "logs/upload");
                id = new Random().nextInt();
                jsonObject.put("id", id + "");
                JSONObject strParams = new JSONObject();
                String pre = null;
                pre = getUploadString(context);
                strParams.put("pre", CryptoUtil.encryptDefault(pre));
                strParams.put("logData", CryptoUtil.encryptDefault(contentStr));
                jsonObject.put("params", strParams);
                if (debugMode) {
                    Logger.d("smslog", "前缀部分：    " + pre + "    日志部分：     " + contentStr);
                    Logger.d("smslog", "请求数据：    " + (!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject)));
                    Logger.d("smslog", "请求的链接：  " + ServerConfig.logUrl);
                    LogWriter.getInstance(context).write("前缀部分：    " + pre + "    日志部分：    " + contentStr);
                    LogWriter.getInstance(context).write("请求数据：    " + (!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject)));
                    LogWriter.getInstance(context).write("请求的链接：  " + ServerConfig.logUrl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = HttpUtil.postJson(ServerConfig.logUrl, (!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject)));
        }
        return result;
    }

    /**
     * Uses the same joining as content, but for a file given by the caller instead of the one at
     * the upload index.
     */
    private String contentbi(File file) {
        try {
            synchronized (lockObject) {
                String fileStr = null;
                if (file.exists()) {
                    BufferedReader br = null;
                    try {
                        StringBuilder sb = new StringBuilder();
                        String push = null;
                        br = new BufferedReader(new FileReader(file));
                        while ((push = br.readLine()) != null) {
                            sb.append(push).append("^|&");
                        }
                        if (sb.length() >= 3) {
                            sb.delete(sb.length() - 3, sb.length());
                        }
                        br.close();
                        fileStr = sb.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (br != null) {
                                br.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return fileStr;
            }
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Replaces the timer: the old one is cancelled, since a cancelled Timer cannot take new tasks,
     * and the new one runs timerTask right away and then every TIMERTASK_PERIOD milliseconds at a
     * fixed rate.
     */
    public synchronized void startTimer(final Context context) {
        if (uploadStaticsSchedule != null) {
            uploadStaticsSchedule.cancel();
            uploadStaticsSchedule = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if (context == null) {
                        return;
                    }
                    timerTask(context);
                }
            };
            uploadStaticsSchedule.scheduleAtFixedRate(task, 0, TIMERTASK_PERIOD);
        }
    }

    /**
     * Created with the instance, so the null check in startTimer passes and the first call already
     * schedules.
     */
    Timer uploadStaticsSchedule = new Timer();

    /**
     * Each tick first checks the send gap and stamps lastSendTime. It then writes an active record
     * and event when the active interval has passed, and finally starts an upload if one is due.
     */
    public void timerTask(Context context) {
        //日志上报的间隔是9s
        if (getInstance().isNeedBiServer()) {
            lastSendTime = System.currentTimeMillis();
            if (getInstance().isNeedInterval(context)) {
                // The active record goes both to the BI file and to MobileAgent. The stored time
                // is updated right away, so the next record waits a full INTERVAL_ACTIVE even
                // though the file write is still queued.
                BiLogManager.getInstance().saveLog(context, ReportRecord.createActive());
                BiLogManager.getInstance().sendEvent(context, activeEvent, ReportRecord.createActive().buildPayload());
                AppPrefs.setActiveLastTime(context, System.currentTimeMillis());
            }
            if (getInstance().isNeedUpgrade(context)) {
                getInstance().sendBigLog(context);
            }
        }
    }

    /**
     * Reports the result of parsing one SMS. A null result or result code 130 or 123 counts as a
     * failure and is reported only for service numbers; a success is reported once per msgId
     * within the gap below.
     */
    public void parseTemplate(final Context context, final MessageData messageData, final boolean parseTemplateResult, final SmsParseResult parseResult) {
        if (!parseTemplateResult) {
            return;
        }
        if (parseResult == null || parseResult.resultCode == 130 || parseResult.resultCode == 123) {
            if (SmsHelper.isServiceNumber(messageData.port)) {
                BiLogManager.getInstance().saveLog(context, ReportRecord.createTemplateParse(messageData.port, "0", null, "0"));
                BiLogManager.getInstance().sendEvent(context, BiLogManager.templateParseNotOkEvent, ReportRecord.createTemplateParse(messageData.port, "0", null, "0").buildPayload());
            }
            return;
        }
        // 按 msgId 控制上报间隔
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmss");
        Date recordTime = new Date();
        String currentTime = ft.format(recordTime);
        String lastTime = BiLogManager.mp.get(messageData.msgId);
        if (!TextUtils.isEmpty(lastTime)) {
            // The gap is the difference of the yyyyMMddHHmmss digits, not seconds: a time part of
            // 120030 against 120000 gives 30 and the repeat is dropped, and a one-second step from
            // 120059 to 120100 gives 41 and is dropped too.
            long now = Long.valueOf(currentTime);
            long last = Long.valueOf(lastTime);
            if ((now - last) < 50) {
                return;
            }
        }
        // Clearing the whole map once it holds more than 120 ids bounds its size, but recent ids
        // are forgotten too, so they may be reported again.
        if (mp.size() > 120) {
            mp.clear();
        }
        mp.put(messageData.msgId, currentTime);
        // saveLog and sendEvent each get their own ReportRecord built from the same values.
        BiLogManager.getInstance().saveLog(context, ReportRecord.createTemplateParse(messageData.port, "1", parseResult.templateId, "0"));
        BiLogManager.getInstance().sendEvent(context, BiLogManager.templateParseOkEvent, ReportRecord.createTemplateParse(messageData.port, "1", parseResult.templateId, "0").buildPayload());
    }

    /**
     * Reports an ad display, dropping repeats for the same message and ad id within the same digit
     * gap that parseTemplate uses.
     */
    public void adShow(MessageData messageData, Context context, SmsParseResult parseResult, HashMap<String, String> map) {
        // 按 msgId 和广告位控制上报间隔
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmss");
        Date recordTime = new Date();
        String currentTime = ft.format(recordTime);
        // Without a definedAdId, every ad of the message shares the key msgId + "definedAdId", so
        // only one of them is reported per gap.
        String adCodeValue = map.get("definedAdId");
        if (TextUtils.isEmpty(adCodeValue)) {
            adCodeValue = "definedAdId";
        }
        String lastTime = BiLogManager.adCode.get(messageData.msgId + adCodeValue);
        if (!TextUtils.isEmpty(lastTime)) {
            long now = Long.valueOf(currentTime);
            long last = Long.valueOf(lastTime);
            if ((now - last) < 50) {
                return;
            }
        }
        if (adCode.size() > 120) {
            adCode.clear();
        }
        adCode.put(messageData.msgId + adCodeValue, currentTime);
        BiLogManager.getInstance().saveLog(context, ReportRecord.createAdShow(map, messageData.port, parseResult.templateId));
        BiLogManager.getInstance().sendEvent(context, adShowEvent, ReportRecord.createAdShow(map, messageData.port, parseResult.templateId).buildPayload());
    }
}
