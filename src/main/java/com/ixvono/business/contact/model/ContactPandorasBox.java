/*
 * Gathers the details shown for one number into a single Parcelable holder whose mType records
 * where they came from: a phone address-book contact, an enterprise directory employee, or a
 * marked stranger call. Each source constructor copies the fields its source has and leaves the
 * rest at their defaults. The phone and employee constructors share setBaseField for name, number,
 * company, department, title and email. A null source makes its constructor return at once,
 * leaving mType at 0, which equals BOX_TYPE_HOPE. Fifteen fields, including the icon bitmap, are
 * parceled in one fixed order.
 */
package com.ixvono.business.contact.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.zentezo.strangecallssdk.bean.MarkNumber;
import com.ixvono.business.model.VNetEmplpyee;

/**
 * 保存各类联系人需要的信息
 */
public class ContactPandorasBox implements Parcelable {
    public static final String TAG = ContactPandorasBox.class.getSimpleName();

    public static final int BOX_TYPE_HOPE = 0;                      //希望标签
    public static final int BOX_TYPE_PHONE_CONTACT = 1;             //手机通讯录
    public static final int BOX_TYPE_ENTERPRISE_CACHE_CONTACT = 2;  //企业通讯录缓存数据
    public static final int BOX_TYPE_ENTERPRISE_ONLINE_CONTACT = 3; //企业通讯录在线搜索数据
    public static final int BOX_TYPE_VNET_CONTACT = 4;              //V网通通讯录
    public static final int BOX_TYPE_STRANGER_CALL = 5;             //陌生来电
    /**
     * Holds a BOX_TYPE_* value that tells which fields were filled: base fields plus raw-contact
     * ids for 1, base fields plus VNet extras for the type passed to the employee constructor, and
     * number plus mark fields for 5.
     */
    private int mType;                                              //不同种联系人的类别

    private String mNumber;
    private String mName;
    private String mCompany;
    private String mTitle;
    private String mDepartment;
    private String mEmail;


    //陌生来电标注信息
    private String mMarkContent;
    private String mMarkSource;
    private int mMarkTotal;
    private Bitmap mIconBitmap;


    public ContactPandorasBox() {

    }

    /**
     * 通过MarkNumber构建Box对象，用于存储陌生来电标注过的信息
     *
     * @param markNumber 陌生来电标注信息包装成的对象
     */
    public ContactPandorasBox(MarkNumber markNumber) {
        // With a null markNumber every field stays at its default, including mType 0 rather than
        // BOX_TYPE_STRANGER_CALL.
        if (markNumber == null) {
            return;
        }
        // Only the number and the mark fields are copied; name, company and the other base fields
        // stay null.
        mType = BOX_TYPE_STRANGER_CALL;
        mNumber = markNumber.number;
        mMarkContent = markNumber.markContent;
        mMarkSource = markNumber.markSource;
        mMarkTotal = markNumber.markTotal;
        mIconBitmap = markNumber.iconBitmap;
    }

    /**
     * 通过DetailContact构建Box对象，用于手机通讯录联系人数据
     *
     * @param contact 通讯录联系人数据包装成的对象
     */
    public ContactPandorasBox(DetailContact contact) {
        if (contact == null) {
            return;
        }
        // Department is passed as an empty string because the address-book contact supplies none,
        // and title comes from the organization title.
        setBaseField(BOX_TYPE_PHONE_CONTACT,
                contact.getDisplayName(), contact.getPhoneNumber(),
                contact.getOrganizationCompany(), "",
                contact.getOrganizationTitle(), contact.getEmail());

        // Copies the raw contact id and the phone row id, which otherwise only the setters and the
        // parcel read set.
        mRawContactID = contact.getRawContactID();
        mPhoneID = contact.getPhoneID();
    }

    /**
     * 通过VNet联系人对象构建Box对象，用于存储企业通讯录缓存和在线联系人搜索的数据
     *
     * @param employee VNet联系人
     */
    public ContactPandorasBox(VNetEmplpyee employee, int type) {
        // The type comes from the caller rather than being fixed, so the same employee data can be
        // tagged as cache (2), online search (3), or any other int, which is stored unchecked.
        if (employee == null) {
            return;
        }
        setBaseField(type,
                employee.getName(), employee.getMobile(),
                employee.getEnterpriseName(), employee.getDepartmentName(),
                employee.getPosition(), employee.getEmail());

        // VNet-only extras: an alternate number and the enterprise id; the phone-contact ids stay
        // 0.
        mOtherNumber = employee.getOtherPhone();
        mEnterpriseID = employee.getEnterpriseId();
    }

    /**
     * 设置基础字段
     *
     * @param type
     * @param name
     * @param number
     * @param company
     * @param department
     * @param title
     * @param email
     */
    private void setBaseField(int type,
                              String name, String number, String company, String department, String title, String email) {
        // Overwrites all seven base fields, including with any null values passed in.
        mType = type;
        mName = name;
        mNumber = number;
        mCompany = company;
        mDepartment = department;
        mTitle = title;
        mEmail = email;
    }


    public String getCompany() {
        return mCompany;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getEmail() {
        return mEmail;
    }

    public int getRawContactID() {
        return mRawContactID;
    }

    public int getPhoneID() {
        return mPhoneID;
    }

    /*
     * 获取名字
     */
    public String getName() {
        return mName;
    }

    /*
     * 获取号码
     */
    public String getNumber() {
        return mNumber;
    }

    public int getType() {
        return mType;
    }

    public String getDepartment() {
        return mDepartment;
    }

    public String getOtherNumber() {
        return mOtherNumber;
    }

    public String getEnterpriseID() {
        return mEnterpriseID;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setCompany(String company) {
        mCompany = company;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDepartment(String department) {
        mDepartment = department;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setOtherNumber(String otherNumber) {
        mOtherNumber = otherNumber;
    }

    public void setEnterpriseID(String enterpriseID) {
        mEnterpriseID = enterpriseID;
    }

    public void setPhoneID(int phoneID) {
        mPhoneID = phoneID;
    }

    public void setRawContactID(int rawContactID) {
        mRawContactID = rawContactID;
    }

    public void setMarkContent(String markContent) {
        mMarkContent = markContent;
    }

    public void setMarkSource(String markSource) {
        mMarkSource = markSource;
    }

    public void setMarkTotal(int markTotal) {
        mMarkTotal = markTotal;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        mIconBitmap = iconBitmap;
    }

    /**
     * These fields are declared below the methods but are parceled and printed like the ones
     * above.
     */
    private String mOtherNumber;                                    //VNet其他号码
    private String mEnterpriseID;                                   //VNet企业ID
    private int mPhoneID;                                           //phone表中对应的id
    private int mRawContactID;                                      //raw_contacts表中对应


    public String getmMarkContent() {
        return mMarkContent;
    }

    public String getmMarkSource() {
        return mMarkSource;
    }

    public int getmMarkTotal() {
        return mMarkTotal;
    }

    public Bitmap getmIconBitmap() {
        return mIconBitmap;
    }



    @Override
    public String toString() {
        // Lists every field; the bitmap prints through its own toString.
        return "ContactPandorasBox{" +
                "mType=" + mType +
                ", mNumber='" + mNumber + '\'' +
                ", mName='" + mName + '\'' +
                ", mCompany='" + mCompany + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mDepartment='" + mDepartment + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mRawContactID=" + mRawContactID +
                ", mPhoneID=" + mPhoneID +
                ", mOtherNumber='" + mOtherNumber + '\'' +
                ", mEnterpriseID='" + mEnterpriseID + '\'' +
                ", mMarkContent='" + mMarkContent + '\'' +
                ", mMarkSource='" + mMarkSource + '\'' +
                ", mMarkTotal=" + mMarkTotal +
                ", mIconBitmap=" + mIconBitmap +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor field for field; values are read by position, so
        // swapping two writes shifts every later value.
        dest.writeInt(this.mType);
        dest.writeString(this.mNumber);
        dest.writeString(this.mName);
        dest.writeString(this.mCompany);
        dest.writeString(this.mTitle);
        dest.writeString(this.mDepartment);
        dest.writeString(this.mEmail);
        dest.writeString(this.mOtherNumber);
        dest.writeString(this.mEnterpriseID);
        dest.writeInt(this.mPhoneID);
        dest.writeInt(this.mRawContactID);
        dest.writeString(this.mMarkContent);
        dest.writeString(this.mMarkSource);
        dest.writeInt(this.mMarkTotal);
        // The bitmap is written into the parcel itself through writeParcelable, so a large icon
        // makes the parcel larger.
        dest.writeParcelable(this.mIconBitmap, flags);
    }

    protected ContactPandorasBox(Parcel in) {
        this.mType = in.readInt();
        this.mNumber = in.readString();
        this.mName = in.readString();
        this.mCompany = in.readString();
        this.mTitle = in.readString();
        this.mDepartment = in.readString();
        this.mEmail = in.readString();
        this.mOtherNumber = in.readString();
        this.mEnterpriseID = in.readString();
        this.mPhoneID = in.readInt();
        this.mRawContactID = in.readInt();
        this.mMarkContent = in.readString();
        this.mMarkSource = in.readString();
        this.mMarkTotal = in.readInt();
        // Bitmap's class loader is passed so readParcelable can find Bitmap's CREATOR; a bitmap
        // written as null reads back as null.
        this.mIconBitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Parcelable.Creator<ContactPandorasBox> CREATOR = new Parcelable.Creator<ContactPandorasBox>() {
        @Override
        public ContactPandorasBox createFromParcel(Parcel source) {
            return new ContactPandorasBox(source);
        }

        @Override
        public ContactPandorasBox[] newArray(int size) {
            return new ContactPandorasBox[size];
        }
    };
}
