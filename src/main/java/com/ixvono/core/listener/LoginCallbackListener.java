/*
 * Callback contract for the client's sign-in lifecycle: registration, server or local login,
 * refresh, logout, registration state changes, a notice before login, and an authentication
 * request carrying its type, registration id and nonce. Failures carry a status code.
 */
package com.ixvono.core.listener;

/**
 * Told of the RCS client's sign-in events (registration, login, logout).
 */
public interface LoginCallbackListener {

    void mtcCliCbRegOk();

    void mtcCliCbRegFailed(int dwStatCode);

    void mtcCliCbServLoginOk();

    void mtcCliCbLclLoginOk();

    void mtcCliCbLoginFailed(int dwStatCode);

    void mtcCliCbRefreshOk(boolean bActive, boolean bChanged);

    void mtcCliCbRefreshFailed(boolean bActive, int dwStatCode);

    void mtcCliCbLclLogout();

    void mtcCliCbServLogout(boolean bActive, int dwStatCode, int dwExpires);

    void mtcCliCbRegStatChanged(int iRegStat, int dwStatCode);

    void mtcCliCbBeforeLogin();

    void mtcCliCbAuthInd(int iAuthType, int iRegId, String pcNonce);
}
