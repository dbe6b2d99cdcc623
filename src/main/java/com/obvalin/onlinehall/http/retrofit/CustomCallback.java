package com.obvalin.onlinehall.http.retrofit;

import java.io.IOException;

import retrofit2.Response;

/**
 * Callback of a CustomCall, with one hook per kind of outcome.
 */
public interface CustomCallback<T> {
    /** HTTP 2xx with a server code of 10000. */
    void success(Response<T> response);

    /** HTTP 401. */
    void unauthenticated(Response<?> response);

    /** HTTP 4xx other than 401. */
    void clientError(Response<?> response);

    /** HTTP 5xx. */
    void serverError(Response<?> response);

    /** The request could not be sent or the answer not read. */
    void networkError(IOException e);

    /** Anything else that went wrong. */
    void unexpectedError(Throwable t);

    /** HTTP 2xx whose server code is neither 10000 nor 40052. */
    void customError(Response<?> response);

    /** HTTP 2xx with server code 40052 (credential expired); gets the server's message. */
    void tokenError(String message);
}
