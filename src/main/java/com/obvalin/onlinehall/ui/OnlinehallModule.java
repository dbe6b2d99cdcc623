/*
 * Connects the online hall SDK to the host app through three pieces that share the module's
 * fields. The UI interface starts the SDK with the host listener and forwards screen launches and
 * the balance query to SdkManager. The host listener answers the SDK's requests for a token,
 * analytics events, contact selection, sharing, payment, multi-call and contacts by calling other
 * modules' proxies. The server interface holds the one pending share listener: showShareView
 * stores it before opening the forward screen, and onShareComplete hands the host's result to it
 * once. initOnlineHall must run first, since it sets the application context that the token lookup
 * and analytics need.
 */
package com.obvalin.onlinehall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.cmic.module_main.utils.LoginUtils;
import com.fendarel.constvalue.ContactModuleConst;
import com.fendarel.module.base.Module;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.moduleonlinehall.IOnlinehallServer;
import com.fendarel.module.proxys.moduleonlinehall.IOnlinehallUI;
import com.fendarel.module.proxys.moduleredpager.RedpagerProxy;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.obvalin.onlinehall.OnlineHallConstants;
import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.sdk.SdkManager;
import com.obvalin.onlinehall.sdk.bean.BalanceAndFlow;
import com.obvalin.onlinehall.sdk.interfaces.ILog;
import com.obvalin.onlinehall.sdk.interfaces.IOnlineHallListener;
import com.obvalin.onlinehall.sdk.interfaces.IRechargeListener;
import com.obvalin.onlinehall.sdk.interfaces.ISource;
import com.obvalin.onlinehall.sdk.interfaces.ITokenListener;
import com.obvalin.onlinehall.sdk.interfaces.OnShareComplete;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * The online hall module (named by OnlinehallProxy). Its UI side drives the hall's SDK
 * (SdkManager); initOnlineHall starts the SDK with the host bridge below, which hands the hall the
 * RCS login's token and number and lends it the host's contact selector, share, payment
 * (RedpagerProxy), multi-call and contacts. Its server side passes the host's share result on to
 * the web page that asked for the share.
 */
public class OnlinehallModule extends Module<IOnlinehallUI, IOnlinehallServer> {

    private static final String TAG = "OnlinehallModule";
    /** Multi-call selector source for calls started from a web page. */
    private static final int MULTI_CALL_SUB_PHONE_ID = 0;

    /**
     * Application context kept by initOnlineHall; while it is null, the token lookup cannot ask
     * the sign-in for a token and analytics events are dropped.
     */
    private Context appContext;
    /**
     * The share listener waiting for a result; set by setOnShareComplete and cleared when
     * onShareComplete delivers to it.
     */
    private OnShareComplete onShareComplete;

    /**
     * Requests the SDK makes of the host; each one either answers through the listener it is given
     * or starts a host screen.
     */
    private final IOnlineHallListener hostListener = new IOnlineHallListener() {
        @Override
        public void getToken(ITokenListener listener) {
            String token = LoginUtils.getInstance().getLoginToken();
            String phone = MainProxy.g.getServiceInterface().getLoginUserName();
            // The login user name may carry the "+86" prefix; it is cut off so the hall gets the
            // number without the country code.
            if (phone != null && phone.startsWith("+86")) {
                phone = phone.substring(3);
            }
            // This branch must come before the failure test below, which would otherwise reject
            // every empty token at once; here the answer arrives later, through the sign-in
            // callback.
            if (TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone) && appContext != null) {
                // a login restored from the cache holds no token: ask the sign-in for one
                final String mdn = phone;
                AuthWrapper.getInstance(appContext).getRcsAuth(new AuthWrapper.CallBack() {
                    @Override
                    public void handleLogin(String rcsToken, String ranToken, String account) {
                        // The RCS token from the callback is paired with the number found above;
                        // the account the callback passes is not used.
                        listener.onSuccess(rcsToken, mdn);
                    }

                    @Override
                    public void handleLogout() {
                        listener.onFailed("token is null");
                    }
                });
            } else if (TextUtils.isEmpty(token) || TextUtils.isEmpty(phone)) {
                // Token or number missing, with no way to ask the sign-in: the SDK gets a failure
                // at once; with both present it gets the cached pair.
                listener.onFailed("token is null");
            } else {
                listener.onSuccess(token, phone);
            }
        }

        @Override
        public void buriedPoint(String code, String properties) {
            if (appContext != null) {
                // Event ids get the prefix "online_hall_", so code "pay" is logged as
                // "online_hall_pay".
                MobclickAgent.onEvent(appContext, "online_hall_" + code, properties);
            }
        }

        @Override
        public void selectContact(Context context, int maxCount) {
            Intent intent = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(context);
            if (intent == null) {
                return;
            }
            intent.putExtra(ContactModuleConst.ContactSelectorSource.SOURCE,
                    ContactModuleConst.ContactSelectorSource.SOURCE_ONLINE_SELECTCONTACT);
            intent.putExtra(ContactModuleConst.ContactSelectorActivityConst.MAX_CONTACT_COUNT, maxCount);
            // startActivityForResult needs an Activity, so with any other context nothing opens;
            // chosen contacts come back to that activity under SELECTCONTACT_REQUESTCODE.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, IOnlinehallUI.SELECTCONTACT_REQUESTCODE);
            }
        }

        @Override
        public void showShareView(Activity activity, String shareUrl, String sharetitle, String sharecontent,
                                  String shareicon, OnShareComplete listener, HashMap<String, String> params) {
            Intent intent = ContactProxy.g.getUiInterface().getContactSelectActivityUI()
                    .createIntentForMessageForward(activity);
            // Without a forward screen the share fails at once and no listener is stored.
            if (intent == null) {
                listener.onShareComplete(IOnlinehallServer.FAIL);
                return;
            }
            // Message body: title and address on two lines, or the address alone when there is no
            // title; the size extra is the body's character count as text.
            String text = TextUtils.isEmpty(sharetitle) ? shareUrl : sharetitle + "\n" + shareUrl;
            intent.putExtra("MESSAGE_TYPE", 2);
            intent.putExtra("MESSAGE_TEXT_BODY", text);
            intent.putExtra("MESSAGE_TEXT_BODY_SIZE", String.valueOf(text.length()));
            // The listener is stored before the forward screen opens, so the result the host later
            // hands to onShareComplete reaches it; a newer share replaces an unfinished one, whose
            // listener then never hears back.
            onlinehallServer.setOnShareComplete(listener);
            activity.startActivity(intent);
        }

        /**
         * The hall passes the payment channel as price and its order id as receiveMsisdn; the
         * payment goes through the red-packet module's payment, which reads the two arguments after
         * the order as the merchant id and the extra info (the server's mercid and sessionid): the
         * hall's product id and activity code go there, not an order time and a title.
         */
        @Override
        public void rechargeForBusiness(Activity activity, int price, String productId, String receiveMsisdn,
                                        String activityCode, IRechargeListener listener) {
            RedpagerProxy.g.getServiceInterface().payForThirdPartyBusiness(activity, price, receiveMsisdn,
                    productId, activityCode, listener);
        }

        @Override
        public void rcsMultiCall(Context context) {
            Intent intent = ContactProxy.g.getUiInterface().getContactSelectActivityUI()
                    .createIntentForMultiCall(context, MULTI_CALL_SUB_PHONE_ID);
            // A null intent means the selector could not be built; nothing starts and the hall
            // gets no answer.
            if (intent != null) {
                context.startActivity(intent);
            }
        }

        @Override
        public void rcsGoToRcsContacts(Context context) {
            Intent intent = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(context);
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    };

    private final IOnlinehallUI onlinehallUI = new IOnlinehallUI() {
        @Override
        public void initOnlineHall(Context ctx) {
            // The application context is kept, not ctx, so the module holds no activity; it is set
            // before SdkManager.init so it is in place before the SDK can ask for a token.
            appContext = ctx.getApplicationContext();
            // The base URL is read from resources into the shared constant before init, so the SDK
            // works with the host's setting.
            OnlineHallConstants.TRANS_BASE_URL = ctx.getString(R.string.online_hall_trans_base_url);
            // SDK logging goes to android.util.Log with the same tag and text; throwable goes to
            // Log.e together with the exception.
            SdkManager.getInstance().setLogListener(new ILog() {
                @Override
                public int v(String tag, String message) {
                    return Log.v(tag, message);
                }

                @Override
                public int d(String tag, String msg) {
                    return Log.d(tag, msg);
                }

                @Override
                public int i(String tag, String msg) {
                    return Log.i(tag, msg);
                }

                @Override
                public int w(String tag, String msg) {
                    return Log.w(tag, msg);
                }

                @Override
                public int e(String tag, String msg) {
                    return Log.e(tag, msg);
                }

                @Override
                public int throwable(String tag, String msg, Throwable tr) {
                    return Log.e(tag, msg, tr);
                }
            });
            SdkManager.getInstance().init(ctx, hostListener);
        }

        @Override
        public void startOnlineHallHomeActivity(Context ctx) {
            SdkManager.getInstance().startOnlineHallHomeActivity(ctx);
        }

        @Override
        public void startWebViewActivity(Context ctx, String mobile, int type, String channel) {
            SdkManager.getInstance().startWebViewActivity(ctx, mobile, type, channel);
        }

        /**
         * Balance as the server gives it, and the remaining flow as a KB count (what the me page
         * reads); "--" for both when the query fails.
         */
        @Override
        public void getRemainMoneyAndFlow(final Context ctx, final GetRemainMoneyAndFlowListener listener) {
            // The query needs a token first, so it chains getToken and then getBalanceAndFlow; the
            // listener is called exactly once, with "--" for both values if either step fails.
            hostListener.getToken(new ITokenListener() {
                @Override
                public void onSuccess(String token, String mdn) {
                    SdkManager.getInstance().getBalanceAndFlow(ctx, token, mdn,
                            new ISource.LoadDataCallback<BalanceAndFlow>() {
                                @Override
                                public void onResponse(BalanceAndFlow data) {
                                    // The balance is passed through unchanged; flow goes through
                                    // toKb, so "1.5" with unit "04" becomes "1536".
                                    listener.onResponse(data.getBlanace(), toKb(data.getRemainFlow(), data.getRemainUnit()));
                                }

                                @Override
                                public void onFailue(String result) {
                                    Log.w(TAG, "getBalanceAndFlow failed: " + result);
                                    listener.onResponse("--", "--");
                                }
                            });
                }

                @Override
                public void onFailed(String result) {
                    Log.w(TAG, "getToken failed: " + result);
                    listener.onResponse("--", "--");
                }
            });
        }

        @Override
        public void startBalanceDetailActivity(Context ctx) {
            SdkManager.getInstance().startBalanceDetailActivity(ctx);
        }

        @Override
        public void startChargeCallByCardPayActivity(Context ctx) {
            SdkManager.getInstance().startChargeCallByCardPayActivity(ctx);
        }

        @Override
        public void startFlowRechargeActivity(Context ctx) {
            SdkManager.getInstance().startFlowRechargeActivity(ctx);
        }
    };

    private final IOnlinehallServer onlinehallServer = new IOnlinehallServer() {
        @Override
        public void onShareComplete(int code) {
            // The field is cleared before the call, so each stored listener gets at most one
            // result, and a result that arrives with no pending share goes nowhere.
            OnShareComplete listener = onShareComplete;
            onShareComplete = null;
            if (listener != null) {
                listener.onShareComplete(code);
            }
        }

        @Override
        public void setOnShareComplete(OnShareComplete listener) {
            onShareComplete = listener;
        }
    };

    /**
     * remainFlow in its unit (03 KB, 04 MB, 05 GB; anything else is read as MB, as BalanceAndFlow
     * does) as a KB count; text that is not a number is given back as it is.
     */
    static String toKb(String remainFlow, String unit) {
        BigDecimal value;
        try {
            // Any text BigDecimal cannot read, null included, throws a RuntimeException and is
            // returned as it is.
            value = new BigDecimal(remainFlow);
        } catch (RuntimeException e) {
            return remainFlow;
        }
        // Unit "03" keeps the value, "05" multiplies it by 1024 times 1024, and every other unit,
        // "04" or unknown, multiplies it by 1024: "2" with "05" gives "2097152".
        if ("03".equals(unit)) {
            // already KB
        } else if ("05".equals(unit)) {
            value = value.multiply(BigDecimal.valueOf(1024L * 1024L));
        } else {
            value = value.multiply(BigDecimal.valueOf(1024L));
        }
        // Stripping zeros can leave a negative scale (10 becomes 1E+1); it is reset to 0 so the
        // text is a whole number like "10", while "0.5" with "03" stays "0.5".
        value = value.stripTrailingZeros();
        return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
    }

    @Override
    public IOnlinehallUI getUiInterface() {
        return onlinehallUI;
    }

    @Override
    public IOnlinehallServer getServiceInterface() {
        return onlinehallServer;
    }

    @Override
    public String getName() {
        return "OnlinehallModule";
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
