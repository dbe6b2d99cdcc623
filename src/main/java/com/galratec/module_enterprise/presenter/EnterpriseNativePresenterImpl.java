/*
 * Runs the enterprise (team) workspace screen. It fetches the team list, chooses the selected
 * team, then fetches that team's detail and, where allowed, its module bar. OkHttp callbacks run
 * off the main thread and post view updates through mUIHandler, which first checks
 * canCallbackToView. The selected enterprise and contact ids are shared state: the list logic,
 * oaDetailRequest and exitEnterprise all read and write them. They are persisted with a Base64
 * copy of the phone number, so start() restores them only for the same login. Successful list,
 * detail and module responses are cached as raw JSON and replayed when a later request fails.
 */
package com.galratec.module_enterprise.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.WebConfig;
import com.cmcc.cmrcs.android.ui.utils.MD5Util;
import com.galratec.module_enterprise.bean.EnterpriseEndpoint;
import com.galratec.module_enterprise.bean.EnterpriseModuleInfoResponse;
import com.galratec.module_enterprise.bean.EnterpriseResponseModel;
import com.galratec.module_enterprise.bean.EnterpriseResponseModel.DetailItem;
import com.galratec.module_enterprise.bean.EnterpriseResponseModel.EnterpriseItem;
import com.galratec.module_enterprise.bean.EnterpriseResponseModel.EnterpriseResponseBody;
import com.galratec.module_enterprise.bean.EnterpriseResponseModel.MainItem;
import com.galratec.module_enterprise.bean.EnterpriseResponseModel.OaEmptyResponseBody;
import com.galratec.module_enterprise.bean.EnterpriseResponseModel.OaResponseBody;
import com.galratec.module_enterprise.bean.EnterpriseResponseModel.OaTitleItem;
import com.galratec.module_enterprise.bean.ExitEnterpriseRequest;
import com.galratec.module_enterprise.bean.LogStorageRequest;
import com.galratec.module_enterprise.contract.EnterpriseNativeContract;
import com.galratec.module_enterprise.ui.activity.RequestTokenTask;
import com.galratec.module_enterprise.ui.util.EnterpriseRequestUtil;
import com.google.gson.Gson;
import com.ixvono.business.util.PhoneNumUtilsEx;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.db.LoginDaoImpl;
import com.fendarel.constvalue.LocalManageUtil;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;

/**
 * Holds no locks around most shared fields; the selection ids are written from OkHttp callback
 * threads and read on the main thread, and only setTitleList and handleTitleList share the
 * instance lock.
 */
public class EnterpriseNativePresenterImpl implements EnterpriseNativeContract.Presenter {

    /**
     * Written only on the first list after each start(), when the server marks a team with
     * isDefault "1"; emptied when no item is marked.
     */
    public static final String OA_DEFAULT_ENTERPRISE_ID_KEY = "oa_default_enterprise_id_key";

    /**
     * Written together with the default team id, but not cleared when no default exists, so it can
     * keep an earlier value.
     */
    public static final String OA_DEFAULT_ENTERPRISE_CONTACT_ID_KEY = "oa_default_enterprise_contact_id_key";

    public static final String OA_DEFAULT_ENTERPRISE_CHANGE_KEY = "enterprise_change_key";

    /**
     * An empty string means no team is chosen; generateOaTitleItems fills it from the list, and
     * oaDetailRequest persists it under OA_SELECTED.
     */
    private String mOaSelectedEnterpriseId; //当前选中的团队id

    /**
     * Lookups such as getOaSelectedOaTitleItem match an item on both ids together, so this must
     * stay paired with mOaSelectedEnterpriseId.
     */
    private String mOaSelectedContactId;

    /**
     * Written by oaDetailRequest before each detail request and read back by start() to restore
     * the last team.
     */
    public static final String OA_SELECTED = "new_oa_selected";

    /**
     * Written alongside OA_SELECTED, but start() does not read it; start() clears the contact id
     * and lets the list fill it again.
     */
    public static final String OA_SELECTED_CONTACTID = "oaSelectedContactId";

    /**
     * Raw JSON of the last team list with resultCode 200; emptied when the server answers 302.
     */
    public static final String OA_TITLE_KEY = "oaTitleNative";
    /**
     * Holds the MD5 of the phone number the cached list belongs to, so the cache is replayed only
     * for that same login.
     */
    public static final String OA_TITLE_PHONE_NUMBER = "oaTitleNative_number";
    /**
     * Holds the Base64 of the phone number that was current when the selection was last persisted;
     * start() compares it with the current login.
     */
    public static final String OA_CURRENT_PHONE = "oa_current_phone";

    //个人版oa入口的判断条件，服务端返回的enterpriseId=1即为个人版oa
    public static final String MY_ENTERPRISE_ID = "1";

    /**
     * oa首页缓存
     */
    public static final String OA_DETAIL = "oaDetail";
    /**
     * Holds the enterprise id the cached detail belongs to; the failure path replays the cache
     * only when this equals the current selection.
     */
    public static final String OA_DETAIL_ENTERPRISE_ID = "oaDetail_enterprise_id";

    /**
     * 缓存、验证标识
     */
    public static final String OA_MODULE_INFO = "oa_module_info";
    /**
     * Plays the same role for the module bar cache as OA_DETAIL_ENTERPRISE_ID does for the detail
     * cache.
     */
    private static final String OA_MODULE_INFO_ENTERPRISE_ID = "oa_module_info_enterprise_id";

    private static final String TAG = "EnterpriseNativePresenterImpl";

    public static final String OA_MOA_ENTERPRISE_KEY = "moaEnterprise";   //是否跳转到moa标识位
    public static final String OA_MOA_ENTERPRISE_DETAIL_FULL_URL = "moaEnterpriseDetailUrl";   //moa详情完整地址

    /**
     * Every request URL in this class (title, detail, module info, exit) is taken from this one
     * endpoint value.
     */
    private static final EnterpriseEndpoint ENTERPRISE_ENDPOINT = EnterpriseEndpoint.CURRENT;

    /**
     * Bound to the main looper, so work posted here from network threads runs on the UI thread.
     */
    private Handler mUIHandler;
    private Context mContext;
    private EnterpriseNativeContract.View mView;
    /**
     * Set only after a list has been shown, so it stays null until the first title response or
     * cached replay reaches the view; every selection lookup searches it.
     */
    ArrayList<OaTitleItem> mList;
    private ArrayList<OaTitleItem> mExtendOaTitleList;
    private String mCurrentPhoneNum;
    /**
     * Set from a detail response or its cache; checkAndReturnMoaItem and sendOpenAppLog read it,
     * and the portal path in oaDetailRequest logs it even when it belongs to an earlier request.
     */
    private MainItem mCurrentMainItem;    //当前选定团队详情
    private String mDetailItemCurrentVersion;
    private String mLastEnterpriseId;
    /**
     * Toggled by onViewStart and onViewDestroy; canCallbackToView reads it so that late network
     * results are dropped after the view is gone.
     */
    private boolean mViewDestoryed;

    /**
     * While true, the next generateOaTitleItems lets the server's default team replace whatever
     * selection start() restored; it is then set to false until start() runs again.
     */
    private boolean mIsFirstSetDefaultTeam = true;

    /**
     * The handler uses the main looper whatever thread constructs the presenter, so posted view
     * updates always run on the UI thread.
     */
    public EnterpriseNativePresenterImpl(Context context, EnterpriseNativeContract.View view) {
        mUIHandler = new Handler(Looper.getMainLooper());
        mContext = context;
        mView = view;
    }

    @Override
    public void start() {
        // start() takes the stored team (as tryToChangeEnterprise leaves it) with its contactId
        // taken again from the list, and resets the first-default flag, so the next list applies
        // the server default again.
        mOaSelectedEnterpriseId = (String) SharePreferenceUtils.getDBParam(mContext, OA_SELECTED, "");
        mOaSelectedContactId = "";
        mIsFirstSetDefaultTeam = true;
        String tempPhoneNum = (String) SharePreferenceUtils.getDBParam(mContext, OA_CURRENT_PHONE, "");
        // Base64 decoding throws on malformed input; that exception is swallowed and the restored
        // selection is kept. When the decoded number differs from the current login (for example,
        // account A stored and account B now logged in), both ids are cleared so the list chooses
        // a team afresh.
        try {
            String temp = new String(Base64.decode(tempPhoneNum, Base64.DEFAULT));
            if (!temp.equals(getPhoneNumber())) {
                mOaSelectedEnterpriseId = "";
                mOaSelectedContactId = "";
            }
        } catch (Exception e) {

        }
        LogF.i(TAG, "Get SelectedEnterpriseId from sharePreference " + mOaSelectedEnterpriseId);
        // Passing true shows the spinner while the first list is loading.
        sendRequest(true);
    }

    @Override
    public String getOaSelected() {
        return mOaSelectedEnterpriseId;
    }

    @Override
    public void setOaSelected(String selected) {
        mOaSelectedEnterpriseId = selected;
    }

    @Override
    public String getOaSelectedContactId() {
        return mOaSelectedContactId;
    }

    @Override
    public void setOaSelectedContactId(String contactId) {
        mOaSelectedContactId = contactId;
    }

    /**
     * cell 数据
     */
    @Override
    public void sendRequest(boolean showLoadingView) {
        //无网络且无缓存时显示无网络页面
        if (!AndroidUtil.isNetworkConnected(mContext)) {
            // When offline, the cache is read here only to decide what to show; with a cached
            // list, oaTitleRequest still runs, and its onFailure replays that cache.
            String tempOaTitleData = (String) SharePreferenceUtils.getDBParam(mContext, OA_TITLE_KEY, "");
            if (TextUtils.isEmpty(tempOaTitleData)) {
                // Offline with no cached list, no request is made at all and the no-network page
                // is shown.
                mView.showNoNetworkView();
            } else {
                oaTitleRequest(true, showLoadingView);
            }
        } else {
            oaTitleRequest(true, showLoadingView);

        }
    }

    /**
     * Shares the instance lock with handleTitleList, so that method never sees one list updated
     * without the other.
     */
    private synchronized void setTitleList(ArrayList<OaTitleItem> list, ArrayList<OaTitleItem> extendOaTitleList) {
        mList = list;
        mExtendOaTitleList = extendOaTitleList;
    }

    /**
     * Finds the first item whose enterprise and contact ids both equal the selection, then posts
     * showEnterImfor to the main thread with that item's department, admin, user and auth fields.
     * It does nothing when mList is null or no item matches.
     */
    private synchronized void handleTitleList() {
        if (mList != null) {
            for (OaTitleItem item : mList) {
                if (TextUtils.equals(item.enterpriseId, mOaSelectedEnterpriseId) && TextUtils.equals(item.contactId, mOaSelectedContactId)) {
                    new RxAsyncHelper<>(item).runOnMainThread(new Func1<OaTitleItem, Object>() {
                        @Override
                        public Object call(OaTitleItem oaTitleItem) {
                            mView.showEnterImfor(mOaSelectedEnterpriseId,
                                    mOaSelectedEnterpriseId, oaTitleItem.firstDeptId, item.contactId, item.isAdmin, item.eUserId, item.authType, item.asWishes);
                            return null;
                        }
                    }).subscribe();
                    break;
                }
            }
        }
    }

    /**
     * 请求团队列表，失败时使用缓存
     *
     * @param isNeedLoadDetail 是否继续请求选中团队的详情
     */
    private void oaTitleRequest(boolean isNeedLoadDetail, boolean isShowSpinner) {
        // Requests the team list. On success or a cached replay it updates the selection and shows
        // the list; when isNeedLoadDetail is true it then continues with the detail request for
        // the selected team.
        LogF.d(TAG, "oaTitleRequest: isNeedLoadDetail - " + isNeedLoadDetail);
        if (isShowSpinner) {
            mView.showSpinner();
        }
        // Captured before the request, so the cache stamp written in onResponse belongs to the
        // number the request was made with.
        final String phoneNumber = getPhoneNumber();
        Callback cb = new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogF.e(TAG, " onFailure " + e);

                String tempOaTitleData = (String) SharePreferenceUtils.getDBParam(mContext, OA_TITLE_KEY, "");
                String tempPhoneNumber = (String) SharePreferenceUtils.getDBParam(mContext, OA_TITLE_PHONE_NUMBER, "");
                // The cache is replayed only when the stored MD5 stamp equals the MD5 of the
                // number logged in now; a list cached under another account therefore falls
                // through to the failure display.
                if (!TextUtils.isEmpty(tempOaTitleData) && tempPhoneNumber.equals(MD5Util.getMD5(getPhoneNumber()))) {
                    OaResponseBody oaResponseBody = null;
                    Gson gson = new Gson();
                    try {
                        oaResponseBody = gson.fromJson(tempOaTitleData, OaResponseBody.class);
                    } catch (Exception exception) {
                        LogF.e(TAG, "gson", exception);
                    }
                    // A cache that cannot be parsed, or that has no resultData, is treated like
                    // having no cache at all.
                    if (oaResponseBody == null || oaResponseBody.resultData == null) {
                        dispatchFailedAndCheckNetworkConnected();
                        return;
                    }
                    // Besides filtering the list, this call changes mOaSelectedEnterpriseId and
                    // mOaSelectedContactId, which the detail request started next relies on.
                    final ArrayList<OaTitleItem> oaTitleList = generateOaTitleItems(oaResponseBody);

                    showEnterpriseTitleAndCallDetailData(oaTitleList, oaResponseBody.resultExtendData, isNeedLoadDetail);
                } else {
                    dispatchFailedAndCheckNetworkConnected();
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                int statusCode = response.code();
                LogF.d(TAG, "response status:" + statusCode);

                // A non-200 HTTP status fails at once, without falling back to the cache the way
                // onFailure does.
                if (statusCode != 200) {
                    LogF.d(TAG, "auth error, return");
                    dispatchFailed();
                    return;
                }

                ResponseBody body = response.body();
                String temp = body.string();
                LogF.i(TAG, "body " + temp);
                OaResponseBody oaResponseBody;
                // optInt returns 0 when the key is missing, and 0 also stays when the body is not
                // JSON; neither matches 200 or 302, so both end in dispatchFailed.
                int resultCode = 0;
                try {
                    resultCode = new JSONObject(temp).optInt("resultCode");
                } catch (JSONException e) {
                    dispatchFailed();
                }

                if (resultCode == 200) {
                    oaResponseBody = null;
                    Gson gson = new Gson();
                    try {
                        // Gson can return null or throw on a bad body; both cases are caught by
                        // the null check below.
                        oaResponseBody = gson.fromJson(temp, OaResponseBody.class);
                    } catch (Exception e) {
                        LogF.e(TAG, "gson", e);
                    }

                    if (oaResponseBody == null || oaResponseBody.resultData == null) {
                        dispatchFailed();
                        return;
                    }


                    final ArrayList<OaTitleItem> oaTitleList = generateOaTitleItems(oaResponseBody);

                    // The cache and its phone stamp are written only after the body parsed with
                    // resultData, so a broken response never replaces a good cached list.
                    SharePreferenceUtils.setDBParam(mContext, OA_TITLE_KEY, temp);
                    SharePreferenceUtils.setDBParam(mContext, OA_TITLE_PHONE_NUMBER, MD5Util.getMD5(phoneNumber));
                    LogF.i(TAG, "Current selectedEnterpriseId" + mOaSelectedEnterpriseId);
                    showEnterpriseTitleAndCallDetailData(oaTitleList, oaResponseBody.resultExtendData, isNeedLoadDetail);
                } else if (resultCode == 302) {   //没有团队，清空缓存并显示引导页
                    OaEmptyResponseBody bodyResult = null;
                    Gson gson = new Gson();
                    // Clearing the cache means a later offline start shows the no-network page
                    // instead of a stale team list.
                    SharePreferenceUtils.setDBParam(mContext, OA_TITLE_KEY, "");
                    SharePreferenceUtils.setDBParam(mContext, OA_TITLE_PHONE_NUMBER, "");
                    try {
                        bodyResult = gson.fromJson(temp, OaEmptyResponseBody.class);
                    } catch (Exception e) {
                        LogF.e(TAG, "gson", e);
                    }

                    // The guide page is shown only when the body carries resultData; otherwise
                    // only the spinner is hidden.
                    final boolean isBrowerShow = bodyResult == null || bodyResult.resultData == null ? false : true;
                    final String registerGuideURL = isBrowerShow ? bodyResult.resultData.registerGuideURL : "";

                    //显示服务端返回的引导页
                    showGuidePageWithEmptyEnterprise(isBrowerShow, registerGuideURL);
                } else {
                    dispatchFailed();
                }
            }
        };
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("mobilePhone", phoneNumber);
        // languageType is "1" when isHK() is true and "0" otherwise; the same rule is used in the
        // module and detail requests.
        bodyMap.put("languageType", String.valueOf(isHK() ? 1 : 0));
        EnterpriseRequestUtil.requestPostData(new Gson().toJson(bodyMap), ENTERPRISE_ENDPOINT.oaTitleUrl(), cb);
    }

    /**
     * Mutates the server's list in place and updates the selection in four steps: MOA handling, a
     * one-time server default, a check that the selection still exists, and a fallback to the
     * first real item. Example: the list is [frequently, A, B], the stored selection X is not in
     * it, and no item is a default. X is cleared, and A is chosen together with A's contact id.
     */
    @NonNull
    private ArrayList<OaTitleItem> generateOaTitleItems(OaResponseBody oaResponseBody) {
        ArrayList<OaTitleItem> oaTitleList = oaResponseBody.resultData;
        OaTitleItem moa = null;
        // When the proxy already has a MOA URL, the first item whose isMoaUser is "1" is removed
        // from the list, so it is never shown or selected.
        String fullUrl = EnterPriseProxy.g.getUiInterface().getMoaFullUrl(mContext);

        if (!TextUtils.isEmpty(fullUrl)) { //已有MOA地址时移除MOA团队
            for (OaTitleItem item : oaTitleList) {
                if (MY_ENTERPRISE_ID.equalsIgnoreCase(item.isMoaUser)) {
                    moa = item;
                    break;
                }
            }
            if (moa != null) {
                oaTitleList.remove(moa);
            }
        } else { //没有MOA地址
            // Without a MOA URL and with no selection, the loop does not break, so the last item
            // flagged isMoaUser "1" becomes the selection.
            if (TextUtils.isEmpty(mOaSelectedEnterpriseId)) { //未选中团队时选中MOA团队
                for (OaTitleItem item : oaTitleList) {
                    if (MY_ENTERPRISE_ID.equalsIgnoreCase(item.isMoaUser)) {
                        mOaSelectedEnterpriseId = item.enterpriseId;
                    }
                }
            }
        }
        //设置默认团队
        if (mIsFirstSetDefaultTeam) {
            mIsFirstSetDefaultTeam = false;
            boolean isDefaultTeamExist = false;
            // Only the first item with isDefault "1" and a non-null id is used. Its contact id is
            // persisted but not applied to mOaSelectedContactId, which the check below fills only
            // when it is empty.
            for (OaTitleItem item : oaTitleList) {
                if (item.enterpriseId != null && "1".equalsIgnoreCase(item.isDefault)) {
                    mOaSelectedEnterpriseId = item.enterpriseId;
                    isDefaultTeamExist = true;
                    SharePreferenceUtils.setDBParam(mContext, OA_DEFAULT_ENTERPRISE_ID_KEY, item.enterpriseId);
                    SharePreferenceUtils.setDBParam(mContext, OA_DEFAULT_ENTERPRISE_CONTACT_ID_KEY, item.contactId);
                    break;
                }
            }
            if (!isDefaultTeamExist) {
                SharePreferenceUtils.setDBParam(mContext, OA_DEFAULT_ENTERPRISE_ID_KEY, "");
            }
        }

        //检查记录的团队id是否仍在返回的团队列表中
        boolean isTeamExist = false;
        // The selection survives only if some item has the same enterprise id, compared ignoring
        // case. When the contact id is empty, it is filled from the first such item.
        for (OaTitleItem item : oaTitleList) {
            if (item.enterpriseId != null && item.enterpriseId.equalsIgnoreCase(mOaSelectedEnterpriseId)) {
                isTeamExist = true;
                if (TextUtils.isEmpty(mOaSelectedContactId)) {
                    mOaSelectedContactId = item.contactId;
                }
                break;
            }
        }
        //如果返回团队列表中,所记录的团队id不存在,置空处理
        if (!isTeamExist) {
            // Only the enterprise id is cleared here. The fallback below replaces the contact id
            // as well, but only when it finds an item that is not "frequently".
            mOaSelectedEnterpriseId = "";
        }
        int itemCount = oaTitleList.size();
        // When every item's id is "frequently", or the list is empty, the selection stays empty,
        // and the detail request is then made with an empty enterprise id.
        if (TextUtils.isEmpty(mOaSelectedEnterpriseId) && itemCount > 0)  //判断是否设置默认id
        {
            for (int i = 0; i < itemCount; i++) {
                String temp = oaTitleList.get(i).enterpriseId;
                if (!"frequently".equalsIgnoreCase(temp)) {  //去掉固定标识
                    mOaSelectedEnterpriseId = oaTitleList.get(i).enterpriseId;
                    mOaSelectedContactId = oaTitleList.get(i).contactId;
                    break;
                }
            }
        }
        // Returns the same list object as oaResponseBody.resultData, now filtered.
        return oaTitleList;
    }

    /**
     * The spinner is hidden in every case. When isBrowerShow is false nothing else is shown, so
     * the view keeps whatever content it had.
     */
    private void showGuidePageWithEmptyEnterprise(final boolean isBrowerShow, final String registerGuideURL) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (canCallbackToView()) {
                    mView.hideSpinner();
                    if (isBrowerShow) {
                        mView.hideEnterPriseActionbar();
                        mView.showEmptyWebView(registerGuideURL, true, true);
                    }
                }
            }
        });
    }

    /**
     * setTitleList must run before oaDetailRequest, because the detail path looks up the selected
     * item in mList. Because this runs on the main thread, oaDetailRequest's direct view calls
     * also happen on the UI thread.
     */
    private void showEnterpriseTitleAndCallDetailData(final ArrayList<OaTitleItem> oaTitleList, final ArrayList<OaTitleItem> extendOaTitleList,
                                                      boolean isNeedLoadDetail) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (canCallbackToView()) {
                    mView.showTitleList(oaTitleList, extendOaTitleList);

                    //集团、最近分组
                    setTitleList(oaTitleList, extendOaTitleList);
                    //当前选中项的详情
                    if (isNeedLoadDetail) {
                        // Passes false, so the detail request shows no extra spinner and reports
                        // requestSuccess(false) to the view.
                        oaDetailRequest(mOaSelectedEnterpriseId, false);
                    }
                }
            }
        });
    }

    /**
     * Used where a cache could have covered the failure, so it tells a lost connection (no-network
     * page) apart from a server error (requestFail).
     */
    private void dispatchFailedAndCheckNetworkConnected() {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (canCallbackToView()) {
                    mView.hideSpinner();
                    if (!AndroidUtil.isNetworkConnected(mContext)) {
                        mView.showNoNetworkView();
                    } else {
                        mView.requestFail();  //服务器错误
                    }
                }
            }
        });
    }

    /**
     * Used when the server answered but the response was unusable, so the connection is not
     * checked again.
     */
    private void dispatchFailed() {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (canCallbackToView()) {
                    mView.hideSpinner();
                    mView.requestFail();
                }
            }
        });
    }

    /**
     * Returns the logged-in number, normalised by getNumForStore unless it is a HK login number;
     * the result is what every request body and the Base64 stamp use.
     */
    @Nullable
    private String getPhoneNumber() {
        String phoneNumber = LoginDaoImpl.getInstance().queryLoginUser(mContext);//当前登录的手机号
        if (!NumberUtils.isHKLoginNum(mContext)) {
            phoneNumber = NumberUtils.getNumForStore(phoneNumber);
        }
        return phoneNumber;
    }

    private boolean isHK() {
        // A select status of 2 is what switches every request to languageType "1".
        return LocalManageUtil.getSelectStatus(mContext.getApplicationContext()) == 2;
    }

    /**
     * Get 导航栏MoudleInfo
     *
     * @param enterpriseId 团队id
     */
    private void oaModuleInfoRequest(final String enterpriseId) {
        // Called from showEnterpriseDetail on the main thread; the request itself runs
        // asynchronously, and results come back through mUIHandler.
        Map<String, String> map = new HashMap<>();
        map.put("mobilePhone", getPhoneNumber());
        map.put("enterpriseId", enterpriseId);
        map.put("languageType", String.valueOf(isHK() ? 1 : 0));
        Callback cb = new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e(TAG, " onFailure " + e);

                String oaModuleInfoJson = (String) SharePreferenceUtils.getDBParam(mContext, OA_MODULE_INFO, "");
                String oaModuleEnterId = (String) SharePreferenceUtils.getDBParam(mContext, OA_MODULE_INFO_ENTERPRISE_ID, "");
                // Compares against the current selection, not the enterpriseId argument, so a
                // cache written for a team that has since been deselected is not replayed.
                if (!TextUtils.isEmpty(oaModuleInfoJson) && mOaSelectedEnterpriseId.equals(oaModuleEnterId)) {
                    EnterpriseModuleInfoResponse resultObj = null;
                    Gson gson = new Gson();
                    try {
                        resultObj = gson.fromJson(oaModuleInfoJson, EnterpriseModuleInfoResponse.class);
                    } catch (Exception e1) {

                    }

                    // An unreadable cache or a cached non-200 result ends quietly, leaving
                    // whatever modules the view already shows.
                    if (resultObj == null || resultObj.resultCode != 200) {
                        return;
                    }
                    removeModules(resultObj.mModules);
                    final EnterpriseModuleInfoResponse tempResponse = resultObj;
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (canCallbackToView()) {
                                mView.showEnterpriseModules(tempResponse.mModules);
                            }
                        }
                    });
                }


            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                int statusCode = response.code();
                Log.d(TAG, "response status:" + statusCode);

                ResponseBody body = response.body();
                String temp = body.string();
                Log.i(TAG, "body " + temp);

                EnterpriseModuleInfoResponse resultObj = null;
                Gson gson = new Gson();
                try {
                    resultObj = gson.fromJson(temp, EnterpriseModuleInfoResponse.class);
                } catch (Exception e) {

                }

                // The HTTP status is not checked here; only the JSON resultCode decides. A failure
                // shows nothing new and leaves the cache untouched.
                if (resultObj == null || resultObj.resultCode != 200) {
                    return;
                }

                // The raw body is cached before removeModules runs, so the cache keeps the full
                // module list, and filtering is applied again each time it is shown.
                SharePreferenceUtils.setDBParam(mContext, OA_MODULE_INFO, temp);
                SharePreferenceUtils.setDBParam(mContext, OA_MODULE_INFO_ENTERPRISE_ID, enterpriseId);
                removeModules(resultObj.mModules);
                final EnterpriseModuleInfoResponse tempResponse = resultObj;
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (canCallbackToView()) {
                            mView.showEnterpriseModules(tempResponse.mModules);
                        }
                    }
                });
            }
        };

        Gson gson = new Gson();
        String jsonStr = gson.toJson(map);
        EnterpriseRequestUtil.requestPostData(jsonStr, ENTERPRISE_ENDPOINT.oaModuleInfoUrl(), cb);
    }

    /**
     * Edits the list in place. Matches are collected first and removed afterwards, because
     * removing while iterating with a for-each loop would throw ConcurrentModificationException.
     * It changes nothing unless the selected enterprise id is "1".
     */
    private void removeModules(ArrayList<EnterpriseModuleInfoResponse.Module> list) {
        if (list == null) return;
        //个人版的OA需要移除1002和1004模块
        if (MY_ENTERPRISE_ID.equalsIgnoreCase(mOaSelectedEnterpriseId)) {
            ArrayList<EnterpriseModuleInfoResponse.Module> hidden = new ArrayList<>();
            for (EnterpriseModuleInfoResponse.Module module : list) {
                if ("1002".equalsIgnoreCase(module.moduleCode) || "1004".equalsIgnoreCase(module.moduleCode)) {
                    hidden.add(module);
                }
            }
            list.removeAll(hidden);
        }
    }

    /**
     * Get OA详情页
     *
     * @param enterpriseId
     */
    @Override
    public void oaDetailRequest(final String enterpriseId, final boolean isForceRefresh) {
        // Persists the selection, shows the selected team's icon and title, then either opens the
        // team's portal address in a web view or POSTs for its detail, falling back to the cached
        // detail of the same team.
        LogF.d(TAG, "oaDetailRequest: enterpriseId - " + enterpriseId);
        if (isForceRefresh) {
            mView.showSpinner();
        }
        // Persisted before any request, so start() restores this team even if the request then
        // fails; getPhoneNumber() must be non-null here for getBytes().
        SharePreferenceUtils.setDBParam(mContext, OA_SELECTED, enterpriseId);
        SharePreferenceUtils.setDBParam(mContext, OA_SELECTED_CONTACTID, mOaSelectedContactId);
        SharePreferenceUtils.setDBParam(mContext, OA_CURRENT_PHONE, Base64.encodeToString(getPhoneNumber().getBytes(), Base64.DEFAULT));

        handleTitleList();

        //将选中项的图标、title传给view显示
        final long startTime = System.currentTimeMillis();
        // Looks up the current selection fields, not the enterpriseId argument; when called from
        // the list flow, the two are the same.
        OaTitleItem mOaTitleItem = getOaSelectedOaTitleItem(mOaSelectedEnterpriseId, mOaSelectedContactId);
        mView.showWorkBranchIconAndTitle(mOaTitleItem);

        // A team with a portal address skips the detail request entirely. Its login log uses
        // mCurrentMainItem from an earlier detail, which may be null, and then reports successFlag
        // "0".
        if (mOaTitleItem != null && !TextUtils.isEmpty(mOaTitleItem.portalAddress)) {
            sendLoginLog(enterpriseId, mOaSelectedContactId, mCurrentMainItem, System.currentTimeMillis() - startTime);
            mView.hideSpinner();
            mView.requestWebSuccess(isForceRefresh);
            mView.showEmptyWebView(mOaTitleItem.portalAddress, false, false);
            return;
        }

        Callback cb = new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogF.e(TAG, " onFailure " + e);
                //返回失败时也需要记录调用结果
                sendLoginLog(enterpriseId, mOaSelectedContactId, null, System.currentTimeMillis() - startTime);

                String oaTitleJson = (String) SharePreferenceUtils.getDBParam(mContext, OA_DETAIL, "");
                String oaTitleEnterId = (String) SharePreferenceUtils.getDBParam(mContext, OA_DETAIL_ENTERPRISE_ID, "");

                // The cached detail is used only when it was stored for the team selected now.
                if (!TextUtils.isEmpty(oaTitleJson) && mOaSelectedEnterpriseId.equals(oaTitleEnterId)) {
                    EnterpriseResponseBody resultObj = parseDetailResponse(oaTitleJson);
                    if (resultObj == null) {
                        dispatchFailedAndCheckNetworkConnected();
                        return;
                    }
                    mCurrentMainItem = resultObj.resultData;
                    showEnterpriseDetail(resultObj, enterpriseId, isForceRefresh);

                    // Version and enterprise id are recorded only after a detail, cached or fresh,
                    // was shown.
                    mDetailItemCurrentVersion = mCurrentMainItem.version;
                    mLastEnterpriseId = enterpriseId;
                } else {
                    dispatchFailedAndCheckNetworkConnected();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int statusCode = response.code();
                LogF.d(TAG, "response status:" + statusCode);

                // A non-200 HTTP status fails at once; the cached detail is not consulted on this
                // path.
                if (statusCode != 200) {
                    //授权信息可能失效
                    LogF.e(TAG, "auth error, return");
                    dispatchFailed();
                    return;
                }

                ResponseBody body = response.body();

                String temp = body.string();
                // the body carries the session cookie, so only its length is logged
                LogF.i(TAG, "body length " + temp.length());

                EnterpriseResponseBody resultObj = parseDetailResponse(temp);

                // parseDetailResponse has already posted the failure to the view, so returning
                // here is enough.
                if (resultObj == null) {
                    return;
                }

                // Cached only after validation, so a bad body never replaces the stored detail.
                SharePreferenceUtils.setDBParam(mContext, OA_DETAIL, temp);
                SharePreferenceUtils.setDBParam(mContext, OA_DETAIL_ENTERPRISE_ID, enterpriseId);

                mCurrentMainItem = resultObj.resultData;
                sendLoginLog(enterpriseId, mOaSelectedContactId, mCurrentMainItem, System.currentTimeMillis() - startTime);

                showEnterpriseDetail(resultObj, enterpriseId, isForceRefresh);

                mDetailItemCurrentVersion = mCurrentMainItem.version;
                mLastEnterpriseId = enterpriseId;
            }
        };

        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("mobilePhone", getPhoneNumber());
        bodyMap.put("enterpriseId", enterpriseId);
        bodyMap.put("languageType", String.valueOf(isHK() ? 1 : 0));

        String jsonStr = new Gson().toJson(bodyMap);
        EnterpriseRequestUtil.requestPostData(jsonStr, ENTERPRISE_ENDPOINT.oaDetailUrl(), cb);
    }

    /**
     * Returns null after posting dispatchFailed when the body does not parse, lacks resultData, or
     * has a resultCode other than 200. Otherwise it sorts enterpriseConfigs in place with a
     * comparator that returns -1 when the first item's moduleName equals the literal, and 0 in
     * every other case.
     */
    @Nullable
    private EnterpriseResponseBody parseDetailResponse(String responseBodyStr) {
        EnterpriseResponseBody oaResultObj = null;
        Gson gson = new Gson();
        try {
            oaResultObj = gson.fromJson(responseBodyStr, EnterpriseResponseBody.class);
        } catch (Exception e) {
            LogF.e(TAG, "gson", e);
        }

        if (oaResultObj == null || oaResultObj.resultData == null || oaResultObj.resultCode != 200) {
            //报错信息提示
            LogF.e(TAG, "error");
            dispatchFailed();
            return null;
        }

        if (oaResultObj.resultData.enterpriseConfigs != null) {
            Collections.sort(oaResultObj.resultData.enterpriseConfigs, new Comparator<EnterpriseItem>() {
                @Override
                public int compare(EnterpriseItem o1, EnterpriseItem o2) {
                    try {
                        if ("消息应用".equals(o1.moduleName)) return -1;
                    } catch (Exception e) {
                    }
                    return 0;
                }
            });
        }
        return oaResultObj;
    }

    /**
     * When isCustomCompany is "1", only the custom advert view is shown. Otherwise work configs,
     * banners and the apply view are shown, and the module bar is either requested or hidden
     * according to isShowEnterpriseModules.
     */
    private void showEnterpriseDetail(final EnterpriseResponseBody oaResultObj, final String enterpriseId, final boolean forceRefresh) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (canCallbackToView()) {
                    mView.hideSpinner();
                    mView.requestSuccess(forceRefresh);
                    if (TextUtils.equals(oaResultObj.resultData.isCustomCompany, "1")) {
                        mView.showCustomAdvertView(oaResultObj.resultData.customAdvertises);
                    } else {
                        mView.showWorkConfigs(oaResultObj.resultData.workConfigs);
                        showBannerView(oaResultObj.resultData);
                        mView.showApplyView(oaResultObj.resultData.enterpriseConfigs, forceRefresh);
                        if (isShowEnterpriseModules()) {
                            oaModuleInfoRequest(enterpriseId);
                        } else {
                            mView.hideEnterpriseModules();
                        }
                    }
                }
            }
        });
    }

    /**
     * Banners are shown unless some enterprise config has the module name compared below; in that
     * case the view receives null.
     */
    private void showBannerView(EnterpriseResponseModel.MainItem resultData) {
        boolean isOaShow = true;
        List<EnterpriseItem> mEnterpriseConfigs = resultData.enterpriseConfigs;  //判断moa是否存在
        if (mEnterpriseConfigs != null) {
            for (int i = 0; i < mEnterpriseConfigs.size(); i++) {
                String title = mEnterpriseConfigs.get(i).moduleName;
                if ("MOA专区".equals(title)) {
                    isOaShow = false;
                    break;
                }
            }
        }
        if (isOaShow) {
            mView.showBannerView(resultData.bannerConfigs);
        } else {
            mView.showBannerView(null);
        }
    }


    /**
     * Static, so the record is shared by every presenter instance. An id is added only when a log
     * is actually sent, whether from the token callbacks or from the delayed fallback.
     */
    private static final ArrayList<String> sSendLogEnterpriseIds = new ArrayList<>();

    @Override
    public void onChangeEnterprise() {
        // Clearing the record lets the next detail load of each team send its login log again.
        sSendLogEnterpriseIds.clear();
    }

    /**
     * Sends at most one login log per team until onChangeEnterprise runs. It asks for a token;
     * success sends with the token, and failure sends with an empty token. The 3000 ms fallback
     * sends with an empty token only if neither callback has recorded the id by then.
     */
    private void sendLoginLog(final String enterpriseId, final String contactId, final MainItem mainItem, final long timeConsuming) {
        LogF.e(TAG, " sendLoginLog - enterpriseId:" + enterpriseId + " contactId:" + contactId + " mainItem:" + mainItem + " timeConsuming:" + timeConsuming);
        if (!sSendLogEnterpriseIds.contains(enterpriseId)) {
            final OaTitleItem oaTitleItem = getOaSelectedOaTitleItem(enterpriseId, contactId);
            RequestTokenTask requestTokenManager = new RequestTokenTask(mContext);
            requestTokenManager.request(new AuthWrapper.RequestTokenListenerAdapter() {
                @Override
                public void onSuccess(String accessToken) {
                    com.ixvono.common.utils.Log.i("sendLoginLog token - success");
                    sSendLogEnterpriseIds.add(enterpriseId);
                    requestSendLoginLog(accessToken, enterpriseId, oaTitleItem, mainItem, timeConsuming);
                }

                @Override
                public void onFail(int err) {
                    com.ixvono.common.utils.Log.i("sendLoginLog token - onFail" + err);
                    //获取token失败时仍上送日志
                    sSendLogEnterpriseIds.add(enterpriseId);
                    requestSendLoginLog("", enterpriseId, oaTitleItem, mainItem, timeConsuming);
                }
            });
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!sSendLogEnterpriseIds.contains(enterpriseId)) {
                        sSendLogEnterpriseIds.add(enterpriseId);
                        requestSendLoginLog("", enterpriseId, oaTitleItem, mainItem, timeConsuming);
                    }
                }
            }, 3000);
        }
    }

    private void requestSendLoginLog(String token, final String enterpriseId, final OaTitleItem oaTitleItem, final MainItem mainItem, final long timeConsuming) {
        LogStorageRequest request = new LogStorageRequest();
        request.logType = "0";
        request.enterpriseId = enterpriseId;
        request.uId = "1";//默认为"1"
        // When no list item matches, the enterprise id also serves as the department id.
        request.firstDeptId = oaTitleItem != null ? oaTitleItem.firstDeptId : enterpriseId;
        request.token = token;
        // Uses the raw login number reduced by getMinMatchNumber, not the getPhoneNumber
        // normalisation used in request bodies.
        request.mobilePhone = PhoneNumUtilsEx.getMinMatchNumber(LoginDaoImpl.getInstance().queryLoginUser(mContext));
        // LoginOrigin is "3" when the detail has a fullMoaUrl and "4" otherwise; with no detail at
        // all, it is "4" with successFlag "0".
        request.LoginOrigin = mainItem != null && !TextUtils.isEmpty(mainItem.fullMoaUrl) ? "3" : "4";
        request.successFlag = mainItem != null ? "1" : "0";
        request.timeConsuming = String.valueOf(timeConsuming);

        EnterpriseRequestUtil.requestLogStorage(request);
    }

    /**
     * Returns null unless the current detail carries a non-empty moaCookie map; its "domain" and
     * "value" entries become the item's domain and cookie.
     */
    @Override
    public WebConfig.MoaItem checkAndReturnMoaItem() {
        WebConfig.MoaItem item = null;
        if (mCurrentMainItem != null && mCurrentMainItem.moaCookie != null && !mCurrentMainItem.moaCookie.isEmpty()) {
            item = new WebConfig.MoaItem();
            HashMap<String, String> map = mCurrentMainItem.moaCookie;
            item.domain = map.get("domain");
            item.cookie = map.get("value");
        }
        return item;
    }

    /**
     * 根据团队id从团队列表中获取相对应的团队名称，用于搜索页面
     *
     * @param mOaSelectedEnterpriseId 团队id,与item.enterpriseId相同时返回该团队名称
     * @return 团队名称, 未找到时返回空字符串
     */
    @Override
    public String getOaSelectedEnterpriseName(String mOaSelectedEnterpriseId) {
        // Matches on enterprise id alone with equals, so the first team with that id wins whatever
        // its contact id.
        if (mList != null) {
            for (OaTitleItem item : mList) {
                if (item.enterpriseId.equals(mOaSelectedEnterpriseId)) {
                    return item.enterpriseName;
                }
            }
        }
        return "";
    }

    /**
     * Uses TextUtils.equals, so a null id on both sides counts as a match. It returns null before
     * the first list is shown.
     */
    @Override
    public OaTitleItem getOaSelectedOaTitleItem(String teamId, String contactId) {
        if (mList != null) {
            for (OaTitleItem item : mList) {
                if (TextUtils.equals(item.enterpriseId, teamId) && TextUtils.equals(item.contactId, contactId)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Sends nothing when the current selection has no matching list item. Only onSuccess is
     * overridden here, and the log is built from the item's own user and department ids with a
     * fixed success flag and a zero duration.
     */
    @Override
    public void sendOpenAppLog(final DetailItem detailItem) {
        final OaTitleItem oaTitleItem = getOaSelectedOaTitleItem(mOaSelectedEnterpriseId, mOaSelectedContactId);
        if (oaTitleItem == null) return;
        AuthWrapper.getInstance(mContext).getRcsAuth(new AuthWrapper.RequestTokenListenerAdapter() {
            @Override
            public void onSuccess(String accessToken) {
                LogStorageRequest request = new LogStorageRequest();
                request.logType = "1";
                request.enterpriseId = oaTitleItem.enterpriseId;
                request.uId = oaTitleItem.eUserId;
                request.firstDeptId = oaTitleItem.firstDeptId;
                request.token = accessToken;
                request.mobilePhone = PhoneNumUtilsEx.getMinMatchNumber(LoginDaoImpl.getInstance().queryLoginUser(mContext));
                request.LoginOrigin = mCurrentMainItem != null && !TextUtils.isEmpty(mCurrentMainItem.fullMoaUrl) ? "3" : "4";
                request.successFlag = "1";//默认为成功
                request.timeConsuming = String.valueOf(0);
                request.applicationId = String.valueOf(detailItem.appId);
                request.appAlert = "0";
                EnterpriseRequestUtil.requestLogStorage(request);
            }
        });
    }

    /**
     * Refreshes the list without a spinner and without a follow-up detail request, although the
     * selection can still change inside generateOaTitleItems.
     */
    @Override
    public void requestOaTitles() {
        oaTitleRequest(false, false);
    }

    @Override
    public void onViewStart() {
        mViewDestoryed = false;
    }

    @Override
    public void onViewDestroy() {
        mViewDestoryed = true;
    }

    /**
     * Builds the exit request on a background thread through RxAsyncHelper, with an empty
     * contactId. Callback results are posted to the main thread and are delivered only while the
     * view is attached; a null callback is skipped.
     */
    @Override
    public void exitEnterprise(final String enterpriseId, final String contactId, final EnterpriseRequestUtil.Callback callback) {
        LogF.i(TAG, "exitEnterprise:" + enterpriseId);
        new RxAsyncHelper<>("").runInThread(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                ExitEnterpriseRequest mRequest = new ExitEnterpriseRequest();
                mRequest.enterpriseId = enterpriseId;
                getOaSelectedOaTitleItem(enterpriseId, contactId);
                mRequest.contactId = "";
                mRequest.mobilePhone = getPhoneNumber();

                Gson gson = new Gson();
                String jsonStr = gson.toJson(mRequest);
                EnterpriseRequestUtil.requestPostData(jsonStr, ENTERPRISE_ENDPOINT.exitTeamUrl(), new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (canCallbackToView() && callback != null) callback.onFailed();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String ret = response.body().string();
                        LogF.i(TAG, "onResponse: " + ret);
                        int resultCode = 0;
                        try {
                            // A body that is not JSON leaves resultCode at 0, which counts as a
                            // failure below.
                            resultCode = new JSONObject(ret).optInt("resultCode");
                        } catch (JSONException e) {
                        }
                        // Both an HTTP 2xx status and a resultCode of 200 are required for
                        // success.
                        if (!response.isSuccessful() || resultCode != 200) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (canCallbackToView() && callback != null) callback.onFailed();
                                }
                            });
                            return;
                        }
                        // The selection is cleared only when the server accepts the exit (resultCode 200).
                        // The next title list then picks a new team through generateOaTitleItems.
                        if (enterpriseId.equals(mOaSelectedEnterpriseId)) {
                            mOaSelectedEnterpriseId = "";  //若当前退出选中的团队, 需要清除选中的团队
                            mOaSelectedContactId = "";
                        }
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (canCallbackToView() && callback != null) callback.onSuccess("");
                            }
                        });
                    }
                });
                return null;
            }
        }).subscribe();
    }

    /**
     * True only between onViewStart and onViewDestroy and while the view reports that it is
     * attached to its activity.
     */
    private boolean canCallbackToView() {
        return !mViewDestoryed && mView.isAttachToActivity();
    }

    /**
     * 如果是oa用户则不显示导航栏
     */
    @Override
    public boolean isShowEnterpriseModules() {
        // True when no item matches the selection or the matching item is not MOA-flagged; this
        // decides whether showEnterpriseDetail requests the module bar.
        OaTitleItem item = getOaSelectedOaTitleItem(mOaSelectedEnterpriseId, mOaSelectedContactId);
        return item == null || !MY_ENTERPRISE_ID.equalsIgnoreCase(item.isMoaUser);
    }

    /**
     * 是否为MOA特殊团队
     *
     * @return
     */
    @Override
    public boolean isMoaEnterpriseByCurrent() {
        // When a selected item exists this returns the opposite of isShowEnterpriseModules, but
        // with no matching item both methods report the non-MOA case.
        OaTitleItem item = getOaSelectedOaTitleItem(mOaSelectedEnterpriseId, mOaSelectedContactId);
        if (item == null) return false;
        return MY_ENTERPRISE_ID.equalsIgnoreCase(item.isMoaUser);
    }
}
