/*
 * Holds one message record as a flat set of fields, each tied by a @Column annotation to a string
 * constant that names its database column, and exposes them through getters and setters. Numeric
 * column fields start at -1 and text fields start empty, so a freshly built object can be told
 * apart from a record whose value is 0. The boolean read, seen and locked helpers fold that -1
 * into the "not set" side by testing for a value above 0. A few unannotated fields hold only
 * layout or linkage state, such as bubble type, first/last position, the sub-card list and a
 * wrapped MessageItem. copyTo pushes a chosen subset of fields into another Message through its
 * setters.
 */
package com.ixvono.business.model;

import com.cmcc.cmrcs.android.ui.model.MessageItem;
import com.ixvono.business.db.orm.annotation.Column;

import java.util.ArrayList;

public class Message extends BaseModel{

    public static final String TABLE_NAME = "Message";

    public static final String COLUMN_NAME_NOTIFY_DATE = "notify_date";
    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_TYPE = "type";
    public static final String COLUMN_NAME_ADDRESS = "address";
    public static final String COLUMN_NAME_ADDRESS_ID = "address_id";
    public static final String COLUMN_NAME_CONV_ID = "conversation_id";
    public static final String COLUMN_NAME_CONT_ID = "contribution_id";
    public static final String COLUMN_NAME_SEND_ADDRESS = "send_address";
    public static final String COLUMN_NAME_PERSON = "person";
    public static final String COLUMN_NAME_DATE = "date";
    public static final String COLUMN_NAME_TIMESTAMP = "timestamp";
    public static final String COLUMN_NAME_IDENTIFY = "identify";
    public static final String COLUMN_NAME_ADDRESS_EXT_FLAG ="addr_ext_flag";
    public static final String COLUMN_NAME_OFFLINE ="isOffline";
    public static final String COLUMN_NAME_MSG_ID = "msg_id";
    public static final String COLUMN_NAME_THREAD_ID = "thread_id";
    public static final String COLUMN_NAME_ICON_PATH = "icon_path";
    public static final String COLUMN_NAME_BODY = "body";
    public static final String COLUMN_TEXT_SIZE = "text_size";
    public static final String COLUMN_NAME_READ = "read";
    public static final String COLUMN_NAME_SEEN = "seen";
    public static final String COLUMN_NAME_LOCKED = "locked";
    public static final String COLUMN_NAME_EXT_URL = "ext_url";
    public static final String COLUMN_NAME_EXT_SHORT_URL = "ext_short_url";
    public static final String COLUMN_NAME_EXT_TITLE = "ext_title";
    public static final String COLUMN_NAME_EXT_FILE_NAME = "ext_file_name";
    public static final String COLUMN_NAME_EXT_FILE_PATH = "ext_file_path";
    public static final String COLUMN_NAME_EXT_THUMB_PATH = "ext_thumb_path";
    public static final String COLUMN_NAME_EXT_SIZE_DESCRIPT = "ext_size_descript";
    public static final String COLUMN_NAME_EXT_FILE_SIZE ="ext_file_size";
    public static final String COLUMN_NAME_EXT_DOWN_SIZE ="ext_down_size";
    public static final String COLUMN_NAME_EXT_FILE_TYPE = "ext_file_type";
    public static final String COLUMN_NAME_EXT_FILE_URL = "ext_file_url";
    public static final String COLUMN_NAME_EXT_THUMB_URL = "ext_thumb_url";
    public static final String COLUMN_NAME_EXT_THUMB_STATUS = "ext_thumb_status";
    public static final String COLUMN_NAME_EXT_THUMB_SIZE ="ext_thumb_size";
    public static final String COLUMN_NAME_EXT_THUMB_TYPE ="ext_thum_type";
    public static final String COLUMN_NAME_EXT_STATUS ="ext_status";
    public static final String COLUMN_NAME_EXT_SPAM ="ext_spam";
    public static final String COLUMN_NAME_ANIM_ID ="anim_id";
    public static final String COLUMN_NAME_ERROR_CODE ="error_code";
    public static final String COLUMN_NAME_STATUS ="status";
    public static final String COLUMN_NAME_BOX_TYPE = "box_type";
    public static final String COLUMN_NAME_TITLE = "title";
    public static final String COLUMN_NAME_URL = "url";
    public static final String COLUMN_NAME_IMG_PATH = "img_path";
    public static final String COLUMN_NAME_SUB_TITLE = "sub_title";
    public static final String COLUMN_NAME_SUB_BODY = "sub_body";
    public static final String COLUMN_NAME_SUB_IMG_PATH = "sub_img_path";
    public static final String COLUMN_NAME_SUB_URL = "sub_url";
    public static final String COLUMN_NAME_EXT_TID_1 = "ext_tid_1";
    public static final String COLUMN_NAME_EXT_TID_2 = "ext_tid_2";
    public static final String COLUMN_NAME_SUB_ORIGIN_LINK = "sub_original_link";
    public static final String COLUMN_NAME_SUB_SOURCE_LINK = "sub_source_link";
    public static final String COLUMN_NAME_MSG_ID_BACKUP = "msg_id_backup";
    public static final String COLUMN_NAME_PA_UUID = "pa_uuid";
    public static final String COLUMN_NAME_AUTHOR = "author";
    public static final String COLUMN_NAME_PLATFORM_ACTIVE_STATUS = "sub_active_status";
    public static final String COLUMN_NAME_PLATFORM_FORWARD = "sub_forward";
    public static final String COLUMN_NAME_SUB_MAIN_TEXT = "sub_main_text";
    public static final String COLUMN_NAME_SUB_MEDIA_UUID = "sub_media_uuid";
    public static final String COLUMN_NAME_TEMPLATE_TOP_COLOR = "template_top_color";
    public static final String COLUMN_NAME_TEMPLATE_TITLE = "template_title";
    public static final String COLUMN_NAME_TEMPLATE_FIRST_TEXT = "template_first_text";
    public static final String COLUMN_NAME_TEMPLATE_FIRST_COLOR = "template_first_color";
    public static final String COLUMN_NAME_TEMPLATE_LAST_TEXT = "template_last_text";
    public static final String COLUMN_NAME_TEMPLATE_LAST_COLOR = "template_last_color";
    public static final String COLUMN_NAME_TEMPLATE_URL = "template_url";
    public static final String COLUMN_NAME_TEMPLATE_NAME = "template_name";
    public static final String COLUMN_NAME_TEMPLATE_VALUE_TEXT = "template_value_text";
    public static final String COLUMN_NAME_TEMPLATE_VALUE_COLOR = "template_value_color";
    public static final String COLUMN_NAME_XML_CONTENT = "xml_content";
    public static final String COLUMN_NAME_MESSAGE_RECEIPT = "message_receipt";
    public static final String COLUMN_NAME_MESSAGE_RECEIPTS = "message_receipts";
    public static final String COLUMN_NAME_SHOW_SEND = "show_send";
    public static final String COLUMN_NAME_APP_NAME = "appname";
    public static final String COLUMN_NAME_APP_URL = "appurl";
    public static final String COLUMN_NAME_AT_LIST = "at_list";
    public static final String COLUMN_NAME_UPDATE_TIME = "update_time";
    public static final String COLUMN_NAME_MAILTITLE = "mail_title";
    public static final String COLUMN_NAME_SENDTIME = "send_time";
    public static final String COLUMN_NAME_PRE_MESSAGE ="pre_message";
    public static final String COLUMN_NAME_DATA1 = "data1";
    public static final String COLUMN_NAME_CALL_MSG = "call_message";
    public static final String COLUMN_NAME_HASCONTACT = "has_contact";
    public static final String COLUMN_EXACT_READ = "exact_read";

    public static final String COLUMN_EXD_SEND_STATUS = "exd_send_status";

    public static final String  COLUMN_NAME_PERSON_PINYIN ="person_pinyin";
    public static final String  COLUMN_NAME_PERSON_LETTER ="person_letter";
    public static final String COLUMN_NAME_ACCESSNO = "access_no";

    public static final String  COLUMN_NAME_CHATBOT_SUGJSON ="chatbot_sugjson";
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NAME_ACCOUNTNAME = "account_name";
    public static final String COLUMN_NAME_ACCOUNTID = "account_id";
    public static final String COLUMN_NAME_CREATER = "creater";
    public static final String COLUMN_NAME_NOTES = "notes";
    public static final String COLUMN_NAME_OWNER = "owner";
    public static final String COLUMN_NAME_PHOTOPATH = "photo_path";
    public static final String COLUMN_NAME_iSREAD = "is_read";
    public static final String COLUMN_NAME_UNREAD_COUNT ="unread_count";


    public static final String COLUMN_NAME_CALLGROUPID = "callgroup_id";
    public static final String COLUMN_NAME_MAILID ="mail_id";
    public static final String COLUMN_NAME_MAILURL ="mail_url";
    public static final String COLUMN_NAME_MAILSUMMARY ="mail_summary";
    public static final String COLUMN_NAME_MAILCOUNT ="mail_count";
    public static final String COLUMN_NAME_ATTACHEDCOUNT ="attached_count";
    public static final String COLUMN_NAME_ATTACHEDNAMESTRING ="attached_namestring";


    public static final String COLUMN_NAME_NUMBER = "number";
    public static final String COLUMN_NAME_FROMNUMBER = "from_number";
    public static final String COLUMN_NAME_FROMADDRESS = "from_address";
    public static final String COLUMN_NAME_TOADDRESS = "to_address";
    public static final String COLUMN_NAME_CALLTYPE ="calltype";
    public static final String COLUMN_NAME_DURATION ="duration";
    public static final String COLUMN_NAME_CALLMANNER ="callmanner";

    public static final String COLUMN_NAME_RAW_ID = "raw_id";
    public static final String COLUMN_NAME_PHOTOID = "photo_id";
    public static final String COLUMN_NAME_TOP_DATE = "top_date";
    public static final String COLUMN_NAME_LOOKUPURI ="lookup_uri";
    public static final String COLUMN_NAME_GROUPRINGTONE = "group_ringtone";
    public static final String COLUMN_NAME_GROUPVISIBLE = "group_visible";
    public static final String COLUMN_NAME_GROUPID = "group_id";
    public static final String COLUMN_NAME_GROUP_ID = "group_id";
    public static final String COLUMN_NAME_NEW = "new";
    public static final String COLUMN_NAME_FAVORITES = "favorites";

    public static final String COLUMN_NAME_SLIENT_DATE = "slient_date";
    public static final String COLUMN_NAME_SLIENT_STATUS = "slient_status";
    public static final String COLUMN_NAME_DISABLE = "disable";
    public static final String COLUMN_NAME_MEMBER_COUNT = "member_count";

    public static final String COLUMN_NAME_SHOULDSYNC = "should_sync";
    public static final String COLUMN_IS_MARK = "is_mark";
    public static final String COLUMN_MARK_CONTENT = "mark_content";
    public static final String COLUMN_MARK_TYPE = "mark_type";


    /**
     * Row id, -1 until setId or the full constructor assigns it. getId overrides a base-type
     * getter, so the same value is also reachable through a BaseModel reference.
     */
    @Column(name = COLUMN_NAME_ID)
    protected long id=-1;
    @Column(name = COLUMN_NAME_TYPE)
    protected  int type = -1;           //消息类型
    @Column(name = COLUMN_NAME_ADDRESS)
    protected String address="";           //联系人地址（号码）
    @Column(name = COLUMN_NAME_ADDRESS_ID)
    protected  int addressId=-1;

    @Column(name = COLUMN_NAME_CONV_ID)
    protected  String conversationId="";
    @Column(name = COLUMN_NAME_CONT_ID)
    protected  String contributionId ="";
    @Column(name = COLUMN_NAME_SEND_ADDRESS)
    protected  String sendAddress="";
    @Column(name = COLUMN_NAME_PERSON)
    protected  String person="";         //联系人姓名
    /**
     * date and timestamp are separate long columns, both -1 initially. getDate overrides a
     * base-type getter and getTimestamp does not, and copyTo copies neither of them.
     */
    @Column(name = COLUMN_NAME_DATE)
    protected long date=-1;              //本地消息时间
    @Column(name = COLUMN_NAME_TIMESTAMP)
    protected long timestamp =-1;       //收发消息时间戳
    @Column(name = COLUMN_NAME_IDENTIFY)
    protected String identify ="";       //唯一标识
    @Column(name = COLUMN_NAME_ADDRESS_EXT_FLAG)
    protected int addressFlag=-1;
    @Column(name = COLUMN_NAME_OFFLINE)
    protected int offline=-1;
    @Column(name = COLUMN_NAME_MSG_ID)
    protected String msgId="";           //存储消息标识符
    @Column(name = COLUMN_NAME_MSG_ID_BACKUP)
    protected String msgIdBackup="";         //备份消息标识符

    @Column(name = COLUMN_NAME_THREAD_ID)
    protected String threadId="";        //会话标识符
    @Column(name = COLUMN_NAME_ICON_PATH)
    protected String iconPath="";        //用户icon路径

    @Column(name = COLUMN_NAME_BODY)
    protected String body="";            //消息体（文本消息内容
    /**
     * Kept as a String rather than a number. Its default "16" is the only non-empty initial text
     * among the fields, and copyTo carries it over to the target.
     */
    @Column(name = COLUMN_TEXT_SIZE)
    protected String textSize="16";
    /**
     * Starts at -1, which isRead reports as unread exactly like 0. setRead(true) writes 1 here and
     * also sets seen to 1.
     */
    @Column(name = COLUMN_NAME_READ)
    protected int read=-1;               //0 未读 大于0已读
    /**
     * Also starts at -1. setRead(true) forces it to 1, but setRead(false) leaves it untouched, so
     * a message can end up unread yet still seen.
     */
    @Column(name = COLUMN_NAME_SEEN)
    protected int seen=-1;               //0 未看见，大于0 已看见
    @Column(name = COLUMN_NAME_LOCKED)
    protected int locked=-1;             //0 非锁定，大于 0 锁定状态

    @Column(name = COLUMN_NAME_EXT_URL)
    protected String extUrl="";          //外链的链接
    @Column(name = COLUMN_NAME_EXT_SHORT_URL)
    protected String extShortUrl="";      //外链分享内容
    @Column(name = COLUMN_NAME_EXT_TITLE)
    protected String extTitle="";        //外链分享标题
    @Column(name = COLUMN_NAME_EXT_FILE_NAME)
    protected String extFileName="";     //文件名称
    @Column(name = COLUMN_NAME_EXT_FILE_PATH)
    protected String extFilePath="";     //文件本地存储地址列表
    @Column(name = COLUMN_NAME_EXT_THUMB_PATH)
    protected String extThumbPath ="";   //文件略缩图本地路径列表
    @Column(name = COLUMN_NAME_EXT_SIZE_DESCRIPT)
    protected String extSizeDescript ="";
    /**
     * The total and downloaded sizes are long, so byte counts beyond the int range fit. The
     * thumbnail size further down is a plain int.
     */
    @Column(name = COLUMN_NAME_EXT_FILE_SIZE)
    protected long extFileSize=-1;       //文件总大小
    @Column(name = COLUMN_NAME_EXT_DOWN_SIZE)
    protected long extDownSize=-1;       //文件已下载大小
    @Column(name = COLUMN_NAME_EXT_FILE_TYPE)
    protected String extFileType="";      //文件类型
    @Column(name = COLUMN_NAME_EXT_FILE_URL)
    protected String extFileUrl="";     //文件路径
    @Column(name = COLUMN_NAME_EXT_THUMB_URL)
    protected String extThumbUrl ="";   //文件略缩图在线路径
    @Column(name = COLUMN_NAME_EXT_THUMB_STATUS)
    protected int extThumbStatus=-1;     // 文件略缩图下载状态
    @Column(name = COLUMN_NAME_EXT_THUMB_SIZE)
    protected int extThumbSize=-1; //文件略缩图的大小
    @Column(name = COLUMN_NAME_EXT_THUMB_TYPE)
    protected String extThumbType="";  //文件略缩图类型
    /**
     * extStatus and status are separate columns, and both getters override base-type members.
     * setExtStatus writes only extStatus, even though its parameter is named status.
     */
    @Column(name = COLUMN_NAME_EXT_STATUS)
    protected int extStatus=-1;        //状态
    @Column(name = COLUMN_NAME_EXT_SPAM)
    protected int extSpam=-1;
    @Column(name = COLUMN_NAME_ANIM_ID)
    protected int animId=-1;
    @Column(name = COLUMN_NAME_ERROR_CODE)
    protected int errorCode=-1;
    @Column(name = COLUMN_NAME_STATUS)
    protected int status=-1;
    @Column(name = COLUMN_NAME_BOX_TYPE)
    protected int boxType=-1;

    /**
     * title, url and imgPath are not copied by copyTo, while the sub* link and text fields below
     * are.
     */
    @Column(name = COLUMN_NAME_TITLE)
    protected String title = "";          //公众号头部title
    @Column(name = COLUMN_NAME_URL)
    protected String url = "";            //公众号点击链接
    @Column(name = COLUMN_NAME_IMG_PATH)
    protected String imgPath = "";       //公众号头部图片路径
    @Column(name = COLUMN_NAME_SUB_TITLE)
    protected String subTitle = "";       //公众号子控件tile
    @Column(name = COLUMN_NAME_SUB_BODY)
    protected String subBody = "";        //公众号子控件text
    @Column(name = COLUMN_NAME_SUB_IMG_PATH)
    protected String subImgPath = "";    //公众号子控件图片路径
    @Column(name = COLUMN_NAME_SUB_URL)
    protected String subUrl = "";         //公众号子控件点击链接
    @Column(name = COLUMN_NAME_SUB_ORIGIN_LINK)
    protected String subOriginUrl = "";         //公众号本文链接
    @Column(name = COLUMN_NAME_SUB_SOURCE_LINK)
    protected String subSourceUrl = "";         //原文链接
    /**
     * subMainText is the one sub* text field that copyTo leaves out. A copied message keeps its
     * own value for it.
     */
    @Column(name = COLUMN_NAME_SUB_MAIN_TEXT)
    protected String subMainText = "";        //公众号text
    @Column(name = COLUMN_NAME_SUB_MEDIA_UUID)
    protected String media_uuid = "";         //公众号类型
    @Column(name = COLUMN_NAME_PA_UUID)
    protected String pa_uuid = "";         //公众号账号id

    @Column(name = COLUMN_NAME_AUTHOR)
    protected String author = "";              //公众号作者
    @Column(name = COLUMN_NAME_PLATFORM_ACTIVE_STATUS)
    protected int platform_active_status = -1; //发送消息的可点击状态
    //转发权限
    @Column(name = COLUMN_NAME_PLATFORM_FORWARD)
    protected int platform_forward = -1;

    @Column(name = COLUMN_NAME_TEMPLATE_TOP_COLOR)
    protected String template_top_color = "";
    @Column(name = COLUMN_NAME_TEMPLATE_TITLE)
    protected String template_title = "";
    @Column(name = COLUMN_NAME_TEMPLATE_FIRST_TEXT)
    protected String template_first_text = "";
    @Column(name = COLUMN_NAME_TEMPLATE_FIRST_COLOR)
    protected String template_first_color = "";
    @Column(name = COLUMN_NAME_TEMPLATE_LAST_TEXT)
    protected String template_last_text = "";
    @Column(name = COLUMN_NAME_TEMPLATE_LAST_COLOR)
    protected String template_last_color = "";
    @Column(name = COLUMN_NAME_TEMPLATE_URL)
    protected String template_url = "";
    @Column(name = COLUMN_NAME_TEMPLATE_NAME)
    protected String template_name = "";
    @Column(name = COLUMN_NAME_TEMPLATE_VALUE_TEXT)
    protected String template_value_text = "";
    @Column(name = COLUMN_NAME_TEMPLATE_VALUE_COLOR)
    protected String template_value_color = "";
    @Column(name = COLUMN_NAME_XML_CONTENT)
    protected String xml_content = "";
    @Column(name = COLUMN_NAME_MESSAGE_RECEIPT)
    protected int message_receipt = -1;//消息回执状态
    @Column(name = COLUMN_NAME_SHOW_SEND)
    protected int show_send= -1;
    @Column(name = COLUMN_NAME_APP_NAME)
    protected String appName = "";
    @Column(name = COLUMN_NAME_APP_URL)
    protected String appUrl = "";
    @Column(name = COLUMN_NAME_AT_LIST)
    protected String atList = "";//群聊时的atlist
    @Column(name = COLUMN_NAME_UPDATE_TIME)
    protected long updateTime=-1;
    @Column(name = COLUMN_NAME_MAILTITLE)
    protected String mailTitle = "";   //邮件会话标题

    /**
     * Public, and also reached through the overriding getNotifyDate/setNotifyDate pair, so code
     * may read or write it without going through the accessors.
     */
    @Column(name = COLUMN_NAME_NOTIFY_DATE)
    public long notifyDate = -1;
    /**
     * The annotation names the column type INTEGER explicitly, as a few other columns here do.
     * Most columns give only a name.
     */
    @Column(name = COLUMN_NAME_SENDTIME, type = "INTEGER")
    protected long sendTime=-1;

    protected   int flag;

    //非数据库属性
    protected int bubbleType;//消息气泡

    protected boolean isFirst;
    protected boolean bigMargin;
    /**
     * Private, unlike most fields, so subclasses reach pinyin and letter only through their
     * getters and setters. The full constructor fills both, and toString prints both.
     */
    @Column(name = COLUMN_NAME_PERSON_PINYIN)
    private String pinyin = "";
    @Column(name = COLUMN_NAME_PERSON_LETTER)
    private String letter = "";
    /**
     * Unlike read, this field has no boolean helper, so callers interpret the raw int themselves.
     * It is -1 until set.
     */
    @Column(name = COLUMN_EXACT_READ, type = "INTEGER")
    protected  int exactRead =     -1;
    /**
     * Public, written by setIsCanEditRevoke, with no getter in this class. Because it is
     * unannotated it is not mapped to a column, and every constructor leaves it false.
     */
    public boolean isCanEditRevoke;

    /**
     * Writes a field declared just below these accessors. Java lets methods use a field declared
     * later in the class, and all field initializers run before a constructor body's own
     * statements.
     */
    public void setCallMsgExtra(String callMsgExtra) {
        this.callMsgExtra = callMsgExtra;
    }

    public String getCallMsgExtra() {
        return callMsgExtra;
    }

    @Column(name = COLUMN_NAME_CALL_MSG, type = "INTEGER")
    public String callMsgExtra = "";

    public String getAtList() {
        return atList;
    }

    public void setAtList(String atList) {
        this.atList = atList;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }


    public String getSubMainText() {
        return subMainText;
    }

    public void setSubMainText(String subMainText) {
        this.subMainText = subMainText;
    }


    public String getXml_content() {
        return xml_content;
    }

    public void setXml_content(String xml_content) {
        this.xml_content = xml_content;
    }


    //非數據庫屬性
    public ArrayList<SubCardMessage> mSubCardMessages;

    @Column(name = COLUMN_NAME_CHATBOT_SUGJSON)
    protected String chatbotSugjson="";

    public String getMsgIdBackup() {
        return msgIdBackup;
    }

    public void setMsgIdBackup(String msgIdBackup) {
        this.msgIdBackup = msgIdBackup;
    }

    /**
     * Assigns every column-mapped field from its own argument, in a fixed positional order, so
     * adding a column means extending this list and every call to it together. Field initializers
     * run first and these assignments then overwrite them, so a null argument replaces the
     * empty-string default with null. The unannotated fields keep their Java defaults: flag,
     * bubbleType, the first/last and margin flags, isCanEditRevoke, the sub-card list and the
     * wrapped MessageItem stay 0, false or null.
     */
    public Message(long notifyDate, long id, int type, String address, int addressId, String conversationId, String contributionId, String sendAddress, String person, long date, long timestamp, String identify, int addressFlag, int offline, String msgId, String msgIdBackup, String threadId, String iconPath, String body, String textSize, int read, int seen, int locked, String extUrl, String extShortUrl, String extTitle, String extFileName, String extFilePath, String extThumbPath, String extSizeDescript, long extFileSize, long extDownSize, String extFileType, String extFileUrl, String extThumbUrl, int extThumbStatus, int extThumbSize, String extThumbType, int extStatus, int extSpam, int animId, int errorCode, int status, int boxType, String title, String url, String imgPath, String subTitle, String subBody, String subImgPath, String subUrl, String subOriginUrl, String subSourceUrl, String subMainText, String media_uuid, String pa_uuid, String author, int platform_active_status, int platform_forward, String template_top_color, String template_title, String template_first_text, String template_first_color, String template_last_text, String template_last_color, String template_url, String template_name, String template_value_text, String template_value_color, String xml_content, int message_receipt, int show_send, String appName, String appUrl, String atList, long updateTime, String mailTitle, long sendTime, int exactRead, String callMsgExtra, int exdSendStuaus, String pinyin, String letter, String accessNo, String chatbotSugjson) {
        this.notifyDate = notifyDate;
        this.id = id;
        this.type = type;
        this.address = address;
        this.addressId = addressId;
        this.conversationId = conversationId;
        this.contributionId = contributionId;
        this.sendAddress = sendAddress;
        this.person = person;
        this.date = date;
        this.timestamp = timestamp;
        this.identify = identify;
        this.addressFlag = addressFlag;
        this.offline = offline;
        this.msgId = msgId;
        this.msgIdBackup =msgIdBackup;
        this.threadId = threadId;
        this.iconPath = iconPath;
        this.body = body;
        this.textSize = textSize;
        this.read = read;
        this.seen = seen;
        this.locked = locked;
        this.extUrl = extUrl;
        this.extShortUrl = extShortUrl;
        this.extTitle = extTitle;
        this.extFileName = extFileName;
        this.extFilePath = extFilePath;
        this.extThumbPath = extThumbPath;
        this.extSizeDescript = extSizeDescript;
        this.extFileSize = extFileSize;
        this.extDownSize = extDownSize;
        this.extFileType = extFileType;
        this.extFileUrl = extFileUrl;
        this.extThumbUrl = extThumbUrl;
        this.extThumbStatus = extThumbStatus;
        this.extThumbSize = extThumbSize;
        this.extThumbType = extThumbType;
        this.extStatus = extStatus;
        this.extSpam = extSpam;
        this.animId = animId;
        this.errorCode = errorCode;
        this.status = status;
        this.boxType = boxType;
        this.title = title;
        this.url = url;
        this.imgPath = imgPath;
        this.subTitle = subTitle;
        this.subBody = subBody;
        this.subImgPath = subImgPath;
        this.subUrl = subUrl;
        this.subOriginUrl = subOriginUrl;
        this.subSourceUrl = subSourceUrl;
        this.subMainText = subMainText;
        this.media_uuid = media_uuid;
        this.pa_uuid= pa_uuid;
        this.author = author;
        this.platform_active_status = platform_active_status;
        this.platform_forward = platform_forward;
        this.template_top_color =template_top_color;
        this.template_title =template_title;
        this.template_first_text =template_first_text;
        this.template_first_color =template_first_color;
        this.template_last_text=template_last_text;
        this.template_last_color =template_last_color;
        this.template_url =template_url;
        this.template_name =template_name;
        this.template_value_text =template_value_text;
        this.template_value_color =template_value_color;
        this.xml_content=xml_content;
        this.message_receipt=message_receipt;
        this.show_send =show_send;

        this.appName = appName;
        this.appUrl = appUrl;
        this.atList = atList;
        this.updateTime = updateTime;
        this.mailTitle = mailTitle;
        this.sendTime=sendTime;
        this.exactRead =exactRead;
        this.callMsgExtra = callMsgExtra;
        this.exdSendStuaus =exdSendStuaus;
        this.pinyin = pinyin;
        this.letter = letter;
        this.accessNo = accessNo;
        this.chatbotSugjson = chatbotSugjson;
    }

    @Override
    public int getFlag() {
        return flag;
    }

    @Override
    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public int getBubbleType() {
        return bubbleType;
    }

    /**
     * bubbleType has no initializer, so it starts at 0 rather than the -1 used by the column
     * fields.
     */
    @Override
    public void setBubbleType(int bt) {
        this.bubbleType = bt;
    }


    @Override
    public boolean getBigMargin()
    {
        return bigMargin;
    }

    @Override
    public void setBigMargin(boolean bigMargin) {
        this.bigMargin = bigMargin;
    }

    protected boolean isLast;
    public boolean getSmallPadding() {
        return smallPadding;
    }

    public void setSmallPadding(boolean smallPadding) {
        this.smallPadding = smallPadding;
    }

    protected boolean smallPadding;

    @Override
    public boolean getIsLast()
    {
        return isLast;
    }

    @Override
    public void setIsLast(boolean isLast)
    {
        this.isLast = isLast;
    }

    public boolean getIsFirst()
    {
        return isFirst;
    }

    public void setIsFirst(boolean isFirst)
    {
        this.isFirst = isFirst;
    }

    /**
     * Leaves every field at its initializer: -1 for column-mapped numbers, empty text for strings,
     * "16" for textSize, 0 or false for the layout fields, and null for the sub-card list and the
     * MessageItem. Callers fill the object through setters afterwards.
     */
    public Message()
    {

    }

    /**
     * getMsgId overrides a base-type getter. msgIdBackup is a separate column with no such
     * override, and neither copyTo nor toString includes it.
     */
    @Override
    public String getMsgId()
    {
        return msgId;
    }

    public void setMsgId(String msgId)
    {
        this.msgId = msgId;
    }

    public String getIdentify()
    {
        return identify;
    }

    public void setIdentify(String identify)
    {
        this.identify = identify;
    }

    public String  getThreadId()
    {
        return threadId;
    }

    public void setThreadId(String threadId)
    {
        this.threadId = threadId;
    }

    public String getIconPath()
    {
        return iconPath;
    }

    public void setIconPath(String iconPath)
    {
        this.iconPath = iconPath;
    }

    @Override
    public String getBody()
    {
        return body;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public int getRead()
    {
        return read;
    }

    /**
     * Tests read > 0 rather than read == 1, so any positive value counts as read, and both 0 and
     * the initial -1 count as unread. Example: read = -1 gives false, read = 0 gives false, read =
     * 2 gives true.
     */
    @Override
    public boolean isRead(){
        return read > 0;
    }

    public void setRead(int read)
    {
        this.read = read;
    }

    /**
     * Passing true writes 1 to both read and seen. Passing false writes 0 to read only and keeps
     * seen as it was. Example: starting from read = 1, seen = 1, setRead(false) leaves read = 0,
     * seen = 1, so isRead is false while isSeen stays true.
     */
    public void setRead(boolean read){
        if(read){
            this.read = 1;
            this.seen = 1;
        }else{
            this.read = 0;
        }
    }

    public int getSeen()
    {
        return seen;
    }

    public boolean isSeen(){
        return seen > 0;
    }

    public void setSeen(int seen)
    {
        this.seen = seen;
    }

    /**
     * Maps true and false to 1 and 0. Unlike setRead(boolean), it changes no other field.
     */
    public void setSeen(boolean seen){
        this.seen = seen ? 1 : 0;
    }

    public int getLocked()
    {
        return locked;
    }

    public boolean isLocked(){
        return locked>0;
    }

    public void setLocked(int locked)
    {
        this.locked = locked;
    }

    /**
     * Uses the same 1/0 mapping as setSeen(boolean). isLocked then reports true only for values
     * above 0, so the initial -1 counts as unlocked.
     */
    public void setLocked(boolean locked){
        this.locked = locked ? 1 : 0;
    }

    public String getExtUrl()
    {
        return extUrl;
    }

    public void setExtUrl(String extUrl)
    {
        this.extUrl = extUrl;
    }

    @Override
    public String getExtShortUrl()
    {
        return extShortUrl;
    }

    public void setExtShortUrl(String extShortUrl)
    {
        this.extShortUrl = extShortUrl;
    }

    @Override
    public String getExtTitle()
    {
        return extTitle;
    }

    public void setExtTitle(String extTitle)
    {
        this.extTitle = extTitle;
    }

    @Override
    public String getExtFileName()
    {
        return extFileName;
    }

    public void setExtFileName(String extFileName)
    {
        this.extFileName = extFileName;
    }

    @Override
    public String getExtFilePath()
    {
        return extFilePath;
    }

    public void setExtFilePath(String extFilePath)
    {
        this.extFilePath = extFilePath;
    }

    @Override
    public String getExtThumbPath() {
        return extThumbPath;
    }

    public void setExtThumbPath(String extThumbPath)
    {
        this.extThumbPath = extThumbPath;
    }

    @Override
    public String getExtSizeDescript() { return extSizeDescript; }

    public void setExtSizeDescript(String extSizeDescript) { this.extSizeDescript = extSizeDescript; }

    @Override
    public long getExtFileSize()
    {
        return extFileSize;
    }

    public void setExtFileSize(long extFileSize)
    {
        this.extFileSize = extFileSize;
    }

    @Override
    public long getExtDownSize()
    {
        return extDownSize;
    }

    public void setExtDownSize(long extDownSize) {
        this.extDownSize = extDownSize;
    }

    public int getAnimId() {
        return animId;
    }

    public void setAnimId(int animId) {
        this.animId = animId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    @Override
    public int getBoxType()
    {
        return boxType;
    }

    public void setBoxType(int boxType)
    {
        this.boxType = boxType;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getSubTitle()
    {
        return subTitle;
    }


    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public String getSubBody()
    {
        return subBody;
    }


    public void setSubBody(String subBody)
    {
        this.subBody = subBody;
    }

    @Override
    public String getSubImgPath()
    {
        return subImgPath;
    }

    public void setSubImgPath(String subImgPath)
    {
        this.subImgPath = subImgPath;
    }

    @Override
    public String getSubUrl()
    {
        return subUrl;
    }

    public void setSubUrl(String subUrl)
    {
        this.subUrl = subUrl;
    }

    public int getAddressFlag() {
        return addressFlag;
    }

    public void setAddressFlag(int addressFlag) {
        this.addressFlag = addressFlag;
    }

    @Override
    public int getExtStatus()
    {
        return extStatus;
    }

    /**
     * The parameter is named status, but the method writes extStatus. The separate status field is
     * changed only by setStatus and the full constructor.
     */
    public void setExtStatus(int status)
    {
        extStatus = status;
    }

    public int getExtSpam() {
        return extSpam;
    }

    public void setExtSpam(int extSpam) {
        this.extSpam = extSpam;
    }

    public String getSubOriginUrl() {
        return subOriginUrl;
    }

    public void setSubOriginUrl(String subOriginUrl) {
        this.subOriginUrl = subOriginUrl;
    }

    public String getSubSourceUrl() {
        return subSourceUrl;
    }

    public void setSubSourceUrl(String subSourceUrl) {
        this.subSourceUrl = subSourceUrl;
    }

    public String getMedia_uuid() {
        return media_uuid;
    }

    public void setMedia_uuid(String media_uuid) {
        this.media_uuid = media_uuid;
    }

    public String getPa_uuid() {
        return pa_uuid;
    }

    public void setPa_uuid(String pa_uuid) {
        this.pa_uuid = pa_uuid;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /*
     * 消息状态控制：允许点击或不允许点击
     */
    public int getPlatform_active_status() {
        return platform_active_status;
    }

    public void setPlatform_active_status(int platform_active_status) {
        this.platform_active_status = platform_active_status;
    }

    public int getPlatform_forward() {
        return platform_forward;
    }

    public void setPlatform_forward(int platform_forward) {
        this.platform_forward = platform_forward;
    }

    public String getTemplate_top_color() {
        return template_top_color;
    }

    public void setTemplate_top_color(String template_top_color) {
        this.template_top_color = template_top_color;
    }

    public String getTemplate_title() {
        return template_title;
    }

    public void setTemplate_title(String template_title) {
        this.template_title = template_title;
    }

    public String getTemplate_first_text() {
        return template_first_text;
    }

    public void setTemplate_first_text(String template_first_text) {
        this.template_first_text = template_first_text;
    }

    public String getTemplate_first_color() {
        return template_first_color;
    }

    public void setTemplate_first_color(String template_first_color) {
        this.template_first_color = template_first_color;
    }

    public String getTemplate_last_text() {
        return template_last_text;
    }

    public void setTemplate_last_text(String template_last_text) {
        this.template_last_text = template_last_text;
    }

    public String getTemplate_last_color() {
        return template_last_color;
    }

    public void setTemplate_last_color(String template_last_color) {
        this.template_last_color = template_last_color;
    }

    public String getTemplate_url() {
        return template_url;
    }

    public void setTemplate_url(String template_url) {
        this.template_url = template_url;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

    public String getTemplate_value_text() {
        return template_value_text;
    }

    public void setTemplate_value_text(String template_value_text) {
        this.template_value_text = template_value_text;
    }

    public String getTemplate_value_color() {
        return template_value_color;
    }

    public void setTemplate_value_color(String template_value_color) {
        this.template_value_color = template_value_color;
    }

    public int getMessage_receipt() {
        return message_receipt;
    }

    public void setMessage_receipt(int message_receipt) {
        this.message_receipt = message_receipt;
    }

    public int getShow_send() {
        return show_send;
    }

    public void setShow_send(int show_send) {
        this.show_send = show_send;
    }

    /**
     * Copies a fixed subset of fields into item through its setters: address, body, file path,
     * name and size, thumb path, boxType, type, the sub* link and text fields except subMainText,
     * media_uuid, pa_uuid, author, the platform_* pair, xml_content, message_receipt, show_send
     * and textSize. Identity and state fields such as id, msgId, date, read, seen, status and
     * extStatus are not copied, so item keeps its own values for them. A null item throws
     * NullPointerException at the first setter call.
     */
    public void copyTo(Message item) {
        item.setAddress(this.address);
        item.setBody(this.body);
        item.setExtFilePath(this.extFilePath);
        item.setExtFileName(this.extFileName);
        item.setExtFileSize(this.extFileSize);
        item.setExtThumbPath(this.extThumbPath);
        item.setBoxType(this.boxType);
        item.setType(this.type);
        item.setSubBody(this.subBody);
        item.setSubTitle(this.subTitle);
        item.setSubImgPath(this.subImgPath);
        item.setSubUrl(this.subUrl);
        item.setSubOriginUrl(this.subOriginUrl);
        item.setSubSourceUrl(this.subSourceUrl);
        item.setMedia_uuid(this.media_uuid);
        item.setPa_uuid(this.pa_uuid);
        item.setAuthor(this.author);
        item.setPlatform_active_status(this.platform_active_status);
        item.setPlatform_forward(this.platform_forward);
        item.setXml_content(this.xml_content);
        item.setMessage_receipt(this.message_receipt);
        item.setShow_send(this.show_send);
        item.setTextSize(this.textSize);
    }

    @Override
    public int getType()
    {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
    
    public int getAddressId() { return addressId; }
    
    /**
     * The parameter is named id, but the method writes addressId. The row id is changed only by
     * the setId overloads.
     */
    public void setAddressId(int id) { addressId = id; }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getContributionId()
    {
        return contributionId;
    }

    public void setContributionId(String contributionId) {
        this.contributionId = contributionId;
    }

    @Override
    public String getTextSize() {return textSize;}

    public void setTextSize(String textSize) {this.textSize = textSize;}

    @Override
    public long getId() {
        return id;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException. A call with a primitive
     * argument such as setId(5L) or setId(5) resolves to the long overload below, because widening
     * is chosen over boxing.
     */
    public void setId(Long id)
    {
        this.id = id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    @Override
    public String getSendAddress()
    {
        return sendAddress;
    }

    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    @Override
    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public long getNotifyDate() {
        return notifyDate;
    }

    @Override
    public void setNotifyDate(long notifyDate) {
        this.notifyDate = notifyDate;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * accessNo is declared right after this pair and is private. The full constructor fills it,
     * and toString prints it.
     */
    public String getAccessNo() {
        return accessNo;
    }

    public void setAccessNo(String accessNo) {
        this.accessNo = accessNo;
    }

    @Column(name = COLUMN_NAME_ACCESSNO)
    private String accessNo = "";

    public String getMailTitle() {
        return mailTitle;
    }

    public void setMailTitle(String mailTitle) {
        this.mailTitle = mailTitle;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Stores the caller's own list rather than a copy, so later changes to that list show through
     * getSubCardMessages. The public mSubCardMessages field can also be replaced directly, and
     * every constructor leaves it null.
     */
    public void setSubCardMessages(ArrayList<SubCardMessage> subCardMessages) {
        mSubCardMessages = subCardMessages;
    }

    public ArrayList<SubCardMessage> getSubCardMessages() {
        return mSubCardMessages;
    }

    /**
     * Builds a one-line dump with strings in single quotes and numbers bare, and a null string
     * prints as null inside the quotes. It includes the layout fields but leaves out msgIdBackup,
     * extFileType, extFileUrl, the extThumb url, status, size and type fields, exactRead,
     * callMsgExtra, exdSendStuaus, chatbotSugjson, isCanEditRevoke, the sub-card list and the
     * MessageItem. StringBuffer is synchronized, but this buffer is local to the call.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Message{");
        sb.append("id=").append(id);
        sb.append(", type=").append(type);
        sb.append(", address='").append(address).append('\'');
        sb.append(", addressId=").append(addressId);
        sb.append(", conversationId='").append(conversationId).append('\'');
        sb.append(", contributionId='").append(contributionId).append('\'');
        sb.append(", sendAddress='").append(sendAddress).append('\'');
        sb.append(", person='").append(person).append('\'');
        sb.append(", date=").append(date);
        sb.append(", timestamp=").append(timestamp);
        sb.append(", notifyDate=").append(notifyDate);
        sb.append(", pinyin='").append(pinyin).append('\'');
        sb.append(", letter='").append(letter).append('\'');
        sb.append(", identify='").append(identify).append('\'');
        sb.append(", addressFlag=").append(addressFlag);
        sb.append(", offline=").append(offline);
        sb.append(", msgId='").append(msgId).append('\'');
        sb.append(", threadId='").append(threadId).append('\'');
        sb.append(", iconPath='").append(iconPath).append('\'');
        sb.append(", body='").append(body).append('\'');
        sb.append(", textSize='").append(textSize).append('\'');
        sb.append(", read=").append(read);
        sb.append(", seen=").append(seen);
        sb.append(", locked=").append(locked);
        sb.append(", extUrl='").append(extUrl).append('\'');
        sb.append(", extShortUrl='").append(extShortUrl).append('\'');
        sb.append(", extTitle='").append(extTitle).append('\'');
        sb.append(", extFileName='").append(extFileName).append('\'');
        sb.append(", extFilePath='").append(extFilePath).append('\'');
        sb.append(", extThumbPath='").append(extThumbPath).append('\'');
        sb.append(", extSizeDescript='").append(extSizeDescript).append('\'');
        sb.append(", extFileSize=").append(extFileSize);
        sb.append(", extDownSize=").append(extDownSize);
        sb.append(", extStatus=").append(extStatus);
        sb.append(", extSpam=").append(extSpam);
        sb.append(", animId=").append(animId);
        sb.append(", errorCode=").append(errorCode);
        sb.append(", status=").append(status);
        sb.append(", boxType=").append(boxType);
        sb.append(", title='").append(title).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append(", imgPath='").append(imgPath).append('\'');
        sb.append(", subTitle='").append(subTitle).append('\'');
        sb.append(", subBody='").append(subBody).append('\'');
        sb.append(", subImgPath='").append(subImgPath).append('\'');
        sb.append(", subUrl='").append(subUrl).append('\'');
        sb.append(", subOriginUrl='").append(subOriginUrl).append('\'');
        sb.append(", subSourceUrl='").append(subSourceUrl).append('\'');
        sb.append(", subMainText='").append(subMainText).append('\'');
        sb.append(", media_uuid='").append(media_uuid).append('\'');
        sb.append(", pa_uuid='").append(pa_uuid).append('\'');
        sb.append(", author='").append(author).append('\'');
        sb.append(", platform_active_status=").append(platform_active_status);
        sb.append(", platform_forward=").append(platform_forward);
        sb.append(", template_top_color='").append(template_top_color).append('\'');
        sb.append(", template_title='").append(template_title).append('\'');
        sb.append(", template_first_text='").append(template_first_text).append('\'');
        sb.append(", template_first_color='").append(template_first_color).append('\'');
        sb.append(", template_last_text='").append(template_last_text).append('\'');
        sb.append(", template_last_color='").append(template_last_color).append('\'');
        sb.append(", template_url='").append(template_url).append('\'');
        sb.append(", template_name='").append(template_name).append('\'');
        sb.append(", template_value_text='").append(template_value_text).append('\'');
        sb.append(", template_value_color='").append(template_value_color).append('\'');
        sb.append(", xml_content='").append(xml_content).append('\'');
        sb.append(", message_receipt=").append(message_receipt);
        sb.append(", show_send=").append(show_send);
        sb.append(", appName='").append(appName).append('\'');
        sb.append(", appUrl='").append(appUrl).append('\'');
        sb.append(", atList='").append(atList).append('\'');
        sb.append(", updateTime=").append(updateTime);
        sb.append(", accessNo='").append(accessNo).append('\'');
        sb.append(", mailTitle='").append(mailTitle).append('\'');
        sb.append(", sendTime=").append(sendTime);
        sb.append(", flag=").append(flag);
        sb.append(", bubbleType=").append(bubbleType);
        sb.append(", bigMargin=").append(bigMargin);
        sb.append(", isLast=").append(isLast);
        sb.append(", isFirst=").append(isFirst);
        sb.append(", smallPadding=").append(smallPadding);
        sb.append('}');
        return sb.toString();
    }

    public int getExactRead() {
        return exactRead;
    }

    public void setExactRead(int exactRead) {
        this.exactRead = exactRead;
    }


    /**
     * Set only by the MessageItem constructor below. The other two constructors leave it null, so
     * getMessageItem returns null for objects built through them.
     */
    protected MessageItem mMessageItem;

    /**
     * Stores item and reads nothing from it. Every column field keeps its initializer (-1 or empty
     * text), so the getters return defaults rather than the item's data until something sets them.
     */
    public Message(MessageItem item){
        mMessageItem = item;
    }



    public int getExdSendStuaus() {
        return exdSendStuaus;
    }

    public void setExdSendStuaus(int exdSendStuaus) {
        this.exdSendStuaus = exdSendStuaus;
    }

    /**
     * Declared after its accessors and after the constructor that assigns it, which Java allows.
     * The annotation types the column as INTEGER, and the field starts at -1 like the other column
     * numbers.
     */
    @Column(name = COLUMN_EXD_SEND_STATUS, type = "INTEGER")
    protected  int exdSendStuaus =     -1;


    public String getChatbotSugjson() {
        return chatbotSugjson;
    }

    public void setChatbotSugjson(String chatbotSugjson) {
        this.chatbotSugjson = chatbotSugjson;
    }

    public void setIsCanEditRevoke(boolean b){
        isCanEditRevoke = b;
    }


    /**
     * extFileType has two getters, one taking a String and the no-argument one further down.
     * Either returns the stored field, which starts as empty text.
     */
    public void setExtFileType(String mExtFileType){
        this.extFileType = mExtFileType;
    }
    public String getExtFileType(String mExtFileType){
        return extFileType;
    }

    public void setExtFileUrl(String mExtFileUrl){
        this.extFileUrl = mExtFileUrl;
    }

    public String getExtFileUrl(){
        return extFileUrl;
    }

    public void setExtThumbStatus(int mExtThumbStatus){
        this.extThumbStatus = mExtThumbStatus;
    }

    public int getExtThumbStatus(){
        return extThumbStatus;
    }

    public void setExtThumbUrl(String mExtThumbUrl){
        this.extThumbUrl = mExtThumbUrl;
    }

    public String getExtThumbUrl(){
        return extThumbUrl;
    }

    /**
     * The thumbnail size is an int, while extFileSize and extDownSize are long. All three start at
     * -1.
     */
    public void setExtThumbSize(int mExtThumbSize){
        this.extThumbSize = mExtThumbSize;
    }

    public int getExtThumbSize(){
        return extThumbSize;
    }

    public void setExtThumbType(String mExtThumbType){
        this.extThumbType = mExtThumbType;
    }

    public String getExtThumbType(){
        return extThumbType;
    }

    public String getExtFileType() {
        return extFileType;
    }

    public MessageItem getMessageItem() {
        return mMessageItem;
    }

}
