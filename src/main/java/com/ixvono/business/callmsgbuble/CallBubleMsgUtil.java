/*
 * Turns the outcome of a finished voice or video call into a chat-style message and stores it, and
 * converts that message's body to and from a map. insertCallBubleMsg reads a CallMsgBean and picks
 * the direction, read state and display texts from the call state. It appends key=value pairs
 * joined by '&' and hands the database insert to a background thread. getCallBodyMap parses such a
 * body back into a map, MapToString rebuilds a body from a map, and getCallDurationStr formats the
 * time shown for connected calls.
 */
package com.ixvono.business.callmsgbuble;

import android.content.Context;
import android.net.Uri;

import com.cmic.module_base.R;
import com.ixvono.business.model.Message;
import com.ixvono.business.service.RcsService;
import com.ixvono.business.util.ConversationUtils;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.Threads.HandlerThreadFactory;

import java.util.HashMap;
import java.util.Map;

public class CallBubleMsgUtil {
    private static final String TAG = "CallBubleMsgUtil";

    /**
     * A null bean is logged and ignored. The method returns before the row is written, because the
     * insert runs later on a background thread, so callers cannot rely on the message existing
     * when this returns.
     */
    public static void insertCallBubleMsg(CallMsgBean bean) {
        if (bean == null) {
            LogF.e(TAG, "insertCallBubleMsg  bean is null");
            return;
        }

        LogF.i(TAG, "insertCallBubleMsg ,bean info = "
                + bean.mCallState + "," + bean.mCallType + "," + bean.mCallerNumber + "," + bean.mCalledNumber
                + "," + bean.mCallDuration + "," + bean.mMsgTime);

        Message message = new Message();
        // -1 marks the message as not yet stored; the real row id is set after insertion in the
        // background task.
        int idOne = -1;
        message.setId(idOne);
        Context context = RcsService.getService();
        // Every body starts with the state, raw duration and type, for example
        // callstate=6&duration=0&calltype=1, and each case below appends more pairs. Values must
        // not contain '&' or '=', because getCallBodyMap splits on those characters.
        String body = CallMsgConst.CALL_STATE_STR
                + "=" + bean.mCallState + "&" + CallMsgConst.CALL_DURARION_STR
                + "=" + bean.mCallDuration
                + "&" + CallMsgConst.CALL_TYPE_STR
                + "=" + bean.mCallType;
        // Set only by the callee-side missed states 6 to 9; it decides below whether a missed-call
        // notification is raised.
        boolean isNoAnswerType = false;
        switch (bean.mCallState) {

            // Cases 1 to 5 are the caller side: message type 434, the called number is the
            // conversation address, the local caller number is the sender, the message is already
            // seen and read, the red-dot value is 0 and call_number holds the called number; only
            // the display string differs.
            case CallMsgConst.CallStateType.CALLER_GET_REFUSED_STATE:
                message.setType(434);
                message.setAddress(bean.mCalledNumber);
                message.setSendAddress(bean.mCallerNumber);
                message.setSeen(true);
                message.setRead(true);
                body += "&" + CallMsgConst.CALL_BUBLE_DETAIL_SHOW_TXT
                        + "=" + context.getResources().getString(R.string.call_buble_msg_other_refuse)
                        + "&" + CallMsgConst.CALL_MESSAGE_SHOW_RED_DOT
                        + "=0"
                        + "&" + CallMsgConst.CALL_NUMBER
                        + "=" + bean.mCalledNumber;
                break;
            case CallMsgConst.CallStateType.CALLER_GET_NORMAL_HANGUP_STATE:
                message.setType(434);
                message.setAddress(bean.mCalledNumber);
                message.setSendAddress(bean.mCallerNumber);
                message.setSeen(true);
                message.setRead(true);
                // mCallDuration is divided by 1000 before formatting, so 75000 becomes 75 and the
                // text 01:15.
                String callDurationStr = getCallDurationStr(bean.mCallDuration / 1000);
                body += "&" + CallMsgConst.CALL_BUBLE_DETAIL_SHOW_TXT
                        + "=" + context.getResources().getString(R.string.call_buble_msg_call_duration)
                        + callDurationStr
                        + "&" + CallMsgConst.CALL_MESSAGE_SHOW_RED_DOT
                        + "=0"
                        + "&" + CallMsgConst.CALL_NUMBER
                        + "=" + bean.mCalledNumber;
                break;
            case CallMsgConst.CallStateType.CALLER_GET_NO_ANSWERED_STATE:
                message.setType(434);
                message.setAddress(bean.mCalledNumber);
                message.setSendAddress(bean.mCallerNumber);
                message.setSeen(true);
                message.setRead(true);
                body += "&" + CallMsgConst.CALL_BUBLE_DETAIL_SHOW_TXT
                        + "=" + context.getResources().getString(R.string.call_buble_msg_other_no_answer)
                        + "&" + CallMsgConst.CALL_MESSAGE_SHOW_RED_DOT
                        + "=0"
                        + "&" + CallMsgConst.CALL_NUMBER
                        + "=" + bean.mCalledNumber;
                break;
            case CallMsgConst.CallStateType.CALLER_GET_BUSY_STATE:
                message.setType(434);
                message.setAddress(bean.mCalledNumber);
                message.setSendAddress(bean.mCallerNumber);
                message.setSeen(true);
                message.setRead(true);
                body += "&" + CallMsgConst.CALL_BUBLE_DETAIL_SHOW_TXT
                        + "=" + context.getResources().getString(R.string.call_buble_msg_other_busy)
                        + "&" + CallMsgConst.CALL_MESSAGE_SHOW_RED_DOT
                        + "=0"
                        + "&" + CallMsgConst.CALL_NUMBER
                        + "=" + bean.mCalledNumber;
                break;
            case CallMsgConst.CallStateType.CALLER_CANCEL_STATE:
                message.setType(434);
                message.setAddress(bean.mCalledNumber);
                message.setSendAddress(bean.mCallerNumber);
                message.setSeen(true);
                message.setRead(true);
                body += "&" + CallMsgConst.CALL_BUBLE_DETAIL_SHOW_TXT
                        + "=" + context.getResources().getString(R.string.call_buble_msg_cancle_txt)
                        + "&" + CallMsgConst.CALL_MESSAGE_SHOW_RED_DOT
                        + "=0"
                        + "&" + CallMsgConst.CALL_NUMBER
                        + "=" + bean.mCalledNumber;
                break;

            // Cases 6 to 9 are the callee side when the call was not connected: type 433, the
            // caller is the conversation address, the message stays unseen and unread, and the
            // red-dot value is VOICE_CALL_NO_ANSWER for both voice and video calls.
            case CallMsgConst.CallStateType.CALLED_REFUSE_STATE:
                message.setType(433);
                message.setAddress(bean.mCallerNumber);
                message.setSendAddress(bean.mCalledNumber);
                message.setSeen(false);
                message.setRead(false);
                isNoAnswerType = true;
                body += "&" + CallMsgConst.CALL_BUBLE_DETAIL_SHOW_TXT
                        + "=" + context.getResources().getString(R.string.call_buble_msg_refuse)
                        + "&" + CallMsgConst.CALL_MESSAGE_SHOW_RED_DOT
                        + "=" + CallMsgConst.NoAnswer.VOICE_CALL_NO_ANSWER
                        + "&" + CallMsgConst.CALL_NUMBER
                        + "=" + bean.mCallerNumber;
                break;
            case CallMsgConst.CallStateType.CALLED_NO_ANSWER_STATE:
                message.setType(433);
                message.setAddress(bean.mCallerNumber);
                message.setSendAddress(bean.mCalledNumber);
                message.setSeen(false);
                message.setRead(false);
                isNoAnswerType = true;
                body += "&" + CallMsgConst.CALL_BUBLE_DETAIL_SHOW_TXT
                        + "=" + context.getResources().getString(R.string.call_buble_msg_no_answer)
                        + "&" + CallMsgConst.CALL_MESSAGE_SHOW_RED_DOT
                        + "=" + CallMsgConst.NoAnswer.VOICE_CALL_NO_ANSWER
                        + "&" + CallMsgConst.CALL_NUMBER
                        + "=" + bean.mCallerNumber;
                break;
            case CallMsgConst.CallStateType.CALLED_BUSY_STATE:
                message.setType(433);
                message.setAddress(bean.mCallerNumber);
                message.setSendAddress(bean.mCalledNumber);
                message.setSeen(false);
                message.setRead(false);
                isNoAnswerType = true;
                body += "&" + CallMsgConst.CALL_BUBLE_DETAIL_SHOW_TXT
                        + "=" + context.getResources().getString(R.string.call_buble_msg_busy_no_answer)
                        + "&" + CallMsgConst.CALL_MESSAGE_SHOW_RED_DOT
                        + "=" + CallMsgConst.NoAnswer.VOICE_CALL_NO_ANSWER
                        + "&" + CallMsgConst.CALL_NUMBER
                        + "=" + bean.mCallerNumber;
                break;
            case CallMsgConst.CallStateType.CALLED_GET_CANCEL_STATE:
                message.setType(433);
                message.setAddress(bean.mCallerNumber);
                message.setSendAddress(bean.mCalledNumber);
                message.setSeen(false);
                message.setRead(false);
                isNoAnswerType = true;
                body += "&" + CallMsgConst.CALL_BUBLE_DETAIL_SHOW_TXT
                        + "=" + context.getResources().getString(R.string.call_buble_msg_busy_other_cancel)
                        + "&" + CallMsgConst.CALL_MESSAGE_SHOW_RED_DOT
                        + "=" + CallMsgConst.NoAnswer.VOICE_CALL_NO_ANSWER
                        + "&" + CallMsgConst.CALL_NUMBER
                        + "=" + bean.mCallerNumber;
                break;
            // A connected incoming call is type 433 like the other callee states, but it is marked
            // seen and read with red dot 0 and shows the formatted duration instead of a
            // missed-call text.
            case CallMsgConst.CallStateType.CALLED_GET_NORMAL_HANGUP_STATE:
                message.setType(433);
                message.setAddress(bean.mCallerNumber);
                message.setSendAddress(bean.mCalledNumber);
                message.setSeen(true);
                message.setRead(true);
                String callDurationStr2 = getCallDurationStr(bean.mCallDuration / 1000);
                body += "&" + CallMsgConst.CALL_BUBLE_DETAIL_SHOW_TXT
                        + "=" + context.getResources().getString(R.string.call_buble_msg_call_duration)
                        + callDurationStr2
                        + "&" + CallMsgConst.CALL_MESSAGE_SHOW_RED_DOT
                        + "=0"
                        + "&" + CallMsgConst.CALL_NUMBER
                        + "=" + bean.mCallerNumber;
                break;
        }

        // A state outside 1 to 10 matches no case, so the message keeps its default type and
        // address and the body has only the base pairs. The call type is matched by String
        // equality against "1" or "2"; any other type adds no conversation-list text and raises no
        // notification.
        switch (bean.mCallType) {
            case CallMsgConst.CallType.VOICE_CALL:
                body += "&" + CallMsgConst.CALL_BUBLE_CONV_LIST_SHOW_TXT
                        + "=" + context.getResources().getString(R.string.call_buble_msg_voice_call_txt);
                if (isNoAnswerType) {
                    // Missed calls also flag the caller's conversation with 1 for voice or 2 for
                    // video; this runs on the calling thread, before the message is stored.
                    ConversationUtils.setCallNotify(RcsService.getService(), bean.mCallerNumber, CallMsgConst.NoAnswer.VOICE_CALL_NO_ANSWER);
                }
                break;
            case CallMsgConst.CallType.VIDEO_CALL:
                body += "&" + CallMsgConst.CALL_BUBLE_CONV_LIST_SHOW_TXT
                        + "=" + context.getResources().getString(R.string.call_buble_msg_voideo_call_txt);
                if (isNoAnswerType) {
                    ConversationUtils.setCallNotify(RcsService.getService(), bean.mCallerNumber, CallMsgConst.NoAnswer.VIDEO_CALL_NO_ANSWER);
                }
                break;
        }

        message.setBody(body);
        // The same encoded body is stored both as the visible body and as the extra that
        // getCallBodyMap can parse later.
        message.setCallMsgExtra(body);
        message.setDate(bean.mMsgTime);
        message.setStatus(2);
        // The insert returns a Uri whose id is written back into the message and saved again with
        // updateMessage, so the stored row carries its own id rather than -1.
        HandlerThreadFactory.runToBackgroundThread(new Runnable() {
            @Override
            public void run() {
                Uri uri = MessageUtils.insertMessage(context, message);
                int newidOne = MessageUtils.getIdFromUri(uri);
                message.setId(newidOne);
                MessageUtils.updateMessage(context, message);
            }
        });
    }

    /**
     * Splits on '&' into pairs and each pair on '=', keeping the first two parts, so
     * "callstate=6&calltype=1" gives {callstate=6, calltype=1}. A pair without '=' or with an
     * empty value ("key=" splits to one part) is dropped, a repeated key keeps its last value, and
     * text after a second '=' in a value is lost. A null body gives null; an empty body gives an
     * empty map.
     */
    public static Map<String, String> getCallBodyMap(String body) {
        Map<String, String> bodyMap = null;
        if (body != null) {
            String[] bodySplitS = body.split("&");
            if (bodySplitS != null) {
                bodyMap = new HashMap<String, String>();
                for (String splOneStr : bodySplitS) {
                    String[] splitAgain = splOneStr.split("=");
                    if (splitAgain != null && splitAgain.length >= 2) {
                        bodyMap.put(splitAgain[0], splitAgain[1]);
                    }
                }
            }
        }
        return bodyMap;
    }

    /**
     * Joins entries as key=value with '&' only between them, in the map's iteration order, so
     * {a=1, b=2} may come out as a=1&b=2 or b=2&a=1. A null map gives null, an empty map gives the
     * empty string, and a null value is written as the text null.
     */
    public static String MapToString(Map<String, String> map) {
        String mapStr = null;
        if (map == null) {
            return null;
        } else {
            mapStr = "";
            int index = 0;
            int mapLength = map.size();
            for (String key : map.keySet()) {
                String value = map.get(key);
                mapStr += key + "=" + value;
                if (index < mapLength - 1) {
                    mapStr += "&";
                }
                index++;
            }
        }
        return mapStr;
    }

    /**
     * Takes whole seconds despite the parameter name. Minutes and seconds are always two digits;
     * hours appear only when there is at least one, padded to two digits but not capped. For
     * example 59 gives 00:59, 3725 gives 01:02:05 and 360000 gives 100:00:00.
     */
    public static String getCallDurationStr(long mills) {
        long second = mills % 60;
        String secondStr = "";
        if (second < 10) {
            secondStr = "0" + second;
        } else {
            secondStr += second;
        }
        String minuteStr = "";
        long minute = (mills / 60) % 60;
        if (minute < 10) {
            minuteStr = "0" + minute;
        } else {
            minuteStr += minute;
        }

        String hourStr = "";
        long hour = mills / 60 / 60;
        String str = "";
        if (hour > 0) {
            if (hour < 10) {
                hourStr = "0" + hour;
            } else {
                hourStr += hour;
            }
            str = hourStr + ":" + minuteStr + ":" + secondStr;
        } else {
            str = minuteStr + ":" + secondStr;
        }

        return str;
    }

}
