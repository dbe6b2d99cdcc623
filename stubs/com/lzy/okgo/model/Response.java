/* Stand-in for OkGo's Response (see com.lzy.okgo.OkGo): the parsed body and the raw OkHttp answer. */
package com.lzy.okgo.model;

public class Response<T> {

    private T body;
    private okhttp3.Response rawResponse;
    private Throwable exception;

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawResponse = rawResponse;
        return response;
    }

    public static <T> Response<T> error(T body, okhttp3.Response rawResponse, Throwable exception) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawResponse = rawResponse;
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }

    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return exception == null && rawResponse != null && rawResponse.isSuccessful();
    }

    @Override
    public String toString() {
        return "Response{code=" + code() + ", body=" + body + "}";
    }
}
