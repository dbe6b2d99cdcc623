/*
 * Models one row of a contact-picking list as one of three kinds: a blank spacer with a height, a
 * label row with a caller-chosen view type, or a contact row. Each factory sets only the fields
 * its kind uses, leaving the others null or 0; the setters can change any field afterward.
 */
package com.cmcc.cmrcs.android.beans;

import com.melnozo.model.Contact;

public class MutiContactItem extends BaseIndexBean {

    public static final int TYPE_VIEW_OPEN_MASS = 0; //打开群发
    public static final int TYPE_VIEW_OPEN_GROUP = 1; //打开群组
    public static final int TYPE_VIEW_CHOOSE_LOCAL_GROUP = 2; //选择本地分组
    /**
     * Used by createEmptyItem; the only kind that sets mHeight.
     */
    public static final int TYPE_VIEW_EMPTY = 9;
    public static final int TYPE_VIEW_PHONE_LABEL = 10; //打开标签
    public static final int TYPE_VIEW_ITEM = 11; //打开联系人

    private int mViewType;
    private String mLabel;
    private Contact mContact;
    private int mHeight;

    /**
     * Leaves mViewType at 0, the value of TYPE_VIEW_OPEN_MASS.
     */
    public MutiContactItem() {
    }



    public static MutiContactItem createEmptyItem(int height) {
        MutiContactItem item = new MutiContactItem();
        item.mViewType = TYPE_VIEW_EMPTY;
        item.mHeight = height;
        return item;
    }

    /**
     * viewType is stored as given and not checked against the TYPE_VIEW constants.
     */
    public static MutiContactItem createLabelItem(String label, int viewType) {
        MutiContactItem item = new MutiContactItem();
        item.mViewType = viewType;
        item.mLabel = label;
        return item;
    }

    /**
     * Always TYPE_VIEW_ITEM; the label stays null.
     */
    public static MutiContactItem createContactItem(Contact contact) {
        MutiContactItem item = new MutiContactItem();
        item.mViewType = TYPE_VIEW_ITEM;
        item.mContact = contact;
        return item;
    }


    public int getViewType() {
        return mViewType;
    }

    public String getLabel() {
        return mLabel;
    }

    public Contact getContact() {
        return mContact;
    }


    /**
     * 0 for every item not made by createEmptyItem or setHeight.
     */
    public int getHeight() {
        return mHeight;
    }

    public void setViewType(int mViewType) {
        this.mViewType = mViewType;
    }

    public void setLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    public void setContact(Contact mContact) {
        this.mContact = mContact;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }



}
