/*
 * Callback that receives a call's int type and long time value.
 */
package com.galratec.module_message.ui.listener;

public interface UpdateCallingViewListener {
    /**
     * 更新系统消息通话中的UI状态
     */
    void callStatus(int mType,long mTime);
}
