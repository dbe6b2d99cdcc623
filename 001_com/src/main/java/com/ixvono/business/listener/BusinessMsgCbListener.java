package com.ixvono.business.listener;

public class BusinessMsgCbListener {
    public static String canSubscribeGroupList;
    public static IGeolocationWrapper getInstance(BusinessGlobalLogic p0) { return null; }
}
