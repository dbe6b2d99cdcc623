/*
 * Holds one contact's details along with all of its numbers, and converts the contact into a
 * serializable record for a single number. Callers fill a Contact through its setters, then call
 * contactToSing once per number. Each call yields a SingContactData that carries the shared id,
 * name, photo and sort key plus that one number. getLabelInt turns a label's first byte into a
 * small integer.
 */
package com.melnozo.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Contact {
    private static final String TAG = "Contact";

    /**
     * Fields left unset keep these defaults: id -1, empty strings and an empty, mutable number
     * list.
     */
    private int mId = -1;
    private String mDisplayName = "";
    private String mPhoneBookLabel = "";
    private ArrayList<String> mNums = new ArrayList<String>();
    private String mPhotoThumbUri = "";
    private String mSortKey = "";

    public Contact() {
    }

    public void setId(int id) {
        mId = id;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    /**
     * A null or empty label becomes "#", so after this runs the label is never empty; if it is
     * never called, the label stays at its empty default.
     */
    public void setPoneBookLabel(String phoneBookLabel) {
        mPhoneBookLabel = TextUtils.isEmpty(phoneBookLabel) ? "#"
                : phoneBookLabel;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getNums, and passing null makes getNums return null.
     */
    public void setNums(ArrayList<String> nums) {
        mNums = nums;
    }

    public void setPhotoThumbUri(String photoThumbUri) {
        mPhotoThumbUri = photoThumbUri;
    }

    public void setSortKey(String sortKey) {
        mSortKey = sortKey;
    }

    public int getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getPoneBookLabel() {
        return mPhoneBookLabel;
    }

    public ArrayList<String> getNums() {
        return mNums;
    }

    public String getPhotoThumbUri() {
        return mPhotoThumbUri;
    }

    public String getSortKey() {
        return mSortKey;
    }

    /**
     * Copies the contact's id, name, photo and sort key and attaches num as given, without
     * checking it against getNums; the lookup key stays at its empty default. The contact argument
     * must be non-null.
     */
    public static SingContactData contactToSing(Contact contact, String num) {
        SingContactData data = new SingContactData();
        data.setPhotoThumbUri(contact.getPhotoThumbUri());
        data.setNum(num);
        data.setDisplayName(contact.getDisplayName());
        data.setContactId(contact.getId());
        data.setSortKey(contact.getSortKey());
        return data;
    }

    /**
     * One-number view of a contact; unlike Contact it implements Serializable, so it can go where
     * serialization is required.
     */
    public static class SingContactData implements Serializable {
        private int mContactId = -1;
        private String mNum = "";
        private String mDisplayName = "";
        private String mPhotoThumbUri = "";
        private String mSortKey = "";
        private String mLookUpKey = "";

        public SingContactData() {
        }

        public void setContactId(int id) {
            mContactId = id;
        }

        public void setDisplayName(String displayName) {
            mDisplayName = displayName;
        }

        public void setNum(String num) {
            mNum = num;
        }

        public void setPhotoThumbUri(String photoThumbUri) {
            mPhotoThumbUri = photoThumbUri;
        }

        public void setSortKey(String sortKey) {
            mSortKey = sortKey;
        }

        public void setLookUpKey(String lookUpKey) {
            mLookUpKey = lookUpKey;
        }

        public int getContactId() {
            return mContactId;
        }

        public String getDisplayName() {
            return mDisplayName;
        }

        public String getNum() {
            return mNum;
        }

        public String getPhotoThumbUri() {
            return mPhotoThumbUri;
        }

        public String getSortKey() {
            return mSortKey;
        }

        public String getLookUpKey() {
            return mLookUpKey;
        }
    }

    /**
     * Subtracts 96 from the first byte of the label in the platform default charset, which maps
     * lowercase ASCII letters to 1 through 26: "a" (97) gives 1 and "c" (99) gives 3. Other
     * characters fall outside that range: "A" (65) gives -31 and "#" (35) gives -61. A null or
     * empty label gives 0.
     */
    public static int getLabelInt(String label) {
        int letter = 0;
        if (!TextUtils.isEmpty(label)) {
            byte[] array = label.getBytes();
            letter = array[0] - 96;
        }
        return letter;
    }
}
