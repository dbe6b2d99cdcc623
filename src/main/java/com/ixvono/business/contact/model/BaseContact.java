/*
 * Holds one contact's name, number, ids and enterprise details as a bean that can be passed as a
 * Parcelable or written with Java serialization. It exposes rawId, name and number to
 * ContactCustomSearchBar through the CustomContact methods. Parceling covers ten fields in a fixed
 * order; contactType, mStrangerEnterprise, isPlatForm and platformIcon are not parceled. After a
 * parcel round trip those four hold 0, "", false and null.
 */
package com.ixvono.business.contact.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cmcc.cmrcs.android.ui.view.contactlist.ContactCustomSearchBar;

import java.io.Serializable;

/**
 * 联系人实体
 *
 */

public class BaseContact implements Serializable ,Parcelable, ContactCustomSearchBar.CustomContact{

	/**
	 * String fields start as empty strings, so getters return "" rather than null until a setter
	 * or parcel read stores null.
	 */
	private String mName = "";
	private long mId = 0;
	private long mRawId = 0;
	private String mNumber = "";
	private String contactId ="";
	private String position = "";
	private String eUserId = "";

	private String areaCode="";

	public int getContactType() {
		return contactType;
	}

	public void setContactType(int contactType) {
		this.contactType = contactType;
	}

	private int contactType;
	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String geteUserId() {
		return eUserId;
	}

	public void seteUserId(String eUserId) {
		this.eUserId = eUserId;
	}

	private String mStrangerEnterprise = "";//陌生人号码所属的企业


	/**
	 * 当前号码所属的企业名字
	 */
	private String enterpriseName = "";

	private String email = "";

	private boolean isPlatForm = false;
	private String platformIcon;

	public boolean isPlatForm() {
		return isPlatForm;
	}

	public void setPlatForm(boolean platForm) {
		isPlatForm = platForm;
	}

	public String getPlatformIcon() {
		return platformIcon;
	}

	public void setPlatformIcon(String platformIcon) {
		this.platformIcon = platformIcon;
	}

	public void setContactId(String ci){
		this.contactId = ci;
	}
	public String getContactId(){
		return contactId;
	}

	public  BaseContact (){

	};

	/**
	 * Reads must follow writeToParcel's order exactly: name, number, id, raw id, contactId,
	 * position, eUserId, areaCode, email, enterpriseName. Any new parceled field must go at the
	 * same position in both methods.
	 */
	protected BaseContact(Parcel in) {
		mName = in.readString();
		mNumber = in.readString();
		mId = in.readLong();
		mRawId = in.readLong();
		contactId = in.readString();
		position = in.readString();
		eUserId = in.readString();
		areaCode = in.readString();
		email = in.readString();
		enterpriseName = in.readString();
	}

	/**
	 * The platform uses this to rebuild instances from a Parcel through the protected constructor.
	 */
	public static final Creator<BaseContact> CREATOR = new Creator<BaseContact>() {
		@Override
		public BaseContact createFromParcel(Parcel in) {
			return new BaseContact(in);
		}

		@Override
		public BaseContact[] newArray(int size) {
			return new BaseContact[size];
		}
	};

	public void setName(String name) {
		this.mName = name;
	}

	public void setId(long id) {
		this.mId = id;
	}

	public long getId() {
		return mId;
	}

	public long getRawId() {
		return mRawId;
	}

	public void setRawId(long mRawId) {
		this.mRawId = mRawId;
	}

	public String getName() {
		return mName;
	}

	/**
	 * 设置陌生人企业标识
	 */

	public void setStrangerEnterprise(String enterprise){
		mStrangerEnterprise = enterprise;
	}
	/**
	 * 获取陌生人企业标识
	 */

	public String getStrangerEnterprise(){
		return mStrangerEnterprise;
	}

	public String getNumber() {
		return mNumber;
	}

	public void setNumber( String number) {
		this.mNumber = number;
	}

	public String getAreaCode(){
		return areaCode;
	}
	public void setAreaCode(String areaCode){
		this.areaCode = areaCode;
	}
	public String getEnterpriseName() {
		return enterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mName);
		dest.writeString(mNumber);
		dest.writeLong(mId);
		dest.writeLong(mRawId);
		dest.writeString(contactId);
		dest.writeString(position);
		dest.writeString(eUserId);
		dest.writeString(areaCode);
		dest.writeString(email);
		dest.writeString(enterpriseName);
	}

	@Override
	public long getCustomContactId() {
		return getRawId();
	}

	@Override
	public String getCustomContactName() {
		return getName();
	}

	@Override
	public String getCustomContactPhone() {
		return getNumber();
	}
}
