/*
 * Defines shared compile-time constants: int action codes and String keys, all public static
 * final, with no methods and no mutable state. The int codes fall into numeric ranges that do not
 * follow declaration order, such as 2 to 28, 48 to 216, 217 to 308, 1001 to 1004, 2000 to 2009,
 * 3000 to 3010 and a few eight-digit values. Most String keys hold their constant's own name as
 * text, but many use lower-case or other text. Java inlines constant variables into every class
 * that reads them, so changing a value only takes effect in callers that are recompiled.
 */
package com.ixvono.business.logic.common;

/**
 * Every member is static, so callers read values through the class name, and an instance carries
 * no data of its own.
 */
public class LogicActions {

    /**
     * 20 and 21 form a pair; the next three ints jump to 305 to 307, so numeric neighbours are not
     * found by reading in order.
     */
    public final static int ACTION_SCREEN_ON = 20;

    public final static int ACTION_SCREEN_OFF = 21;
    
    /**
     * 305, 306 and 307 are consecutive, and PUSH_GEOLOCATION_INFO_TO_CHATBOT continues the run at
     * 308 after the three String keys.
     */
    public final static int ACTION_QUERY_CHATBOT_LST_INFO = 305;

    public final static int ACTION_QUERY_CHATBOT_DETAIL_INFO = 306;
    
    
    public final static int ACTION_SEND_CHATBOT_MSG = 307;
    
    
    /**
     * A key's text is compared exactly and case-sensitively, so COMMAND_ID and COMMAND_KEY further
     * down are two separate keys even though both name a command.
     */
    public final static String COMMAND_ID = "COMMAND_ID";

    public static final String DATABASE_ID = "DATABASE_ID";

    public static final String SUB_CARD_DATABASE_ID = "SUB_CARD_DATABASE_ID";

    
    public static final int PUSH_GEOLOCATION_INFO_TO_CHATBOT = 308;
    
    /**
     * Although it spans two lines, this is one constant, 279; together with
     * FILE_TRANSFER_WITH_DETAIL_ACTION at 278 and the FAIL code at 280 it makes three consecutive
     * numbers.
     */
    public static final int GROUP_CHAT_FILE_TRANSFTER_WITH_DETAIL_ACTION
            = 279;
    
    public static final int GROUP_CHAT_FILE_TRANSFTER_WITH_DETAIL_FAIL = 280;
    public static final int FILE_TRANSFER_WITH_DETAIL_ACTION = 278;
    
    /**
     * The stored text repeats the name letter for letter, so any code that matches on the literal
     * must use this exact spelling; referring to the constant avoids a mismatch.
     */
    public static final String DELETE_DELAY_TIEM = "DELETE_DELAY_TIEM";
    public static final String IS_CARD_MEDIA = "IS_CARD_MEDIA";
    public static final String IS_BE_MUTE = "IS_BE_MUTE";
    
    /**
     * Unlike the upper-case keys around it, the value is lower-case and prefixed with "action_",
     * so it does not equal the constant's name; compare against the constant.
     */
    public static final String ACTION_FILE_RECVING = "action_file_recving";
    
    public static final String ACTION_FILE_RECV_DONE = "action_file_recv_done";
    
    /**
     * Its text is "fileTransferId", while FILE_TRANSFER_ID further down holds "FILE_TRANSFER_ID";
     * a value stored under one is not found under the other.
     */
    public static final String KEY_FILE_TRANSFER_ID = "fileTransferId";
    
    public static final String FILE_TRANSFER_ORDER_ITEM_LIST = "FILE_TRANSFER_ORDER_ITEM_LIST";
    
    public static final String FILE_TRANSFER_ORDER_ITEM = "FILE_TRANSFER_ORDER_ITEM";
    
    public static final String FILE_TRANSFER_LAST_ITEM = "FILE_TRANSFER_LAST_ITEM";

    /**
     * Several similar keys exist, namely "stat_code", "CALL_STATE_CODE", "query_state_code" and
     * "multiparty_state_code", and each is a distinct string from this one.
     */
    public static final String STATE_CODE = "STATE_CODE";

    /**
     * 48 to 59 are all in use: 49 is MESSAGE_GET_DRAFT and 57 to 59 are the MESSAGE_UPDATE codes
     * declared further down, so a new message code needs a number outside this run.
     */
    public static final int MESSAGE_DELETE = 48;

    public static final int MESSAGE_INSERT = 50;

    public static final int MESSAGE_INSERT_SMS = 51;

    public static final int MESSAGE_DELTE_ALL_BURN_MSG = 52;

    public static final int MESSAGE_DELETE_BY_ID_AND_BOX_TYPE = 53;

    public static final int MESSAGE_DELETE_PLATFORM_BY_ID_AND_ADDRESS = 54;

    public static final int MESSAGE_UPDATE_READ_BY_ID = 55;

    public static final int MESSAGE_UPDATE_PLATFORM_READ_BY_ID = 56;

    /**
     * An eight-digit value well outside the small ranges; SYNC_GROUP_CHAT_GROUP_LIST_CHANGE_STATED
     * further down is 11111111, one less.
     */
    public final static int SYNC_GROUP_CHAT_GROUP_LIST_CHANGE_STOP = 11111112;

    /**
     * 25 through 47 form one unbroken run; 25 to 27 and 28 (CLINETUNAVAILABLE) are declared
     * elsewhere in the class.
     */
    public static final int MESSAGE_SEND_R_ACTION = 29;

    public static final int MESSAGE_SEND_D_ACTION = 30;

    public static final int MESSAGE_SEND_EXVCARD_ACTION = 31;

    /**
     * OK and FAIL for this send sit at 32 and 33, yet MESSAGE_SEND_EXVCARD_OTHER_PARTY_AGREE,
     * declared between them, is 301, so related codes cannot be found by range alone.
     */
    public static final int MESSAGE_SEND_EXVCARD_OK_CB = 32;
    
    public static final int MESSAGE_SEND_EXVCARD_OTHER_PARTY_AGREE = 301;

    public static final int MESSAGE_SEND_EXVCARD_FAIL_CB = 33;

    /**
     * 34 to 37 follow one pattern: a request code, then OK, FAIL and FAIL_OUT_QUOTA at +1, +2 and
     * +3.
     */
    public static final int MESSAGE_SEND_G_ACTION = 34;

    public static final int MESSAGE_SEND_G_OK_CB = 35;

    public static final int MESSAGE_SEND_G_FAIL_CB = 36;

    public static final int MESSAGE_SEND_G_FAIL_OUT_QUOTA_CB = 37;

    public static final int MESSAGE_SEND_BURNING_ACTION = 38;

    public static final int MESSAGE_SEND_C_ACTION = 39;

    public static final int MESSAGE_SEND_S_ACTION = 40;

    /**
     * 41, 42 and 43 repeat the request, OK, FAIL spacing of 34 to 36, with OK at +1 and FAIL at
     * +2.
     */
    public static final int MESSAGE_SEND_P_ACTION = 41;

    public static final int MESSAGE_SEND_P_OK_CB = 42;

    public static final int MESSAGE_SEND_P_FAIL_CB = 43;

    public static final int MESSAGE_SEND_VEMOTION_ACTION = 44;

    public static final int MESSAGE_SEND_VCARD_ACTION = 45;

    /**
     * 46 and 47 form a join and clear pair; 48 begins the MESSAGE_DELETE run declared near the
     * top.
     */
    public static final int MESSAGE_BURNAR_JOIN_LOOP = 46;

    public static final int MESSAGE_BURNAR_CLEAR_LOOP = 47;

    public static final int MESSAGE_GET_DRAFT = 49;

    /**
     * Distinct from FILE_TOTAL_SIZE and from FILE_RECV_SIZE; a size stored under one of these keys
     * cannot be read under another, and the text must match exactly as written.
     */
    public static final String FILE_FETHC_TOTAL_SIZE = "FILE_FETHC_TOTAL_SIZE";

    public static final String FILE_FETHC_RECV_SIZE = "FILE_FETHC_RECV_SIZE";

    /**
     * This sits inside the 217 to 246 block used by the call codes; check that block for an unused
     * number before adding a new one.
     */
    public static final int RCS_JOIN_AGAIN_MULTI_VIDEO_CALL_ACTION = 240;

    /**
     * "user_name" is separate from KEY_LOGIN_USERNAME, which holds "loginUserName".
     */
    public static final String USER_NAME = "user_name";

    public static final String VIDEO = "video";

    public static final String MEMBERS_NAME = "MEMBERS_NAME";

    public static final String MEMBERS_PHON = "MEMBERS_PHON";

    /**
     * A String key, unrelated in type to the int RCS_CALL_SESS_HAS_VIDEO_ACTION (230), even though
     * the names are close.
     */
    public static final String IS_SESS_HAS_VIDEO = "is_sess_has_video";

    /**
     * Its background variant, MESSAGE_SEND_SUPER_SMS_ACTION_BG, is 303, so the two are not
     * adjacent.
     */
    public static final int MESSAGE_SEND_SUPER_SMS_ACTION = 27;
    
    public static final int MESSAGE_SEND_SUPER_SMS_ACTION_BG = 303;
    
    public static final int MESSAGE_GROUP_MASS = 290;
    
    /**
     * 304 falls between 303 and 305, linking the super-SMS background code to the 305 to 308 run
     * at the top.
     */
    public static final int  DEFAULT_DATA_SIM_CHANGE_ACTION = 304;
    
    public static final int GROUP_KIKED_OUT_GOROUP = 288;

    public static final int GROUP_BE_FOYRCED_DISSOLUTION = 287;

    public static final int GROUP_ACCEDEGROUP_BUT_GROUPDISSOLUTION = 289;

    /**
     * Apply and join each take three numbers in the order request, FAIL, OK (291 to 293, 294 to
     * 296), then OUT at 297; 298 is not used in this class, and MEMBERS_ADD and MEMBERS_DEL take
     * 299 and 300.
     */
    public static final int FACE_TO_FACE_GROUPBUILD_APPLY = 291;

    public static final int FACE_TO_FACE_GROUPBUILD_APPLY_FAIL = 292;

    public static final int FACE_TO_FACE_GROUPBUILD_APPLY_OK = 293;

    public static final int FACE_TO_FACE_GROUPBUILD_JOIN = 294;

    public static final int FACE_TO_FACE_GROUPBUILD_JOIN_FAIL = 295;

    public static final int FACE_TO_FACE_GROUPBUILD_JOIN_OK = 296;

    public static final int FACE_TO_FACE_GROUPBUILD_OUT = 297;

    public static final int FACE_TO_FACE_GROUPBUILD_MEMBERS_ADD = 299;

    public static final int FACE_TO_FACE_GROUPBUILD_MEMBERS_DEL = 300;

    public static final int GROUP_MEMBER_INFO_CHANGE = 302;

    public static final String GROUP_MEMBER_LIST = "GROUP_MEMBER_LIST";

    /**
     * Named EXCHG here but EXCHANG in its three neighbours; the four codes run 282 (interface
     * FAIL), 283 (interface OK), 284 (FAIL), 285 (OK), so references must use each name exactly as
     * written.
     */
    public static final int CARD_FILE_AGREE_EXCHG_SENG_OK = 285;
    
    public static final int CARD_FILE_AGREE_EXCHANG_SENG_FAIL = 284;
    
    public static final int CARD_FILE_AGREE_EXCHANG_SENG_VIST_INTERFACE_FAIL = 282;
    
    public static final int CARD_FILE_AGREE_EXCHANG_SENG_VIST_INTERFACE_OK = 283;

    public static final int REVOKE_AUDIO_MESSAGE = 281;

    public static final int AGREE_GROUP_INVITATION_SENG_FAIL = 286;

    /**
     * The value carries an "RCS_" prefix the constant's name lacks, so the text and the name
     * differ.
     */
    public static final String ACTION_MAINUI_BACKGROUND = "RCS_MAINUI_BACKGROUND";

    public static final String ACTION_MAINUI_FOREGROUND = "RCS_MAINUI_FOREGROUND";

    /**
     * The four codes 1001 to 1004 are declared out of order: LOGIN_STATE_ACTION 1001,
     * DM_FAIL_ACTION 1002, AUTH_FAIL_ACTION 1003, SIM_ERROR_ACTION 1004.
     */
    public static final int AUTH_FAIL_ACTION = 1003;

    public static final int DM_FAIL_ACTION = 1002;

    public static final int SIM_ERROR_ACTION = 1004;

    public static final int LOGOUT_ACTION = 7;

    public static final int RELOGIN_ACTION = 8;

    /**
     * Every number from 2 to 28 is used somewhere in this class while 1 is not, so a new small
     * code cannot take a value in 2 to 28 without sharing it.
     */
    public static final int SERVICE_DISCONNECTED_ACTIOIN = 2;

    public static final int CLINETUNAVAILABLE = 28;

    public static final int LOGIN_STATE_ACTION = 1001;

    public static final int RCSCAP_QUERY_ACTION = 3;

    /**
     * 11 to 14 follow request, detail, OK_CB, FAILED_CB; 15 is GROUP_CHAT_CLEAR, declared later.
     */
    public static final int SYNC_GROUP_CHAT = 11;

    public static final int SYNC_GROUP_CHAT_DETAIL = 12;

    public static final int SYNC_GROUP_CHAT_OK_CB = 13;

    public static final int SYNC_GROUP_CHAT_FAILED_CB = 14;

    public static final int SYS_LOGIN_STATE = 10;

    public static final int CLEAR_MSG_BY_FETION = 23;

    public static final String CLEAN_CACHE = "CLEAN_CACHE";

    public static final int MESSAGE_UPDATE_SEEN_BY_ID = 57;

    public static final int MESSAGE_UPDATE_ERROR_COEE_BY_ID = 58;

    public static final int MESSAGE_UPDATE_ANIM_ID = 59;

    public static final String FILE_RECV_SIZE = "FILE_RECV_SIZE";


    /**
     * 3, 4 and 5 are the capability query, add-callback and remove-callback codes, declared apart
     * from each other.
     */
    public static final int RCSCAP_ADD_CALLBACK_ACTION = 4;

    public static final String SPAM_TYPE = "SPAM_TYPE";

    /**
     * These keys are separate from the GELOCATION_* keys further down; "LATITUDE" and
     * "GELOCATION_DLATITUDE" do not refer to the same entry.
     */
    public static final String LOCATION = "LOCATION";

    public static final String LATITUDE = "LATITUDE";

    public static final int RCSCAP_REMOVE_CALLBACK_ACTION = 5;

    public static final int LOGIN_ACTION = 6;

    /**
     * The double underscore is part of the name and must be typed as is; 237 sits next to
     * RCS_SESS__MULTI_CALL_CHANGE_STATE_ACTION at 236.
     */
    public static final int RCS_SESS__MULTI_CALL_CURRENT_PORTRAIT_ACTION = 237;

    public static final int MESSAGE_SEND_ACTION = 25;

    public static final int MESSAGE_SEND_ACTION_NO_INSERT = 26;

    public static final String CHATBOT_ADDRESS ="CHATBOT_ADDRESS";

    public static final String CHATBOT_ETAG ="CHATBOT_ETAG";

    public static final String CHAT_TYPE ="CHAT_TYPE";

    public static final String CONV_ID = "CONV_ID";

    public static final String BANNER_CODE = "BANNER_CODE";

    /**
     * Lower-case text, so it does not match its upper-case name.
     */
    public static final String DWALERTTYPE = "dwalerttype";

    public static final int RE_SEND_ACTION = 24;

    /**
     * 247 to 252 and 255 to 308 are all in use except 298, and 253 and 254 are free, so check this
     * area before assigning a new number.
     */
    public static final int GROUP_CREATION_SUCCESS_ACTION = 271;

    public static final int GROUP_CREATION_ACTIVATION_ACTION = 272;

    public static final int RECR_RESUME_GEOLOCATION_INFO = 273;


    public static final int RECR_RESUME_GROUP_GEOLOCATION_INFO = 274;

    public static final int RCS_ONLINE_ADDR_UPLOAD_CONTACT = 251;

    public static final int RCS_ONLINE_ADDR_UPLOAD_CONTACT_LIST = 252;

    public static final int ENABLE_FETION_ASSISTANT_ACTION = 22;

    public static final String FETION_ASSISTANT_STATE = "FETION_ASSISTANT_STATE";


    public static final int MESSAGE_GROUP_SMS = 275;

    public static final int GROUP_HAS_READ_MSG = 276;

    public static final int GROUP_REQUEST_ENTRY_GROUP = 277;

    /**
     * The file-transfer codes use 151, 153 and 155 to 165, leaving 152 and 154 unassigned; 150 is
     * GROUP_CHAT_UPDATE.
     */
    public static final int FILE_TRANSFER_SYSTEM_ACTION = 153;

    public static final int FILE_TRANSFER_THUMB_ACTION = 155;

    /**
     * 247 to 250 are declared out of order here: 249, 250, 247, 248.
     */
    public static final int RCS_PUBLIC_ACCOUNT_PUSH_GEOLOCATION_INFO = 249;

    public static final int RCS_PUBLIC_ACCOUNT_FILE_TRANSFER_ACTION = 250;

    public static final int RCS_PUBLIC_ACCOUNT_FILE_TRANSFER_THUMB_ACTION = 247;

    public static final int RCS_PUBLIC_ACCOUNT_FILE_TRANSFER_THUMB_BY_PHOTO_ACTION = 248;

    public static final int CS_CALL_INCOMING_ACTION = 221;

    public static final int CS_CALL_OUTGOING_ACTION = 222;

    public static final int RCS_CALL_CALLBACK_INCOMING_ACTION = 232;

    public static final int RCS_CALL_CALLBACK_TERMED_ACTION = 241;

    /**
     * 217 begins the call block; 218 is GROUP_CHAT_BECOME_CHAIRMAN_SUCCESS_CB, declared near the
     * end, and 219 and 220 are unused before 221.
     */
    public static final int RCS_CALL_ACTION = 217;

    public static final int RCS_MULTI_VIDEO_CALL_ACTION = 239;

    public static final int RCS_JOIN_VIDEO_MEETING_ACTION = 238;

    public static final int SET_OUTGOING_CALL = 223;

    public static final int RCS_CALL_SESS_HAS_VIDEO_ACTION = 230;

    public static final int RCS_CALL_SET_MIC_MUTE_ACTION = 231;

    /**
     * 16 to 19 are declared in descending order, with 19 first and 16 last.
     */
    public static final int GLOBAL_QUERYCAP_CALLBACK = 19;

    public static final int GLOBAL_INITCAll_CALLBACK = 18;

    public static final int GLOBAL_INITGEOLOCATION_CALLBACK = 17;

    public static final int GLOBAL_INITMESSAGE_CALLBACK = 16;

    /**
     * 224 and 225 are declared with the higher number first; 226 to 229 then run upward.
     */
    public static final int CALL_HOLD = 225;

    public static final int CALL_TERMED = 224;

    public static final int START_VIDEO_ACTION = 226;

    public static final int STOP_VIDEO_ACTION = 227;

    public static final int CALL_SESS_UPDATE = 228;

    public static final int SESS_HAS_AUDIO = 229;

    /**
     * From here down to RCS_CALL_SESS_ANSWER_ACTION the values descend from 246 to 233; 241, 238
     * and 237 are declared elsewhere.
     */
    public static final int RCS_CALL_SESS_GET_VIDEO_STAT_ACTION = 246;

    public static final int RCS_CALL_SESS_GET_AUDIO_STAT_ACTION = 245;

    public static final int RCS_CALL_SEND_FILE_ACTION = 244;

    public static final int RCS_CALL_SEND_MESSAGE_ACTION = 243;

    public static final int RCS_CALL_CALLBACK_TALKING_ACTION = 242;

    public static final int RCS_CALL_CALLBACK_ALERTED_ACTION = 240;

    public static final int RCS_CALL_CALLBACK_OUTGING_ACTION = 239;

    public static final int RCS_SESS__MULTI_CALL_CHANGE_STATE_ACTION = 236;

    public static final int RCS_SESS_MISS_CALL_CLEAN_ACTION = 235;

    public static final int RCS_SESS_CALL_CHANGE_STATE_ACTION = 234;

    public static final int RCS_CALL_SESS_ANSWER_ACTION = 233;

    public static final int PASSWORD_INVALID_ACTION = 9;

    /**
     * Multiparty requests fill 2000 to 2009 with no gap, though not declared in numeric order;
     * 2009 is the join request.
     */
    public static final int MULTIPARTY_START_CALL_ACTION = 2000;

    public static final int MULTIPARTY_JOIN_ACTION = 2009;

    public static final int MULTIPARTY_REINVITE_PARTICIPATN_ACTION = 2008;

    public static final int MULTIPARTY_DECLIND_CALL_ACTION = 2007;

    public static final int MULTIPARTY_INVITE_PARTICIPANT_ACTION = 2001;

    public static final int MULTIPARTY_KICK_PARTICIPANT_ACTION = 2002;

    public static final int MULTIPARTY_MUTE_ACTION = 2003;

    public static final int MULTIPARTY_UNMUTE_ACTION = 2004;

    public static final int MULTIPARTY_END_CALL_ACTION = 2005;

    /**
     * Multiparty callbacks fill 3000 to 3010; this start-failure code is the highest at 3010, and
     * the others are declared below from 3007 downward.
     */
    public static final int MULTIPARTY_START_FAIL_CB = 3010;

    public static final int MULTIPARTY_STOP_AUDIO_ACTION = 2006;

    /**
     * The multiparty keys are lower-case and prefixed "multiparty_", so none of them equals its
     * constant's name.
     */
    public static final String MULTIPARTY_PARTICIPANT_NUMBERS = "multiparty_participant_numbers";

    public static final String MULTIPARTY_URI = "multiparty_uri";

    public static final String MULTIPARTY_TYPE = "multiparty_type";

    public static final String MULTIPARTY_STATE_CODE = "multiparty_state_code";

    /**
     * A separate key from MULTIPARTY_STATE_CODE, since the values differ by the "_list" suffix.
     */
    public static final String MULTIPARTY_STATE_CODE_LIST = "multiparty_state_code_list";

    public static final String MULTIPARTY_PARTICIPANT_NAMES = "multiparty_participant_names";

    public static final String MULTIPARTY_PARTICIPANT_ISHIDENUM = "multiparty_participant_ishidenum";

    public static final String MULTIPARTY_INVITE_PARTICIPANT_NUMBERS = "multiparty_invite_participant_numbers";

    public static final String MULTIPARTY_CONFERENCE_ID = "multiparty_conference_id";

    public static final String MULTIPARTY_JOIN_AGAIN_CONF_ID = "multiparty_join_again_conf_id";

    public static final int MULTIPARTY_KICK_FAIL_CB = 3007;

    public static final int MULTIPARTY_KICK_ACCEPTED_CB = 3006;

    public static final String MULTIPARTY_GROUP_ID = "multiparty_group_id";

    public static final int MULTIPARTY_INVITE_FAIL_CB = 3005;

    public static final int MULTIPARTY_INVITE_ACCEPTED_CB = 3004;

    public static final int MULTIPARTY_DISCONNECTED_CB = 3003;

    public static final int MULTIPARTY_CONNECTED_CB = 3002;

    public static final int MULTIPARTY_ALERT_CB = 3001;

    public static final int MULTIPARTY_OUTGOING_CB = 3000;

    public static final int MULTIPARTY_PARTIPANT_UPDATE_CB = 3008;

    public static final int MULTIPARTY_NET_STATE_CHANGE_CB = 3009;

    public static final String MULTIPARTY_FULL_NOTIFY = "multiparty_full_notify";

    public static final String MULTIPARTY_PARTIPANT_LIST_ID = "multiparty_partipant_list_id";

    public static final int GROUP_CHAT_CLEAR = 15;

    public static final String REASON = "reason";

    public static final String GROUP_CHAT_IDENTIFY = "GROUP_CHAT_IDENTIFY";

    public static final int GROUP_CHAT_UPDATE = 150;

    public static final String GROUP_CHAT_UNREAD_COUNT = "GROUP_CHAT_UNREAD_COUNT";

    public static final String GROUP_CHAT_URI = "GROUP_CHAT_URI";

    public static final String GROUP_CHAT_DATA_ID = "GROUP_CHAT_DATA_ID";

    public static final String GROUP_CHAT_ID = "GROUP_CHAT_ID";

    public static final String GROUP_CHAT_TEXT_SIZE = "GROUP_CHAT_TEXT_SIZE";

    public static final String FILE_THUMB_PATH = "FILE_THUMB_PATH";

    public static final String FILE_NAME = "FILE_NAME";

    /**
     * The session keys are lower-case, and some drop the SESS prefix in their text, for example
     * SESS_CALL_STATE holds "call_state".
     */
    public static final String SESS_ID = "sess_id";

    public static final String SESS_CALL_STATE = "call_state";

    public static final String SESS_ANSWER_RESULT = "sess_answer_result";

    public static final String STAT_CODE = "stat_code";

    public static final String SESS_CALL_STATE_NUMBER = "call_state_number";

    public static final String SESS_STATISTICS = "sess_statistics";

    /**
     * Unlike its lower-case neighbours, this value is upper-case and equals the name.
     */
    public static final String SESS_COOKIE = "SESS_COOKIE";

    /**
     * The value keeps only "portrait_number", so the text does not reveal the SESS_MULTI_CALL
     * prefix.
     */
    public static final String SESS_MULTI_CALL_PORTRAIT_NUMBER = "portrait_number";

    public static final String SESS_MULTI_CALL_CHAIRMAN_NUMBER = "chairman_number";

    public static final String CARS_EXCHANGE_CARDCONTEENTSTRING = "CARS_EXCHANGE_CARDCONTEENTSTRING";

    public static final String GROUP_CHAT_DISPLAY_NAME = "GROUP_CHAT_DISPLAY_NAME";

    public static final String GROUP_CHAT_ACCPTED = "GROUP_CHAT_ACCPTED";

    public static final String GROUP_CHAT_CHAIR_MAN = "GROUP_CHAT_CHAIR_MAN";

    public static final String GROUP_CHAT_REJECTED = "GROUP_CHAT_REJECTED";

    public static final String GROUP_CHAT_CANCELED = "GROUP_CHAT_CANCELED";

    public static final String GROUP_CHAT_RELEASEED = "GROUP_CHAT_RELEASEED";

    /**
     * The stored text reads "GROPU_CHAT_SUBJECT", not the name; readers and writers agree only if
     * both use this constant, and changing the text changes the key.
     */
    public static final String GROUP_CHAT_SUBJECT = "GROPU_CHAT_SUBJECT";

    /**
     * As with GROUP_CHAT_SUBJECT, the text begins "GROPU_", and it is distinct from
     * PARTICIPANT_LIST further down.
     */
    public static final String GROUP_CHAT_PARTICIPANT_LIST = "GROPU_CHAT_PARTICIPANT_LIST";

    public static final String GROUP_CHAT_EXT_NOTIFY = "GROUP_CHAT_EXT_NOTIFY";

    public static final String GROUP_CHAT_SESSIDENTITY = "GROUP_CHAT_SESSIDENTITY";

    public static final String GROUP_CHAT_ERROR_CODE = "GROUP_CHAT_ERROR_CODE";

    /**
     * These six values are short lower-case words; matching is exact, so "sendfile" does not equal
     * "SENDFILE".
     */
    public static final String NOTIFICATION_GOTO_SEND_FILE_ACTION = "sendfile";

    public static final String NOTIFICATION_GOTO_SEND_SMS_ACTION = "sendsms";

    public static final String NOTIFICATION_GOTO_TERM_CALL_ACTION = "termcall";

    public static final String NOTIFICATION_GOTO_CAll_BACK_ACTION = "callback";

    public static final String NOTIFICATION_ClEAN_MISSED_CALLRECORDS_ACTION = "cleanmissedcallrecords";

    public static final String NOTIFICATION_GOTO_CALLRECORDS_ACTION = "gotocallrecords";

    public static final String CONTACT = "contact";

    public static final String COMMAND_KEY = "COMMAND_KEY";

    /**
     * "messageId" differs from IMDN_MESSAG_ID and MESSAGE_WITHDRAW_REVOKE_ID, so each names a
     * separate entry.
     */
    public static final String KEY_MESSAGE_ID = "messageId";

    public static final String KEY_LOGIN_CACHE_LOGIN = "cache_login";

    public static final String KEY_LOGIN_STATE_CODE = "loginStateCode";

    public static final String KEY_LOGIN_TOKEN = "token";

    public static final String KEY_LOGIN_ACCOUNT = "account";

    public static final String KEY_LOGIN_IMSI = "imsi";

    public static final String KEY_LOGIN_IMEI = "imei";

    public static final String KEY_LOGIN_PASSWORD = "password";

    /**
     * The value is "loginKickedOffline", and the digits in the name do not appear in it.
     */
    public static final String KEY_LOGIN_OFF_57616 = "loginKickedOffline";

    /**
     * "action" and "messageAction" are separate keys.
     */
    public static final String KEY_ACTION = "action";

    public static final String KEY_MESSAGE_ACTION = "messageAction";

    public static final String CONTACT_ID = "contact_id";

    public static final String KEY_LOGIN_STATE = "loginState";

    public static final String KEY_LOGIN_USERNAME = "loginUserName";

    public static final String KEY_AUTH_FAIL_CODE = "authFailCode";

    public static final String KEY_DM_FAIL_CODE = "dmFailCode";

    public static final String KEY_SIM_ERROR_CODE = "simErrorCode";

    public static final String KEY_QUERYCAP_CAP = "capability";

    public static final String KEY_QUERYCAP_ERCODE = "errorcode";

    public static final String KEY_QUERYCAP_USERNUM = "usernum";

    public static final String KEY_QUERY_DATA = "query_data";

    public static final String KEY_QUERY_RESULT = "query_result";

    public static final String KEY_QUERY_STATE_CODE = "query_state_code";

    public static final String CALL_STATE_CODE = "CALL_STATE_CODE";

    public static final String KEY_WORD = "KEY_WORD";

    public static final String GROUP_CHAT_SESSION_ID = "GROUP_CHAT_SESSION_ID";

    /**
     * The repeated-digit values 11111111, 22222222 and 33333333 all fit in an int, whose maximum
     * is 2147483647.
     */
    public static final int OPEN_RECEIPT = 11111111;

    public static final int CLOSE_RECEIPT = 22222222;

    public static final int RECEIPT_STATUS = 33333333;

    /**
     * Group-chat codes fill 60 to 150 with no gap; 62 to 66 pair with the rejoin callbacks at 134
     * to 138.
     */
    public static final int GROUP_CHAT_ERROR = 61;

    public static final int GROUP_CHAT_ERROR_EXPELLED = 62;

    public static final int GROUP_CHAT_ERROR_NO = 63;

    public static final int GROUP_CHAT_ERROR_GONE = 64;

    public static final int GROUP_CHAT_ERROR_NETWORK = 65;

    public static final int GROUP_CHAT_ERROR_OTHER = 66;

    public static final int GROUP_CHAT_ACCEPT_INVITE = 67;

    public static final int GROUP_CHAT_ACCEPT_INVITE_FAIL = 68;

    public static final int GROUP_CHAT_REJECT_INVITE = 69;

    public static final int GROUP_CHAT_REJECT_INVITE_OK = 70;

    /**
     * 60 is declared after the 61 to 71 codes but is the lowest group-chat number.
     */
    public static final int GROUP_CHAT_REJOING = 60;

    public static final int GROUP_CHAT_REJECT_INVITE_FAIL = 71;

    /**
     * Leave uses five numbers: request 72, OK 73, FAIL 74, OK_CB 75, FAIL_CB 76; dissolve repeats
     * the same shape at 77 to 81.
     */
    public static final int GROUP_CHAT_LEAVE = 72;

    public static final int GROUP_CHAT_LEAVE_OK = 73;

    public static final int GROUP_CHAT_LEAVE_FAIL = 74;

    public static final int GROUP_CHAT_LEAVE_OK_CB = 75;

    public static final int GROUP_CHAT_LEAVE_FAIL_CB = 76;

    public static final int GROUP_CHAT_DISSOLVE = 77;

    public static final int GROUP_CHAT_DISSOLVE_OK = 78;

    public static final int GROUP_CHAT_DISSOLVE_FAIL = 79;

    public static final int GROUP_CHAT_DISSOLVE_OK_CB = 80;

    public static final int GROUP_CHAT_DISSOLVE_FAIL_CB = 81;

    public static final int GROUP_CHAT_ESTABLISH_MESSAGE_SESSION = 82;

    public static final int GROUP_CHAT_ESTABLISH_MESSAGE_SESSION_OK = 83;

    public static final int GROUP_CHAT_ESTABLISH_MESSAGE_SESSION_FAIL = 84;

    /**
     * Subject, card and chairman requests are 85, 87 and 89, with FAIL at +1; their success and
     * fail callbacks sit far away at 143/144, 145/146 and 147/148.
     */
    public static final int GROUP_CHAT_MODIFY_SUBJECT = 85;

    public static final int GROUP_CHAT_MODIFY_SUBJECT_FAIL = 86;

    public static final int GROUP_CHAT_MODIFY_SUBJECT_FAIL_CB = 144;

    public static final int GROUP_CHAT_MODIFY_CARD = 87;

    public static final int GROUP_CHAT_MODIFY_CARD_FAIL = 88;

    public static final int GROUP_CHAT_MODIFY_CARD_FAIL_CB = 146;

    public static final int GROUP_CHAT_MODIFY_CHAIRMAN = 89;

    public static final int GROUP_CHAT_MODIFY_CHAIRMAN_FIAL = 90;

    public static final int GROUP_CHAT_MODIFY_SUBJECT_SUCCESS_CB = 143;

    public static final int GROUP_CHAT_MODIFY_CARD_SUCCESS_CB = 145;

    public static final int GROUP_CHAT_ACCEPT_CHAIRMAN = 91;

    public static final int GROUP_CHAT_ACCEPT_CHAIRMAN_FAIL = 92;

    public static final int GROUP_CHAT_REJECT_CHAIRMAN = 93;

    public static final int GROUP_CHAT_REJECT_CHAIRMAN_FAIL = 94;

    /**
     * The expelling codes 99 to 101 have callbacks at 126 (OK) and 127 (FAIL).
     */
    public static final int GROUP_CHAT_EXPELLING_PARTICIPANT = 99;

    public static final int GROUP_CHAT_EXPELLING_PARTICIPANT_U = 100;

    public static final int GROUP_CHAT_EXPELLING_PARTICIPANT_OK_CB = 126;

    public static final int GROUP_CHAT_EXPELLING_PARTICIPANT_FAIL = 101;

    public static final int GROUP_CHAT_EXPELLING_PARTICIPANT_FAIL_CB = 127;

    /**
     * Add-participant uses 95 to 98, and its callbacks are OK_CB 124 and FAIL_CB 125, so OK is the
     * lower number, as with expelling.
     */
    public static final int GROUP_CHAT_ADD_PARTICIPANT = 95;

    public static final int GROUP_CHAT_ADD_PARTICIPANT_FAIL = 96;

    public static final int GROUP_CHAT_ADD_PARTICIPANT_LIST = 97;

    public static final int GROUP_CHAT_ADD_PARTICIPANT_LIST_FAIL = 98;

    public static final int GROUP_CHAT_ADD_PARTICIPANT_FAIL_CB = 125;

    public static final int GROUP_CHAT_ADD_PARTICIPANT_OK_CB = 124;

    public static final int GROUP_CHAT_FILE_TRANSFTER = 102;

    public static final int GROUP_CHAT_FILE_TRANSFTER_FAIL = 103;

    public static final int GROUP_CHAT_FILE_TRANSFTER_SYSTEM = 104;

    /**
     * From 105 to 114, each send code has its FAIL at +1: 105/106, 107/108, 109/110, 111/112 and
     * 113/114.
     */
    public static final int GROUP_CHAT_MESSAGE_SEND = 105;

    public static final int GROUP_CHAT_MESSAGE_SEND_FAIL = 106;

    public static final int GROUP_CHAT_MESSAGE_SEND_V = 107;

    public static final int GROUP_CHAT_MESSAGE_SEND_V_FAIL = 108;

    public static final int GROUP_CHAT_MESSAGE_SEND_BAG = 109;

    public static final int GROUP_CHAT_MESSAGE_SEND_BAG_FAIL = 110;

    public static final int GROUP_CHAT_MESSAGE_SEND_CARD = 111;

    public static final int GROUP_CHAT_MESSAGE_SEND_CARD_FAIL = 112;

    /**
     * One below this, FILE_CARS_EXCHANGE_CANCLER_GAREE is 267; the names differ only in their
     * prefix.
     */
    public static final int APPLY_CARS_EXCHANGE_CANCLER_GAREE = 268;

    public static final String IMDN_MESSAG_ID = "IMDN_MESSAG_ID";
    
    public static final int GROUP_CHAT_MESSAGE_SEND_C = 113;

    public static final int GROUP_CHAT_MESSAGE_SEND_C_FAIL = 114;
    public static final String PARTICIPANT_URI = "PARTICIPANT_URI";

    public static final int GROUP_CHAT_PUSH_GEOLOCATION_INFO = 115;

    public static final int GROUP_CHAT_PUSH_GEOLOCATION_INFO_FAIL = 116;

    /**
     * 117 to 123 follow a thumb-by-photo code, then thumb and resume-send and resume-receive with
     * FAIL at +1.
     */
    public static final int GROUP_CHAT_FILE_TRANSFER_THUMB_BY_PHONTO = 117;

    public static final int GROUP_CHAT_FILE_TRANSFER_THUMB = 118;

    public static final int GROUP_CHAT_FILE_TRANSFER_THUMB_FAIL = 119;

    public static final int GROUP_CHAT_FILE_TRANSFER_RESUME_SENDER = 120;

    public static final int GROUP_CHAT_FILE_TRANSFER_RESUME_SENDER_FAIL = 121;

    public static final int GROUP_CHAT_FILE_TRANSFER_RESUME_RECV = 122;

    public static final int GROUP_CHAT_FILE_TRANSFER_RESUME_RECV_FAIL = 123;
    
    public static final String MSG_STATUS = "MSG_STATUS";

    /**
     * 129 is declared before 128 (GROUP_CHAT_RELEASEED_CB), so the two are reversed against
     * numeric order.
     */
    public static final int GROUP_CHAT_ACCPTED_CB = 129;

    public static final int GROUP_CHAT_RELEASEED_CB = 128;

    public static final int GROUP_CHAT_REJOING_ACCPTED_CB = 130;

    public static final int GROUP_CHAT_REJOING_REJECTED_CB = 131;

    public static final int GROUP_CHAT_REJOING_CANCELED_CB = 132;

    public static final int GROUP_CHAT_REJOING_RELEASEED_CB = 133;

    /**
     * The rejoin-release callbacks 134 to 138 each sit 72 above the GROUP_CHAT_ERROR code with the
     * same suffix, for example 62 EXPELLED and 134, or 66 OTHER and 138.
     */
    public static final int GROUP_CHAT_REJOING_RELEASEED_EXPELLED_CB = 134;

    public static final int GROUP_CHAT_REJOING_RELEASEED_NO_CB = 135;

    public static final int GROUP_CHAT_REJOING_RELEASEED_GONE_CB = 136;

    public static final int GROUP_CHAT_REJOING_RELEASEED_NETWORK_CB = 137;

    public static final int GROUP_CHAT_REJOING_RELEASEED_OTHER_CB = 138;

    public static final int GROUP_CHAT_REJECTED_CB = 139;

    public static final int GROUP_CHAT_CANCELED_CB = 140;

    public static final int OFFLINE_MESSAGE_RECIVE_START_CB = 141;

    public static final int OFFLINE_MESSAGE_RECIVE_END_CB = 142;

    public static final int GROUP_CHAT_MODIFY_CHAIRMAN_SUCCESS_CB = 147;

    public static final int GROUP_CHAT_MODIFY_CHAIRMAN_FAIL_CB = 148;

    /**
     * The String "termed" is separate from the int CALL_TERMED (224).
     */
    public static final String TERMED = "termed";

    public static final int GROUP_CHAT_SUBJECT_CHANGED_CB = 149;

    public static final int FILE_TRANSFER_RESUME_SENDER = 158;

    public static final int FILE_TRANSFER_RESUME_RECV = 159;

    public static final int FILE_TRANSFER_ACTION = 151;

    /**
     * 160 to 165 run upward; 158 and 159 are the resume codes above, and 157 is
     * FILE_FETCH_VIA_MSRP, declared further down.
     */
    public static final int FILE_TRANSFER_HTTP_SEND = 160;

    public static final int FILE_TRANSFER_HTTP_RECV = 161;

    public static final int FILE_TRANSFER_HTTP_SEND_RESUME = 162;

    public static final int FILE_TRANSFER_HTTP_RECV_RESUME = 163;

    public static final int FILE_TRANSFER_HTTP_RELEASE = 164;

    public static final int FILE_TRANSFER_HTTP_SEND_QUEUE = 165;

    public static final String FILE_TRANSFER_SUBJECT = "FILE_TRANSFER_SUBJECT";

    public static final String FILE_TYPE = "FILE_TYPE";

    public static final String FILE_TOTAL_SIZE = "FILE_TOTAL_SIZE";

    public static final String FILE_URL = "FILE_URL";

    /**
     * FILE_RECORD_DURATION further down also holds "FILE_DURATION", so both constants read and
     * write the same entry.
     */
    public static final String FILE_DURATION = "FILE_DURATION";

    /**
     * Distinct from KEY_FILE_TRANSFER_ID, which holds "fileTransferId".
     */
    public static final String FILE_TRANSFER_ID = "FILE_TRANSFER_ID";

    public static final String FILE_TRANSFER_FILE_PATH = "FILE_TRANSFER_FILE_PATH";

    public static final String FILE_ADDRESS = "FILE_ADDRESS";

    public static final String FILE_LIST = "FILE_LIST";

    public static final int FILE_PATH_UPDATE = 172;

    public static final String USER_ID = "USER_ID";

    public static final String FILE_IS_ORIGINAL_PHOTO = "FILE_IS_ORIGINAL_PHOTO";

    /**
     * 172 to 184 are all taken by the file and geolocation codes, declared roughly in order except
     * 157, which sits apart from its FAIL code at 180.
     */
    public static final int FILE_REJECT = 173;

    public static final int FILE_CANCEL = 174;

    public static final int FILE_RELEASE = 175;

    public static final int FILE_RELEASE_CB = 176;

    public static final int FILE_RECONNECT_RELEASE = 177;

    public static final String FILE_RECONNECT_ACTION = "FILE_RECONNECT_ACTION";

    /**
     * An int code, not the String ACTION_FILE_RECVING ("action_file_recving"); one cannot be used
     * where the other is expected.
     */
    public static final int FILE_RECVING = 178;

    public static final int FILE_RECVING_ERROR = 179;

    public static final int FILE_FETCH_VIA_MSRP_FAIL = 180;

    public static final int FILE_RECV_DONE = 181;

    public static final int FILE_FETCH_VIA_MSRP = 157;

    public static final int FILE_SEND_AUDIO = 156;

    public static final int FILE_FETCH_DONE = 182;

    public static final int PUSH_GEOLOCATION_INFO = 183;

    public static final int PUSH_GEOLOCATION_U_INFO = 184;

    /**
     * There is no fixed offset between single and group variants: cash 263/264, date 260/259, OA
     * 258/257, enterprise share 262/261, so map each pair explicitly.
     */
    public static final int MESSAGE_SEND_CASH_R_ACTION = 263;

    public static final int GROUP_CHAT_MESSAGE_SEND_CASH_BAG = 264;

    public static final int MESSAGE_SEND_DATE_ACTIVITY_ACTION = 260;

    public static final int GROUP_CHAT_MESSAGE_SEND_DATE_ACTIVITY = 259;

    public static final int SIM_CHANGE_ACTION = 265;

    public static final int MESSAGE_SEND_OA_ACTION = 258;

    public static final int GROUP_CHAT_MESSAGE_SEND_OA_CARD = 257;

    public static final int GROUP_CHAT_MESSAGE_SEND_ENTERPRISE_SHARE = 261;

    public static final int MESSAGE_SEND_ENTERPRISE_SHARE_ACTION = 262;

    /**
     * The enterprise keys are lower-case words with no underscore, so none equals its constant's
     * name.
     */
    public static final String RCS_ENTERPRISE_TYPE = "enterprisetype";

    public static final String RCS_ENTERPRISE_NAME = "enterprisename";

    public static final String RCS_ENTERPRISE_LINK = "enterpriselink";

    public static final String RCS_ENTERPRISE_PATH = "enterprisepath";

    public static final int MESSAGE_SEND_SYNC_ACTION = 270;

    public static final int MESSAGE_SEND_TEMP_ACTION_NO_INSERT = 269;

    public static final int FILE_CARD_EXCHANGE_AGREE_ACTION = 266;

    public static final int FILE_CARS_EXCHANGE_CANCLER_GAREE = 267;

    /**
     * "GROUP_ID" and "GROUP_CHAT_ID" are separate keys.
     */
    public static final String GROUP_ID = "GROUP_ID";

    public static final String MESSAGE_BOX_TYPE = "message_box_type";

    /**
     * The backup and restore codes fill 185 to 213 with no gap; this one, 191, is declared first.
     */
    public static final int MS_BACKUP_APPEND = 191;

    public static final int MS_BACKUP_APPEND_FAIL = 192;

    public static final int MS_BACKUP_BEGIN = 185;

    public static final int MS_BACKUP_BEGIN_FAIL = 186;

    public static final int MS_BACKUP_END = 187;

    public static final int MS_BACKUP_END_FAIL = 188;

    public static final int MS_OBJ_CREATE = 189;

    public static final int MS_OBJ_CREATE_FAIL = 190;

    public static final int MS_RESTORE_BEGIN = 194;

    public static final int MS_RESTORE_BEGIN_FAIL = 195;

    public static final int MS_RESTORE_END = 196;

    public static final int MS_RESTORE_END_CB = 197;

    /**
     * From 198 to 213, even numbers are the OK results and odd numbers the FAILED ones, for
     * example 198/199 for create and 212/213 for logout.
     */
    public static final int MS_CREATE_OK_CB = 198;

    public static final int MS_CREATE_FAILED_CB = 199;

    public static final int MS_APPEND_OK_CB = 200;

    public static final int MS_APPEND_FAILED_CB = 201;

    public static final int MS_LIST_OK_CB = 202;

    public static final int MS_LIST_FAILED_CB = 203;

    public static final int MS_SELECT_OK_CB = 204;

    public static final int MS_SELECT_FAILED_CB = 205;

    public static final int MS_FETCH_OK_CB = 206;

    public static final int MS_FETCH_FAILED_CB = 207;

    public static final int MS_CLOSE_OK = 208;

    public static final int MS_CLOSE_FAILED = 209;

    public static final int MS_LOGIN_OK_CB = 210;

    public static final int MS_LOGIN_FAILED_CB = 211;

    public static final int MS_LOGOUT_OK_CB = 212;

    public static final int MS_LOGOUT_FAILED_CB = 213;

    public static final String MS_ITYPE = "MS_ITYPE";

    public static final int MS_DELETE = 193;

    /**
     * 214, 216 and 215 are declared out of numeric order.
     */
    public static final int NETWORK_ERROR_MSG = 214;

    public static final int NETWORK_ERROR_GROUPCHAT = 216;

    public static final int NETWORK_ERROR_PLATFORM_MSG = 215;

    /**
     * "TOKEN" and KEY_LOGIN_TOKEN's "token" differ in case, so they are separate keys.
     */
    public static final String TOKEN = "TOKEN";

    public static final String VERSION = "VERSION";

    /**
     * One below SYNC_GROUP_CHAT_GROUP_LIST_CHANGE_STOP, which is 11111112.
     */
    public final static int SYNC_GROUP_CHAT_GROUP_LIST_CHANGE_STATED = 11111111;

    /**
     * 218 fills the slot between RCS_CALL_ACTION (217) and 221.
     */
    public static final int GROUP_CHAT_BECOME_CHAIRMAN_SUCCESS_CB = 218;

    /**
     * Same text as FILE_DURATION, so the two names are interchangeable as keys.
     */
    public static final String FILE_RECORD_DURATION = "FILE_DURATION";
    
    public static final String HIDE_MSG = "HIDE_MSG";
    
    /**
     * The value drops the VIDEO_ prefix and holds "MEETING_CODE", and the next key likewise holds
     * "ACTIVE_JOIN".
     */
    public static final String VIDEO_MEETING_CODE = "MEETING_CODE";

    public static final String VIDEO_MEETING_ACTIVE_JOIN = "ACTIVE_JOIN";

    public static final String GELOCATION_DLONGITUDE = "GELOCATION_DLONGITUDE";

    public static final String GELOCATION_DLATITUDE = "GELOCATION_DLATITUDE";

    public static final String GELOCATION_PCLABEL = "GELOCATION_PCLABEL";

    public static final String GELOCATION_PCFREETEXT = "GELOCATION_PCFREETEXT";

    public static final String GELOCATION_FRADIUS = "GELOCATION_FRADIUS";

    public static final String PHONE_NUMBER = "PHONE_NUMBER";

    public static final String START_OFF_SET = "START_OFF_SET";

    public static final String STOP_OFF_SET = "STOP_OFF_SET";

    /**
     * A String key, unrelated in type to the int MESSAGE_UPDATE_ANIM_ID (59).
     */
    public static final String MESSAGE_ANIM_ID = "MESSAGE_ANIM_ID";

    public static final String SOURCEDATA = "SOURCEDATA";

    public static final String PARTICIPANT_LIST = "PARTICIPANT_LIST";

    /**
     * Separate from MULTIPARTY_PARTICIPANT_NUMBERS, which holds "multiparty_participant_numbers".
     */
    public static final String PARTICIPANT_NUMBERS = "PARTICIPANT_NUMBERS";

    public static final String IS_VIDEO_CALL = "IS_VIDEO_CALL";

    public static final String IS_AUDIO_CALL = "IS_AUDIO_CALL";

    public static final String MESSAGE_ADDRESSEE = "MESSAGE_ADDRESSEE";

    /**
     * The text is "MESSAGE_ADDRESS", which differs from both this constant's name and
     * MESSAGE_ADDRESSEE's value.
     */
    public static final String MESSAGE_ADRESS = "MESSAGE_ADDRESS";

    public static final String MESSAGE_CONTENT = "MESSAGE_CONTENT";

    public static final String MESSAGE_TYPE = "MESSAGE_TYPE";

    public static final String MESSAGE_DATA = "MESSAGE_DATA";

    public static final String MESSAGE_SIZE = "MESSAGE_SIZE";

    public static final String MESSAGE_PERSON = "MESSAGE_PERSON";

    public static final String MESSAGE_TIME = "MESSAGE_TIME";

    /**
     * The value is "MESSAGE_WITHDRAW_ID", so "REVOKE" appears only in the constant's name.
     */
    public static final String MESSAGE_WITHDRAW_REVOKE_ID = "MESSAGE_WITHDRAW_ID";

    public static final String MESSAGE_STORE_CONTENT = "MESSAGE_STORE_CONTENT";

    public static final String MESSAGE_SENDER = "MESSAGE_SENDER";

    public static final String MESSAGE_RECEIVER = "MESSAGE_RECEIVER";

    public static final String MESSAGE_REVOKE_EDIT = "MESSAGE_REVOKE_EDIT";
    
    public static final String MESSAGE_IS_READ = "MESSAGE_IS_READ";
    
    public static final String MESSAGE_ERROR_CODE = "MESSAGE_ERROR_CODE";
    
    public static final String MESSAGE_DETAIL = "MESSAGE_DETAIL";

    /**
     * 255 and 256 start the 255 to 308 block; 253 and 254 are the free numbers just below.
     */
    public static final int MESSAGE_SEND_WITHDRAW_ACTION = 255;

    public static final int GROUP_MESSAGE_SEND_WITHDRAW_ACTION = 256;

}
