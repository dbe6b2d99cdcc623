package com.zenrimex.rcs.jrsdk;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class JRGroup {
    private static final JRGroup sInstance = new JRGroup();

    public static JRGroup getInstance() {
        return sInstance;
    }
}
