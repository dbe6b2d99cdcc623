// Stand-in for Aspsine's SwipeToLoadLayout library (JitPack only, not served): the header's pull states.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
