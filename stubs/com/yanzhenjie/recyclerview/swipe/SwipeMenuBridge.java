// Stand-in for yanzhenjie's SwipeRecyclerView library (not served): which row and button were tapped.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    private final SwipeMenuRecyclerView mRecyclerView;
    private final int mDirection;
    private final int mPosition;
    private final int mAdapterPosition;

    SwipeMenuBridge(SwipeMenuRecyclerView recyclerView, int direction, int position, int adapterPosition) {
        mRecyclerView = recyclerView;
        mDirection = direction;
        mPosition = position;
        mAdapterPosition = adapterPosition;
    }

    public int getDirection() {
        return mDirection;
    }

    /** Index of the tapped button in its menu. */
    public int getPosition() {
        return mPosition;
    }

    public int getAdapterPosition() {
        return mAdapterPosition;
    }

    public void closeMenu() {
        mRecyclerView.smoothCloseMenu();
    }
}
