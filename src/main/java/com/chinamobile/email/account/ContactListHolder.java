package com.chinamobile.email.account;

import com.chinamobile.todoview.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/** The corporate address book picker's shared state: who is picked, who is already in, photo address. */
public class ContactListHolder {
    public static ArrayList<UserInfo> selectedUsers = new ArrayList<UserInfo>();
    public static List<UserInfo> existingUsers = new ArrayList<UserInfo>();
    public static String photoBaseUrl = "";
}
