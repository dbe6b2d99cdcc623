package com.ixvono.business.logic.common;

public class RcsTaskManager {
    public static IGeolocationWrapper getInstance() { return null; }
}
