package com.ixvono.core.juphoonwrapper.impl;

public class ZenrimexPMsgWrapper {
    public static IGeolocationWrapper getInstance() { return null; }
}
