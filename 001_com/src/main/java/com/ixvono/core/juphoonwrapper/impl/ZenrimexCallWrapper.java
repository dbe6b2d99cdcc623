package com.ixvono.core.juphoonwrapper.impl;

public class ZenrimexCallWrapper {
    public static IGeolocationWrapper getInstance() { return null; }
}
