package com.zenrimex.cmcc.app.lemon;

/**
 * Stand-in for the engine's licence registration (vendor SDK, not available). The licence is verified by
 * the vendor's native code, which is not here: this stand-in verifies none and always refuses (non-zero).
 */
public class MtcModCmcc {
    public static int Mtc_ModCmcc_Register() {
        return 1;
    }
}
