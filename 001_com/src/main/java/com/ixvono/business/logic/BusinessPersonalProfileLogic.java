package com.ixvono.business.logic;

import android.content.Context;

public class BusinessPersonalProfileLogic {
    public static class ProfileCallBack {
    }
    public static class AvatarCallBack {
    }
    public static IGeolocationWrapper getInstance(Context p0) { return null; }
}
