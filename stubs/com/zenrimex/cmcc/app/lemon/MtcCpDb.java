package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the engine's provisioning settings (vendor SDK, not available): kept by LemonEngine. */
public class MtcCpDb {
    public static void Mtc_CpDbSetMsisdn(String msisdn) {
        LemonEngine.put("cp.msisdn", msisdn);
    }

    public static void Mtc_CpDbSetImsi(String imsi) {
        LemonEngine.put("cp.imsi", imsi);
    }

    public static void Mtc_CpDbSetSrvAddr(String addr) {
        LemonEngine.put("cp.srvaddr", addr);
    }

    public static int Mtc_CpDbGetVer() {
        return LemonEngine.num("cp.ver", 0);
    }
}
