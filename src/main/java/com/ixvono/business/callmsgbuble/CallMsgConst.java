/*
 * Holds the keys and code values shared by the call-message body format: the key names written
 * into and read from the '&'-joined body, the call type strings, the missed-call notification
 * codes and the ten call states. States 1 to 5 describe the caller side and 6 to 10 the callee
 * side.
 */
package com.ixvono.business.callmsgbuble;

public class CallMsgConst {

    public static final String CALL_BUBBLE_KEY = "call_bubble_key";
    public static final String CALL_BUBLE_DETAIL_SHOW_TXT="callbublemsgshow";
    public static final String CALL_BUBLE_CONV_LIST_SHOW_TXT="convlistshowtxt";

    public static final String CALL_STATE_STR = "callstate";
    public static final String CALL_TYPE_STR="calltype";
    public static final String CALL_DURARION_STR="duration";

    public static final String CALL_MESSAGE_SHOW_RED_DOT="call_msg_show_red_dot";
    public static final String CALL_NUMBER="call_number";

    public static final int NOTIFY_NO_ANSWER = -2;

    /**
     * Matched against CallMsgBean.mCallType by String equality, so the bean must carry the text
     * "1" or "2".
     */
    public static class CallType {
        public static final String VOICE_CALL="1";
        public static final String VIDEO_CALL="2";
    }

    /**
     * Passed to setCallNotify for missed calls; the voice value is also the red-dot value written
     * for every callee-side missed state.
     */
    public static class NoAnswer{
        public static final int VOICE_CALL_NO_ANSWER=1;
        public static final int VIDEO_CALL_NO_ANSWER=2;
    }

    public static class CallStateType {
        public static final int CALLER_GET_REFUSED_STATE = 1;//主叫被拒绝
        public static final int CALLER_GET_NORMAL_HANGUP_STATE = 2;//主叫正常通话
        public static final int CALLER_GET_NO_ANSWERED_STATE = 3;//主叫未接
        public static final int CALLER_GET_BUSY_STATE = 4;//主叫忙
        public static final int CALLER_CANCEL_STATE = 5;//主叫取消

        public static final int CALLED_REFUSE_STATE = 6;//被叫拒绝
        public static final int CALLED_NO_ANSWER_STATE = 7;//被叫未接
        public static final int CALLED_BUSY_STATE = 8;//被叫忙未接
        public static final int CALLED_GET_CANCEL_STATE = 9;//被叫对方取消

        public static final int CALLED_GET_NORMAL_HANGUP_STATE = 10;//被叫正常通话
    }
}
