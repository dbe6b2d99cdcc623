// Stand-in for the engine's ring-tone player (vendor SDK with native code, not available): plain Java.
package com.zenrimex.cmcc.app.lemon;

import java.util.HashMap;
import java.util.Map;

/** Ring and alert tones by type: a custom file can be named per type; playing only records what plays. */
public class MtcRing {
    private static final Map<Integer, String> sCustomNames = new HashMap<>();
    private static int sPlaying = -1;

    public static void Mtc_RingSetCtmName(int type, String fileName) {
        sCustomNames.put(type, fileName);
    }

    public static void Mtc_RingPlay(int type, int intervalMs) {
        sPlaying = type;
    }

    public static void Mtc_RingPlayNoLoop(int type) {
        sPlaying = type;
    }

    public static void Mtc_RingStop(int type) {
        if (type == sPlaying || type < 0) {
            sPlaying = -1;
        }
    }
}
