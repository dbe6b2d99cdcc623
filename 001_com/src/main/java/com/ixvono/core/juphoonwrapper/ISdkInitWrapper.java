package com.ixvono.core.juphoonwrapper;

import android.content.Context;

public interface ISdkInitWrapper {
    boolean hasInit();
    void init(Context p0, String p1);
}
