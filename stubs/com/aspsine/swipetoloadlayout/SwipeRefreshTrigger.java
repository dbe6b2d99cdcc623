// Stand-in for Aspsine's SwipeToLoadLayout library (JitPack only, not served): told when refreshing starts.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
