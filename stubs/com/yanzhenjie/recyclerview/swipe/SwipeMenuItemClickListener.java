// Stand-in for yanzhenjie's SwipeRecyclerView library (not served): a tap on a menu button.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
