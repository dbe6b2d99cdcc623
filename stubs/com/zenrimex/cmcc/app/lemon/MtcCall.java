package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class MtcCall {
}
