/*
 * Holds the constants shared by the calling screens: integer codes that tell call screens and
 * failures apart, the text states a conference participant can be in, labels for the dial pad
 * actions, shared-preference names, and the property keys sent with call analytics events. Nothing
 * here has behaviour. The fields are static final primitives and strings, so javac copies their
 * values into every class that reads them, and changing a value means recompiling those users too.
 */
package com.fendarel.constvalue;

/**
 * @ClassName: CallModuleConst
 * @PackageName: com.fendarel.constvalue
 * @Description: 拨打电话模块的常量定义
 **/
public class CallModuleConst {

    /**
     * Base code for call screens; ActivityType builds on it, so Dialog_Activity resolves to 400 +
     * 1 = 401.
     */
    public static final int Call_ACTIVITY = 400;
    public static final int Call_FRAGMENT = 1000;

    /**
     * Participant states are kept as text rather than ints, so a state matches only on an equal
     * string with case counted: "connected" would not equal Connected.
     */
    public static final String EN_MTC_CMCC_CONF_PARTP_STATE_Initial        = "Initial";
    public static final String EN_MTC_CMCC_CONF_PARTP_STATE_Connected      = "Connected";
    public static final String EN_MTC_CMCC_CONF_PARTP_STATE_Disconnected   = "Disconnected";
    public static final String EN_MTC_CMCC_CONF_PARTP_STATE_Connecting     = "Connecting";
    public static final String EN_MTC_CMCC_CONF_PARTP_STATE_Busy           = "Busy";
    public static final String EN_MTC_CMCC_CONF_PARTP_STATE_Ringing        = "Ringing";
    public static final String EN_MTC_CMCC_CONF_PARTP_STATE_Notreachable   = "Notreachable";
    public static final String EN_MTC_CMCC_CONF_PARTP_STATE_Mute           = "Mute";
    public static final String EN_MTC_CMCC_CONF_PARTP_STATE_HangUp         = "HangUp";
    public static final String EN_MTC_CMCC_CONF_PARTP_STATE_Forbidden      = "Forbidden";
    public static final String EN_MTC_CMCC_CONF_PARTP_STATE_Unavailable    = "Unavailable";
    public static final String EN_MTC_CMCC_CONF_PARTP_STATE_Deleted        = "Deleted";
    public static final String EN_MTC_CMCC_CONF_PARTP_STATE_Timerexpiry    = "Timerexpiry";
    public static final String EN_MTC_CMCC_CONF_PARTP_STATE_Noanswer       = "Noanswer";
    public static final String EN_MTC_CMCC_CONF_PARTP_STATE_Generalfailure = "Generalfailure";
    public static final String EN_MTC_CMCC_CONF_PARTP_STATE_Routingfailure = "Routingfailure";
    public static final String EN_MTC_CMCC_CONF_PARTP_STATE_Usernotavailable = "Usernotavailable";

    /**
     * Screen type codes are declared out of order but run 1 voice, 2 merge into a conference, 3
     * audio/video meeting and 4 call-log banner.
     */
    public static final int MERGE_CALL_ACTIVITY_TYPE = 2;    //互转会议

    public static final int VIDEO_MEETING_CALL_ACTIVITY_TYPE = 3;  //和对端进行音视频通话(云会议)

    public static final int VOICE_CALL_ACTIVITY_TYPE = 1;

    public static final int CALLLOG_BANNER_ACTIVITY_TYPE = 4;

    /**
     * Held as a string of digits rather than an int, so it can be used as text.
     */
    public static final String AND_NUMBER_START = "12583";
    public static final String KEYPAD_CLICK_SEARCH = "搜索";
    public static final String KEYPAD_CLICK_NUMBER = "手机号码";
    public static final String KEYPAD_CLICK_FIX_NUMBER = "固话号码";
    public static final String KEYPAD_CLICK_DAIL = "直接拨号";

    //呼叫Sp文件
    public static final String SP_MISS_CALL_INFO_NAME = "misscallinfo";
    /**
     * The key paired with the misscallinfo preference name holds the text timestamp.
     */
    public static final String SP_MISS_CALL_INFO_NUM = "timestamp";

    /**
     * The failure codes 5 and 6 take values different from the screen type codes 1 to 4.
     */
    public static final int START_MULTI_CALL_FAILED = 5; //开启多方通话失败了
    public static final int MULTI_CALL_DURATION_FAILED = 6; // 多方通话期间失败了

    /*******用于埋点*********/
    public static final String SENSOR_BURY_POINT_KEYPAD_CLICK = "KeypadClick";
    /**
     * startcall is also the value of SENSOR_BURY_POINT_MULTI_CS_CALL_START_CALL, so both names
     * yield the same property or event key.
     */
    public static final String SENSOR_BURY_POINT_START_CALL = "startcall";

    public static final String SENSOR_BURY_POINT_CALL_TYPE = "call_Conversation_type";
    public static final String SENSOR_BURY_POINT_CALL_START_MODULE = "call_start_Modular";
    public static final String SENSOR_BURY_POINT_CALL_PERSON_NUMBER = "call_number";
    public static final String SENSOR_BURY_POINT_CALL_OBJECT_TYPE = "call_object_type";
    /**
     * Same text as SENSOR_BURY_POINT_MULTI_CS_CALL_Result; the caller and callee results use their
     * own keys, call_result and cc_call_result.
     */
    public static final String SENSOR_BURY_POINT_CALL_RESULT = "callresult";
    public static final String SENSOR_BURY_POINT_CALL_START_ENTRY = "call_start_entry";
    public static final String SENSOR_BURY_POINT_CALL_CALLED_RESULT = "cc_call_result";
    public static final String SENSOR_BURY_POINT_CALL_CALLER_RESULT = "call_result";
    public static final String SENSOR_BURY_POINT_CALL_CALL_DURATION = "call_duration";
    public static final String SENSOR_BURY_POINT_CALLED_NUMBER_TYPE = "called_number_type";
    public static final String SENSOR_BURY_POINT_CALL_CONTACT = "callcontact";
    public static final String SENSOR_BURY_POINT_CALL_IS_CALLER = "is_caller";
    public static final String SENSOR_BURY_POINT_CALL_IS_FIRST_TIME = "is_first_time";


    //拨号加入会话时用到的属性
    public static final String SENSOR_BURY_POINT_MULTI_CS_CALL_Manage = "callmanage";
    public static final String SENSOR_BURY_POINT_MULTI_CS_CALL_Result = "callresult";
    public static final String SENSOR_BURY_POINT_MULTI_CS_CALL_MANAGE_TYPE = "call_manage_type";
    public static final String SENSOR_BURY_POINT_MULTI_CS_CALL_START_CALL = "startcall";
    /**
     * cm_call_result is distinct from callresult, so this multi-party result does not collide with
     * the generic result key.
     */
    public static final String SENSOR_BURY_POINT_MULTI_CS_CALL_RESULT = "cm_call_result";

    //拨号方式
    public static final String SENSOR_BURY_POINT_DAIL_COUNT = "dail_count";
    public static final String SENSOR_BURY_POINT_DAIL_WAY = "dail_way";
    public static final String SENSOR_BURY_POINT_CALL_TYPE_KEYPAD = "call_type";     //拨打电话时区分语音和视频的

    /**
     * Codes here are derived from Call_ACTIVITY, so moving that base shifts every code in this
     * class with it.
     */
    public static class ActivityType {
        /**
         * 拨打电话
         */
        public static final int Dialog_Activity = Call_ACTIVITY + 1;

    }

    public static class DialogActivityConst {
        /**
         * Shares its text call_number with SENSOR_BURY_POINT_CALL_PERSON_NUMBER.
         */
        public static final String KEY_CALL_NUMBER = "call_number";
    }
}
