/*
 * Model for one row of the "Platform" table, extending Message. Each persisted field carries an
 * @Column annotation that names one of the string constants declared at the top, and almost every
 * accessor overrides a Message method, so code that holds a plain Message can still read and write
 * these values. Fields start at -1 or an empty string until they are set or filled by the full
 * constructor. The read and seen flags are linked: the boolean setRead also updates seen. copyTo
 * pushes only a chosen subset of fields into another Message and leaves the rest of the target as
 * it was.
 */
package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

public class Platform extends Message {
    /**
     * These two constants are declared before TABLE_NAME but belong to the same table. They bind
     * the platform_active_status and platform_forward fields further down, so renaming either
     * string renames the column those fields map to.
     */
    public static final String COLUMN_NAME_PLATFORM_ACTIVE_STATUS = "sub_active_status";
    public static final String COLUMN_NAME_PLATFORM_FORWARD = "sub_forward";
	/**
	 * Table name string for this model. It matches the class name but is written out separately,
	 * so renaming the class does not change it.
	 */
	public static final String TABLE_NAME = "Platform";
	/**
	 * Bound to the id field. id starts at -1, so a value of -1 shows that no id has been set or
	 * loaded yet.
	 */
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
	public static final String COLUMN_NAME_NOTIFY_DATE = "notify_date";
	public static final String COLUMN_NAME_PERSON_PINYIN = "person_pinyin";
	public static final String COLUMN_NAME_PERSON_LETTER = "person_letter";
    public static final String COLUMN_NAME_IDENTIFY = "identify";
	
	/**
	 * Bound to addressFlag, an int that defaults to -1.
	 */
	public static final String COLUMN_NAME_ADDRESS_EXT_FLAG = "addr_ext_flag";
	
	public static final String COLUMN_NAME_THREAD_ID = "thread_id";
	public static final String COLUMN_NAME_ICON_PATH = "icon_path";
	public static final String COLUMN_NAME_BODY = "body";
	public static final String COLUMN_TEXT_SIZE = "text_size";
	
	/**
	 * The read, seen and locked columns hold ints. The matching isRead, isSeen and isLocked
	 * methods treat any value above 0 as true, so the default -1 and 0 both read as false.
	 */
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
	public static final String COLUMN_NAME_EXT_FILE_SIZE = "ext_file_size";
	public static final String COLUMN_NAME_EXT_DOWN_SIZE = "ext_down_size";
	public static final String COLUMN_NAME_EXT_STATUS = "ext_status";
	public static final String COLUMN_NAME_EXT_SPAM = "ext_spam";
	public static final String COLUMN_NAME_EXT_TID_1 = "ext_tid_1";
    public static final String COLUMN_NAME_EXT_TID_2 = "ext_tid_2";
	
	public static final String COLUMN_NAME_ANIM_ID = "anim_id";
	public static final String COLUMN_NAME_ERROR_CODE = "error_code";
	public static final String COLUMN_NAME_STATUS = "status";
	public static final String COLUMN_NAME_BOX_TYPE = "box_type";

    public static final String COLUMN_NAME_TITLE = "title";
    public static final String COLUMN_NAME_URL = "url";
    public static final String COLUMN_NAME_IMG_PATH = "img_path";
    public static final String COLUMN_NAME_SUB_TITLE = "sub_title";
    public static final String COLUMN_NAME_SUB_BODY = "sub_body";
    public static final String COLUMN_NAME_SUB_IMG_PATH = "sub_img_path";
    public static final String COLUMN_NAME_SUB_URL = "sub_url";
    public static final String COLUMN_NAME_SUB_ORIGIN_LINK = "sub_original_link";
    public static final String COLUMN_NAME_SUB_SOURCE_LINK = "sub_source_link";
    public static final String COLUMN_NAME_SUB_MAIN_TEXT = "sub_main_text";
    public static final String COLUMN_NAME_SUB_MEDIA_UUID = "sub_media_uuid";
    public static final String COLUMN_NAME_PA_UUID = "pa_uuid";
    public static final String COLUMN_NAME_AUTHOR = "author";
    public static final String COLUMN_NAME_TEMPLATE_TOP_COLOR = "template_top_color";
    public static final String COLUMN_NAME_TEMPLATE_TITLE = "template_title";
    public static final String COLUMN_NAME_TEMPLATE_FIRST_TEXT = "template_first_text";
    public static final String COLUMN_NAME_TEMPLATE_FIRST_COLOR = "template_first_color";
    public static final String COLUMN_NAME_TEMPLATE_LAST_TEXT = "template_last_text";
    public static final String COLUMN_NAME_TEMPLATE_LAST_COLOR="template_last_color";
    public static final String COLUMN_NAME_TEMPLATE_URL = "template_url";
    public static final String COLUMN_NAME_TEMPLATE_NAME = "template_name";
    public static final String COLUMN_NAME_TEMPLATE_VALUE_TEXT = "template_value_text";
    public static final String COLUMN_NAME_TEMPLATE_VALUE_COLOR = "template_value_color";
    public static final String COLUMN_NAME_XML_CONTENT = "xml_content";
    public static final String COLUMN_NAME_MESSAGE_RECEIPT = "message_receipt";
    /**
     * Only the singular message_receipt name is bound to a field (message_receipt). The plural
     * message_receipts is a name only.
     */
    public static final String COLUMN_NAME_MESSAGE_RECEIPTS = "message_receipts";
    public static final String COLUMN_NAME_SHOW_SEND = "show_send";
    public static final String COLUMN_NAME_OFFLINE = "isOffline";
    public static final String COLUMN_NAME_APP_NAME = "appname";
    public static final String COLUMN_NAME_APP_URL = "appurl";
    public static final String COLUMN_NAME_AT_LIST = "at_list";
    public static final String COLUMN_NAME_UPDATE_TIME = "update_time";
    public static final String COLUMN_NAME_SENDTIME = "send_time";
    public static final String COLUMN_NAME_MSG_ID = "msg_id";
    /**
     * Same text as the literal "pre_message" used on the pre_message field's annotation. Changing
     * one without the other would leave the constant out of step with the column the field maps
     * to.
     */
    public static final String COLUMN_NAME_PRE_MESSAGE = "pre_message";

    public static final String COLUMN_NAME_ACCESSNO = "access_no";
    public static final String COLUMN_NAME_ACCOUNTID = "account_id";
    public static final String COLUMN_NAME_ACCOUNTNAME = "account_name";
    public static final String COLUMN_NAME_ATTACHEDCOUNT = "attached_count";
    public static final String COLUMN_NAME_ATTACHEDNAMESTRING = "attached_namestring";
    public static final String COLUMN_NAME_CALLGROUPID = "callgroup_id";
    public static final String COLUMN_NAME_CALLMANNER = "callmanner";
    public static final String COLUMN_NAME_CALLTYPE = "calltype";
    public static final String COLUMN_NAME_CREATER = "creater";
    public static final String COLUMN_NAME_DATA1 = "data1";
    public static final String COLUMN_NAME_DISABLE = "disable";
    public static final String COLUMN_NAME_DURATION = "duration";
    public static final String COLUMN_NAME_FAVORITES = "favorites";
    public static final String COLUMN_NAME_FROMADDRESS = "from_address";
    public static final String COLUMN_NAME_FROMNUMBER = "from_number";
    /**
     * COLUMN_NAME_GROUPID and COLUMN_NAME_GROUP_ID both hold "group_id", so either constant names
     * the same column.
     */
    public static final String COLUMN_NAME_GROUPID = "group_id";
    public static final String COLUMN_NAME_GROUPRINGTONE = "group_ringtone";
    public static final String COLUMN_NAME_GROUPVISIBLE = "group_visible";
    public static final String COLUMN_NAME_GROUP_ID = "group_id";
    public static final String COLUMN_NAME_HASCONTACT = "has_contact";
    public static final String COLUMN_NAME_LOOKUPURI = "lookup_uri";
    public static final String COLUMN_NAME_MAILCOUNT = "mail_count";
    public static final String COLUMN_NAME_MAILID = "mail_id";
    public static final String COLUMN_NAME_MAILSUMMARY = "mail_summary";
    public static final String COLUMN_NAME_MAILTITLE = "mail_title";
    public static final String COLUMN_NAME_MAILURL = "mail_url";
    public static final String COLUMN_NAME_MEMBER_COUNT = "member_count";
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NAME_NEW = "new";
    public static final String COLUMN_NAME_NOTES = "notes";
    public static final String COLUMN_NAME_NUMBER = "number";
    public static final String COLUMN_NAME_OWNER = "owner";
    public static final String COLUMN_NAME_PHOTOID = "photo_id";
    public static final String COLUMN_NAME_PHOTOPATH = "photo_path";
    public static final String COLUMN_NAME_RAW_ID = "raw_id";
    public static final String COLUMN_NAME_SHOULDSYNC = "should_sync";
    public static final String COLUMN_NAME_SLIENT_DATE = "slient_date";
    public static final String COLUMN_NAME_SLIENT_STATUS = "slient_status";
    public static final String COLUMN_NAME_TOADDRESS = "to_address";
    public static final String COLUMN_NAME_TOP_DATE = "top_date";
    public static final String COLUMN_NAME_UNREAD_COUNT = "unread_count";

    /**
     * The three mark column names are not bound to any field here.
     */
    public static final String COLUMN_MARK_TYPE="mark_type";
    public static final String COLUMN_MARK_CONTENT="mark_content";
    public static final String COLUMN_IS_MARK="is_mark";
	/**
	 * The first of the annotated fields. Numeric fields default to -1 and String fields to "", so
	 * an unfilled object never returns null from the String getters unless a caller stores null.
	 */
	@Column(name = COLUMN_NAME_ID)
	protected long id = -1;
	@Column(name = COLUMN_NAME_TYPE)
	protected int type = -1;
	@Column(name = COLUMN_NAME_ADDRESS)
	protected String address = "";
	@Column(name = COLUMN_NAME_ADDRESS_ID)
	protected int addressId = -1;
    @Column(name = COLUMN_NAME_CONV_ID)
    protected String conversationId = "";
    @Column(name = COLUMN_NAME_CONT_ID)
    protected String contributionId = "";
	@Column(name = COLUMN_NAME_SEND_ADDRESS)
	protected String sendAddress = "";
	@Column(name = COLUMN_NAME_PERSON)
	protected String person = "";
	@Column(name = COLUMN_NAME_DATE)
	protected long date = -1;
	@Column(name = COLUMN_NAME_TIMESTAMP)
	protected long timestamp = -1;
	/**
	 * Unlike its neighbours, notifyDate is public, so it can be read or written directly as well
	 * as through getNotifyDate and setNotifyDate.
	 */
	@Column(name = COLUMN_NAME_NOTIFY_DATE)
	public long notifyDate = -1;
	/**
	 * pinyin and letter are private rather than protected, so subclasses can reach them only
	 * through getPinyin/setPinyin and getLetter/setLetter.
	 */
	@Column(name = COLUMN_NAME_PERSON_PINYIN)
	private String pinyin = "";
	@Column(name = COLUMN_NAME_PERSON_LETTER)
	private String letter = "";	
	@Column(name = COLUMN_NAME_IDENTIFY)
	protected String identify = "";
	@Column(name = COLUMN_NAME_ADDRESS_EXT_FLAG)
	protected int addressFlag = -1;
	@Column(name = COLUMN_NAME_THREAD_ID)
	protected String threadId = "";
	@Column(name = COLUMN_NAME_ICON_PATH)
	protected String iconPath = "";
	@Column(name = COLUMN_NAME_BODY)
	protected String body = "";
	/**
	 * textSize is kept as a String and is the only field with a non-empty default, "16". copyTo
	 * passes it on, so a copied message keeps the source's text size.
	 */
	@Column(name = COLUMN_TEXT_SIZE)
	protected String textSize ="16";
	/**
	 * read starts at -1, neither 0 nor 1. getRead returns this raw value, while isRead collapses
	 * it to false.
	 */
	@Column(name = COLUMN_NAME_READ)
	protected int read = -1;
	@Column(name = COLUMN_NAME_SEEN)
	protected int seen = -1;
	@Column(name = COLUMN_NAME_LOCKED)
	protected int locked = -1;
	@Column(name = COLUMN_NAME_EXT_URL)
	protected String extUrl = "";
	@Column(name = COLUMN_NAME_EXT_SHORT_URL)
	protected String extShortUrl = "";
	@Column(name = COLUMN_NAME_EXT_TITLE)
	protected String extTitle = "";
	@Column(name = COLUMN_NAME_EXT_FILE_NAME)
	protected String extFileName = "";
	@Column(name = COLUMN_NAME_EXT_FILE_PATH)
	protected String extFilePath = "";
	@Column(name = COLUMN_NAME_EXT_THUMB_PATH)
	protected String extThumbPath = "";
	@Column(name = COLUMN_NAME_EXT_SIZE_DESCRIPT)
	protected String extSizeDescript = "";
	/**
	 * Sizes are longs starting at -1, so a size of 0 can be told apart from a size that was never
	 * set.
	 */
	@Column(name = COLUMN_NAME_EXT_FILE_SIZE)
	protected long extFileSize = -1;
	@Column(name = COLUMN_NAME_EXT_DOWN_SIZE)
	protected long extDownSize = -1;
	@Column(name = COLUMN_NAME_EXT_STATUS)
	protected int extStatus = -1;
	@Column(name = COLUMN_NAME_EXT_SPAM)
	protected int extSpam = -1;
	@Column(name = COLUMN_NAME_ANIM_ID)
	protected int animId = -1;
	@Column(name = COLUMN_NAME_ERROR_CODE)
	protected int errorCode = -1;
	@Column(name = COLUMN_NAME_STATUS)
	protected int status = -1;
	@Column(name = COLUMN_NAME_BOX_TYPE)
	protected int boxType = -1;
	
	//==========getter flag
	protected int flag;
	protected int bubbleType;
	protected boolean bigMargin;
	protected boolean isLast;

    @Column(name = COLUMN_NAME_TITLE)
    protected String title = "";
    @Column(name = COLUMN_NAME_URL)
    protected String url = "";
    @Column(name = COLUMN_NAME_IMG_PATH)
    protected String imgPath = "";
    @Column(name = COLUMN_NAME_SUB_TITLE)
    protected String subTitle = "";
    @Column(name = COLUMN_NAME_SUB_BODY)
    protected String subBody = "";
    @Column(name = COLUMN_NAME_SUB_IMG_PATH)
    protected String subImgPath = "";
    @Column(name = COLUMN_NAME_SUB_URL)
    protected String subUrl = "";
    @Column(name = COLUMN_NAME_SUB_ORIGIN_LINK)
    protected String subOriginUrl = "";
    @Column(name = COLUMN_NAME_SUB_SOURCE_LINK)
    protected String subSourceUrl = "";
    @Column(name = COLUMN_NAME_SUB_MAIN_TEXT)
    protected String subMainText = "";
    @Column(name = COLUMN_NAME_SUB_MEDIA_UUID)
    protected String media_uuid = "";
    @Column(name = COLUMN_NAME_PA_UUID)
    protected String pa_uuid = "";
    @Column(name = COLUMN_NAME_AUTHOR)
    protected String author = "";
    /**
     * platform_active_status and platform_forward map to the sub_active_status and sub_forward
     * columns, whose constants sit at the top of the class. Both default to -1.
     */
    @Column(name = COLUMN_NAME_PLATFORM_ACTIVE_STATUS)
    protected int platform_active_status=-1;
    @Column(name = COLUMN_NAME_PLATFORM_FORWARD)
    protected int platform_forward=-1;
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
    /**
     * xml_content defaults to "" like the other strings. copyTo passes it on together with the
     * message_receipt and show_send ints declared just below.
     */
    @Column(name = COLUMN_NAME_XML_CONTENT)
    protected String xml_content = "";
    @Column(name = COLUMN_NAME_MESSAGE_RECEIPT)
    protected int message_receipt = -1;
    @Column(name = COLUMN_NAME_SHOW_SEND)
    protected int show_send = -1;
    /**
     * Bound to the column named "isOffline", the only camel-case column name in this class.
     * offline defaults to -1.
     */
    @Column(name = COLUMN_NAME_OFFLINE)
    protected int offline = -1 ;

    @Column(name = COLUMN_NAME_APP_NAME)
    protected String appName = "";
    @Column(name = COLUMN_NAME_APP_URL)
    protected String appUrl = "";

    @Column(name = COLUMN_NAME_AT_LIST)
    protected String atList = "";

    @Column(name = COLUMN_NAME_UPDATE_TIME)
    protected long updateTime = -1;

    /**
     * The only annotation that sets type explicitly, INTEGER. All the others leave the column type
     * to the mapper's default for the field's Java type.
     */
    @Column(name = COLUMN_NAME_SENDTIME,type="INTEGER")
    protected long sendTime = -1;

    @Column(name = COLUMN_NAME_MSG_ID)
    protected String msgId = "";

    /**
     * Uses the literal "pre_message" rather than COLUMN_NAME_PRE_MESSAGE. pre_message defaults to
     * -1, which matches neither PREMSG constant below.
     */
    @Column(name = "pre_message")
    protected int pre_message = -1;
    /**
     * Values stored in pre_message: 1 marks a pre-message and -10 marks "not subscribed".
     */
    public static final int PREMSG_PREMSG = 1;//预信息
    public static final int PREMSG_NOSUBSCRIBE = -10;//未订阅




    @Override
    public String getAtList() {
        return atList;
    }

    @Override
    public void setAtList(String atList) {
        this.atList = atList;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String getAppUrl() {
        return appUrl;
    }

    @Override
    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    @Override
    public int getOffline() {
        return offline;
    }

    @Override
    public void setOffline(int offline) {
        this.offline = offline;
    }

    @Override
    public String getSubMainText() {
        return subMainText;
    }

    @Override
    public void setSubMainText(String subMainText) {
        this.subMainText = subMainText;
    }

    @Override
    public String getXml_content() {
        return xml_content;
    }

    @Override
    public void setXml_content(String xml_content) {
        this.xml_content = xml_content;
    }

	/**
	 * Accessor pair for the unannotated flag field. Whatever is set here lives only on this object
	 * and is not carried by copyTo or the constructor.
	 */
	@Override
	public int getFlag() {
		return flag;
	}
	
	@Override
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	/**
	 * setBubbleType's parameter is named type but writes bubbleType. It does not touch the
	 * persisted type field.
	 */
	@Override
	public int getBubbleType(){
		return bubbleType;
	}
	
	@Override
	public void setBubbleType(int type){
		this.bubbleType = type;
	}

	@Override
	public boolean getBigMargin() {
		return bigMargin;
	}
	
	@Override
	public void setBigMargin(boolean bigMargin) {
		this.bigMargin = bigMargin;
	}
	
	/**
	 * isLast is written and read only through this pair of methods; nothing else in the class
	 * changes it.
	 */
	@Override
	public void setIsLast(boolean isLast){
		this.isLast = isLast;
	}
	
	@Override
	public boolean getIsLast(){
		return isLast;
	}
	//==========end getter
	
	@Override
	public String getIdentify(){
		return identify;
	}
	
	@Override
	public void setIdentify(String identify){
		this.identify = identify;
	}
	
	@Override
	public String getThreadId(){
		return threadId;
	}
	
	@Override
	public void setThreadId(String threadId){
		this.threadId = threadId;
	}
	
	@Override
	public String getIconPath(){
		return iconPath;
	}
	
	@Override
	public void setIconPath(String iconPath){
		this.iconPath = iconPath;
	}
	
	@Override
	public String getBody(){
		return body;
	}
	
	@Override
	public void setBody(String body){
		this.body = body;
	}
	
	@Override
	public int getRead(){
		return read;
	}
	
	/**
	 * Compares with > 0 rather than == 1. For example, read = -1 gives false, read = 0 gives
	 * false, and read = 2 gives true.
	 */
	@Override
	public boolean isRead(){
		return read > 0;
	}
	
	/**
	 * Marking read also marks seen: setRead(true) leaves read = 1 and seen = 1. Marking unread
	 * changes read only, so setRead(false) after setSeen(true) leaves read = 0 and seen = 1.
	 */
	@Override
	public void setRead(boolean read){
		if(read){
			this.read = 1;
			this.seen = 1;
		}
		else
			this.read = 0;
	}
	
	@Override
	public int getSeen(){
		return seen;
	}
	
	@Override
	public boolean isSeen(){
		return seen > 0;
	}
	
	/**
	 * Writes 1 or 0 and never touches read. Starting from the defaults, setSeen(true) gives seen =
	 * 1 while read stays -1.
	 */
	@Override
	public void setSeen(boolean seen){
		this.seen = seen ? 1 : 0;
	}
	
	@Override
	public int getLocked(){
		return locked;
	}
	
	/**
	 * Uses the same > 0 test as isRead and isSeen, so the default locked = -1 reports false.
	 */
	@Override
	public boolean isLocked(){
		return locked > 0;
	}
	
	/**
	 * Stores 1 or 0, replacing any other value that was loaded, such as -1.
	 */
	@Override
	public void setLocked(boolean locked){
		this.locked = locked ? 1 : 0;
	}
	
	/**
	 * Stores the raw value as given. Unlike setRead(boolean), it does not update seen, so
	 * setRead(1) leaves seen unchanged.
	 */
	@Override
	public void setRead(int read){
		this.read = read;
	}
	
	/**
	 * Raw setters for seen and locked. Unlike the boolean overloads, these keep any int, including
	 * negatives.
	 */
	@Override
	public void setSeen(int seen){
		this.seen = seen;
	}
	
	@Override
	public void setLocked(int locked){
		this.locked = locked;
	}
	
	@Override
	public String getExtUrl(){
		return extUrl;
	}
	
	@Override
	public void setExtUrl(String extUrl){
		this.extUrl = extUrl;
	}
	
	@Override
	public String getExtShortUrl(){
		return extShortUrl;
	}
	
	@Override
	public void setExtShortUrl(String extShortUrl){
		this.extShortUrl = extShortUrl;
	}
	
	@Override
	public String getExtTitle(){
		return extTitle;
	}
	
	@Override
	public void setExtTitle(String extTitle){
		this.extTitle = extTitle;
	}
	
	@Override
	public String getExtFileName(){
		return extFileName;
	}
	
	@Override
	public void setExtFileName(String extFileName){
		this.extFileName = extFileName;
	}
	
	@Override
	public String getExtFilePath(){
		return extFilePath;
	}
	
	@Override
	public void setExtFilePath(String extFilePath){
		this.extFilePath = extFilePath;
	}
	
	@Override
	public String getExtThumbPath(){
		return extThumbPath;
	}
	
	@Override
	public void setExtThumbPath(String extThumbPath){
		this.extThumbPath = extThumbPath;
	}
	
	@Override
	public String getExtSizeDescript(){
		return extSizeDescript;
	}
	
	@Override
	public void setExtSizeDescript(String extSizeDescript){
		this.extSizeDescript = extSizeDescript;
	}
	
	/**
	 * Returns -1 until a size has been set or loaded.
	 */
	@Override
	public long getExtFileSize(){
		return extFileSize;
	}
	
	@Override
	public void setExtFileSize(long extFileSize){
		this.extFileSize = extFileSize;
	}
	
	@Override
	public long getExtDownSize(){
		return extDownSize;
	}
	
	@Override
	public void setExtDownSize(long extDownSize){
		this.extDownSize = extDownSize;
	}
	
	@Override
	public int getAnimId(){
		return animId;
	}
	
	@Override
	public void setAnimId(int animId){
		this.animId = animId;
	}
	
	@Override
	public int getErrorCode(){
		return errorCode;
	}
	
	@Override
	public void setErrorCode(int errorCode){
		this.errorCode = errorCode;
	}

	
	@Override
	public int getStatus(){
		return status;
	}
	
	@Override
	public void setStatus(int status){
		this.status = status;
	}
	
	@Override
	public int getBoxType(){
		return boxType;
	}
	
	@Override
	public void setBoxType(int boxType){
		this.boxType = boxType;
	}

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public String getSubBody() {
        return subBody;
    }

    @Override
    public void setSubBody(String subBody) {
        this.subBody = subBody;
    }

    @Override
    public String getSubImgPath() {
        return subImgPath;
    }

    @Override
    public void setSubImgPath(String subImgPath) {
        this.subImgPath = subImgPath;
    }

    @Override
    public String getSubUrl() {
        return subUrl;
    }

    @Override
    public void setSubUrl(String subUrl) {
        this.subUrl = subUrl;
    }

    @Override
	public int getAddressFlag(){
		return addressFlag;
	}
	
	@Override
	public void setAddressFlag(int addressFlag){
		this.addressFlag = addressFlag;
	}
	
	@Override
	public int getExtStatus(){
		return extStatus;
	}
	
	@Override
	public void setExtStatus(int extStatus){
		this.extStatus = extStatus;
	}
	
	/**
	 * Returns the raw ext_spam value, -1 by default. No boolean helper exists for it.
	 */
	@Override
	public int getExtSpam(){		
		return extSpam;
	}
	
	@Override
	public void setExtSpam(int extSpam){
		this.extSpam = extSpam;
	}

    @Override
    public String getSubOriginUrl() {
        return subOriginUrl;
    }

    @Override
    public void setSubOriginUrl(String subOriginUrl) {
        this.subOriginUrl = subOriginUrl;
    }

    @Override
    public String getSubSourceUrl() {
        return subSourceUrl;
    }

    @Override
    public void setSubSourceUrl(String subSourceUrl) {
        this.subSourceUrl = subSourceUrl;
    }

    @Override
    public String getMedia_uuid() {
        return media_uuid;
    }

    @Override
    public void setMedia_uuid(String media_uuid) {
        this.media_uuid = media_uuid;
    }

    @Override
    public String getPa_uuid() {
        return pa_uuid;
    }

    @Override
    public void setPa_uuid(String pa_uuid) {
        this.pa_uuid = pa_uuid;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Raw int for the sub_active_status column. The class defines no named values for it.
     */
    @Override
    public int getPlatform_active_status() {
        return platform_active_status;
    }

    @Override
    public void setPlatform_active_status(int platform_active_status) {
        this.platform_active_status = platform_active_status;
    }

    @Override
    public int getPlatform_forward() {
        return platform_forward;
    }

    @Override
    public void setPlatform_forward(int platform_forward) {
        this.platform_forward = platform_forward;
    }

    @Override
    public String getTemplate_top_color() {
        return template_top_color;
    }

    @Override
    public void setTemplate_top_color(String template_top_color) {
        this.template_top_color = template_top_color;
    }

    @Override
    public String getTemplate_title() {
        return template_title;
    }

    @Override
    public void setTemplate_title(String template_title) {
        this.template_title = template_title;
    }

    @Override
    public String getTemplate_first_text() {
        return template_first_text;
    }

    @Override
    public void setTemplate_first_text(String template_first_text) {
        this.template_first_text = template_first_text;
    }

    @Override
    public String getTemplate_first_color() {
        return template_first_color;
    }

    @Override
    public void setTemplate_first_color(String template_first_color) {
        this.template_first_color = template_first_color;
    }

    @Override
    public String getTemplate_last_text() {
        return template_last_text;
    }

    @Override
    public void setTemplate_last_text(String template_last_text) {
        this.template_last_text = template_last_text;
    }

    @Override
    public String getTemplate_last_color() {
        return template_last_color;
    }

    @Override
    public void setTemplate_last_color(String template_last_color) {
        this.template_last_color = template_last_color;
    }

    @Override
    public String getTemplate_url() {
        return template_url;
    }

    @Override
    public void setTemplate_url(String template_url) {
        this.template_url = template_url;
    }

    @Override
    public String getTemplate_name() {
        return template_name;
    }

    @Override
    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

    @Override
    public String getTemplate_value_text() {
        return template_value_text;
    }

    @Override
    public void setTemplate_value_text(String template_value_text) {
        this.template_value_text = template_value_text;
    }

    @Override
    public String getTemplate_value_color() {
        return template_value_color;
    }

    @Override
    public void setTemplate_value_color(String template_value_color) {
        this.template_value_color = template_value_color;
    }

    @Override
    public int getMessage_receipt() {
        return message_receipt;
    }

    @Override
    public void setMessage_receipt(int message_receipt) {
        this.message_receipt = message_receipt;
    }

    @Override
    public int getShow_send() {
        return show_send;
    }

    @Override
    public void setShow_send(int show_send) {
        this.show_send = show_send;
    }

    /**
     * Copies only the fields listed below into msg, through its setters, so an override in msg's
     * class sees every value. id, dates, thread, read and seen state, title, url, imgPath, the
     * template_* fields, subMainText, app and at-list fields, msgId and pre_message are not
     * copied, and msg keeps whatever it held for them.
     */
    @Override
	public void copyTo(Message msg){
		msg.setAddress(address); //地址
		msg.setBody(body);  //内容
		msg.setExtFilePath(extFilePath); //文件路径
		msg.setExtFileName(extFileName); //文件名称 
		msg.setExtFileSize(extFileSize); //文件大小
		msg.setExtThumbPath(extThumbPath); //缩略图路径
		// boxType and type are copied together, so the target keeps the same box and message type
		// as the source.
		msg.setBoxType(boxType); //发件箱类型
		msg.setType(type); //短信类型
        // The sub_* link and media fields, pa_uuid and author are copied as a group. subMainText,
        // declared beside them, is not.
        msg.setSubBody(subBody);
        msg.setSubTitle(subTitle);
        msg.setSubImgPath(subImgPath);
        msg.setSubUrl(subUrl);
        msg.setSubOriginUrl(subOriginUrl);
        msg.setSubSourceUrl(subSourceUrl);
        msg.setMedia_uuid(media_uuid);
        msg.setPa_uuid(pa_uuid);
        msg.setAuthor(author);
        // Platform state, XML content, the receipt value and show_send are copied as raw ints and
        // strings, including -1 defaults.
        msg.setPlatform_active_status(platform_active_status);
        msg.setPlatform_forward(platform_forward);
        msg.setXml_content(xml_content);
        msg.setMessage_receipt(message_receipt);
        msg.setShow_send(show_send);
        // textSize is copied last. For example, a source with the default "16" sets the target's
        // text size to "16" even if the target had another value.
        msg.setTextSize(textSize);
	}

    /**
     * Leaves every field at its declared default: -1 for numbers, "" for strings, "16" for
     * textSize, and 0/false for the four unannotated fields.
     */
    public Platform() {
    }

    /**
     * Takes every annotated field in declaration order. Many neighbouring parameters share a type
     * (String, int or long), so passing two of them in swapped order still compiles and silently
     * stores values in the wrong fields. The unannotated flag, bubbleType, bigMargin and isLast
     * are not parameters and keep their Java defaults.
     */
    public Platform(long id, int type, String address, int addressId,
                   String conversationId, String contributionId, String sendAddress, String person,
                    long date, long timestamp, long notifyDate, String pinyin,
                   String letter, String identify, int addressFlag, String threadId, String iconPath,
                   String body, String textSize, int read, int seen, int locked, String extUrl,
                   String extShortUrl, String extTitle, String extFileName, String extFilePath,
                   String extThumbPath, String extSizeDescript, long extFileSize,
                   long extDownSize, int extStatus, int extSpam,int animId,int errorCode, int status,
                   int boxType, String title, String url, String imgPath, String subTitle,
                   String subBody,String subImgPath, String subUrl,String subOriginUrl,String subSourceUrl,
                   String subMainText,String media_uuid, String pa_uuid, String author, int platform_active_status,
                   int platform_forward,String template_top_color, String template_title,String template_first_text, String template_first_color, String template_last_text, String template_last_color,String template_url,String template_name,
                   String template_value_text,String template_value_color, String xml_content, int message_receipt, int show_send,int offline, String appName,String appUrl,String atList,long updateTime,long sendTime,String msgId,int pre_message) {
        // Runs Message's no-arg constructor before any field of this class is assigned.
        super();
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
        this.notifyDate = notifyDate;
        this.pinyin = pinyin;
        this.letter = letter;
        this.identify = identify;
        this.addressFlag = addressFlag;
        this.threadId = threadId;
        this.iconPath = iconPath;
        this.body = body;
        // A null passed for textSize replaces the "16" default. The same applies to every String
        // parameter and its "" default.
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
        this.pa_uuid = pa_uuid;
        this.author = author;
        this.platform_active_status = platform_active_status;
        this.platform_forward = platform_forward;
        this.template_top_color = template_top_color;
        this.template_title = template_title;
        this.template_first_text = template_first_text;
        this.template_first_color = template_first_color;
        this.template_last_text = template_last_text;
        this.template_last_color = template_last_color;
        this.template_url = template_url;
        this.template_name = template_name;
        this.template_value_text = template_value_text;
        this.template_value_color = template_value_color;
        this.xml_content = xml_content;
        this.message_receipt = message_receipt;
        this.show_send = show_send;
        this.offline = offline;
        this.appName = appName;
        this.appUrl = appUrl;
        this.atList = atList;
        this.updateTime = updateTime;
        this.sendTime = sendTime;
        this.msgId = msgId;
        // pre_message is assigned last. Callers should pass 1, -10 or -1 to stay within the values
        // this class names.
        this.pre_message = pre_message;
    }

    /**
     * Defines the "is_read" column name, which no field in this class is bound to. read is bound
     * to "read".
     */
    public static final String COLUMN_NAME_iSREAD = "is_read";

    @Override
    public String getTextSize() {
        return textSize;
    }

    @Override
    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    /**
     * Returns -1 for an object built with the no-arg constructor until setId is called.
     */
    @Override
	public long getId() {
		return id;
	}
    
    @Override
	public void setId(long id) {
		this.id = id;
	}

    @Override
	public int getType() {
		return type;
	}

    @Override
	public void setType(int type) {
		this.type = type;
	}

    /**
     * The address field is copied to other messages by copyTo. addressId is not.
     */
    @Override
	public String getAddress() {
		return address;
	}

    @Override
	public void setAddress(String address) {
		this.address = address;
	}

    @Override
	public int getAddressId() {
		return addressId;
	}

    @Override
	public void setAddressId(int addressId) {
		this.addressId = addressId;
	}

    @Override
	public String getConversationId() {
		return conversationId;
	}

    @Override
	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

    @Override
	public String getContributionId() {
		return contributionId;
	}

    @Override
	public void setContributionId(String contributionId) {
		this.contributionId = contributionId;
	}

    @Override
	public String getSendAddress() {
		return sendAddress;
	}

    @Override
	public void setSendAddress(String sendAddress) {
		this.sendAddress = sendAddress;
	}

    @Override
	public String getPerson() {
		return person;
	}

    @Override
	public void setPerson(String person) {
		this.person = person;
	}

    @Override
	public long getDate() {
		return date;
	}

    @Override
	public void setDate(long date) {
		this.date = date;
	}

    @Override
	public long getTimestamp() {
		return timestamp;
	}

    @Override
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Same value as the public notifyDate field, which callers may also change directly.
	 */
	@Override
	public long getNotifyDate() {
		return notifyDate;
	}
	
	@Override
	public void setNotifyDate(long notifyDate) {
		this.notifyDate = notifyDate;
	}
    
    @Override
	public String getPinyin() {
		return pinyin;
	}

    @Override
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

    @Override
	public String getLetter() {
		return letter;
	}

    @Override
	public void setLetter(String letter) {
		this.letter = letter;
	}
    @Override
    public String getImgPath() {
        return imgPath;
    }

    @Override
    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    @Override
    public String getMsgId() {
        return msgId;
    }

    @Override
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getPre_message() {
        return pre_message;
    }

    /**
     * Stores any int without checking it against the PREMSG constants.
     */
    public void setPre_message(int pre_message) {
        this.pre_message = pre_message;
    }



    /**
     * Returns the long bound to the INTEGER-typed send_time column, -1 by default.
     */
    @Override
    public long getSendTime() {
        return sendTime;
    }

    @Override
    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }



    /**
     * update_time is not copied by copyTo. A copied message keeps its own value.
     */
    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }



}
