/*
 * Wraps a Retrofit Call so that one enqueue reports its outcome through exactly one CustomCallback
 * hook. The raw result arrives on the network thread, is moved onto the callback executor, and
 * dispatch sorts it by HTTP status and, for ServerResponse bodies, by the server's own result
 * code. CustomCall.Factory is registered as a call adapter, so service methods declared to return
 * CustomCall<X> get this wrapper, and its executor decides the thread the hooks run on.
 */
package com.obvalin.onlinehall.http.retrofit;

import com.obvalin.onlinehall.http.response.ServerResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A Retrofit call whose callback tells the kinds of failure apart (see CustomCallback). The
 * callback runs on the executor Retrofit calls back on (the main thread on Android).
 */
public class CustomCall<T> {

    private final Call<T> call;
    private final Executor callbackExecutor;

    CustomCall(Call<T> call, Executor callbackExecutor) {
        this.call = call;
        this.callbackExecutor = callbackExecutor;
    }

    /**
     * Cancels the wrapped call; a cancelled enqueue usually ends in onFailure with an IOException,
     * which then reaches networkError.
     */
    public void cancel() {
        call.cancel();
    }

    /**
     * Retrofit allows one enqueue per Call, so a second enqueue on the same CustomCall throws
     * IllegalStateException.
     */
    public void enqueue(final CustomCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                // Every outcome is passed to the executor first, so hooks can touch views when
                // that executor is the main thread.
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(response, callback);
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // An IOException (timeout, refused connection, cancel) goes to
                        // networkError; anything else, such as a runtime exception thrown while
                        // converting the body, goes to unexpectedError.
                        if (t instanceof IOException) {
                            callback.networkError((IOException) t);
                        } else {
                            callback.unexpectedError(t);
                        }
                    }
                });
            }
        });
    }

    /**
     * Picks exactly one hook per response: HTTP 200 with respInfo.code "40052" gives tokenError,
     * 200 with another code than SUCCESS gives customError, 200 with SUCCESS gives success, 401
     * gives unauthenticated, 404 clientError and 503 serverError.
     */
    private void dispatch(Response<T> response, CustomCallback<T> callback) {
        int code = response.code();
        if (code >= 200 && code < 300) {
            T body = response.body();
            // Only ServerResponse bodies have their respInfo checked; any other non-null 2xx body
            // counts as success as it is.
            if (body instanceof ServerResponse) {
                ServerResponse.RespInfo info = ((ServerResponse<?>) body).respInfo;
                // A 2xx ServerResponse without respInfo cannot be judged, so it goes to
                // customError rather than success.
                if (info == null) {
                    callback.customError(response);
                    return;
                }
                // Tested before the SUCCESS check so an expired or unknown credential reaches
                // tokenError with the server's message instead of the general customError.
                if ("40052".equals(info.code)) {
                    callback.tokenError(info.message);
                    return;
                }
                if (!ServerResponse.RespInfo.SUCCESS.equals(info.code)) {
                    callback.customError(response);
                    return;
                }
            } else if (body == null) {
                callback.customError(response);
                return;
            }
            callback.success(response);
        } else if (code == 401) {
            callback.unauthenticated(response);
        } else if (code >= 400 && code < 500) {
            callback.clientError(response);
        } else if (code >= 500 && code < 600) {
            callback.serverError(response);
        } else {
            // Reached for codes outside 200 to 599, for example a 304, which has no hook of its
            // own.
            callback.unexpectedError(new RuntimeException("Unexpected response " + response));
        }
    }

    /**
     * Lets Retrofit service methods return CustomCall.
     */
    public static class Factory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit this factory does not handle the return type, so it
            // asks the next one.
            if (getRawType(returnType) != CustomCall.class) {
                return null;
            }
            if (!(returnType instanceof ParameterizedType)) {
                // A raw CustomCall names no body type to convert to, so it is rejected when
                // Retrofit sets up that service method.
                throw new IllegalStateException("CustomCall must have a generic type (e.g. CustomCall<ResponseBody>)");
            }
            // The type argument is what the converter parses: for CustomCall<ServerResponse<Foo>>
            // the body is read as ServerResponse<Foo>.
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            // On Android Retrofit supplies a main-thread executor by default; where it has none,
            // hooks run inline on the thread that delivered the result.
            final Executor executor = retrofit.callbackExecutor() != null ? retrofit.callbackExecutor() : new Executor() {
                @Override
                public void execute(Runnable command) {
                    command.run();
                }
            };
            return new CallAdapter<Object, CustomCall<?>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public CustomCall<?> adapt(Call<Object> call) {
                    // Every service call gets its own wrapper around its own Call, all sharing
                    // this executor.
                    return new CustomCall<>(call, executor);
                }
            };
        }
    }
}
