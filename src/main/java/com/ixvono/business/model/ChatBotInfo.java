/*
 * Holds one chatbot's details as a model that maps both to rows of the ChatBotInfo table, through
 * Column annotations, and to a JSON object, through Gson SerializedName and Expose. JSON fills the
 * descriptive fields. id, type, state, active and updateTime are marked as not exposed in either
 * direction, so they come only from the constructor, the setters or the table. The JSON key id
 * fills address, while the table's _id fills the separate long id. The nested IntTypeAdapter lets
 * verified accept booleans, numbers or strings from JSON.
 */
package com.ixvono.business.model;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.ixvono.business.db.orm.annotation.Column;

import java.io.IOException;

public class ChatBotInfo extends BaseModel {
    public static final String TABLE_NAME = "ChatBotInfo";
    /**
     * Same names and values as the BaseModel constants they hide; the Column annotations below
     * resolve these names through this class.
     */
    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_ADDRESS = "address";
    public static final String COLUMN_NAME_EMAIL = "email";
    public static final String COLUMN_NAME_PERSON = "person";
    public static final String COLUMN_NAME_STATE = "state";
    public static final String COLUMN_NAME_ICON_URL = "icon_url";
    public static final String COLUMN_NAME_TYPE = "type";
    public static final String COLUMN_NAME_SMS_NUM = "sms_num";
    public static final String COLUMN_NAME_PROVIDER = "provider";
    public static final String COLUMN_NAME_VERSION = "version";
    public static final String COLUMN_NAME_ACTIVE = "active";
    public static final String COLUMN_NAME_UPDATE_TIME = "update_time";
    public static final String COLUMN_NAME_DESCRIPTION = "description";
    public static final String COLUMN_NAME_SERVER_TYPE = "server_type";
    public static final String COLUMN_NAME_ETAG = "etag";
    public static final String COLUMN_NAME_VERIFIED = "verified";

    /**
     * Values for the active field; INACTIVE equals that field's -1 default, so a new instance
     * reads as inactive.
     */
    public static final int ACTIVE = 1;
    public static final int INACTIVE = -1;
    /**
     * Values for state; a fresh instance's -1 equals STATE_UNSUBSCRIBE.
     */
    public static final int STATE_UNSUBSCRIBE = -1;
    public static final int STATE_SUBSCRIBE = 1;

    /**
     * Leaves every field at its declared default: -1 for id, type, version, state, active and
     * updateTime, empty strings for text fields, and 0 for verified. Gson can use this constructor
     * and then fill the exposed fields.
     */
    public ChatBotInfo() {
    }

    /**
     * Arguments are positional and several adjacent ones are Strings, so swapping address with
     * smsNum, or email with etag, compiles but puts values in the wrong columns. Null strings are
     * stored as given, replacing the empty-string defaults.
     */
    public ChatBotInfo(long id, int type, String smsNum, String address,
                       int version, String etag, String email, String provider,
                       String icon, String person, int state, int active, long updateTime, String description, String serverType, int verified) {
        this.id = id;
        this.type = type;
        this.smsNum = smsNum;
        this.address = address;
        this.version = version;
        this.etag = etag;
        this.email = email;
        this.provider = provider;
        this.icon = icon;
        this.person = person;
        this.state = state;
        this.active = active;
        this.updateTime = updateTime;
        this.description = description;
        this.serverType = serverType;
        this.verified = verified;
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
     * Overridden to give the same result as BaseModel: always 0. setNotifyDate below stores
     * nothing.
     */
    @Override
    public long getNotifyDate() {
        return 0;
    }

    @Override
    public void setNotifyDate(long time) {
    }

    /**
     * Row id from the _id column; -1 until loaded or set, and kept out of JSON in both directions
     * when Gson honours Expose.
     */
    @Expose(serialize = false, deserialize = false)
    @Column(name = COLUMN_NAME_ID)
    protected long id = -1;
    @Expose(serialize = false, deserialize = false)
    @Column(name = COLUMN_NAME_TYPE)
    protected int type = -1;
    @SerializedName("sms")
    @Expose
    @Column(name = COLUMN_NAME_SMS_NUM)
    protected String smsNum = "";
    /**
     * The JSON key id maps here, not to the long row id above; in the table it lands in the
     * address column.
     */
    @SerializedName("id")
    @Expose
    @Column(name = COLUMN_NAME_ADDRESS)
    protected String address = "";
    @SerializedName("version")
    @Expose
    @Column(name = COLUMN_NAME_VERSION)
    protected int version = -1;
    @SerializedName("etag")
    @Expose
    @Column(name = COLUMN_NAME_ETAG)
    protected String etag = "";
    @SerializedName("email")
    @Expose
    @Column(name = COLUMN_NAME_EMAIL)
    protected String email = "";
    @SerializedName("provider")
    @Expose
    @Column(name = COLUMN_NAME_PROVIDER)
    protected String provider = "";
    @SerializedName("icon")
    @Expose
    @Column(name = COLUMN_NAME_ICON_URL)
    protected String icon = "";
    @SerializedName("name")
    @Expose
    @Column(name = COLUMN_NAME_PERSON)
    protected String person = "";
    @Expose(serialize = false, deserialize = false)
    @Column(name = COLUMN_NAME_STATE)
    protected int state = -1;
    @Expose(serialize = false, deserialize = false)
    @Column(name = COLUMN_NAME_ACTIVE)
    protected int active = -1;
    @Expose(serialize = false, deserialize = false)
    @Column(name = COLUMN_NAME_UPDATE_TIME)
    protected long updateTime = -1;
    @SerializedName("description")
    @Expose
    @Column(name = COLUMN_NAME_DESCRIPTION)
    protected String description = "";
    @SerializedName("server_type")
    @Expose
    @Column(name = COLUMN_NAME_SERVER_TYPE)
    protected String serverType = "";
    /**
     * Read through IntTypeAdapter, so JSON true, 1 and "true" all give 1 here.
     */
    @SerializedName("verified")
    @Expose
    @Column(name = COLUMN_NAME_VERIFIED)
    @JsonAdapter(IntTypeAdapter.class)
    protected int verified = 0;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Overrides BaseModel's empty result with the identifier taken from the JSON key id; returns
     * null if a caller set null.
     */
    public String getAddress() {
        return address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getPerson() {
        return person;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return this.version;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getActive() {
        return this.active;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long update_time) {
        this.updateTime = update_time;

    }

    public void setSmsNum(String smsNum) {
        this.smsNum = smsNum;
    }

    public String getSmsNum() {
        return this.smsNum;
    }

    public String getDescription() { return this.description; }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getServerType() {
        return this.serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    /**
     * Converts loosely typed JSON into an Integer for verified; writing emits a JSON number, or
     * JSON null for a null value.
     */
    public static class IntTypeAdapter extends TypeAdapter<Integer>{

        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            if (value == null){
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            Integer result = null;
            // Peeks first so the token type picks the branch before anything is consumed.
            JsonToken jsonToken = in.peek();
            switch (jsonToken) {
                case BOOLEAN:
                    boolean bool = in.nextBoolean();
                    result = bool ? 1 : 0;
                    break;
                // Consumes the null token and returns null rather than a number.
                case NULL:
                    in.nextNull();
                    break;
                case NUMBER:
                    // Gson's nextInt throws NumberFormatException when the number has a fraction
                    // or lies outside the int range, for example 1.5.
                    double doubleValue = in.nextInt();
                    result = (int) doubleValue;
                    break;
                // Strings go through toInteger, so "TRUE" becomes 1 and "yes" becomes 0.
                case STRING:
                    String str = in.nextString();
                    result = toInteger(str);
                    break;
                default:
                    // Arrays, objects and any other token stop parsing with JsonParseException.
                    throw new JsonParseException("Expected BOOLEAN or NUMBER but was " + jsonToken);
            }
            return result;
        }

        /**
         * Recognises only true and false in any letter case, and the exact texts 1 and 0.
         * Everything else, including null, empty, " 1" and "2", yields 0.
         */
        public int toInteger(String str){
            int ret = 0;
            if (!TextUtils.isEmpty(str)){
                if (str.equalsIgnoreCase("true")){
                    ret = 1;
                } else if (str.equalsIgnoreCase("false")){
                    ret = 0;
                } else if (str.equals("1")){
                    ret = 1;
                } else if (str.equals("0")){
                    ret = 0;
                }
            }
            return ret;
        }

    }
}
