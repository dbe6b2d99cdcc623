package com.obvalin.redpaper.listener;

import android.content.Context;

/**
 * token失效接口
 */
public interface IRedPaperTokenInvalid {
    /**
     * token回调
     *
     * @param code 回调码
     */
    public void getRedPacketToken(int code);

    /**
     * 获取版本号
     *
     * @param mContext context
     * @return string 版本号
     */
    public String getVersionCode(Context mContext);

    /**
     * 跳转到Rcs主页，并到消息的会话列表
     *
     * @param context context
     */
    public void rcsGoToRcsContacts(Context context);

    /**
     * rcs多人会话选人
     *
     * @param context context
     */
    public void rcsMultiCall(Context context);
}
