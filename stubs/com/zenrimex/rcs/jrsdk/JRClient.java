package com.zenrimex.rcs.jrsdk;

import android.content.Context;

import com.zenrimex.cmcc.app.lemon.MtcCliDb;

/** Stand-in for the JR SDK's client (vendor SDK, not available). */
public class JRClient {
    private static final JRClient sInstance = new JRClient();
    private Context mContext;

    public static JRClient getInstance() {
        return sInstance;
    }

    public void setCmccImCallback(Context context) {
        mContext = context;
    }

    /** The signed-in number. */
    public String getCurrentNumber() {
        return MtcCliDb.Mtc_CliDbGetUserName();
    }
}
