/*
 * Exposes the enterprise module's two services as anonymous implementations that share one
 * module-level state. The UI side opens enterprise web pages in one of several H5 activities,
 * picked by the page config and the device model. It also reads the cached enterprise list JSON
 * from preferences to supply icons and the default team, and relays the return-home broadcast to
 * registered callbacks. The server side fetches that list and stores it under "oaTitleNative". For
 * an MOA user it then runs detailRequest, which stores the URL later returned by getMoaFullUrl.
 * The UI lookups return empty results until preloadEnterpriseData has stored the list.
 */
package com.galratec.module_enterprise;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.WebConfig;
import com.cmcc.cmrcs.android.ui.callback.Callback;
import com.cmcc.cmrcs.android.ui.view.HomeTab;
import com.galratec.module_enterprise.bean.EnterpriseEndpoint;
import com.galratec.module_enterprise.bean.EnterpriseServerSetting;
import com.galratec.module_enterprise.bean.EnterpriseResponseModel;
import com.galratec.module_enterprise.ui.activity.EnterpriseH5Activity;
import com.galratec.module_enterprise.ui.activity.EnterpriseH5ProcessActivity;
import com.galratec.module_enterprise.ui.activity.EnterpriseH5ProcessOtherActivity;
import com.galratec.module_enterprise.ui.activity.TeamsSelectedListActivity;
import com.galratec.module_enterprise.ui.activity.WorkBranchActivity;
import com.galratec.module_enterprise.ui.broadcast.BrownBroadcastReceiver;
import com.galratec.module_enterprise.ui.fragment.EnterpriseNativeFragment;
import com.galratec.module_enterprise.ui.util.DefaultWorkPlatformHelper;
import com.galratec.module_enterprise.ui.util.EnterpriseRequestUtil;
import com.galratec.module_enterprise.ui.view.EnterPriseActionbar;
import com.google.gson.Gson;
import com.ixvono.business.util.PhoneNumUtilsEx;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.common.utils.SystemUtil;
import com.ixvono.core.db.LoginDao;
import com.ixvono.core.db.LoginDaoImpl;
import com.fendarel.constvalue.LocalManageUtil;
import com.fendarel.module.proxys.moduleenterprise.IEnterPriseServer;
import com.fendarel.module.proxys.moduleenterprise.IEnterPriseUI;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 企业模块的入口类
 */
public class EnterPriseModule extends com.fendarel.module.base.Module<IEnterPriseUI,IEnterPriseServer>{
    /**
     * Serves both as the module name returned by getName and as the log tag for every LogF call
     * here.
     */
    public static final String TAG = "EnterPriseModule";

    /**
     * Device models matched exactly against SystemUtil.getSystemModel(); on a listed model every
     * routing method below falls back to the in-process EnterpriseH5Activity instead of a
     * separate-process activity.
     */
    private static final List<String> sNotAllowBrowserProcessDevices = 
            Collections.singletonList("SM-G9300");


    /**
     * Name of the private preferences file opened in the constructor; it holds only the work
     * branch tab flag below.
     */
    private static final String ENTERPRISE_SETTING_SP_NAME = "enterprise_setting_shared_pre";
    private static final String PRE_WORK_BRANCH_VISIBLE = "work_branch_visible";

    /**
     * Links each callback to the receiver registered for it, so unRegisterOnCreateTeamDoneListener
     * can unregister that same receiver instance; lookups use the callback's own equals and
     * hashCode.
     */
    private final LinkedHashMap<Callback<String>,ChangeEnterpriseReceiver> mReceiverLinkedHashMap = new LinkedHashMap<>();

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    /**
     * UI-facing implementation; its methods start activities, build intents or read cached
     * preference values, and only getDefaultTeamEnterpriseId(Callback) may make a network call.
     */
    private IEnterPriseUI mIEnterPriseUI = new IEnterPriseUI(){

        // Passed through EnterpriseServerSetting.at before the query is appended; the trailing "?"
        // lets "languageType=..." be appended directly with no separator.
        private static final String URL_CREATE_TEAM =
                "http://203.0.113.10/rcsoa/enterprise/registerview.do?";

        @Override
        public void openWorkBranchHomePage(Context context) {
            WorkBranchActivity.start(context);
        }
        @Override
        public void jumpToBrowser(Context context, @NonNull String url) {
            // Plain pages are opened without a request token, unlike the create-team pages, which
            // enable one.
            WebConfig webConfig = new WebConfig.Builder().enableRequestToken(false).build(url);
            jumpToBrowser(context,webConfig);
        }

        @Override
        public void jumpToCreateTeamPage(Context context) {
            // Selection status 2 is treated as the HK locale: with status 2 the URL ends in
            // "languageType=1", with any other status in "languageType=0".
            boolean isHkMobile =
                    LocalManageUtil.getSelectStatus(MyApplication.getAppContext()) == 2;
            final StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(EnterpriseServerSetting.at(URL_CREATE_TEAM)).append("languageType").append("=").append(
                    isHkMobile ? "1" : "0");
            WebConfig config =
                    new WebConfig.Builder().enableRequestToken(true).build(stringBuilder.toString());
            jumpToBrowser(context, config);
        }

        // Builds the same URL as jumpToCreateTeamPage but routes it through jumpToBrowserOther, so
        // it opens in EnterpriseH5ProcessOtherActivity where allowed.
        @Override
        public void jumpToCreateTeamPageOther(Context context) {
            boolean isHkMobile =
                    LocalManageUtil.getSelectStatus(MyApplication.getAppContext()) == 2;
            final StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(EnterpriseServerSetting.at(URL_CREATE_TEAM)).append("languageType").append("=").append(
                    isHkMobile ? "1" : "0");
            WebConfig config =
                    new WebConfig.Builder().enableRequestToken(true).build(stringBuilder.toString());
            jumpToBrowserOther(context, config);
        }

        @Override
        public Intent getEnterPriseIntent(Context context, String webUrl) {
            // Returns an intent instead of starting an activity; both branches put the config
            // under the same extra key, so either activity reads it the same way. Unlike
            // jumpToBrowser, the choice here ignores config.mInBrowserProcess and depends only on
            // the device model.
            final WebConfig config = new WebConfig.Builder().enableShare().build(webUrl);
            Intent intent;
            String mobile = SystemUtil.getSystemModel();
            if (sNotAllowBrowserProcessDevices.contains(mobile)){
                intent = new Intent(context, EnterpriseH5Activity.class);
                intent.putExtra("EnterpriseH5Activity.bundle.key.url", config);
            } else {
                intent = new Intent(context, EnterpriseH5ProcessActivity.class);
                intent.putExtra("EnterpriseH5Activity.bundle.key.url", config);
            }
            return intent;
        }

        @Override
        public Intent createShortcutIntent(Context context, String webUrl) {
            // Shortcut intents always target the separate-process activity, with no device-model
            // check.
            return EnterpriseH5ProcessActivity.createShortcutIntent(context,webUrl);
        }

        @Override
        public void jumpToBrowserWithShare(Context context, @NonNull String url) {
            final WebConfig config = new WebConfig.Builder().enableShare().build(url);
            jumpToBrowser(context, config);
        }

        @Override
        public void jumpToCommonBrowserWithShare(Context context, @NonNull String url) {
            // Share is enabled and the request token disabled; jumpToBrowserWithShare only enables
            // share and leaves the token at the builder's default.
            final WebConfig config =
                    new WebConfig.Builder().enableRequestToken(false).enableShare().build(url);
            jumpToBrowser(context, config);
        }

        @Override
        public void jumpToBrowser(Context context, @NonNull WebConfig config) {
            // The separate-process activity is used only when the config asks for it and the
            // device is not listed; in every other case the page opens in EnterpriseH5Activity.
            if (config.mInBrowserProcess &&
                    !sNotAllowBrowserProcessDevices.contains(SystemUtil.getSystemModel())) {
                EnterpriseH5ProcessActivity.start(context, config);
            } else {
                EnterpriseH5Activity.start(context, config);
            }
        }

        // Same routing rule as jumpToBrowser, but the activity is started for a result delivered
        // back to the given activity.
        @Override
        public void jumpToBrowserForResult(@NonNull Activity activity ,@NonNull WebConfig config) {
            if (config.mInBrowserProcess &&
                    !sNotAllowBrowserProcessDevices.contains(SystemUtil.getSystemModel())) {
                EnterpriseH5ProcessActivity.startForResult(activity, config);
            } else {
                EnterpriseH5Activity.startForResult(activity, config);
            }
        }

        // Forces the in-process activity with no device or config check;
        // gotoEnterpriseH5ProcessActivity below forces the separate-process one the same way.
        @Override
        public void gotoEnterpriseH5Activity(Context context, @NonNull WebConfig config) {
            EnterpriseH5Activity.start(context, config);
        }

        @Override
        public void gotoEnterpriseH5ProcessActivity(Context context,@NonNull WebConfig config) {
            EnterpriseH5ProcessActivity.start(context, config);
        }


        //针对跳转至M账号相关功能的：如创建组织等
        @Override
        public void jumpToBrowserOther(Context context, @NonNull WebConfig config) {
            // Same rule as jumpToBrowser, but the separate-process target is
            // EnterpriseH5ProcessOtherActivity; the fallback is still EnterpriseH5Activity.
            if (config.mInBrowserProcess &&
                    !sNotAllowBrowserProcessDevices.contains(SystemUtil.getSystemModel())) {
                EnterpriseH5ProcessOtherActivity.start(context,config);
            } else {
                EnterpriseH5Activity.start(context, config);
            }
        }

        @Override
        public Fragment getEnterpriseNativeFragment() {
            // A new fragment on every call, so callers keep their own reference when they need
            // changeEnterprise later.
            return new EnterpriseNativeFragment();
        }

        @Override
        public String getMoaFullUrl(Context context) {
            // Filled by detailRequest after an MOA detail response; returns an empty string until
            // then.
            return (String) SharePreferenceUtils.getDBParam(context,"moaEnterpriseDetailUrl","");
        }

        @Override
        public void notifyEnterprisesChange(Context context) {
            // The broadcast carries no extra, so a ChangeEnterpriseReceiver handling it passes a
            // null enterprise id to its callback.
            Intent intent = new Intent();
            intent.setAction(context.getString(R.string.s_action_returnHomePage));
            context.sendBroadcast(intent);
        }

        @Override
        public void changeEnterprise(String enterpriseId, Fragment fragment) {
            // Any fragment that is not an EnterpriseNativeFragment, including null, is ignored.
            if (fragment instanceof EnterpriseNativeFragment) {
                ((EnterpriseNativeFragment) fragment).tryToChangeEnterprise(enterpriseId);
            }
        }

        @Override
        public void registerOnCreateTeamDoneListener(Activity activity, Callback<String> callback) {
            // Listens for the same return-home action that notifyEnterprisesChange sends. The
            // receiver is registered on the activity, so it should be released through
            // unRegisterOnCreateTeamDoneListener with the same callback object.
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(activity.getString(R.string.s_action_returnHomePage));
            final ChangeEnterpriseReceiver changeEnterpriseReceiver = new ChangeEnterpriseReceiver(callback);
            activity.registerReceiver(changeEnterpriseReceiver,intentFilter);
            mReceiverLinkedHashMap.put(callback, changeEnterpriseReceiver);
        }

        @Override
        public void unRegisterOnCreateTeamDoneListener(Activity activity, Callback<String> callback) {
            // Does nothing when the callback was never registered or was already removed.
            ChangeEnterpriseReceiver changeEnterpriseReceiver = mReceiverLinkedHashMap.get(callback);
            if (changeEnterpriseReceiver != null) {
                activity.unregisterReceiver(changeEnterpriseReceiver);
                mReceiverLinkedHashMap.remove(callback);
            }
        }

        // Holds the last raw list JSON that was parsed; getEnterpriseIcon and
        // getEnterpriseAuthIcon both reparse only when the stored string differs from it. Its
        // initial null never equals the stored string, so the first call always parses.
        private String oatitlecache;
        // Parsed list shared by both icon lookups; it is replaced only when a parse yields
        // non-null resultData.
        private ArrayList<EnterpriseResponseModel.OaTitleItem> oaTitleList = new ArrayList<>();
        @Override
        public String getEnterpriseIcon(Context context, String enterpriseId) {
            if(!TextUtils.isEmpty(enterpriseId)){
                String oatitle = (String) SharePreferenceUtils.getDBParam(context, "oaTitleNative", "");
                if (!oatitle.equals(oatitlecache)) {
                    oatitlecache = oatitle;
                    if (!TextUtils.isEmpty(oatitlecache)) {
                        EnterpriseResponseModel.OaResponseBody oaResponseBody = null;
                        try {
                            Gson gson = new Gson();
                            // A malformed JSON is logged and leaves oaTitleList holding its
                            // previous items.
                            oaResponseBody = gson.fromJson(oatitlecache, EnterpriseResponseModel.OaResponseBody.class);
                        } catch (Exception e) {
                            LogF.e(TAG,"gson",e);
                        }

                        if (oaResponseBody != null && oaResponseBody.resultData != null) {
                            oaTitleList= oaResponseBody.resultData;
                        }
                    }
                }
                // Linear scan that returns the logo of the first entry whose enterpriseId matches;
                // an empty id or no match gives an empty string.
                for (EnterpriseResponseModel.OaTitleItem oaTitle : oaTitleList) {
                    if (enterpriseId.equals(oaTitle.enterpriseId)){
                        return oaTitle.enterpriseLogo;
                    }
                }
            }
            return "";
        }

        @Override
        public boolean isDefaultWorkPlatform(Context context) {
            DefaultWorkPlatformHelper helper = DefaultWorkPlatformHelper.create(context);
            return helper.isDefaultWorkPlatform();
        }

        @Override
        public String getDefaultTeamEnterpriseId() {
            // Empty string when no default enterprise has been stored; the callback overload below
            // derives one in that case.
            return (String) SharePreferenceUtils.getDBParam(MyApplication.getAppContext(),
                    "oa_default_enterprise_id_key", "");
        }

        @Nullable
        private String getPhoneNumber() {
            // Non-HK login numbers are normalised with getNumForStore before being sent; HK
            // numbers are used exactly as stored.
            String phone = LoginDaoImpl.getInstance().queryLoginUser(MyApplication.getApplication());
            if (!NumberUtils.isHKLoginNum(MyApplication.getApplication())) {
                phone = NumberUtils.getNumForStore(phone);
            }
            return phone;
        }

        // Same status-2 rule as the create-team pages, used here to choose languageType 1 or 0.
        private boolean isHK() {
            int select = LocalManageUtil.getSelectStatus(MyApplication.getApplication());
            if (select==2){
                return true;
            }
            return false;
        }

        // Three outcomes. A stored default id is passed to the callback at once on the caller's
        // thread. Otherwise a background task uses the cached list JSON if present, or posts a
        // request and answers from the HTTP callback thread. The callback may therefore run on any
        // thread and receives an empty string on any failure.
        @Override
        public void getDefaultTeamEnterpriseId(final Callback<String> callback) {
            String id = getDefaultTeamEnterpriseId();
            if (TextUtils.isEmpty(id)) {
                // The seed value "" is ignored by the function; subscribe() is what starts the
                // background work.
                new RxAsyncHelper<>("")
                        .runInThread(new Func1<String, String>() {
                            @Override
                            public String call(String s) {
                                String oatitle = (String) SharePreferenceUtils.getDBParam(MyApplication.getApplication(), "oaTitleNative", "");
                                if (TextUtils.isEmpty(oatitle)) {
                                    Map<String,String> params = new HashMap<>();
                                    params.put("mobilePhone", getPhoneNumber());
                                    params.put("languageType", String.valueOf(isHK() ? 1 : 0));

                                    Gson gson = new Gson();
                                    String json = gson.toJson(params);
                                    EnterpriseRequestUtil.requestPostData(json, EnterpriseEndpoint.CURRENT.oaTitleUrl(), new okhttp3.Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            if (callback != null) {
                                                callback.call("");
                                            }
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            // A non-2xx status or a missing body yields an empty
                                            // string rather than an error.
                                            if (!response.isSuccessful() || response.body() == null) {
                                                if (callback != null) {
                                                    callback.call("");
                                                }
                                                return;
                                            }

                                            // The body is read once into a string and handed to
                                            // handleData; the response itself is not stored.
                                            String body = response.body().string();
                                            if (callback != null) {
                                                callback.call(handleData(body));
                                            }
                                        }
                                    });
                                } else if (callback != null) {
                                    callback.call(handleData(oatitle));
                                }
                                // The return value is not used; results reach the caller only
                                // through the callback.
                                return null;
                            }
                        }).subscribe();
            } else if (callback != null) {
                callback.call(id);
            }
        }

        // Picks a default id from list JSON without breaking out of the loop, so the last item
        // with isDefault "1" (any case) wins; with none marked it falls back to the first item,
        // and to an empty string when parsing fails or the list is empty. Example: A("0"), B("1"),
        // C("1") gives C; A("0"), B("0") gives A.
        private String handleData(String oatitle) {
            String defaultId = "";
            EnterpriseResponseModel.OaResponseBody oaResponseBody = null;
            try {
                Gson gson = new Gson();
                oaResponseBody = gson.fromJson(oatitle, EnterpriseResponseModel.OaResponseBody.class);
            } catch (Exception e) {
                LogF.e(TAG,"gson",e);
            }


            if (oaResponseBody != null && oaResponseBody.resultData != null) {
                final ArrayList<EnterpriseResponseModel.OaTitleItem> oaTitleItems = oaResponseBody.resultData;

                for (EnterpriseResponseModel.OaTitleItem oaTitleItem : oaTitleItems) {
                    if ("1".equalsIgnoreCase(oaTitleItem.isDefault)) {
                        defaultId = oaTitleItem.enterpriseId;
                    }
                }

                if (TextUtils.isEmpty(defaultId) && !oaTitleItems.isEmpty()) {
                    defaultId = oaTitleItems.get(0).enterpriseId;
                }
            }
            return defaultId;
        }

        @Override
        public void openDefaultTeamSettingPage() {
            TeamsSelectedListActivity.start(MyApplication.getAppContext());
        }

        @Override
        public int getEnterpriseAuthIcon(Context context, String enterpriseId) {
            int resId = 0;
            if(!TextUtils.isEmpty(enterpriseId)) {
                String oatitle = (String) SharePreferenceUtils.getDBParam(context, "oaTitleNative", "");
                if (!oatitle.equals(oatitlecache)) {
                    oatitlecache = oatitle;
                    if (!TextUtils.isEmpty(oatitlecache)) {
                        EnterpriseResponseModel.OaResponseBody oaResponseBody = null;
                        try {
                            Gson gson = new Gson();
                            oaResponseBody = gson.fromJson(oatitlecache, EnterpriseResponseModel.OaResponseBody.class);
                        } catch (Exception e) {
                            LogF.e(TAG,"gson",e);
                        }

                        if (oaResponseBody != null && oaResponseBody.resultData != null) {
                            oaTitleList = oaResponseBody.resultData;
                        }
                    }
                }
                for (EnterpriseResponseModel.OaTitleItem oaTitle : oaTitleList) {
                    if (enterpriseId.equals(oaTitle.enterpriseId)){
                        if("010".equals(oaTitle.createChannel)){
                            //创建渠道为"010"时使用专用图标
                            resId = R.drawable.cc_work_homev;
                        }else{
                            // A lookup miss returns null, which is checked because unboxing it
                            // into resId would throw.
                            final Integer integer = EnterPriseActionbar.AUTH_ICONS_MAP.get(oaTitle.authType);
                            if (integer == null) {
                                resId = 0;
                            } else {
                                resId = integer;
                            }
                        }
                        break;
                    }
                }
            }
            return resId;
        }

        @Override
        public void checkIfNeedShowDialog(Activity activity, HomeTab homeTab) {
            // Dialog decisions are delegated to a helper created for this activity on every call.
            DefaultWorkPlatformHelper helper = DefaultWorkPlatformHelper.create(activity);
            helper.checkIfNeedShowDialog(activity,homeTab);
        }

        @Override
        public void notifyEnterprisesChangeAfterExitTeam(Context context) {
            // Only sets a preference flag for other code to read later; unlike
            // notifyEnterprisesChange it sends no broadcast.
            SharePreferenceUtils.setDBParam(context,"enterprise_change_key",true);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    };

    /**
     * Forwards the enterprise id carried by a return-home broadcast to one callback; the action is
     * checked again because the receiver can be handed any intent.
     */
    static class ChangeEnterpriseReceiver extends BroadcastReceiver{
        private Callback<String> mCallback;

        public ChangeEnterpriseReceiver(Callback<String> callback) {
            this.mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String action = context.getString(R.string.s_action_returnHomePage);
                if(action.equals(intent.getAction())) {
                    final String key = context.getString(R.string.s_bundle_key_returnHomePage);
                    // The extra is absent for broadcasts from notifyEnterprisesChange, so the
                    // callback may get null.
                    final String enterpriseId = intent.getStringExtra(key);
                    if (mCallback!=null) {
                        mCallback.call(enterpriseId);
                    }
                }
            }
        }
    }

    //企业模块服务接口
    private IEnterPriseServer mIEnterPriseServer = new IEnterPriseServer(){

        // Replaced in full after each successful preload response.
        private ArrayList<EnterpriseResponseModel.OaTitleItem> mEnterpriseList = new ArrayList<EnterpriseResponseModel.OaTitleItem>();

        @Override
        public void startBrowserProcess(Context context) {
            // A null context is ignored, and a failure to start the service is logged and
            // swallowed rather than thrown to the caller.
            if (context != null){
                try{
                    Intent intent = new Intent(context, BrowserService.class);
                    context.startService(intent);
                } catch (Exception e){
                    e.printStackTrace();
                    LogF.e(TAG,"startBrowserProcess FAIL:"+e.getMessage());
                }
            }
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Nullable
        private String getPhoneNumber(Context context) {
            // Same normalisation as the UI side's getPhoneNumber, but using the context passed in
            // instead of the application.
            String phone = LoginDaoImpl.getInstance().queryLoginUser(context);
            if (!NumberUtils.isHKLoginNum(context)) {
                phone = NumberUtils.getNumForStore(phone);
            }
            return phone;
        }
        @Override
        public void preloadEnterpriseData(final Context context) {
            // Once mReady is true, further calls do nothing. It becomes true when a fetched list
            // has no MOA user, or when the MOA detail request gets any response. Until then each
            // call sends a new request.
            if(!mReady) {
                // Only mobilePhone is sent, built by string concatenation;
                // getDefaultTeamEnterpriseId also sends languageType.
                String body = "{\"mobilePhone\":\"" + getPhoneNumber(context) + "\"}";
                EnterpriseRequestUtil.requestPostData(body, EnterpriseEndpoint.CURRENT.oaTitleUrl(),
                        new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        int code = response.code();
                        // Only HTTP 200 is processed; any other status stores nothing and leaves
                        // mReady false, so a later call fetches again.
                        if (code == HttpURLConnection.HTTP_OK) {
                            String temp = response.body().string();
                            Log.d("preloadEnterpriseData -- ", "body " + temp);
                            EnterpriseResponseModel.OaResponseBody oaResponseBody = null;
                            try {
                                Gson gson = new Gson();
                                oaResponseBody = gson.fromJson(temp, EnterpriseResponseModel.OaResponseBody.class);
                            } catch (Exception e) {
                            }

                            // The JSON resultCode must also be 200. The raw text is stored so the
                            // UI-side parsers read exactly what the server sent.
                            if (oaResponseBody != null && oaResponseBody.resultData != null && oaResponseBody.resultCode == 200) {
                                SharePreferenceUtils.setDBParam(context, "oaTitleNative", temp);

                                ArrayList<EnterpriseResponseModel.OaTitleItem> oaTitleList = oaResponseBody.resultData;
                                mEnterpriseList.clear();
                                mEnterpriseList.addAll(oaTitleList);

                                boolean isMoa = false;
                                // Only the first entry flagged as an MOA user triggers the detail
                                // request and sets the moaEnterprise flag.
                                for (EnterpriseResponseModel.OaTitleItem oaTitle : oaTitleList) {
                                    if ("1".equals(oaTitle.isMoaUser)) {
                                        SharePreferenceUtils.setDBParam(context, "moaEnterprise", true);
                                        detailRequest(oaTitle.enterpriseId, context);//moa detail api request
                                        isMoa = true;
                                        break;
                                    }
                                }
                                if (!isMoa) {
                                    mReady = true;
                                }
                            }
                        }
                    }
                });
            }
        }

        @Override
        public boolean getWorkBranchTabVisible() {
            // Defaults to visible when the flag has never been written.
            return mSharedPreferences.getBoolean(PRE_WORK_BRANCH_VISIBLE,true);
        }

        @Override
        public void setWorkBranchVisible(boolean visible) {
            // apply() writes to disk asynchronously; the in-memory value is visible to
            // getWorkBranchTabVisible at once.
            mSharedPreferences.edit().putBoolean(PRE_WORK_BRANCH_VISIBLE,visible).apply();
        }

        @Override
        public Observable<String> requestEnterpriseCreator(Context context,String enterpriseId){
            return EnterpriseRequestUtil.requestEnterpriseCreator(context,enterpriseId);
        }

        @Override
        public void gotoEnterpriseManager(Context context,String enterpriseId,String departmentId){
            EnterpriseRequestUtil.oaModuleInfoRequest(context, enterpriseId, departmentId);
        }

        @Override
        public Observable<String> exitEnterprise(final Context context, final String enterpriseId){
            // The request runs once per subscription, on the io scheduler. Success emits the
            // server data and completes; failure ends the stream with onError.
            final Observable<String> observable = Observable.create(new Action1<Emitter<String>>() {
                @Override
                public void call(final Emitter<String> emitter) {
                    EnterpriseRequestUtil.exitEnterprise(context, enterpriseId, new EnterpriseRequestUtil.Callback() {
                        @Override
                        public void onSuccess(String data) {
                            emitter.onNext(data);
                            emitter.onCompleted();
                        }

                        @Override
                        public void onFailed() {
                            emitter.onError(null);
                        }
                    });
                }
            },Emitter.BackpressureMode.DROP).subscribeOn(Schedulers.io());
            return observable;
        }

        @Override
        public void logout(Context context){
            // This action string must match the filter in registerLogoutListener for the logout
            // receiver to fire.
            Intent intent = new Intent("com.galratec.module_enterprise.ui.broadcast.logout");
            context.sendBroadcast(intent);
        }

        @Override
        public void registerLogoutListener(Context context) {
            // Each call registers a new BrownBroadcastReceiver on the given context; no reference
            // to it is kept here.
            final IntentFilter intentFilter = new IntentFilter("com.galratec.module_enterprise.ui.broadcast.logout");
            final BrownBroadcastReceiver changeEnterpriseReceiver = new BrownBroadcastReceiver();
            context.registerReceiver(changeEnterpriseReceiver,intentFilter);

        }

        @Override
        public void getEnterpriseIdByGoupId(String body,okhttp3.Callback callback){
            // Pass-through: the caller supplies the request body and receives the raw OkHttp
            // response in its own callback.
            EnterpriseRequestUtil.requestPostData(body, EnterpriseEndpoint.CURRENT.getEnterpriseIdByGoupIdUrl(), callback);
        }
    };

    /**
     * Opened once in the constructor from the application context and used only for the work
     * branch flag.
     */
    private final SharedPreferences mSharedPreferences;

    /**
     * Shared by preloadEnterpriseData and detailRequest; it is written from OkHttp callback
     * threads and read on the calling thread.
     */
    private boolean mReady;

    /**
     * MyApplication's context must already be available when the module is constructed, because
     * the preferences are opened here.
     */
    public EnterPriseModule(){
        Context context = MyApplication.getAppContext();
        mSharedPreferences = context.getSharedPreferences(ENTERPRISE_SETTING_SP_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public IEnterPriseUI getUiInterface() {
        return mIEnterPriseUI;
    }

    /**
     * Fetches details for one MOA enterprise. The phone is reduced with getMinMatchNumber instead
     * of getNumForStore. On success the raw JSON is stored under "oaDetail" and fullMoaUrl under
     * "moaEnterpriseDetailUrl" for getMoaFullUrl.
     */
    private void detailRequest(String enterpriseId,final Context context) {
        LoginDao loginDao= LoginDaoImpl.getInstance();
        String local= loginDao.queryLoginUser(context);
        local= PhoneNumUtilsEx.getMinMatchNumber(local);
        String body="{\"mobilePhone\":\""+local+"\",\"enterpriseId\":\""+enterpriseId+"\"}";
        EnterpriseRequestUtil.requestPostData(body, EnterpriseEndpoint.CURRENT.oaDetailUrl(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Set before the status check, so any response, even an error status, ends preload
                // retries; a network failure leaves mReady false.
                mReady = true;
                int code = response.code();
                if (code == HttpURLConnection.HTTP_OK) {
                    String temp = response.body().string();
                    EnterpriseResponseModel.EnterpriseResponseBody enterpriseResponseBody = null;
                    try {
                        Gson gson = new Gson();
                        enterpriseResponseBody = gson.fromJson(temp, EnterpriseResponseModel.EnterpriseResponseBody.class);
                    } catch (Exception e) {
                    }

                    // Both the HTTP status and the JSON resultCode must be 200 before anything is
                    // stored.
                    if (enterpriseResponseBody != null && enterpriseResponseBody.resultData != null && enterpriseResponseBody.resultCode == HttpURLConnection.HTTP_OK) {
                        SharePreferenceUtils.setDBParam(context, "oaDetail", temp);

                        String fullMoaUrl = enterpriseResponseBody.resultData.fullMoaUrl;
                        SharePreferenceUtils.setDBParam(context, "moaEnterpriseDetailUrl", fullMoaUrl);
                    }
                }
            }
        });
    }



    @Override
    public IEnterPriseServer getServiceInterface() {
        return mIEnterPriseServer;
    }
}
