/*
 * Asks a remote service whether offline caller-mark data needs refreshing, pulls mark updates into
 * the local database, and fetches newer cache packages. Each public entry method first sets type,
 * then calls makeRequest and post on the inherited request machinery, and finally reads the
 * inherited response and isSuccess. The type value decides which body makeRequestData builds and
 * which branch of parseResponseData fills this object's result fields, so type must be set before
 * the request is made. Cache and offline versions come from the shared settings store, and a
 * successful update writes the offline version back to it.
 */
package com.zentezo.strangecallssdk.controller;

import android.content.Context;
import android.text.TextUtils;

import com.zentezo.strangecallssdk.bean.MarkNumber;
import com.zentezo.strangecallssdk.bean.UpdateCacheBean;
import com.zentezo.strangecallssdk.data.Constant;
import com.zentezo.strangecallssdk.data.RequestData;
import com.zentezo.strangecallssdk.db.LocalStrangerDatabase;
import com.zentezo.strangecallssdk.https.HttpProcess;
import com.zentezo.strangecallssdk.utils.AppUtil;
import com.zentezo.strangecallssdk.utils.EncryptUtil;
import com.zentezo.strangecallssdk.utils.StrangeCallsSdkSetting;
import com.zentezo.strangecallssdk.utils.StrangeLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CheckNeedUpdateController extends BaseController {
    /**
     * Request kinds stored in type; parseResponseData compares against the literals 0, 1 and 2,
     * which match these constants.
     */
    public static final int CHECK_TYPE = 0;
    public static final int NEW_CACHE_TYPE = 2;
    public static final int UPDATE_TYPE = 1;
    /**
     * Set only by a check response; checkNeedUpdate treats 1 as "update needed" and any other
     * number, default 0, as not needed.
     */
    private int isNeedUpdate = 0;
    /**
     * Field initialisers run after super(context), so the inherited setting is available here;
     * both versions are read once per instance, and later writes to the store are not seen by this
     * object.
     */
    private String newVersion = this.setting.getString("new_version");
    /**
     * Raw "update" flag of the last cache-info reply, compared case-insensitively against "yes".
     */
    private String update;
    private UpdateCacheBean updateCacheBean;
    private String versionID = this.setting.getString("offLine_version");

    private int type;

    public CheckNeedUpdateController(Context context) {
        super(context);
    }

    public JSONObject makeRequestData() {
        JSONObject data = new JSONObject();
        try {
            // Cache-info requests send the cache version, with an empty one sent as "0"; every
            // other type sends the offline version instead.
            if (this.type == NEW_CACHE_TYPE) {
                if (TextUtils.isEmpty(this.newVersion)) {
                    this.newVersion = "0";
                }
                data.put("cacheVersion", this.newVersion);
            } else {
                data.put("versionId", this.versionID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * A null reply leaves every result field unchanged.
     */
    public void parseResponseData(JSONObject data) {
        if (data != null) {
            if (this.type == 0) {
                this.isNeedUpdate = data.optInt("isNeedUpdate", 0);
            } else if (this.type == 1) {
                this.updateCacheBean = new UpdateCacheBean();
                this.updateCacheBean.version_id = data.optString("versionId", "");
                // The count is kept as text, so a missing total becomes "0".
                this.updateCacheBean.Total = String.valueOf(data.optInt("total", 0));
                JSONArray listJsonArray = data.optJSONArray("markList");
                if (listJsonArray != null) {
                    for (int i = 0; i < listJsonArray.length(); i++) {
                        try {
                            // JSONArray.getString gives each element as text, object or string,
                            // which parseMarkListData parses again; an empty entry adds null to
                            // the list rather than being skipped.
                            this.updateCacheBean.mList.add(parseMarkListData(listJsonArray.getString(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (this.type == 2) {
                JSONObject data_json = data.optJSONObject("cacheObj");
                if (data_json == null) {
                    return;
                }
                this.update = data_json.optString("update", "no");
                String version = data_json.optString("version", "");
                String localPath = data_json.optString("localPath", "");
                data_json.optString("path", "");
                String sha1 = data_json.optString("sha1", "");
                // Only "yes" in any letter case, e.g. "YES", starts the download, which checks it
                // against sha1 and unpacks into the app's files directory.
                if ("yes".equals(this.update.toLowerCase())) {
                    new HttpProcess().downloadAndUnzip(this.mContext, localPath, version, sha1, this.mContext.getFilesDir().toString());
                }
            }
        }
    }

    /**
     * Returns null for empty text or text that does not parse, because the exception fires before
     * mMarkNumber is assigned.
     */
    private static MarkNumber parseMarkListData(String data_json) {
        if (TextUtils.isEmpty(data_json)) {
            return null;
        }
        MarkNumber mMarkNumber = null;
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(data_json);
            mMarkNumber = new MarkNumber();
            mMarkNumber.number = json.optString("phone", "");
            mMarkNumber.markContent = json.optString("mark", "");
            mMarkNumber.markSource = json.optString("source", "");
            mMarkNumber.markTotal = json.optInt("markNum", 0);
            // Every parsed mark is tagged as a network mark with no logo.
            mMarkNumber.type = MarkNumber.NET_MARK;
            mMarkNumber.logo = "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mMarkNumber;
    }

    /**
     * Returns true only for a successful reply whose isNeedUpdate is exactly 1.
     */
    public boolean checkNeedUpdate() {
        this.type = CHECK_TYPE;
        makeRequest();
        post("/query/sdk/isNeedUpdate");
        if (this.response == null || !isSuccess() || this.isNeedUpdate != 1) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when the request fails; otherwise returns the parsed bean even if the database
     * save fails, in which case the stored offline version is left as it was.
     */
    public UpdateCacheBean startUpdateLocalData() {
        this.type = 1;
        makeRequest();
        post("/batch-query/sdk/updateCache");
        if (this.response == null || !isSuccess()) {
            return null;
        }
        // the marks replace those of the offline database; its version is asked for on the next check
        if (this.updateCacheBean != null && LocalStrangerDatabase.getInstance(this.mContext).batchSaveData(this.updateCacheBean.mList)) {
            this.setting.putString("offLine_version", this.updateCacheBean.version_id);
        }
        return this.updateCacheBean;
    }

    /**
     * The download itself happens while the reply is parsed; this result only reports whether the
     * server said an update exists.
     */
    public boolean getNewCacheAndDownload(Context context) {
        this.type = 2;
        makeRequest();
        post("/query/sdk/getNewCacheInfo");
        if (this.response == null || !isSuccess()) {
            return false;
        }
        if (this.update != null && "yes".equals(this.update.toLowerCase())) {
            return true;
        }
        return false;
    }

    private JSONObject getRequestParam(boolean isEnctry) {
        JSONObject jsonRequest = new JSONObject();
        JSONObject jsonParams = new JSONObject();
        StrangeCallsSdkSetting setting = new StrangeCallsSdkSetting(this.mContext);
        try {
            String cacheVersion = setting.getString("new_version");
            if (TextUtils.isEmpty(cacheVersion)) {
                cacheVersion = "0";
            }
            jsonParams.put("client_id", "4");
            jsonParams.put("from", RequestData.apiChannel);
            jsonParams.put("version", Constant.VERSION);
            jsonParams.put("device_id", AppUtil.getAndSaveDevice_id(this.mContext));
            jsonParams.put("searchType", "0".equals(cacheVersion) ? "0" : "1");
            jsonParams.put("type", "0".equals(cacheVersion) ? 0 : 1);
            jsonParams.put("attribution", "");
            jsonParams.put("phoneNum", "");
            jsonParams.put("imei", AppUtil.getIMEI(this.mContext));
            jsonParams.put("longitude", setting.getString("longitude"));
            jsonParams.put("latitude", setting.getString("latitude"));
            jsonParams.put("citiId", "");
            jsonParams.put("cityName", "");
            jsonParams.put("cacheVersion", cacheVersion);
            if (isEnctry) {
                JSONObject jsonData = new JSONObject();
                jsonData.put("paramsData", EncryptUtil.encryption(NBSJSONObjectInstrumentation.toString(jsonParams)));
                StrangeLog.i("king", "getNewCacheInfo paramsData " + NBSJSONObjectInstrumentation.toString(jsonParams));
                jsonData.put("IsEncrypted", "1");
                jsonRequest.put("params", jsonData);
            } else {
                jsonRequest.put("params", jsonParams);
            }
            jsonRequest.put("jsonrpc", Constant.JSONRPC);
            jsonRequest.put("id", String.valueOf(System.currentTimeMillis()));
            jsonRequest.put("method", "/query/sdk/getNewCacheInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonRequest;
    }

    /**
     * The base client fields must be built first so requestClient exists before cacheVersion is
     * added; an empty version is sent as "0", and that default also stays in newVersion for later
     * makeRequestData calls.
     */
    public void makeRequestClient() {
        super.makeRequestClient();
        if (TextUtils.isEmpty(this.newVersion)) {
            this.newVersion = "0";
        }
        try {
            this.requestClient.put("cacheVersion", this.newVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
