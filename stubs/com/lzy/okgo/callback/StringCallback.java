/* Stand-in for OkGo's StringCallback (see com.lzy.okgo.OkGo): the body read as a String. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    /** Called for an answer with a 2xx code. */
    public abstract void onSuccess(Response<String> response);

    /** Called for a failed request or a non-2xx answer. */
    public void onError(Response<String> response) {
    }

    public void onFinish() {
    }
}
