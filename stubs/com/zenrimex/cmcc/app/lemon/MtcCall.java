// Stand-in for the engine's one-to-one call functions (vendor SDK with native code, not available).
package com.zenrimex.cmcc.app.lemon;

/**
 * One-to-one calls. The stand-in engine sets up no call sessions (ZenrimexCallWrapper refuses calls), so
 * information for a session's peer has no session to go to and is refused (non-zero, the engine's failure).
 */
public class MtcCall {
    public static int Mtc_SessInfo(int sessId, String info) {
        return 1;
    }
}
