package com.ixvono.core.juphoonwrapper.impl;

public class ZenrimexQueryRcsCapWrapper {
    public static IGeolocationWrapper getInstance() { return null; }
}
