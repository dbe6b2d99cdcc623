/*
 * Carries a contact number and an int status code between screens as a Parcelable. writeToParcel
 * writes the two fields, and CREATOR rebuilds a bean through the protected Parcel constructor,
 * which reads them back in the same order.
 */
package com.ixvono.business.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A member of a multi-party video call: the number and its call state (passed between screens). */
public class ContactBean implements Parcelable {
    private String mContactNumber;
    private int mStatusCode;

    public ContactBean() {
    }

    /**
     * The reads must match writeToParcel exactly, string first and then int; swapping or adding a
     * field on one side only misreads the parcel.
     */
    protected ContactBean(Parcel in) {
        mContactNumber = in.readString();
        mStatusCode = in.readInt();
    }

    public String getContactNumber() { return mContactNumber; }
    public ContactBean setContactNumber(String value) { this.mContactNumber = value; return this; }
    public int getStatusCode() { return mStatusCode; }
    public ContactBean setStatusCode(int value) { this.mStatusCode = value; return this; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mContactNumber);
        dest.writeInt(mStatusCode);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<ContactBean> CREATOR = new Creator<ContactBean>() {
        @Override
        public ContactBean createFromParcel(Parcel in) {
            return new ContactBean(in);
        }

        @Override
        public ContactBean[] newArray(int size) {
            return new ContactBean[size];
        }
    };
}
