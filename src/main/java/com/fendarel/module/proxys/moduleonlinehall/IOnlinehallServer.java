/*
 * Declares the online-hall service methods for reporting and registering share completion, plus
 * three distinct int codes.
 */
package com.fendarel.module.proxys.moduleonlinehall;

import com.obvalin.onlinehall.sdk.interfaces.OnShareComplete;

public interface IOnlinehallServer {
    public static final int FAIL = 0;
    public static final int SUCCEED = 1;
    public static final int CANCEL = 2;

    void onShareComplete(int code);

    void setOnShareComplete(OnShareComplete onShareComplete);
}
