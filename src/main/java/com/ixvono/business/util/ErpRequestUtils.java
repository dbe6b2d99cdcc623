/*
 * Sends JSON-RPC calls to the directory server and turns the answers into listener callbacks on
 * the main thread. Every public request builds a params object and hands it to post. post adds the
 * app key, the source and the signed-in number, wraps the params in the envelope with a nanoTime
 * id, and enqueues the call on a shared OkHttp client. The callback thread reads the body, and
 * deliver moves parsing and dispatch to the main looper. Results given a cache key are stored per
 * user in "erp_cache" and read back by the ByCache getters and hasDBCache.
 */
package com.ixvono.business.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvono.business.http.ErpBaseParams;
import com.ixvono.business.http.ErpCacheParam;
import com.ixvono.business.http.ErpDisplayContentsResult;
import com.ixvono.business.http.ErpError;
import com.ixvono.business.http.ErpReqListener;
import com.ixvono.business.http.ErpResult;
import com.ixvono.business.http.IErpRequest;
import com.ixvono.business.http.IErpRequest.ErpDisplayContentsResultRequest;
import com.ixvono.business.model.BaseModel;
import com.ixvono.business.model.DisplayContent;
import com.ixvono.business.model.DisplayContentInfo;
import com.ixvono.business.model.EnterpriseCacheModel;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.model.Enterprise;
import com.ixvono.business.model.VNetEmplpyee;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.db.LoginDaoImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the enterprise directory (ERP) server: JSON-RPC ("jsonrpc" 3.0, "method", "params", "id")
 * posted to the directory address (preference "erpServiceAddres", else {@link #DEFAULT_ADDRESS}). The
 * params carry the app key, the source and the signed-in number. An answer's
 * "result" object goes to the listener's onSuccess(JsonObject), an "error" ({code, message}) to onFail,
 * an HTTP failure to onHttpFail (-1 when the server can't be reached). Enterprise and department lists
 * are kept per user so they show without network.
 */
public class ErpRequestUtils {

    /** Error codes of the directory server that callers tell apart (ErpError.getCode()). */
    public static class ErrorCode {
        /** The user belongs to no enterprise (the server's two codes for it). */
        public static final String NO_COMPANY = "10004";
        public static final String NO_COMPANY1 = "10005";
    }

    /**
     * Key of the server address setting; an empty or missing value makes address() use
     * DEFAULT_ADDRESS.
     */
    public static final String PREF_ADDRESS = "erpServiceAddres";
    public static final String DEFAULT_ADDRESS = "https://erp.directory.example/qytxl/api";
    private static final String TAG = "ErpRequestUtils";
    /**
     * Preferences file that holds the cached lists; EnterpriseDbUtils also clears it by key
     * prefix.
     */
    private static final String CACHE_PREFS = "erp_cache";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One instance per application context; getInstance replaces it when the context changes.
     */
    private static ErpRequestUtils sInstance;
    private final Context mContext;
    /**
     * Shared by all calls so connections are reused, with 15-second connect and read limits.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    /**
     * Every listener callback is posted here, so listeners run on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Gson mExposeGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private ErpRequestUtils(Context context) {
        // Holds the application context so the singleton does not keep an Activity alive; the
        // given context is the fallback when that is null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ErpRequestUtils getInstance(Context context) {
        // The stored context is compared by identity, so a different application context builds a
        // new instance. Calls already queued on the old instance still report to their own
        // listeners.
        if (sInstance == null || sInstance.mContext != (context.getApplicationContext() != null
                ? context.getApplicationContext() : context)) {
            sInstance = new ErpRequestUtils(context);
        }
        return sInstance;
    }

    /** Whether the department (or, for an empty id, the enterprise's top level) was loaded before. */
    public static boolean hasDBCache(Context context, String enterpriseId, String departmentId) {
        // Checks only that the key exists, so a cached empty result still counts as loaded. The
        // key includes the signed-in user, so another user's cache is not seen.
        return prefs(context).contains(departmentKey(context, enterpriseId, departmentId));
    }

    /**
     * The enterprises to show, the current one ({@code currentEnterpriseId}) first; the others keep their
     * order. A null list gives an empty one.
     */
    public static List<BaseModel> parseEnterpriseForShow(List<Enterprise> enterprises, String currentEnterpriseId) {
        List<BaseModel> out = new ArrayList<>();
        if (enterprises == null) {
            return out;
        }
        // Example: enterprises A, B, C with current B give B, A, C. add(0) puts each match at the
        // front, so with two matches the later one comes first. Null entries are dropped, and a
        // null current id moves nothing.
        for (Enterprise e : enterprises) {
            if (e != null && currentEnterpriseId != null && currentEnterpriseId.equals(e.enterpriseId)) {
                out.add(0, e);
            } else if (e != null) {
                out.add(e);
            }
        }
        return out;
    }

    public static List<BaseModel> parseEnterpriseForShow(List<Enterprise> enterprises, Object currentEnterprise) {
        // The object is turned into text with String.valueOf, so an Integer 42 is matched as "42".
        return parseEnterpriseForShow(enterprises, currentEnterprise == null ? null : String.valueOf(currentEnterprise));
    }

    /** The user's enterprises as last loaded, or null. */
    public ErpResult getEnterprisesByCache() {
        return cached(enterprisesKey(mContext));
    }

    /** A department's members and sub-departments as last loaded, or null. */
    public ErpResult getDepartmentsByCache(String departmentId, String enterpriseId) {
        return cached(departmentKey(mContext, enterpriseId, departmentId));
    }

    /** Loads the user's enterprises; returns the request id. */
    public String getEnterprises(ErpReqListener listener) {
        // Cached under the user's enterprises key, which getEnterprisesByCache reads back.
        return post("enterprise.list", new JsonObject(), enterprisesKey(mContext), listener);
    }

    /** Loads a department (an empty id: the enterprise's top level); returns the request id. */
    public String getDepartments(String enterpriseId, String departmentId, ErpReqListener listener) {
        JsonObject p = new JsonObject();
        p.addProperty("enterpriseId", enterpriseId);
        // A null departmentId is sent as "", and departmentKey also maps null to "", so both forms
        // share one cache entry.
        p.addProperty("departmentId", departmentId == null ? "" : departmentId);
        return post("department.list", p, departmentKey(mContext, enterpriseId, departmentId), listener);
    }

    /** Searches one enterprise's members by name or number, a page of {@code count} from {@code offset}. */
    public void searchMulti(String departmentId, String enterpriseId, String type, String key, int offset, int count,
                            ErpReqListener listener) {
        JsonObject p = new JsonObject();
        p.addProperty("departmentId", departmentId);
        p.addProperty("enterpriseId", enterpriseId);
        p.addProperty("type", type);
        p.addProperty("key", key);
        p.addProperty("offset", offset);
        p.addProperty("count", count);
        // Search pages are not cached, and the id that post returns is dropped.
        post("employee.search", p, null, listener);
    }

    /** Searches the members of all the user's enterprises, a page of {@code count} from {@code offset}. */
    public void searchAll(String key, int offset, int count, ErpReqListener listener) {
        JsonObject p = new JsonObject();
        p.addProperty("key", key);
        p.addProperty("offset", offset);
        p.addProperty("count", count);
        // Sends no enterprise or department, unlike searchMulti.
        post("employee.search", p, null, listener);
    }

    /**
     * The directory entry of a colleague calling or called (same enterprise as the user); it is also kept in
     * the number cache (type search) for call screens. The listener may be null.
     */
    public void getCallingColleagueInfo(String number, final IErpRequest.CallingColleagueInfoRequest listener) {
        JsonObject p = new JsonObject();
        p.addProperty("number", number);
        // The wrapper gets the raw result; the caller's listener gets the same JsonObject after
        // the colleague is stored.
        post("employee.colleague", p, null, new IErpRequest<VNetEmplpyee>() {
            @Override
            public void onHttpFail(int code) {
                if (listener != null) {
                    listener.onHttpFail(code);
                }
            }

            @Override
            public void onSuccess(VNetEmplpyee data) {
            }

            @Override
            public void onSuccess(JsonObject result) {
                // A plain Gson fills every field, not only the @Expose ones.
                VNetEmplpyee colleague = new Gson().fromJson(result, VNetEmplpyee.class);
                // Only entries with a mobile number are stored, marked with the search cache type.
                if (colleague != null && !TextUtils.isEmpty(colleague.mobile)) {
                    colleague.setCacheType(EnterpriseCacheModel.TYPE_SEARCH);
                    VNetDbUtil.replaceEmplpyee(mContext, colleague);
                }
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFail(ErpError erpError) {
                if (listener != null) {
                    listener.onFail(erpError);
                }
            }
        });
    }

    /**
     * Loads the number cache of the user's enterprises ({@link ErpCacheParam} data type) into the local
     * directory cache; returns the request id.
     */
    public String getOfflineCache(String dataType) {
        JsonObject p = new JsonObject();
        p.addProperty("dataType", dataType);
        // There is no caller listener here: HTTP failures are dropped and server errors are only
        // logged.
        return post("cache.offline", p, null, new IErpRequest<Object>() {
            @Override
            public void onHttpFail(int code) {
            }

            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onSuccess(JsonObject result) {
                JsonElement items = result.get("items");
                List<VNetEmplpyee> employees = new ArrayList<>();
                // A missing or non-array items field stores an empty list.
                if (items != null && items.isJsonArray()) {
                    Gson gson = new Gson();
                    for (JsonElement e : items.getAsJsonArray()) {
                        employees.add(gson.fromJson(e, VNetEmplpyee.class));
                    }
                }
                // The list is written and then refreshOver runs, both on the main thread, since
                // post delivers there.
                VNetDbUtil.insertEmplpyee(employees);
                VNetUtil.refreshOver(mContext);
            }

            @Override
            public void onFail(ErpError erpError) {
                LogF.e(TAG, "getOfflineCache: " + erpError);
            }
        });
    }

    /** Loads the display templates (which contact fields an enterprise shows) of the enterprises. */
    public String getDisplayContents(List<String> enterpriseIds, final ErpDisplayContentsResultRequest listener) {
        JsonObject p = new JsonObject();
        JsonArray ids = new JsonArray();
        if (enterpriseIds != null) {
            for (String id : enterpriseIds) {
                ids.add(id);
            }
        }
        // A null list sends an empty array.
        p.add("enterpriseIds", ids);
        return post("display.contents", p, null, new ErpDisplayContentsResultRequest() {
            @Override
            public void onSuccess(ErpDisplayContentsResult result) {
                // When this runs, the templates are stored before the caller's listener is called,
                // so the listener sees the new data.
                storeDisplayContents(result);
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onHttpFail(int code) {
                if (listener != null) {
                    listener.onHttpFail(code);
                }
            }

            @Override
            public void onFail(ErpError erpError) {
                if (listener != null) {
                    listener.onFail(erpError);
                }
            }
        });
    }

    /** A new template version of an enterprise replaces its stored info and templates (read by VNetDbUtil). */
    private void storeDisplayContents(ErpDisplayContentsResult result) {
        if (result == null || result.displayContents == null) {
            return;
        }
        for (DisplayContentInfo info : result.displayContents) {
            if (info == null || TextUtils.isEmpty(info.getEnterpriseId())) {
                continue;
            }
            String id = info.getEnterpriseId();
            String version = info.getTemplateVersion() == null ? "" : info.getTemplateVersion();
            // Removes this enterprise's rows whose version differs from the new one, a null stored
            // version counting as "". A stored "2" with a new "3" is deleted; a stored "3" is
            // kept.
            mContext.getContentResolver().delete(Conversations.DisplayContentInfo.CONTENT_URI,
                    "enterpriseId = ? AND ifnull(templateVersion, '') <> ?", new String[]{id, version});
            if (VNetDbUtil.isNeedUpdateDisplayContentInfo(mContext, info)) {
                // A default template is stored under the fixed id Dflt_Tpl_EntpId instead of the
                // enterprise id. The old templates under that id are cleared before the new list
                // is inserted.
                VNetDbUtil.deleteDisplayContent(mContext, info.getIsDefault() ? "Dflt_Tpl_EntpId" : id);
                if (info.getTemplateList() != null) {
                    for (DisplayContent content : info.getTemplateList()) {
                        content.setEnterpriseId(info.getIsDefault() ? "Dflt_Tpl_EntpId" : id);
                        VNetDbUtil.insertDisplayContent(mContext, content);
                    }
                }
            }
        }
    }

    private ErpResult cached(String key) {
        String json = prefs(mContext).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // Unparseable JSON is treated as no cache, so null is returned.
            return mExposeGson.fromJson(json, ErpResult.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
    }

    private static String user(Context context) {
        // When no one is signed in the user is "", so keys become e.g. "enterprises_" and are
        // shared by every signed-out call.
        String user = LoginDaoImpl.getInstance().queryLoginUser(context);
        return user == null ? "" : user;
    }

    private static String enterprisesKey(Context context) {
        return "enterprises_" + user(context);
    }

    private static String departmentKey(Context context, String enterpriseId, String departmentId) {
        // Example: user u1, enterprise e1 and the top level give "department_u1_e1_"; a null
        // enterpriseId appears in the key as "null".
        return "department_" + user(context) + "_" + enterpriseId + "_" + (departmentId == null ? "" : departmentId);
    }

    private String address() {
        Object address = SharePreferenceUtils.getDBParam(mContext, PREF_ADDRESS, DEFAULT_ADDRESS);
        // The stored value is cast to String; an empty one falls back to the default.
        return TextUtils.isEmpty((String) address) ? DEFAULT_ADDRESS : (String) address;
    }

    /** Posts one call; the answer's result is kept under {@code cacheKey} when given. Returns the call's id. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private String post(String method, JsonObject params, final String cacheKey, final IErpRequest listener) {
        // These fields are added to the caller's params object itself, replacing any fields of the
        // same name.
        params.addProperty("appKey", ErpBaseParams.APP_KEY);
        params.addProperty("from", ErpBaseParams.FROM);
        params.addProperty("mobile", user(mContext));
        // nanoTime gives each call in this process its own id; the id is sent in the envelope and
        // returned to the caller.
        final String id = Long.toString(System.nanoTime());
        JsonObject body = new JsonObject();
        body.addProperty("jsonrpc", "3.0");
        body.addProperty("id", id);
        body.addProperty("method", method);
        body.add("params", params);
        Request request = new Request.Builder().url(address()).post(RequestBody.create(JSON, body.toString())).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogF.e(TAG, "request failed: " + e.getMessage());
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onHttpFail(-1);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read here on the OkHttp thread, because reading it is network work.
                // The response is closed before the rest moves to the main thread.
                final String text = response.body() != null ? response.body().string() : "";
                response.close();
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        // Non-2xx codes go to onHttpFail with the code, e.g. 500.
                        if (code < 200 || code >= 300) {
                            if (listener != null) {
                                listener.onHttpFail(code);
                            }
                            return;
                        }
                        JsonObject answer;
                        try {
                            // A 2xx body that isn't a JSON object also ends in onHttpFail, with
                            // the success code, e.g. 200.
                            answer = JsonParser.parseString(text).getAsJsonObject();
                        } catch (RuntimeException e) {
                            if (listener != null) {
                                listener.onHttpFail(code);
                            }
                            return;
                        }
                        // An error object takes precedence over any result; a missing code or
                        // message becomes "".
                        if (answer.has("error") && answer.get("error").isJsonObject()) {
                            JsonObject err = answer.getAsJsonObject("error");
                            if (listener != null) {
                                listener.onFail(new ErpError(err.has("code") ? err.get("code").getAsString() : "",
                                        err.has("message") ? err.get("message").getAsString() : ""));
                            }
                            return;
                        }
                        // A missing or non-object result is treated as an empty object, which is
                        // still cached and passed to onSuccess.
                        JsonObject result = answer.has("result") && answer.get("result").isJsonObject()
                                ? answer.getAsJsonObject("result") : new JsonObject();
                        if (cacheKey != null) {
                            // Cached before onSuccess is called; apply updates the in-memory
                            // preferences at once, so a ByCache read from the listener sees the
                            // new value.
                            prefs(mContext).edit().putString(cacheKey, result.toString()).apply();
                        }
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }
                });
            }
        });
        return id;
    }

    private void deliver(Runnable r) {
        // Posts to the main looper, so every listener call runs on the main thread.
        mMainHandler.post(r);
    }
}
