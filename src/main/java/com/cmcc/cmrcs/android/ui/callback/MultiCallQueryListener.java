package com.cmcc.cmrcs.android.ui.callback;

/**
 *查询多方通话状态的监听
 */

public interface MultiCallQueryListener {
    //查询成功
    public  void onQueryDurationSuccess(int Duration);
    //查询失败
    public  void onQueryDurationFail();
}
