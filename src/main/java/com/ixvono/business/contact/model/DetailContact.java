/*
 * Holds one contact's fields, with setters that return this for chaining. Being Serializable, it
 * can be put into an Intent, and the copy constructor lets a caller start from an existing
 * instance.
 */
package com.ixvono.business.contact.model;

/** A contact's detail (name, number, e-mail, organization, ids); travels in intents as "DetailContact". */
public class DetailContact implements java.io.Serializable {
    public DetailContact() {
    }

    /** A copy to edit without changing the original. */
    public DetailContact(DetailContact other) {
        // A null source yields an empty contact with defaults: null strings, phone id 0 and raw
        // contact id 0.
        if (other != null) {
            // Copying references is enough here, because every field is a String, an Integer or an
            // int, and none of these can be changed in place.
            mDisplayName = other.mDisplayName;
            mEmail = other.mEmail;
            mOrganizationCompany = other.mOrganizationCompany;
            mOrganizationTitle = other.mOrganizationTitle;
            mPhoneID = other.mPhoneID;
            mPhoneNumber = other.mPhoneNumber;
            mRawContactID = other.mRawContactID;
        }
    }

    private String mDisplayName;
    public String getDisplayName() { return mDisplayName; }
    public DetailContact setDisplayName(String value) { this.mDisplayName = value; return this; }
    private String mEmail;
    public String getEmail() { return mEmail; }
    public DetailContact setEmail(String value) { this.mEmail = value; return this; }
    private String mOrganizationCompany;
    public String getOrganizationCompany() { return mOrganizationCompany; }
    public DetailContact setOrganizationCompany(String value) { this.mOrganizationCompany = value; return this; }
    private String mOrganizationTitle;
    public String getOrganizationTitle() { return mOrganizationTitle; }
    public DetailContact setOrganizationTitle(String value) { this.mOrganizationTitle = value; return this; }
    /**
     * Starts at 0 rather than null, but the setter accepts null; getPhoneID then returns null,
     * which throws if unboxed into an int.
     */
    private Integer mPhoneID = 0;
    public Integer getPhoneID() { return mPhoneID; }
    public DetailContact setPhoneID(Integer value) { this.mPhoneID = value; return this; }
    private String mPhoneNumber;
    public String getPhoneNumber() { return mPhoneNumber; }
    public DetailContact setPhoneNumber(String value) { this.mPhoneNumber = value; return this; }
    private int mRawContactID;
    public int getRawContactID() { return mRawContactID; }
    public DetailContact setRawContactID(int value) { this.mRawContactID = value; return this; }
}
