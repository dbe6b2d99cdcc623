/*
 * Computes where to place a popup near a touch point so it opens beside that point, choosing side
 * and direction from the screen size and the measured size of the popup content.
 */
package com.galratec.module_message.utils;

import android.view.View;
import android.widget.PopupWindow;

import com.cmcc.cmrcs.android.ui.utils.ViewUtil;

public class PopWindowUtil {

    /**
     * Returns {x, y}. Example with a 20dp offset of 60px, a 1080x1920 screen and 400x300 content:
     * a touch at (800, 1800) overflows the bottom since 1800+300+60 > 1920, so y = 1440, and 800
     * is past half the width, so x = 340.
     */
    public static int[] calculatePopWindowPos(final View anchorView, final View contentView, final int xPos, final int yPos) {
        final int[] windowPos = new int[2];
        final int offsetX = ViewUtil.dpToPx(anchorView.getContext(),20);
        int screenHeight = ViewUtil.getScreenHeight(anchorView.getContext());
        int screenWidth = ViewUtil.getScreenWidth(anchorView.getContext());
        // Both measure specs of 0 mean unspecified with no size limit, so the content reports its
        // natural size.
        contentView.measure(0, 0);
        final int anchorHeight = contentView.getMeasuredHeight();
        final int anchorWidth = contentView.getMeasuredWidth();

        boolean isNeedShowTop = false;// 分析出弹出窗口的位置
        boolean isNeedShowRight = false;
        //判断是否需要向上弹出
        if((yPos + anchorHeight + offsetX) > screenHeight) {
            isNeedShowTop = true;
        }
        //判断窗口应该弹出的位置在左边还是在右边
        if(xPos < screenWidth/2) {
            isNeedShowRight = true;
        }else {
            isNeedShowRight = false;
        }

        if(isNeedShowTop){
            windowPos[1] = yPos-anchorHeight-offsetX;  // above the touch point
        }else {
            windowPos[1] = yPos+offsetX; // below the touch point
        }
        if(isNeedShowRight){
            windowPos[0] = xPos + offsetX;  // Right
        }else {
            windowPos[0] = xPos-anchorWidth-offsetX;  //  Left
        }

        return windowPos;
    }

    public interface OnPopupClickListener {
        /**
         * 返回点击的位置
         */
        void onPopupClick(int postion, PopupWindow mMorePW);
    }
}
