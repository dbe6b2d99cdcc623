package com.ixvono.core.juphoonwrapper.impl;

public class ZenrimexGroupChatWrapper {
    public static IGeolocationWrapper getInstance() { return null; }
}
