package com.zenrimex.rcs.jrsdk;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class JRClient {
    private static final JRClient sInstance = new JRClient();

    public static JRClient getInstance() {
        return sInstance;
    }
}
