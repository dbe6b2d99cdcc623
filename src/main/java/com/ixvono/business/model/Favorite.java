/*
 * Holds one message record as a flat row of about eighty columns: addresses and conversation ids,
 * times, body and read flags, the ext_ attachment and thumbnail fields, the sub_ fields, the
 * template_ fields, app name and link, and the at list. It is built either empty and then filled
 * through void setters, or all at once through the long constructor, whose parameters follow field
 * declaration order. Accessors are named after the Java fields, which often differ from the column
 * names in the annotations, so a column is found by its @Column name, not by its getter.
 */
package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

/**
 * Row of the table FavoriteDao maps (columns and order as the DAO binds and reads them).
 */
public class Favorite extends BaseModel {

    /**
     * The field and its accessors keep the column's underscore name, pre_message, unlike most
     * fields here, which are camel-cased.
     */
    @Column(name = "pre_message")
    private int pre_message;
    /**
     * Starts at -1 rather than 0. The empty constructor keeps that value, while the long
     * constructor overwrites it with whatever id is passed.
     */
    @Column(name = "_id")
    private long id = -1;
    @Column(name = "type")
    private int type;
    /**
     * address and send_address are separate String columns; nothing here keeps one equal to the
     * other.
     */
    @Column(name = "address")
    private String address;
    /**
     * addressId is an int, while conversationId, contributionId, msgId and threadId are Strings,
     * so ids of these two kinds do not convert without parsing.
     */
    @Column(name = "address_id")
    private int addressId;
    @Column(name = "conversation_id")
    private String conversationId;
    @Column(name = "contribution_id")
    private String contributionId;
    @Column(name = "send_address")
    private String sendAddress;
    /**
     * person holds text. Its pinyin and first-letter forms sit in the person_pinyin and
     * person_letter columns below and are not derived from it here.
     */
    @Column(name = "person")
    private String person;
    @Column(name = "date")
    private long date;
    @Column(name = "timestamp")
    private long timestamp;
    @Column(name = "notify_date")
    private long notifyDate;
    /**
     * The column is person_pinyin, but the field and its accessors are just pinyin; likewise
     * letter below maps to person_letter.
     */
    @Column(name = "person_pinyin")
    private String pinyin;
    @Column(name = "person_letter")
    private String letter;
    @Column(name = "identify")
    private String identify;
    /**
     * Mapped to addr_ext_flag; the field name addressFlag does not follow the column name.
     */
    @Column(name = "addr_ext_flag")
    private int addressFlag;
    @Column(name = "msg_id")
    private String msgId;
    /**
     * threadId is text here, not a number, so two ids match only as exact strings.
     */
    @Column(name = "thread_id")
    private String threadId;
    @Column(name = "icon_path")
    private String iconPath;
    @Column(name = "body")
    private String body;
    /**
     * Held as a String although named like a size; ext_file_size and ext_down_size below are
     * longs.
     */
    @Column(name = "text_size")
    private String textSize;
    /**
     * read, seen and locked are int columns, not booleans, so any int, not just 0 and 1, can be
     * stored and read back.
     */
    @Column(name = "read")
    private int read;
    @Column(name = "seen")
    private int seen;
    @Column(name = "locked")
    private int locked;
    /**
     * ext_url and ext_short_url are separate columns; setting one does not fill the other.
     */
    @Column(name = "ext_url")
    private String extUrl;
    @Column(name = "ext_short_url")
    private String extShortUrl;
    @Column(name = "ext_title")
    private String extTitle;
    /**
     * ext_file_name and ext_file_path are separate columns; setting the path does not set the
     * name.
     */
    @Column(name = "ext_file_name")
    private String extFileName;
    @Column(name = "ext_file_path")
    private String extFilePath;
    /**
     * ext_thumb_path has a url counterpart, ext_thumb_url, further down; each is its own column.
     */
    @Column(name = "ext_thumb_path")
    private String extThumbPath;
    /**
     * ext_size_descript is a text column separate from the numeric ext_file_size, so the two can
     * disagree.
     */
    @Column(name = "ext_size_descript")
    private String extSizeDescript;
    /**
     * The file sizes are longs, so values past 2^31 - 1 fit; extThumbSize below is only an int.
     */
    @Column(name = "ext_file_size")
    private long extFileSize;
    @Column(name = "ext_down_size")
    private long extDownSize;
    @Column(name = "ext_file_type")
    private String extFileType;
    @Column(name = "ext_file_url")
    private String extFileUrl;
    @Column(name = "ext_thumb_url")
    private String extThumbUrl;
    /**
     * extThumbStatus is an int column independent of extStatus below; nothing here ties the two
     * together.
     */
    @Column(name = "ext_thumb_status")
    private int extThumbStatus;
    @Column(name = "ext_thumb_size")
    private int extThumbSize;
    /**
     * The column is spelled ext_thum_type, without the b that the field has; the annotation must
     * keep that spelling.
     */
    @Column(name = "ext_thum_type")
    private String extThumbType;
    @Column(name = "ext_status")
    private int extStatus;
    @Column(name = "ext_spam")
    private int extSpam;
    @Column(name = "anim_id")
    private int animId;
    /**
     * errorCode is an int column beside status; this class does not check one against the other.
     */
    @Column(name = "error_code")
    private int errorCode;
    @Column(name = "status")
    private int status;
    @Column(name = "box_type")
    private int boxType;
    /**
     * title, url and img_path have sub_ counterparts below (sub_title, sub_url and sub_img_path),
     * and each is its own column.
     */
    @Column(name = "title")
    private String title;
    @Column(name = "url")
    private String url;
    @Column(name = "img_path")
    private String imgPath;
    @Column(name = "sub_title")
    private String subTitle;
    @Column(name = "sub_body")
    private String subBody;
    @Column(name = "sub_img_path")
    private String subImgPath;
    @Column(name = "sub_url")
    private String subUrl;
    /**
     * Column sub_original_link maps to field subOriginUrl, and sub_source_link below maps to
     * subSourceUrl; search by column name, not by accessor.
     */
    @Column(name = "sub_original_link")
    private String subOriginUrl;
    @Column(name = "sub_source_link")
    private String subSourceUrl;
    @Column(name = "sub_main_text")
    private String subMainText;
    /**
     * The column carries the sub_ prefix, sub_media_uuid, but the field and accessors drop it, so
     * getMedia_uuid reads this column.
     */
    @Column(name = "sub_media_uuid")
    private String media_uuid;
    /**
     * pa_uuid uses the same name for column and field, unlike media_uuid above, whose column has a
     * sub_ prefix.
     */
    @Column(name = "pa_uuid")
    private String pa_uuid;
    @Column(name = "author")
    private String author;
    /**
     * sub_active_status and sub_forward below map to fields named platform_active_status and
     * platform_forward, so the sub_ prefix is lost in the accessor names.
     */
    @Column(name = "sub_active_status")
    private int platform_active_status;
    @Column(name = "sub_forward")
    private int platform_forward;
    @Column(name = "template_top_color")
    private String template_top_color;
    /**
     * Each template text has a matching color column (first, last, value), and all of them are
     * Strings, so colors are kept as text; setting a text does not set its color.
     */
    @Column(name = "template_title")
    private String template_title;
    @Column(name = "template_first_text")
    private String template_first_text;
    @Column(name = "template_first_color")
    private String template_first_color;
    @Column(name = "template_last_text")
    private String template_last_text;
    @Column(name = "template_last_color")
    private String template_last_color;
    @Column(name = "template_url")
    private String template_url;
    @Column(name = "template_name")
    private String template_name;
    @Column(name = "template_value_text")
    private String template_value_text;
    @Column(name = "template_value_color")
    private String template_value_color;
    /**
     * xml_content is a single String column; nothing in this class parses it.
     */
    @Column(name = "xml_content")
    private String xml_content;
    @Column(name = "message_receipt")
    private int message_receipt;
    @Column(name = "show_send")
    private int show_send;
    /**
     * The column is isOffline, the field is offline, and the accessors are getOffline and
     * setOffline; it is an int, not a boolean.
     */
    @Column(name = "isOffline")
    private int offline;
    /**
     * The appname and appurl columns are lowercase, while the fields and accessors are appName and
     * appUrl.
     */
    @Column(name = "appname")
    private String appName;
    @Column(name = "appurl")
    private String appUrl;
    /**
     * The at list is a single String column, not a list; how entries are separated is up to the
     * code that writes it.
     */
    @Column(name = "at_list")
    private String atList;
    @Column(name = "update_time")
    private long updateTime;
    /**
     * The last field, and the last parameter of the long constructor.
     */
    @Column(name = "bubble_type")
    private int bubbleType;

    /**
     * Leaves every String null and every int and long at 0, and keeps id at -1 from its
     * initializer.
     */
    public Favorite() {
    }

    /**
     * Takes one argument per field in declaration order, 79 in all. A new column needs a parameter
     * in the matching place and an assignment below, or it stays at its default.
     */
    public Favorite(int pre_message, long id, int type, String address, int addressId, String conversationId, String contributionId, String sendAddress, String person, long date, long timestamp, long notifyDate, String pinyin, String letter, String identify, int addressFlag, String msgId, String threadId, String iconPath, String body, String textSize, int read, int seen, int locked, String extUrl, String extShortUrl, String extTitle, String extFileName, String extFilePath, String extThumbPath, String extSizeDescript, long extFileSize, long extDownSize, String extFileType, String extFileUrl, String extThumbUrl, int extThumbStatus, int extThumbSize, String extThumbType, int extStatus, int extSpam, int animId, int errorCode, int status, int boxType, String title, String url, String imgPath, String subTitle, String subBody, String subImgPath, String subUrl, String subOriginUrl, String subSourceUrl, String subMainText, String media_uuid, String pa_uuid, String author, int platform_active_status, int platform_forward, String template_top_color, String template_title, String template_first_text, String template_first_color, String template_last_text, String template_last_color, String template_url, String template_name, String template_value_text, String template_value_color, String xml_content, int message_receipt, int show_send, int offline, String appName, String appUrl, String atList, long updateTime, int bubbleType) {
        this.pre_message = pre_message;
        this.id = id;
        this.type = type;
        this.address = address;
        this.addressId = addressId;
        this.conversationId = conversationId;
        this.contributionId = contributionId;
        this.sendAddress = sendAddress;
        this.person = person;
        // date, timestamp and notifyDate are three long parameters in a row, so passing them in
        // the wrong order compiles and stores each time in the wrong column; the same holds for
        // int runs such as read, seen and locked.
        this.date = date;
        this.timestamp = timestamp;
        this.notifyDate = notifyDate;
        this.pinyin = pinyin;
        this.letter = letter;
        this.identify = identify;
        this.addressFlag = addressFlag;
        this.msgId = msgId;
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
        this.bubbleType = bubbleType;
    }

    public int getPre_message() {
        return pre_message;
    }

    public void setPre_message(int pre_message) {
        this.pre_message = pre_message;
    }

    /**
     * Returns -1 for an instance made by the empty constructor until setId is called.
     */
    public long getId() {
        return id;
    }

    /**
     * Sets the row id; after the empty constructor, this is the only way to move it off -1.
     */
    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public String getContributionId() {
        return contributionId;
    }

    public void setContributionId(String contributionId) {
        this.contributionId = contributionId;
    }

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

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Reads the timestamp column, a long separate from date; the class sets neither from the
     * other.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getNotifyDate() {
        return notifyDate;
    }

    public void setNotifyDate(long notifyDate) {
        this.notifyDate = notifyDate;
    }

    /**
     * Reads and writes the person_pinyin column; getLetter below is the person_letter column.
     */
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

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Returns the thread id as text, so compare it with equals, not ==.
     */
    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Returns the text_size column as a String; a caller that needs a number must parse it.
     */
    public String getTextSize() {
        return textSize;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    public int getRead() {
        return read;
    }

    /**
     * Stores any int; no check limits it to 0 or 1.
     */
    public void setRead(int read) {
        this.read = read;
    }

    public int getSeen() {
        return seen;
    }

    public void setSeen(int seen) {
        this.seen = seen;
    }

    public int getLocked() {
        return locked;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public String getExtUrl() {
        return extUrl;
    }

    public void setExtUrl(String extUrl) {
        this.extUrl = extUrl;
    }

    public String getExtShortUrl() {
        return extShortUrl;
    }

    public void setExtShortUrl(String extShortUrl) {
        this.extShortUrl = extShortUrl;
    }

    public String getExtTitle() {
        return extTitle;
    }

    public void setExtTitle(String extTitle) {
        this.extTitle = extTitle;
    }

    public String getExtFileName() {
        return extFileName;
    }

    public void setExtFileName(String extFileName) {
        this.extFileName = extFileName;
    }

    public String getExtFilePath() {
        return extFilePath;
    }

    public void setExtFilePath(String extFilePath) {
        this.extFilePath = extFilePath;
    }

    public String getExtThumbPath() {
        return extThumbPath;
    }

    public void setExtThumbPath(String extThumbPath) {
        this.extThumbPath = extThumbPath;
    }

    public String getExtSizeDescript() {
        return extSizeDescript;
    }

    public void setExtSizeDescript(String extSizeDescript) {
        this.extSizeDescript = extSizeDescript;
    }

    /**
     * extFileSize and extDownSize are separate longs; nothing in this class relates one to the
     * other or bounds one by the other.
     */
    public long getExtFileSize() {
        return extFileSize;
    }

    /**
     * Accepts any long, negative values included; no range check is made.
     */
    public void setExtFileSize(long extFileSize) {
        this.extFileSize = extFileSize;
    }

    public long getExtDownSize() {
        return extDownSize;
    }

    /**
     * Not checked against extFileSize, so it can be set larger than the file size.
     */
    public void setExtDownSize(long extDownSize) {
        this.extDownSize = extDownSize;
    }

    public String getExtFileType() {
        return extFileType;
    }

    public void setExtFileType(String extFileType) {
        this.extFileType = extFileType;
    }

    public String getExtFileUrl() {
        return extFileUrl;
    }

    public void setExtFileUrl(String extFileUrl) {
        this.extFileUrl = extFileUrl;
    }

    public String getExtThumbUrl() {
        return extThumbUrl;
    }

    public void setExtThumbUrl(String extThumbUrl) {
        this.extThumbUrl = extThumbUrl;
    }

    public int getExtThumbStatus() {
        return extThumbStatus;
    }

    public void setExtThumbStatus(int extThumbStatus) {
        this.extThumbStatus = extThumbStatus;
    }

    /**
     * An int, unlike the long file sizes above, so it holds values only up to 2^31 - 1.
     */
    public int getExtThumbSize() {
        return extThumbSize;
    }

    public void setExtThumbSize(int extThumbSize) {
        this.extThumbSize = extThumbSize;
    }

    /**
     * Backs the ext_thum_type column, which is spelled without a b.
     */
    public String getExtThumbType() {
        return extThumbType;
    }

    public void setExtThumbType(String extThumbType) {
        this.extThumbType = extThumbType;
    }

    public int getExtStatus() {
        return extStatus;
    }

    public void setExtStatus(int extStatus) {
        this.extStatus = extStatus;
    }

    public int getExtSpam() {
        return extSpam;
    }

    public void setExtSpam(int extSpam) {
        this.extSpam = extSpam;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the box_type int; the class gives names to none of its values.
     */
    public int getBoxType() {
        return boxType;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubBody() {
        return subBody;
    }

    public void setSubBody(String subBody) {
        this.subBody = subBody;
    }

    public String getSubImgPath() {
        return subImgPath;
    }

    public void setSubImgPath(String subImgPath) {
        this.subImgPath = subImgPath;
    }

    public String getSubUrl() {
        return subUrl;
    }

    public void setSubUrl(String subUrl) {
        this.subUrl = subUrl;
    }

    /**
     * Backs the sub_original_link column; getSubSourceUrl below reads sub_source_link.
     */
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

    public String getSubMainText() {
        return subMainText;
    }

    public void setSubMainText(String subMainText) {
        this.subMainText = subMainText;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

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

    /**
     * Returns the color as stored text; any parsing into a color value is left to callers.
     */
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

    public String getXml_content() {
        return xml_content;
    }

    public void setXml_content(String xml_content) {
        this.xml_content = xml_content;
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

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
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

    /**
     * Returns the stored text unchanged; splitting it into entries is left to callers.
     */
    public String getAtList() {
        return atList;
    }

    /**
     * Stores the text as given; no splitting or checking happens here.
     */
    public void setAtList(String atList) {
        this.atList = atList;
    }

    /**
     * A long like date and timestamp, passed second to last to the long constructor.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Stores the value as given; nothing here updates it when other fields change.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getBubbleType() {
        return bubbleType;
    }

    /**
     * The last setter; like the others, it returns void, so calls are not chained.
     */
    public void setBubbleType(int bubbleType) {
        this.bubbleType = bubbleType;
    }
}
