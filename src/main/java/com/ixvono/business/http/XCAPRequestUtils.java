/*
 * Builds and sends authenticated XCAP-style HTTP requests for the logged-in user and hands each
 * result to an OnXCAPResponse callback. The seven-argument doXCAPRequest turns a request-type
 * constant into a method, URL and header set, resolving the server from stored DM info. It then
 * takes a token from the TOKEN_CACHE preferences or from AuthWrapper and calls the header-level
 * doXCAPRequest. That overload assembles an OkHttp Request, and startCall enqueues it on the
 * shared okHttpClient, fetching a fresh token and replaying the request once when the server
 * answers 401. The static fields XCAPHost, xcap_uri and reqMethod are rewritten on every call and
 * read later in that same call.
 */
package com.ixvono.business.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.cmic.module_base.R;
import com.lzy.okgo.https.HttpsUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.db.LoginDaoImpl;
import com.ixvono.core.db.bean.DMAdressBean;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * All members are static, so every caller shares the same client, constants and scratch fields
 * below.
 */
@NBSInstrumented
public class XCAPRequestUtils {

    private static  String TAG = "XCAPRequestUtils";

    /**
     * HTTP 401 Unauthorized; startCall treats only this exact code as an expired token and retries
     * once with a new one.
     */
    private static int UNAUTHORIZED_RESPONSE_CODE = 401; // token过期

    /**
     * Request-type codes accepted by the seven-argument doXCAPRequest; each selects a switch case
     * that fixes the HTTP method, AUID, Content-Type and URL shape, so adding a type means adding
     * a case there.
     */
    public static final int TYPE_AP_AUTHENTICATE = 0;
    public static final int TYPE_FILE_CHECK = 1;
    public static final int TYPE_PUT_PERSONAL_CONFIG = 2;
    public static final int TYPE_GET_PERSONAL_CONFIG = 3;
    public static final int TYPE_UPDATE_PERSONAL_CONFIG = 4;
    public static final int TYPE_DELEE_PERSONAL_CONFIG = 5;
    public static final int TYPE_PUT_BLACKLIST= 6;
    public static final int TYPE_GET_BLACKLIST= 7;
    public static final int TYPE_DELEE_BLACKLIST= 8;
    public static final int TYPE_BLACKLIST_ADD_NUMBER = 9; //增加号码
    public static final int TYPE_BLACKLIST_REMOVE_NUMBER = 10;  //移除号码
    public static final int TYPE_BLACKLIST_SETTING_CHANGED = 11;  //权限修改变更请求
    public static final int TYPE_BLACKLIST_DIFFERENCE_CONTRAST = 12;  //差异对比请求
    public static final int TYPE_DIFF_PERSONAL_CONFIG = 13;  //个人配置文件差异
    public static final int TYPE_GET_ALL_SERVICE_CONFIG = 14;

    /**
     * 139增量修改变更
     */
    public static final int TYPE_MODIFY_SERVICE_CONFIG = 15;

    /**
     * 文件反向同步： 139订阅业务
     */
    public static final int TYPE_PUT_SERVICE_CONFIG = 16;

    /**
     * 上传联系人
     */
    public static final int TYPE_UPLOAD_CONTACT = 17;

    /**
     * 上传联系人列表
     */
    public static final int TYPE_UPLOAD_CONTACT_LIST = 18;

    /**
     * 下载号码库数据
     */
    public static final int TYPE_NUMBER_DOWNLOAD = 19;

    /**
     * 获取号码库版本号
     */
    public static final int TYPE_GET_NUMBER_VERSION = 20;

    /**
     * These two use getXCAPUri2's /config/v6 URL form and a JSON content type instead of the
     * /services/ form.
     */
    public static final int TYPE_GET_FOR_PERSONAL_CONFIG = 100;
    public static final int TYPE_PUT_FOR_PERSONAL_CONFIG = 101;

    /**
     * Both timeouts apply to okHttpClient and so to every request sent here, including the replay
     * after a 401.
     */
    private static final int connectTimeoutSeconds = 60;
    private static final int readTimeoutSeconds = 60;

    /**
     * Maximum age of a cached token in milliseconds: 3000 * 1000 = 3,000,000 ms, which is 50
     * minutes; the cast makes the multiplication long arithmetic.
     */
    private static final long tokenTimeliness = (long) 3000 * 1000;

    /**
     * 请求类型
     */
    private static String METHOD_GET = "GET"; // 获取资源
    /**
     * The header-level doXCAPRequest compares against these with equals to choose the OkHttp
     * builder method, so a method string must match one of the four exactly.
     */
    private static String METHOD_PUT = "PUT"; // 增加/替换资源
    private static String METHOD_DELETE = "DELETE"; // 删除资源
    private static String METHOD_POST = "POST";

    /**
     * content_type
     */
    private static String CONTENT_TYPE_AP = "application/vnd.oma.xcap-directory+xml;charset=UTF-8";
    /**
     * The switch puts these into the Content-Type header, and the header-level doXCAPRequest
     * parses that same header into the MediaType of any request body, so each must stay a
     * parseable media type.
     */
    private static String CONTENT_TYPE_FILE_CHECK = "application/vnd.oma.xcap-directory+xml;charset=UTF-8";
    private static String CONTENT_TYPE_CONTROL_CONTACT_FILE = "application/vnd.oma.cab-pcc+xml; charset=UTF-8";
    private static String CONTENT_TYPE_CONTROL_PERSONAL_CONFIG_FILE = "application/vnd.oma.s-cab-user-prefs+xml; charset=UTF-8";
    private static String CONTENT_TYPE_FOR_PERSONAL_CONFIG = "text/json";
    private static String CONTENT_TYPE_FOR_PERSONAL_CONFIG2 = "text/xml";
    private static String CONTENT_TYPE_DIFF_CONTACT_FILE = "application/xdcp-document+xml; charset=UTF-8";

    /**
     * Also set on the number-library GET requests, where it is only a header because a GET carries
     * no body.
     */
    public static String CONTENT_TYPE_UPDATE_SERVICE_FILE = "application/xcap-el+xml; charset=utf-8";

    /**
     * AUID 应用唯一ID
     */
    private static String AUID_AP = "org.openmobilealliance.xcap-directory";
    /**
     * An AUID becomes the path segment after /services/ or /cms/ in the built URL; the
     * personal-config and blacklist AUIDs hold the same value, so both kinds of request address
     * the same application tree.
     */
    private static String AUID_FILE_CHECK = "org.openmobilealliance.xcap-directory";
    private static String AUID_CONTROL_CONTACT_FILE = "org.openmobilealliance.s-cab-address-book";
    private static String AUID_CONTROL_PERSONAL_CONFIG_FILE = "org.openmobilealliance.s-cab-user-prefs";
    private static String AUID_CONTROL_BLACK_LIST_FILE = "org.openmobilealliance.s-cab-user-prefs";
    private static String AUID_ENRICHCALL_NUMBER_DOWNLOAD = "ecs-cms-template-shop";

    /**
     * xcap_uri and reqMethod hold the switch's result until it is copied into the final locals
     * requestUri and requestMethod, which the asynchronous token listeners capture.
     */
    private static String xcap_uri ="";

    /**
     * Reset from getServiceAddress at the start of every request and replaced with the
     * getEnrichCallServiceAddr address by the number-library cases.
     */
    private static String XCAPHost = "";

    /**
     * First half of the User-Agent; getUserAgent appends a space and the caller's
     * terminalAndVersions.
     */
    public static  String providerAndVersions = "XDM-client/OMA2.1";

    /**
     * Same host text as the literal matched by the /config/v6 check in startCall.
     */
    private static final String XCAP_HOST= "xcap.rcs.example";

    private static String reqMethod = "";

    /**
     * Scheme prefixes: the /services/ and /config/v6 builders add httpsHead, the /cms/ and
     * /profiledata/ builders add httpHead, and the number-library cases strip either one from the
     * Host header.
     */
    private static String httpsHead = "https://";
    private static String httpHead = "http://";

    /**
     * Wraps the trust manager from platformTrustManager into the SSL factory, with the first two
     * arguments left null; it is evaluated during class initialisation, before okHttpClient, which
     * reads it.
     */
    public static HttpsUtils.SSLParams sslParams =
            HttpsUtils.getSslSocketFactory(null, null, platformTrustManager());
    /**
     * One client for every request in this class, with 60 s connect and read timeouts and the SSL
     * settings above; it is built through NBSOkHttp3Instrumentation.builderInit so calls pass
     * through that library's instrumentation.
     */
    public static OkHttpClient okHttpClient = NBSOkHttp3Instrumentation.builderInit()
            .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
            .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
            .build();

    /**
     * Initialising the factory with a null KeyStore loads the platform's default trusted
     * certificates, and the first X509TrustManager found is returned. Because this runs from a
     * static initialiser, either IllegalStateException surfaces as ExceptionInInitializerError on
     * the first use of the class.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }


    /**
     * XCAP 请求
     *
     * @param mContext
     * @param flieName
     * @param requestType
     * @param request_body
     * @param onXCAPResponse
     */
    public  static void doXCAPRequest(final Context mContext,String flieName, int requestType, final byte[] request_body, final String node_selector, final String terminalAndVersions, final OnXCAPResponse onXCAPResponse) {

        // A fresh map per call, shared with the token listeners below, which add Authorization
        // before passing it on.
        final Map<String, String> request_heards = new HashMap<String, String>();


        // Address from the stored DM record or the bundled default; it may or may not carry a
        // scheme, and the URI builders handle both.
        XCAPHost = getServiceAddress(mContext);
        LogF.e(TAG,"XCAPHost start : " + XCAPHost);

        final String phoneNum = LoginDaoImpl.getInstance().queryLoginUser(mContext);

        // XUI is the tel URI used both in the URL and in X-3GPP-Intended-Identity. When
        // PhoneUtils.isNotChinaNum returns false, +86 is added unless already present, so "123"
        // and "+86123" both become "tel:+86123"; otherwise the number only gets the tel: prefix.
        String XUI;
        if (!PhoneUtils.isNotChinaNum(phoneNum)) {
            if (phoneNum.startsWith("+86")) {
                XUI = "tel:" + phoneNum;
            } else {
                XUI = "tel:+86" + phoneNum;
            }
        } else {
            XUI = "tel:" + phoneNum;
        }

        // Locale.ENGLISH keeps day and month names in English on any device; the time zone is the
        // device default, written by the z pattern letter.
        SimpleDateFormat dateFormat = new SimpleDateFormat(  "EEE, dd MMM yyyy HH:mm:ss z",Locale.ENGLISH);
        Date date = new Date();
        String formatDate = dateFormat.format(date);

        // 开始组织请求headers
        request_heards.put("Date", formatDate); //请求时间
        // Host is the raw service address here; the number-library cases overwrite it with a
        // scheme-free copy of their own address.
        request_heards.put("Host", XCAPHost);

        // With terminalAndVersions "T/1" this yields "XDM-client/OMA2.1 T/1".
        request_heards.put("User-Agent", getUserAgent(providerAndVersions, terminalAndVersions));
         request_heards.put("X-3GPP-Intended-Identity", XUI);


        /**
         * 根据传入的typ 判断此次请求的请求类型，赋值不同的AUID和xcap_uri
         */
        switch (requestType) {
            case TYPE_AP_AUTHENTICATE:
                LogF.d(TAG,"AP鉴权 ");
                String AUID = AUID_AP;
                reqMethod = METHOD_GET;

                xcap_uri = getXCAPUri(XCAPHost, AUID, XUI, flieName);
                break;
            case TYPE_FILE_CHECK:
                LogF.d(TAG,"文件检查 ");
                AUID = AUID_FILE_CHECK;
                reqMethod = METHOD_GET;
                xcap_uri = getXCAPUri(XCAPHost, AUID, XUI, flieName);
                break;
            case TYPE_PUT_PERSONAL_CONFIG:
                LogF.d(TAG,"上传个人配置文件 ");
                AUID = AUID_CONTROL_PERSONAL_CONFIG_FILE;
                reqMethod = METHOD_PUT;
                request_heards.put("Content-Type", CONTENT_TYPE_CONTROL_PERSONAL_CONFIG_FILE);
                xcap_uri = getXCAPUri(XCAPHost, AUID, XUI, flieName);
                break;
            case TYPE_GET_PERSONAL_CONFIG:
                LogF.d(TAG,"获取个人配置文件 ");
                AUID = AUID_CONTROL_PERSONAL_CONFIG_FILE;
                reqMethod = METHOD_GET;
                xcap_uri = getXCAPUri(XCAPHost, AUID, XUI, flieName);

                LogF.e(TAG,"获取个人配置文件 XCAPHost : " + XCAPHost);
                LogF.e(TAG,"获取个人配置文件 xcap_uri : " + xcap_uri);
                break;
            case TYPE_UPDATE_PERSONAL_CONFIG:
                LogF.d(TAG,"更新个人配置文件 ");
                AUID = AUID_CONTROL_PERSONAL_CONFIG_FILE;
                reqMethod = METHOD_PUT;
                request_heards.put("Content-Type", CONTENT_TYPE_CONTROL_PERSONAL_CONFIG_FILE);
                xcap_uri = getXCAPUri(XCAPHost, AUID, XUI, flieName);
                break;
            // DELETE with no Content-Type, so it is sent without a body even if request_body is
            // given.
            case TYPE_DELEE_PERSONAL_CONFIG:
                LogF.d(TAG,"删除个人配置文件 ");
                AUID = AUID_CONTROL_PERSONAL_CONFIG_FILE;
                reqMethod = METHOD_DELETE;
                xcap_uri = getXCAPUri(XCAPHost, AUID, XUI, flieName);

                break;
            case TYPE_PUT_BLACKLIST:
                LogF.d(TAG,"上传黑名单文件 ");
                AUID = AUID_CONTROL_BLACK_LIST_FILE;
                reqMethod = METHOD_PUT;
                request_heards.put("Content-Type", CONTENT_TYPE_CONTROL_PERSONAL_CONFIG_FILE);
                xcap_uri = getXCAPUri(XCAPHost, AUID, XUI, flieName);
                break;
            // A Content-Type is set even for this GET; it stays a plain header because GET
            // requests get no body.
            case TYPE_GET_BLACKLIST:
                LogF.d(TAG,"获取黑名单文件 ");
                AUID = AUID_CONTROL_BLACK_LIST_FILE;
                reqMethod = METHOD_GET;
                request_heards.put("Content-Type", CONTENT_TYPE_CONTROL_PERSONAL_CONFIG_FILE);
                xcap_uri = getXCAPUri(XCAPHost, AUID, XUI, flieName);
                break;
            case TYPE_DELEE_BLACKLIST:
                LogF.d(TAG,"删除黑名单文件 ");
                AUID = AUID_CONTROL_BLACK_LIST_FILE;
                reqMethod = METHOD_DELETE;
                request_heards.put("Content-Type", CONTENT_TYPE_CONTROL_PERSONAL_CONFIG_FILE);
                xcap_uri = getXCAPUri(XCAPHost, AUID, XUI, flieName);
                break;
            case TYPE_BLACKLIST_ADD_NUMBER:
                LogF.d(TAG,"黑名单增加号码 ");
                AUID = AUID_CONTROL_BLACK_LIST_FILE;
                reqMethod = METHOD_PUT;
                request_heards.put("Content-Type", CONTENT_TYPE_CONTROL_PERSONAL_CONFIG_FILE);
                xcap_uri = getXCAPUri(XCAPHost, AUID, XUI, flieName);
                break;
            case TYPE_BLACKLIST_REMOVE_NUMBER:
                LogF.d(TAG,"黑名单移除号码 ");
                AUID = AUID_CONTROL_BLACK_LIST_FILE;
                reqMethod = METHOD_DELETE;
                request_heards.put("Content-Type", CONTENT_TYPE_CONTROL_PERSONAL_CONFIG_FILE);
                xcap_uri = getXCAPUri(XCAPHost, AUID, XUI, flieName);
                break;
            case TYPE_BLACKLIST_SETTING_CHANGED:
                LogF.d(TAG,"黑名单设置修改 ");
                AUID = AUID_CONTROL_BLACK_LIST_FILE;
                reqMethod = METHOD_PUT;
                request_heards.put("Content-Type", CONTENT_TYPE_CONTROL_PERSONAL_CONFIG_FILE);
                xcap_uri = getXCAPUri(XCAPHost, AUID, XUI, flieName);
                break;
            // Difference requests are POSTs whose body is request_body under the user-prefs media
            // type.
            case TYPE_BLACKLIST_DIFFERENCE_CONTRAST:
                LogF.d(TAG,"黑名单差异对比 ");
                AUID = AUID_CONTROL_BLACK_LIST_FILE;
                reqMethod = METHOD_POST;
                request_heards.put("Content-Type", CONTENT_TYPE_CONTROL_PERSONAL_CONFIG_FILE);
                xcap_uri = getXCAPUri(XCAPHost, AUID, XUI, flieName);
                break;
            // Uses the xdcp-document media type rather than the user-prefs one.
            case TYPE_DIFF_PERSONAL_CONFIG:
                LogF.d(TAG,"个人配置文件差异 ");
                AUID = AUID_CONTROL_PERSONAL_CONFIG_FILE;
                reqMethod = METHOD_POST;
                request_heards.put("Content-Type", CONTENT_TYPE_DIFF_CONTACT_FILE);
                xcap_uri = getXCAPUri(XCAPHost, AUID, XUI, flieName);
                break;
            // Incremental changes and TYPE_PUT_SERVICE_CONFIG both send xcap-el+xml bodies by PUT
            // to the personal-config tree.
            case TYPE_MODIFY_SERVICE_CONFIG:
                LogF.d(TAG,"139增量修改变更请求 ");
                AUID = AUID_CONTROL_PERSONAL_CONFIG_FILE;
                reqMethod = METHOD_PUT;
                request_heards.put("Content-Type", CONTENT_TYPE_UPDATE_SERVICE_FILE);
                xcap_uri = getXCAPUri(XCAPHost, AUID, XUI, flieName);
                LogF.e(TAG,"139增量修改变更请求 XCAPHost : " + XCAPHost);
                LogF.e(TAG,"139增量修改变更请求 xcap_uri : " + xcap_uri);
                break;
            case TYPE_GET_ALL_SERVICE_CONFIG:
                LogF.d(TAG,"139配置全量获取 ");
                AUID = AUID_CONTROL_PERSONAL_CONFIG_FILE;
                reqMethod = METHOD_GET;
                request_heards.put("Content-Type", CONTENT_TYPE_CONTROL_PERSONAL_CONFIG_FILE);
                xcap_uri = getXCAPUri(XCAPHost, AUID, XUI, flieName);
                LogF.e(TAG,"139配置全量获取 XCAPHost : " + XCAPHost);
                LogF.e(TAG,"139配置全量获取 xcap_uri : " + xcap_uri);
                break;
            case TYPE_PUT_SERVICE_CONFIG:
                LogF.d(TAG,"订阅业务请求 ");
                AUID = AUID_CONTROL_PERSONAL_CONFIG_FILE;
                reqMethod = METHOD_PUT;
                request_heards.put("Content-Type", CONTENT_TYPE_UPDATE_SERVICE_FILE);
                xcap_uri = getXCAPUri(XCAPHost, AUID, XUI, flieName);
                break;
            case TYPE_UPLOAD_CONTACT:
                LogF.d(TAG,"11111111111 ");
                AUID = AUID_CONTROL_CONTACT_FILE;
                reqMethod = METHOD_PUT;
                request_heards.put("Content-Type", CONTENT_TYPE_CONTROL_CONTACT_FILE);
                xcap_uri = getXCAPUri(XCAPHost, AUID, XUI, flieName);
                break;
            case TYPE_UPLOAD_CONTACT_LIST:
                LogF.d(TAG,"222222222222 ");
                AUID = AUID_CONTROL_CONTACT_FILE;
                reqMethod = METHOD_POST;
                request_heards.put("Content-Type", CONTENT_TYPE_CONTROL_CONTACT_FILE);
                // With Accept-Encoding set by the caller, OkHttp neither requests gzip nor
                // decompresses the reply, so the body arrives exactly as the server sends it.
                request_heards.put("Accept-Encoding", "identity");
                xcap_uri = getXCAPUri(XCAPHost, AUID, XUI, flieName);
                break;
            // The number-library cases talk to the getEnrichCallServiceAddr server instead of the
            // DM service address and use the five-argument getXCAPUri with the tag "global".
            case TYPE_NUMBER_DOWNLOAD:
                LogF.d(TAG,"333333333 ");
                AUID = AUID_ENRICHCALL_NUMBER_DOWNLOAD;
                reqMethod = METHOD_GET;
                request_heards.put("Content-Type", CONTENT_TYPE_UPDATE_SERVICE_FILE);
                request_heards.put("Accept-Encoding", "identity");
                XCAPHost = getEnrichCallServiceAddr(mContext);
                String host = XCAPHost;
                if (XCAPHost.contains(httpsHead)) {
                    host = XCAPHost.replace(httpsHead, "");
                }
                if (XCAPHost.contains(httpHead)) {
                    host = XCAPHost.replace(httpHead, "");
                }
                request_heards.put("Host", host);
                // The URI keeps XCAPHost with its scheme; the five-argument getXCAPUri decides
                // whether XUI appears in the path.
                xcap_uri = getXCAPUri(XCAPHost, AUID, XUI, "global",flieName);
                break;
            // Built exactly like TYPE_NUMBER_DOWNLOAD, but it goes through the token cache below
            // instead of always asking AuthWrapper.
            case TYPE_GET_NUMBER_VERSION:
                LogF.d(TAG,"44444444444 ");
                AUID = AUID_ENRICHCALL_NUMBER_DOWNLOAD;
                reqMethod = METHOD_GET;
                request_heards.put("Content-Type", CONTENT_TYPE_UPDATE_SERVICE_FILE);
                request_heards.put("Accept-Encoding", "identity");
                XCAPHost = getEnrichCallServiceAddr(mContext);
                String mhost = XCAPHost;
                if (XCAPHost.contains(httpsHead)) {
                    mhost = XCAPHost.replace(httpsHead, "");
                }
                if (XCAPHost.contains(httpHead)) {
                    mhost = XCAPHost.replace(httpHead, "");
                }
                request_heards.put("Host", mhost);
                xcap_uri = getXCAPUri(XCAPHost, AUID, XUI, "global",flieName);
                break;
            case TYPE_GET_FOR_PERSONAL_CONFIG:
                LogF.i(TAG,"获取个人配置文件new");
                AUID = AUID_CONTROL_PERSONAL_CONFIG_FILE;
                reqMethod = METHOD_GET;
                request_heards.put("Content-Type", CONTENT_TYPE_FOR_PERSONAL_CONFIG);
                // The /config/v6 form ignores flieName because getXCAPUri2 fixes the path to
                // configbook?epid=app; when the host matches, startCall later reads
                // X-Config-Version instead of Etag for these URLs.
                xcap_uri = getXCAPUri2(XCAPHost, XUI);
                LogF.i(TAG,"获取个人配置文件new XCAPHost : " + XCAPHost);
                LogF.i(TAG,"获取个人配置文件new xcap_uri : " + xcap_uri);
                break;
            case TYPE_PUT_FOR_PERSONAL_CONFIG:
                LogF.i(TAG,"上传个人配置文件new");
                AUID = AUID_CONTROL_PERSONAL_CONFIG_FILE;
                reqMethod = METHOD_PUT;
                request_heards.put("Content-Type", CONTENT_TYPE_FOR_PERSONAL_CONFIG);
                xcap_uri = getXCAPUri2(XCAPHost, XUI);
                LogF.i(TAG,"上传个人配置文件new XCAPHost : " + XCAPHost);
                LogF.i(TAG,"上传个人配置文件new xcap_uri : " + xcap_uri);
                break;
            default:
                break;
        }

        // Final copies let the anonymous token listeners send this call's URI and method, values
        // that do not change when the static fields are next reassigned.
        final String requestUri = xcap_uri;
        final String requestMethod = reqMethod;

        /**
         * 获取token
         */
        if (requestType == TYPE_NUMBER_DOWNLOAD){
            AuthWrapper.getInstance(mContext).getRcsAuth(new AuthWrapper.RequestTokenListener() {
                // The account/password form of the callback is left empty; only the token form
                // leads to a request.
                @Override
                public void onSuccess(String account, String password) {

                }

                @Override
                public void onSuccess(String token) {
                    LogF.d(TAG,"ec未接通通话getRcsAuth token received");
                    SharedPreferences spTokenCache = mContext.getSharedPreferences("TOKEN_CACHE", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = spTokenCache.edit();
                    long timeStamp = System.currentTimeMillis();
                    edit.putLong("tokenTimeStamp", timeStamp);
                    edit.putString("token", token);
                    // commit() writes synchronously, so the token and its time are stored before
                    // the request is built.
                    edit.commit();

                    // Header value format is UA token="<token>", with the quotes included.
                    request_heards.put("Authorization", "UA token=" + '"' + token + '"');

                    doXCAPRequest(mContext, requestUri, request_heards, requestMethod, request_body, node_selector, onXCAPResponse);

                }

                @Override
                public void onFail(int errorCode) {
                    LogF.e(TAG, "ec getRcsAuth onFail:" + errorCode);
                    // If no token is obtained, the request is still sent with an empty quoted
                    // token; a 401 reply then makes startCall ask for a token once more.
                    request_heards.put("Authorization", "UA token=" + '"' + "" + '"');
                    doXCAPRequest(mContext, requestUri, request_heards, requestMethod, request_body, node_selector, onXCAPResponse);
                }
            });
        }else{
            // The stored token is reused only if it is non-empty and less than tokenTimeliness
            // old. Saved at time t, a request at t + 2,999,999 ms reuses it and one at t +
            // 3,000,000 ms fetches a new one. With no stored time, lastTokenTime is 0, so the span
            // is the full current epoch time and a refresh follows.
            SharedPreferences sp_tokenCache = mContext.getSharedPreferences("TOKEN_CACHE", Context.MODE_PRIVATE);
            String cacheToken = sp_tokenCache.getString("token", "");
            long lastTokenTime = sp_tokenCache.getLong("tokenTimeStamp", 0);
            long now = (long) System.currentTimeMillis();
            long timeSpan = now - lastTokenTime;
            if (cacheToken.isEmpty() || timeSpan >= tokenTimeliness) {
                LogF.e(TAG, "没有缓存token或已超时效");
                AuthWrapper.getInstance(mContext).getRcsAuth(new AuthWrapper.RequestTokenListener() {
                    @Override
                    public void onSuccess(String account, String password) {
                        LogF.e(TAG,"mRcsAuthToken  account:"+account);
                    }

                    @Override
                    public void onSuccess(String token) {

                        LogF.e(TAG, "getRcsAuth token received");
                        SharedPreferences sp_tokenCache = mContext.getSharedPreferences("TOKEN_CACHE", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp_tokenCache.edit();
                        long timeStamp = System.currentTimeMillis();
                        edit.putLong("tokenTimeStamp", timeStamp);
                        edit.putString("token", token);
                        edit.commit();

                        request_heards.put("Authorization", "UA token=" + '"' + token + '"');

                        doXCAPRequest(mContext, requestUri, request_heards, requestMethod, request_body, node_selector, onXCAPResponse);

                    }

                    @Override
                    public void onFail(int code) {
                        LogF.e(TAG, "mRcsAuthToken onFail:" + code);
                        request_heards.put("Authorization", "UA token=" + '"' + "" + '"');
                        doXCAPRequest(mContext, requestUri, request_heards, requestMethod, request_body, node_selector, onXCAPResponse);
                    }
                });
            } else {
                // This branch sends without waiting on AuthWrapper, so startCall runs on the
                // caller's thread up to the enqueue.
                LogF.e(TAG, "cache token used");
                request_heards.put("Authorization", "UA token=" + '"' + cacheToken + '"');
                doXCAPRequest(mContext, xcap_uri, request_heards, reqMethod, request_body, node_selector, onXCAPResponse);
            }
        }

    }


    /**
     * XCAP 请求
     *
     * @param xcap_uri
     * @param request_heards
     * @param request_method
     * @param onXCAPResponse
     */
    public static void doXCAPRequest(final Context mContext, final String xcap_uri, final Map<String, String> request_heards, final String request_method, final byte[] request_body, String node_selector, final OnXCAPResponse onXCAPResponse) {

        LogF.e(TAG, " request body : " + request_body);
        Request.Builder builder = new Request.Builder();

        // node_selector is appended to the URI with no separator, so a caller must supply any
        // leading slash; null or empty adds nothing.
        if (TextUtils.isEmpty(node_selector)) {

            node_selector = "";

        }
        // With an empty xcap_uri no URL is set, and OkHttp's Request.Builder.build() then throws
        // IllegalStateException on this thread.
        if (!TextUtils.isEmpty(xcap_uri)) {

            builder.url(xcap_uri + node_selector);
            LogF.e(TAG,"url : " + xcap_uri + node_selector);

        }

        String contentType = null;
        if (request_heards != null && !request_heards.isEmpty()) {

            for (Map.Entry<String, String> entry : request_heards.entrySet()) {

                // header() replaces any earlier value for the same name, so each map entry ends up
                // as exactly one header.
                builder.header(entry.getKey(), entry.getValue());
                // 不在日志中输出鉴权 token
                String logValue = "Authorization".equals(entry.getKey()) ? "***" : entry.getValue();
                LogF.e(TAG,"header : " + entry.getKey() + "   " + logValue);
            }
            // The body's media type comes from this header alone; without a Content-Type entry no
            // PUT, POST or DELETE body is attached.
            contentType = request_heards.get("Content-Type");
        }


        MediaType mediaType = null;
        if (contentType != null) {

            // MediaType.parse returns null for a string it cannot parse, which also leaves the
            // body unattached.
            mediaType = MediaType.parse(contentType);

        }

        // GET ignores request_body entirely.
        if (METHOD_GET.equals(request_method)) {

            builder.get();

        } else if (METHOD_PUT.equals(request_method)) {

            // A body is attached only when both the bytes and a media type are present.
            if (request_body != null && mediaType  != null ) {
                LogF.e(TAG, " request body length : " + request_body.length + " request_body = " + new String(request_body));

                RequestBody body = RequestBody.create(mediaType, request_body);
                builder.put(body);

            } else {
                LogF.e(TAG, "PUT请求 ， XCAP请求体”request_body“为null !");
            }
        } else if (METHOD_DELETE.equals(request_method)) {

            // Without a body or media type, DELETE is still sent as a bodiless delete().
            if (request_body != null&&  mediaType  != null ) {

                LogF.e(TAG, " request body length : " + request_body.length);
                RequestBody body = RequestBody.create(mediaType, request_body);
                builder.delete(body);

            } else {
                LogF.e(TAG, "delete请求 ， request_body为null!");
                builder.delete();
            }

        } else if (METHOD_POST.equals(request_method)) {

            if (request_body != null  &&  mediaType  != null) {

                LogF.e(TAG, " request body length : " + request_body.length);
                RequestBody body = RequestBody.create(mediaType, request_body);
                builder.post(body);

            } else {
                LogF.e(TAG, "post请求 ， request_body为null!");
            }
        }

        Request request = builder.build();
        // startCall sends asynchronously, so this method returns before any response arrives.
        startCall(mContext,request,onXCAPResponse);
    }

    /**
     * Enqueues the request on okHttpClient and reports through onXCAPResponse from OkHttp's
     * callbacks or from the token listener. A 401 triggers one token refresh and a single replay
     * with the new Authorization header. Any other status, error codes included, is passed on as
     * an XCAPResponse, and transport errors go to onXCAPFailure.
     */
    private static  void startCall(final Context mContext,final Request request,final OnXCAPResponse onXCAPResponse){
        LogF.e(TAG, "file check request : " + request.toString() + "    Headers :" + request.headers().names().toString());

        LogF.e(TAG,"startCall url: " + request.url ().toString());

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Etag is read before the status check so the normal path can pass it on; it is
                // null when the server sends none.
                String etag = response.header("Etag");
                int code = response.code();
                LogF.e(TAG, "Code : " + code);

                // Only an exact 401 leads here; the replay below does not check for 401 again, so
                // a second 401 reaches the caller as a normal response.
                if (UNAUTHORIZED_RESPONSE_CODE == code) {
                    //token过期重新获取token
                    AuthWrapper.getInstance(mContext).getRcsAuth(new AuthWrapper.RequestTokenListener() {
                        @Override
                        public void onSuccess(String account, String password) {
                            LogF.e(TAG,"mRcsAuthToken  account:"+account);
                        }

                        @Override
                        public void onSuccess(String token) {
                            LogF.e(TAG, "getRcsAuth token received");

                            //把token 缓存起来
                            SharedPreferences sp_tokenCache = mContext.getSharedPreferences("TOKEN_CACHE", Context.MODE_PRIVATE);
                            // Only the token is rewritten here; tokenTimeStamp keeps its earlier
                            // value, so the age check in doXCAPRequest still counts from the last
                            // time it was set.
                            SharedPreferences.Editor edit = sp_tokenCache.edit();
                            edit.putString("token", token);
                            edit.commit();

                            // newBuilder copies the original URL, method, body and headers, and
                            // header() replaces the old Authorization value.
                            Request.Builder newBuilder = request.newBuilder();
                            newBuilder.header("Authorization", "UA token=" + '"' + token + '"');

                            // This local request shadows the outer one, so the URL check below
                            // reads the replayed request.
                            Request request = newBuilder.build();
                            Call call = okHttpClient.newCall(request);
                            call.enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    LogF.e(TAG, "XCAPRequest Failure ! Request : " + call.toString() + " Exception :" + e.toString());
                                    // 请求发生错误，回调错误接口
                                    onXCAPResponse.onXCAPFailure(call, e);
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    String etag = response.header("Etag");
                                    int code = response.code();

                                    // For config/v6 URLs on this host, the version comes from
                                    // X-Config-Version and travels in the etag slot of
                                    // XCAPResponse.
                                    if(request.url ().toString().contains("xcap.rcs.example/config/v6")){
                                        etag = response.header("X-Config-Version");
                                    }

                                    // The body is passed on unread; nothing in this class reads or
                                    // closes it, so the receiving side owns it.
                                    XCAPResponse resp = new XCAPResponse(etag, code, response.body());
                                    // 请求返回值，回调正确接口
                                    onXCAPResponse.onXCAPResponse(resp);
                                }
                            });

                        }

                        @Override
                        public void onFail(int code) {
                            LogF.e(TAG, "mRcsAuthToken onFail:" + code);
                            // A failed token refresh ends the request: the caller gets the
                            // original call and an IOException carrying the AuthWrapper code.
                            onXCAPResponse.onXCAPFailure(call, new IOException("token refresh failed: " + code));
                        }
                    });

                } else {

                    // Same substitution as in the replay path, so callers of
                    // TYPE_GET_FOR_PERSONAL_CONFIG and TYPE_PUT_FOR_PERSONAL_CONFIG see the config
                    // version as the etag when the service address is that host.
                    if(request.url ().toString().contains("xcap.rcs.example/config/v6")){
                        etag = response.header("X-Config-Version");
                    }

                    XCAPResponse resp = new XCAPResponse(etag, code, response.body());
                    LogF.d(TAG, " -- XCAPResponse --" + resp.toString());
                    // 请求返回值，回调正确接口
                    onXCAPResponse.onXCAPResponse(resp);
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors, timeouts and cancellations arrive here, and no retry is made.
                LogF.e(TAG, "XCAPRequest Failure ! Request : " + call.toString() + " Exception :" + e.toString());
                // 请求发生错误，回调错误接口
                onXCAPResponse.onXCAPFailure(call, e);
            }

        });
    }

    private static String getXCAPUri(String XCAPHost, String AUID, String XUI, String HOMEDirectory) {

        StringBuffer uriSb = new StringBuffer();

        /**获取XCAP服务器URI**/
        if (!XCAPHost.contains("http")) {
            uriSb.append(httpsHead);
        }
        uriSb.append(XCAPHost);
        uriSb.append("/services/");


        /**应用唯一ID**/
        uriSb.append(AUID);
        uriSb.append("/users/");
        /**获取手机号**/
        uriSb.append(XUI);
        uriSb.append("/");

        /**拼装类型**/
        uriSb.append(HOMEDirectory);

        String uri = uriSb.toString();
        LogF.e(TAG,"XCAPUri : " + uri);

        return uri;
    }

    private static String getXCAPUri2(String XCAPHost, String XUI) {
        StringBuffer uriSb = new StringBuffer();
        /**获取XCAP服务器URI**/
        if (!XCAPHost.contains("http")) {
            uriSb.append(httpsHead);
        }
        uriSb.append(XCAPHost);
        uriSb.append("/config/v6/");
        /**获取手机号**/
        uriSb.append(XUI);
        uriSb.append("/configbook?epid=app");

        String uri = uriSb.toString();
        LogF.e(TAG, "XCAPUri222 : " + uri);

        return uri;
    }

    public static String getXCAPUri(String host,String apiVersion,String userId) {

        final StringBuffer url = new StringBuffer();

        if (!host.contains(httpHead)) {
            url.append(httpHead);
        }
        url.append(host);
        url.append("/profiledata/");
        url.append(apiVersion);
        url.append("/");
        url.append(userId);
        url.append("/");
        url.append("configrcs");

        LogF.d(TAG,"getXCAPUri() "+ "url: " + url.toString());

        return url.toString();

    }

    private static String getXCAPUri(String XCAPHost, String AUID, String XUI, String tag, String HOMEDirectory) {

        StringBuffer uriSb = new StringBuffer();


        /**获取XCAP服务器URI**/
        if (!XCAPHost.contains("http")) {
            uriSb.append(httpHead);
        }
        uriSb.append(XCAPHost);
        uriSb.append("/cms/");
        /**应用唯一ID**/
        uriSb.append(AUID);
        uriSb.append("/");
        uriSb.append(tag);
        uriSb.append("/");
        if (null != HOMEDirectory && !HOMEDirectory.contains("NumberLibrary")) {
            /**获取手机号**/
            uriSb.append(XUI);
            uriSb.append("/");
        }

        /**拼装类型**/
        uriSb.append(HOMEDirectory);

        String uri = uriSb.toString();
        LogF.d(TAG,"XCAPUri : " + uri);
        return uri;
    }

    /**
     * Joins the provider and terminal parts with one space; StringBuffer appends a null terminal
     * part as the text "null".
     */
    public static String getUserAgent(String providerAndVersions, String terminalAndVersions) {

        StringBuffer userAgentSb = new StringBuffer();
        userAgentSb.append(providerAndVersions);
        userAgentSb.append(" ");
        userAgentSb.append(terminalAndVersions);

        String userAgent = userAgentSb.toString();
        LogF.e(TAG,"User-Agent : " + userAgent);

        return userAgent;
    }


    /**
     * Returns the online service address from the stored DM record, falling back to the
     * url_online_address string resource when there is no record or the address is null or empty.
     */
    private static String  getServiceAddress(Context mContext) {

        DMAdressBean bean = LoginDaoImpl.getInstance().queryDMInfo(mContext);
        String onlineAddrServiceAddres = "";
        String defaultAddr = mContext.getString(R.string.url_online_address);

        if (null != bean) {
            LogF.e(TAG, "   getServiceAddress()" + " bean:" + bean.toString());
            onlineAddrServiceAddres = bean.getOnlineAddrServiceAddres();

        }

        if (null == onlineAddrServiceAddres
                || (null !=onlineAddrServiceAddres && onlineAddrServiceAddres.equals(""))) {

            onlineAddrServiceAddres = defaultAddr;

        }
        LogF.e(TAG,"onlineAddrServiceAddres : " + onlineAddrServiceAddres);

        return onlineAddrServiceAddres;
    }

    /**
     * Same lookup for the getEnrichCallServiceAddr address, with a fixed literal as the fallback;
     * the value may come back with or without a scheme, and the number-library cases handle both.
     */
    public static String getEnrichCallServiceAddr(Context mContext) {

        DMAdressBean bean = LoginDaoImpl.getInstance().queryDMInfo(mContext);
        String enricheCalldServiceAddres = "";
        String defaultAddr = "203.0.113.10:8081";

        if (null != bean) {
            LogF.e(TAG,"   getEnrichCallServiceAddr()"+" bean:" + bean.toString());
            enricheCalldServiceAddres = bean.getEnricheCalldServiceAddres();

        }

        if (null == enricheCalldServiceAddres
                || (null != enricheCalldServiceAddres && enricheCalldServiceAddres.equals(""))) {

            enricheCalldServiceAddres = defaultAddr;

        }

        LogF.d(TAG,"enricheCalldServiceAddres : " + enricheCalldServiceAddres);

        return enricheCalldServiceAddres;
    }


    /**
     * XCAP网络请求回调接口
     */
    public interface OnXCAPResponse {

        /**
         * Receives every result that got an HTTP status, of any value, wrapped with the etag or
         * config version and the unread body.
         */
        public void onXCAPResponse(XCAPResponse xcapResponse);

        /**
         * Called for transport errors from either enqueue and for a failed token refresh after a
         * 401; in the refresh case the Call is the original one.
         */
        public void onXCAPFailure(Call call, IOException e);
    }

}
