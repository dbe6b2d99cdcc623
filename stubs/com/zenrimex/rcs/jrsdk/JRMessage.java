package com.zenrimex.rcs.jrsdk;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class JRMessage {
    private static final JRMessage sInstance = new JRMessage();

    public static JRMessage getInstance() {
        return sInstance;
    }
}
