/*
 * One shared store over one SharedPreferences file, reached through getInstance, for the hall's
 * token, phone number, login and balance answers, and screen flags. Writes use apply, so they
 * reach memory at once and disk later; reads give "" or null when nothing is stored. The login
 * cache and the me-page cache share the remaining-flow and balance keys, so whichever was saved
 * last is what both read.
 */
package com.obvalin.onlinehall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * The online hall's cache, kept in the SharedPreferences file "online_hall_cache": the host's
 * token and phone number, the last login answer with its balance and flow, and answers cached by
 * the screens (as JSON).
 */
public class CacheStore {

    private static final String PREFS_NAME = "online_hall_cache";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PHONE = "phone_number";
    private static final String KEY_WEB_VIEW_ENTRY = "web_view_entry";
    private static final String KEY_BANNER_CLICKED = "banner_clicked";
    private static final String KEY_FLAG = "flag";
    private static final String KEY_LOGIN_TIME = "login_time";
    private static final String KEY_LOGIN_STATE = "login_state";
    private static final String KEY_REMAIN_FLOW = "remain_flow";
    private static final String KEY_BALANCE = "balance";
    private static final String KEY_LOGIN_JSON = "login_json";
    private static final String KEY_BALANCE_FLOW_TIME = "balance_flow_time";
    private static final String KEY_BALANCE_FLOW_JSON = "balance_flow_json";
    private static final String KEY_ACTIVITY_STAMP = "activity_stamp";
    private static final String KEY_WEB_VIEW_STAMP = "web_view_stamp";
    private static final String KEY_WEB_VIEW_JSON = "web_view_json";

    /**
     * Created on the first getInstance and kept for the process; later calls ignore their context.
     */
    private static CacheStore instance;
    private final SharedPreferences prefs;

    private CacheStore(Context context) {
        // The application context is used so the single instance does not keep the calling
        // activity alive.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized CacheStore getInstance(Context context) {
        if (instance == null) {
            instance = new CacheStore(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    /**
     * The JSON cached under key read as the given type; null when nothing (or something unreadable)
     * is cached.
     */
    public <T> T getObject(String key, Class<T> type) {
        // An empty stored string counts as no entry, and malformed JSON also gives null and does
        // not throw.
        String json = prefs.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public String getToken() {
        // "" when no token has been saved.
        return prefs.getString(KEY_TOKEN, "");
    }

    public void saveToken(String token) {
        putString(KEY_TOKEN, token);
    }

    public String getPhone() {
        return prefs.getString(KEY_PHONE, "");
    }

    /** The number the hall last logged in with (the same value as getPhone). */
    public String getSavedPhone() {
        return getPhone();
    }

    public void setWebViewEntry(boolean fromWebView) {
        prefs.edit().putBoolean(KEY_WEB_VIEW_ENTRY, fromWebView).apply();
    }

    public void setBannerClicked(boolean clicked) {
        prefs.edit().putBoolean(KEY_BANNER_CLICKED, clicked).apply();
    }

    public void setFlag(boolean flag) {
        prefs.edit().putBoolean(KEY_FLAG, flag).apply();
    }

    /** The home login: its time stamp, remaining flow, balance and the whole answer. */
    public void saveLoginCache(String time, String remainFlow, String balance, String json) {
        // All four values go in one edit, so a reader never sees the time of one login with the
        // answer of another.
        prefs.edit().putString(KEY_LOGIN_TIME, time).putString(KEY_REMAIN_FLOW, remainFlow)
                .putString(KEY_BALANCE, balance).putString(KEY_LOGIN_JSON, json).apply();
    }

    /** The me-page query: its time, remaining flow, balance and the whole answer. */
    public void saveBalanceAndFlow(String time, String remainFlow, String balance, String json) {
        prefs.edit().putString(KEY_BALANCE_FLOW_TIME, time).putString(KEY_REMAIN_FLOW, remainFlow)
                .putString(KEY_BALANCE, balance).putString(KEY_BALANCE_FLOW_JSON, json).apply();
    }

    public void saveLoginTime(String time, boolean loggedIn) {
        // Shares the login-time key with saveLoginCache; whichever call comes last sets it.
        prefs.edit().putString(KEY_LOGIN_TIME, time).putBoolean(KEY_LOGIN_STATE, loggedIn).apply();
    }

    public void saveActivityStamp(String[] stamps) {
        // Only the first stamp is kept; a null or empty array stores "".
        putString(KEY_ACTIVITY_STAMP, stamps != null && stamps.length > 0 ? stamps[0] : "");
    }

    /** {activity stamp, answer as JSON}. */
    public void saveWebViewData(String[] data) {
        // data must hold at least two entries: index 0 is the stamp and index 1 the JSON, and any
        // later entries are ignored.
        prefs.edit().putString(KEY_WEB_VIEW_STAMP, data[0]).putString(KEY_WEB_VIEW_JSON, data[1]).apply();
    }
}
