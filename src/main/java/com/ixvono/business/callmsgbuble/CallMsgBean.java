/*
 * Holder for one finished call's numbers, type, state, duration and message time.
 */
package com.ixvono.business.callmsgbuble;

public class CallMsgBean
{
    public int msgId;

    public String mCallerNumber;
    public String mCalledNumber;
    public long   mCallDuration;
    public String mCallType;
    public long  mMsgTime;
    public int mCallState;

}
