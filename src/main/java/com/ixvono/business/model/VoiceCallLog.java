/*
 * Holds one call log entry both as a database row and as an Android Parcelable. Fields are tied to
 * columns of the VoiceCallLog table through @Column. Numeric defaults are -1, except isRead, which
 * starts at 0. getName is the one accessor with logic: it looks numbers up in ContactsCache to
 * pick a display name, joins several names for multiparty manners, and masks unmatched numbers
 * when isHide is positive. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, and CREATOR rebuilds the object from that stream.
 */
package com.ixvono.business.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.db.orm.annotation.Column;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class VoiceCallLog implements Parcelable {


    /**
     * Because of its SOURCE retention, the compiler discards this parameter marker, so it has no
     * effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface VoiceCallType {
    }

    @Column(name = COLUMN_NAME_ID)
    protected long id = DEFAULT_VALUE_INTEGER;

    @Column(name = COLUMN_NAME_PHOTOID)
    protected int photoId = DEFAULT_VALUE_INTEGER;

    @Column(name = COLUMN_NAME_NAME)
    protected String name = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_NUMBER)
    protected String number = DEFAULT_VALUE_STRING;

    @Column(name = SUB_NUMBER)
    protected String subNumber = DEFAULT_VALUE_STRING;

    @Column(name = COLUMN_NAME_DURATION)
    protected long duration = DEFAULT_VALUE_INTEGER;

    @Column(name = COLUMN_NAME_CALLTYPE)
    protected int callType = DEFAULT_VALUE_INTEGER;

    @Column(name = COLUMN_NAME_CALLMANNER)
    protected int callManner = DEFAULT_VALUE_INTEGER;

    /**
     * isRead starts at 0 rather than the -1 that the other numeric fields use.
     */
    @Column(name = COLUMN_NAME_iSREAD)
    protected int isRead = 0;

    @Column(name = COLUMN_NAME_DATE)
    protected long date = DEFAULT_VALUE_INTEGER;

    /**
     * This column name is a literal rather than a constant. The default -1 leaves numbers
     * unmasked, because getName masks only when isHide is above 0.
     */
    @Column(name = "is_hide")
    protected int isHide = -1;

    public static final String DEFAULT_VALUE_STRING = "";
    public static final int DEFAULT_VALUE_INTEGER = -1;

    public static final int CALL_TYPE_INCOMING = 1;
    public static final int CALL_TYPE_OUTGOING = 2;
    public static final int CALL_TYPE_MISSED = 3;

    /**
     * getName treats manners 2, 4 and 5 as multiparty; 0, 1, 3 or any other value takes the
     * single-number path.
     */
    public static final int CALL_MANNER_VIDEO_CALL = 0;
    public static final int CALL_MANNER_COMMON_CALL = 1;
    public static final int CALL_MANNER_MULTIPARTY_CALL = 2;
    public static final int CALL_VOICE_MANNER_CALL = 3;
    public static final int CALL_MANNER_MULTIPARTY_VIDEO_CALL = 4; //多方视频通话
    public static final int CALL_MANNER_MULTIPARTY_CALL_FETION = 5; //飞信多方电话




    public static final String TABLE_NAME = "VoiceCallLog";

    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_PHOTOID = "photo_id";
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NAME_NUMBER = "number";
    public static final String SUB_NUMBER = "sub_number";
    public static final String COLUMN_NAME_DURATION = "duration";
    public static final String COLUMN_NAME_CALLTYPE = "calltype";
    public static final String COLUMN_NAME_CALLMANNER = "callmanner";
    public static final String COLUMN_NAME_iSREAD = "is_read";
    public static final String COLUMN_NAME_DATE = "date";
    public static final String COLUMN_NAME_TIMESTAMP = "timestamp";
    public static final String COLUMN_NAME_READ = "read";
    public static final String COLUMN_NAME_PHOTOPATH = "photo_path";

    public VoiceCallLog() {
    }

    /**
     * Stores every argument as given, nulls included, with no range checks.
     */
    public VoiceCallLog(long id, int photoId, String name, String number, String subNumber, long duration, int callType, int callManner, int isRead, long date, int isHide) {
        this.id = id;
        this.photoId = photoId;
        this.name = name;
        this.number = number;
        this.subNumber = subNumber;
        this.duration = duration;
        this.callType = callType;
        this.callManner = callManner;
        this.isRead = isRead;
        this.date = date;
        this.isHide = isHide;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field in only one of the two shifts every later read onto the wrong value.
     */
    protected VoiceCallLog(Parcel in) {
        this.id = in.readLong();
        this.photoId = in.readInt();
        this.name = in.readString();
        this.number = in.readString();
        this.subNumber = in.readString();
        this.duration = in.readLong();
        this.callType = in.readInt();
        this.callManner = in.readInt();
        this.isRead = in.readInt();
        this.date = in.readLong();
        this.isHide = in.readInt();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    /**
     * Picks the name shown for this entry. The stored name field is returned only when no contact
     * matches a single number or when it holds a conference address.
     */
    public String getName() {
        String mName;
        if (getCallManner() == VoiceCallLog.CALL_MANNER_MULTIPARTY_CALL || getCallManner() == VoiceCallLog.CALL_MANNER_MULTIPARTY_VIDEO_CALL || getCallManner() ==
                VoiceCallLog.CALL_MANNER_MULTIPARTY_CALL_FETION) {
            // A name that is a sip: conference address is returned as it stands instead of a
            // participant list.
            if (getReJoinId() != null) {
                mName = getReJoinId();
            } else {
                // number holds comma-separated participants here and must be non-null. Example:
                // for "111,222", where 111 matches a cached contact named X and 222 matches none,
                // the result is "X,222". When isHide is 1, 222 appears in its masked form instead.
                String[] mNumbers = getNumber().split(",");
                StringBuffer result = new StringBuffer();
                for (String each : mNumbers) {
                    SimpleContact mSimples = ContactsCache.getInstance().searchContactByNumber(each);
                    if (mSimples != null) {
                        result.append(mSimples.getName()).append(",");
                    } else {
                        if (getIsHide() > 0) {
                            each = NumberUtils.toHideAsStar(each);
                        }
                        result.append(each).append(",");
                    }

                }
                // Removes the comma appended after the last entry. An empty number splits into one
                // empty element, so the result is "".
                result.deleteCharAt(result.length() - 1);
                mName = result.toString();
            }

        } else {
            // For single-party calls, the whole number is looked up as one contact, with the
            // stored name as fallback; isHide plays no part here.
            String mNumber = getNumber();
            SimpleContact mNames = ContactsCache.getInstance().searchContactByNumber(mNumber);
            if (mNames != null) {
                mName = mNames.getName();
            } else {
                mName = name;
            }

        }

        return mName;
    }

    /**
     * Returns name only when it both starts with "sip:" and contains "conference", and null
     * otherwise, so the default "" gives null. name must be non-null.
     */
    public String getReJoinId() {
        if (name.startsWith("sip:") && name.contains("conference")) {
            return name;
        } else {
            return null;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSubNumber() {
        return subNumber;
    }

    public void setSubNumber(String subNumber) {
        this.subNumber = subNumber;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }



    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }



    public int getCallManner() {
        return callManner;
    }

    public void setCallManner(int callManner) {
        this.callManner = callManner;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsHide() {
        return isHide;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }



    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order the Parcel constructor depends on: id, photoId, name,
     * number, subNumber, duration, callType, callManner, isRead, date, isHide.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.photoId);
        dest.writeString(this.name);
        dest.writeString(this.number);
        dest.writeString(this.subNumber);
        dest.writeLong(this.duration);
        dest.writeInt(this.callType);
        dest.writeInt(this.callManner);
        dest.writeInt(this.isRead);
        dest.writeLong(this.date);
        dest.writeInt(this.isHide);
    }

    /**
     * Prints the raw name field rather than getName's resolved one, so it needs no contact lookup.
     */
    @Override
    public String toString() {
        return "VoiceCallLog{" +
                "id=" + id +
                ", photoId=" + photoId +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", subNumber='" + subNumber + '\'' +
                ", duration=" + duration +
                ", callType=" + callType +
                ", callManner=" + callManner +
                ", isRead=" + isRead +
                ", date=" + date +
                ", isHide=" + isHide +
                '}';
    }

    /**
     * Android locates this field by the name CREATOR when unparcelling; newArray only allocates an
     * empty typed array of the requested size.
     */
    public static final Parcelable.Creator<VoiceCallLog> CREATOR = new Parcelable.Creator<VoiceCallLog>() {
        @Override
        public VoiceCallLog createFromParcel(Parcel source) {

            return new VoiceCallLog(source);
        }

        @Override
        public VoiceCallLog[] newArray(int size) {
            return new VoiceCallLog[size];
        }
    };
}
