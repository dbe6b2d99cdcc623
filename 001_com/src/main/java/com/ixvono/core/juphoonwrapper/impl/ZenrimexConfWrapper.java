package com.ixvono.core.juphoonwrapper.impl;

public class ZenrimexConfWrapper {
    public static IGeolocationWrapper getInstance() { return null; }
}
