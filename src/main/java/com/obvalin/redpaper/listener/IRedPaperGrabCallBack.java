/*
 * Reports a red packet grab result, with a result bean passed only on success.
 */
package com.obvalin.redpaper.listener;

import com.obvalin.redpaper.bean.callback.RFRedPaperCallBackBean;

public interface IRedPaperGrabCallBack {


    /**
     * 抢红包成功
     */
    public void grabRedPacketSuccess(RFRedPaperCallBackBean redPacketSuccessBean);

    /**
     * 抢红包失败
     */
    public void grabRedPacketFail();

}
