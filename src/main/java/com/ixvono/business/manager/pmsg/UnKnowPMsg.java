/*
 * Handles a message whose content type has no handler of its own: handleMsg writes one info log
 * line with the message id and content type, and does nothing more.
 */
package com.ixvono.business.manager.pmsg;

import android.content.Context;

import com.ixvono.common.utils.LogF;

/**
 * A message of a content type the app does not support: it is logged and not stored.
 */
public class UnKnowPMsg extends BasePMsg {

    public UnKnowPMsg(Context mContext, int dwMsgId) {
        super(mContext, dwMsgId);
    }

    @Override
    public void handleMsg() {
        LogF.i(TAG, "unsupported message " + dwMsgId + " of type " + mPMsgWrapper.rcsImPMsgGetContentType(dwMsgId));
    }
}
