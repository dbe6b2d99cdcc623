/*
 * Base for precall requests. runThread hands runMainThread to ThreadUtil.queueWork. The subclass
 * posts its outcome through setMsg, and a Handler on the main looper passes it to onSuccess or
 * onFail. Each instance creates its own handler, so a request's messages reach only that request's
 * callbacks.
 */
package com.chinamobile.precall.netReq;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.chinamobile.precall.entity.ErrorEntity;
import com.chinamobile.precall.utils.ThreadUtil;

/**
 * A precall request: runMainThread does the work on a worker thread and reports with setMsg; the result comes back
 * on the main thread to onSuccess (what 10) or onFail (what 11).
 */
public abstract class BaseHttp {
    public static final int WHAT_SUCCESS = 10;
    public static final int WHAT_FAIL = 11;

    protected Context context;

    /**
     * Bound to the main looper rather than the caller's, so results reach the main thread wherever
     * runThread was called. Any what other than 10 or 11 is dropped.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_SUCCESS) {
                onSuccess(msg);
            } else if (msg.what == WHAT_FAIL) {
                onFail(msg);
            }
        }
    };

    public BaseHttp(Context context) {
        this.context = context;
    }

    /** The request itself; runs on a worker thread. */
    public abstract void runMainThread();

    protected abstract void onSuccess(Message msg);

    protected abstract void onFail(Message msg);

    public void runThread() {
        ThreadUtil.queueWork(new Runnable() {
            @Override
            public void run() {
                runMainThread();
            }
        });
    }

    protected void setMsg(Object obj, int what) {
        // obtainMessage takes a pooled Message, and obj rides along unchanged to handleMessage.
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }

    protected void setMsg(int code, String message, int what) {
        // Wraps code and text in an ErrorEntity, which the onFail handlers recognise with
        // instanceof.
        setMsg(new ErrorEntity(code, message), what);
    }
}
