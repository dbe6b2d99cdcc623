/*
 * Holds the name, search flag, click type and bottom margin for one clickable entry, with the
 * click types as constants 100 to 107.
 */
package com.cmcc.cmrcs.android.beans;

public class ContactClickBean {

    public static final int CLICK_VIEW_ENTERPRISE = 100;  //点击企业交流管家
    public static final int CLICK_VIEW_LOCAL = 101;  //点击手机本地好友
    public static final int CLICK_VIEW_LABEL_GROUP = 102;  //点击标签分组
    public static final int CLICK_VIEW_GROUP_CHAT = 103; //点击群聊
    public static final int CLICK_VIEW_FACE2FACE_CREATE_GROUP = 104;  //面对面建群
    public static final int CLICK_VIEW_AT_ALL_MEMBER = 105; //@所有群成员
    public static final int CLICK_VIEW_PARTY_MEETING_REMIND = 106; //约局
    public static final int CLICK_VIEW_NEW_CONVERSATION = 107; //发起聊天


    /**
     * Starts as an empty string, so getName returns non-null until a null is passed in.
     */
    String name = "";
    boolean isSearch = false;
    /**
     * Not checked against the CLICK_VIEW constants; its default of 0 matches none of them.
     */
    int type;
    int marginBootom = 0;

    /**
     * Leaves type at 0, so setType is needed to give it a click kind.
     */
    public ContactClickBean() {
    }

    public ContactClickBean(String name, boolean isSearch, int type) {
        this.name = name;
        this.isSearch = isSearch;
        this.type = type;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMarginBootom() {
        return marginBootom;
    }

    public void setMarginBootom(int marginBootom) {
        this.marginBootom = marginBootom;
    }
}
