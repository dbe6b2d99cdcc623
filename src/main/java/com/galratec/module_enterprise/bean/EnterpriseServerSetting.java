/*
 * Wraps another EnterpriseEndpoint and sends every URL it gives through at(), while shaKey and
 * clientId pass through unchanged. at() reads the preference on each call, so a changed setting
 * applies to the next URL asked for.
 */
package com.galratec.module_enterprise.bean;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.cmrcs.android.ui.MyApplication;
import com.galratec.module_enterprise.R;
import com.ixvono.common.utils.SharePreferenceUtils;

/**
 * The enterprise OA server's address setting: the preference "enterprise_oa_server_url", by default
 * R.string.enterprise_oa_server_url. An endpoint's fixed address is asked at the setting's scheme, host
 * and port with its own path (and query) kept; an empty setting leaves it as it is.
 */
public final class EnterpriseServerSetting implements EnterpriseEndpoint {

    public static final String KEY = "enterprise_oa_server_url";

    private final EnterpriseEndpoint mEndpoint;

    EnterpriseServerSetting(EnterpriseEndpoint endpoint) {
        mEndpoint = endpoint;
    }

    /** url at the setting's server: "http://203.0.113.3/a/b.do" becomes "http://127.0.0.1:18620/a/b.do". */
    public static String at(String url) {
        // Without an application context the URL is returned untouched.
        Context context = MyApplication.getAppContext();
        if (context == null || TextUtils.isEmpty(url)) {
            return url;
        }
        String base = (String) SharePreferenceUtils.getDBParam(context, KEY,
                context.getString(R.string.enterprise_oa_server_url));
        int host = url.indexOf("://");
        // An empty setting, or a URL without "://", is also returned untouched.
        if (TextUtils.isEmpty(base) || host < 0) {
            return url;
        }
        int path = url.indexOf('/', host + 3);
        base = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        return path < 0 ? base : base + url.substring(path);
    }

    @Override public String shaKey() { return mEndpoint.shaKey(); }
    @Override public String clientId() { return mEndpoint.clientId(); }
    @Override public String getEnterpriseIdByGoupIdUrl() { return at(mEndpoint.getEnterpriseIdByGoupIdUrl()); }
    @Override public String teamManagerUrl() { return at(mEndpoint.teamManagerUrl()); }
    @Override public String oaTitleUrl() { return at(mEndpoint.oaTitleUrl()); }
    @Override public String oaDetailUrl() { return at(mEndpoint.oaDetailUrl()); }
    @Override public String logStorageUrl() { return at(mEndpoint.logStorageUrl()); }
    @Override public String defaultLoginStateUrl() { return at(mEndpoint.defaultLoginStateUrl()); }
    @Override public String defaultLoginStateSettingUrl() { return at(mEndpoint.defaultLoginStateSettingUrl()); }
    @Override public String oaModuleInfoUrl() { return at(mEndpoint.oaModuleInfoUrl()); }
    @Override public String defaultTeamSettingUrl() { return at(mEndpoint.defaultTeamSettingUrl()); }
    @Override public String smapSessionDataUrl() { return at(mEndpoint.smapSessionDataUrl()); }
    @Override public String exitTeamUrl() { return at(mEndpoint.exitTeamUrl()); }
}
