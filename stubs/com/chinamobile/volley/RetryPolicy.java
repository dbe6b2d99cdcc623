// Stand-in for the app's renamed copy of the Volley library (com.chinamobile.volley): how often and how long a request is tried.
package com.chinamobile.volley;

public interface RetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();
}
