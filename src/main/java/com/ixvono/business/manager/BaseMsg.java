/*
 * Base of engine-received messages: a subclass reads its message by dwMsgId and, in handleMsg,
 * either stores it with a notification or, when offlineList is set, only appends it.
 */
package com.ixvono.business.manager;

import android.content.Context;

import com.ixvono.business.model.Message;
import com.ixvono.business.model.MsgContent;
import com.ixvono.business.util.MsgContentBuilder;

import java.util.List;

/**
 * A message the engine received, identified by its engine id; handleMsg stores it and tells the UI.
 * While offline messages are collected, offlineList gathers them instead of storing one by one.
 */
public abstract class BaseMsg {

    protected int dwMsgId;
    protected Context mContext;
    protected List<Message> offlineList;

    public BaseMsg(int dwMsgId, Context context) {
        this.dwMsgId = dwMsgId;
        this.mContext = context;
    }

    /**
     * Must be set before handleMsg to take effect; null brings back one-by-one storage.
     */
    public void setOfflineList(List<Message> offlineList) {
        this.offlineList = offlineList;
    }

    /** The model of an XML message body (public-account and card messages). */
    protected MsgContent getMsgContent(String xml) {
        return MsgContentBuilder.getMsgContent(xml);
    }

    public abstract void handleMsg();
}
