/*
 * Base for handlers of received person-to-person messages: it keeps the SDK message wrapper,
 * fetched from SdkWrapperManager when the object is created, and adds notification helpers that
 * use the inherited dwMsgId and mContext. The one-address and two-address helpers ask the wrapper
 * for the message's silence and offline indications and broadcast only when neither is set.
 */
package com.ixvono.business.manager.pmsg;

import android.content.Context;

import com.ixvono.business.manager.BaseMsg;
import com.ixvono.core.juphoonwrapper.IPMsgWrapper;
import com.ixvono.core.juphoonwrapper.SdkWrapperManager;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

public abstract class BasePMsg extends BaseMsg {
    protected static final String TAG = BasePMsg.class.getSimpleName();

    /**
     * Every subclass reads the fields of the message with id dwMsgId through this wrapper.
     */
    protected IPMsgWrapper mPMsgWrapper = SdkWrapperManager.getPMsgWrapper();

    /**
     * Arguments are passed to BaseMsg in the opposite order, id first.
     */
    public BasePMsg(Context mContext, int dwMsgId) {
        super(dwMsgId, mContext);
    }

    protected void sendMsgNotification(String address) {
        boolean silence = mPMsgWrapper.rcsImPMsgHasSilenceInd(dwMsgId);
        boolean offline = mPMsgWrapper.rcsImPMsgHasOffInd(dwMsgId);
        // If either indication is set, no UI broadcast is sent for this message.
        if (!silence && !offline) {
            MessageProxy.g.getUiInterface().sendMsgNotificationBroadcast(mContext, address);
        }
    }

    protected void sendMsgNotification(String address, String sendAddress) {
        boolean silence = mPMsgWrapper.rcsImPMsgHasSilenceInd(dwMsgId);
        boolean offline = mPMsgWrapper.rcsImPMsgHasOffInd(dwMsgId);
        if (!silence && !offline) {
            MessageProxy.g.getUiInterface().sendMsgNotificationBroadcast(mContext, address, sendAddress);
        }
    }


    protected void sendMsgNotification(String address, int boxType) {
        mPMsgWrapper.rcsImPMsgHasSilenceInd(dwMsgId);
        mPMsgWrapper.rcsImPMsgHasOffInd(dwMsgId);
        MessageProxy.g.getUiInterface().sendMsgNotificationBroadcast(mContext, address, boxType);
    }
}
