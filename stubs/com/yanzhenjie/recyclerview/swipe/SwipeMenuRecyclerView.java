// Stand-in for yanzhenjie's SwipeRecyclerView library (not served): a RecyclerView whose rows can show menu buttons.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the menu creator and the button listener. Instead of the library's swipe gesture, a row's
 * right menu is opened with openRightMenu(adapterPosition); clickMenuItem(position, index) then
 * reports the tap as the library would.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    private SwipeMenuCreator mCreator;
    private SwipeMenuItemClickListener mItemClickListener;
    private int mOpenPosition = NO_POSITION;
    private SwipeMenu mOpenRightMenu;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        mItemClickListener = listener;
    }

    /** Builds and opens the right menu of a row; returns it (empty without a creator). */
    public SwipeMenu openRightMenu(int adapterPosition) {
        SwipeMenu left = new SwipeMenu();
        SwipeMenu right = new SwipeMenu();
        if (mCreator != null) {
            int viewType = getAdapter() == null ? 0 : getAdapter().getItemViewType(adapterPosition);
            mCreator.onCreateMenu(left, right, viewType);
        }
        mOpenPosition = adapterPosition;
        mOpenRightMenu = right;
        return right;
    }

    public boolean isMenuOpen() {
        return mOpenPosition != NO_POSITION;
    }

    /** A tap on button index of the open right menu of row adapterPosition. */
    public void clickMenuItem(int adapterPosition, int index) {
        if (mItemClickListener != null && mOpenRightMenu != null && adapterPosition == mOpenPosition
                && index >= 0 && index < mOpenRightMenu.getMenuItems().size()) {
            mItemClickListener.onItemClick(new SwipeMenuBridge(this, SwipeMenuBridge.DIRECTION_RIGHT, index, adapterPosition));
        }
    }

    /**
     * In the SwipeRecyclerView library this call slides the open menu shut with an animation; in
     * this stub it only forgets the open row and its right menu, so later clickMenuItem calls
     * report nothing until openRightMenu runs again.
     */
    public void smoothCloseMenu() {
        mOpenPosition = NO_POSITION;
        mOpenRightMenu = null;
    }
}
