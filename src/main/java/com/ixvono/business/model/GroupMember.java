/*
 * Holds one group member as a plain data object whose annotated fields are tied by the orm @Column
 * annotation to column names in the GroupMember table. Most of the class is a long list of
 * column-name constants, of which only the ones named in an @Column below are bound to a field.
 * The remaining code is getters and setters, several of them overriding BaseModel, so callers can
 * use a member wherever a BaseModel is expected. Identity is by address alone: equals and hashCode
 * both look only at that field, so two members with the same address stand for one entry in
 * hash-based collections.
 */
package com.ixvono.business.model;

import android.text.TextUtils;

import com.ixvono.business.db.orm.annotation.Column;

public class GroupMember extends BaseModel {

	public static final String TABLE_NAME = "GroupMember";

	public static final String COLUMN_NAME_ID = "_id";
	public static final String COLUMN_NAME_TYPE = "type";
	public static final String COLUMN_NAME_ADDRESS = "address";
	public static final String COLUMN_NAME_ADDRESS_ID = "address_id";
	public static final String COLUMN_NAME_ICON_PATH = "icon_path";
	public static final String COLUMN_NAME_CONV_ID = "conversation_id";
	public static final String COLUMN_NAME_CONT_ID = "contribution_id";
	public static final String COLUMN_NAME_SEND_ADDRESS = "send_address";
	public static final String COLUMN_NAME_PERSON = "person";
	public static final String COLUMN_NAME_DATE = "date";
	public static final String COLUMN_NAME_TIMESTAMP = "timestamp";
	public static final String COLUMN_NAME_TOP_DATE = "top_date";
	public static final String COLUMN_NAME_SLIENT_DATE = "slient_date";
	public static final String COLUMN_NAME_SLIENT_STATUS = "slient_status";
	public static final String COLUMN_NAME_NOTIFY_DATE = "notify_date";
	public static final String COLUMN_NAME_PERSON_PINYIN = "person_pinyin";
	public static final String COLUMN_NAME_PERSON_LETTER = "person_letter";
	public static final String COLUMN_NAME_STATUS = "status";
	public static final String COLUMN_NAME_BOX_TYPE = "box_type";
	public static final String COLUMN_EXT_TYPE = "ext_type";
	/**
	 * Same string as COLUMN_NAME_GROUPID further down, so either constant names the same group_id
	 * column.
	 */
	public static final String COLUMN_NAME_GROUP_ID = "group_id";
	public static final String COLUMN_NAME_IDENTIFY = "identify";
	public static final String COLUMN_LEVEL = "level";

	public static final String COLUMN_IS_MARK = "is_mark";
	public static final String COLUMN_MARK_CONTENT = "mark_content";
	public static final String COLUMN_MARK_TYPE = "mark_type";
	public static final String COLUMN_NAME_ACCESSNO = "access_no";
	public static final String COLUMN_NAME_ACCOUNTID = "account_id";
	public static final String COLUMN_NAME_ACCOUNTNAME = "account_name";
	public static final String COLUMN_NAME_ADDRESS_EXT_FLAG = "addr_ext_flag";
	public static final String COLUMN_NAME_ANIM_ID = "anim_id";
	public static final String COLUMN_NAME_APP_NAME = "appname";
	public static final String COLUMN_NAME_APP_URL = "appurl";
	public static final String COLUMN_NAME_ATTACHEDCOUNT = "attached_count";
	public static final String COLUMN_NAME_ATTACHEDNAMESTRING = "attached_namestring";
	public static final String COLUMN_NAME_AT_LIST = "at_list";
	public static final String COLUMN_NAME_AUTHOR = "author";
	public static final String COLUMN_NAME_BODY = "body";
	public static final String COLUMN_NAME_CALLGROUPID = "callgroup_id";
	public static final String COLUMN_NAME_CALLMANNER = "callmanner";
	public static final String COLUMN_NAME_CALLTYPE = "calltype";
	public static final String COLUMN_NAME_CREATER = "creater";
	public static final String COLUMN_NAME_DATA1 = "data1";
	public static final String COLUMN_NAME_DISABLE = "disable";
	public static final String COLUMN_NAME_DURATION = "duration";
	public static final String COLUMN_NAME_ERROR_CODE = "error_code";
	public static final String COLUMN_NAME_EXT_DOWN_SIZE = "ext_down_size";
	public static final String COLUMN_NAME_EXT_FILE_NAME = "ext_file_name";
	public static final String COLUMN_NAME_EXT_FILE_PATH = "ext_file_path";
	public static final String COLUMN_NAME_EXT_FILE_SIZE = "ext_file_size";
	public static final String COLUMN_NAME_EXT_SHORT_URL = "ext_short_url";
	public static final String COLUMN_NAME_EXT_SIZE_DESCRIPT = "ext_size_descript";
	public static final String COLUMN_NAME_EXT_SPAM = "ext_spam";
	public static final String COLUMN_NAME_EXT_STATUS = "ext_status";
	public static final String COLUMN_NAME_EXT_THUMB_PATH = "ext_thumb_path";
	public static final String COLUMN_NAME_EXT_TID_1 = "ext_tid_1";
	public static final String COLUMN_NAME_EXT_TID_2 = "ext_tid_2";
	public static final String COLUMN_NAME_EXT_TITLE = "ext_title";
	public static final String COLUMN_NAME_EXT_URL = "ext_url";
	public static final String COLUMN_NAME_FAVORITES = "favorites";
	public static final String COLUMN_NAME_FROMADDRESS = "from_address";
	public static final String COLUMN_NAME_FROMNUMBER = "from_number";
	/**
	 * Duplicate of COLUMN_NAME_GROUP_ID; the groupId field is annotated with the other constant.
	 */
	public static final String COLUMN_NAME_GROUPID = "group_id";
	public static final String COLUMN_NAME_GROUPRINGTONE = "group_ringtone";
	public static final String COLUMN_NAME_GROUPVISIBLE = "group_visible";
	public static final String COLUMN_NAME_HASCONTACT = "has_contact";
	public static final String COLUMN_NAME_IMG_PATH = "img_path";
	public static final String COLUMN_NAME_LOCKED = "locked";
	public static final String COLUMN_NAME_LOOKUPURI = "lookup_uri";
	public static final String COLUMN_NAME_MAILCOUNT = "mail_count";
	public static final String COLUMN_NAME_MAILID = "mail_id";
	public static final String COLUMN_NAME_MAILSUMMARY = "mail_summary";
	public static final String COLUMN_NAME_MAILTITLE = "mail_title";
	public static final String COLUMN_NAME_MAILURL = "mail_url";
	public static final String COLUMN_NAME_MEMBER_COUNT = "member_count";
	public static final String COLUMN_NAME_MESSAGE_RECEIPT = "message_receipt";
	public static final String COLUMN_NAME_MESSAGE_RECEIPTS = "message_receipts";
	public static final String COLUMN_NAME_MSG_ID = "msg_id";
	public static final String COLUMN_NAME_NAME = "name";
	public static final String COLUMN_NAME_NEW = "new";
	public static final String COLUMN_NAME_NOTES = "notes";
	public static final String COLUMN_NAME_NUMBER = "number";
	public static final String COLUMN_NAME_OFFLINE = "isOffline";
	public static final String COLUMN_NAME_OWNER = "owner";
	public static final String COLUMN_NAME_PA_UUID = "pa_uuid";
	public static final String COLUMN_NAME_PHOTOID = "photo_id";
	public static final String COLUMN_NAME_PHOTOPATH = "photo_path";
	public static final String COLUMN_NAME_PLATFORM_ACTIVE_STATUS = "sub_active_status";
	public static final String COLUMN_NAME_PLATFORM_FORWARD = "sub_forward";
	public static final String COLUMN_NAME_PRE_MESSAGE = "pre_message";
	public static final String COLUMN_NAME_RAW_ID = "raw_id";
	public static final String COLUMN_NAME_READ = "read";
	public static final String COLUMN_NAME_SEEN = "seen";
	public static final String COLUMN_NAME_SENDTIME = "send_time";
	public static final String COLUMN_NAME_SHOULDSYNC = "should_sync";
	public static final String COLUMN_NAME_SHOW_SEND = "show_send";
	public static final String COLUMN_NAME_SUB_BODY = "sub_body";
	public static final String COLUMN_NAME_SUB_IMG_PATH = "sub_img_path";
	public static final String COLUMN_NAME_SUB_MAIN_TEXT = "sub_main_text";
	public static final String COLUMN_NAME_SUB_MEDIA_UUID = "sub_media_uuid";
	public static final String COLUMN_NAME_SUB_ORIGIN_LINK = "sub_original_link";
	public static final String COLUMN_NAME_SUB_SOURCE_LINK = "sub_source_link";
	public static final String COLUMN_NAME_SUB_TITLE = "sub_title";
	public static final String COLUMN_NAME_SUB_URL = "sub_url";
	public static final String COLUMN_NAME_TEMPLATE_FIRST_COLOR = "template_first_color";
	public static final String COLUMN_NAME_TEMPLATE_FIRST_TEXT = "template_first_text";
	public static final String COLUMN_NAME_TEMPLATE_LAST_COLOR = "template_last_color";
	public static final String COLUMN_NAME_TEMPLATE_LAST_TEXT = "template_last_text";
	public static final String COLUMN_NAME_TEMPLATE_NAME = "template_name";
	public static final String COLUMN_NAME_TEMPLATE_TITLE = "template_title";
	public static final String COLUMN_NAME_TEMPLATE_TOP_COLOR = "template_top_color";
	public static final String COLUMN_NAME_TEMPLATE_URL = "template_url";
	public static final String COLUMN_NAME_TEMPLATE_VALUE_COLOR = "template_value_color";
	public static final String COLUMN_NAME_TEMPLATE_VALUE_TEXT = "template_value_text";
	public static final String COLUMN_NAME_THREAD_ID = "thread_id";
	public static final String COLUMN_NAME_TITLE = "title";
	public static final String COLUMN_NAME_TOADDRESS = "to_address";
	public static final String COLUMN_NAME_UNREAD_COUNT = "unread_count";
	public static final String COLUMN_NAME_URL = "url";
	public static final String COLUMN_NAME_XML_CONTENT = "xml_content";
	public static final String COLUMN_NAME_iSREAD = "is_read";
	public static final String COLUMN_TEXT_SIZE = "text_size";
	private String pinyin2;

	/**
	 * Starts at -1, as do the other numeric fields except memberLevel, until the full constructor
	 * or a setter replaces it.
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
	 * Public, unlike the protected and private fields, so callers can write it directly as well as
	 * through setNotifyDate.
	 */
	@Column(name = COLUMN_NAME_NOTIFY_DATE)
	public long notifyDate = -1;

	/**
	 * Private rather than protected, so subclasses reach this and letter only through
	 * getPinyin/setPinyin and getLetter/setLetter.
	 */
	@Column(name = COLUMN_NAME_PERSON_PINYIN)
	private String pinyin = "";

	@Column(name = COLUMN_NAME_PERSON_LETTER)
	private String letter = "";

	@Column(name = COLUMN_NAME_IDENTIFY)
	protected String identify = "";

	@Column(name = COLUMN_NAME_STATUS)
	protected int status = -1;

	@Column(name = COLUMN_NAME_BOX_TYPE)
	protected int boxType = -1;

	@Column(name = COLUMN_EXT_TYPE)
	protected int extType = -1;
	
	/**
	 * Bound through COLUMN_NAME_GROUP_ID; the string fields start as empty strings, so a member
	 * built with the no-argument constructor never holds null here.
	 */
	@Column(name = COLUMN_NAME_GROUP_ID)
	protected String groupId = "";
	
	/**
	 * The only numeric field whose initial value is 1 rather than -1.
	 */
	@Column(name = COLUMN_LEVEL)
	private int memberLevel = 1;

	/**
	 * Leaves every field at its initializer value: -1 for the numbers except memberLevel, which is
	 * 1, empty strings for the annotated text fields, and null for pinyin2.
	 */
	public GroupMember() {
	}

	/**
	 * Copies each argument as given with no null checks, so a null string argument replaces the
	 * empty-string default; pinyin2 is not a parameter and stays null.
	 */
	public GroupMember(long id, int type, String address, int addressId,
			String conversationId, String contributionId, String sendAddress,
			String person, long date, long timestamp,long notifyDate,
			String pinyin, String letter, String identify, int status, int boxType, int extType, String groupId,
			int memberLevel) {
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
		this.status = status;
		this.boxType = boxType;
		this.extType = extType;
		this.groupId = groupId;
		this.memberLevel = memberLevel;
	}

	
	/**
	 * Overrides the BaseModel accessor so code holding a BaseModel reads this member's status
	 * field.
	 */
	@Override
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	@Override
	public int getBoxType() {
		return boxType;
	}

	public void setBoxType(int boxType) {
		this.boxType = boxType;
	}

	public int getExtType() {
		return extType;
	}

	public void setExtType(int extType) {
		this.extType = extType;
	}
	
    /**
     * Two members are equal when their addresses match under TextUtils.equals, which treats two
     * null addresses as equal; every other field, including id and groupId, is ignored.
     */
    @Override
	public boolean equals(Object other) {
		boolean result = false;
		if (other instanceof GroupMember) {
			GroupMember be = (GroupMember) other;
			// Reads the other side through getAddress(), so a subclass that overrides that getter
			// changes what is compared.
			result = TextUtils.equals(this.address, be.getAddress());
		}

		return result;
	}

	/**
	 * Hashes only address, which keeps equal members on equal hash codes; a null or empty address
	 * gives 1 * 31 = 31, while address "a" gives "a".hashCode() 97 * 31 = 3007.
	 */
	@Override
	public int hashCode() {
		int result = 1;
		// Null and empty addresses share hash 31 even though TextUtils.equals does not treat null
		// and "" as equal, which is allowed because unequal objects may share a hash.
		if (!TextUtils.isEmpty(address)) {
			result = address.hashCode();
		}

		return 31 * result;
	}
	
	/**
	 * Returns null unless setPinyin2 has been called, since the field has no initializer.
	 */
	public String getPinyin2() {
		return pinyin2;
	}

	public void setPinyin2(String pinyin2) {
		this.pinyin2 = pinyin2;
	}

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

	/**
	 * Overrides BaseModel; equals calls this on the other member.
	 */
	@Override
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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
	
	public int getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(int memberLevel) {
		this.memberLevel = memberLevel;
	}

	public String getContributionId() {
		return contributionId;
	}

	public void setContributionId(String contributionId) {
		this.contributionId = contributionId;
	}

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

	public String getIdentify() {
		return identify;
	}

	public void setIdentify(String identify) {
		this.identify = identify;
	}

	/**
	 * Lists every instance field, including pinyin2, which the full constructor does not set.
	 */
	@Override
	public String toString() {
		return "GroupMember{" +
				"id=" + id +
				", type=" + type +
				", address='" + address + '\'' +
				", addressId=" + addressId +
				", conversationId='" + conversationId + '\'' +
				", contributionId='" + contributionId + '\'' +
				", sendAddress='" + sendAddress + '\'' +
				", person='" + person + '\'' +
				", date=" + date +
				", timestamp=" + timestamp +
				", notifyDate=" + notifyDate +
				", pinyin='" + pinyin + '\'' +
				", letter='" + letter + '\'' +
				", identify='" + identify + '\'' +
				", status=" + status +
				", boxType=" + boxType +
				", extType=" + extType +
				", groupId='" + groupId + '\'' +
				", memberLevel='" + memberLevel + '\'' +
				", pinyin2='" + pinyin2 + '\'' +
				'}';
	}
}
