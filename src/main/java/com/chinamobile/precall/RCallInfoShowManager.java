/*
 * Looks up the show data of an incoming number and puts it in the RingingCallView window. show
 * checks the number and the overlay permission, then uses the stored entity when it needs no
 * update, else fetches one with InComingCallInfoHttp. display then shows it, logs it and reports
 * to the optional listener. Every outcome, shown or failed, writes a record through
 * LogUtils.savePreCallData with a kind label. init keeps its settings and the analytics listener
 * in static fields, so they outlive a replaced instance, and getSameEnterprise is a separate
 * server query with its own listener.
 */
package com.chinamobile.precall;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.precall.common.BuriedPointListener;
import com.chinamobile.precall.common.Constant;
import com.chinamobile.precall.common.OnInComingCallShowListener;
import com.chinamobile.precall.common.SameEnterpriseListener;
import com.chinamobile.precall.common.db.DbUtils;
import com.chinamobile.precall.common.db.sqlite.Selector;
import com.chinamobile.precall.entity.BaseHttpResult;
import com.chinamobile.precall.entity.InComingCallInfoEntity;
import com.chinamobile.precall.netReq.BaseHttp;
import com.chinamobile.precall.netReq.InComingCallInfoHttp;
import com.chinamobile.precall.utils.FloatWindowManager;
import com.chinamobile.precall.utils.LogUtils;
import com.chinamobile.precall.utils.NetWorkTools;
import com.chinamobile.precall.utils.RequestData;
import com.chinamobile.precall.view.RingingCallView;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Core of the precall SDK: the incoming-call show data of a number (cached in the SDK's store, else asked from
 * the precall server) and its show window.
 */
public class RCallInfoShowManager {
    private static RCallInfoShowManager sInstance;
    /**
     * Shared by all instances; display calls onStrangeCall on it when it is set.
     */
    private static BuriedPointListener sBuriedPointListener;
    private static int sOffsetX;
    private static int sOffsetY;
    private static String sChannel = "";
    private static int sShowMode;

    private final Context mContext;

    private RCallInfoShowManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized RCallInfoShowManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A different application context replaces the instance, but the static settings from init
        // stay as they were.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new RCallInfoShowManager(context);
        }
        return sInstance;
    }

    /**
     * Sets up the show windows.
     *
     * @param offsetX  horizontal offset of the show window
     * @param offsetY  vertical offset of the show window
     * @param channel  the host app's channel ("" for none)
     * @param showMode 0 the SDK's default window
     * @param listener analytics hooks, may be null
     */
    public static void init(Context context, int offsetX, int offsetY, String channel, int showMode,
                            BuriedPointListener listener) {
        // Ensures an instance exists for this context before the static settings are stored; a
        // null channel is kept as "".
        getInstance(context);
        sOffsetX = offsetX;
        sOffsetY = offsetY;
        sChannel = channel == null ? "" : channel;
        sShowMode = showMode;
        sBuriedPointListener = listener;
    }

    public BuriedPointListener getBuriedPointListener() {
        return sBuriedPointListener;
    }

    /** The show data of phoneNumber kept in the store, null when none. */
    public InComingCallInfoEntity getCallInfoEntityByDb(String phoneNumber) {
        // A null or empty number gives null without touching the store.
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }
        try {
            // Reads the first row whose phone column equals the number. Any failure the store
            // throws is swallowed, so a broken store reads as a plain cache miss.
            return (InComingCallInfoEntity) DbUtils.createWithDbNameVersion(mContext)
                    .findFirst(Selector.from(InComingCallInfoEntity.class).where("phone", "=", phoneNumber));
        } catch (Exception e) {
            return null;
        }
    }

    /** Voice-mode show of an incoming call, in the SDK's window. */
    public void showVoiceIncomeCallViewOld(String incomingPhone, String loginPhone, OnInComingCallShowListener listener) {
        // The three show entry points share show and display; in this code they differ only in the
        // kind label written into the log records.
        show(incomingPhone, loginPhone, listener, "voice");
    }

    /** Show of an incoming call in the new window. */
    public void showCallView(String incomingPhone, String loginPhone, OnInComingCallShowListener listener) {
        show(incomingPhone, loginPhone, listener, "new");
    }

    /** Show of an incoming call in the SDK's window. */
    public void showCallViewOld(String incomingPhone, String loginPhone, OnInComingCallShowListener listener) {
        show(incomingPhone, loginPhone, listener, "old");
    }

    public void dismissCallView() {
        RingingCallView.getInstance(mContext).dismiss();
    }

    /**
     * Asks the precall server whether phone and selfNumber belong to one enterprise; the answer comes on the main
     * thread.
     */
    public void getSameEnterprise(final String phone, final String selfNumber, final SameEnterpriseListener listener) {
        new BaseHttp(mContext) {
            @Override
            public void runMainThread() {
                RequestData.Builder builder = new RequestData.Builder();
                // Null numbers are sent as empty strings, so the form always has both fields.
                builder.add("phone", phone == null ? "" : phone);
                builder.add("selfPhone", selfNumber == null ? "" : selfNumber);
                String data = NetWorkTools.doPost(Constant.URL_SAME_ENTERPRISE, builder.build().get(context));
                // An empty reply counts as a network failure and ends with the fixed message.
                if (TextUtils.isEmpty(data)) {
                    setMsg(0, "网络异常!", WHAT_FAIL);
                    return;
                }
                try {
                    BaseHttpResult result = new Gson().fromJson(data, BaseHttpResult.class);
                    // A missing result or a failed head reports the head's description, or a fixed
                    // empty-data message when there is no head to read.
                    if (result == null || !result.isSuccess()) {
                        setMsg(0, result == null || result.getHead() == null ? "数据为空!" : result.getHead().getRespDesc(), WHAT_FAIL);
                        return;
                    }
                    // The data object is read from the raw reply text. A missing one becomes an
                    // empty object, so onSuccess's optBoolean and optString yield false and "".
                    JSONObject d = new JSONObject(data).optJSONObject("data");
                    setMsg(d == null ? new JSONObject() : d, WHAT_SUCCESS);
                } catch (Exception e) {
                    // Parse errors fail with the exception's own message.
                    setMsg(0, e.getMessage(), WHAT_FAIL);
                }
            }

            @Override
            protected void onSuccess(Message msg) {
                if (listener != null) {
                    // The cast expects the JSONObject handed to setMsg on success; absent keys
                    // default to false and "".
                    JSONObject d = (JSONObject) msg.obj;
                    listener.onResult(d.optBoolean("same", false), d.optString("enterprise", ""));
                }
            }

            @Override
            protected void onFail(Message msg) {
                if (listener != null) {
                    // The failure object is cast to ErrorEntity, and only its message reaches the
                    // listener.
                    listener.onFail(((com.chinamobile.precall.entity.ErrorEntity) msg.obj).getMessage());
                }
            }
        }.runThread();
    }

    private void show(final String incomingPhone, String loginPhone, final OnInComingCallShowListener listener,
                      final String kind) {
        // An empty number ends the show silently, with no log record and no listener call.
        if (TextUtils.isEmpty(incomingPhone)) {
            return;
        }
        // Without overlay permission the window cannot appear. A record with result "0" and the
        // fixed reason is logged, and the listener gets "no overlay permission".
        if (!FloatWindowManager.checkPermission(mContext)) {
            LogUtils.savePreCallData(mContext, LogUtils.getIncomingShow(incomingPhone, "0", "无悬浮窗权限", kind));
            if (listener != null) {
                listener.onFail("no overlay permission");
            }
            return;
        }
        InComingCallInfoEntity cached = getCallInfoEntityByDb(incomingPhone);
        // A stored entity is shown without a network call unless it reports isNeedUpdate; a stale
        // or missing one is fetched from the server.
        if (cached != null && !cached.isNeedUpdate()) {
            display(cached, listener, kind);
            return;
        }
        // The request's own listener sends success into display, so fetched data is shown and
        // logged the same way as stored data. Failures are logged with the request's message and
        // passed on.
        new InComingCallInfoHttp(mContext, incomingPhone, loginPhone, new OnInComingCallShowListener() {
            @Override
            public void onSuccess(InComingCallInfoEntity entity) {
                display(entity, listener, kind);
            }

            @Override
            public void onFail(String errorMessage) {
                LogUtils.savePreCallData(mContext, LogUtils.getIncomingShow(incomingPhone, "0", errorMessage, kind));
                if (listener != null) {
                    listener.onFail(errorMessage);
                }
            }
        }).runThread();
    }

    private void display(InComingCallInfoEntity entity, OnInComingCallShowListener listener, String kind) {
        // The window is shown before logging and callbacks, so it appears as early as possible.
        RingingCallView.getInstance(mContext).show(entity);
        LogUtils.savePreCallData(mContext, LogUtils.getIncomingShow(entity.getPhone(), "1", "", kind));
        // An entity with no enterprise name counts as a stranger's call for the analytics hook.
        if (sBuriedPointListener != null && TextUtils.isEmpty(entity.getEnterprise())) {
            sBuriedPointListener.onStrangeCall(entity.getPhone());
        }
        if (listener != null) {
            listener.onSuccess(entity);
        }
    }
}
