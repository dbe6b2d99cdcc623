/*
 * Entry point that a host app uses to log in with a token, open red-packet screens for grabbing or
 * sending, and pass payment calls through to RedPaperSdkStrategy. The host calls it through one
 * lazily created instance. Each grab or send entry method first stores the caller's listener, and
 * for grabs also a flow or cash GrabStrategy, then hands off to the strategy or to a send screen.
 * When the SDK screens report a result later, they call the m* methods, which forward it to
 * whichever listener was stored last. A listener registered after that result arrives never sees
 * it, because the forwarding methods do nothing when their field is null.
 */
package com.obvalin.redpaper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvalin.redpaper.bean.Bean4MyAvailableFlow;
import com.obvalin.redpaper.bean.callback.RFRedPaperCallBackBean;
import com.obvalin.redpaper.listener.ILog;
import com.obvalin.redpaper.listener.IRedPaperGrabCallBack;
import com.obvalin.redpaper.listener.IRedPaperSendCallBack;
import com.obvalin.redpaper.listener.IRedPaperTokenInvalid;
import com.obvalin.redpaper.sdk.IAddHbAuthCallback;
import com.obvalin.redpaper.sdk.IPayCallback;
import com.obvalin.redpaper.sdk.IQueryHbAuthCallback;
import com.obvalin.redpaper.strategy.CashGrabStrategy;
import com.obvalin.redpaper.strategy.FlowGrabStrategy;
import com.obvalin.redpaper.strategy.GrabResultCallback;
import com.obvalin.redpaper.strategy.GrabStrategy;
import com.obvalin.redpaper.strategy.RedPaperSdkStrategy;
import com.obvalin.redpaper.ui.Activity4MainArea;
import com.obvalin.redpaper.ui.RPBrowserActivity;
import com.obvalin.redpaper.ui.self.Activity4SendCashRedPacketGroup;
import com.obvalin.redpaper.ui.self.Activity4SendCashRedPacketPer;
import com.obvalin.redpaper.ui.self.Activity4SendRedPacket4Group;
import com.obvalin.redpaper.ui.self.Activity4SendRedPacket4Per;
import com.obvalin.redpaper.views.CustomDiaLog;

public class SdkInitManager4Red {

    private static final String TAG = "RPSDK_SdkInitManager4Red";
    private GrabStrategy mGrabStrategy = null;
    /**
     * Created on first getInstance call and kept for the life of the process.
     */
    private static SdkInitManager4Red instance;
    private CustomDiaLog mCustomDiaLog;

    /**
     * Only one grab listener is held at a time: each grab entry method overwrites it, and
     * mGrabRedPacketSuccess/mGrabRedPacketFail read it.
     */
    private IRedPaperGrabCallBack grabCallBack; // 抢红包回调监听
    /**
     * Overwritten by every send entry method and read only by mSendRedPacketCallBack.
     */
    private IRedPaperSendCallBack sendCallBack;

    /**
     * Set either by setContext or by refreshTokenOperation; textBrower uses it, so it is null
     * until one of those has run.
     */
    private Context mContext;
    /**
     * Host listener used both to ask for a new token and as a bridge to host features
     * (rcsMultiCall, rcsGoToRcsContacts, getVersionCode).
     */
    private IRedPaperTokenInvalid getTokenCallBack;

    public void setSendCallBack(IRedPaperSendCallBack sendCallBack) {
        this.sendCallBack = sendCallBack;
    }

    public void setGrabCallBack(IRedPaperGrabCallBack grabCallBack) {
        this.grabCallBack = grabCallBack;
    }

    /**
     * Private because a strategy must always be paired with the grab call that follows it in the
     * same entry method.
     */
    private void setGrabStrategy(GrabStrategy grabStrategy) {
        mGrabStrategy = grabStrategy;
    }

    /**
     * The isShowing check keeps dismiss from being called on a dialog that was never shown or is
     * already closed.
     */
    private void dismissCustomDialog() {
        if (mCustomDiaLog != null && mCustomDiaLog.isShowing()) {
            mCustomDiaLog.dismiss();
        }
    }

    /**
     * Private so the only instance comes from getInstance.
     */
    private SdkInitManager4Red() {
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * h5页面
     */
    public void textBrower() {
        // Opens the in-app browser with a fixed page and title using mContext, so setContext or
        // refreshTokenOperation must have run first.
        RPBrowserActivity.getInstance(mContext, "http://rcsclient.example/release/h5/static/ticket/list.html", "卡券", true);
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static SdkInitManager4Red getInstance() {
        if (instance == null) {
            synchronized (SdkInitManager4Red.class) {
                if (instance == null) {
                    instance = new SdkInitManager4Red();
                }
            }
        }
        return instance;
    }

    public IRedPaperTokenInvalid getGetTokenCallBack() {
        return getTokenCallBack;
    }

    public void setGetTokenCallBack(IRedPaperTokenInvalid getTokenCallBack) {
        this.getTokenCallBack = getTokenCallBack;
    }

    /**
     * Same effect as setGetTokenCallBack; both names store the listener in one field.
     */
    public void invalidTokenCallBack(IRedPaperTokenInvalid callBack) {
        setGetTokenCallBack(callBack);
    }


    public interface CallBack4MyredPaperBean {
        public void onSuccess(Bean4MyAvailableFlow Bean);

        public void onFailuer(int retCode, String retMsg);
    }


    /**
     * 初始化，第三方传入 TOKEN 完成鉴权，（最终鉴权结果在CallBack4InitFinish回调中传出）
     *
     * @param context
     * @param token
     * @param appId
     * @param authorize_WAY
     * @param callBack
     */
    public synchronized void refreshTokenOperation(final Context context, final String token, String appId, Authorize_WAY authorize_WAY, final CallBack4InitFinish callBack) {
        // Logs only whether the token is empty, never the token text.
        if (LogF.DEBUG) {
            LogF.d(TAG, "refreshTokenOperation token empty = " + TextUtils.isEmpty(token));
        }
        // A null or empty token fails at once with code -1, before appId or context are stored, so
        // earlier values stay in place.
        if (TextUtils.isEmpty(token)) {
            callBack.onFailure(-1, "token is null!");
            return;
        }

        // appId is stored before login so that it is already set when UrlParamsUtils is used
        // during login.
        UrlParamsUtils.setAppId(appId);

        // Kept so that textBrower and getContext use the context of the latest login.
        mContext = context;
        // On success the caller is told first, then requests queued in DataManager are retried and
        // both first-login flags are set. On failure the queue is cleared so those requests are
        // not replayed under a token that did not work.
        RedPaperSdkStrategy.login(context, token, authorize_WAY, new GrabResultCallback() {
            @Override
            public void onSuccess() {
                LogF.d(TAG, "innerLogin4SDKOper  success ");
                callBack.onSuccess();
                //重试
                DataManager.retryRequestOperations();
                UrlParamsUtils.setIsFirstRefToken(true);
                UrlParamsUtils.setIsFirstLogin(true);
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                LogF.d(TAG, "TokenResponseHandler.login4SDK onFail errorCode=" + retCode + "  msg:" + retMsg);
                callBack.onFailure(retCode, retMsg);
                DataManager.clearRetryMap();
            }
        });

    }

    /**
     * Each constant's toString returns its own name, the same text the enum's default toString
     * would give.
     */
    public enum Authorize_WAY {
        GBA {
            @Override
            public String toString() {
                return "GBA";
            }
        },
        UA {
            @Override
            public String toString() {
                return "UA";
            }
        }
    }


    /**
     * 第三方入口，进入主界面
     *
     * @param context
     * @param userName 当前登录用户
     */
    public void startRedPacket(Activity context, String userName) {
        // The user name travels under the extra key "Current_login_UserName", which the main
        // screen has to read under the same key.
        Intent intent = new Intent();
        intent.setClass(context, Activity4MainArea.class);
        intent.putExtra("Current_login_UserName", userName);
        context.startActivity(intent);
    }

    /**
     * 初始化回调
     */
    public interface CallBack4InitFinish {
        public void onSuccess();

        public void onFailure(int retCode, String retMsg);
    }

    /**
     * 单聊中点击红包进入抢
     *
     * @param activity
     * @param grabNickName 发送名字
     * @param appId
     * @param xmlStr       红包内容
     * @param back         抢红包的结果回调
     */
    public void showGrabDialog4Single(Activity activity, String grabNickName, String appId, String xmlStr, IRedPaperGrabCallBack back) {

        // The listener and strategy are set before the grab starts so that results from this
        // packet reach this caller; a later grab call replaces both.
        setGrabCallBack(back);
        // The flow methods use FlowGrabStrategy and the cash methods use CashGrabStrategy; the
        // GrabStrategy calls made afterwards are the same for both.
        setGrabStrategy(new FlowGrabStrategy());

        // The whole packet content and listener are logged at error level.
        LogF.e(TAG, "showGrabDialog4Single grabNickName = " + grabNickName);
        LogF.e(TAG, "appid = " + appId);
        LogF.e(TAG, "xmlStr = " + xmlStr);
        LogF.e(TAG, "callBack = " + back);

        // Single chat uses grab, group chat uses grabInGroup and the group screen uses
        // sendInGroup, for both strategy types.
        mGrabStrategy.grab(activity, grabNickName, appId, xmlStr);
    }

    /**
     * 群聊天里面点击抢
     *
     * @param activity
     * @param grabNickName  发送名字
     * @param groupId
     * @param appId
     * @param xmlStr        红包内容
     * @param back          抢红包的结果回调
     */
    public void showGrabDialog4GroupChat(Activity activity, String grabNickName, String groupId, String appId, String xmlStr, IRedPaperGrabCallBack back) {

        setGrabCallBack(back);
        setGrabStrategy(new FlowGrabStrategy());

        LogF.e(TAG, "showGrabDialog4GroupChat grabNickName = " + grabNickName);
        LogF.e(TAG, "appid = " + appId);
        LogF.e(TAG, "xmlStr = " + xmlStr);
        LogF.e(TAG, "callBack = " + back);
        mGrabStrategy.grabInGroup(activity, grabNickName, groupId, appId, xmlStr);
    }


    /**
     * 群组界面点击红包进入抢
     *
     * @param activity
     * @param grabNickName  发送名字
     * @param groupId
     * @param appId
     * @param xmlStr        红包内容
     * @param back          抢红包的结果回调
     */
    public void showGrabDialog4GroupSend(Activity activity, String grabNickName, String groupId, String appId, String xmlStr, IRedPaperGrabCallBack back) {

        setGrabCallBack(back);
        setGrabStrategy(new FlowGrabStrategy());

        LogF.e(TAG, "showGrabDialog4GroupSend grabNickName = " + grabNickName);
        LogF.e(TAG, "appid = " + appId);
        LogF.e(TAG, "xmlStr = " + xmlStr);
        LogF.e(TAG, "callBack = " + back);

        mGrabStrategy.sendInGroup(activity, grabNickName, groupId, appId, xmlStr);
    }


    /**
     * 点击单聊现金红包
     *
     * @param activity
     * @param grabNickName 发送方的名字
     * @param appId
     * @param xmlStr       红包内容
     * @param back         抢红包回调
     */
    public void showSingleCashRedPacket(Activity activity, String grabNickName, String appId, String xmlStr, IRedPaperGrabCallBack back) {
        setGrabCallBack(back);
        // Same flow as showGrabDialog4Single, but with the cash strategy.
        setGrabStrategy(new CashGrabStrategy());

        LogF.e(TAG, "showSingleCashRedPacket grabNickName = " + grabNickName);
        LogF.e(TAG, "appid = " + appId);
        LogF.e(TAG, "xmlStr = " + xmlStr);
        LogF.e(TAG, "callBack = " + back);

        mGrabStrategy.grab(activity, grabNickName, appId, xmlStr);
    }

    /**
     * 群聊中点击现金红包抢
     *
     * @param activity
     * @param grabNickName
     * @param groupId
     * @param appId
     * @param xmlStr
     * @param back
     */
    public void showGroupChatCashRedPacket(Activity activity, String grabNickName, String groupId, String appId, String xmlStr, IRedPaperGrabCallBack back) {
        // The listener is stored here even though, unlike the flow methods, it is not logged.
        setGrabCallBack(back);
        setGrabStrategy(new CashGrabStrategy());
        LogF.e(TAG, "showGroupChatCashRedPacket grabNickName = " + grabNickName);
        LogF.e(TAG, "xmlStr = " + xmlStr);
        mGrabStrategy.grabInGroup(activity, grabNickName, groupId, appId, xmlStr);
    }

    /**
     * 点击群组内现金红包抢
     *
     * @param activity
     * @param grabNickName
     * @param groupId
     * @param appId
     * @param xmlStr
     * @param back
     */
    public void showGroupSendCashRedPacket(Activity activity, String grabNickName, String groupId, String appId, String xmlStr, IRedPaperGrabCallBack back) {
        setGrabCallBack(back);
        setGrabStrategy(new CashGrabStrategy());
        LogF.e(TAG, "showGroupSendCashRedPacket grabNickName = " + grabNickName);
        LogF.e(TAG, "xmlStr = " + xmlStr);
        mGrabStrategy.sendInGroup(activity, grabNickName, groupId, appId, xmlStr);
    }

    /**
     * 单聊中发送现金红包
     *
     * @param activity
     * @param grabNickName
     * @param appId
     * @param back
     */
    public void sendPerRedPacket(Activity activity, String grabNickName, String appId, IRedPaperSendCallBack back) {
        // Sending only stores the listener and opens a screen; the outcome arrives later through
        // mSendRedPacketCallBack.
        setSendCallBack(back);
        LogF.e(TAG, "sendPerRedPacket nickname = " + grabNickName);
        // Opens the same screen as sendPerCashRedPacket, so the two methods behave the same apart
        // from this log line.
        Activity4SendCashRedPacketPer.getInstance(activity, grabNickName, appId);
    }

    /**
     * 群聊中发送现金红包
     *
     * @param activity
     * @param groupId
     * @param appId
     * @param back
     */
    public void sendGroupRedPacket(Activity activity, String groupId, String appId, IRedPaperSendCallBack back) {
        setSendCallBack(back);
        LogF.e(TAG, "sendGroupRedPacket nickname = " + groupId);
        Activity4SendCashRedPacketGroup.getInstance(activity, groupId, appId);
    }

    /**
     * 发红包流量红包单聊
     *
     * @param activity
     * @param grabNickName
     * @param appId
     * @param back         存放回调的对象
     */
    public void sendPerFlowRedPacket(Activity activity, String grabNickName, String appId, IRedPaperSendCallBack back) {
        setSendCallBack(back);
        // The flow variant opens Activity4SendRedPacket4Per rather than the cash screen.
        Activity4SendRedPacket4Per.getInstance(activity, grabNickName, appId);

    }


    /**
     * 发红包——现金红包单聊红包
     *
     * @param activity
     * @param grabNickName
     * @param appid
     * @param back         存放回调的对象
     */
    public void sendPerCashRedPacket(Activity activity, String grabNickName, String appid, IRedPaperSendCallBack back) {
        setSendCallBack(back);
        Activity4SendCashRedPacketPer.getInstance(activity, grabNickName, appid);
    }

    /**
     * 发送群聊流量红包
     *
     * @param activity
     * @param groupId
     * @param appId
     * @param back     存放回调的对象
     */
    public void sendGroupFlowRedPacket(Activity activity, String groupId, String appId, IRedPaperSendCallBack back) {
        setSendCallBack(back);
        Activity4SendRedPacket4Group.getInstance(activity, groupId, appId);
    }

    /**
     * 发送群聊现金红包
     *
     * @param activity
     * @param groupId
     * @param appId
     * @param back     存放回调的对象
     */
    public void sendGroupCashRedPacket(Activity activity, String groupId, String appId, IRedPaperSendCallBack back) {
        setSendCallBack(back);
        Activity4SendCashRedPacketGroup.getInstance(activity, groupId, appId);
    }

    /**
     * 扫一扫调用接口
     *
     * @param context
     * @param merchantId
     * @param urlStr
     * @param callBack
     */
    public void payingByScanQRCode(Context context, String merchantId, String urlStr, CallBack4InitFinish callBack) {
        // The scan result is reported through CallBack4InitFinish, the same listener type that
        // login uses.
        RedPaperSdkStrategy.getMerchantInfo(context, merchantId, urlStr, callBack);
    }

    /**
     * 收银台支付接口
     *
     * @param context    Activity
     * @param payType    支付方式
     * @param orderId    订单号
     * @param merchantId 商户Id
     * @param extraInfo  附加信息
     * @param callBack   结果回调
     */
    public void payForThirdPartyBusiness(Activity context, int payType, String orderId, String merchantId, String extraInfo, final IPayCallback callBack) {
        // merchantId is passed before orderId, the reverse of this method's own parameter order.
        RedPaperSdkStrategy.payForThirdPartyBusiness(context, payType, merchantId, orderId, extraInfo, callBack);
    }

    /**
     * 添加支付渠道
     *
     * @param callBack 回调接口
     */
    public void addHbAuth(Context context, int authType, IAddHbAuthCallback callBack) {
        RedPaperSdkStrategy.addHbAuth(context, authType, callBack);
    }

    /**
     * 查询是否已经开通支付渠道
     *
     * @param callBack 回调接口
     */
    public void queryHbAuth(Context context, IQueryHbAuthCallback callBack) {
        RedPaperSdkStrategy.queryHbAuth(context, callBack);
    }

    public void exitRedPaper() {

    }

    /**
     * 发红包结果回调给使用者
     *
     * @param callBackBean
     */
    public void mSendRedPacketCallBack(RFRedPaperCallBackBean callBackBean) {
        LogF.d(TAG, "mSendRedPacketCallBack### callBackBean = " + callBackBean);
        // With no send listener registered, the result is only logged and then dropped.
        if (sendCallBack != null) {
            sendCallBack.sendRedPacketCallBack(callBackBean);
        }
    }

    /**
     * 抢红包领取成功后回调
     *
     * @param callBackBean 回调bean
     */
    public void mGrabRedPacketSuccess(RFRedPaperCallBackBean callBackBean) {
        LogF.d(TAG, "mGrabRedPacketSuccess### callBackBean = " + callBackBean);
        // Goes to the listener from the most recent grab entry call, even if that call was for a
        // different packet.
        if (grabCallBack != null) {
            grabCallBack.grabRedPacketSuccess(callBackBean);
        }
    }

    /**
     * 抢红包失败后回调
     */
    public void mGrabRedPacketFail() {
        LogF.d(TAG, "mGrabRedPacketFail### grabCallBack" + grabCallBack);
        if (grabCallBack != null) {
            grabCallBack.grabRedPacketFail();
        }
    }

    /**
     * 让第三方去重新取得红包token
     */
    public void mGetRedPacketToken(int type) {
        // The type is passed through unchanged so the host can decide how to refresh the token.
        LogF.d(TAG, "mGetRedPacketToken### getTokenCallBack" + getTokenCallBack);
        if (getTokenCallBack != null) {
            getTokenCallBack.getRedPacketToken(type);
        }
    }

    public void mDismissGrabDialog() {
        LogF.d(TAG, "mDismissGrabDialog### mGrabStrategy = " + mGrabStrategy);
        // Does nothing if no grab has been started since the process began.
        if (mGrabStrategy != null) {
            mGrabStrategy.dismissDialog();
        }
    }


    public void rcsMultiCall(Context context) {
        LogF.i(TAG, "rcsMultiCall");
        // Does nothing unless the host has registered the token listener.
        if (getTokenCallBack != null) {
            getTokenCallBack.rcsMultiCall(context);
        }
    }

    public void rcsGoToRcsContacts(Context context) {
        LogF.i(TAG, "rcsGoToRcsContacts");
        if (getTokenCallBack != null) {
            getTokenCallBack.rcsGoToRcsContacts(context);
        }
    }

    /**
     * Returns an empty string, not null, when no token listener is registered.
     */
    public String getVersionCode(Context context) {
        if (getTokenCallBack != null) {
            return getTokenCallBack.getVersionCode(context);
        } else {
            return "";
        }
    }

    public void setLogListener(ILog ilog) {
        // All later SdkLogUtils calls go to this listener until it is replaced.
        SdkLogUtils.getInstance().setILog(ilog);
    }

    public void setTestEnvironment(boolean isTest) {
        // Both values are static fields of UrlParamsUtils, so the choice applies to every user of
        // that class in the process.
        if (isTest) {
            UrlParamsUtils.requestUrl = "http://203.0.113.34:8090/trans/rbas";
            UrlParamsUtils.mIposDebugFlag = true;
        } else {
            UrlParamsUtils.requestUrl = "https://hb.example/trans/rbas";
            UrlParamsUtils.mIposDebugFlag = false;
        }

    }

}
