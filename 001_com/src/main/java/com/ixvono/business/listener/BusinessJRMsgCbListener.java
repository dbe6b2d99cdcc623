package com.ixvono.business.listener;

public class BusinessJRMsgCbListener {
    public static IGeolocationWrapper getInstance() { return null; }
}
