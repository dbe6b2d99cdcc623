/*
 * Turns on a debug mode for the SDK, driven by a property file that is dropped into a folder named
 * after the app's package on external storage. start checks for the file and hands the work to a
 * single worker thread, then blocks until that work is done. The worker reads the file and deletes
 * it. It then sends a hash of its password to the server and, only if the server accepts it,
 * applies each key it finds as a switch: copying databases, adding disk loggers, setting flags or
 * changing update periods. Later on, the hook methods write JSON snapshots of menus, logos and
 * parsed messages, but only when the applied file held saveSpecificLog.
 */
package com.chinamobile.aisms.debug;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chinamobile.aisms.core.AISMSManager;
import com.chinamobile.aisms.adaction.BiLogManager;
import com.chinamobile.aisms.adaction.SdkRequestBuilder;
import com.chinamobile.aisms.adaction.ServerConfig;
import com.chinamobile.aisms.lib.logger.CsvFormatStrategy;
import com.chinamobile.aisms.lib.logger.DiskLogAdapter;
import com.chinamobile.aisms.lib.logger.LogLevel;
import com.chinamobile.aisms.lib.logger.Logger;
import com.chinamobile.aisms.lib.logger.SpecificLogFormatStrategy;
import com.chinamobile.aisms.sdk.MessageData;
import com.chinamobile.aisms.sdk.MpMenu;
import com.chinamobile.aisms.sdk.MpModel;
import com.chinamobile.aisms.sdk.MpNameLogo;
import com.chinamobile.aisms.sdk.SmsTemplateData;
import com.chinamobile.aisms.smsparsing.SmsParseResult;
import com.chinamobile.aisms.util.CryptoUtil;
import com.chinamobile.aisms.util.SdkFileUtil;
import com.chinamobile.aisms.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class DebugModeManager {

    public static String TAG = "debugmodel ";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile DebugModeManager instance = null;
    /**
     * The one worker thread runs enterDebugMode, including its blocking network call, away from
     * the thread that calls start, and runs overlapping start calls one after another.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Set only by applyProperties after the server has accepted the password, and null until then,
     * so every hook does nothing before a verified file has been applied.
     */
    private Properties debugProperties;

    /**
     * Set to true by the closesdk key and never cleared here.
     */
    public boolean closeSdk;
    /**
     * Set to true by the key spelled capablility and never cleared here.
     */
    public boolean capabilityEnabled;
    /**
     * Three states: null when the isuploadsmsmodel key is absent, zero or not a number, true for a
     * positive value and false for a negative one.
     */
    public AtomicBoolean uploadSmsModel;

    private DebugModeManager() {
        closeSdk = false;
        capabilityEnabled = false;
        uploadSmsModel = null;
    }

    public static DebugModeManager getInstance() {
        if (instance == null) {
            synchronized (DebugModeManager.class) {
                if (instance == null) {
                    instance = new DebugModeManager();
                }
            }
        }
        return instance;
    }

    /**
     * The existence check is made first so that no thread work is queued when there is no file. If
     * the check throws, the error is logged and the flow goes on, because enterDebugMode checks
     * again.
     */
    public void start(final Context context) {
        try {
            if (!hasPropertyFile(context)) {
                Logger.t(TAG).d("not has property file, end debugmodel");
                return;
            }
        } catch (Exception e) {
            Logger.t(TAG).d(e.getMessage());
        }

        // The latch makes start synchronous: the caller waits until the worker has finished
        // reading, verifying and applying.
        final CountDownLatch latch = new CountDownLatch(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                enterDebugMode(context);
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Can also be called directly, and then runs on the caller's thread. Since loadProperties
     * deletes the file, a second call finds nothing and returns at once.
     */
    public void enterDebugMode(final Context context) {
        Properties properties = loadProperties(context);
        if (properties == null) {
            Logger.t(TAG).d("not has property file, end debugmodel");
            return;
        }
        Logger.t(TAG).d("has property file");
        boolean isLogin = verifyPassword(context, properties);
        Logger.t(TAG).d("isLogin=" + isLogin);
        if (isLogin) {
            // The Toast is posted to the main looper because this method normally runs on the
            // executor thread. Posting does not wait, so applyProperties may finish before the
            // Toast is shown.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "enter DebugModel", Toast.LENGTH_SHORT).show();
                }
            });
            applyProperties(context, properties);
        }
    }

    /**
     * For a package com.example.app this gives <external storage
     * root>/com.example.app/aisms_debug.property.
     */
    private String getPropertyFilePath(Context context) {
        String path = Environment.getExternalStorageDirectory() + File.separator + context.getPackageName() + File.separator;
        path = path + "aisms_debug.property";
        return path;
    }

    private boolean hasPropertyFile(Context context) {
        String filePath = getPropertyFilePath(context);
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Returns null when the file is missing or cannot be read. Since a successful read deletes the
     * file, each dropped file can enable debug mode at most once.
     */
    private Properties loadProperties(Context context) {
        Properties properties = null;
        String filePath = getPropertyFilePath(context);
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        properties = new Properties();
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(filePath));
            properties.load(in);
        } catch (IOException e) {
            Logger.e(e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    Logger.e(e1.getMessage());
                }
            }
        }
        // the property file is only handed on once it has been read successfully
        SdkFileUtil.deleteFiles(context, filePath);
        return properties;
    }

    /**
     * Returns false without any network call when there is no password key. Otherwise the
     * lowercase MD5 hex of the password is sent as sdkWord inside the condition of an attribution
     * request, and only a reply whose result field is the string "1" counts as success. An empty
     * reply, any other result or a JSON error all give false.
     */
    private boolean verifyPassword(Context context, Properties properties) {
        String password = properties.getProperty("password");
        if (password == null) {
            return false;
        }
        try {
            JSONObject signObj = SdkRequestBuilder.buildAttributionRequest(context);
            JSONArray condition = new JSONArray();
            JSONObject conditionObj = new JSONObject();
            conditionObj.put("sdkWord", CryptoUtil.md5Hex(password).toLowerCase());
            condition.put(conditionObj);
            signObj.put("condition", conditionObj);
            String requestStr;
            if (!(signObj instanceof JSONObject)) {
                requestStr = signObj.toString();
            } else {
                requestStr = NBSJSONObjectInstrumentation.toString(signObj);
            }
            Logger.t(TAG).d("DEBUG_MODEL_URL=" + ServerConfig.verifyPath);
            String result = HttpUtil.postJson(ServerConfig.buildUrl(ServerConfig.verifyPath), requestStr);
            Logger.t(TAG).d("result=" + result);
            if (TextUtils.isEmpty(result)) {
                return false;
            }

            JSONObject json = NBSJSONObjectInstrumentation.init(result);
            // optString gives an empty string when result is missing, so a reply without that
            // field counts as a failed login.
            if ((json.optString("result")).equals("1")) {
                Logger.t(TAG).d("debugmodel验证成功");
                return true;
            } else {
                Logger.t(TAG).d("debugmodel验证失败");
                return false;
            }
        } catch (JSONException e) {
            Logger.t(TAG).d(e.getMessage());
        }
        return false;
    }

    /**
     * Only the presence of the key is tested, so saveSpecificLog=false also turns on the
     * specific-log hooks.
     */
    public boolean isSaveSpecificLog() {
        return debugProperties == null ? false : debugProperties.containsKey("saveSpecificLog");
    }

    /**
     * Every key is handled on its own and enabled by its presence alone. debugProperties is stored
     * first, so isSaveSpecificLog reflects this file as soon as it is applied.
     */
    private void applyProperties(Context context, Properties properties) {
        debugProperties = properties;
        if (properties.containsKey("copydb")) {
            Logger.t(TAG).d("#copydb");
            copyDatabases(context);
        }

        if (properties.containsKey("opensdklog")) {
            Logger.t(TAG).d("#opensdklog");
            // Full logs go to a logger folder beside the property file. Both disk adapters also
            // raise the global level to FULL, which lets the hooks' Logger.v output reach disk.
            String logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + context.getPackageName() + File.separator + "logger";
            Logger.getSettings().addLogAdapter(
                    new DiskLogAdapter(CsvFormatStrategy.newBuilder()
                            .logPath(logPath)
                            .build()));
            Logger.getSettings().logLevel(LogLevel.FULL);
        }

        if (properties.containsKey("saveSpecificLog")) {
            Logger.t(TAG).d("#saveSpecificLog");
            String logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + context.getPackageName() + File.separator + "specific_logger";
            Logger.getSettings().addLogAdapter(
                    new DiskLogAdapter(SpecificLogFormatStrategy.newBuilder()
                            .logPath(logPath)
                            .build()));
            Logger.getSettings().logLevel(LogLevel.FULL);
        }

        if (properties.containsKey("openbilog")) {
            Logger.t(TAG).d("#openbilog");
            BiLogManager.getInstance();
            BiLogManager.debugMode = true;
        }

        if (properties.containsKey("closesdk")) {
            Logger.t(TAG).d("#closesdk");
            closeSdk = true;
        }

        // The key has to match this exact spelling, capablility, or the flag stays false.
        if (properties.containsKey("capablility")) {
            Logger.t(TAG).d("#capablility");
            capabilityEnabled = true;
        }

        if (properties.containsKey("testnetwork")) {
            Logger.t(TAG).d("#testnetwork");
            AISMSManager.getInstance().setDebugEnabled(true);
        }

        if (properties.containsKey("updateport_interval")) {
            Logger.t(TAG).d("#updateport_interval");
            try {
                // A missing or non-numeric value makes Integer.valueOf throw, and zero is rejected
                // by the explicit throw; both are only logged and the period stays as it was. A
                // line such as updateport_interval=30 leads to setMpPeriod(30), and negative
                // numbers are passed through unchecked.
                int min = Integer.valueOf(properties.getProperty("updateport_interval"));
                if (min == 0) {
                    throw new Exception("min == 0");
                }
                AISMSManager.getInstance().setMpPeriod(min);
            } catch (Exception e) {
                Logger.t(TAG).e(e.getMessage());
            }
        }

        if (properties.containsKey("updatetemplate_interval")) {
            Logger.t(TAG).d("#updatetemplate_interval");
            try {
                // Parsed and checked the same way as updateport_interval, with the result going to
                // setSmsPeriod.
                int min = Integer.valueOf(properties.getProperty("updatetemplate_interval"));
                if (min == 0) {
                    throw new Exception("min == 0");
                }
                AISMSManager.getInstance().setSmsPeriod(min);
            } catch (Exception e) {
                Logger.t(TAG).e(e.getMessage());
            }
        }

        if (properties.containsKey("isuploadsmsmodel")) {
            Logger.t(TAG).d("#isuploadsmsmodel");
            try {
                // For example, isuploadsmsmodel=1 stores true and isuploadsmsmodel=-1 stores
                // false. A value of 0 or text leaves the field null.
                int status = Integer.valueOf(properties.getProperty("isuploadsmsmodel"));
                if (status == 0) {
                    throw new Exception("min == 0");
                }
                uploadSmsModel = new AtomicBoolean(status > 0 ? true : false);
            } catch (Exception e) {
                Logger.t(TAG).e(e.getMessage());
            }
        }

    }

    /**
     * Copies mediaplatform.db and message_template.db into the app directory under sdkdb, keeping
     * their file names. An exception on the first copy stops the loop, so the second database is
     * then not copied. The result is false on every path.
     */
    private boolean copyDatabases(Context context) {
        Logger.t(TAG).d("start copyDBFile");
        try {
            for (String src : new String[]{getDbFilePath(context, "mediaplatform.db"), getDbFilePath(context, "message_template.db")}) {
                SdkFileUtil.copyFileToAppDir(context, new File(src), "sdkdb", new File(src).getName());
            }
        } catch (Exception e) {
            Logger.t(TAG).d(e.getMessage());
        }
        Logger.t(TAG).d("end copyDBFile");
        return false;
    }

    /**
     * If getDatabasePath throws, the path is built by hand as
     * /data/data/<package>/databases/<dbName>.
     */
    private String getDbFilePath(Context context, String dbName) {
        String filePath;
        try {
            filePath = context.getDatabasePath(dbName).getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            filePath = String.format(File.separator + "data" + File.separator + "data" + File.separator + "%s" +
                    File.separator + "databases" + File.separator + dbName, context.getApplicationInfo().packageName);
        }
        return filePath;
    }

    /**
     * Does nothing unless saveSpecificLog was applied and both arguments are non-null. It then
     * logs the port together with up to three menu levels as one verbose JSON line.
     */
    public void hookMpMenu(@Nullable String port, @Nullable MpMenu mpMenu) {
        try {
            if (!isSaveSpecificLog() || port == null || mpMenu == null) return;
            String portName = port;
            JSONObject object = new JSONObject();
            object.put("port", portName);
            putMenuList(object, mpMenu.firstList, "firstList");
            putMenuList(object, mpMenu.secondList, "secondList");
            putMenuList(object, mpMenu.thirdList, "thirdList");
            Logger.v("hookMpInfo:" + (!(object instanceof JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString(object)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list leaves the key out of target, while an empty list adds an empty array. Each
     * model becomes one object holding all of its getter values.
     */
    private void putMenuList(@NonNull JSONObject target, @Nullable List<MpModel> list, String name) throws JSONException {
        if (list != null) {
            JSONArray jsonArray = new JSONArray();
            for (MpModel model : list) {
                JSONObject object = new JSONObject();
                object.put("portName", model.getPortName());
                object.put("name", model.getName());
                object.put("type", model.getType());
                object.put("url", model.getUrl());
                object.put("number", model.getNumber());
                object.put("status", model.getStatus());
                object.put("logo", model.getLogo());
                object.put("packageName", model.getPackageName());
                object.put("downLoadLink", model.getDownLoadLink());
                object.put("adParams", model.getAdParams());
                object.put("yellowPageInfo", model.getYellowPageInfo());
                object.put("row", model.getRow());
                object.put("line", model.getLine());
                jsonArray.put(object);
            }
            target.put(name, jsonArray);
        }
    }

    /**
     * Under the same guard as hookMpMenu, logs the port with the logo URL and name as one JSON
     * line.
     */
    public void hookMpNameLogo(@Nullable String port, @Nullable MpNameLogo mp) {
        try {
            if (!isSaveSpecificLog() || port == null || mp == null) return;
            String portName = port;
            JSONObject object = new JSONObject();
            object.put("port", portName);
            object.put("logo", mp.logoUrl);
            object.put("name", mp.name);
            Logger.v("hookMpNameLogo:" + (!(object instanceof JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString(object)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Some fields are renamed on output: success becomes isVerification, sign becomes templateName
     * and resultCode becomes viewJsonId. Nothing is logged unless saveSpecificLog is on and both
     * arguments are present.
     */
    public void hookSmsAnalysisData(@Nullable MessageData message, @Nullable SmsParseResult parseResult) {
        try {
            if (!isSaveSpecificLog() || message == null || parseResult == null) return;
            JSONObject object = new JSONObject();
            object.put("msgId", message.msgId);
            object.put("msgPort", message.port);
            object.put("msgContent", message.content);
            object.put("msgDate", message.date);
            object.put("msgType", message.type);

            object.put("templateId", parseResult.templateId);
            object.put("isVerification", parseResult.success);
            object.put("templateName", parseResult.sign);
            object.put("keyValueJson", parseResult.keyInfos);
            object.put("viewJsonId", parseResult.resultCode);
            Logger.v("hookSmsAnalysisData:" + (!(object instanceof JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString(object)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the message fields and the template fields as one verbose JSON line, under the same
     * guard as the other hooks.
     */
    public void hookSmsTemplateData(@Nullable MessageData messageData, @Nullable SmsTemplateData smsTemplateData) {
        try {
            if (!isSaveSpecificLog() || messageData == null || smsTemplateData == null) return;

            JSONObject object = new JSONObject();
            object.put("msgId", messageData.msgId);
            object.put("msgPort", messageData.port);
            object.put("msgContent", messageData.content);
            object.put("msgDate", messageData.date);
            object.put("msgType", messageData.type);

            object.put("templateId", smsTemplateData.templateId);
            object.put("templateName", smsTemplateData.templateName);
            object.put("smsTemplateType", smsTemplateData.smsTemplateType);
            object.put("industryType", smsTemplateData.industryType);
            object.put("businessType", smsTemplateData.businessType);

            // keyValueJson is left out entirely when the key infos are null or empty, rather than
            // written as an empty array.
            if (smsTemplateData.smsKeyInfos != null && smsTemplateData.smsKeyInfos.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (SmsTemplateData.SmsKeyInfo info : smsTemplateData.smsKeyInfos) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("key", info.key);
                    jsonObject.put("value", info.value);
                    jsonObject.put("index", info.index);
                    jsonArray.put(jsonObject);
                }
                object.put("keyValueJson", jsonArray);
            }
            Logger.v("hookSmsTemplateData:" + (!(object instanceof JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString(object)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
