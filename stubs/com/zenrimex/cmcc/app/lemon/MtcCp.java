package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the engine's provisioning (DM/CP) functions (vendor SDK, not available). */
public class MtcCp {
    public static void Mtc_CpPromptToken(int cpId, String token) {
        LemonEngine.provision(token);
    }

    /** Starts provisioning with a token; the result comes through MtcCpCb. Returns the provisioning id. */
    public static int Mtc_Cp(int mode, String token) {
        return LemonEngine.provision(token);
    }

    public static void Mtc_CpAct(int cpId, int action) {
    }
}
