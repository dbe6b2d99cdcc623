package com.ixvono.core.juphoonwrapper.impl;

public class ZenrimexMultiVideoCallWrapper {
    public static IGeolocationWrapper getInstance() { return null; }
}
