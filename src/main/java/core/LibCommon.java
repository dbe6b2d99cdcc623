/*
 * Keeps per-account login sessions in the "mail_core" preferences as one comma-joined string, and
 * splits them back into a sid/cookie/mobileNumber/corpId map. It builds the sid and Cookie header
 * that BaseRequestControl puts on every call. It also resolves the mail and address-book server
 * addresses: first from preferences, then from a string resource looked up by name through the
 * application MailCoreMgr holds. MailCoreMgr.init must run before those address lookups can find
 * anything.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

import core.helper.Account;

/**
 * Shared mail helpers: the session of each account after login (sid, cookie, mobile number, corp
 * id), the mail server's address (preference "mail_server_url" in "mail_core", else the string
 * setting "mail_server_url") and the broadcasts the mail core sends.
 */
public class LibCommon {
    public static final String CALENDAR_STATUS_CHANGED = "core.mail.action.CALENDAR_STATUS_CHANGED";
    /**
     * Action that BaseRequestControl broadcasts on FA_INVALID_SESSION, with the email under the
     * extra "account".
     */
    public static final String PASSWORD_CHANGE_ACTION = "core.mail.action.PASSWORD_CHANGE";
    private static final String PREFS = "mail_core";

    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores "sid,cookie,mobileNumber,corpId" for the account. */
    public static void saveLoginStringValue(Context c, String email, String value) {
        // One entry per account, keyed "login_" plus the email. The fields are joined with commas,
        // so a field holding a comma would shift the later fields when read back.
        prefs(c).edit().putString("login_" + email, value).commit();
    }

    public static HashMap<String, String> getLoginStringValueMap(Context c, String email) {
        HashMap<String, String> map = new HashMap<>();
        String value = prefs(c).getString("login_" + email, "");
        // A limit of -1 keeps trailing empty fields. For example, "s1,,m1," splits into four
        // parts: sid "s1", cookie "", mobileNumber "m1", corpId "".
        String[] parts = value.split(",", -1);
        String[] keys = {"sid", "cookie", "mobileNumber", "corpId"};
        for (int i = 0; i < keys.length; i++) {
            // Fields past the stored ones become "". For example, "s1,c1" gives mobileNumber and
            // corpId "". An unset account gives all four as "".
            map.put(keys[i], i < parts.length ? parts[i] : "");
        }
        return map;
    }

    public static String buildHttpSid(Context c, String email) {
        // "" when the account has no stored session.
        return getLoginStringValueMap(c, email).get("sid");
    }

    public static HashMap<String, String> buildHttpHeader(Context c, String email) {
        HashMap<String, String> header = new HashMap<>();
        String cookie = getLoginStringValueMap(c, email).get("cookie");
        // The Cookie header is added only when a cookie is stored. Otherwise an empty map is
        // returned, and BaseJsonRequest sends that empty map instead of Volley's defaults.
        if (!TextUtils.isEmpty(cookie)) {
            header.put("Cookie", cookie);
        }
        return header;
    }

    /** The account's mail server address (http form; login switches it to https). */
    public static String getHttpUrlByAccount(Account account) {
        // The account argument is not read, so every account gets the same address. Before
        // MailCoreMgr.init the application is null, and the method returns null.
        Context c = MailCoreMgr.getInstance().getApplication();
        String url = c == null ? null : prefs(c).getString("mail_server_url", null);
        if (TextUtils.isEmpty(url) && c != null) {
            // getIdentifier answers 0 when the app has no string resource by that name. In that
            // case the result stays null.
            int id = c.getResources().getIdentifier("mail_server_url", "string", c.getPackageName());
            url = id == 0 ? null : c.getString(id);
        }
        return url;
    }

    /**
     * The corporate address book's query address (preference "mail_addr_server_url" in
     * "mail_core", else the string setting "mail_addr_server_url").
     */
    public static String getAddrServerUrl() {
        // Same two-step lookup as getHttpUrlByAccount, with the key "mail_addr_server_url".
        Context c = MailCoreMgr.getInstance().getApplication();
        String url = c == null ? null : prefs(c).getString("mail_addr_server_url", null);
        if (TextUtils.isEmpty(url) && c != null) {
            int id = c.getResources().getIdentifier("mail_addr_server_url", "string", c.getPackageName());
            url = id == 0 ? null : c.getString(id);
        }
        return url;
    }

    /** This install's id, made once. */
    public static String getUUid(Context c) {
        // Created on first call as 32 hex characters and committed, so later calls return the same
        // value until the app's data is cleared.
        String id = prefs(c).getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs(c).edit().putString("uuid", id).commit();
        }
        return id;
    }

    /** Whether this build is the SuNing work-mail edition (plain passwords); this one is not. */
    public static boolean isSuNingWorkMailType() {
        // Always false in this code.
        return false;
    }
}
