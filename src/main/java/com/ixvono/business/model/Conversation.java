package com.ixvono.business.model;

import android.text.SpannableStringBuilder;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.melnozo.model.Contact;
import com.ixvono.business.db.orm.annotation.Column;

public class Conversation extends BaseModel{
    public static final String TABLE_NAME = "Conversation";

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
    public static final String COLUMN_NAME_ADDRESS_EXT_FLAG = "addr_ext_flag";
    public static final String COLUMN_NAME_MSG_ID = "msg_id";
    public static final String COLUMN_NAME_ICON_PATH = "icon_path";
    public static final String COLUMN_NAME_BODY = "body";
    public static final String COLUMN_NAME_UNREAD_COUNT = "unread_count";
    public static final String COLUMN_NAME_STATUS = "status";
    public static final String COLUMN_NAME_UPDATE_TIME = "update_time";
    public static final String COLUMN_NAME_BOX_TYPE = "box_type";
    public static final String COLUMN_NAME_DRAFT_MESSAGE = "draft_msg";
    public static final int DEFAULT_VALUE_INTEGER = -1;
    public static final String DEFAULT_VALUE_STRING = "";


    @Column(name = COLUMN_NAME_DRAFT_MESSAGE)
    protected String draftMsg;

    //是否有草稿
    protected boolean hasDraft;

    private boolean isGif;

    @Column(name = COLUMN_NAME_ID)
    protected long id = DEFAULT_VALUE_INTEGER;

    @Column(name = COLUMN_NAME_TYPE)
    protected int type = DEFAULT_VALUE_INTEGER;

    @Column(name = COLUMN_NAME_ADDRESS)
    protected String address = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_ADDRESS_ID)
    protected int addressId = DEFAULT_VALUE_INTEGER;

    @Column(name = COLUMN_NAME_CONV_ID)
    protected String conversationId = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_CONT_ID)
    protected String contributionId = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_SEND_ADDRESS)
    protected String sendAddress = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_PERSON)
    protected String person = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_DATE)
    protected long date = DEFAULT_VALUE_INTEGER;

    @Column(name = COLUMN_NAME_TIMESTAMP)
    protected long timestamp = DEFAULT_VALUE_INTEGER;

    @Column(name = COLUMN_NAME_NOTIFY_DATE)
    public long notifyDate = DEFAULT_VALUE_INTEGER;

    @Column(name = COLUMN_NAME_PERSON_PINYIN)
    private String pinyin = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_PERSON_LETTER)
    private String letter = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_IDENTIFY)
    protected String identify = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_ADDRESS_EXT_FLAG)
    protected int addressFlag = DEFAULT_VALUE_INTEGER;

    @Column(name = COLUMN_NAME_MSG_ID)
    protected String msgId = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_ICON_PATH)
    protected String iconPath = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_BODY)
    protected String body = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_UNREAD_COUNT)
    public int unReadCount = DEFAULT_VALUE_INTEGER;

    @Column(name = COLUMN_NAME_STATUS)
    protected int status = DEFAULT_VALUE_INTEGER;

    @Column(name = COLUMN_NAME_BOX_TYPE)
    protected int boxType = DEFAULT_VALUE_INTEGER;

    @Column(name = "read")
    protected int read = DEFAULT_VALUE_INTEGER;

    @Column(name = "snippet_cs")
    protected int charSet = DEFAULT_VALUE_INTEGER;

    @Column(name = "hiddle")
    protected int hiddle = DEFAULT_VALUE_INTEGER;

    @Column(name = "thread_id")
    protected String threadId = DEFAULT_VALUE_STRING;

    @Column(name = "thread_id_ext")
    protected String threadIdExt = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_UPDATE_TIME)
    protected long updateTime = DEFAULT_VALUE_INTEGER;

    protected long topDate = -1;

    protected long slientDate = -1;

    //未读消息计数(RCS)
    public int unReadCountExt = -1;

    //未读消息计数(MMS)
    public int unReadCountMMS = -1;

    //是否支持阅后即焚 true：支持，false：不支持
    protected boolean supportBurn = false;

    //0-单聊,1-群聊
    protected int groupType = -1;

    //创建人
    protected String groupOwner = "";

    //会话界面最新一条 Item 的内容（姓名/标签：消息）
    protected SpannableStringBuilder latestContent = null;

    protected String accountType;

    protected String sendName;

    // 未接来电的最新时间
    public long noAnswerCallDate = DEFAULT_VALUE_INTEGER;


    // 和娜娜的会话的号码
    protected String smsNum = "";

    // 和娜娜的会话的中心图标url
    protected String chatbotIconUrl = "";

    // 和娜娜的会话的业务名称
    protected String chatbotName = "";

    // 和娜娜的会话的最新消息内容
    protected String messageContent = "";

    private String mStrangerEnterprise = "";

    protected Contact.SingContactData mContact;

    public void setStrangerEnterprise(String enterprise) {
        this.mStrangerEnterprise = enterprise;
    }

    public String getStrangerEnterprise() {
        return mStrangerEnterprise;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public long getSlientDate() {
        return slientDate;
    }

    public void setSlientDate(long slientDate) {
        this.slientDate = slientDate;
    }

    public long getTopDate() {
        return topDate;
    }

    public void setTopDate(long topDate) {
        this.topDate = topDate;
    }

    public String getThreadIdExt() {
        return threadIdExt;
    }

    public void setThreadIdExt(String threadIdExt) {
        this.threadIdExt = threadIdExt;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public int getHiddle() {
        return hiddle;
    }

    public void setHiddle(int hiddle) {
        this.hiddle = hiddle;
    }

    @Override
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    @Override
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
        this.addressFlag = NumberUtils.isGroup(address)? 1:0;
    }

    public int getUnReadCount() {
        int total = 0;
        if (unReadCount > 0) {
            total += unReadCount;
        }
        if (unReadCountExt> 0) {
            total += unReadCountExt;
        }
        if (unReadCountMMS> 0) {
            total += unReadCountMMS;
        }
        return total;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public void setUnReadCountExt(int unReadCount) {
        this.unReadCountExt = unReadCount;
    }
    public void setUnReadCountMMS(int unReadCount) {
        this.unReadCountMMS = unReadCount;
    }

    @Override
    public int getBoxType() {
        return boxType;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public int getCharSet() {
        return charSet;
    }

    public void setCharSet(int charSet) {
        this.charSet = charSet;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public boolean isMulitAddr() {
        return addressFlag > 0;
    }

    public boolean isSupportBurn() {
        return supportBurn;
    }

    public void setSupportBurn(boolean supportBurn) {
        this.supportBurn = supportBurn;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public void setGroupOwner(String groupOwner) {
        this.groupOwner = groupOwner;
    }

    public SpannableStringBuilder getLatestContent() {
        return latestContent;
    }

    public void setLatestContent(SpannableStringBuilder latestContent) {
        this.latestContent = latestContent;
    }

    @Override
    public long getId() {
        return this.id;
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
    public void setNotifyDate(long date) {
        notifyDate = date;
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

    public int getAddressFlag() {
        return addressFlag;
    }

    public void setAddressFlag(int addressFlag) {
        this.addressFlag = addressFlag;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public Conversation() {

    }

    public Conversation(String address) {
        setAddress(address);
    }

    public void setHasDraft(boolean hasDraft) {
        this.hasDraft = hasDraft;
    }

    public boolean getHasDraft() {
        return hasDraft;
    }

    public void setDraftMsg(String msg) {
        this.draftMsg = msg;
    }

    public String getDraftMsg() {
        return draftMsg;
    }

    public boolean isGif() {
        return isGif;
    }

    public void setGif(boolean gif) {
        isGif = gif;
    }

    public Conversation(long id, int type, String address, int addressId, String conversationId, String contributionId, String sendAddress, String person, long date, long timestamp, long notifyDate, String pinyin, String letter, String identify, int addressFlag, String msgId, String iconPath, String body, int unReadCount, int status, int boxType, int isRead, int charSet, int hiddle, String threadId, String threadIdExt, long updateTime, String draftMsg, String strangerEnterprise) {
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
        this.msgId = msgId;
        this.iconPath = iconPath;
        this.body = body;
        this.unReadCount = unReadCount;
        this.status = status;
        this.boxType = boxType;
        this.read = isRead;
        this.charSet = charSet;
        this.hiddle = hiddle;
        this.threadId = threadId;
        this.threadIdExt = threadIdExt;
        this.updateTime = updateTime;
        this.draftMsg = draftMsg;
        this.mStrangerEnterprise = strangerEnterprise;
    }

    public void setNoAnswerCallDate(long value) {
        this.noAnswerCallDate = value;
    }

    public long getNoAnswerCallDate() {
        return this.noAnswerCallDate;
    }


    public String getSmsNum() {
        return smsNum;
    }

    public void setSmsNum(String smsNum) {
        this.smsNum = smsNum;
    }

    public String getChatbotIconUrl() {
        return chatbotIconUrl;
    }

    public void setChatbotIconUrl(String chatbotIconUrl) {
        this.chatbotIconUrl = chatbotIconUrl;
    }

    public String getChatbotName() {
        return chatbotName;
    }

    public void setChatbotName(String chatbotName) {
        this.chatbotName = chatbotName;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }


    @Override
    public String toString() {
        return "Conversation{" +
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
                ", addressFlag=" + addressFlag +
                ", msgId='" + msgId + '\'' +
                ", iconPath='" + iconPath + '\'' +
                ", body='" + body + '\'' +
                ", unReadCount=" + unReadCount +
                ", status=" + status +
                ", boxType=" + boxType +
                ", read=" + read +
                ", charSet=" + charSet +
                ", hiddle=" + hiddle +
                ", threadId='" + threadId + '\'' +
                ", threadIdExt='" + threadIdExt + '\'' +
                ", updateTime=" + updateTime +
                ", topDate=" + topDate +
                ", slientDate=" + slientDate +
                ", unReadCountExt=" + unReadCountExt +
                ", unReadCountMMS=" + unReadCountMMS +
                ", supportBurn=" + supportBurn +
                ", groupType=" + groupType +
                ", latestContent=" + latestContent +
                ", accountType='" + accountType + '\'' +
                '}';
    }

    public String getMStrangerEnterprise() {
        return mStrangerEnterprise;
    }

    public void setMStrangerEnterprise(String mStrangerEnterprise) {
        this.mStrangerEnterprise = mStrangerEnterprise;
    }

    public void setContact(Contact.SingContactData contact) {
        mContact = contact;
    }

    public Contact.SingContactData getContact() {
        return mContact;
    }
}
