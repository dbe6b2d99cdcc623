/*
 * Declares the calls that attach the app's listeners to the engine's callbacks, one init method
 * per area: messages, calls, multiparty and multi-video conferences, capability queries, location,
 * DM and login.
 */
package com.ixvono.core.juphoonwrapper;

import com.ixvono.core.listener.CallCallbackListener;
import com.ixvono.core.listener.DMCallbackListener;
import com.ixvono.core.listener.GeoLocationCallbackListener;
import com.ixvono.core.listener.LoginCallbackListener;
import com.ixvono.core.listener.MessageCallbackListener;
import com.ixvono.core.listener.MultiConfVideoListener;
import com.ixvono.core.listener.MultipartyCallCallbackListener;
import com.ixvono.core.listener.RcsCapListener;

/**
 * Registers the app's listeners for the engine's callbacks.
 */
public interface IGlobalWrapper {

    void initMessageCallback(MessageCallbackListener listener);

    /**
     * The only init method with no listener parameter, so whatever it registers is chosen by the
     * implementation.
     */
    void initJRCallback();

    void initCallCallback(CallCallbackListener listener);

    void initMultipartyCallCallback(MultipartyCallCallbackListener listener);

    void initQueryCapCallback(RcsCapListener listener);

    void initMultiVideoCallCallback(MultiConfVideoListener listener);

    void initLocationCallback(GeoLocationCallbackListener listener);

    void initDMCallback(DMCallbackListener mClistener);

    void initLoginCallback(LoginCallbackListener listener);
}
