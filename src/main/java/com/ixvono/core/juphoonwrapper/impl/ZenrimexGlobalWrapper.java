/*
 * Wires application listeners into the SDK's callback hooks. A lazily created singleton keeps the
 * context that RcsService.getService() returned when it was constructed. Each init method wraps
 * the given listener in a matching Rcs*Callback adapter and hands it to the static setCallback or
 * registerCallback of the matching Mtc callback class. initJRCallback instead takes its listeners
 * from business-layer singletons and adds adapters to JRMessage and JRGroup. The init methods
 * don't depend on one another, but the two that use the stored context get whatever value the
 * first getInstance call saw.
 */
package com.ixvono.core.juphoonwrapper.impl;

import android.content.Context;

import com.zenrimex.cmcc.app.lemon.callback.MtcCallCb;
import com.zenrimex.cmcc.app.lemon.callback.MtcCliCb;
import com.zenrimex.cmcc.app.lemon.callback.MtcConfCb;
import com.zenrimex.cmcc.app.lemon.callback.MtcConfCmccCb;
import com.zenrimex.cmcc.app.lemon.callback.MtcCpCb;
import com.zenrimex.cmcc.app.lemon.callback.MtcGsCb;
import com.zenrimex.cmcc.app.lemon.callback.MtcImCb;
import com.zenrimex.cmcc.app.lemon.callback.MtcImFtCb;
import com.zenrimex.rcs.jrsdk.JRClient;
import com.zenrimex.rcs.jrsdk.JRGroup;
import com.zenrimex.rcs.jrsdk.JRMessage;
import com.ixvono.business.listener.BusinessJRGMCbListener;
import com.ixvono.business.listener.BusinessJRMsgCbListener;
import com.ixvono.business.listener.HttpFileCallback;
import com.ixvono.business.logic.BusinessGeolocationLogic;
import com.ixvono.business.logic.BusinessGlobalLogic;
import com.ixvono.business.service.RcsService;
import com.ixvono.core.callback.RcsCallCallback;
import com.ixvono.core.callback.RcsCapCbCallback;
import com.ixvono.core.callback.RcsDMCallback;
import com.ixvono.core.callback.RcsGsCallback;
import com.ixvono.core.callback.RcsImCallback;
import com.ixvono.core.callback.RcsJRGMCallback;
import com.ixvono.core.callback.RcsJRMessageCallback;
import com.ixvono.core.callback.RcsLoginCallback;
import com.ixvono.core.callback.RcsMultiConfVideoCallback;
import com.ixvono.core.callback.RcsMultipartyCmccCallCallback;
import com.ixvono.core.juphoonwrapper.IGlobalWrapper;
import com.ixvono.core.listener.CallCallbackListener;
import com.ixvono.core.listener.DMCallbackListener;
import com.ixvono.core.listener.GeoLocationCallbackListener;
import com.ixvono.core.listener.LoginCallbackListener;
import com.ixvono.core.listener.MessageCallbackListener;
import com.ixvono.core.listener.MultiConfVideoListener;
import com.ixvono.core.listener.MultipartyCallCallbackListener;
import com.ixvono.core.listener.RcsCapListener;

public class ZenrimexGlobalWrapper implements IGlobalWrapper {
    /**
     * Built at most once, because getInstance is synchronized and checks for null before
     * constructing.
     */
    private static ZenrimexGlobalWrapper mZenrimexGlobalWrapper;

    private Context mContext;
    private ZenrimexGlobalWrapper() {
        // Read a single time and never refreshed, so initHttpFileCallback and initJRCallback use
        // this value for the singleton's whole life.
        mContext=RcsService.getService();
    }

    public static synchronized ZenrimexGlobalWrapper getInstance() {
        if (mZenrimexGlobalWrapper == null) {
            mZenrimexGlobalWrapper = new ZenrimexGlobalWrapper();
        }
        return mZenrimexGlobalWrapper;
    }

    @Override
    public void initMessageCallback(MessageCallbackListener listener) {
        // Each call makes a new adapter around the listener and hands it to MtcImCb through
        // setCallback.
        RcsImCallback callback=new RcsImCallback(listener);
        MtcImCb.setCallback(callback);
    }

    public void initHttpFileCallback(BusinessGlobalLogic businessGlobalLogic) {
        // Combines the stored context with the passed logic object, and the resulting callback
        // goes to MtcImFtCb.
        HttpFileCallback mHttpFileCallback = new HttpFileCallback(mContext,businessGlobalLogic);
        MtcImFtCb.setCallback(mHttpFileCallback);
    }

    @Override
    public void initJRCallback() {
        // The SDK client receives the stored context first, then the message and group adapters
        // are added.
        JRClient.getInstance().setCmccImCallback(mContext);
        // 注册MTC Message Callback
        RcsJRMessageCallback rcsJRMessageCallback = new RcsJRMessageCallback(BusinessJRMsgCbListener.getInstance());
        // The listener comes from a business singleton rather than a parameter, so this method
        // takes no arguments.
        JRMessage.getInstance().addCallback(rcsJRMessageCallback);
        // 注册group management Message Callback
        RcsJRGMCallback rcsJRGMCallback = new RcsJRGMCallback(BusinessJRGMCbListener.getInstance());
        JRGroup.getInstance().addCallback(rcsJRGMCallback);

    }

    @Override
    public void initCallCallback(CallCallbackListener listener) {
        RcsCallCallback callBack = new RcsCallCallback(listener);
        // Registered through registerCallback rather than setCallback, and each call registers a
        // newly built adapter object.
        MtcCallCb.registerCallback(callBack);
    }

    @Override
    public void initMultipartyCallCallback(MultipartyCallCallbackListener listener) {
        RcsMultipartyCmccCallCallback callBack = new RcsMultipartyCmccCallCallback(listener);
        MtcConfCmccCb.setCallback(callBack);
    }

    @Override
    public void initQueryCapCallback(RcsCapListener listener) {
        RcsCapCbCallback callBack = new RcsCapCbCallback(listener);
    }

    @Override
    public void initMultiVideoCallCallback(MultiConfVideoListener listener) {
        RcsMultiConfVideoCallback callBack = new RcsMultiConfVideoCallback(listener);
        MtcConfCb.setCallback(callBack);
    }

    @Override
    public void initLocationCallback(GeoLocationCallbackListener listener) {

        RcsGsCallback callBack = new RcsGsCallback(listener);
        MtcGsCb.setCallback(callBack);
        // Called only for its effect on access, and the returned instance is discarded.
        BusinessGeolocationLogic.getInstence();
    }

    @Override
    public void initDMCallback(DMCallbackListener mClistener) {
        RcsDMCallback callBack = new RcsDMCallback(mClistener);
        MtcCpCb.registerCallback(callBack);
    }

    @Override
    public void initLoginCallback(LoginCallbackListener listener) {
        RcsLoginCallback callBack = new RcsLoginCallback(listener);
        // Like initDMCallback, this uses registerCallback, and each call passes a newly built
        // adapter.
        MtcCliCb.registerCallback(callBack);
    }
}
