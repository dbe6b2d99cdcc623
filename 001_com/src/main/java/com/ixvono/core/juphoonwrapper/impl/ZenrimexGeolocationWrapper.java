package com.ixvono.core.juphoonwrapper.impl;

public class ZenrimexGeolocationWrapper {
    public static IGeolocationWrapper getInstance() { return null; }
}
