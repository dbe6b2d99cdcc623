package com.ixvono.business.listener;

import com.ixvono.business.model.DisplayContentInfo;

public interface GetGenericsListener<T> {
    void onResult(DisplayContentInfo p0);
    void onResult(Object p0);
}
