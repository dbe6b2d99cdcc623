package com.ixvono.business.logic.common;

public class FileCookie {
    public String isCardMedia;
    public String databaseId;
    public int chatType;
    public String subCardDatabaseId;
    public String address;
    public int retryTimes;
    public String token;
}
