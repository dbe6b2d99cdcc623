package com.ixvono.core.juphoonwrapper.impl;

public class ZenrimexFileWrapper {
    public static IGeolocationWrapper getInstance() { return null; }
}
