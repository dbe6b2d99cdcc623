/*
 * Forwards each registration, login, refresh, logout and auth callback from MtcCliCb.Callback to
 * the LoginCallbackListener method of the same name, with its arguments unchanged. Status codes,
 * flags and the nonce are not interpreted here, so any mapping of dwStatCode or iRegStat to a
 * meaning belongs to the listener.
 */
package com.ixvono.core.callback;

import com.zenrimex.cmcc.app.lemon.callback.MtcCliCb;
import com.ixvono.core.listener.LoginCallbackListener;

/**
 * Hands the engine's client callbacks to a LoginCallbackListener.
 */
public class RcsLoginCallback implements MtcCliCb.Callback {

    /**
     * Final and assigned once, and every callback dereferences it unchecked, so the constructor
     * needs a non-null listener.
     */
    private final LoginCallbackListener mListener;

    public RcsLoginCallback(LoginCallbackListener listener) {
        mListener = listener;
    }

    @Override
    public void mtcCliCbRegOk() {
        mListener.mtcCliCbRegOk();
    }

    @Override
    public void mtcCliCbRegFailed(int dwStatCode) {
        mListener.mtcCliCbRegFailed(dwStatCode);
    }

    @Override
    public void mtcCliCbServLoginOk() {
        mListener.mtcCliCbServLoginOk();
    }

    @Override
    public void mtcCliCbLclLoginOk() {
        mListener.mtcCliCbLclLoginOk();
    }

    @Override
    public void mtcCliCbLoginFailed(int dwStatCode) {
        mListener.mtcCliCbLoginFailed(dwStatCode);
    }

    @Override
    public void mtcCliCbRefreshOk(boolean bActive, boolean bChanged) {
        mListener.mtcCliCbRefreshOk(bActive, bChanged);
    }

    @Override
    public void mtcCliCbRefreshFailed(boolean bActive, int dwStatCode) {
        mListener.mtcCliCbRefreshFailed(bActive, dwStatCode);
    }

    @Override
    public void mtcCliCbLclLogout() {
        mListener.mtcCliCbLclLogout();
    }

    /**
     * dwExpires is forwarded raw, with no unit conversion done here.
     */
    @Override
    public void mtcCliCbServLogout(boolean bActive, int dwStatCode, int dwExpires) {
        mListener.mtcCliCbServLogout(bActive, dwStatCode, dwExpires);
    }

    @Override
    public void mtcCliCbRegStatChanged(int iRegStat, int dwStatCode) {
        mListener.mtcCliCbRegStatChanged(iRegStat, dwStatCode);
    }

    @Override
    public void mtcCliCbBeforeLogin() {
        mListener.mtcCliCbBeforeLogin();
    }

    /**
     * pcNonce is passed as the same String reference, and iAuthType and iRegId pass through
     * untouched.
     */
    @Override
    public void mtcCliCbAuthInd(int iAuthType, int iRegId, String pcNonce) {
        mListener.mtcCliCbAuthInd(iAuthType, iRegId, pcNonce);
    }
}
