/*
 * Acts as an abstract, serializable base model whose accessors all return neutral results, so code
 * holding any BaseModel can call any getter. Getters return 0, 0L, false or an empty string, and
 * setters drop their argument, unless a subclass overrides them. ChatBotInfo below does this for
 * its id, type and address, among others. The only instance state is a cached CharSequence that
 * callers fill and read back. The remaining members are string constants naming database columns,
 * which subclasses can pass to their column annotations.
 */
package com.ixvono.business.model;

import java.io.Serializable;

/**
 * 所有Model的基类
 */
public abstract class BaseModel implements Serializable {

    /**
     * Integer sentinel for an unset value; the base integer getters return 0, not this, so a 0
     * from getType does not mean a value was set to 0.
     */
    public static final int DEFAULT_VALUE_INTEGER = -1;

    /**
     * String counterpart of DEFAULT_VALUE_INTEGER; the base string getters return this same empty
     * value rather than null.
     */
    public static final String DEFAULT_VALUE_STRING = "";

    /**
     * Primary key column name; ChatBotInfo declares a constant with the same name and value, which
     * hides this one when referenced through that class.
     */
    public static final String COLUMN_NAME_ID = "_id";

    public static final String COLUMN_NAME_SHOULDSYNC = "should_sync";

    public static final String COLUMN_NAME_TYPE = "type";

    public static final String COLUMN_EXD_SEND_STATUS = "exd_send_status";

    /**
     * Holds the column name only; the default value for this column is the separate
     * DEFAULT_TEXT_SIZE constant below.
     */
    public static final String COLUMN_TEXT_SIZE = "text_size";

    /**
     * Kept as a String to match the return type of getTextSize, but getTextSize here returns an
     * empty string, not "16", so falling back to 16 takes an explicit empty check.
     */
    public static final String DEFAULT_TEXT_SIZE = "16";

    /**
     * Returns 0 for any model that does not override it; ChatBotInfo overrides it with its stored
     * row id, whose unset value is -1 instead.
     */
    public long getId() {
        return 0L;
    }

    /**
     * Like the other string getters below, returns an empty string rather than null, so a caller
     * holding only a BaseModel can use the result without a null check.
     */
    public String getMsgId() {
        return "";
    }

    public String getSendAddress() {
        return "";
    }

    public String getAddress() {
        return "";
    }

    public String getBody() {
        return "";
    }

    public String getSubTitle() {
        return "";
    }

    public String getSubBody() {
        return "";
    }

    public String getSubUrl() {
        return "";
    }

    public String getSubImgPath() {
        return "";
    }

    /**
     * Returns an empty string, not DEFAULT_TEXT_SIZE, so a caller parsing this as a number must
     * handle the empty case first.
     */
    public String getTextSize() {
        return "";
    }

    public long getDate() {
        return 0L;
    }

    public String getTitle() {
        return "";
    }

    public int getType() {
        return 0;
    }

    /**
     * Discards its argument: in a subclass that overrides neither method, setType(5) followed by
     * getType() still yields 0.
     */
    public void setType(int type) {
    }

    public int getBubbleType() {
        return 0;
    }

    /**
     * Same no-op pattern as setType: getBubbleType keeps returning 0 whatever is passed here.
     */
    public void setBubbleType(int bubbleType) {
    }

    public int getBoxType() {
        return 0;
    }

    /**
     * Reports false, so a model that does not override it always reads as unread.
     */
    public boolean isRead() {
        return false;
    }

    public int getStatus() {
        return 0;
    }

    /**
     * No-op, like setBigMargin and setFlag: setIsLast(true) is lost and getIsLast() keeps
     * returning false unless a subclass stores the flag.
     */
    public void setIsLast(boolean isLast) {
    }

    public boolean getIsLast() {
        return false;
    }

    public void setBigMargin(boolean shouldMargin) {
    }

    public boolean getBigMargin() {
        return false;
    }

    /**
     * Both size getters return 0L, so any ratio of downloaded to total size must guard against
     * dividing by zero.
     */
    public long getExtFileSize() {
        return 0L;
    }

    public long getExtDownSize() {
        return 0L;
    }

    public void setFlag(int flag) {
    }

    public int getFlag() {
        return 0;
    }

    public int getExtStatus() {
        return 0;
    }

    public String getExtFileName() {
        return "";
    }

    public String getExtFilePath() {
        return "";
    }

    public String getExtThumbPath() {
        return "";
    }

    public String getAuthor() {
        return "";
    }

    public String getExtShortUrl() {
        return "";
    }

    /**
     * Unlike the other string getters, returns the text "0" rather than an empty string, so
     * showing it directly displays a zero instead of nothing.
     */
    public String getExtSizeDescript() {
        return "0";
    }

    public String getExtTitle() {
        return "";
    }

    public long getNotifyDate() {
        return 0L;
    }

    /**
     * Discards the time; getNotifyDate keeps returning 0L, so the pair cannot round-trip a value
     * in the base class.
     */
    public void setNotifyDate(long time) {
    }

    /**
     * Per-instance cache of formatted text, null until set; nothing in this class invalidates it,
     * so a stored value stays until a caller replaces it.
     */
    private CharSequence cachedFormattedMessage;

    public CharSequence getCachedFormattedMessage() {
        return cachedFormattedMessage;
    }

    /**
     * Stores the reference as given, including null, which puts the cache back to its empty state.
     */
    public void setCachedFormattedMessage(
            CharSequence cachedFormattedMessage) {
        this.cachedFormattedMessage = cachedFormattedMessage;
    }

    /**
     * Column-name constants continue here; each value is a literal column name, as ChatBotInfo
     * passes its own equivalents to the Column annotation, so changing a value changes the column
     * a field maps to.
     */
    public static final String COLUMN_NAME_ADDRESS = "address";

    public static final String COLUMN_NAME_AUTHOR = "author";

    public static final String COLUMN_NAME_APP_NAME = "appname";

    public static final String COLUMN_MARK_TYPE = "mark_type";

    public static final String COLUMN_IS_MARK = "is_mark";

    public static final String COLUMN_EXACT_READ = "exact_read";

    public static final String COLUMN_MARK_CONTENT = "mark_content";

    public static final String COLUMN_NAME_IDENTIFY = "identify";

    public static final String COLUMN_NAME_HASCONTACT = "has_contact";

    public static final String COLUMN_NAME_FAVORITES = "favorites";

    public static final String COLUMN_NAME_OA_MSG_ID = "oa_msg_id";

    public static final String COLUMN_NAME_NOTIFY_DATE = "notify_date";

    public static final String COLUMN_NAME_EXT_FILE_SIZE = "ext_file_size";

    public static final String COLUMN_NAME_EXT_FILE_TYPE = "ext_file_type";

    public static final String COLUMN_NAME_EXT_FILE_NAME = "ext_file_name";

    public static final String COLUMN_NAME_EXT_FILE_PATH = "ext_file_path";

    public static final String COLUMN_NAME_EXT_FILE_URL = "ext_file_url";

    public static final String COLUMN_NAME_EXT_THUMB_SIZE = "ext_thumb_size";

    public static final String COLUMN_NAME_EXT_THUMB_PATH = "ext_thumb_path";

    public static final String COLUMN_NAME_EXT_THUMB_URL = "ext_thumb_url";

    public static final String COLUMN_NAME_EXT_THUMB_STATUS = "ext_thumb_status";

    public static final String COLUMN_NAME_EXT_DOWN_SIZE = "ext_down_size";

    /**
     * The stored name is exactly ext_thum_type; refer to this constant rather than retyping the
     * string from the constant's name.
     */
    public static final String COLUMN_NAME_EXT_THUMB_TYPE = "ext_thum_type";

    public static final String COLUMN_NAME_EXT_STATUS = "ext_status";

    public static final String COLUMN_NAME_EXT_TITLE = "ext_title";

    public static final String COLUMN_NAME_EXT_SHORT_URL = "ext_short_url";

    public static final String COLUMN_NAME_EXT_SPAM = "ext_spam";

    public static final String COLUMN_NAME_EXT_SIZE_DESCRIPT = "ext_size_descript";

    public static final String COLUMN_NAME_EXT_URL = "ext_url";

    public static final String COLUMN_NAME_EXT_TID_1 = "ext_tid_1";

    public static final String COLUMN_NAME_EXT_TID_2 = "ext_tid_2";

    public static final String COLUMN_NAME_TOP_DATE = "top_date";

    public static final String COLUMN_NAME_UNREAD_COUNT = "unread_count";

    public static final String COLUMN_NAME_FROMADDRESS = "from_address";

    public static final String COLUMN_NAME_FROMNUMBER = "from_number";

    public static final String COLUMN_NAME_TOADDRESS = "to_address";

    public static final String COLUMN_NAME_SEND_ADDRESS = "send_address";

    public static final String COLUMN_NAME_CREATER = "creater";

    public static final String COLUMN_NAME_GROUPVISIBLE = "group_visible";

    public static final String COLUMN_NAME_DATE = "date";

    public static final String COLUMN_NAME_BODY = "body";

    public static final String COLUMN_NAME_PRE_MESSAGE = "pre_message";

    public static final String COLUMN_NAME_THREAD_ID = "thread_id";

    public static final String COLUMN_NAME_BOX_TYPE = "box_type";

    public static final String COLUMN_NAME_READ = "read";

    public static final String COLUMN_NAME_SHOW_SEND = "show_send";

    public static final String COLUMN_NAME_STATUS = "status";

    public static final String COLUMN_NAME_ERROR_CODE = "error_code";

    public static final String COLUMN_NAME_SENDTIME = "send_time";

    public static final String COLUMN_NAME_LOCKED = "locked";

    public static final String COLUMN_NAME_TITLE = "title";

    public static final String COLUMN_NAME_URL = "url";

    public static final String COLUMN_NAME_MSG_ID = "msg_id";

    public static final String COLUMN_NAME_NUMBER = "number";

    public static final String COLUMN_NAME_PHOTOPATH = "photo_path";

    public static final String COLUMN_NAME_PHOTOID = "photo_id";

    public static final String COLUMN_NAME_OWNER = "owner";

    public static final String COLUMN_NAME_NOTES = "notes";

    public static final String COLUMN_NAME_NEW = "new";

    public static final String COLUMN_NAME_DISABLE = "disable";

    public static final String COLUMN_NAME_GROUPRINGTONE = "group_ringtone";

    public static final String COLUMN_NAME_MEMBER_COUNT = "member_count";

    public static final String COLUMN_NAME_LOOKUPURI = "lookup_uri";

    public static final String COLUMN_NAME_NAME = "name";

    public static final String COLUMN_NAME_DATA1 = "data1";

    /**
     * Holds a column-name string like its neighbours despite lacking the COLUMN_ prefix.
     */
    public static final String NO_ANSWER_CALL_NOTIFY_DATE = "no_answer_call_notify_date";

    public static final String COLUMN_NAME_CALLMANNER = "callmanner";

    /**
     * Has the same value, group_id, as COLUMN_NAME_GROUP_ID below, so both constants name one
     * column; changing either one alone would split them.
     */
    public static final String COLUMN_NAME_GROUPID = "group_id";

    public static final String COLUMN_NAME_ACCESSNO = "access_no";

    public static final String COLUMN_NAME_ACCOUNTNAME = "account_name";

    public static final String COLUMN_NAME_ACCOUNTID = "account_id";

    public static final String COLUMN_NAME_RAW_ID = "raw_id";

    public static final String COLUMN_NAME_CALLTYPE = "calltype";

    public static final String COLUMN_NAME_CALL_MSG = "call_message";

    public static final String COLUMN_NAME_CALL_NOTIFY_DATE = "notify_call_date";

    public static final String COLUMN_NAME_DURATION = "duration";

    public static final String COLUMN_NAME_iSREAD = "is_read";

    public static final String COLUMN_NAME_ATTACHEDCOUNT = "attached_count";

    public static final String COLUMN_NAME_ATTACHEDNAMESTRING = "attached_namestring";

    public static final String COLUMN_NAME_MAILTITLE = "mail_title";

    public static final String COLUMN_NAME_MAILSUMMARY = "mail_summary";

    public static final String COLUMN_NAME_MAILURL = "mail_url";

    public static final String COLUMN_NAME_SUB_MEDIA_UUID = "sub_media_uuid";

    public static final String COLUMN_NAME_TIMESTAMP = "timestamp";

    public static final String COLUMN_NAME_MAILID = "mail_id";

    public static final String COLUMN_NAME_SUB_TITLE = "sub_title";

    public static final String COLUMN_NAME_MESSAGE_RECEIPT = "message_receipt";

    public static final String COLUMN_NAME_MESSAGE_RECEIPTS = "message_receipts";

    public static final String COLUMN_NAME_SUB_BODY = "sub_body";

    public static final String COLUMN_NAME_SUB_URL = "sub_url";

    public static final String COLUMN_NAME_SUB_IMG_PATH = "sub_img_path";

    public static final String COLUMN_NAME_SUB_MAIN_TEXT = "sub_main_text";

    public static final String COLUMN_NAME_SUB_SOURCE_LINK = "sub_source_link";

    public static final String COLUMN_NAME_SUB_ORIGIN_LINK = "sub_original_link";

    public static final String COLUMN_NAME_MAILCOUNT = "mail_count";

    public static final String COLUMN_NAME_XML_CONTENT = "xml_content";

    /**
     * Its value, isOffline, is camel case, unlike the snake-case values around it, so it cannot be
     * derived from the constant name by the usual pattern.
     */
    public static final String COLUMN_NAME_OFFLINE = "isOffline";

    public static final String COLUMN_NAME_PERSON_PINYIN = "person_pinyin";

    public static final String COLUMN_NAME_PERSON_LETTER = "person_letter";

    public static final String COLUMN_NAME_PERSON = "person";

    public static final String COLUMN_NAME_CALLGROUPID = "callgroup_id";

    public static final String COLUMN_NAME_ICON_PATH = "icon_path";

    public static final String COLUMN_NAME_APP_URL = "appurl";

    public static final String COLUMN_NAME_UPDATE_TIME = "update_time";

    public static final String COLUMN_NAME_SEEN = "seen";

    public static final String COLUMN_NAME_IMG_PATH = "img_path";

    public static final String COLUMN_NAME_CONV_ID = "conversation_id";

    public static final String COLUMN_NAME_PLATFORM_FORWARD = "sub_forward";

    public static final String COLUMN_NAME_PLATFORM_ACTIVE_STATUS = "sub_active_status";

    public static final String COLUMN_NAME_SLIENT_STATUS = "slient_status";

    public static final String COLUMN_NAME_SLIENT_DATE = "slient_date";

    public static final String COLUMN_NAME_CONT_ID = "contribution_id";

    public static final String COLUMN_NAME_ADDRESS_EXT_FLAG = "addr_ext_flag";

    public static final String COLUMN_NAME_ANIM_ID = "anim_id";

    /**
     * Same value as COLUMN_NAME_GROUPID above.
     */
    public static final String COLUMN_NAME_GROUP_ID = "group_id";

    public static final String COLUMN_NAME_AT_LIST = "at_list";

    public static final String COLUMN_NAME_ADDRESS_ID = "address_id";

    public static final String COLUMN_NAME_PA_UUID = "pa_uuid";

    /**
     * The template_ constants from here to the end each name one column; the colour values are
     * separate columns from their texts.
     */
    public static final String COLUMN_NAME_TEMPLATE_NAME = "template_name";

    public static final String COLUMN_NAME_TEMPLATE_URL = "template_url";

    public static final String COLUMN_NAME_TEMPLATE_TITLE = "template_title";

    public static final String COLUMN_NAME_TEMPLATE_TOP_COLOR = "template_top_color";

    public static final String COLUMN_NAME_TEMPLATE_FIRST_TEXT = "template_first_text";

    public static final String COLUMN_NAME_TEMPLATE_FIRST_COLOR = "template_first_color";

    public static final String COLUMN_NAME_TEMPLATE_VALUE_TEXT = "template_value_text";

    public static final String COLUMN_NAME_TEMPLATE_VALUE_COLOR = "template_value_color";

    public static final String COLUMN_NAME_TEMPLATE_LAST_TEXT = "template_last_text";

    public static final String COLUMN_NAME_TEMPLATE_LAST_COLOR = "template_last_color";

}
