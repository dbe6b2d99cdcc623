package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the engine's provisioning settings of the terminal (vendor SDK, not available): kept by LemonEngine. */
public class MtcProvDb {
    public static boolean Mtc_ProvDbGetRingMute() {
        return LemonEngine.bool("prov.ringmute", false);
    }

    public static void Mtc_ProvDbSetRingMute(boolean mute) {
        LemonEngine.put("prov.ringmute", mute);
    }

    public static void Mtc_ProvDbSetCliVendor(String v) {
        LemonEngine.put("prov.clivendor", v);
    }

    public static void Mtc_ProvDbSetCliVer(String v) {
        LemonEngine.put("prov.cliver", v);
    }

    public static void Mtc_ProvDbSetTmnlVendor(String v) {
        LemonEngine.put("prov.tmnlvendor", v);
    }

    public static void Mtc_ProvDbSetTmnlModel(String v) {
        LemonEngine.put("prov.tmnlmodel", v);
    }

    public static void Mtc_ProvDbSetTmnlType(String v) {
        LemonEngine.put("prov.tmnltype", v);
    }

    public static void Mtc_ProvDbSetImei(String v) {
        LemonEngine.put("prov.imei", v);
    }

    public static void Mtc_ProvDbSetChnnlId(String v) {
        LemonEngine.put("prov.chnnlid", v);
    }
}
