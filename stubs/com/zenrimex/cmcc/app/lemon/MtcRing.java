package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class MtcRing {
    public static void Mtc_RingPlayNoLoop(int p0) { }
    public void Mtc_RingSetCtmName(int p0, String p1) { }
    public void Mtc_RingPlay(int p0, int p1) { }
    public void Mtc_RingStop(int p0) { }
}
