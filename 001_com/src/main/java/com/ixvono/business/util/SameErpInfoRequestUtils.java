package com.ixvono.business.util;

import android.content.Context;

public class SameErpInfoRequestUtils {
    public static IGeolocationWrapper getInstance(Context p0) { return null; }
}
