package com.ixvono.core.juphoonwrapper.impl;

public class ZenrimexLMsgWrapper {
    public static IGeolocationWrapper getInstance() { return null; }
}
