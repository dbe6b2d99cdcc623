/*
 * Wraps the public-account API behind one shared instance. It gets and caches a platform token,
 * initialises RcsPublicAccountFactory with it, and then runs account requests such as subscribe,
 * search, detail, menu and history fetches. Every request goes through
 * RcsPublicAccountFactory.getInstance().getAPI(), and most OnHttpResponse callbacks turn the
 * server code into one of the what constants, write results to content-provider tables and post to
 * the caller's Handler. Four server codes trigger getToken(), which repeats the token request and
 * re-initialises the factory with the context from the last init call. mContext is set only by the
 * init methods, so one of them must run before any request whose callback writes to the database.
 */
package com.galvenor.rcspublicaccountapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.chinamobile.app.utils.FileDownLoadTask;
import com.chinamobile.app.utils.RxAsyncHelper;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.galvenor.rcspublicaccountapi.bean.MediaArticle;
import com.galvenor.rcspublicaccountapi.bean.Menu;
import com.galvenor.rcspublicaccountapi.bean.MenuList;
import com.galvenor.rcspublicaccountapi.bean.MsgContent;
import com.galvenor.rcspublicaccountapi.bean.PublicDetail;
import com.galvenor.rcspublicaccountapi.bean.PublicList;
import com.galvenor.rcspublicaccountapi.bean.PublicService;
import com.galvenor.rcspublicaccountapi.bean.ResultCode;
import com.galvenor.rcspublicaccountapi.tools.PublicListBuilder;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.aidl.IBusinessService;
import com.ixvono.business.model.Platform;
import com.ixvono.business.model.PlatformInfo;
import com.ixvono.business.model.PlatformMenu;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.util.BeanUtils;
import com.ixvono.business.util.ConversationUtils;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.business.util.PlatformUtils;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.db.LoginDaoImpl;
import com.ixvono.core.db.bean.DMAdressBean;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import rx.functions.Func1;

/**
 * Holds the token state and runs each public-account request. The only instance comes from
 * getInstance(), so every caller shares mContext, mToken, isInited and the callbacks below.
 * Results reach callers through Handler messages whose what is one of the constants here, or
 * through the callback interfaces.
 */
@NBSInstrumented
public class PublicAccountUtil {
    /**
     * An instance field used as the log tag in most LogF calls. complainPublic logs under the
     * literal class name instead.
     */
    private String TAG = "PublicAccountUtil";

    /**
     * Values from 10000 to 10019 are the handler "what" codes sent by this class. The
     * PLAT_TOKEN_INVALID and PERMISSION_DEFIND values are server result codes.
     */
    public static final int SUBSCRIBE_SUCCESS = 10000;
    public static final int SUBSCRIBE_FAIL = 10001;
    public static final int CANCEL_SUBSCRIBE_SUCCESS = 10003;
    public static final int CANCEL_SUBSCRIBE_FAIL = 10004;
    public static final int SEARCH_SUCCESS = 10005;
    public static final int SEARCH_FAIL = 10006;
    public static final int QUERY_USER_SUCCESS = 10007;
    public static final int QUERY_USER_FAIL = 10008;
    public static final int COMPLAIN_SUCCESS = 10009;
    public static final int COMPLAIN_FAIL = 10010;
    public static final int GET_DETAIL_SUCCESS = 10011;
    public static final int GET_DETAIL_FAIL = 10012;

    public static final int SETACCEPTSTATUSSUCCESS = 10013;
    public static final int SETACCEPTSTATUSFAIL = 10014;

    public static final int GET_MENU_SUCCESS = 10015;
    public static final int GET_MENU_FAIL = 10016;

    public static final int GET_PRE_MESSAGE_SUCCESS = 10017;
    public static final int GET_PRE_MESSAGE_FAIL = 10018;
    /**
     * Sent by addSubscribe, getPublicDetail and getPublicList in place of their own failure code
     * when the server code is ResultCode._100002 or _100003.
     */
    public static final int NOT_NETWORK = 10019;
    /**
     * isTokenInvlid accepts only these four PLAT_TOKEN_INVALID codes. A response carrying any of
     * them starts a token refresh through getToken().
     */
    public static final int PLAT_TOKEN_INVALID_103116 = 103116;
    public static final int PLAT_TOKEN_INVALID_103211 = 103211;
    public static final int PLAT_TOKEN_INVALID_103226 = 103226;
    public static final int PLAT_TOKEN_INVALID_103413 = 103413;
    /**
     * addSubscribe passes this server code on unchanged as the what of an empty message, so a
     * handler sees it beside the 100xx codes.
     */
    public static final int PERMISSION_DEFIND = 304001;
    /**
     * complainPublic sends this what, which lies outside the 10000 to 10019 range, when the reason
     * or the pa_uuid is empty and no request is made.
     */
    public static final int COMPLAIN_NO_REASON_FAIL = 20018;

    /**
     * Size in chars of the buffer that writeStringToFile copies through, so content is written in
     * chunks of at most 8192.
     */
    private static final int DEFAULT_BUFFER_SIZE = 8192;
    private static final String LOGINED_USER = "auto_login";

    /**
     * Created lazily by getInstance and never cleared here, so the state fields below last as long
     * as the class stays loaded.
     */
    private static PublicAccountUtil publicaccountutil;
    /**
     * The three getToken variants set this on success. It is written to the rcs_sp cache and put
     * into the UA token string passed to the factory.
     */
    private String mToken;
    /**
     * The callbacks are held weakly. Callers must keep their own strong reference, or results are
     * dropped without notice.
     */
    private WeakReference<InitRcsPublicAccountFactoryInter> mInitCallBack;
    private WeakReference<TokenCallBack> mTokenCallBack;
    /**
     * Notified after a successful subscribe or unsubscribe, before the local tables are updated
     * and before the handler message.
     */
    private WeakReference<SubStatusCallback> mSubStatusCallback;
    /**
     * Set by the init methods and by initRCSToken(Context, ...). The refresh getToken(),
     * queryUserSub, the menu and message writers and the status updates all read it.
     */
    private Context mContext;
    private ServiceAddress serviceAddress;
    /**
     * Assigned only by ServiceAddress's connection callbacks. It is null until a bind connects and
     * again after a disconnect.
     */
    private IBusinessService iBusinessService;

    /**
     * Replaces any earlier listener, so only the latest one registered receives subscribe and
     * unsubscribe notices.
     */
    public void setSubStatusCallback(SubStatusCallback subStatusCallback) {
        this.mSubStatusCallback = new WeakReference<>(subStatusCallback);
    }

    /**
     * Takes no arguments, so a listener learns only that some subscribe or cancel request
     * succeeded, not which account it was.
     */
    public interface SubStatusCallback {
        void callback();
    }

    /**
     * Reported once per init attempt. onFinishInit runs after a cached or fresh token is in place,
     * and onFailInit runs when the token request fails.
     */
    public interface InitRcsPublicAccountFactoryInter {
        public void onFinishInit();
        public void onFailInit();
    }
    /**
     * onFinishInit receives the same pa_uuid that was passed to initRcsPublicAccountFactory,
     * unchanged.
     */
    public interface DetailCallBack{
        public void onFinishInit(String pa_uuid);
        public void onFailInit();
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private PublicAccountUtil(){
    }

    /**
     * get PublicAccountUtil instance
     */
    public static synchronized PublicAccountUtil getInstance() {
        // The check and the creation run under the class lock because the method is static
        // synchronized, so two threads cannot create two instances.
        if (publicaccountutil == null) {
            publicaccountutil = new PublicAccountUtil();
        }
        return publicaccountutil;
    }

    /**
     * The given context is kept in mContext, and most later calls use it. One of the init methods
     * must run before them.
     */
    public void initRcsPublicAccountFactory(Context context, InitRcsPublicAccountFactoryInter initCallBack){
        // Each call replaces the stored context, so later requests use the latest caller's
        // context.
        mContext = context;
        // Stored weakly here for the refresh getToken(). The same callback is also passed directly
        // down the first token request.
        mInitCallBack = new WeakReference<>(initCallBack);
        // The callback may fire before this method returns, when the cached token is reused, or
        // later from the auth listener.
        initPlatformToken(context,initCallBack);
    }

    /**
     * This variant leaves mInitCallBack untouched. A later token refresh through getToken()
     * reports to whatever callback an earlier init stored, not to detailCallBack.
     */
    public void initRcsPublicAccountFactory(Context context,DetailCallBack detailCallBack,String pa_uuid){
        mContext = context;
        initPlatformToken(context,detailCallBack,pa_uuid);
    }

    /**
     * Reuses the cached token when it is young enough and belongs to the current login. Otherwise
     * it asks for a new token through getToken(context, detailCallback, pa_uuid).
     */
    private void initPlatformToken(Context context,DetailCallBack detailCallback, String pa_uuid) {
        // Opened in MODE_MULTI_PROCESS. These are the same file and keys that the getToken
        // variants write, so a token cached by them is picked up here.
        SharedPreferences sharedPreferences = context.getSharedPreferences("rcs_sp", Context.MODE_MULTI_PROCESS);
        String cache_logined = sharedPreferences.getString("rcs_platform_login", "");
        String cache_token = sharedPreferences.getString("rcs_platform_token", "");
        // A missing timestamp defaults to 0, which makes the age huge and sends the code to
        // getToken.
        long cache_token_time = sharedPreferences.getLong("rcs_platform_token_timestamp", 0);
        //如果有旧的token，并且没有超过50分钟，那么认为可以用
        if (!TextUtils.isEmpty(cache_logined) && (System.currentTimeMillis() - cache_token_time < 50 * 60 * 1000)) {
            // The cache window is 50 * 60 * 1000 = 3,000,000 ms. A token stored 40 minutes ago has
            // an age of 2,400,000 ms and passes. One stored 55 minutes ago has 3,300,000 ms and
            // does not.
            String loginName = LoginDaoImpl.getInstance().queryLoginUser(context);
            //如果登录信息被换掉，表示用久的cache_token不能用了要重新获取
            if (!TextUtils.isEmpty(loginName) && loginName.equals(cache_logined)) {
                LogF.d(TAG, "initPlatformToken getCacheToken cache_logined:" + cache_logined);
                // The host comes from the "paServiceAddres"/"paServicePort" preferences first.
                // Only when the address is empty does it fall back to the login database's DM
                // record.
                String paServiceAddres = sharedPreferences.getString("paServiceAddres", "");
                // The port defaults to 0 when absent and is appended as is.
                int paServicePort = sharedPreferences.getInt("paServicePort", 0);
                String url_publicaccount_host = "";
                if (!TextUtils.isEmpty(paServiceAddres)) {
                    url_publicaccount_host = "http://" + paServiceAddres + ":" + paServicePort;
                } else {
                    // Queried only when the preference address is empty. A null record leaves the
                    // host as an empty string, and that string is still passed to init below.
                    DMAdressBean dmAdress =  LoginDaoImpl.getInstance().queryDMInfo(context);
                    if (dmAdress != null)
                        url_publicaccount_host = "http://" + dmAdress.getPaServiceAddres() + ":" + dmAdress.getPaServicePort();
                }
                // The token is wrapped as a quoted value after UA token=, and the login name is
                // used for both the tel: and the sip: identity.
                RcsPublicAccountFactory.init(context, "UA token=\"" + cache_token + "\"", "tel:" + loginName, "sip:" + loginName + "@gd.ims.mnc007.mcc460.3gppnetwork.org"
                        , "publicaccount", url_publicaccount_host);
                LogF.d(TAG, "getCacheToken success");
                // getPublicMenu checks this flag, so this cache path sets it as the other init
                // paths do.
                isInited = true;
                // Called on the current thread before this method returns.
                detailCallback.onFinishInit(pa_uuid);
            } else {
                // The login user changed or is empty, so the cached token is ignored and a fresh
                // one is requested.
                getToken(context, detailCallback,pa_uuid);
            }
        } else {
            // Reached when there is no cached login, or when the token is older than the window.
            getToken(context, detailCallback,pa_uuid);
        }
    }

    /**
     * Makes the same decision as the detail variant above, but reports through
     * InitRcsPublicAccountFactoryInter. A fresh token is fetched by getToken(context,
     * initCallBack).
     */
    private void initPlatformToken(Context context,InitRcsPublicAccountFactoryInter initCallBack) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("rcs_sp", Context.MODE_MULTI_PROCESS);
        String cache_logined = sharedPreferences.getString("rcs_platform_login", "");
        String cache_token = sharedPreferences.getString("rcs_platform_token", "");
        long cache_token_time = sharedPreferences.getLong("rcs_platform_token_timestamp", 0);
        //如果有旧的token，并且没有超过50分钟，那么认为可以用
        if (!TextUtils.isEmpty(cache_logined) && (System.currentTimeMillis() - cache_token_time < 50 * 60 * 1000)) {
            String loginName = LoginDaoImpl.getInstance().queryLoginUser(context);
            //如果登录信息被换掉，表示用久的cache_token不能用了要重新获取
            if (!TextUtils.isEmpty(loginName) && loginName.equals(cache_logined)) {
                 String paServiceAddres = sharedPreferences.getString("paServiceAddres", "");
                int paServicePort = sharedPreferences.getInt("paServicePort", 0);
                String url_publicaccount_host = "";
                if (!TextUtils.isEmpty(paServiceAddres)) {
                    url_publicaccount_host = "http://" + paServiceAddres + ":" + paServicePort;
                } else {
                    DMAdressBean dmAdress =  LoginDaoImpl.getInstance().queryDMInfo(context);
                    if (dmAdress != null)
                        url_publicaccount_host = "http://" + dmAdress.getPaServiceAddres() + ":" + dmAdress.getPaServicePort();
                }
                RcsPublicAccountFactory.init(context, "UA token=\"" + cache_token + "\"", "tel:" + loginName, "sip:" + loginName + "@gd.ims.mnc007.mcc460.3gppnetwork.org"
                        , "publicaccount", url_publicaccount_host);
                // getPublicMenu checks this flag. Until it is true, menu requests are skipped
                // silently.
                isInited = true;
                LogF.d(TAG, "getCacheToken success");
                // In this cached branch it runs on the caller's thread after isInited is set, so
                // the callback can issue menu requests at once.
                initCallBack.onFinishInit();
            } else {
                getToken(context, initCallBack);
            }
        } else {
            // A stale or missing cache, or a different login, leads here.
            getToken(context, initCallBack);
        }
    }

    /**
     * Stores the context and the weak token callback, then requests a token. The result is
     * delivered only to TokenCallBack, with no caching or factory init.
     */
    public void initRCSToken(Context mContext, TokenCallBack tokenCallBack) {
        // The parameter shadows the field of the same name. This line copies it into the field
        // that getRcsToken reads.
        this.mContext = mContext;
        this.mTokenCallBack = new WeakReference<>(tokenCallBack);
        getRcsToken();
    }
    /**
     * Keeps the earlier mContext, so it must follow a call that set one.
     */
    public void initRCSToken(TokenCallBack tokenCallBack) {
        this.mTokenCallBack = new WeakReference<>(tokenCallBack);
        getRcsToken();
    }

    /**
     * Reports only the raw token string. isInited and the factory are left as they were.
     */
    public interface TokenCallBack{
        public void TokenSucess(String token);
        public void TokenFail();
    }

    /**
     * Unlike getToken, this stores nothing in mToken or the rcs_sp cache and does not
     * re-initialise the factory. It only forwards the result to the weak mTokenCallBack.
     */
    public void getRcsToken(){
        AuthWrapper.getInstance(mContext).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onSuccess(String account, String password) {

            }

            @Override
            public void onSuccess(String token) {
                // Covers getRcsToken running before any initRCSToken call. A collected callback is
                // skipped without notice.
                if(mTokenCallBack!=null){
                    LogF.d(TAG, "getToken success");
                    TokenCallBack tokenCb = mTokenCallBack.get();
                        if(tokenCb!=null){
                                tokenCb.TokenSucess(token);
                        }
                }
            }

            @Override
            public void onFail(int errorCode) {
                // The error code is only logged, because TokenFail takes no arguments.
                LogF.d(TAG, "onFail===" + errorCode);
                if(mTokenCallBack!=null){
                    TokenCallBack tokenCb = mTokenCallBack.get();
                    if(tokenCb!=null){
                        tokenCb.TokenFail();
                    }
                }
            }
        });
    }
    /**
     * The first token request behind initRcsPublicAccountFactory. The listener captures the
     * context and callback and uses them when it fires.
     */
    public void getToken(Context context,InitRcsPublicAccountFactoryInter initCallBack) {
        AuthWrapper.getInstance(context).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onSuccess(String account, String password) {

            }

            @Override
            public void onSuccess(String token) {
                // Stored before the cache write, so the preference and the factory both get this
                // token.
                mToken = token;
                final SharedPreferences sharedPreferences = context.getSharedPreferences("rcs_sp", Context.MODE_MULTI_PROCESS);
                // The login name is read when the response arrives, so the cache entry records
                // whichever user is logged in at that moment.
                String loginedName = LoginDaoImpl.getInstance().queryLoginUser(context);
                String paServiceAddres = sharedPreferences.getString("paServiceAddres", "");
                int paServicePort = sharedPreferences.getInt("paServicePort", 0);
                String url_publicaccount_host = "";
                if (!TextUtils.isEmpty(paServiceAddres)) {
                    url_publicaccount_host = "http://" + paServiceAddres + ":" + paServicePort;
                } else {
                    DMAdressBean dmAdress =  LoginDaoImpl.getInstance().queryDMInfo(context);
                    if (dmAdress != null)
                        url_publicaccount_host = "http://" + dmAdress.getPaServiceAddres() + ":" + dmAdress.getPaServicePort();
                }

                // With no host found, both the cache write and the factory init are skipped. The
                // lines after this block still run.
                if (!TextUtils.isEmpty(url_publicaccount_host)) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Timestamp, token and login name are written together. initPlatformToken
                    // later checks all three to decide whether the cache can be reused.
                    editor.putLong("rcs_platform_token_timestamp", System.currentTimeMillis());
                    editor.putString("rcs_platform_token", mToken);
                    editor.putString("rcs_platform_login", loginedName);
                    // commit() writes synchronously on this thread, so the values are stored
                    // before the callback below runs.
                    editor.commit();

                    RcsPublicAccountFactory.init(context, "UA token=\"" + mToken + "\"", "tel:" + loginedName, "sip:" + loginedName + "@gd.ims.mnc007.mcc460.3gppnetwork.org"
                            , "publicaccount", url_publicaccount_host);
                }
                isInited = true;
                LogF.d(TAG, "getToken success");
                // The callback passed here is held strongly by the listener. In getToken() it is
                // read through the weak mInitCallBack instead.
                initCallBack.onFinishInit();
            }

            @Override
            public void onFail(int errorCode) {
                LogF.d(TAG, "onFail===" + errorCode);
                // Cleared on failure. getPublicMenu then skips its requests until a later token
                // request succeeds.
                isInited = false;
                initCallBack.onFailInit();
            }
        });
    }

    /**
     * This is the refresh path used when a server code is in the invalid-token set. It needs
     * mContext to have been set by an earlier init call. The result goes only to mInitCallBack,
     * and nothing happens if that referent has been collected.
     */
    public void getToken() {
        // Uses the mContext field throughout. The listener reads it when the response arrives, so
        // a context replaced in between is the one used.
        AuthWrapper.getInstance(mContext).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onSuccess(String account, String password) {

            }

            @Override
            public void onSuccess(String token) {
                // Overwrites the in-memory token before the cache and the factory are updated.
                mToken = token;
                final SharedPreferences sharedPreferences = mContext.getSharedPreferences("rcs_sp", Context.MODE_MULTI_PROCESS);
                String loginedName = LoginDaoImpl.getInstance().queryLoginUser(mContext);
                String paServiceAddres = sharedPreferences.getString("paServiceAddres", "");
                int paServicePort = sharedPreferences.getInt("paServicePort", 0);
                String url_publicaccount_host = "";
                if (!TextUtils.isEmpty(paServiceAddres)) {
                    url_publicaccount_host = "http://" + paServiceAddres + ":" + paServicePort;
                } else {
                    DMAdressBean dmAdress =  LoginDaoImpl.getInstance().queryDMInfo(mContext);
                    if (dmAdress != null)
                        url_publicaccount_host = "http://" + dmAdress.getPaServiceAddres() + ":" + dmAdress.getPaServicePort();
                }

                if (!TextUtils.isEmpty(url_publicaccount_host)) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putLong("rcs_platform_token_timestamp", System.currentTimeMillis());
                    editor.putString("rcs_platform_token", mToken);
                    editor.putString("rcs_platform_login", loginedName);
                    editor.commit();

                    RcsPublicAccountFactory.init(mContext, "UA token=\"" + mToken + "\"", "tel:" + loginedName, "sip:" + loginedName + "@gd.ims.mnc007.mcc460.3gppnetwork.org"
                            , "publicaccount", url_publicaccount_host);
                }
                // Set to true once a token arrives, whether or not the block above ran.
                isInited = true;
                // mInitCallBack is null when only the detail init or initRCSToken has been used,
                // and then nothing reports this refresh.
                if(mInitCallBack!=null){
                    InitRcsPublicAccountFactoryInter initCallBack = mInitCallBack.get();
                    if(initCallBack!=null){
                        LogF.d(TAG, "getToken success");
                        initCallBack.onFinishInit();
                    }
                }
            }

            @Override
            public void onFail(int errorCode) {
                LogF.d(TAG, "onFail===" + errorCode);
                isInited = false;
                if(mInitCallBack!=null){
                    InitRcsPublicAccountFactoryInter initCallBack = mInitCallBack.get();
                    if(initCallBack!=null){
                        initCallBack.onFailInit();
                    }
                }
            }
        });
    }

    /**
     * The token request for the detail init. pa_uuid is captured by the listener and handed back
     * in onFinishInit.
     */
    public void getToken(Context context,DetailCallBack detailCallback, final String pa_uuid) {
        AuthWrapper.getInstance(context).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onSuccess(String account, String password) {

            }

            @Override
            public void onSuccess(String token) {
                mToken = token;
                final SharedPreferences sharedPreferences = context.getSharedPreferences("rcs_sp", Context.MODE_MULTI_PROCESS);
                String loginedName = LoginDaoImpl.getInstance().queryLoginUser(context);
                String paServiceAddres = sharedPreferences.getString("paServiceAddres", "");
                int paServicePort = sharedPreferences.getInt("paServicePort", 0);
                String url_publicaccount_host = "";
                if (!TextUtils.isEmpty(paServiceAddres)) {
                    url_publicaccount_host = "http://" + paServiceAddres + ":" + paServicePort;
                } else {
                    DMAdressBean dmAdress =  LoginDaoImpl.getInstance().queryDMInfo(context);
                    if (dmAdress != null)
                        url_publicaccount_host = "http://" + dmAdress.getPaServiceAddres() + ":" + dmAdress.getPaServicePort();
                }

                if (!TextUtils.isEmpty(url_publicaccount_host)) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putLong("rcs_platform_token_timestamp", System.currentTimeMillis());
                    editor.putString("rcs_platform_token", mToken);
                    editor.putString("rcs_platform_login", loginedName);
                    editor.commit();

                    RcsPublicAccountFactory.init(context, "UA token=\"" + mToken + "\"", "tel:" + loginedName, "sip:" + loginedName + "@gd.ims.mnc007.mcc460.3gppnetwork.org"
                            , "publicaccount", url_publicaccount_host);
                }
                isInited = true;
                // Hands back the caller's pa_uuid after the cache and the factory are updated.
                detailCallback.onFinishInit(pa_uuid);
            }

            @Override
            public void onFail(int errorCode) {
                LogF.d(TAG, "onFail===" + errorCode);
                isInited = false;
                detailCallback.onFailInit();
            }
        });

    }

    // 获取公众号消息服务器地址
    public String getPublicAccountAddress(Context context) {
        // Returns "" when neither the preferences nor the DM record hold an address. The port is
        // appended as stored, with a default of 0.
        SharedPreferences sharedPreferences = context.getSharedPreferences("rcs_sp", Context.MODE_MULTI_PROCESS);
        // Same lookup as the init paths, except that a DM record with an empty address is ignored
        // here instead of producing a host with an empty name.
        String paServiceAddres = sharedPreferences.getString("paServiceAddres", "");
        int paServicePort = sharedPreferences.getInt("paServicePort", 0);
        String url_publicaccount_host = "";
        if (!TextUtils.isEmpty(paServiceAddres)) {
            url_publicaccount_host = "http://" + paServiceAddres + ":" + paServicePort;
        } else {
            DMAdressBean dmAdress =  LoginDaoImpl.getInstance().queryDMInfo(context);
            if (dmAdress != null && !TextUtils.isEmpty(dmAdress.getPaServiceAddres())) {
                url_publicaccount_host = "http://" + dmAdress.getPaServiceAddres() + ":" + dmAdress.getPaServicePort();
            }
        }
        return url_publicaccount_host;
    }

    /**
     * activity supplies the input-method service. When v is null, it also supplies the focused
     * view whose window token is used.
     */
    public void hideSoftInput(Activity activity, View v) {
        View view;
        // A null view falls back to the focused view. If nothing has focus, the keyboard is left
        // as is.
        if (v == null) {
            view = activity.getCurrentFocus();
        } else {
            view = v;
        }
        if (view != null) {
            InputMethodManager manager = ((InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE));
            // Passes no hide flags. The window token ties the request to the view's window.
            manager.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    /**
     * These four server codes mean the token must be refreshed. Callers then call getToken() and,
     * except in queryUserSub, send nothing to the handler, so the request is not retried here.
     */
    private boolean isTokenInvlid(int code) {
        // Returns true for exactly the four PLAT_TOKEN_INVALID constants. For example, 103211
        // gives true and 103212 gives false.
        boolean isInvlid = false;
        switch (code) {
            case PLAT_TOKEN_INVALID_103116:
            case PLAT_TOKEN_INVALID_103211:
            case PLAT_TOKEN_INVALID_103226:
            case PLAT_TOKEN_INVALID_103413:
                isInvlid = true;
                break;
            default:
                break;
        }
        return isInvlid;
    }

    /**
     * timeStamp stays "0" unless mpa is a PlatformInfo, in which case that record's update time is
     * sent.
     */
    public void addSubscribe(final Object mpa, String pa_uuid, final Handler handler) {
        // Any exception while getting the API or sending the request is printed and swallowed, and
        // the handler then receives nothing.
        try {
            String timeStamp = "0";
            if (mpa instanceof PlatformInfo) {
                PlatformInfo platformInfo = (PlatformInfo) mpa;
                timeStamp = platformInfo.getUpdateTime();
            }
            // getAPI is called for each request, so the factory set up by the latest token init is
            // used.
            RcsPublicAccount impl = RcsPublicAccountFactory.getInstance().getAPI();
            impl.addSubscribe(pa_uuid, timeStamp, new OnHttpResponse<String>() {
                @Override
                public void onHttpResponse(int code, String des, String rcsArgs) {
                    LogF.d(TAG, "code===" + code + "des===" + des);
                    // Code 0 is success. The steps then run in this order: listener, local insert,
                    // status update, handler message.
                    if (code == 0) {
                        if (mSubStatusCallback != null) {
                            SubStatusCallback callback = mSubStatusCallback.get();
                            if (callback != null)
                                callback.callback();
                        }

                        // For a PlatformInfo, insertPaltformPublic writes the row because isAdd is
                        // true. It also changes that object's date and idtype.
                        if (mpa != null) {
                            // A PublicList is inserted whatever isAdd is, and insertPaltformPublic
                            // ignores other object types.
                            insertPaltformPublic(mpa, true);
                        }
                        //保存订阅状态
                        updatePlatformAccountStatusById(mContext, pa_uuid, 1);
                        // The success message is sent after both database writes have run on this
                        // callback's thread.
                        if (handler != null) {
                            handler.sendEmptyMessage(SUBSCRIBE_SUCCESS);
                        }
                    } else if (code == PERMISSION_DEFIND) {
                        if (handler != null) {
                            handler.sendEmptyMessage(PERMISSION_DEFIND);
                        }
                    } else {
                        if(isTokenInvlid(code)){
                            getToken();
                        }else {
                            // These two ResultCode values are reported as NOT_NETWORK rather than
                            // a plain failure.
                            if (code == ResultCode._100002 || code == ResultCode._100003) {
                                if (handler != null) {
                                    handler.sendEmptyMessage(NOT_NETWORK);
                                }
                            } else {
                                if (handler != null) {
                                    handler.sendEmptyMessage(SUBSCRIBE_FAIL);
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * updateTime is passed straight to the API. Unlike addSubscribe, no PlatformInfo is consulted.
     */
    public void cancelSubscribe(final String pa_uuid, String updateTime, final Handler handler) {
        try {
            RcsPublicAccount impl = RcsPublicAccountFactory.getInstance().getAPI();
            impl.cancelSubscribe(pa_uuid, updateTime, new OnHttpResponse<String>() {
                @Override
                public void onHttpResponse(int code, String des, String rcsArgs) {
                    LogF.d(TAG, "code===" + code + "des===" + des);
                    if (code == 0) {
                        if (mSubStatusCallback != null) {
                            SubStatusCallback callback = mSubStatusCallback.get();
                            if (callback != null)
                                callback.callback();
                        }
                        // The local record is set to unsubscribed before the conversation entry is
                        // changed and then deleted.
                        updatePlatformAccountStatusById(mContext, pa_uuid, 0);
                        //更改最近列表中公众号的状态
                        ContentValues values = new ContentValues();
                        // Sets status to -100 on the conversation row for this pa_uuid.
                        // ConversationUtils.update gets type 32, the same type the delete below
                        // passes.
                        values.put("status", -100);
                        ConversationUtils.update(mContext, pa_uuid, values, 32);
                        // The conversation delete is handed to RxAsyncHelper. The success message
                        // below is sent right after it is scheduled.
                        RxAsyncHelper<String> rxAsyncHelper = new RxAsyncHelper<String>("");
                        // runInSingleFixThread moves the delete off the callback thread, and
                        // subscribe() starts it without waiting for it to finish.
                        rxAsyncHelper.runInSingleFixThread(new Func1<String, Object>() {
                            @Override
                            public Object call(String s) {
                                ConversationUtils.delete(mContext, 32, pa_uuid, null, false);
                                return null;
                            }
                        }).subscribe();
                        if (handler != null) {
                            handler.sendEmptyMessage(CANCEL_SUBSCRIBE_SUCCESS);
                        }
                    } else {
                        // As in addSubscribe, an invalid token gets a refresh and no handler
                        // message. There is no NOT_NETWORK mapping here, so every other failure
                        // becomes CANCEL_SUBSCRIBE_FAIL.
                        if (isTokenInvlid(code)) {
                            getToken();
                        } else {
                            if (handler != null) {
                                handler.sendEmptyMessage(CANCEL_SUBSCRIBE_FAIL);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void complainPublic(final String pa_uuid, String reason, final Handler handler) {
        // Type 1 is a complaint about the account itself, with the reason text only.
        complainPublic(pa_uuid, 1, reason, "", "", handler);
    }

    public void complainPublicMessage(final String pa_uuid, String type, String data, final Handler handler) {
        // Type 2 is a complaint about a message. The message type goes in the reason slot, and
        // data carries the message payload.
        complainPublic(pa_uuid, 2, type, data, "", handler);
    }

    /**
     * Both wrappers pass an empty description. type tells whether reason holds free text (1) or a
     * message type (2).
     */
    public void complainPublic(final String pa_uuid, int type, String reason,
                               String data, String description, final Handler handler) {
        // Both reason and pa_uuid must be non-empty, otherwise the handler gets
        // COMPLAIN_NO_REASON_FAIL and no request is made.
        if (!(TextUtils.isEmpty(reason) || TextUtils.isEmpty(pa_uuid))) {
            try {
                RcsPublicAccount impl = RcsPublicAccountFactory.getInstance().getAPI();
                // The response is typed as PublicList, but its body is never read. Only the code
                // decides the message.
                impl.complainPublic(pa_uuid, type, reason, data, description, new OnHttpResponse<PublicList>() {
                    @Override
                    public void onHttpResponse(int code, String desc, PublicList rcsArgs) {
                        LogF.d("PublicAccountUtil", "complainPublic=" + code);
                        if (code == 0) {
                            if (handler != null) {
                                handler.sendEmptyMessage(COMPLAIN_SUCCESS);
                            }
                        } else {
                            if (isTokenInvlid(code)) {
                                getToken();
                            } else {
                                if (handler != null) {
                                    handler.sendEmptyMessage(COMPLAIN_FAIL);
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (handler != null) {
            handler.sendEmptyMessage(COMPLAIN_NO_REASON_FAIL);
        }

    }

    /**
     * The start time of the latest queryUserSub that had timing switched on. It stays 0 until
     * then, and formatData turns 0 into an empty string.
     */
    long starTime = 0;

    /**
     * Requests one page of subscriptions. order, pagesize and pagenum are passed through, with the
     * stored list update time as the timestamp. mContext must already be set by an init call.
     */
    public void queryUserSub(int order, int pagesize, int pagenum,
                             final Handler handler) {
        // Timing is recorded only when the "performance_is_open" flag is set. starTime is a shared
        // field, so overlapping calls overwrite each other's start time.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("performance_sp",Context.MODE_MULTI_PROCESS);
        boolean isOpen =  sharedPreferences.getBoolean("performance_is_open", false);
        if(isOpen){
            starTime = System.currentTimeMillis();
        }
        String timestamp = PlatformUtils.getPlatformListUpdateTime(mContext);
        try {
            RcsPublicAccount impl = RcsPublicAccountFactory.getInstance().getAPI();
            impl.queryUserSub(order, pagesize, pagenum, timestamp, new OnHttpResponse<List<PublicList>>() {
                @Override
                public void onHttpResponse(int code, String des, List<PublicList> rcsArgs) {
                    LogF.d(TAG, "code===" + code + "des===" + des);
                    // With a handler, the result list is always placed in msg.obj. On an invalid
                    // token the message is still sent, with what left at 0 from obtainMessage.
                    if (handler != null) {
                        // obtainMessage ties the message to this handler, so sendMessage below
                        // delivers it there.
                        Message msg = handler.obtainMessage();
                        msg.obj = rcsArgs;
                        if (code == 0) {
                            // The local list is refreshed only when the server returns at least
                            // one entry. An empty result leaves the stored subscriptions
                            // unchanged.
                            if (rcsArgs != null && rcsArgs.size() != 0) {
                                //成功获取平台列表
                                PlatformUtils.updatePlatformStatus(mContext);
                                // The list is cast to ArrayList, so the API must deliver an
                                // ArrayList here.
                                insertPaltformList((ArrayList<PublicList>) msg.obj);
                            }
                            msg.what = QUERY_USER_SUCCESS;
                        } else {
                            if (isTokenInvlid(code)) {
                                getToken();
                            } else {
                                msg.what = QUERY_USER_FAIL;
                            }
                        }
                        handler.sendMessage(msg);
                    } else {
                        // Without a handler, a successful result is still stored, just not
                        // reported.
                        if (code == 0) {
                            if (rcsArgs != null && rcsArgs.size() != 0) {
                                //成功获取平台列表
                                PlatformUtils.updatePlatformStatus(mContext);
                                insertPaltformList((ArrayList<PublicList>) rcsArgs);
                            }
                        }
                    }
                   // isOpen was read when the request was made, so changing the flag while the
                   // request is in flight does not affect this response.
                   if(isOpen){
                       long entTime = System.currentTimeMillis();
                        // The duration is the plain difference of the two epoch times. For
                        // example, a start 1,000 ms before the end gives 1000ms.
                        String writeString = "服务端请求时的时间点:"+formatData(starTime)
                                +"-------服务端响应时的时间点: "+formatData(entTime)
                                +"--------服务器返回耗时:"+ (entTime-starTime) +"ms";
                        // One line per response is appended to platform.log in public external
                        // storage, with the request and response times and the difference in ms.
                        writeStringToFile(Environment.getExternalStoragePublicDirectory("RCS/log/performance/platform.log"),writeString,true);
                   }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the services file named by the server and replaces the local PlatformServiceInfo
     * rows with its publicaccounts entries. Nothing is reported to a caller.
     */
    public void getPublicServices(final Context context) {
        // This opens the same "rcs_sp" file as the token code, but in MODE_PRIVATE. The default
        // updatetime "0" is sent when no download has completed yet.
        final SharedPreferences sharedPreferences = context.getSharedPreferences("rcs_sp", Context.MODE_PRIVATE);
        String timestamp = sharedPreferences.getString("rcs_public_services_updatetime", "0");
        try {
            RcsPublicAccount impl = RcsPublicAccountFactory.getInstance().getAPI();
            impl.getPublicServices(timestamp, new OnHttpResponse<PublicService>() {
                @Override
                public void onHttpResponse(int code, String des, final PublicService rcsArgs) {
                    // rcsArgs is read before code is checked, so this callback expects a
                    // PublicService object even on failure.
                    String path = rcsArgs.getPath();
                    LogF.d(TAG, "code=" + code + "des=" + des + " updatetime=" + rcsArgs.getUpdatetime() + " path=" + path);
                    // An empty path means there is nothing to download, so the stored updatetime
                    // and the rows stay as they are.
                    if (!TextUtils.isEmpty(path)) {
                        // The file name is everything after the last slash. A path ending in
                        // "dir/services.xml" gives "services.xml". With no slash, lastIndexOf
                        // returns -1 and the whole path is used.
                        String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());

                        // The file is saved under the shared download directory with that name.
                        final File file = new File(FileUtil.getDownloadDir() + "/" + fileName);
                        final FileDownLoadTask task;
                        // The request id is 0, and downloadSuccess ignores its requestID here.
                        task = new FileDownLoadTask(path, file, 0, new FileDownLoadTask.fileDownLoadCallback() {
                            @Override
                            public void downloadUpadte(int v, int i, long l) {

                            }

                            @Override
                            public void downloadSuccess(int requestID, int downSize) {
                                try {
                                    LogF.d(TAG, "getPublicServices downloadSuccess");
                                    // Existing service rows are deleted before the new file is
                                    // parsed. If parsing throws, the table stays empty and the
                                    // preferences below are not updated, so the next call sends
                                    // the old updatetime again.
                                    PlatformUtils.deletePlatformServices(context);
                                    // The whole file is read into memory before it is decoded.
                                    byte[] bytes = FileUtil.readFileToBytes(file);
                                    // The downloaded bytes are decoded as gb2312 before parsing.
                                    // The parser then reads characters, so any encoding declared
                                    // inside the XML does not change the decoding.
                                    String xml_content = new String(bytes, "gb2312");
                                    LogF.d(TAG, "xml_content=" + xml_content);
                                    StringReader sr = new StringReader(xml_content);
                                    InputSource is = new InputSource(sr);
                                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                                    // 禁止DOCTYPE和外部实体，防止XXE
                                    try {
                                        // Not every parser supports this feature. A
                                        // ParserConfigurationException is ignored so parsing still
                                        // runs, and entity expansion is switched off on the next
                                        // line either way.
                                        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                                    } catch (ParserConfigurationException ignored) {
                                    }
                                    factory.setExpandEntityReferences(false);
                                    // Parse errors, including a rejected DOCTYPE, are thrown here
                                    // and handled by the outer catch.
                                    Element rootElement = factory.newDocumentBuilder().parse(is).getDocumentElement();
                                    // getElementsByTagName searches the whole tree under the root,
                                    // so publicaccounts elements at any depth are collected, in
                                    // document order.
                                    NodeList items = rootElement.getElementsByTagName("publicaccounts");

                                    for (int i = 0; i < items.getLength(); i++) {
                                        Node item = items.item(i);
                                        // PublicListBuilder turns each element into a bean, and
                                        // BeanUtils maps that bean's fields to insert values.
                                        ContentValues values = BeanUtils.fillContentValuesForInsert(new PublicListBuilder().builderServices(item));
                                        // One insert per element. With zero elements the table
                                        // stays empty, but the preferences are still updated.
                                        context.getContentResolver().insert(Conversations.PlatformServiceInfo.CONTENT_URI, values);
                                    }
                                    // The preferences are written only after every row is
                                    // inserted, so a stored updatetime always matches a complete
                                    // services table.
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putLong("rcs_public_services_currenttime", System.currentTimeMillis());
                                    editor.putLong("rcs_public_services_delaytime", rcsArgs.getDelaytime());
                                    editor.putString("rcs_public_services_path", rcsArgs.getPath());
                                    editor.putString("rcs_public_services_updatetime", rcsArgs.getUpdatetime());
                                    editor.commit();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            // A failed download changes nothing, so the next call sends the same
                            // updatetime.
                            @Override
                            public void downloadFailed(int v) {

                            }
                        });
                        // The task's only argument is a one-element array holding an empty string.
                        // The constructor already carries the path and the target file.
                        String[] ss = {""};
                        if (!(task instanceof AsyncTask)) {
                            task.execute(ss);
                        } else {
                            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, ss);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one account's details. On success the row is inserted or updated according to isAdd,
     * and the handler gets GET_DETAIL_SUCCESS with the PublicDetail in obj.
     */
    public void getPublicDetail(final String pa_uuid, final String updatetime, final Handler handler, final boolean isAdd) {
        try {
            LogF.d(TAG, "getPublicDetail=pa_uuid===" + pa_uuid);
            RcsPublicAccount impl = RcsPublicAccountFactory.getInstance().getAPI();
            impl.getPublicDetail(pa_uuid, updatetime, new OnHttpResponse<PublicDetail>() {
                @Override
                public void onHttpResponse(int code, String des, PublicDetail item) {
                    Message msg;
                    if (handler != null) {
                        msg = handler.obtainMessage();
                    } else {
                        // Without a handler, a plain Message is built so the branches below still
                        // run their database work. It is never sent.
                        msg = new Message();
                    }
                    msg.obj = item;
                    LogF.d(TAG, "code=x==" + code);
                    // Success needs both code 0 and a non-null item.
                    if (code == 0 && item != null) {
                        msg.what = GET_DETAIL_SUCCESS;
                        // isAdd chooses insert or update of the stored row. The Glide URL cache
                        // for this account is reset after the row is written.
                        insertPaltformPublic(item, isAdd);
                        GlidePhotoLoader.getInstance(mContext).resetPlatformUrlCache(item.getPa_uuid());
                    } else {
                        // On an invalid token the message is still sent at the end, with what left
                        // at 0 and obj holding the item.
                        if (isTokenInvlid(code)) {
                            getToken();
                        } else {
                            if (code == ResultCode._100002  || code == ResultCode._100003) {
                                msg.what = NOT_NETWORK;
                            } else {
                                msg.what = GET_DETAIL_FAIL;
                                // Only the generic failure carries the server code, in arg1.
                                msg.arg1 = code;
                            }
                        }
                    }
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                }
            });
        } catch (Exception e) {
            // Unlike most other requests, a failure here is logged through LogF.e rather than
            // printed.
            LogF.e(TAG, "getPublicDetail", e);
        }
    }

    public void getPublicList(String keyword, int order, int pagesize,
                              int pagenum, final Handler handler) {
        // An empty keyword fails at once with SEARCH_FAIL, and no request is made.
        if (TextUtils.isEmpty(keyword)) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = SEARCH_FAIL;
                handler.sendMessage(msg);
            }
            return;
        }
        try {
            RcsPublicAccount impl = RcsPublicAccountFactory.getInstance().getAPI();
            impl.getPublicList(keyword, order, pagesize, pagenum, new OnHttpResponse<List<PublicList>>() {
                @Override
                public void onHttpResponse(int code, String des,
                                           List<PublicList> rcsArgs) {
                    Message msg;
                    if (handler != null) {
                        msg = handler.obtainMessage();
                    } else {
                        msg = new Message();
                    }
                    // rcsArgs goes into msg.obj even on failure, so the handler may see null or a
                    // partial list.
                    msg.obj = rcsArgs;
                    LogF.d(TAG, "code===" + code + "des===" + des);
                    // Success sends the whole list, which may be empty. Search results are never
                    // written to the database.
                    if (code == 0) {
                        msg.what = SEARCH_SUCCESS;
                    } else {
                        // An invalid token refreshes the token, and the message below is still
                        // sent, with what left at 0.
                        if (isTokenInvlid(code)) {
                            getToken();
                        } else {
                            if (code == ResultCode._100002 || code == ResultCode._100003) {
                                msg.what = NOT_NETWORK;
                            } else {
                                msg.what = SEARCH_FAIL;
                            }
                        }
                    }
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for 0. The pattern puts a colon before the milliseconds rather than a dot.
     */
    private String formatData(long time) {
        String times = "";
        if (time != 0) {
            // A new formatter is made on each call and uses the default time zone. For example,
            // 250 ms past 10:00:05 ends in "10:00:05:250".
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss:SSS");
            times = sdf.format(time);
        }
        return times;
    }

    /**
     * Returns true only when the number of characters copied equals content.length(). With a null
     * file nothing is written, so only empty content returns true.
     */
    public static boolean writeStringToFile(File file, String content, boolean isAppend){
        // br reads from the in-memory string. The finally block closes the writer first, then the
        // reader.
        BufferedReader br = null ;
        BufferedWriter bw = null ;

        boolean isWriteOk = false;
        int count = 0;
        try{
            if(file != null){
                if(!file.exists()){
                    // The parent directories and the file are created first. If creation fails,
                    // the file.exists() check below skips writing.
                    createNewFileAndParentDir(file);
                }
            }

            // Checked again because createNewFileAndParentDir may have failed without throwing.
            if(file != null && file.exists()){
                br = new BufferedReader(new StringReader(content)) ;
                // With isAppend true the new text goes after the existing content. With false,
                // FileWriter replaces the file's content.
                bw = new BufferedWriter(new FileWriter(file, isAppend)) ;
                char[] buffer = new char[DEFAULT_BUFFER_SIZE];
                int len=0;
                // For a 10000-char string the loop runs twice, copying 8192 chars and then 1808,
                // and count ends at 10000.
                while((len = br.read(buffer, 0, DEFAULT_BUFFER_SIZE)) != -1){
                    bw.write(buffer, 0, len);
                    count += len;
                }
                // Flushing pushes the buffered chars to the file before the length check.
                bw.flush();
            }

            if(content.length() == count){
                isWriteOk = true;
            }else{
                isWriteOk = false;
            }
        }catch(IOException e){
            e.printStackTrace();
        }finally{
            try{
                if(bw != null)
                    bw.close() ;
                if(br != null)
                    br.close() ;
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        return isWriteOk;
    }

    /**
     * Returns false if the parent directory cannot be made. If the file already exists it returns
     * true without touching it.
     */
    public static boolean createNewFileAndParentDir(File file){
        boolean isCreateNewFileOk = false;

        if(file == null)
            return false;

        // Creating the parent first lets createNewFile succeed for a path inside a directory that
        // does not exist yet.
        isCreateNewFileOk = createParentDir(file);

        if(isCreateNewFileOk && !file.exists()){
            try {
                // createNewFile returns false if the file appeared in between, and that result is
                // returned as is.
                isCreateNewFileOk = file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                isCreateNewFileOk = false;
            }
        }

        return isCreateNewFileOk;
    }

    /**
     * Returns true when the file or its parent directory already exists. Otherwise the result of
     * mkdirs() is returned.
     */
    public static boolean createParentDir(File file){
        boolean isMkdirs = true;

        if(file == null)
            return false;

        if(file.exists())
            return isMkdirs;

        File dir = file.getParentFile();
        // mkdirs creates every missing directory in the chain and returns false if any step fails.
        if(!dir.exists()){
            // 获取父文件 并在建文件前先建父文件夹
            isMkdirs = dir.mkdirs();
        }

        return isMkdirs;
    }

    /**
     * Changes whether messages from an account are accepted. status is sent to the server and, on
     * success, copied to the detail table.
     */
    public void setAcceptStatus(final Context context, final String pa_uuid, final int status, final Handler handler) {
        try {
            RcsPublicAccount impl = RcsPublicAccountFactory.getInstance().getAPI();
            impl.setAcceptStatus(pa_uuid, status,
                    new OnHttpResponse<String>() {
                        @Override
                        public void onHttpResponse(int code, String desc,
                                                   String rcsArgs) {
                            if (code == 0) {
                                // Only the detail table's acceptStatus is updated after the server
                                // accepts the change.
                                updatePlatformAcceptStatusById(context,pa_uuid,status);
                                if (handler != null) {
                                    handler.sendEmptyMessage(SETACCEPTSTATUSSUCCESS);
                                }
                            } else {
                                if(isTokenInvlid(code)){
                                    getToken();
                                }else {
                                    if (handler != null) {
                                        handler.sendEmptyMessage(SETACCEPTSTATUSFAIL);
                                    }
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            // Only the exception message is logged, and no handler message is sent.
            LogF.e(TAG, e.getMessage());
        }
    }

    public void getPublicMenu(final String pa_uuid, final String time, final Handler handler) {
        LogF.d(TAG, "getPublicMenuisInited=" + isInited);
        // Menus are requested only after a token init has set isInited. Otherwise this returns
        // without any message.
        if (isInited) {
            try {
                RcsPublicAccount impl = RcsPublicAccountFactory.getInstance().getAPI();
                // The request carries the menu time the caller already has. The response decides
                // below whether the stored menu is replaced.
                impl.getPublicMenu(pa_uuid, time, new OnHttpResponse<MenuList>() {
                                    @Override
                                    public void onHttpResponse(int code,
                                                               String des, final MenuList rcsArgs) {
                                        LogF.d(TAG, "code===" + code);
                                        Message msg;
                                        if (handler != null) {
                                            msg = handler.obtainMessage();
                                        } else {
                                            msg = new Message();
                                        }
                                        msg.obj = rcsArgs;
                                        // Success needs both code 0 and a non-null MenuList. A
                                        // null list with code 0 goes to the else branch and gives
                                        // GET_MENU_FAIL.
                                        if (code == 0 && rcsArgs != null) {
                                            LogF.d(TAG, "menuList===" + rcsArgs.toString());
                                            // For example, a passed time "A" with a server
                                            // timestamp "B" stores the new menu. A passed time "B"
                                            // with "B" stops here.
                                            String menuTimestamp = rcsArgs.getMenuTimestamp();
                                            LogF.d(TAG, "menuTimestamp===" + menuTimestamp);
                                            LogF.d(TAG, "time===" + time);

                                            // A menu is stored and reported only when the server
                                            // timestamp is non-empty and differs from the one
                                            // passed in. When it is empty or unchanged, the
                                            // handler gets no message at all, not even a success.
                                            if (!TextUtils.isEmpty(menuTimestamp) && !menuTimestamp.equals(time)) {
                                                //插入新菜单，删除旧菜单
                                                insertPlatformMenu(pa_uuid, rcsArgs);

                                                // The old menu is deleted only after the new one is
                                                // inserted. The delete removes every row for this
                                                // address whose menuTimestamp differs from the new
                                                // one, so the rows just written survive and the
                                                // stored menu is never empty in between.
                                                delPlatformMenu(pa_uuid, menuTimestamp);
                                                if (handler != null) {
                                                    msg.what = GET_MENU_SUCCESS;
                                                    handler.sendMessage(msg);
                                                }
                                            }
                                        } else {
                                            if(isTokenInvlid(code)){
                                                getToken();
                                            }else {
                                                if (handler != null) {
                                                    msg.what = GET_MENU_FAIL;
                                                    handler.sendMessage(msg);
                                                }
                                            }
                                        }
                                    }
                                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除旧的公众帐号菜单
     */
    protected void delPlatformMenu(String pa_uuid, String time) {
        // An empty pa_uuid skips the delete, because the pattern would then be %% and match every
        // address.
        if (!TextUtils.isEmpty(pa_uuid)) {
            // The address is matched as a substring, so any address that contains this uuid is
            // affected.
            mContext.getContentResolver().delete(Conversations.PlatformMenu.CONTENT_URI,
                    "address like ? and menuTimestamp <> ?",
                    new String[]{"%" + formatPA_UUID(pa_uuid) + "%", String.valueOf(time)});
        }
    }

    /**
     * Filters and reorders the server's lists in place before writing them. The MenuList object is
     * the same one placed in msg.obj, so the handler receives the filtered lists.
     */
    private void insertPlatformMenu(String pa_uuid, MenuList rcsArgs) {
        if (rcsArgs != null) {
            // Every row written below carries this timestamp, and delPlatformMenu later uses it to
            // tell new rows from old ones.
            String menuTimestamp = rcsArgs.getMenuTimestamp();
            // Rows are keyed by the uuid without its sip: prefix, which matches the like pattern
            // in delPlatformMenu.
            String address = formatPA_UUID(pa_uuid);
            // The list is changed in place, so getMenuList must return a modifiable list for the
            // remove and add calls below.
            List<Menu> menuList = rcsArgs.getMenuList();

            //过滤为空或者title为空的菜单
            for (int i = 0; i < menuList.size(); i++) {
                // After a removal, i is stepped back so the element that slid into slot i is
                // checked too. For example, [null, empty title, A] ends as [A].
                Menu menu = menuList.get(i);
                if (menu == null || TextUtils.isEmpty(menu.getTitle())) {
                    menuList.remove(i);
                    i--;
                }
            }

            // One pass from the front: whenever an entry's priority is greater than the next
            // one's, that next entry is moved to the end of the list. For example, priorities [2,
            // 1, 3] become [2, 3, 1].
            for (int i = 0; i < menuList.size(); i++) {
                if(menuList.size() != (i+1)){
                    int curPriority = menuList.get(i).getPriority();
                    int nextPriority = menuList.get(i+1).getPriority();
                    if(curPriority > nextPriority){
                        menuList.add(menuList.remove(i+1));
                    }
                }else{
                    break;
                }
            }

            // Each top-level row is inserted before its submenus, and parents and children share
            // menuTimestamp and address.
            for (Menu menu : menuList) {
                PlatformMenu platformMenu = new PlatformMenu();
                platformMenu.setMenuTimestamp(menuTimestamp);
                platformMenu.setAddress(address);
                // A null parent marks a top-level entry. Submenu rows below store the parent's
                // title here instead.
                platformMenu.setParent_menu(null);
                platformMenu.setMenu_commandid(menu.getCommandid());
                int type = menu.getType();
                // A type of -1 is stored as 4. Submenus below follow the same rule.
                if (type == -1) {
                    type = 4;
                }
                platformMenu.setMenu_type(type);
                platformMenu.setMenu_title(menu.getTitle());
                platformMenu.setMenu_priority(menu.getPriority());
                platformMenu.setMenu_order(menu.getOrder());
                ContentValues values = BeanUtils.fillContentValuesForInsert(platformMenu);
                mContext.getContentResolver().insert(Conversations.PlatformMenu.CONTENT_URI, values);
                LogF.d(TAG, "platformMenu===" + platformMenu +
                        "   values=" + values.toString());

                List<Menu> submenu = menu.getSubmenu();
                LogF.d(TAG, "submenu===" + (submenu == null ? 0 : submenu.size()));
                
                //过滤为空或者title为空的子菜单
                if (submenu != null && submenu.size() != 0) {
                    // Same filter as the top level, with an explicit null check on the title
                    // before comparing it with the empty string.
                    for (int i = 0; i < submenu.size(); i++) {
                        if (submenu.get(i) == null || submenu.get(i).getTitle() == null || "".equals(submenu.get(i).getTitle())) {
                            LogF.d(TAG, "submenu===" + (submenu.get(i) == null ? null : submenu.get(i).getTitle()));
                            submenu.remove(i);
                            i--;
                        }
                    }

                    // The same one-pass reordering as the top-level list, applied within this
                    // menu's children.
                    for (int i = 0; i < submenu.size(); i++) {
                        if(submenu.size() != (i+1)){
                            int curPriority = submenu.get(i).getPriority();
                            int nextPriority = submenu.get(i+1).getPriority();
                            if(curPriority > nextPriority){
                                submenu.add(submenu.remove(i+1));
                            }
                        }else{
                            break;
                        }
                    }

                    for (Menu child : submenu) {
                        PlatformMenu subMenu = new PlatformMenu();
                        subMenu.setMenuTimestamp(menuTimestamp);
                        // A submenu row is linked to its parent by the parent's title, not by an
                        // id.
                        subMenu.setParent_menu(menu.getTitle());
                        subMenu.setAddress(address);
                        subMenu.setMenu_commandid(child.getCommandid());
                        int child_type = child.getType();
                        if (child_type == -1) {
                            child_type = 4;
                        }
                        subMenu.setMenu_type(child_type);
                        subMenu.setMenu_title(child.getTitle());
                        subMenu.setMenu_priority(child.getPriority());
                        subMenu.setMenu_order(child.getOrder());
                        mContext.getContentResolver().insert(Conversations.PlatformMenu.CONTENT_URI, BeanUtils.fillContentValuesForInsert(subMenu));
                        LogF.d(TAG, "subMenu===" + subMenu +
                                "   values=" + BeanUtils.fillContentValuesForInsert(subMenu).toString());
                    }
                }
            }
        }
    }

    /**
     * Fetches earlier messages of an account by timestamp, order and page. Non-empty results are
     * stored as history rows marked read, and the list goes to the handler.
     */
    public void getPreMessage(final Context mContext, final String pa_uuid, String timestamp, int order,
                              int pagesize, int pagenum, final Handler handler) {
        try {
            RcsPublicAccount impl = RcsPublicAccountFactory.getInstance().getAPI();
            LogF.d(TAG, "getPreMessage pa_uuid==" + pa_uuid);
            impl.getPreMessage(pa_uuid, timestamp, order, pagesize, pagenum, new OnHttpResponse<List<MsgContent>>() {
                @Override
                public void onHttpResponse(int code, String desc,
                                           List<MsgContent> rcsArgs) {
                    LogF.d(TAG, "code==" + code);
                    Message msg;
                    if (handler != null) {
                        msg = handler.obtainMessage();
                    } else {
                        msg = new Message();
                    }
                    // On an invalid token no message reaches the handler.
                    if(isTokenInvlid(code)){
                        getToken();
                    }else {
                        // Any non-null list counts as success, whatever code says. Rows are
                        // written only when the list has entries.
                        if (rcsArgs != null) {
                            LogF.d(TAG, "onHttpResponse rcsArgs.size() = " + rcsArgs.size());
                            msg.what = GET_PRE_MESSAGE_SUCCESS;
                            msg.obj = rcsArgs;
                            if (rcsArgs.size() != 0) {
                                // pa_uuid is passed as the row address, and insertMsgToDb strips a
                                // leading sip: from it.
                                insertMsgToDb(rcsArgs, pa_uuid);
                            }
                        } else {
                            msg.what = GET_PRE_MESSAGE_FAIL;
                        }
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each subscribed account from queryUserSub into the PlatformInfo table. An exception
     * stops the loop and is dropped, and entries inserted before it stay written.
     */
    private void insertPaltformList(ArrayList<PublicList> mPublicList) {
        if (mPublicList != null) {
            try {
                // Entries are inserted from last to first. Every entry is stored with
                // subscribeStatus 1 and the current time as its date.
                for (int i = mPublicList.size() - 1; i >= 0; i--) {
                    PublicList mPA = mPublicList.get(i);
                    PlatformInfo mPlatformInfo = new PlatformInfo();
                    mPlatformInfo.setLogo(mPA.getLogo());
                    mPlatformInfo.setName(mPA.getName());
                    String pa_uuid = mPA.getPa_uuid();
                    mPlatformInfo.setAddress(pa_uuid);
                    mPlatformInfo.setPa_uuid(pa_uuid);
                    mPlatformInfo.setRecommendlevel(mPA.getRecommendlevel());
                    mPlatformInfo.setSubscribeStatus(1);
                    // idtype is stored as given here, without the -1 to -2 mapping that
                    // insertPaltformPublic applies.
                    int idtype = mPA.getIdtype();
                    mPlatformInfo.setIdType(idtype);
                    mPlatformInfo.setContent(mPA.getIntro());
                    mPlatformInfo.setCompanyId(mPA.getCompanyId());
                    mPlatformInfo.setDate(System.currentTimeMillis());

                    int accounttype = mPA.getAccounttype();
                    LogF.d(TAG, "pa_uuid===" + pa_uuid + "  accounttype===" + accounttype);

                    mPlatformInfo.setAccounttype(accounttype);

                    String updatetime = mPA.getUpdatetime();
                    mPlatformInfo.setUpdateTime(updatetime);
                    String timestamp = mPA.getTimestamp();
                    // The server's updatetime and timestamp are both kept, in separate columns.
                    mPlatformInfo.setUpdatetimestamp(timestamp);
                    ContentValues values = BeanUtils.fillContentValuesForInsert(mPlatformInfo);
                    mContext.getContentResolver().insert(Conversations.PlatformInfo.CONTENT_URI, values);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Reads every platform row into new objects. The cursor is closed even if reading throws.
     */
    private ArrayList<PlatformInfo> getPlatformList(Context context) {
        // Returns an empty list when the query gives no cursor or no rows.
        ArrayList<PlatformInfo> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(Conversations.PlatformInfo.CONTENT_URI
                , new String[]{"pa_uuid", "name", "recommendlevel"
                        , "logo", "subscribeStatus", "activeStatus", "body", "idtype"}
                , null, null, null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    PlatformInfo platform = new PlatformInfo();
                    String pa_uuid = cursor.getString(cursor.getColumnIndex("pa_uuid"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    int level = cursor.getInt(cursor.getColumnIndex("recommendlevel"));
                    String logo = cursor.getString(cursor.getColumnIndex("logo"));
                    int subcribestatus = cursor.getInt(cursor.getColumnIndex("subscribeStatus"));
                    int activestatus = cursor.getInt(cursor.getColumnIndex("activeStatus"));
                    int idtype = cursor.getInt(cursor.getColumnIndex("idtype"));
                    platform.setPa_uuid(pa_uuid);
                    platform.setName(name);
                    platform.setRecommendlevel(level);
                    platform.setLogo(logo);
                    platform.setSubscribeStatus(subcribestatus);
                    platform.setActiveStatus(activestatus);
                    platform.setIdType(idtype);
                    list.add(platform);
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        return list;
    }


    /**
     * Writes the given record to the platform table, and the source type decides which fields are
     * used. Other object types are ignored.
     */
    private void insertPaltformPublic(Object mPA, boolean isAdd) {
        // Handles PublicList, PlatformInfo and PublicDetail. The isAdd flag matters only for the
        // last two.
        if (mPA != null) {
            if (mPA instanceof PublicList) {
                PlatformInfo mPlatformInfo = new PlatformInfo();
                PublicList temp = (PublicList) mPA;
                String pa_uuid = temp.getPa_uuid();
                mPlatformInfo.setLogo(temp.getLogo());
                mPlatformInfo.setName(temp.getName());
                mPlatformInfo.setAddress(pa_uuid);
                mPlatformInfo.setPa_uuid(pa_uuid);
                mPlatformInfo.setRecommendlevel(temp.getRecommendlevel());
                mPlatformInfo.setContent(temp.getIntro());
                // Rows built from a PublicList are always marked subscribed and keep pa_uuid as
                // given, without stripping "sip:".
                mPlatformInfo.setSubscribeStatus(1);
                mPlatformInfo.setAccounttype(temp.getAccounttype());
                int idtype = temp.getIdtype();
                // An idtype of -1 is stored as -2 on all three paths.
                if (idtype == -1) {
                    idtype = -2;
                }
                mPlatformInfo.setIdType(idtype);
                // The date is the local write time, not a server value.
                mPlatformInfo.setDate(System.currentTimeMillis());
                mContext.getContentResolver().insert(Conversations.PlatformInfo.CONTENT_URI, BeanUtils.fillContentValuesForInsert(mPlatformInfo));
            } else if (mPA instanceof PlatformInfo) {
                // A PlatformInfo is written only when isAdd is true. The passed object itself gets
                // the new date and idtype.
                if (isAdd) {
                    PlatformInfo temp = (PlatformInfo) mPA;
                    String pa_uuid = temp.getPa_uuid();
                    LogF.d(TAG, "pa_uuid" + pa_uuid);
                    // In this branch the formatted uuid is only logged. The row keeps the object's
                    // own pa_uuid.
                    String uuid = formatPA_UUID(pa_uuid);
                    LogF.d(TAG, "uuid===" + uuid);
                    temp.setDate(System.currentTimeMillis());
                    int idtype = temp.getIdType();
                    if (idtype == -1) {
                        idtype = -2;
                    }
                    temp.setIdType(idtype);
                    mContext.getContentResolver().insert(Conversations.PlatformInfo.CONTENT_URI, BeanUtils.fillContentValuesForInsert(temp));
                }
            } else if (mPA instanceof PublicDetail) {
                PlatformInfo mPlatformInfo = new PlatformInfo();
                PublicDetail temp = (PublicDetail) mPA;
                String pa_uuid = temp.getPa_uuid();
                LogF.d(TAG, "pa_uuid" + pa_uuid);
                String uuid = formatPA_UUID(pa_uuid);
                LogF.d(TAG, "uuid===" + uuid);
                mPlatformInfo.setDate(System.currentTimeMillis());
                mPlatformInfo.setLogo(temp.getLogo());
                mPlatformInfo.setName(temp.getName());
                // A PublicDetail is stored under the uuid with "sip:" stripped, and its subscribe
                // status comes from the server.
                mPlatformInfo.setAddress(uuid);
                mPlatformInfo.setPa_uuid(uuid);
                mPlatformInfo.setRecommendlevel(temp.getRecommendlevel());
                mPlatformInfo.setContent(temp.getIntro());
                // Subscribe, accept and active status all come from the server detail here, so an
                // update can reset a locally changed status.
                mPlatformInfo.setSubscribeStatus(temp.getSubscribestatus());
                mPlatformInfo.setUpdateTime(temp.getUpdatetime());
                mPlatformInfo.setCompany(temp.getCompany());
                mPlatformInfo.setCompanyId(temp.getCompanyId());
                mPlatformInfo.setAccount(temp.getAccount());
                mPlatformInfo.setAccounttype(temp.getAccounttype());
                int idtype = temp.getIdtype();
                if (idtype == -1) {
                    idtype = -2;
                }
                mPlatformInfo.setIdType(idtype);
                LogF.d(TAG, "getIdtype===" + idtype);
                mPlatformInfo.setAcceptStatus(temp.getAcceptstatus());
                mPlatformInfo.setActiveStatus(temp.getActivestatus());
                temp.getQrcode();

                // isAdd true inserts a new row. False updates the row whose address equals the
                // stripped uuid, and nothing changes if no row matches.
                if (isAdd) {
                    mContext.getContentResolver().insert(Conversations.PlatformInfo.CONTENT_URI, BeanUtils.fillContentValuesForInsert(mPlatformInfo));
                } else {
                    // The update matches the address exactly, unlike the LIKE matches used
                    // elsewhere in this class.
                    String sql = "address=?";
                    mContext.getContentResolver().update(Conversations.PlatformInfo.CONTENT_URI,
                            BeanUtils.fillContentValuesForInsert(mPlatformInfo), sql, new String[]{uuid});
                }
            }
        }
    }

    /**
     * Stores each fetched history message as a Platform row and starts an audio download where the
     * file is not yet on disk.
     */
    private void insertMsgToDb(List<MsgContent> mContentList, String address) {
        if (mContentList != null) {
            // A "sip" anywhere in the address causes the first 4 characters to be dropped. For
            // example, "sip:12345" becomes "12345".
            if (address.contains("sip")) {
                address = address.substring(4);
            }
            LogF.d(TAG, "address==" + address);
            MsgContent msgContent;
            // size is read once, and the list is not changed inside the loop.
            int size = mContentList.size();
            for (int i = 0; i < size; i++) {
                msgContent = mContentList.get(i);
                // msgToPlatform runs outside the try below, so an exception from it leaves this
                // method.
                Platform platform = msgToPlatform(msgContent, address);
                // The row is inserted before media handling. Its id becomes the download
                // requestID, so the callbacks below update this same row.
                Uri mUri = mContext.getContentResolver().insert(Conversations.Platform.CONTENT_URI, BeanUtils.fillContentValuesForInsert(platform));
                try {
                    // The media type is parsed again here. A non-numeric value lands in the empty
                    // catch, leaving the inserted row without the audio step.
                    int type = Integer.parseInt(msgContent.getMedia_type());
                    // Only audio gets the download step. Text, image, video and article rows are
                    // stored as built.
                    if (type == MEDIA_TYPE_AUDIO) {
                        // getExtFilePath is the local path that msgToPlatform built from the audio
                        // title.
                        File file_exist = new File(platform.getExtFilePath());
                        platform.getExtDownSize();
                        long fileSize = platform.getExtFileSize();

                        LogF.d(TAG, "file_exist.exists()==" + file_exist.exists());
                        LogF.d(TAG, "fileSize==" + fileSize);
                        LogF.d(TAG, "file_exist.length()==" + file_exist.length());

                        // A non-empty file already at the target path is taken as downloaded, and
                        // the row is written with status 2. Otherwise a download starts.
                        if (file_exist != null && file_exist.length() > 0 && file_exist.exists()) {
                            // This row goes through MessageUtils.insertPlatForm with status 2,
                            // after the plain insert above.
                            platform.setStatus(2);
                            MessageUtils.insertPlatForm(mContext, platform);
                        } else {
                            // The id of the row just inserted, parsed from its uri, so the
                            // callbacks can update that row by id.
                            int id = MessageUtils.getIdFromUri(mUri);
                            LogF.d(TAG, "downloadStart id==" + id);
                            // The download target is built the same way as the row's ext file
                            // path, from the audio title and the audio type.
                            File file = new File(FileUtil.createMessageFilePath(msgContent.getAudio().getTitle(), FileUtil.LocalPath.TYPE_AUDIO));
                            final FileDownLoadTask task;
                            // Downloads from the audio's original link, while the row's ext url
                            // holds its thumb link.
                            task = new FileDownLoadTask(msgContent.getAudio().getOriginal_link(), file, id, new FileDownLoadTask.fileDownLoadCallback() {
                                @Override
                                public void downloadUpadte(int v, int i, long l) {

                                }

                                @Override
                                public void downloadSuccess(int requestID, int downSize) {
                                    LogF.d(TAG, "downloadSuccess id==" + requestID);
                                    // A fresh Platform with only id, timestamp, downloaded size
                                    // and status set is passed to updatePlatform.
                                    Platform platform = new Platform();
                                    platform.setId(requestID);
                                    platform.setTimestamp(System.currentTimeMillis());
                                    platform.setExtDownSize(downSize);
                                    // Status 2 marks a finished download, and downloadFailed below
                                    // writes status 3 for the same row id.
                                    platform.setStatus(2);
                                    MessageUtils.updatePlatform(mContext, platform);
                                }

                                @Override
                                public void downloadFailed(int v) {
                                    Platform platform = new Platform();
                                    // The failure callback's int is used as the row id, as
                                    // requestID is on success.
                                    platform.setId(v);
                                    platform.setTimestamp(System.currentTimeMillis());
                                    platform.setStatus(3);
                                    MessageUtils.updatePlatform(mContext, platform);
                                }
                            });
                            String[] ss = {""};
                            // FileDownLoadTask instances that are AsyncTasks are started through
                            // NBSAsyncTaskInstrumentation.execute, and others through execute
                            // directly. Both get one empty-string argument.
                            if (!(task instanceof AsyncTask)) {
                                task.execute(ss);
                            } else {
                                NBSAsyncTaskInstrumentation.execute((AsyncTask) task, ss);
                            }
                        }
                    }

                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Server media type codes read by msgToPlatform and insertMsgToDb. The article types 51 and 52
     * are matched as literals in the switch.
     */
    private final static int MEDIA_TYPE_PLAIN_TEXT = 10;
    private final static int MEDIA_TYPE_IMAGE = 20;
    private final static int MEDIA_TYPE_AUDIO = 40;
    private final static int MEDIA_TYPE_VIDEO = 30;

    /**
     * Returns null only for a null msgContent. Otherwise a Platform is built with read true and
     * pre_message 1, and address and pa_uuid are both set to the given address.
     */
    public Platform msgToPlatform(MsgContent msgContent, String address) {
        Platform mPlatform = null;
        if (msgContent == null) return mPlatform;
        mPlatform = new Platform();
        mPlatform.setRead(true);
        mPlatform.setAddress(address);
        mPlatform.setPa_uuid(address);
        mPlatform.setAppName(msgContent.getAppName());
        mPlatform.setAppUrl(msgContent.getAppUrl());
        mPlatform.setPre_message(1);
        // A non-numeric media type throws NumberFormatException here, outside the try below, and
        // the exception leaves this method.
        int type = Integer.parseInt(msgContent.getMedia_type());

        LogF.d(TAG, "type==" + type);

        // The pattern expects a numeric zone offset after the seconds, such as "+0800". If parsing
        // fails, the catch skips the msg id, the locked copy and the date, but the media fields
        // are still set.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date date;
        // Declared outside the try so the finally block can close it.
        Cursor cursor = null;
        try {
            String create_time = msgContent.getCreate_time();
            LogF.d(TAG, "create_time==" + create_time);
            // parse reads from the start of the text and ignores anything after the zone. A text
            // without a zone throws, and the catch takes over.
            date = sdf.parse(create_time);
            String msg_uuid = msgContent.getMsg_uuid();
            mPlatform.setMsgId(msg_uuid);
            LogF.d(TAG, "msg_uuid===" + msg_uuid);
            // The locked flag is copied from an existing row with the same msg id, so fetching a
            // message again keeps its lock.
            cursor = mContext.getContentResolver().query(Conversations.Platform.CONTENT_URI,
                    new String[]{"msg_id", "locked"},
                    "msg_id =?", new String[]{String.valueOf(msg_uuid)}, null, null);
            // moveToNext on a new cursor moves to the first row, and only that row's locked value
            // is used.
            if (cursor != null && cursor.moveToNext()) {
                int locked = cursor.getInt(cursor.getColumnIndex("locked"));
                LogF.d(TAG, "locked===" + locked);
                mPlatform.setLocked(locked);
            }
            // Reached only when the parse and the query both succeed, so a failed parse leaves the
            // date at its default.
            mPlatform.setDate(date.getTime());
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }


        // Server media types map to stored types: 10 to 1, 20 to 17, 30 to 49, 40 to 33, 51 to 193
        // and 52 to 197. Any other type leaves the type unset.
        switch (type) {
            case MEDIA_TYPE_PLAIN_TEXT:
                mPlatform.setType(1);
                mPlatform.setBody(msgContent.getText());
                break;
            case MEDIA_TYPE_IMAGE:
                mPlatform.setType(17);
                // For images both the thumb path and the file path are remote links, and no local
                // path is built.
                mPlatform.setExtThumbPath(msgContent.getPic().getThumb_link());
                mPlatform.setExtFilePath(msgContent.getPic().getOriginal_link());
                mPlatform.setExtTitle(msgContent.getPic().getTitle());
                // The size text is stored twice: in bytes through getFileSize, and as the raw
                // text.
                mPlatform.setExtFileSize(getFileSize(msgContent.getPic().getFilesize()));
                mPlatform.setExtSizeDescript(msgContent.getPic().getFilesize());
                // Image and audio rows start at status 1, which the audio download later moves to
                // 2 or 3. Text, video and article rows leave status unset.
                mPlatform.setStatus(1);
                // For images and videos the msg id is replaced by the media uuid. Audio keeps the
                // message uuid.
                mPlatform.setMsgId(msgContent.getPic().getMedia_uuid());
                mPlatform.setExtUrl(msgContent.getPic().getOriginal_link());
                break;
            case MEDIA_TYPE_VIDEO:
                mPlatform.setType(49);
                mPlatform.setExtThumbPath(msgContent.getVideo().getThumb_link());
                // Video gets a local file path and a file name from FileUtil.syncFileName, while
                // its ext url is the original link.
                mPlatform.setExtFilePath(FileUtil.createMessageFilePath(msgContent.getVideo().getTitle(), FileUtil.LocalPath.TYPE_VIDEO));
                mPlatform.setExtFileName(FileUtil.syncFileName(msgContent.getVideo().getTitle()));
                mPlatform.setExtFileSize(getFileSize(msgContent.getVideo().getFilesize()));
                mPlatform.setExtUrl(msgContent.getVideo().getOriginal_link());
                // For video and audio, the size description holds the duration text, not the size.
                mPlatform.setExtSizeDescript(msgContent.getVideo().getDuration());
                mPlatform.setMsgId(msgContent.getVideo().getMedia_uuid());
                break;
            case MEDIA_TYPE_AUDIO:
                mPlatform.setType(33);
                mPlatform.setExtThumbPath(msgContent.getAudio().getThumb_link());
                mPlatform.setExtFilePath(FileUtil.createMessageFilePath(msgContent.getAudio().getTitle(), FileUtil.LocalPath.TYPE_AUDIO));
                // The audio file name is the raw title, while video passes it through
                // syncFileName.
                mPlatform.setExtFileName(msgContent.getAudio().getTitle());
                mPlatform.setStatus(1);
                mPlatform.setExtFileSize(getFileSize(msgContent.getAudio().getFilesize()));
                mPlatform.setExtSizeDescript(msgContent.getAudio().getDuration());
                mPlatform.setExtUrl(msgContent.getAudio().getThumb_link());
                break;
            case 51:
                mPlatform.setType(193);
                // Each article appends its value to the four sub fields, with a comma before every
                // value but the first. The body then takes the joined main texts.
                for (int i = 0; i < msgContent.getArticle().size(); i++) {
                    mPlatform.setSubBody(mPlatform.getSubBody() + (i > 0 ? "," + ((MediaArticle) msgContent.getArticle().get(i)).getMain_text() : ((MediaArticle) msgContent.getArticle().get(i)).getMain_text()));
                    mPlatform.setSubImgPath(mPlatform.getSubImgPath() + (i > 0 ? "," + ((MediaArticle) msgContent.getArticle().get(i)).getThumb_link() : ((MediaArticle) msgContent.getArticle().get(i)).getThumb_link()));
                    mPlatform.setSubTitle(mPlatform.getSubTitle() + (i > 0 ? "," + ((MediaArticle) msgContent.getArticle().get(i)).getTitle() : ((MediaArticle) msgContent.getArticle().get(i)).getTitle()));
                    mPlatform.setSubUrl(mPlatform.getSubUrl() + (i > 0 ? "," + ((MediaArticle) msgContent.getArticle().get(i)).getBody_link() : ((MediaArticle) msgContent.getArticle().get(i)).getBody_link()));
                }
                // The body copies the joined main texts. For example, two articles with texts "a"
                // and "b" give "a,b" if the sub body started empty.
                mPlatform.setBody(mPlatform.getSubBody());
                break;
            // Same article handling as type 51, stored with type 197.
            case 52:
                mPlatform.setType(197);
                for (int i = 0; i < msgContent.getArticle().size(); i++) {
                    mPlatform.setSubBody(mPlatform.getSubBody() + (i > 0 ? "," + ((MediaArticle) msgContent.getArticle().get(i)).getMain_text() : ((MediaArticle) msgContent.getArticle().get(i)).getMain_text()));
                    mPlatform.setSubImgPath(mPlatform.getSubImgPath() + (i > 0 ? "," + ((MediaArticle) msgContent.getArticle().get(i)).getThumb_link() : ((MediaArticle) msgContent.getArticle().get(i)).getThumb_link()));
                    mPlatform.setSubTitle(mPlatform.getSubTitle() + (i > 0 ? "," + ((MediaArticle) msgContent.getArticle().get(i)).getTitle() : ((MediaArticle) msgContent.getArticle().get(i)).getTitle()));
                    mPlatform.setSubUrl(mPlatform.getSubUrl() + (i > 0 ? "," + ((MediaArticle) msgContent.getArticle().get(i)).getBody_link() : ((MediaArticle) msgContent.getArticle().get(i)).getBody_link()));
                }
                mPlatform.setBody(mPlatform.getSubBody());
                break;
            // Other types keep only the fields set above, and their type stays unset.
            default:
                break;
        }
        return mPlatform;
    }

    /**
     * Converts a size text to bytes, and returns 0 when the text is empty, two characters or
     * fewer, or unparsable. For example, "2.5KB" gives 2560, "3MB" gives 3145728, "500B" gives 500
     * and "123" gives 123.
     */
    private int getFileSize(String size) {
        int mFileSize = 0;
        LogF.d(TAG, "size==" + size);
        if (!TextUtils.isEmpty(size)) {
            // Two characters or fewer gives 0, even for a plain number such as "99".
            if (size.length() > 2) {
                String mAudioSize = size.substring(0, size.length() - 2);
                LogF.d(TAG, "mAudioSize==" + mAudioSize);
                if (!TextUtils.isEmpty(mAudioSize)) {
                    // The unit is found anywhere in the text and checked in the order kb, mb, b.
                    // For kb and mb the number is everything but the last two characters.
                    if (size.toLowerCase().contains("kb"))
                        mFileSize = (int) (Double.parseDouble(mAudioSize) * 1024);
                    else if (size.toLowerCase().contains("mb"))
                        mFileSize = (int) (Double.parseDouble(mAudioSize) * 1024 * 1024);
                    else if (size.toLowerCase().contains("b"))
                        mFileSize = (int) (Double.parseDouble(size.substring(0, size.length() - 1)));
                    else try {
                        // A size with no b at all is parsed whole as an integer. A decimal such as
                        // "1.5" fails here and stays 0.
                        mFileSize = Integer.parseInt(size);
                    } catch (Exception e) {

                    }

                }
            }
        }
        return mFileSize;
    }

    /**
     * 判断SD卡上的空间是否足够
     */
    public boolean isSdcardAvailable() {
        //是否有SD卡
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            File sdcardDir = android.os.Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            // getAvailableBlocks and getBlockSize return int, and they are widened to long here so
            // the product is computed in long.
            long availCount = sf.getAvailableBlocks();
            long blockSize = sf.getBlockSize();

            //空闲的空间(KB)
            long availSize = availCount * blockSize / 1024;
            //小于3M返回false
            if (availSize < 3 * 1024) {
                // For example, 1000 free blocks of 4096 bytes give 4000 KB, which is at least
                // 3072, so the result is true. 500 such blocks give 2000 KB and false.
                return false;
            }else{
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the stored messages for the account addressed by the uuid without sip:, and returns
     * whatever MessageUtils reports.
     */
    public boolean clearPlatformMsg(Context context, String pa_uuid) {
        String mPA = formatPA_UUID(pa_uuid);

        return MessageUtils.clearPaltFormMsg(context, mPA);
    }

    /**
     * 根据公众号id来更改公众帐号订阅状态
     */
    public void updatePlatformAccountStatusById(Context context, String pa_uuid, int status) {
        // Empty uuids are skipped, because the like pattern would then be %% and match every row.
        if (!TextUtils.isEmpty(pa_uuid)) {
            String formatPA_UUID = formatPA_UUID(pa_uuid);
            ContentValues values = new ContentValues();
            values.put("subscribeStatus", status);
            // The same status goes into both subscribeStatus and acceptStatus, and date is set to
            // now.
            values.put("acceptStatus", status);
            values.put("date", System.currentTimeMillis());
            context.getContentResolver().update(Conversations.PlatformDetailInfo.CONTENT_URI
                    , values, "address like ?", new String[]{"%" + formatPA_UUID + "%"});
            // The second update applies the same values to the PlatformInfo table, so both tables
            // hold the same status for the account.
            context.getContentResolver().update(Conversations.PlatformInfo.CONTENT_URI
                    , values, "address like ?", new String[]{"%" + formatPA_UUID + "%"});
        }
    }

    /**
     * 更改接受消息状态
     */
    private void updatePlatformAcceptStatusById(Context context, String pa_uuid,
                                                int status) {
        // Unlike updatePlatformAccountStatusById, this changes only acceptStatus, only in the
        // detail table, and leaves the date alone.
        if (!TextUtils.isEmpty(pa_uuid)) {
            String formatPA_UUID = formatPA_UUID(pa_uuid);
            ContentValues values = new ContentValues();
            values.put("acceptStatus", status);
            context.getContentResolver().update(
                    Conversations.PlatformDetailInfo.CONTENT_URI, values, "address like ?", new String[]{"%" + formatPA_UUID + "%"});
        }
    }


    /**
     * 去掉address前面的sip
     */
    private String formatPA_UUID(String mPaUUID) {
        // Strips the first four characters when "sip:" appears anywhere in the text. For example,
        // "sip:12345" becomes "12345". Callers check for empty input first.
        String mResult = mPaUUID;
        if (mPaUUID.contains("sip:")) {
            mResult = mResult.substring(4);
        }
        return mResult;
    }

    /**
     * True after a token was obtained or reused. False after a failed token request or
     * setInited(false).
     */
    public boolean isInited() {
        return isInited;
    }

    /**
     * Overrides the flag that getPublicMenu checks.
     */
    public void setInited(boolean inited) {
        isInited = inited;
    }

    /**
     * Starts false, so getPublicMenu does nothing until an init succeeds.
     */
    private boolean isInited = false;

    /**
     * Binds by an implicit action intent. iBusinessService is non-null only between connect and
     * disconnect.
     */
    private class ServiceAddress implements ServiceConnection {
        /**
         * Shadows the outer mContext. Binding uses the context given at construction.
         */
        private Context mContext;

        public ServiceAddress(Context context) {
            mContext = context;
        }

        /**
         * BIND_AUTO_CREATE starts the service if needed. The binder arrives later through
         * onServiceConnected.
         */
        public void bindAidlService() {
            Intent intent = new Intent();
            intent.setAction("com.cmic.chatbotapp.business.service.RcsService");
            mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
            LogF.d(TAG, "bindAidlService");
        }

        public void unbindAidlService() {
            Intent intent = new Intent();
            intent.setAction("com.cmic.chatbotapp.business.service.RcsService");
            // unbindService identifies the binding by this connection object, so it must be the
            // same instance that bindAidlService used.
            mContext.unbindService(this);
            LogF.d(TAG, "unbindAidlService");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the binder in a proxy, or returns the local object when the
            // service runs in this process.
            iBusinessService = IBusinessService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared when the connection to the service is lost.
            iBusinessService = null;
        }
    }
}
