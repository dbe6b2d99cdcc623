/*
 * Holds one department record of an enterprise directory, for storage through the
 * annotation-driven ORM and for JSON through Gson. Each field marked @Column is bound to a column
 * name, mostly through the public string constants declared at the top of the class. @Expose marks
 * the department-specific fields that Gson writes and reads when it is built with
 * excludeFieldsWithoutExposeAnnotation. The upper block of fields carries general record data such
 * as id, type, address, dates and pinyin. The lower block adds the department's own id, name,
 * order, parent, depth, enterprise, flags and version strings. Values arrive one at a time through
 * setters or all together through the full constructor, and toString prints every field.
 */
package com.ixvono.business.model;

import com.google.gson.annotations.Expose;
import com.ixvono.business.db.orm.annotation.Column;

/**
 * 部门实体
 */
public class Department extends BaseModel {

    /**
     * Table name kept as a constant so code that builds queries for this model can refer to it
     * instead of repeating the literal.
     */
    public static final String TABLE_NAME = "department";
    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_ADDRESS_ID = "address_id";
    public static final String COLUMN_NAME_URL = "url";
    public static final String COLUMN_NAME_OWNER = "owner";
    public static final String COLUMN_TEXT_SIZE = "text_size";
    public static final String COLUMN_NAME_TITLE = "title";
    public static final String COLUMN_NAME_PHOTOPATH = "photo_path";
    public static final String COLUMN_NAME_ANIM_ID = "anim_id";
    public static final String COLUMN_NAME_IMG_PATH = "img_path";
    public static final String COLUMN_NAME_BODY = "body";
    public static final String COLUMN_NAME_ADDRESS = "address";
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NAME_PERSON = "person";
    public static final String COLUMN_NAME_NUMBER = "number";
    public static final String COLUMN_NAME_TIMESTAMP = "timestamp";
    public static final String COLUMN_NAME_DATE = "date";
    public static final String COLUMN_NAME_SEEN = "seen";
    public static final String COLUMN_NAME_STATUS = "status";
    public static final String COLUMN_NAME_ATTACHEDCOUNT = "attached_count";
    public static final String COLUMN_NAME_TEMPLATE_NAME = "template_name";
    public static final String COLUMN_NAME_TEMPLATE_TITLE = "template_title";
    public static final String COLUMN_NAME_TEMPLATE_URL = "template_url";
    public static final String COLUMN_NAME_TEMPLATE_TOP_COLOR = "template_top_color";
    public static final String COLUMN_NAME_TEMPLATE_FIRST_TEXT = "template_first_text";
    public static final String COLUMN_NAME_TEMPLATE_FIRST_COLOR = "template_first_color";
    public static final String COLUMN_NAME_TEMPLATE_VALUE_TEXT = "template_value_text";
    public static final String COLUMN_NAME_TEMPLATE_VALUE_COLOR = "template_value_color";
    public static final String COLUMN_NAME_TEMPLATE_LAST_TEXT = "template_last_text";
    public static final String COLUMN_NAME_TEMPLATE_LAST_COLOR = "template_last_color";

    /**
     * Only some constants in this list are bound by fields of this class: ID, TYPE, ADDRESS,
     * ADDRESS_ID, CONV_ID, CONT_ID, SEND_ADDRESS, PERSON, DATE, TIMESTAMP, NOTIFY_DATE, the pinyin
     * pair, IDENTIFY and NAME. The rest are plain names that callers can use.
     */
    public static final String COLUMN_NAME_TYPE = "type";
    public static final String COLUMN_NAME_PRE_MESSAGE = "pre_message";
    public static final String COLUMN_NAME_CONV_ID = "conversation_id";
    public static final String COLUMN_NAME_CONT_ID = "contribution_id";
    public static final String COLUMN_NAME_SHOW_SEND = "show_send";
    public static final String COLUMN_NAME_BOX_TYPE = "box_type";
    public static final String COLUMN_NAME_SEND_ADDRESS = "send_address";
    public static final String COLUMN_NAME_SUB_MEDIA_UUID = "sub_media_uuid";
    public static final String COLUMN_NAME_PA_UUID = "pa_uuid";
    public static final String COLUMN_NAME_SUB_SOURCE_LINK = "sub_source_link";
    public static final String COLUMN_NAME_SUB_ORIGIN_LINK = "sub_original_link";
    public static final String COLUMN_NAME_SUB_TITLE = "sub_title";
    public static final String COLUMN_NAME_SUB_MAIN_TEXT = "sub_main_text";
    public static final String COLUMN_NAME_SUB_URL = "sub_url";
    public static final String COLUMN_NAME_SUB_BODY = "sub_body";
    public static final String COLUMN_NAME_SUB_IMG_PATH = "sub_img_path";
    public static final String COLUMN_NAME_EXT_TITLE = "ext_title";
    public static final String COLUMN_NAME_EXT_URL = "ext_url";
    public static final String COLUMN_NAME_EXT_TID_1 = "ext_tid_1";
    public static final String COLUMN_NAME_EXT_TID_2 = "ext_tid_2";
    public static final String COLUMN_NAME_EXT_SPAM = "ext_spam";
    public static final String COLUMN_NAME_EXT_FILE_PATH = "ext_file_path";
    public static final String COLUMN_NAME_EXT_THUMB_PATH = "ext_thumb_path";
    public static final String COLUMN_NAME_EXT_FILE_NAME = "ext_file_name";
    public static final String COLUMN_NAME_EXT_FILE_SIZE = "ext_file_size";
    public static final String COLUMN_NAME_EXT_STATUS = "ext_status";
    public static final String COLUMN_NAME_EXT_DOWN_SIZE = "ext_down_size";
    public static final String COLUMN_NAME_EXT_SIZE_DESCRIPT = "ext_size_descript";
    public static final String COLUMN_NAME_EXT_SHORT_URL = "ext_short_url";
    public static final String COLUMN_NAME_MSG_ID = "msg_id";
    public static final String COLUMN_NAME_AT_LIST = "at_list";
    public static final String COLUMN_NAME_APP_NAME = "appname";
    public static final String COLUMN_NAME_APP_URL = "appurl";
    public static final String COLUMN_NAME_FAVORITES = "favorites";
    public static final String COLUMN_NAME_XML_CONTENT = "xml_content";
    public static final String COLUMN_NAME_DATA1 = "data1";
    public static final String COLUMN_NAME_ICON_PATH = "icon_path";
    public static final String COLUMN_NAME_HASCONTACT = "has_contact";
    public static final String COLUMN_NAME_LOOKUPURI = "lookup_uri";
    public static final String COLUMN_NAME_PHOTOID = "photo_id";
    public static final String COLUMN_NAME_CALLGROUPID = "callgroup_id";
    public static final String COLUMN_NAME_DISABLE = "disable";
    public static final String COLUMN_NAME_iSREAD = "is_read";
    public static final String COLUMN_NAME_DURATION = "duration";
    public static final String COLUMN_NAME_CALLTYPE = "calltype";
    public static final String COLUMN_NAME_CREATER = "creater";
    public static final String COLUMN_NAME_MAILID = "mail_id";
    public static final String COLUMN_NAME_MAILURL = "mail_url";
    public static final String COLUMN_NAME_MAILTITLE = "mail_title";
    public static final String COLUMN_NAME_MAILSUMMARY = "mail_summary";
    public static final String COLUMN_NAME_MAILCOUNT = "mail_count";
    public static final String COLUMN_NAME_GROUPID = "group_id";
    /**
     * Holds the same text as COLUMN_NAME_GROUPID, so both names resolve to one column name.
     * Editing one without the other would make them point at different columns.
     */
    public static final String COLUMN_NAME_GROUP_ID = "group_id";
    public static final String COLUMN_NAME_GROUPRINGTONE = "group_ringtone";
    public static final String COLUMN_NAME_GROUPVISIBLE = "group_visible";
    public static final String COLUMN_NAME_NOTES = "notes";
    public static final String COLUMN_NAME_LOCKED = "locked";
    public static final String COLUMN_NAME_MEMBER_COUNT = "member_count";
    public static final String COLUMN_NAME_READ = "read";
    public static final String COLUMN_NAME_NEW = "new";
    public static final String COLUMN_NAME_THREAD_ID = "thread_id";
    public static final String COLUMN_NAME_UNREAD_COUNT = "unread_count";
    /**
     * The constant name and its value differ in wording ("PLATFORM" against "sub_"). Whatever
     * reads the column must match the value, not the constant name.
     */
    public static final String COLUMN_NAME_PLATFORM_ACTIVE_STATUS = "sub_active_status";
    public static final String COLUMN_NAME_PLATFORM_FORWARD = "sub_forward";
    public static final String COLUMN_NAME_SENDTIME = "send_time";
    public static final String COLUMN_NAME_RAW_ID = "raw_id";
    public static final String COLUMN_NAME_TOADDRESS = "to_address";
    public static final String COLUMN_NAME_FROMNUMBER = "from_number";
    public static final String COLUMN_NAME_ACCOUNTNAME = "account_name";
    public static final String COLUMN_NAME_ACCOUNTID = "account_id";
    public static final String COLUMN_NAME_FROMADDRESS = "from_address";
    public static final String COLUMN_NAME_IDENTIFY = "identify";
    public static final String COLUMN_NAME_ATTACHEDNAMESTRING = "attached_namestring";
    public static final String COLUMN_NAME_MESSAGE_RECEIPT = "message_receipt";
    public static final String COLUMN_NAME_MESSAGE_RECEIPTS = "message_receipts";
    public static final String COLUMN_NAME_TOP_DATE = "top_date";
    public static final String COLUMN_NAME_SLIENT_STATUS = "slient_status";
    public static final String COLUMN_NAME_SLIENT_DATE = "slient_date";
    public static final String COLUMN_NAME_NOTIFY_DATE = "notify_date";
    /**
     * Unlike its neighbours this value is camel case rather than snake case, so code that matches
     * column names must use it exactly as written.
     */
    public static final String COLUMN_NAME_OFFLINE = "isOffline";
    public static final String COLUMN_NAME_ADDRESS_EXT_FLAG = "addr_ext_flag";
    public static final String COLUMN_NAME_SHOULDSYNC = "should_sync";
    public static final String COLUMN_NAME_ERROR_CODE = "error_code";
    public static final String COLUMN_NAME_ACCESSNO = "access_no";
    public static final String COLUMN_NAME_CALLMANNER = "callmanner";
    public static final String COLUMN_NAME_AUTHOR = "author";
    public static final String COLUMN_NAME_PERSON_LETTER = "person_letter";
    public static final String COLUMN_NAME_PERSON_PINYIN = "person_pinyin";
    public static final String COLUMN_IS_MARK = "is_mark";
    public static final String COLUMN_MARK_TYPE = "mark_type";
    public static final String COLUMN_MARK_CONTENT = "mark_content";


    /**
     * Numeric fields start at -1 and text fields at the empty string. An instance made with the
     * no-argument constructor therefore holds no null until a setter or the full constructor
     * passes one in.
     */
    @Column(name = COLUMN_NAME_ID)
    protected long id = -1;
    @Column(name = COLUMN_NAME_TYPE)
    protected int type = -1;
    /**
     * Declared protected like most of this block, so subclasses can read it directly while other
     * code goes through getAddress and setAddress.
     */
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
     * Public, unlike the neighbouring fields, so it can be read or written directly as well as
     * through getNotifyDate and setNotifyDate.
     */
    @Column(name = COLUMN_NAME_NOTIFY_DATE)
    public long notifyDate = -1;

    /**
     * Private, so even subclasses reach pinyin and letter only through their getters and setters.
     */
    @Column(name = COLUMN_NAME_PERSON_PINYIN)
    private String pinyin = ""; //拼音
    @Column(name = COLUMN_NAME_PERSON_LETTER)
    private String letter = ""; //首字母
    @Column(name = COLUMN_NAME_IDENTIFY)
    protected String identify = "";//User identify number.


    public static final String DEPARTMENT_ID = "department_id"; // 用户所属企业部门ID
    /**
     * Default value of sort, held as text because sort is a String. A department whose order was
     * never set carries "999".
     */
    public static final String SORT_DEFAULT = "999";
    public static final String DEPARTMENTOFUSER = "department_of_user";  // 用户是否直属部门

    // 部门ID
    @Expose
    @Column(name = DEPARTMENT_ID)
    public String departmentId = "";

    // 部门名称
    @Expose
    @Column(name = COLUMN_NAME_NAME)
    public String name = "";

    // 部门排序
    @Expose
    @Column(name = "sort")
    public String sort = SORT_DEFAULT;

    // 父部门ID
    @Expose
    @Column(name = "parent_id")
    public String parentId = "";

    // 部门级别
    @Expose
    @Column(name = "depth")
    public String depth = "";
    // 企业ID
    @Expose
    @Column(name = "enterprise_id")
    public String enterpriseId = "";

    // 用户是否直属部门
    @Expose
    @Column(name = DEPARTMENTOFUSER)
    public int departmentOfUser = -1;

    /**
     * Stored in has_cache and exposed to Gson. Like departmentOfUser it starts at -1, so it can be
     * told apart from any value a caller has actually assigned.
     */
    @Expose
    @Column(name = "has_cache")
    public int hasCache = -1;
    /**
     * dVersion and cVersion are stored and serialized as plain strings. Nothing in this class
     * parses or compares them, so any ordering between versions is left to callers.
     */
    @Expose
    @Column(name = "d_version")
    public String dVersion = "";
    @Expose
    @Column(name = "c_version")
    public String cVersion = "";
    @Column(name = "req_time")
    public String reqTime = "";

    public String childDepts = "";

    /**
     * Leaves every field at its declared default. Gson also uses a no-argument constructor when
     * one exists, so its defaults hold for any field absent from the JSON.
     */
    public Department(){

    }

    /**
     * Assigns every field declared in this class, 26 in all, positionally in declaration order.
     * Several neighbouring parameters share a type (date, timestamp and notifyDate are all long;
     * many are String), so swapping two of them still compiles. Nothing is checked: a null String
     * passes straight through and replaces the empty-string default.
     */
    public Department(long id, int type, String address, int addressId, String conversationId, String contributionId, String sendAddress, String person, long date, long timestamp, long notifyDate, String pinyin, String letter, String identify, String departmentId, String name, String sort, String parentId, String depth, String enterpriseId, int departmentOfUser, int hasCache, String dVersion, String cVersion, String reqTime, String childDepts) {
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
        this.departmentId = departmentId;
        this.name = name;
        this.sort = sort;
        this.parentId = parentId;
        this.depth = depth;
        this.enterpriseId = enterpriseId;
        this.departmentOfUser = departmentOfUser;
        this.hasCache = hasCache;
        this.dVersion = dVersion;
        this.cVersion = cVersion;
        this.reqTime = reqTime;
        this.childDepts = childDepts;
    }

    /**
     * Returns the _id value, which stays -1 until set by setId, the full constructor or whatever
     * fills the annotated fields.
     */
    @Override
    public long getId() {
        return id;
    }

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

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getContributionId() {
        return contributionId;
    }

    public void setContributionId(String contributionId) {
        this.contributionId = contributionId;
    }

    /**
     * Overrides the BaseModel accessor; setSendAddress below is a plain setter on the same
     * protected field.
     */
    @Override
    public String getSendAddress() {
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

    /**
     * timestamp and date are separate long fields with separate columns; neither accessor derives
     * one from the other.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    /**
     * Declared with the fully qualified java.lang.String, which is the same type as String
     * elsewhere. It returns the field as stored, so it can be null if a setter or the full
     * constructor supplied null.
     */
    public java.lang.String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the order as text, "999" unless changed. Compared as text, "1000" sorts before "999"
     * and "20" after "100", so numeric ordering needs parsing first.
     */
    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    /**
     * Returns the raw int. -1 is the default, and any other value is whatever a caller or the
     * stored row supplied.
     */
    public int getDepartmentOfUser() {
        return departmentOfUser;
    }

    public void setDepartmentOfUser(int departmentOfUser) {
        this.departmentOfUser = departmentOfUser;
    }

    public int getHasCache() {
        return hasCache;
    }

    public void setHasCache(int hasCache) {
        this.hasCache = hasCache;
    }

    /**
     * The capital D in the accessor names means JavaBeans introspection sees a property called
     * DVersion, since a name starting with two capitals is kept as is. Only the field is called
     * dVersion.
     */
    public String getDVersion() {
        return dVersion;
    }

    public void setDVersion(String dVersion) {
        this.dVersion = dVersion;
    }

    public String getCVersion() {
        return cVersion;
    }

    public void setCVersion(String cVersion) {
        this.cVersion = cVersion;
    }

    public String getReqTime() {
        return reqTime;
    }

    /**
     * Takes the request time as a String; no format is enforced here.
     */
    public void setReqTime(String reqTime) {
        this.reqTime = reqTime;
    }

    /**
     * Overrides the BaseModel accessor and returns the protected address field, which starts as
     * the empty string.
     */
    @Override
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public long getNotifyDate() {
        return notifyDate;
    }

    /**
     * Writes the public notifyDate field, so the setter and a direct assignment have the same
     * effect.
     */
    @Override
    public void setNotifyDate(long notifyDate) {
        this.notifyDate = notifyDate;
    }

    /**
     * Returns the text held in childDepts unchanged. Nothing in this class parses it into separate
     * departments.
     */
    public String getChildDepts() {
        return childDepts;
    }

    public void setChildDepts(String childDepts) {
        this.childDepts = childDepts;
    }

    /**
     * Prints all 26 fields in the constructor's order. A default instance begins Department{id=-1,
     * type=-1, address='', ... .
     */
    @Override
    public String toString() {
        // A StringBuffer is used here; its methods are synchronized, although the buffer never
        // leaves this method.
        final StringBuffer sb = new StringBuffer("Department{");
        sb.append("id=").append(id);
        sb.append(", type=").append(type);
        // String fields are wrapped in single quotes and numbers are not. A null String therefore
        // shows as 'null', which can't be told apart from the text "null".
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
        sb.append(", departmentId='").append(departmentId).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", sort='").append(sort).append('\'');
        sb.append(", parentId='").append(parentId).append('\'');
        sb.append(", depth='").append(depth).append('\'');
        sb.append(", enterpriseId='").append(enterpriseId).append('\'');
        sb.append(", departmentOfUser=").append(departmentOfUser);
        sb.append(", hasCache=").append(hasCache);
        sb.append(", dVersion='").append(dVersion).append('\'');
        sb.append(", cVersion='").append(cVersion).append('\'');
        sb.append(", reqTime='").append(reqTime).append('\'');
        sb.append(", childDepts='").append(childDepts).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
