// Stand-in for the app's renamed copy of the Volley library (com.chinamobile.volley): timeout, retries and back-off factor.
package com.chinamobile.volley;

public class DefaultRetryPolicy implements RetryPolicy {
    private final int mTimeoutMs;
    private final int mMaxRetries;
    private final float mBackoff;

    public DefaultRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        mTimeoutMs = timeoutMs;
        mMaxRetries = maxRetries;
        mBackoff = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return mTimeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        // Gives the maximum here; Volley returns the retries made so far, starting at 0.
        return mMaxRetries;
    }

    public float getBackoffMultiplier() {
        return mBackoff;
    }
}
