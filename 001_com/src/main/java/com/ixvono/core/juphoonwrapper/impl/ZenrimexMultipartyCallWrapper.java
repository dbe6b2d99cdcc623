package com.ixvono.core.juphoonwrapper.impl;

public class ZenrimexMultipartyCallWrapper {
    public static IGeolocationWrapper getInstance() { return null; }
}
