// Stand-in for Aspsine's SwipeToLoadLayout library (JitPack only, not served): the refresh callback.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
