/*
 * Maps one row of the SubCardMessage table onto a plain object and converts it into a Message.
 * Each protected field is tied to a table column by @Column, using a name taken from a
 * COLUMN_NAME_ constant. Unset strings start as "" and unset numbers as -1. An instance is filled
 * either field by field through its setters or all at once through the long constructor. The
 * static SubCardMessageToMessage then copies most of those values onto a new Message.
 */
package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

public class SubCardMessage extends BaseModel {
    /**
     * The int default -1 widens to -1L for this long field, the same start value the long size
     * fields below receive.
     */
    @Column(name = COLUMN_NAME_ID)
    protected long id = DEFAULT_VALUE_INTEGER;

    /**
     * msgId is a string kept apart from the numeric id, and both are copied to Message by
     * SubCardMessageToMessage.
     */
    @Column(name = COLUMN_NAME_MSG_ID)
    protected String msgId = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_ADDRESS)
    protected String address = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_BODY)
    protected String body = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_STATUS)
    protected int status = DEFAULT_VALUE_INTEGER;

    @Column(name = COLUMN_NAME_EXT_URL)
    protected String extUrl = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_EXT_SHORT_URL)
    protected String extShortUrl = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_EXT_TITLE)
    protected String extTitle = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_EXT_FILE_NAME)
    protected String extFileName = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_EXT_FILE_PATH)
    protected String extFilePath = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_EXT_THUMB_PATH)
    protected String extThumbPath = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_EXT_SIZE_DESCRIPT)
    protected String extSizeDescript = DEFAULT_VALUE_STRING;

    /**
     * extFileSize and extDownSize are long, so byte counts above Integer.MAX_VALUE fit; their
     * start value is the int -1 widened.
     */
    @Column(name = COLUMN_NAME_EXT_FILE_SIZE)
    protected long extFileSize =  DEFAULT_VALUE_INTEGER;

    @Column(name = COLUMN_NAME_EXT_DOWN_SIZE)
    protected long extDownSize =  DEFAULT_VALUE_INTEGER;

    @Column(name = COLUMN_NAME_EXT_FILE_TYPE)
    protected String extFileType = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_EXT_FILE_URL)
    protected String extFileUrl = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_EXT_THUMB_URL)
    protected String extThumbUrl = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_EXT_THUMB_STATUS)
    protected int extThumbStatus = DEFAULT_VALUE_INTEGER;

    @Column(name = COLUMN_NAME_EXT_THUMB_SIZE)
    protected int extThumbSize = DEFAULT_VALUE_INTEGER;

    @Column(name = COLUMN_NAME_EXT_THUMB_TYPE)
    protected String extThumbType = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_EXT_STATUS)
    protected int extStatus = DEFAULT_VALUE_INTEGER;

    @Column(name = COLUMN_NAME_SUB_CARD_INDEX)
    protected int subCardIndex = DEFAULT_VALUE_INTEGER;

    @Column(name = COLUMN_NAME_EXT_SPAM)
    protected int extSpam = DEFAULT_VALUE_INTEGER;

    @Column(name = COLUMN_NAME_TYPE)
    protected int type = DEFAULT_VALUE_INTEGER;



    /**
     * These defaults are declared after the fields that use them. That works because, as
     * compile-time constants, they are inlined into both the annotations and the field
     * initializers.
     */
    public static final String DEFAULT_VALUE_STRING = "";
    public static final int DEFAULT_VALUE_INTEGER = -1;

    public static final String TABLE_NAME = "SubCardMessage";

    /**
     * Each string here is the column a field is bound to. Changing a value changes which column
     * that field maps to, while renaming the constant itself only touches Java code.
     */
    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_MSG_ID = "msg_id";
    public static final String COLUMN_NAME_ADDRESS = "address";
    public static final String COLUMN_NAME_BODY = "body";
    public static final String COLUMN_NAME_STATUS = "status";

    public static final String COLUMN_NAME_EXT_SHORT_URL = "ext_short_url";
    public static final String COLUMN_NAME_EXT_URL = "ext_url";
    public static final String COLUMN_NAME_EXT_TITLE = "ext_title";
    public static final String COLUMN_NAME_EXT_FILE_NAME = "ext_file_name";
    public static final String COLUMN_NAME_EXT_FILE_PATH = "ext_file_path";
    public static final String COLUMN_NAME_EXT_THUMB_PATH = "ext_thumb_path";
    public static final String COLUMN_NAME_EXT_SIZE_DESCRIPT = "ext_size_descript";
    public static final String COLUMN_NAME_EXT_FILE_SIZE = "ext_file_size";
    public static final String COLUMN_NAME_EXT_DOWN_SIZE = "ext_down_size";
    public static final String COLUMN_NAME_EXT_FILE_TYPE = "ext_file_type";
    public static final String COLUMN_NAME_EXT_FILE_URL = "ext_file_url";
    public static final String COLUMN_NAME_EXT_THUMB_URL = "ext_thumb_url";
    public static final String COLUMN_NAME_EXT_THUMB_STATUS = "ext_thumb_status";
    public static final String COLUMN_NAME_EXT_THUMB_SIZE = "ext_thumb_size";
    public static final String COLUMN_NAME_EXT_THUMB_TYPE = "ext_thum_type";
    public static final String COLUMN_NAME_EXT_STATUS = "ext_status";
    public static final String COLUMN_NAME_SUB_CARD_INDEX = "sub_card_index";
    public static final String COLUMN_NAME_EXT_SPAM = "ext_spam";
    public static final String COLUMN_NAME_TYPE = "type";


    /**
     * Leaves every field at its default of "" or -1 until setters overwrite it.
     */
    public SubCardMessage() {

    }

    /**
     * Assigns all 24 fields straight from the arguments with no checks, so a null string is stored
     * as given rather than replaced by "". Here extUrl comes before extShortUrl, the reverse of
     * their constants' order. Many neighbouring parameters share a type, so a swapped pair of
     * arguments compiles without any warning.
     */
    public SubCardMessage(long id, String msgId, String address, String body, int status, String extUrl, String extShortUrl, String extTitle, String extFileName, String extFilePath,
                          String extThumbPath, String extSizeDescript, long extFileSize, long extDownSize, String extFileType, String extFileUrl, String extThumbUrl, int extThumbStatus,
                          int extThumbSize, String extThumbType, int extStatus, int subCardIndex, int extSpam, int type) {
        this.id = id;
        this.msgId = msgId;
        this.address = address;
        this.body = body;
        this.status = status;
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
        this.subCardIndex = subCardIndex;
        this.extSpam = extSpam;
        this.type = type;
    }

    /**
     * A result of -1 means the id was never assigned by the full constructor or setId, since that
     * is the field's default.
     */
    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * extStatus is read through BaseModel via this override, but SubCardMessageToMessage does not
     * pass it on to Message.
     */
    @Override
    public int getExtStatus() {
        return extStatus;
    }

    public void setExtStatus(int extStatus) {
        this.extStatus = extStatus;
    }

    /**
     * subCardIndex and extSpam have plain accessors, and neither value is carried over by
     * SubCardMessageToMessage.
     */
    public int getSubCardIndex() {
        return subCardIndex;
    }

    public void setSubCardIndex(int subCardIndex) {
        this.subCardIndex = subCardIndex;
    }

    public int getExtSpam() {
        return extSpam;
    }

    public void setExtSpam(int extSpam) {
        this.extSpam = extSpam;
    }

    public String getExtUrl() {
        return extUrl;
    }

    public void setExtUrl(String extUrl) {
        this.extUrl = extUrl;
    }

    @Override
    public String getExtShortUrl() {
        return extShortUrl;
    }

    public void setExtShortUrl(String extShortUrl) {
        this.extShortUrl = extShortUrl;
    }

    @Override
    public String getExtTitle() {
        return extTitle;
    }

    public void setExtTitle(String extTitle) {
        this.extTitle = extTitle;
    }

    @Override
    public String getExtFileName() {
        return extFileName;
    }

    public void setExtFileName(String extFileName) {
        this.extFileName = extFileName;
    }

    @Override
    public String getExtFilePath() {
        return extFilePath;
    }

    public void setExtFilePath(String extFilePath) {
        this.extFilePath = extFilePath;
    }

    @Override
    public String getExtThumbPath() {
        return extThumbPath;
    }

    public void setExtThumbPath(String extThumbPath) {
        this.extThumbPath = extThumbPath;
    }

    @Override
    public String getExtSizeDescript() {
        return extSizeDescript;
    }

    public void setExtSizeDescript(String extSizeDescript) {
        this.extSizeDescript = extSizeDescript;
    }

    @Override
    public long getExtFileSize() {
        return extFileSize;
    }

    public void setExtFileSize(long extFileSize) {
        this.extFileSize = extFileSize;
    }

    @Override
    public long getExtDownSize() {
        return extDownSize;
    }

    public void setExtDownSize(long extDownSize) {
        this.extDownSize = extDownSize;
    }

    /**
     * The accessors from here on take parameters named differently from their fields (type, url,
     * status, size), and each writes exactly the one field its name pairs with.
     */
    public void setExtFileType(String type){
        this.extFileType = type;
    }
    public String getExtFileType(){
        return this.extFileType;
    }

    public void setExtFileUrl(String url){
        this.extFileUrl = url;
    }
    public String getExtFileUrl(){
        return this.extFileUrl;
    }

    public void setExtThumbStatus(int status){
        this.extThumbStatus = status;
    }
    public int getExtThumbStatus(){
        return this.extThumbStatus;
    }

    public void setExtThumbUrl(String url){
        this.extThumbUrl = url;
    }
    public String getExtThumbUrl(){
        return this.extThumbUrl;
    }

    public void setExtThumbSize(int size){
        this.extThumbSize = size;
    }
    public int getExtThumbSize(){
        return this.extThumbSize;
    }

    public void setExtThumbType(String type){
        this.extThumbType = type;
    }
    public String getExtThumbType(){
        return this.extThumbType;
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
    public int getType() {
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

    @Override
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Builds a fresh Message and copies id, address, body, type, status, msgId and the link, file
     * and thumbnail fields onto it through setters. extTitle, extSizeDescript, extStatus,
     * subCardIndex and extSpam are not copied, so the result holds whatever Message itself gives
     * those fields. A null argument fails with a NullPointerException on the first getter call.
     */
    public static Message SubCardMessageToMessage(SubCardMessage subCardMessage) {
        Message message = new Message();
        message.setId(subCardMessage.getId());
        message.setAddress(subCardMessage.getAddress());
        message.setBody(subCardMessage.getBody());
        message.setType(subCardMessage.getType());
        message.setStatus(subCardMessage.getStatus());
        message.setMsgId(subCardMessage.getMsgId());
        message.setExtUrl(subCardMessage.getExtUrl());
        message.setExtDownSize(subCardMessage.getExtDownSize());
        message.setExtFileSize(subCardMessage.getExtFileSize());
        message.setExtFilePath(subCardMessage.getExtFilePath());
        message.setExtFileName(subCardMessage.getExtFileName());
        message.setExtThumbSize(subCardMessage.getExtThumbSize());
        message.setExtThumbStatus(subCardMessage.getExtThumbStatus());
        message.setExtThumbUrl(subCardMessage.getExtThumbUrl());
        message.setExtThumbPath(subCardMessage.getExtThumbPath());
        message.setExtThumbType(subCardMessage.getExtThumbType());
        message.setExtFileType(subCardMessage.getExtFileType());
        message.setExtFileUrl(subCardMessage.getExtFileUrl());
        message.setExtShortUrl(subCardMessage.getExtShortUrl());
        return message;
    }
}
