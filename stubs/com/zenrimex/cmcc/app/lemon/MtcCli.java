package com.zenrimex.cmcc.app.lemon;

/**
 * Stand-in for the engine's client functions (vendor SDK, not available): open/login/logout drive the
 * sign-in state kept by LemonEngine, which reports through MtcCliCb.
 */
public class MtcCli {
    public static int Mtc_CliInit(String profileDir) {
        LemonEngine.sInit = true;
        return 0;
    }

    public static int Mtc_CliGetTimeDiff() {
        return 0;
    }

    /** 2 when signed in, 1 while signing in, 0 otherwise. */
    public static int Mtc_CliGetRegState() {
        return LemonEngine.sRegState;
    }

    public static int Mtc_CliKeepAlive() {
        return LemonEngine.sRegState == 2 ? 0 : 1;
    }

    public static int Mtc_CliRelogin(int mode, Object ip) {
        return LemonEngine.login();
    }

    public static void Mtc_CliLogout() {
        LemonEngine.logout();
    }

    public static int Mtc_CliOpen(String user) {
        if (!LemonEngine.sInit) {
            return 1;
        }
        if (user != null && user.length() > 0) {
            LemonEngine.sUser = user;
        }
        return 0;
    }

    public static int Mtc_CliStart() {
        return LemonEngine.sInit ? 0 : 1;
    }

    public static int Mtc_CliLogin(int mode, Object ip) {
        return LemonEngine.login();
    }

    public static void Mtc_CliEnterDgstPwd(int authType, String password) {
        LemonEngine.put("cli.dgstpwd", password);
    }

    public static void Mtc_CliClose() {
        LemonEngine.sRegState = 0;
    }
}
