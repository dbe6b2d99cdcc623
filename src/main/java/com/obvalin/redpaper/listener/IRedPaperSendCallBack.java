package com.obvalin.redpaper.listener;

import com.obvalin.redpaper.bean.callback.RFRedPaperCallBackBean;

/**
 * 发红包回调接口
 */
public interface IRedPaperSendCallBack {
    /**
     * 发红包回调
     */
    public void sendRedPacketCallBack(RFRedPaperCallBackBean sendRedPaperCallBackBean);
}
