package com.ixvono.business.listener;

public class BusinessDmCbListener {
    public static IGeolocationWrapper getInstance() { return null; }
}
