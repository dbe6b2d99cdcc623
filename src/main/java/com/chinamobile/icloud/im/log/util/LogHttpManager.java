/*
 * Gathers every logged error row, sends it to a server as one JSON body and clears the table only
 * after a recognized reply. report reads the rows through LogDatabaseManager and joins three
 * fields of each into a code string. It builds the request with JSONObjectFactory and posts it
 * with HttpUtils on the calling thread. getPrintWriter separately opens an append-mode writer on a
 * file on external storage, capped in size, and keeps it for reuse.
 */
package com.chinamobile.icloud.im.log.util;

import android.content.Context;
import android.os.Environment;

import com.chinamobile.icloud.im.log.mode.LogEntity;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.JSONObjectFactory;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.util.HttpUtils;
import com.chinamobile.icloud.im.sync.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class LogHttpManager {

    private static final String TAG = "LogHttpManager";

    /**
     * Opened once by getPrintWriter and reused by every later call; it stays null if opening
     * failed.
     */
    private PrintWriter outputStream;

    /**
     * The hh pattern is the 12-hour clock, so 1 pm and 1 am both print as 01.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

    private static LogUtils log = new LogUtils("ContactManager");

    public void d(Object msg) {
    }

    public void e(Object msg) {
    }


    /**
     * 获取文件写入对象
     *
     * @return
     */
    private PrintWriter getPrintWriter() {
        //判断SD卡是否可供读写
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // An already opened writer is reused only while storage is mounted; otherwise null is
            // returned even if a writer exists.
            if (outputStream != null) {
                return outputStream;
            }
            try {
                String path = Environment.getExternalStorageDirectory()
                        + "/error/error_data";

                File file = new File(path);
                // The cap is 12 × 1024 × 1024 = 12,582,912 bytes; a larger file is deleted and
                // recreated empty, while a missing file has length 0 and is skipped.
                if (file.length() > 1024 * 1024 * 12) {
                    file.delete();
                    file.createNewFile();
                }
                // Append mode keeps earlier lines; if the error directory is absent, the writer
                // cannot open, the IOException is caught and the returned field stays null.
                FileWriter fw = new FileWriter(file, true);
                outputStream = new PrintWriter(fw);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return outputStream;
        }
        return null;
    }

    /**
     * 提交错误码集合
     * 注意不能在主线程中调用此方法。
     * 成功的前提是有网络，并且返回结果为JSONObject内有"result"字段，否则不清空表数据
     *
     * @param context 上下文
     * @param url     路径
     * @param auth    认证信息
     */
    public static void report(Context context, String url, HashMap wither, Auth auth) {
        // Null selection and arguments read every row in the table.
        List<LogEntity> list = LogDatabaseManager.getInstance().queryList(null, null);
        if (list != null && list.size() != 0) {/** 数据库中有数据 */
            JSONArray jsonErroCodes = new JSONArray();
            for (LogEntity entity : list) {
                // Each row becomes modeType_operateType_erroCode, so mode 2, operation 5 and code
                // 101 give "2_5_101".
                jsonErroCodes.put(entity.getMode_type() + "_" + entity.getOperate_type() + "_" + entity.getErro_code());
            }
            list.clear();
            // Uses ContactManager.getVersion(null) only when auth carries no APK version.
            String version = auth.getApkVersion() == null ? ContactManager.getVersion(null) : auth.getApkVersion();
            JSONObject object = JSONObjectFactory.getInstance().createErroCodeCollect(auth, version, "mobile", auth.getUserId(), "error_codes", jsonErroCodes);
            if (object != null) {
                // A null reply is treated as a network failure, and the rows stay in place for the
                // next report.
                String result = HttpUtils.HttpPost(context, url, object.toString());
                if (result != null) {

                    try {
                        JSONObject resultObject = new JSONObject(result);
                        // Only the presence of the "result" key is checked, not its value; on
                        // success deleteAll empties the whole table.
                        if(resultObject.has("result")){  //如果返回正确的json对象，清空数据库
                            LogDatabaseManager.getInstance().deleteAll();
                            log.e("report:处理成功:"+result);
                        }else{
                            log.e("report:返回错误:"+result);
                        }
                    } catch (JSONException e) {
                        // A reply that is not a JSON object is logged only as a stack trace, and
                        // the rows are kept.
                        e.printStackTrace();
                    }

                } else {
                    log.e("report:返回结果为空,或网络超时!");
                }
            }
        }
    }


}
