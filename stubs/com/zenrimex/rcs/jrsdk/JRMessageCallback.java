package com.zenrimex.rcs.jrsdk;

/** Stand-in for the JR SDK's message callback (vendor SDK, not available); the stand-in raises no JR message event. */
public interface JRMessageCallback {
}
