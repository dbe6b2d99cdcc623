/*
 * Turns the result of the asynchronous group-search HTTP call into a Message for
 * GroupPasswrodUtils.mHandler, which passes it to the activity. A transport failure becomes what =
 * 10003 with no data; any response becomes what = HTTP status, with password and name attached and
 * the body text added only for 200. OkHttp runs these methods off the main thread, and the Handler
 * delivers the result on its own Looper.
 */
package com.ixvono.common.utils;

import android.os.Bundle;
import android.os.Message;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class GroupPasswordCallback implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
        LogF.i(GroupPasswrodUtils.TAG,"getTokenAndActGroupDirectJoin onFailure  IOException e : " + e.getMessage());
        Message message = new Message();
        message.what = 10003;
        GroupPasswrodUtils.mHandler.sendMessage(message);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int code = response.code();
        // string() reads the whole body into memory and closes it; it runs before the status
        // check, so the body is consumed for every code.
        final String rset = response.body().string();
        LogF.i(GroupPasswrodUtils.TAG,"getTokenAndActGroupDirectJoin onResponse code : " + code + "  rset : " + rset);
        Message message = new Message();
        message.what = code;
        Bundle bundle = new Bundle();
        bundle.putString("GPWORD", groupPassword);
        bundle.putString("NAME", groupName);
        // Only a 200 carries the body; for other codes the handler passes empty strings instead of
        // reading REST.
        if (code == 200) {
            bundle.putString("REST", rset);
        }
        message.setData(bundle);
        GroupPasswrodUtils.mHandler.sendMessage(message);
    }

    private final String groupPassword;
    private final String groupName;

    GroupPasswordCallback(String groupPassword, String groupName) {
        this.groupPassword = groupPassword;
        this.groupName = groupName;
    }
}
